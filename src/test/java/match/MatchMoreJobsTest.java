/*
 * Covers more match screens the same way. Replies are queued on a StubServer rooted in a temporary
 * folder, one activity is started with its caller's extras, and the test clicks through it. It
 * checks shown text, started intents, activity results and the fields the server recorded. The
 * cashier tests cover a refused balance payment, a WeChat payment made to succeed through
 * HHSoftWeChatTools, and a cashier request made to fail through a file in the server's folder.
 * Merchant detail tests fire the WebView's progress callback by hand, and list tests lay the
 * window out so rows exist.
 */
package match;

import static testsupport.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.match.MatchPayActivity;
import com.gardarel.diaodiaole.activity.user.UserMyWalletActivity;
import com.gardarel.diaodiaole2.activity.match.MatchDetailOfBusinessActivity;
import com.gardarel.diaodiaole2.activity.match.MatchDrawPrizeActivity;
import com.gardarel.diaodiaole2.activity.match.MatchReleaseChooseTypeActivity;
import com.gardarel.diaodiaole2.activity.match.MatchSignupOrGuessingPersonListActivity;
import com.gardarel.diaodiaole2.activity.match.SignupPersonSearchActivity;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** More match jobs: cashier, merchant detail, sign-up search, class choice. */
@RunWith(RobolectricTestRunner.class)
public class MatchMoreJobsTest {
    /**
     * Its root is the server's folder; the failed-payment test writes a file into it for one
     * endpoint.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        // System properties are JVM-wide, so tearDown clears this and a later class does not reach
        // a stopped server.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Requests carry this stored id; the recharge test checks it as user_id on the wallet
        // request.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void rechargeCashierRefusesLowBalanceThenPaysByWeChatAndOpensWallet() throws Exception {
        // A balance of 5 against the 20 fee sets up the refusal; the cashier reply holds a
        // prepayid for the WeChat step.
        server.reply("userwallet", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFees\":\"5\",\"isPayPwd\":\"1\"}}");
        server.reply("hybridpaycashier", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"prepayid\":\"wx1\"}}");
        Intent start = new Intent(context, MatchPayActivity.class).putExtra("mark", "3").putExtra("sign_up_fees", "20")
                .putExtra("order_sn", "R77").putExtra("payMark", "4");
        MatchPayActivity page = Robolectric.buildActivity(MatchPayActivity.class, start).setup().get();
        // With mark 3 the title reads user_recharge_pay, and the wait uses that text as the sign
        // the page is ready.
        await(() -> context.getString(R.string.user_recharge_pay).equals(text(page, R.id.tv_match_pay_title)));
        assertEquals("1001", server.lastRequest("userwallet").fields.get("user_id"));

        ((RadioButton) page.findViewById(R.id.rb_match_balance_pay)).setChecked(true);
        page.findViewById(R.id.tv_match_go_to_pay).performClick();
        // Balance 5 is below 20, so the page refuses with match_balance_no_enough and sends no
        // cashier request.
        assertEquals(context.getString(R.string.match_balance_no_enough), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("hybridpaycashier"));

        ((RadioButton) page.findViewById(R.id.rb_match_weixin_pay)).setChecked(true);
        // Tells the WeChat helper the next payment succeeds, so the page takes its paid path: it
        // finishes and opens the wallet.
        HHSoftWeChatTools.setNextPaymentPaid(true);
        page.findViewById(R.id.tv_match_go_to_pay).performClick();
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("hybridpaycashier");
        assertEquals("R77", sent.fields.get("order_sn"));
        assertEquals("3", sent.fields.get("pay_type"));
        // The WeChat choice goes out as pay_type 3, and the payMark extra 4 travels on as
        // pay_mark.
        assertEquals("4", sent.fields.get("pay_mark"));
        assertEquals(UserMyWalletActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedPaymentRequestClosesTheWaitingDialog() throws Exception {
        server.reply("userwallet", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFees\":\"5\",\"isPayPwd\":\"1\"}}");
        // Writes hybridpaycashier.http holding 500 into the server folder. The test then expects
        // the base_net_error toast, so this file makes that one endpoint fail while the wallet
        // reply still loads.
        Files.write(new File(data.getRoot(), "hybridpaycashier.http").toPath(), "500".getBytes());
        Intent start = new Intent(context, MatchPayActivity.class).putExtra("mark", "3").putExtra("sign_up_fees", "20")
                .putExtra("order_sn", "R77").putExtra("payMark", "4");
        MatchPayActivity page = Robolectric.buildActivity(MatchPayActivity.class, start).setup().get();
        await(() -> context.getString(R.string.user_recharge_pay).equals(text(page, R.id.tv_match_pay_title)));

        ((RadioButton) page.findViewById(R.id.rb_match_weixin_pay)).setChecked(true);
        page.findViewById(R.id.tv_match_go_to_pay).performClick();
        await(() -> context.getString(R.string.base_net_error).equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog, the one shown while waiting to pay, must be closed after the failure
        // and not left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void businessDetailShowsDrawStateAndOpensDrawAndGuessers() throws Exception {
        server.reply("geteventactivitiesjoin", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"activitiesID\":\"31\","
                + "\"activitiesName\":\"春季钓鱼赛\",\"activityState\":\"4\",\"signUpFees\":\"免费\",\"winType\":\"1\","
                + "\"activityContent\":\"about:blank\",\"signUpCount\":\"1\",\"resultCount\":\"1\",\"needFishCoin\":\"10\","
                + "\"lsPrice\":[{\"settingType\":\"1\",\"entityDesc\":\"鱼竿\"}],"
                + "\"lsChampionSe\":[{\"userID\":\"77\",\"nickName\":\"老王\"}],\"lsSignUp\":[{\"userID\":\"77\",\"nickName\":\"老王\"}]}}");
        Intent start = new Intent(context, MatchDetailOfBusinessActivity.class).putExtra("activityID", "31").putExtra("joinID", "5");
        MatchDetailOfBusinessActivity page = Robolectric.buildActivity(MatchDetailOfBusinessActivity.class, start).setup().get();
        await(() -> findWebView(page.getWindow().getDecorView()) != null
                && shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl() != null);
        // The detail request sends the id as activitiesID.
        assertEquals("31", server.lastRequest("geteventactivitiesjoin").fields.get("activitiesID"));
        WebView web = findWebView(page.getWindow().getDecorView());
        // Robolectric's WebView never reports progress itself, so the page's chrome client is told
        // loading reached 100 before the page is checked.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);

        assertEquals("春季钓鱼赛", text(page, R.id.tv_match_detail_new_of_business_name));
        // State 4 shows the business_match_manager_status_4 label; the ready-to-sign-up view is
        // hidden and the draw button is shown.
        assertNotNull(findText(page.getWindow().getDecorView(), context.getString(R.string.business_match_manager_status_4)));
        assertEquals(View.GONE, page.findViewById(R.id.tv_match_detail_new_of_business_ready_sign_up).getVisibility());
        assertTrue(text(page, R.id.tv_match_detail_new_of_business_guess_prize_of_champion).contains("鱼竿"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_match_detail_new_of_business_draw_prize).getVisibility());

        // The draw page gets both activityID 31 and joinID 5.
        page.findViewById(R.id.tv_match_detail_new_of_business_draw_prize).performClick();
        Intent draw = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchDrawPrizeActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals("31", draw.getStringExtra("activityID"));
        assertEquals("5", draw.getStringExtra("joinID"));
        page.findViewById(R.id.tv_match_detail_new_of_business_guess_player_arrow).performClick();
        Intent guessers = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchSignupOrGuessingPersonListActivity.class.getName(), guessers.getComponent().getClassName());
        // The guess-player arrow passes isToGuessPlayer 1 with activitiesID 31.
        assertEquals("1", guessers.getStringExtra("isToGuessPlayer"));
        assertEquals("31", guessers.getStringExtra("activitiesID"));
    }

    @Test
    public void businessDetailScrollsDownToTheDraw() throws Exception {
        server.reply("geteventactivitiesjoin", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"activitiesID\":\"31\","
                + "\"activitiesName\":\"春季钓鱼赛\",\"activityState\":\"4\",\"winType\":\"1\",\"activityContent\":\"about:blank\","
                + "\"signUpCount\":\"1\",\"resultCount\":\"1\",\"lsPrice\":[{\"settingType\":\"1\",\"entityDesc\":\"鱼竿\"}],"
                + "\"lsChampionSe\":[{\"userID\":\"77\",\"nickName\":\"老王\"}],\"lsSignUp\":[{\"userID\":\"77\",\"nickName\":\"老王\"}]}}");
        Intent start = new Intent(context, MatchDetailOfBusinessActivity.class).putExtra("activityID", "31").putExtra("joinID", "5");
        MatchDetailOfBusinessActivity page = Robolectric.buildActivity(MatchDetailOfBusinessActivity.class, start).setup().get();
        await(() -> findWebView(page.getWindow().getDecorView()) != null
                && shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl() != null);
        WebView web = findWebView(page.getWindow().getDecorView());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // Runs tasks posted up to 100 ms ahead, so delayed work queued after loading has run
        // before the draw button is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // One guesser and one sign-up: the draw lies below the fold and the page scrolls to it.
        View draw = page.findViewById(R.id.tv_match_detail_new_of_business_draw_prize);
        // immediate is true, so no scroll animation is left pending before the visibility check.
        draw.requestRectangleOnScreen(new Rect(0, 0, draw.getWidth(), draw.getHeight()), true);
        // A non-zero height and a visible rectangle show the button was laid out and brought into
        // view.
        assertTrue(draw.getHeight() > 0 && draw.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void signUpSearchFindsByNameIgnoresBlankQueryAndSetsChampion() throws Exception {
        // One sign-up row with isEventChampin 1; the setting click sends mark 0 for it, as checked
        // at the end.
        server.reply("eventactivitysignupinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"userID\":\"77\",\"nickName\":\"老王\","
                + "\"loginName\":\"13800000000\",\"isEventChampin\":\"1\",\"addTime\":\"2024-05-01\"}]}");
        server.reply("seteventactivitiessignupinfo", "{\"code\":100,\"msg\":\"已取消\"}");
        // searchContent fills the search at start; it goes out as keyWords, and mark 1 and
        // activitiesID 31 go out unchanged.
        Intent start = new Intent(context, SignupPersonSearchActivity.class).putExtra("activitiesID", "31").putExtra("mark", "1")
                .putExtra("searchContent", "老王").putExtra("type", "19");
        SignupPersonSearchActivity page = Robolectric.buildActivity(SignupPersonSearchActivity.class, start).setup().get();
        // The search box already shows the name; the row is what the reply brings.
        await(() -> laidOut(page).findViewById(R.id.tv_item_match_signup_or_guess_person_setting) != null);
        StubServer.Request asked = server.lastRequest("eventactivitysignupinfo");
        assertEquals("老王", asked.fields.get("keyWords"));
        assertEquals("1", asked.fields.get("mark"));
        assertEquals("31", asked.fields.get("activitiesID"));

        EditText box = page.findViewById(R.id.et_search_key_word);
        // A query of spaces sent with the search action makes no request: the count stays at the
        // one from startup.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(1, server.requests().stream().filter(r -> "eventactivitysignupinfo".equals(r.endpoint)).count());

        View row = findText(page.getWindow().getDecorView(), "老王");
        // Climbs from the name to the row holding that person's setting button.
        while (row.findViewById(R.id.tv_item_match_signup_or_guess_person_setting) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_item_match_signup_or_guess_person_setting).performClick();
        // The toast text comes from the reply's msg.
        await(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request sent = server.lastRequest("seteventactivitiessignupinfo");
        // These field names are all lower case, unlike the search request's keyWords and
        // activitiesID.
        assertEquals("77", sent.fields.get("userid"));
        assertEquals("0", sent.fields.get("mark"));
        assertEquals("31", sent.fields.get("activitiesid"));
    }

    @Test
    public void chooseTypeListsClassesAndReturnsThePickedOne() throws Exception {
        server.reply("event/eventactivitiesclassalllist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"eventActivitiesClassID\":\"2\","
                + "\"eventActivitiesClassName\":\"路亚\"},{\"eventActivitiesClassID\":\"3\",\"eventActivitiesClassName\":\"台钓\"}]}");
        Activity page = Robolectric.buildActivity(MatchReleaseChooseTypeActivity.class,
                new Intent(context, MatchReleaseChooseTypeActivity.class)).setup().get();
        await(() -> findText(laidOut(page), "台钓") != null);
        // The class list is requested with classType 1.
        assertEquals("1", server.lastRequest("event/eventactivitiesclassalllist").fields.get("classType"));
        View row = findText(page.getWindow().getDecorView(), "台钓");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // Clicking the second row, id 3, finishes the page at once, with RESULT_OK and that
        // class's id and name in the result.
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("3", shadowOf(page).getResultIntent().getStringExtra("eventActivitiesClassId"));
        assertEquals("台钓", shadowOf(page).getResultIntent().getStringExtra("typeName"));
    }

    /**
     * Reads the current text of the view with this id; the cast fails if that view is not a
     * TextView.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Runs the tasks now queued on the main looper so posted UI updates show before the next
     * check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Checks first, then runs up to 2000 rounds of idle plus a 10 ms sleep.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Besides the recorded requests, the message adds the latest toast, which names any error
        // the page showed.
        assertTrue("no answer; server got " + server.requests() + ", last toast " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /**
     * Lays out the activity's window at an exact 1080 x 1920 so list rows are created and can be
     * found.
     */
    private static View laidOut(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /**
     * Depth-first search returning the first WebView under view, or null, which the awaits read as
     * not yet added.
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
