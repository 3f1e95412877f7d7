/*
 * Exercises the guesser search, win-rule picker, champion picker, activity search and activity
 * list screens and the wallet cashier under Robolectric, against a local stub server. Setup and
 * teardown match the other match test: a fresh server per temporary folder, app.baseUrl pointed at
 * it and user 1001 saved, with server and property undone afterwards. Each test builds a screen
 * from an Intent, waits with await until replies appear in its views, then checks the request
 * fields the server got and the result or next activity the screen produced. row and clickRow find
 * a list row by text and click it as a tap would, and typePassword drives the cashier's digit pad.
 */
package match;

import static testsupport.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.google.android.material.tabs.TabLayout;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.activity.match.MatchPayActivity;
import com.gardarel.diaodiaole.activity.match.MatchSearchResultActivity;
import com.gardarel.diaodiaole.model.SignUpInfo;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentOrderIndexActivity;
import com.gardarel.diaodiaole2.activity.match.GuessingPersonSearchActivity;
import com.gardarel.diaodiaole2.activity.match.MatchActiveListActivity;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;
import com.gardarel.diaodiaole2.activity.match.MatchReleaseChooseGuessedJudgmentActivity;
import com.gardarel.diaodiaole2.activity.match.MatchSettingChampionActivity;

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

/** Guess-side match jobs: guesser search, win rule, champion picker, wallet cashier for appointments. */
@RunWith(RobolectricTestRunner.class)
public class MatchGuessJobsTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards; its root is handed to
     * StubServer.start.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        // Set before any activity is built, so every screen below talks to this test's server.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so a later test never sees this test's server address.
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void guesserSearchAsksForGuessersIgnoresBlankQueryAndCancelsChampion() throws Exception {
        // Two guessers: user 77 has isEventChampin "1" and user 78 has "0", so only user 77's row
        // should show the cancel button.
        server.reply("eventactivitysignupinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"userID\":\"77\",\"nickName\":\"老王\","
                + "\"loginName\":\"13800000000\",\"isEventChampin\":\"1\",\"addTime\":\"2024-05-01\"},"
                + "{\"userID\":\"78\",\"nickName\":\"小李\",\"loginName\":\"13900000000\",\"isEventChampin\":\"0\",\"addTime\":\"2024-05-02\"}]}");
        server.reply("seteventactivitiessignupinfo", "{\"code\":100,\"msg\":\"已取消\"}");
        Intent start = new Intent(context, GuessingPersonSearchActivity.class).putExtra("activitiesID", "31").putExtra("mark", "2")
                .putExtra("searchContent", "老").putExtra("type", "20");
        GuessingPersonSearchActivity page = Robolectric.buildActivity(GuessingPersonSearchActivity.class, start).setup().get();
        await(() -> findText(laidOut(page), "小李") != null);
        StubServer.Request asked = server.lastRequest("eventactivitysignupinfo");
        // The searchContent extra "老" is sent as keyWords on the first load, with mark and
        // activitiesID passed through from the Intent.
        assertEquals("老", asked.fields.get("keyWords"));
        assertEquals("2", asked.fields.get("mark"));
        assertEquals("31", asked.fields.get("activitiesID"));
        // A guesser who is not champion gets no button on the guesser list.
        assertEquals(View.GONE, row(page, "小李").findViewById(R.id.tv_item_match_signup_or_guess_person_setting).getVisibility());

        EditText box = page.findViewById(R.id.et_search_key_word);
        // A query of spaces only; after one idle the count must still be 1, which shows the blank
        // search never reached the server.
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(1, server.requests().stream().filter(r -> "eventactivitysignupinfo".equals(r.endpoint)).count());

        View cancel = row(page, "老王").findViewById(R.id.tv_item_match_signup_or_guess_person_setting);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        await(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request sent = server.lastRequest("seteventactivitiessignupinfo");
        // This endpoint takes lower-case keys (userid, activitiesid), unlike activitiesID on the
        // list endpoint; mark "0" is what a cancel sends.
        assertEquals("77", sent.fields.get("userid"));
        assertEquals("0", sent.fields.get("mark"));
        assertEquals("31", sent.fields.get("activitiesid"));
    }

    @Test
    public void judgmentOffersBothHitOnlyWhenBothGuessesAreOpenAndReturnsTheLabel() throws Exception {
        // Only the champion guess is open, so the row for both hits must be absent.
        Activity single = Robolectric.buildActivity(MatchReleaseChooseGuessedJudgmentActivity.class,
                new Intent(context, MatchReleaseChooseGuessedJudgmentActivity.class)
                        .putExtra("isOpenChampionGuess", "1").putExtra("isOpenNumGuess", "0")).setup().get();
        // The waits check rows by text after laidOut, since rows exist only once the list has been
        // laid out.
        await(() -> findText(laidOut(single), "只中一项") != null);
        assertNull(findText(single.getWindow().getDecorView(), "两者全中"));

        Activity both = Robolectric.buildActivity(MatchReleaseChooseGuessedJudgmentActivity.class,
                new Intent(context, MatchReleaseChooseGuessedJudgmentActivity.class)
                        .putExtra("isOpenChampionGuess", "1").putExtra("isOpenNumGuess", "1")).setup().get();
        await(() -> findText(laidOut(both), "两者全中") != null);
        clickRow(both, "两者全中");
        assertTrue(both.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(both).getResultCode());
        // The clicked row's label itself is returned, not a code, under judgmentType.
        assertEquals("两者全中", shadowOf(both).getResultIntent().getStringExtra("judgmentType"));
    }

    @Test
    public void championPickerListsGuessersAndReturnsThePickedUser() throws Exception {
        server.reply("eventactivitysignupinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"userID\":\"77\",\"nickName\":\"老王\","
                + "\"accountID\":\"A77\",\"addTime\":\"2024-05-01\"},{\"userID\":\"78\",\"nickName\":\"小李\",\"accountID\":\"A78\","
                + "\"addTime\":\"2024-05-02\"}]}");
        // joinID is expected back unchanged in the result Intent.
        Intent start = new Intent(context, MatchSettingChampionActivity.class).putExtra("activityID", "31").putExtra("joinID", "5");
        Activity page = Robolectric.buildActivity(MatchSettingChampionActivity.class, start).setup().get();
        await(() -> findText(laidOut(page), "小李") != null);
        StubServer.Request asked = server.lastRequest("eventactivitysignupinfo");
        assertEquals("2", asked.fields.get("mark"));
        assertEquals("31", asked.fields.get("activitiesID"));
        // The picker sends an empty keyWords string and mark "2", the same mark as the guesser
        // search.
        assertEquals("", asked.fields.get("keyWords"));
        // The phone field shows accountID, "A78", rather than any phone number.
        assertEquals("A78", ((TextView) row(page, "小李").findViewById(R.id.tv_match_setting_champion_tel)).getText().toString());

        clickRow(page, "小李");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        // The picked row's model comes back as a SignUpInfo, so user 78 picked gives userID "78".
        assertEquals("78", ((SignUpInfo) result.getSerializableExtra("signUpUserInfo")).getUserID());
        assertEquals("5", result.getStringExtra("joinID"));
    }

    @Test
    public void appointmentCashierPaysFromWalletWithPasswordAndOpensAppointmentOrders() throws Exception {
        // Balance 50 covers the fee 30, and the first cashier reply refuses with code 103 and a
        // wrong-password message.
        server.reply("userwallet", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFees\":\"50\",\"isPayPwd\":\"1\"}}");
        server.reply("hybridpaycashier", "{\"code\":103,\"msg\":\"支付密码错误\"}");
        Intent start = new Intent(context, MatchPayActivity.class).putExtra("mark", "2").putExtra("payMark", "2")
                .putExtra("sign_up_fees", "30").putExtra("order_sn", "F88");
        MatchPayActivity page = Robolectric.buildActivity(MatchPayActivity.class, start).setup().get();
        // mark "2" selects the fishing-appointment title; waiting on it shows the screen has read
        // its extras.
        await(() -> context.getString(R.string.fishing_appointment_pay).equals(
                ((TextView) page.findViewById(R.id.tv_match_pay_title)).getText().toString()));
        ((RadioButton) page.findViewById(R.id.rb_match_balance_pay)).setChecked(true);

        // Wrong password: the server refuses, its message is shown and the cashier stays.
        typePassword(page, "123456");
        await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        StubServer.Request sent = server.lastRequest("hybridpaycashier");
        assertEquals("F88", sent.fields.get("order_sn"));
        // "1" marks a balance payment, while the Alipay tests send "2".
        assertEquals("1", sent.fields.get("pay_type"));
        assertEquals("2", sent.fields.get("pay_mark"));
        assertFalse(sent.fields.get("pay_pwd").isEmpty());
        // The pay_pwd field is non-empty and differs from the typed digits, so the password is
        // transformed before it is sent.
        assertFalse("123456".equals(sent.fields.get("pay_pwd")));

        // Replaced before the second attempt; typePassword clicks pay again, which reopens the pad
        // and starts a new request.
        server.reply("hybridpaycashier", "{\"code\":100,\"msg\":\"ok\"}");
        typePassword(page, "654321");
        await(page::isFinishing);
        // Success finishes the cashier and opens the appointment order list.
        assertEquals(FishPlatformAppointmentOrderIndexActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activitySearchResultListsMatchesOpensDetailAndSurvivesNoMatch() throws Exception {
        server.reply("eventactivitieslist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsEventActivities\":[{\"activitiesID\":\"31\","
                + "\"activitiesName\":\"夜钓大赛\",\"activityState\":\"1\",\"activityAddress\":\"东湖\"}]}}");
        Intent start = new Intent(context, MatchSearchResultActivity.class).putExtra("searchContent", "夜钓").putExtra("type", "4")
                .putExtra("sourceType", "2").putExtra("joinID", "5");
        MatchSearchResultActivity page = Robolectric.buildActivity(MatchSearchResultActivity.class, start).setup().get();
        await(() -> findText(laidOut(page), "夜钓大赛") != null);
        StubServer.Request asked = server.lastRequest("eventactivitieslist");
        // This endpoint takes snake-case key_words, while the guesser endpoint takes keyWords.
        assertEquals("夜钓", asked.fields.get("key_words"));
        assertEquals("1", asked.fields.get("mark"));
        assertEquals("2", asked.fields.get("sourceType"));
        clickRow(page, "夜钓大赛");
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("activityID"));
        // mark "1" is passed to the detail screen together with the clicked row's activitiesID.
        assertEquals("1", detail.getStringExtra("mark"));

        // A keyword with no match: the server answers 101 (empty) and the old rows go away.
        server.reply("eventactivitieslist", "{\"code\":101,\"msg\":\"暂无数据\"}");
        EditText box = page.findViewById(R.id.et_search_key_word);
        box.setText("无此赛");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for both the request with the new keyword and the old row's removal; laidOut runs
        // again each poll so the removed row is gone from the tree.
        await(() -> "无此赛".equals(server.lastRequest("eventactivitieslist").fields.get("key_words"))
                && findText(laidOut(page), "夜钓大赛") == null);
        assertFalse(page.isFinishing());
    }

    @Test
    public void activityListMakesOneTabPerClassAndSearchesActivities() throws Exception {
        server.reply("eventactivitieslist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsEventActivitiesClass\":["
                + "{\"eventActivitiesClassID\":\"0\",\"eventActivitiesClassName\":\"全部\"},"
                + "{\"eventActivitiesClassID\":\"2\",\"eventActivitiesClassName\":\"路亚\"}],\"lsEventActivities\":[]}}");
        Intent start = new Intent(context, MatchActiveListActivity.class).putExtra("joinID", "0").putExtra("sourceType", "2");
        MatchActiveListActivity page = Robolectric.buildActivity(MatchActiveListActivity.class, start).setup().get();
        await(() -> findText(laidOut(page), "路亚") != null);
        // get(0) is the first request, the list load made during setup.
        assertEquals("1", server.requests().get(0).fields.get("mark"));
        assertEquals("2", server.requests().get(0).fields.get("sourceType"));
        // One tab per class in the reply, "全部" with id 0 included, gives 2.
        assertEquals(2, ((TabLayout) page.findViewById(R.id.tl_match_active_list)).getTabCount());

        page.findViewById(R.id.base_top_more).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Activity search is type "4" with mark "1", against type "3" for match search.
        assertEquals("4", search.getStringExtra("type"));
        assertEquals("1", search.getStringExtra("mark"));
    }

    /**
     * Clicks pay on each call, so each call both opens the pad and makes a new attempt; no further
     * click follows the last digit, so the request is expected after the digits alone. Each char
     * maps by c - '0', so '6' presses keys[6], tv_psw_6; a non-digit char gives an index outside 0
     * to 9 and throws.
     */
    private void typePassword(Activity page, String digits) {
        page.findViewById(R.id.tv_match_go_to_pay).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        int[] keys = {R.id.tv_psw_0, R.id.tv_psw_1, R.id.tv_psw_2, R.id.tv_psw_3, R.id.tv_psw_4,
                R.id.tv_psw_5, R.id.tv_psw_6, R.id.tv_psw_7, R.id.tv_psw_8, R.id.tv_psw_9};
        for (char c : digits.toCharArray()) {
            popup.getContentView().findViewById(keys[c - '0']).performClick();
        }
    }

    /**
     * Climbs from the matched text to the ListView's direct child; a name that is not found or not
     * inside a ListView makes this throw.
     */
    private static View row(Activity page, String name) {
        View row = findText(page.getWindow().getDecorView(), name);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * performItemClick runs the list's item-click listener with the row's position and id 0, as a
     * user tap on that row would.
     */
    private static void clickRow(Activity page, String name) {
        View row = row(page, name);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /**
     * Runs the tasks already queued on the main looper, such as UI updates posted by callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 2000 times with 10 ms sleeps, about 20 s plus idle time; each round runs queued
     * main-thread work. The final assert checks once more and reports the requests and last toast.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("no answer; server got " + server.requests() + ", last toast " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /**
     * Measures and lays out the decor view at exactly 1080x1920, so list views create their rows
     * before a text search.
     */
    private static View laidOut(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

}
