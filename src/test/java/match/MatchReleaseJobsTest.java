/*
 * Robolectric tests that drive the merchant match screens through release, editing, prize draw,
 * the sign-up and guessing lists, and guess results. Each test registers canned JSON replies by
 * endpoint name on a StubServer, builds an activity from an intent with string extras, and clicks
 * or types into its views. Where a page starts another screen for a result, the test either
 * answers it directly or builds that screen from the captured intent and feeds its result back.
 * Asynchronous work is waited out by await, which runs the main looper and sleeps until a
 * condition holds. Each test then checks the form fields the server recorded.
 */
package match;

import static testsupport.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.match.MatchDrawPrizeActivity;
import com.gardarel.diaodiaole2.activity.match.MatchGiveOutRewardsActivity;
import com.gardarel.diaodiaole2.activity.match.MatchGuessResultActivity;
import com.gardarel.diaodiaole2.activity.match.MatchReleaseActivity;
import com.gardarel.diaodiaole2.activity.match.MatchReleaseChooseGuessedJudgmentActivity;
import com.gardarel.diaodiaole2.activity.match.MatchReleaseChooseTypeActivity;
import com.gardarel.diaodiaole2.activity.match.MatchSettingChampionActivity;
import com.gardarel.diaodiaole2.activity.match.MatchSignupOrGuessingPersonListActivity;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Merchant match jobs: release, draw prize, sign-up/guessing lists, guess results. */
@RunWith(RobolectricTestRunner.class)
public class MatchReleaseJobsTest {
    /**
     * A one-user success reply (code 100) used as sign-up info by two tests; user 77 with nickname
     * 老王 is the row they click, and 77 is the id they expect to be sent back.
     */
    private static final String USERS = "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"userID\":\"77\",\"nickName\":\"老王\","
            + "\"loginName\":\"13800000000\",\"isEventChampin\":\"0\",\"addTime\":\"2024-05-01\"}]}";
    /**
     * Gives each test a fresh directory, handed to StubServer.start as its root; JUnit deletes it
     * when the test ends.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, so the base URL points at a live server from the
        // first request.
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // The user id is stored before any page is built, so any read of it during activity setup
        // sees 1001.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps the stub server's address from reaching tests that run later
        // in the same JVM.
        System.clearProperty("app.baseUrl");
    }

    /**
     * Checks two things: submitting with an empty title only shows the title hint toast, and a
     * filled form sends its type, times, location and guess settings in one addeventactivities
     * request.
     */
    @Test
    public void releaseRefusesEmptyTitleThenSendsTypeTimesAndGuessSettings() throws Exception {
        server.reply("addeventactivities", "{\"code\":100,\"msg\":\"ok\"}");
        Intent start = new Intent(context, MatchReleaseActivity.class).putExtra("joinID", "5").putExtra("activitiesID", "0");
        MatchReleaseActivity page = Robolectric.buildActivity(MatchReleaseActivity.class, start).setup().get();
        page.findViewById(R.id.tv_business_match_release_match_sure_to_release).performClick();
        // The first click comes before any field is filled, so the toast must be the title hint;
        // activitiesID "0" starts the page as a new release.
        assertEquals(context.getString(R.string.business_match_add_title_hint_pls), ShadowToast.getTextOfLatestToast());

        type(page, R.id.et_business_match_release_match_title, "春季钓鱼赛");
        page.findViewById(R.id.ll_business_match_release_match_type).performClick();
        // Answers the type chooser without running it; the class id "2" given here is the value
        // later expected as eventActivitiesClassID.
        answer(page, MatchReleaseChooseTypeActivity.class, new Intent().putExtra("eventActivitiesClassId", "2").putExtra("typeName", "路亚"));
        type(page, R.id.et_business_match_release_match_fee, "20");
        type(page, R.id.et_business_match_release_match_people, "30");
        int[] rows = {R.id.ll_business_match_release_match_start_time_signup, R.id.ll_business_match_release_match_end_time_signup,
                R.id.ll_business_match_release_match_start_time, R.id.ll_business_match_release_match_end_time};
        // The four rows are sign-up start, sign-up end, match start and match end, in that order,
        // each opening a time picker dialog.
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            // Offsets grow with the row index: i=0 gives 2 minutes, i=1 gives 4, i=2 gives 6 and
            // i=3 gives 8, so each time is later than the one before and the ordering asserts at
            // the end can hold.
            pick(2 * (i + 1));
        }
        page.findViewById(R.id.ll_business_match_release_match_address).performClick();
        // A null class skips the check on which screen was started; the LatLng latitude 30.5 is
        // what the request must carry as activitylat.
        answer(page, null, new Intent().putExtra("title", "东湖").putExtra("desc", "东湖路1号").putExtra("latLng", new LatLng(30.5, 114.3)));
        type(page, R.id.et_business_match_release_match_address_des_info, "欢迎参加");
        type(page, R.id.et_business_match_release_match_guess_info, "猜冠军和尾数");
        type(page, R.id.et_business_match_release_match_guess_gold, "10");
        type(page, R.id.et_business_match_release_match_guessed_champion_prize, "鱼竿");
        type(page, R.id.et_business_match_release_match_guessed_count_prize, "鱼饵");

        page.findViewById(R.id.ll_business_match_release_match_guessed_prize_judgment).performClick();
        // Takes the intent the judgment row started and builds the real chooser from it, so the
        // chooser's own row-to-result mapping is what gets tested.
        Intent choose = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(MatchReleaseChooseGuessedJudgmentActivity.class, choose).setup().get();
        // The row labelled 两者全中 is expected to come through as winType "1" in the sent request.
        clickRow(chooser, "两者全中");
        // Hands the chooser's result intent back to the release page as an OK result, just as the
        // framework would when the chooser finishes.
        shadowOf(page).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        page.findViewById(R.id.tv_business_match_release_match_pact).performClick();
        // The second submit sends the request in the background; the page finishing is taken as
        // the sign that the server accepted it with code 100.
        page.findViewById(R.id.tv_business_match_release_match_sure_to_release).performClick();
        await(page::isFinishing);

        // lastRequest returns the latest recorded request for the endpoint, and its fields map
        // holds the submitted form values by name.
        StubServer.Request sent = server.lastRequest("addeventactivities");
        assertEquals("春季钓鱼赛", sent.fields.get("activitiesName"));
        assertEquals("5", sent.fields.get("joinID"));
        assertEquals("0", sent.fields.get("activitiesID"));
        assertEquals("2", sent.fields.get("eventActivitiesClassID"));
        assertEquals("1", sent.fields.get("winType"));
        assertEquals("1", sent.fields.get("isOpenChampionGuess"));
        assertEquals("鱼竿", sent.fields.get("championGuessEntity"));
        assertEquals("30.5", sent.fields.get("activitylat"));
        // The sent sign-up start must be the same text the page displays in that row, so the
        // display and the request use one formatting.
        assertEquals(text(page, R.id.tv_business_match_release_match_start_time_signup), sent.fields.get("applyStartTime"));
        // These are string comparisons, so they match time order only when both values share one
        // fixed-width layout with the most significant part first.
        assertTrue(sent.fields.get("applyEndTime").compareTo(sent.fields.get("applyStartTime")) > 0);
        assertTrue(sent.fields.get("endTime").compareTo(sent.fields.get("startTime")) > 0);
    }

    /**
     * An existing match loaded with winType 2 must keep that rule when it is submitted again
     * unchanged.
     */
    @Test
    public void editingAMatchSendsItsOwnWinRule() throws Exception {
        server.reply("geteventactivitieseditinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"activitiesID\":\"31\","
                + "\"activitiesName\":\"春季钓鱼赛\",\"eventActivitiesClassID\":\"2\",\"eventActivitiesClassName\":\"路亚\",\"maxSignNum\":\"30\","
                + "\"signUpFees\":\"20\",\"applyStartTime\":\"2030-05-01 08:00:00\",\"applyEndTime\":\"2030-05-02 08:00:00\","
                + "\"startTime\":\"2030-05-03 08:00:00\",\"endTime\":\"2030-05-04 08:00:00\",\"activityAddress\":\"东湖\","
                + "\"addressDetail\":\"东湖路1号\",\"activityLat\":\"30.5\",\"activityLng\":\"114.3\",\"activityContent\":\"欢迎参加\","
                + "\"masteImg\":\"m.png\",\"guessDesc\":\"猜冠军和尾数\",\"needFishCoin\":\"10\","
                + "\"isOpenChampionGuess\":\"1\",\"isOpenNumGuess\":\"1\",\"championGuessEntity\":\"鱼竿\",\"numGuessEntity\":\"鱼饵\",\"winType\":\"2\"}}");
        server.reply("addeventactivities", "{\"code\":100,\"msg\":\"ok\"}");
        Intent start = new Intent(context, MatchReleaseActivity.class).putExtra("joinID", "5").putExtra("activitiesID", "31")
                .putExtra("isEditBusinessMatchRelease", "1");
        MatchReleaseActivity page = Robolectric.buildActivity(MatchReleaseActivity.class, start).setup().get();
        // Showing the "just one" label is what tells the test the edit info has loaded and been
        // applied to the page; submitting before then could send defaults.
        await(() -> context.getString(R.string.business_match_add_win_judgment_just_one)
                .equals(text(page, R.id.tv_business_match_release_match_guessed_prize_judgment)));
        page.findViewById(R.id.tv_business_match_release_match_sure_to_release).performClick();
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("addeventactivities");
        // The id 31 comes from the launch extras and the loaded reply, not from "0", so the
        // request updates that match rather than creating a new one.
        assertEquals("31", sent.fields.get("activitiesID"));
        assertEquals("2", sent.fields.get("winType"));
    }

    /**
     * Picking a runner-up is refused until a champion is set; once the champion is picked,
     * submitting sends both winners and the guess count.
     */
    @Test
    public void drawPrizeNeedsChampionFirstThenSendsWinners() throws Exception {
        server.reply("eventactivitysignupinfo", USERS);
        server.reply("eventActivitiesDrawprize", "{\"code\":100,\"msg\":\"已开奖\"}");
        Intent start = new Intent(context, MatchDrawPrizeActivity.class).putExtra("joinID", "5").putExtra("activityID", "31");
        MatchDrawPrizeActivity page = Robolectric.buildActivity(MatchDrawPrizeActivity.class, start).setup().get();
        page.findViewById(R.id.ll_business_match_draw_prize_for_runner_up).performClick();
        // With no champion yet, the runner-up click must only show the toast and start no screen;
        // peekNextStartedActivity leaves the queue unchanged.
        assertEquals(context.getString(R.string.setting_champion_set_champion_pls), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).peekNextStartedActivity());

        page.findViewById(R.id.ll_business_match_draw_prize_for_champion_before).performClick();
        // The champion row starts its picker for a result, passing the match id along as
        // activityID.
        Intent pickChampion = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("31", pickChampion.getStringExtra("activityID"));
        Activity picker = Robolectric.buildActivity(MatchSettingChampionActivity.class, pickChampion).setup().get();
        clickRow(picker, "老王");
        // The picker loads its sign-up list with the same match id, under the key activitiesID.
        assertEquals("31", server.lastRequest("eventactivitysignupinfo").fields.get("activitiesID"));
        shadowOf(page).receiveResult(pickChampion, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // After the result comes back, the champion's name is shown and the "after" block, hidden
        // or not before, must now be visible.
        assertEquals("老王", text(page, R.id.tv_business_match_draw_prize_for_champion_name_after));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_business_match_draw_prize_for_champion_after).getVisibility());

        type(page, R.id.et_business_match_draw_prize_champion_count, "3");
        page.findViewById(R.id.iv_business_match_draw_prize_submit).performClick();
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("eventActivitiesDrawprize");
        assertEquals("31", sent.fields.get("activitiesID"));
        assertEquals("77", sent.fields.get("firstUserID"));
        // No runner-up was picked, so the second winner is expected as "0" rather than as a
        // missing field.
        assertEquals("0", sent.fields.get("secondUserID"));
        assertEquals("3", sent.fields.get("guessCount"));
    }

    /**
     * Opening with isToGuessPlayer "1" selects the guessing tab. Both list kinds are still
     * requested, and the setting button on a sign-up row sends a champion request whose refusal
     * message is shown as a toast.
     */
    @Test
    public void signUpAndGuessingListsShowUsersAndSetChampion() throws Exception {
        server.reply("eventactivitysignupinfo", USERS);
        server.reply("seteventactivitiessignupinfo", "{\"code\":103,\"msg\":\"比赛未结束\"}");
        Intent start = new Intent(context, MatchSignupOrGuessingPersonListActivity.class).putExtra("activitiesID", "31")
                .putExtra("joinID", "5").putExtra("isToGuessPlayer", "1");
        Activity page = Robolectric.buildActivity(MatchSignupOrGuessingPersonListActivity.class, start).setup().get();
        RadioGroup tabs = page.findViewById(R.id.rg_match_signup_or_guessing_person);
        assertEquals(R.id.rb_match_signup_or_guessing_person_guessing, tabs.getCheckedRadioButtonId());
        // requestsWith searches every recorded request, so the two marks may arrive in either
        // order.
        await(() -> requestsWith("eventactivitysignupinfo", "mark", "1") && requestsWith("eventactivitysignupinfo", "mark", "2"));
        assertEquals("31", server.lastRequest("eventactivitysignupinfo").fields.get("activitiesID"));

        tabs.check(R.id.rb_match_signup_or_guessing_person_signup);
        await(() -> findText(laidOut(page), "老王") != null);
        View row = findText(page.getWindow().getDecorView(), "老王");
        // Climbs from the name's text view to the first ancestor that holds the setting button,
        // which is that user's row.
        while (row.findViewById(R.id.tv_item_match_signup_or_guess_person_setting) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_item_match_signup_or_guess_person_setting).performClick();
        // The server answers code 103, and the test expects the page to show the reply's msg as
        // the toast.
        await(() -> "比赛未结束".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request sent = server.lastRequest("seteventactivitiessignupinfo");
        // This request uses lower-case keys (userid, activitiesid), unlike the list request's
        // activitiesID.
        assertEquals("77", sent.fields.get("userid"));
        assertEquals("1", sent.fields.get("mark"));
        assertEquals("31", sent.fields.get("activitiesid"));
    }

    /**
     * Record 88 wins both guesses and has address 3, while record 89 wins only the champion guess
     * and has address "0". Only the first row's prize button is expected to open the reward
     * screen.
     */
    @Test
    public void guessResultsShowWinnersAndOpenRewardForUnsentPrize() throws Exception {
        server.reply("guessresult", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"recordID\":\"88\",\"userID\":\"77\",\"nickName\":\"老王\","
                + "\"isChampionWin\":\"1\",\"isNumWin\":\"1\",\"addTime\":\"2024-05-01 08:30:00\",\"isSendAward\":\"0\",\"userAddressID\":\"3\","
                + "\"consignee\":\"王五\",\"telPhone\":\"13800000000\",\"cityName\":\"武汉\",\"addressDetail\":\"东湖路1号\"},"
                + "{\"recordID\":\"89\",\"userID\":\"78\",\"nickName\":\"小李\",\"isChampionWin\":\"1\",\"isNumWin\":\"0\","
                + "\"addTime\":\"2024-05-01 08:31:00\",\"isSendAward\":\"0\",\"userAddressID\":\"0\"}]}");
        Intent start = new Intent(context, MatchGuessResultActivity.class).putExtra("joinID", "5");
        Activity page = Robolectric.buildActivity(MatchGuessResultActivity.class, start).setup().get();
        // Waiting for the second row proves that the whole two-item list has been drawn.
        await(() -> findText(laidOut(page), "小李") != null);
        assertTrue(requestsWith("guessresult", "mark", "2") && requestsWith("guessresult", "joinID", "5"));
        // The all-guessed label is expected to appear for 老王, the only record with both
        // isChampionWin and isNumWin set to "1".
        assertNotNull(findText(page.getWindow().getDecorView(), context.getString(R.string.guess_result_guessed_all)));
        // 小李 has userAddressID "0" and the test expects no prize button on that row.
        assertEquals(View.GONE, rowOf(page, "小李").findViewById(R.id.tv_guess_result_issued_prize).getVisibility());

        rowOf(page, "老王").findViewById(R.id.tv_guess_result_issued_prize).performClick();
        // The reward screen is started with a plain startActivity, not for a result, and carries
        // the record id, not the user id.
        Intent reward = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchGiveOutRewardsActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals("88", reward.getStringExtra("recordID"));
    }

    /**
     * True when any recorded request to the endpoint, not only the latest, has the field set to
     * the value.
     */
    private boolean requestsWith(String endpoint, String field, String value) {
        return server.requests().stream().anyMatch(r -> endpoint.equals(r.endpoint) && value.equals(r.fields.get(field)));
    }

    /** Answers the screen the page just started for a result, as that screen would. */
    private static void answer(Activity page, Class<?> expected, Intent result) {
        // Consumes the next for-result start, so every call must match exactly one click that
        // started a screen.
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        if (expected != null) {
            assertEquals(expected.getName(), started.getComponent().getClassName());
        }
        // The started screen never runs; the page receives the given intent as an OK result for
        // the intent it actually sent.
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, result);
    }

    /** Sets the open time picker to now + minutes and confirms it. */
    private static void pick(int minutes) {
        // Calendar carries overflow into the larger fields, so 10:59 plus 2 minutes gives 11:01.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are collected depth first, and the next lines take the first four as month,
        // day, hour and minute.
        collect(dialog.getWindow().getDecorView(), wheels);
        // Calendar.MONTH counts from zero, so May (4) is set on the wheel as 5.
        int[] values = {at.get(Calendar.MONTH) + 1, at.get(Calendar.DAY_OF_MONTH), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)};
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted, so the chosen time reaches the page's row before
        // the next click.
        idle();
    }

    /**
     * Pre-order search that does not descend into a NumberPicker, so a picker's own internals are
     * never collected.
     */
    private static void collect(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Waits until the text has been laid out, climbs to the view that is a direct child of a
     * ListView, and clicks it as that list's item at its adapter position.
     */
    private void clickRow(Activity page, String text) throws InterruptedException {
        await(() -> findText(laidOut(page), text) != null);
        View row = findText(page.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /**
     * Same climb as clickRow but without waiting, so the caller must already have waited for the
     * text to appear.
     */
    private static View rowOf(Activity page, String text) {
        View row = findText(page.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Sets the text directly, with no key events, before the page reads the field on submit.
     */
    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 2000 rounds of idling and a 10 ms sleep, about 20 seconds; the sleep lets background
     * requests finish, and idling delivers their results on the main thread.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // On timeout the message lists every recorded request and the latest toast, which is
        // usually enough to see which step stalled.
        assertTrue("no answer; server got " + server.requests() + ", last toast " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /**
     * Measures and lays out the window at 1080 by 1920 so that lists create their row views before
     * they are searched for text.
     */
    private static View laidOut(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

}
