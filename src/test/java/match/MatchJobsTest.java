/*
 * Drives match screens end to end under Robolectric. Each test queues JSON replies on a StubServer
 * rooted in a temporary folder, then starts one activity with the extras its caller would pass. It
 * then clicks views and checks both what the screen shows and the fields the server recorded.
 * setUp points the app.baseUrl system property at the server and stores user id 1001 before any
 * activity starts, so requests a page sends while it is being created already go there. Replies
 * arrive asynchronously, so tests poll with await, which keeps running the main looper until a
 * condition holds or time runs out.
 */
package match;

import static testsupport.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.ChampionSetting;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;
import com.gardarel.diaodiaole2.activity.match.MatchGiveOutRewardsActivity;
import com.gardarel.diaodiaole2.activity.match.MatchJoinGuessActivity;
import com.gardarel.diaodiaole2.activity.match.MatchListActivity;
import com.gardarel.diaodiaole2.activity.match.MatchManagerListActivity;
import com.gardarel.diaodiaole2.activity.match.MatchPayRegistrationFeeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Match jobs, each started as its caller starts it, with replies from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {
    /**
     * Gives each test's server its own fresh root folder, so nothing one test leaves there reaches
     * another.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * Started in setUp and stopped in tearDown, so each test talks to a new server.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        // System properties are JVM-wide, so tearDown clears this again; otherwise a later test
        // class could keep sending to a server that has stopped.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Requests carry this stored id as user_id, as the sign-up check below shows; the list
        // test overwrites it to act logged out.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void detailShowsMatchAndPaidSignUpOpensPayment() throws Exception {
        // Replies are queued before the activity is built because the page asks for the match
        // during setup(). A signUpFees of 20 with isSignUp 0 is the case the sign-up click below
        // turns into a payment.
        server.reply("eventactivitiesmodel", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"activitiesID\":\"31\","
                + "\"activitiesName\":\"春季钓鱼赛\",\"activityType\":\"0\",\"activityState\":\"1\",\"signUpFees\":\"20\","
                + "\"isSignUp\":\"0\",\"joinID\":\"5\",\"userID\":\"9\",\"activityContent\":\"about:blank\","
                + "\"lsSignUpUser\":[],\"lsReward\":[]}}");
        // The signUpSN here is what must come back as the payment page's order_sn.
        server.reply("eventactivitiessignupadd", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"signUpSN\":\"SN77\"}}");
        Intent start = new Intent(context, MatchDetailNewActivity.class).putExtra("activityID", "31").putExtra("mark", "0");
        MatchDetailNewActivity page = Robolectric.buildActivity(MatchDetailNewActivity.class, start).setup().get();
        // Waiting for a loaded URL, rather than for a fixed time, ties the check to the detail
        // reply having reached the page.
        await(() -> findWebView(page.getWindow().getDecorView()) != null
                && shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl() != null);
        WebView web = findWebView(page.getWindow().getDecorView());
        // Robolectric's WebView loads nothing, so the finished callback the page registered is
        // fired by hand with the same URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        assertNotNull(findText(page.getWindow().getDecorView(), "春季钓鱼赛"));
        // The intent's activityID 31 goes out under the field name activities_id.
        assertEquals("31", server.lastRequest("eventactivitiesmodel").fields.get("activities_id"));

        // The click posts the sign-up. Its reply, signUpSN SN77, becomes the order number of the
        // payment page started next.
        page.findViewById(R.id.tv_match_active_detail_sign_up).performClick();
        // Peeking leaves the intent queued, so the following getNextStartedActivity still returns
        // it.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchPayRegistrationFeeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("SN77", pay.getStringExtra("order_sn"));
        assertEquals("1001", server.lastRequest("eventactivitiessignupadd").fields.get("user_id"));
    }

    @Test
    public void matchListShowsClassTabsAndRowOpensDetailAfterLogin() throws Exception {
        server.reply("eventactivitieslist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsAdvert\":[],"
                + "\"lsEventActivitiesClass\":[{\"eventActivitiesClassID\":\"2\",\"eventActivitiesClassName\":\"路亚\"}],"
                + "\"lsEventActivities\":[{\"activitiesID\":\"31\",\"activitiesName\":\"春季钓鱼赛\",\"activityState\":\"1\"}]}}");
        // Storing 0 as the user id makes the first row click go to login, as asserted further
        // down.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "0");
        Intent start = new Intent(context, MatchListActivity.class).putExtra("joinID", "0").putExtra("sourceType", "1");
        MatchListActivity page = Robolectric.buildActivity(MatchListActivity.class, start).setup().get();
        // Rows exist only after a layout pass, so the window is measured and laid out on every
        // poll before the name is searched.
        await(() -> findText(laidOut(page.getWindow().getDecorView()), "春季钓鱼赛") != null);
        assertNotNull(findText(page.getWindow().getDecorView(), "路亚"));
        // anyMatch runs over every recorded request, not lastRequest, so the check holds whichever
        // request carried the tab's class id 2 together with the intent's joinID 0.
        assertTrue(server.requests().stream().anyMatch(r -> "eventactivitieslist".equals(r.endpoint)
                && "2".equals(r.fields.get("class_id")) && "0".equals(r.fields.get("joinID"))));

        View row = findText(page.getWindow().getDecorView(), "春季钓鱼赛");
        // Climbs from the matched TextView to the ListView's direct child, the view that
        // performItemClick and getPositionForView expect.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // getNextStartedActivity takes the intent off the queue, so the second click is checked
        // against a fresh one.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Same row, same position; only the stored user id differs, and that switches the target
        // from login to the detail page.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("activityID"));
    }

    @Test
    public void signUpFeeByAlipayAnswersUnpaidAndLowBalanceIsRefused() throws Exception {
        // The balance userFees 5 is below the 20 fee passed in, the case where paying by balance
        // is refused below.
        server.reply("userwallet", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFees\":\"5\",\"isPayPwd\":\"1\"}}");
        server.reply("hybridpaycashier", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"alipay_result\":\"order=SN77\"}}");
        Intent start = new Intent(context, MatchPayRegistrationFeeActivity.class).putExtra("sign_up_fees", "20")
                .putExtra("order_sn", "SN77").putExtra("payMark", "3");
        MatchPayRegistrationFeeActivity page = Robolectric.buildActivity(MatchPayRegistrationFeeActivity.class, start).setup().get();
        // The wallet reply must land before paying by balance reads it.
        await(() -> ((TextView) page.findViewById(R.id.rb_match_pay_registration_fee_balance_pay)).getText().toString().contains("5.00"));
        // The fee extra 20 is shown with two decimals as 20.00, just as the balance 5 shows as
        // 5.00 in the wait above.
        assertEquals("20.00", ((TextView) page.findViewById(R.id.tv_match_pay_registration_fee_money)).getText().toString());

        page.findViewById(R.id.rb_match_pay_registration_fee_balance_pay).performClick();
        page.findViewById(R.id.tv_match_pay_registration_fee_to_pay).performClick();
        // With balance chosen and 5 below 20, the page stops before the cashier: no such request
        // was recorded.
        assertNull(server.lastRequest("hybridpaycashier"));

        // Choosing the zhifubao button sends the same order through the cashier with pay_type 2.
        page.findViewById(R.id.rb_match_pay_registration_fee_zhifubao_pay).performClick();
        page.findViewById(R.id.tv_match_pay_registration_fee_to_pay).performClick();
        // The test expects this reply to end in the pay_fail toast, with the page left open as the
        // last line checks.
        await(() -> context.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request sent = server.lastRequest("hybridpaycashier");
        assertEquals("SN77", sent.fields.get("order_sn"));
        assertEquals("2", sent.fields.get("pay_type"));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void guessNeedsCountThenIsSent() throws Exception {
        // The match arrives in the match_detail_info extra, so the only server call here is the
        // guess itself.
        server.reply("guessrecordadd", "{\"code\":100,\"msg\":\"竞猜成功\"}");
        EventActivitiesInfo info = new EventActivitiesInfo();
        info.setActivitiesID("31");
        info.setNeedFishCoin("10");
        List<ChampionSetting> champions = new ArrayList<>();
        ChampionSetting champion = new ChampionSetting();
        champion.setChampionSettingID("4");
        champion.setChampionName("老王");
        champions.add(champion);
        info.setLsChampion(champions);
        // guess_type 3 is the mode covered here; one champion, id 4, is offered, and
        // need_fish_coin 10 is expected back unchanged.
        Intent start = new Intent(context, MatchJoinGuessActivity.class).putExtra("guess_type", 3).putExtra("match_detail_info", info);
        MatchJoinGuessActivity page = Robolectric.buildActivity(MatchJoinGuessActivity.class, start).setup().get();
        // Committing with the count box empty shows the input-count toast and sends nothing.
        page.findViewById(R.id.tv_join_guess_commit).performClick();
        assertEquals(context.getString(R.string.match_active_input_guess_num_pls), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("guessrecordadd"));

        ((EditText) page.findViewById(R.id.tv_join_guess_num)).setText("12");
        page.findViewById(R.id.tv_join_guess_commit).performClick();
        // Finishing shows the code-100 reply was handled.
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("guessrecordadd");
        // No champion was tapped, yet id 4 is sent: the single entry in lsChampion is the one
        // submitted.
        assertEquals("4", sent.fields.get("champion_setting_id"));
        assertEquals("12", sent.fields.get("guess_num"));
        assertEquals("10", sent.fields.get("need_fish_coin"));
    }

    @Test
    public void guessMarksTheChosenChampionInItsRow() throws Exception {
        EventActivitiesInfo info = new EventActivitiesInfo();
        List<ChampionSetting> champions = new ArrayList<>();
        // Names only, no ids, since this test sends nothing to the server.
        for (String name : new String[] {"老王", "阿强"}) {
            ChampionSetting champion = new ChampionSetting();
            champion.setChampionName(name);
            champions.add(champion);
        }
        info.setLsChampion(champions);
        Intent start = new Intent(context, MatchJoinGuessActivity.class).putExtra("guess_type", 2).putExtra("match_detail_info", info);
        MatchJoinGuessActivity page = Robolectric.buildActivity(MatchJoinGuessActivity.class, start).setup().get();
        GridView grid = page.findViewById(R.id.gv_join_guess);
        // Selects position 1, the second champion; idle runs whatever the click left queued on the
        // main looper before the rows are read.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        ImageView check = grid.getChildAt(1).findViewById(R.id.tv_match_activity_support_check);
        // The mark has a picture and shows whole: the grid sizes every row as its first.
        Rect shown = new Rect();
        assertNotNull(check.getDrawable());
        assertTrue(check.getGlobalVisibleRect(shown) && shown.height() == check.getHeight());
        // The unpicked first row keeps its mark GONE, so only the picked row shows one.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.tv_match_activity_support_check).getVisibility());
    }

    @Test
    public void managerListTurnsShelfOn() throws Exception {
        // The single row has isShow 0, the state the shelf button starts from.
        server.reply("bussinesseventactivities", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"activitiesID\":\"31\","
                + "\"activitiesName\":\"春季钓鱼赛\",\"activityState\":\"0\",\"isShow\":\"0\"}]}");
        server.reply("editactivityisshow", "{\"code\":100,\"msg\":\"已上架\"}");
        Intent start = new Intent(context, MatchManagerListActivity.class).putExtra("joinID", "5");
        MatchManagerListActivity page = Robolectric.buildActivity(MatchManagerListActivity.class, start).setup().get();
        await(() -> findText(page.getWindow().getDecorView(), "春季钓鱼赛") != null);
        // The list is requested for the intent's joinID 5.
        assertEquals("5", server.lastRequest("bussinesseventactivities").fields.get("joinID"));
        View row = findText(page.getWindow().getDecorView(), "春季钓鱼赛");
        // Climbs from the name until a parent holds the shelf button, so the button clicked
        // belongs to this row.
        while (row.findViewById(R.id.tv_business_match_manager_list_on_or_off_shelves) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_business_match_manager_list_on_or_off_shelves).performClick();
        await(() -> server.lastRequest("editactivityisshow") != null);
        // Starting from isShow 0, the click asks for isshow 1.
        assertEquals("1", server.lastRequest("editactivityisshow").fields.get("isshow"));
    }

    @Test
    public void rewardNeedsCourierThenIsSent() throws Exception {
        server.reply("editlogistics", "{\"code\":100,\"msg\":\"已发放\"}");
        Intent start = new Intent(context, MatchGiveOutRewardsActivity.class).putExtra("recordID", "88");
        MatchGiveOutRewardsActivity page = Robolectric.buildActivity(MatchGiveOutRewardsActivity.class, start).setup().get();
        // With both boxes empty, the courier-company toast appears and no request is made.
        page.findViewById(R.id.tv_business_match_give_out_rewards_sure).performClick();
        assertEquals(context.getString(R.string.match_give_out_rewards_courier_company_input_pls), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("editlogistics"));

        ((EditText) page.findViewById(R.id.et_business_match_give_out_rewards_courier_company)).setText("顺丰");
        ((EditText) page.findViewById(R.id.et_business_match_give_out_rewards_courier_no)).setText("SF100");
        page.findViewById(R.id.tv_business_match_give_out_rewards_sure).performClick();
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("editlogistics");
        assertEquals("88", sent.fields.get("record_id"));
        // record_id comes from the intent's recordID 88; the company and number come from the two
        // boxes as typed.
        assertEquals("顺丰", sent.fields.get("logistics_company"));
        assertEquals("SF100", sent.fields.get("logistics_num"));
    }

    /**
     * Runs the tasks now queued on the main looper, so posted UI updates take effect before the
     * next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 20 s (a loaded machine runs many suites at once); names what the server got. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that is already true costs no wait;
        // otherwise this runs up to 2000 rounds of idle plus a 10 ms sleep.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Checks once more so a condition that turned true in the last round passes; on failure
        // the message lists every request the server recorded.
        assertTrue("no answer from the stand-in server; it got " + server.requests(), done.getAsBoolean());
    }

    /**
     * Measures and lays out at an exact 1080 x 1920. List and grid rows are only created in a
     * layout pass, so this gives searches for row text something to find.
     */
    private static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /**
     * Depth-first search returning the first WebView under view, or null if there is none; the
     * awaits call it on every poll, so null means no WebView has been added yet.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
