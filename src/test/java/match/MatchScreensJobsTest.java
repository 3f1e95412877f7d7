/*
 * Robolectric tests for the manager's match list, draw-number records, copying a guess winner's
 * address, the match list's advert banner and its tab pager. The server setup, await and layout
 * helpers work as in the release tests. openManager loads a two-match list whose second match's
 * fields vary per test, and rowButton climbs from a name to the button in that same row. Each test
 * checks either a recorded request, a started intent, a toast or clipboard text, or what is drawn.
 */
package match;

import static testsupport.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.match.MatchActiveListActivity;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;
import com.gardarel.diaodiaole2.activity.match.MatchGuessResultActivity;
import com.gardarel.diaodiaole2.activity.match.MatchManagerListActivity;
import com.gardarel.diaodiaole2.activity.match.MatchReleaseActivity;
import com.gardarel.diaodiaole2.activity.user.UserDrawNumRecordActivity;
import com.zenvirix.customview.banner.view.BannerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

/** Match: manager list actions, draw records, guess results with address copy, list advert banner and its turning. */
@RunWith(RobolectricTestRunner.class)
public class MatchScreensJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * A success envelope left open after "result":, so each use appends the result value and one
     * closing brace.
     */
    private static final String OK = "{\"code\":100,\"msg\":\"ok\",\"result\":";
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void managerClosesNumberDrawAndDeletesFinishedMatchOnlyAfterConfirm() throws Exception {
        // Both replies are registered up front; each is read only when its button is clicked.
        server.reply("join/userclosenum", "{\"code\":100,\"msg\":\"已关闭抽号\"}");
        server.reply("editactivityisdel", "{\"code\":100,\"msg\":\"已删除\"}");
        // Match 32 is finished (state 4) with both guesses off; match 31 is state 3 with draw
        // numbers open.
        MatchManagerListActivity page = openManager("\"activityState\":\"4\",\"isOpenChampionGuess\":\"0\",\"isOpenNumGuess\":\"0\"");
        // For match 31 this button is expected to close number drawing, not to edit or delete.
        rowButton(page, "春季钓鱼赛", R.id.tv_business_match_manager_list_edit_or_del).performClick();
        await(() -> "已关闭抽号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("31", server.lastRequest("join/userclosenum").fields.get("activitiesID"));

        // Waits again for 夜钓赛 to be laid out before its row is searched for a button.
        await(() -> findText(laidOut(page.getWindow().getDecorView()), "夜钓赛") != null);
        rowButton(page, "夜钓赛", R.id.tv_business_match_manager_list_on_or_off_shelves).performClick();
        // The delete button opens a confirm dialog; its cancel text is found in the dialog's views
        // and clicked.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.cancel)).performClick();
        // lastRequest gives null when nothing was sent, so this shows that cancelling sent no
        // delete request.
        assertNull(server.lastRequest("editactivityisdel"));
        rowButton(page, "夜钓赛", R.id.tv_business_match_manager_list_on_or_off_shelves).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.sure)).performClick();
        await(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        // Only after the sure click does the delete request go out, and it is keyed activitiesid
        // with the id of 夜钓赛.
        assertEquals("32", server.lastRequest("editactivityisdel").fields.get("activitiesid"));
    }

    /**
     * The top bar's more button starts a new release for this venue. The draw-record button opens
     * a list that shows zero counts on a refusal and shows users and counts on a success.
     */
    @Test
    public void managerPlusOpensNewReleaseAndDrawRecordsListCountsAndUsers() throws Exception {
        MatchManagerListActivity page = openManager("\"activityState\":\"4\",\"isOpenChampionGuess\":\"0\",\"isOpenNumGuess\":\"0\"");
        page.getTopViewManager().getMoreTextView().performClick();
        Intent release = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchReleaseActivity.class.getName(), release.getComponent().getClassName());
        // activitiesID "0" together with the list's joinID "5" is what the release page receives
        // for a new match.
        assertEquals("0", release.getStringExtra("activitiesID"));
        assertEquals("5", release.getStringExtra("joinID"));

        rowButton(page, "春季钓鱼赛", R.id.tv_business_match_manager_list_draw_num_record).performClick();
        Intent records = shadowOf(page).getNextStartedActivity();
        assertEquals(UserDrawNumRecordActivity.class.getName(), records.getComponent().getClassName());
        // a refusal shows zero counts; the lists still ask with their own mark
        server.reply("join/drawnumrecord", "{\"code\":103,\"msg\":\"no\"}");
        // The first page is built while the reply is a refusal; the drawn label is expected to
        // read with "0".
        Activity list = Robolectric.buildActivity(UserDrawNumRecordActivity.class, records).setup().get();
        TextView drawn = list.findViewById(R.id.rb_user_draw_num_record_list_ed);
        await(() -> context.getString(R.string.user_draw_num_ed, "0").contentEquals(drawn.getText()));
        server.reply("join/drawnumrecord", OK + "{\"signUpNum\":\"2\",\"noNum\":\"1\",\"lsUser\":["
                + "{\"userID\":\"77\",\"nickName\":\"老王\",\"drawNum\":\"7\"},{\"userID\":\"78\",\"nickName\":\"小李\",\"drawNum\":\"0\"}]}}");
        // A second page is built from the same intent after the reply is swapped, so it loads the
        // success data.
        list = Robolectric.buildActivity(UserDrawNumRecordActivity.class, records).setup().get();
        // list is reassigned, so this final copy is what the lambda below can capture.
        Activity shown = list;
        TextView notDrawn = list.findViewById(R.id.rb_user_draw_num_record_list_not_ed);
        await(() -> findText(laidOut(shown.getWindow().getDecorView()), "小李") != null
                && context.getString(R.string.user_draw_num_not_ed, "1").contentEquals(notDrawn.getText()));
        assertEquals("31", server.lastRequest("join/drawnumrecord").fields.get("activitiesID"));
        // At least one request carried mark "2"; which endpoint sent it is not checked.
        assertTrue(server.requests().stream().anyMatch(r -> "2".equals(r.fields.get("mark"))));
        assertTrue(findText(list.getWindow().getDecorView(), "7") != null);
    }

    /**
     * With state 5 and the champion guess on, the same row button opens guess results. The copy
     * button there puts the winner's name, phone and address on the clipboard and shows a toast.
     */
    @Test
    public void guessResultsOpenFromManagerAndCopyTheWinnersAddress() throws Exception {
        MatchManagerListActivity manager = openManager("\"activityState\":\"5\",\"isOpenChampionGuess\":\"1\",\"isOpenNumGuess\":\"0\"");
        rowButton(manager, "夜钓赛", R.id.tv_business_match_manager_list_on_or_off_shelves).performClick();
        // For a finished match with a guess open, the button starts a screen directly instead of
        // opening a delete dialog.
        Intent start = shadowOf(manager).getNextStartedActivity();
        assertEquals(MatchGuessResultActivity.class.getName(), start.getComponent().getClassName());

        // The reply is registered after the intent is taken but before the results page is built,
        // which is when it sends its request.
        server.reply("guessresult", OK + "[{\"recordID\":\"88\",\"userID\":\"77\",\"nickName\":\"老王\",\"loginName\":\"wang77\","
                + "\"isChampionWin\":\"1\",\"isNumWin\":\"0\",\"isSendAward\":\"0\",\"userAddressID\":\"3\",\"consignee\":\"王五\","
                + "\"telPhone\":\"13800000000\",\"cityName\":\"武汉\",\"addressDetail\":\"东湖路1号\"}]}");
        Activity page = Robolectric.buildActivity(MatchGuessResultActivity.class, start).setup().get();
        await(() -> findText(laidOut(page.getWindow().getDecorView()), "老王") != null);
        assertEquals("5", server.lastRequest("guessresult").fields.get("joinID"));
        rowButton(page, "老王", R.id.tv_guess_result_user_address_copy).performClick();
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Three labelled lines; the address line joins cityName and addressDetail with no
        // separator, giving 武汉东湖路1号.
        assertEquals(context.getString(R.string.guess_result_name) + "王五\n" + context.getString(R.string.guess_result_tel)
                + "13800000000\n" + context.getString(R.string.guess_result_address) + "武汉东湖路1号",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.copy_yes), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Advert 1 (type 3, keyID 31) opens that match's detail page. Advert 2 (type 1, empty link)
     * starts nothing when clicked.
     */
    @Test
    public void activityListAdvertOpensItsMatchAndAnEmptyLinkDoesNothing() throws Exception {
        server.reply("eventactivitieslist", OK + "{\"lsAdvert\":[{\"advertID\":\"1\",\"advertType\":\"3\",\"moduleID\":\"2\",\"keyID\":\"31\"},"
                + "{\"advertID\":\"2\",\"advertType\":\"1\",\"linkUrl\":\"\"}],\"lsEventActivitiesClass\":["
                + "{\"eventActivitiesClassID\":\"2\",\"eventActivitiesClassName\":\"路亚\"}],\"lsEventActivities\":[]}}");
        MatchActiveListActivity page = openActivityListWithTwoAdverts();
        // class_id "2" is the id of the only class in the reply.
        assertEquals("2", server.lastRequest("eventactivitieslist").fields.get("class_id"));
        // The banner's first child is the ViewPager, and its children are the advert page views.
        ViewPager pages = (ViewPager) ((BannerView) find(page.getWindow().getDecorView(), v -> v instanceof BannerView)).getChildAt(0);
        pages.getChildAt(1).performClick();
        // null means the empty-link page started no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
        pages.getChildAt(0).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("31", detail.getStringExtra("activityID"));
        // mark "0" is part of what the advert hands to the detail page, besides the match id.
        assertEquals("0", detail.getStringExtra("mark"));
    }

    /** The match list as the match tab opens it, once its two-page advert banner is built. */
    private MatchActiveListActivity openActivityListWithTwoAdverts() throws Exception {
        // joinID "0" and sourceType "2" are the extras this list is opened with, as the method's
        // comment says.
        Intent start = new Intent(context, MatchActiveListActivity.class).putExtra("joinID", "0").putExtra("sourceType", "2");
        MatchActiveListActivity page = Robolectric.buildActivity(MatchActiveListActivity.class, start).setup().get();
        await(() -> {
            // find returns only shown views, so the null check covers a banner that is not yet
            // built or is hidden.
            BannerView banner = (BannerView) find(laidOut(page.getWindow().getDecorView()), v -> v instanceof BannerView);
            // Two page views inside the pager mean both adverts are bound.
            return banner != null && ((ViewPager) banner.getChildAt(0)).getChildCount() == 2;
        });
        return page;
    }

    /**
     * After the banner is detached and reattached, idling 3 seconds of main-looper time is
     * expected to move it from page 0 to page 1.
     */
    @Test
    public void activityListAdvertBannerTurnsAgainAfterLeavingAndReenteringTheWindow() throws Exception {
        server.reply("eventactivitieslist", OK + "{\"lsAdvert\":[{\"advertID\":\"1\",\"advertType\":\"1\",\"linkUrl\":\"\"},"
                + "{\"advertID\":\"2\",\"advertType\":\"1\",\"linkUrl\":\"\"}],\"lsEventActivitiesClass\":["
                + "{\"eventActivitiesClassID\":\"2\",\"eventActivitiesClassName\":\"路亚\"}],\"lsEventActivities\":[]}}");
        MatchActiveListActivity page = openActivityListWithTwoAdverts();
        BannerView banner = (BannerView) find(page.getWindow().getDecorView(), v -> v instanceof BannerView);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(0, pages.getCurrentItem());
        // Scrolled out of the list and back: taken off the window and put on it again.
        ViewGroup parent = (ViewGroup) banner.getParent();
        // Putting the banner back at its old index keeps the parent's layout order as it was.
        int index = parent.indexOfChild(banner);
        parent.removeView(banner);
        parent.addView(banner, index);
        assertTrue(banner.isAttachedToWindow());
        // Advances the main looper's clock by 3 seconds and runs every task that falls due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pages.getCurrentItem());
    }

    /**
     * Three classes give three tabs. Jumping to the last tab and back must bring the first tab's
     * match back on screen.
     */
    @Test
    public void activityListTabShowsItsMatchesAgainWhenSwipedBackTo() throws Exception {
        server.reply("eventactivitieslist", OK + "{\"lsAdvert\":[],\"lsEventActivitiesClass\":["
                + "{\"eventActivitiesClassID\":\"2\",\"eventActivitiesClassName\":\"路亚\"},"
                + "{\"eventActivitiesClassID\":\"3\",\"eventActivitiesClassName\":\"台钓\"},"
                + "{\"eventActivitiesClassID\":\"4\",\"eventActivitiesClassName\":\"野钓\"}],"
                + "\"lsEventActivities\":[{\"activitiesID\":\"31\",\"activitiesName\":\"春季钓鱼赛\",\"activityState\":\"1\"}]}}");
        Intent start = new Intent(context, MatchActiveListActivity.class).putExtra("joinID", "0").putExtra("sourceType", "2");
        MatchActiveListActivity page = Robolectric.buildActivity(MatchActiveListActivity.class, start).setup().get();
        ViewPager pager = page.findViewById(R.id.vp_match_active_list);
        // The tag FragmentPagerAdapter gives the fragment at position 0 of this pager, used to
        // look up the first tab's fragment.
        String firstTab = "android:switcher:" + R.id.vp_match_active_list + ":0";
        await(() -> page.getSupportFragmentManager().findFragmentByTag(firstTab) != null
                && findText(laidOut(page.getSupportFragmentManager().findFragmentByTag(firstTab).getView()), "春季钓鱼赛") != null);
        // Two tabs on, the first tab's page is taken down; back on it, its page is built again and loads its list.
        pager.setCurrentItem(2, false);
        // Runs the pending work of the jump before the pager is moved back.
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(0, false);
        // Looks the fragment up again by tag, since the first tab's view is rebuilt after the
        // return.
        await(() -> findText(laidOut(page.getSupportFragmentManager().findFragmentByTag(firstTab).getView()), "春季钓鱼赛") != null);
    }

    /**
     * second is raw JSON field text spliced into match 32's object, so each test sets that match's
     * state and guess flags. Match 31 is fixed at state 3 with draw numbers open.
     */
    private MatchManagerListActivity openManager(String second) throws Exception {
        server.reply("bussinesseventactivities", OK + "[{\"activitiesID\":\"31\",\"activitiesName\":\"春季钓鱼赛\","
                + "\"activityState\":\"3\",\"isOpenDrawNum\":\"1\"},{\"activitiesID\":\"32\",\"activitiesName\":\"夜钓赛\"," + second + "}]}");
        Intent start = new Intent(context, MatchManagerListActivity.class).putExtra("joinID", "5");
        MatchManagerListActivity page = Robolectric.buildActivity(MatchManagerListActivity.class, start).setup().get();
        // Waiting for the second match's name means both rows are drawn before any button is
        // looked up.
        await(() -> findText(laidOut(page.getWindow().getDecorView()), "夜钓赛") != null);
        assertEquals("5", server.lastRequest("bussinesseventactivities").fields.get("joinID"));
        return page;
    }

    /**
     * findViewById also matches the view itself and searches its descendants. So the climb stops
     * at the nearest ancestor that holds the button, which is the row containing the name.
     */
    private static View rowButton(Activity page, String name, int button) {
        View row = findText(page.getWindow().getDecorView(), name);
        while (row.findViewById(button) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(button);
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of idling and a 10 ms sleep, about 10 seconds, half the limit the
        // release tests use.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer; server got " + server.requests() + ", last toast " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /**
     * Takes any view, not only a window's decor, so a fragment's own view can be laid out and
     * searched.
     */
    private static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /**
     * Depth-first, pre-order search that returns the first match which is also shown; a hidden
     * match is skipped, but its children are still searched.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        // Reached when no shown view in the tree matches the predicate.
        return null;
    }
}
