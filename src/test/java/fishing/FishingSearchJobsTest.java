/*
 * Exercises the ground search results, the all-farms list, the mark-fish tender popup, notice
 * grids, list refresh and the appointment tabs in Robolectric against a local `StubServer`. Each
 * test registers JSON replies per endpoint, launches the screen and waits for its async load. It
 * then checks the fields of recorded requests, started intents, toasts and view state. Setup
 * stores no user ID; tests that need a logged-in user save "7" themselves. Registering a reply
 * again for the same endpoint lets one test see a failure and then a success on the same button.
 */
package fishing;

import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.fishing.FishingFarmAllActivity;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundMarkFishListActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundMemberCardPayActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundSearchResultActivity;
import com.gardarel.diaodiaole2.activity.fish.FishNoticeListActivity;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentOrderIndexActivity;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;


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

/** Ground search, all farms, mark-fish tender and notice pictures; replies from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FishingSearchJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void groundSearchIgnoresBlankKeysAndOpensTheGround() throws Exception {
        // A single result, ground "5", is returned for every search, so the later keyword search
        // still yields one row.
        server.reply("fishframlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"joinID\":\"5\",\"joinName\":\"青山钓场\","
                + "\"score\":\"4.5\",\"distance\":\"1.2\"}]}");
        FishGroundSearchResultActivity search = Robolectric.buildActivity(FishGroundSearchResultActivity.class,
                new Intent(context, FishGroundSearchResultActivity.class).putExtra("searchContent", "青山")
                        .putExtra("mark", "1").putExtra("type", "18")).setup().get();
        // The initial search runs from intent extras: `searchContent` is sent as `keyWords` and
        // `mark` is passed through.
        await(() -> search.getPageDataList().size() == 1);
        StubServer.Request sent = server.lastRequest("fishframlist");
        assertEquals("青山", sent.fields.get("keyWords"));
        assertEquals("1", sent.fields.get("mark"));

        // a blank key is swallowed: no new request
        EditText key = search.findViewById(R.id.et_search_key_word);
        int before = server.requests().size();
        key.setText("   ");
        // Triggers the keyboard search action with only spaces in the field.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling, sleeping and idling again gives a background request time to be recorded; the
        // count must stay the same.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.requests().size());

        key.setText("绿水");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A non-blank key sends a new request with that keyword; both waits are needed because a
        // count increase alone does not prove which keyword went out.
        await(() -> server.requests().size() > before);
        await(() -> "绿水".equals(server.lastRequest("fishframlist").fields.get("keyWords")));

        ListView listView = search.getPageListView();
        int row = listView.getHeaderViewsCount();
        // Waits again because the second reply replaces the page data asynchronously.
        await(() -> search.getPageDataList().size() == 1);
        listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(FishGroundDetailsActivity.class.getName(), next.getComponent().getClassName());
        // A result row opens the ground detail with that row's `joinID`.
        assertEquals("5", next.getStringExtra("joinID"));
    }

    @Test
    public void allFarmsOpenTheBrandOnlyForLoggedInUsers() throws Exception {
        server.reply("farmlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"joinID\":\"8\",\"joinName\":\"绿水渔庄\"}]}");
        FishingFarmAllActivity farms = Robolectric.buildActivity(FishingFarmAllActivity.class).setup().get();
        await(() -> farms.getPageDataList().size() == 1);
        // The first load asks for page "1".
        assertEquals("1", server.lastRequest("farmlist").fields.get("page"));
        ListView listView = farms.getPageListView();
        int row = listView.getHeaderViewsCount();
        View rowView = listView.getAdapter().getView(row, null, listView);
        assertTrue(hasText(rowView, "绿水渔庄"));
        // logged out: nothing opens
        listView.performItemClick(rowView, row, row);
        assertNull(shadowOf(farms).getNextStartedActivity());

        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        listView.performItemClick(rowView, row, row);
        Intent next = shadowOf(farms).getNextStartedActivity();
        assertEquals(FishBrandDetailActivity.class.getName(), next.getComponent().getClassName());
        // Logged in, the row opens the brand detail with the ID under `join_id`.
        assertEquals("8", next.getStringExtra("join_id"));
    }

    @Test
    public void markFishTenderSignsUpAndGoesToTheCashier() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        server.reply("join/activitystandardfishlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"standardFishID\":\"41\","
                + "\"mark\":\"2\",\"fingerLingName\":\"草鱼\",\"eachAmount\":\"20\",\"initialDeposit\":\"100\","
                + "\"betsAmount\":\"50\",\"peopleNum\":\"3\",\"addTime\":\"2024-06-01\",\"isSignup\":\"0\"}]}");
        FishGroundMarkFishListActivity list = Robolectric.buildActivity(FishGroundMarkFishListActivity.class,
                new Intent(context, FishGroundMarkFishListActivity.class).putExtra("activityID", "17")).setup().get();
        await(() -> list.getPageDataList().size() == 1);
        StubServer.Request asked = server.lastRequest("join/activitystandardfishlist");
        assertEquals("17", asked.fields.get("activityID"));
        // Besides the `activityID` from the intent, the list request sends `mark` "2".
        assertEquals("2", asked.fields.get("mark"));

        ListView listView = list.getPageListView();
        View rowView = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
        rowView.findViewById(R.id.tv_fish_mark_fish_tender).performClick();
        PopupWindow window = shadowOf((Application) context).getLatestPopupWindow();
        View popup = window.getContentView();
        TextView sure = popup.findViewById(R.id.tv_tender_sure);
        // the count never drops below one
        popup.findViewById(R.id.iv_tender_cut).performClick();
        // The count starts at 1, so pressing minus leaves it at 1.
        assertEquals("1", ((TextView) popup.findViewById(R.id.tv_tender_num)).getText().toString());
        popup.findViewById(R.id.iv_tender_add).performClick();
        // After plus the count is 2, and the button shows 2 × 20 = ¥40.00.
        assertTrue(sure.getText().toString().endsWith("¥40.00"));

        // A non-100 code shows the reply's `msg` as a toast and opens no cashier.
        server.reply("join/addfingerlingspecificationsignup", "{\"code\":103,\"msg\":\"报名已截止\"}");
        sure.performClick();
        await(() -> "报名已截止".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity());

        server.reply("join/addfingerlingspecificationsignup", "{\"code\":100,\"msg\":\"ok\","
                + "\"result\":{\"signupSN\":\"S8\",\"totalAmount\":\"40\"}}");
        // Re-registered reply for the same endpoint, so this second click gets the success result.
        sure.performClick();
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        StubServer.Request sent = server.lastRequest("join/addfingerlingspecificationsignup");
        assertEquals("41", sent.fields.get("standardFishID"));
        // The chosen count goes out as `scalarNum` "2", with the stored user ID.
        assertEquals("2", sent.fields.get("scalarNum"));
        assertEquals("7", sent.fields.get("userID"));
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(FishGroundMemberCardPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("S8", pay.getStringExtra("orderSN"));
        assertEquals("40", pay.getStringExtra("payAmount"));
        // The cashier is started with the sign-up number as `orderSN`, the reply's `totalAmount`,
        // and `payMark` "8".
        assertEquals("8", pay.getStringExtra("payMark"));
    }

    @Test
    public void noticePicturesShowUpToThreeAndTwoBesideAVideo() throws Exception {
        server.reply("fishingnoticelist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"noticeID\":\"31\",\"noticeTitle\":\"两张图\",\"isSubscribe\":\"0\","
                + "\"lsNoticeGallery\":[{\"thumbImg\":\"a.jpg\"},{\"thumbImg\":\"b.jpg\"}]},"
                + "{\"noticeID\":\"32\",\"noticeTitle\":\"视频\",\"isSubscribe\":\"0\",\"videoImg\":\"v.jpg\","
                + "\"lsNoticeGallery\":[{\"thumbImg\":\"a.jpg\"},{\"thumbImg\":\"b.jpg\"},{\"thumbImg\":\"c.jpg\"}]}]}");
        FishNoticeListActivity notices = Robolectric.buildActivity(FishNoticeListActivity.class).setup().get();
        await(() -> notices.getPageDataList().size() == 2);
        ListView listView = notices.getPageListView();
        int row = listView.getHeaderViewsCount();
        // Two gallery images give two cells.
        GridView two = listView.getAdapter().getView(row, null, listView).findViewById(R.id.gv_item_notice);
        assertEquals(2, two.getAdapter().getCount());
        GridView video = listView.getAdapter().getView(row + 1, null, listView).findViewById(R.id.gv_item_notice);
        // With a video cover and three images the grid still has three cells, in line with the
        // video filling one of them.
        assertEquals(3, video.getAdapter().getCount());
    }

    @Test
    public void noticeListStartsAtItsTopAndShowsTheRefreshHeaderWhileRefreshing() throws Exception {
        server.reply("fishingnoticelist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"noticeID\":\"31\","
                + "\"noticeTitle\":\"周六放鱼\",\"isSubscribe\":\"0\"}]}");
        FishNoticeListActivity notices = Robolectric.buildActivity(FishNoticeListActivity.class).setup().get();
        await(() -> notices.getPageDataList().size() == 1);
        HHSoftRefreshListView list = notices.getPageListView();
        shadowOf(Looper.getMainLooper()).idle();
        // child 0 is the hidden refresh header, taking no room: child 1, the first row, has only the divider above it
        assertEquals(list.getDividerHeight(), list.getChildAt(1).getTop());
        // What a pull does; the answer waits on the main looper, which does not run until the await.
        list.autoRefresh();
        // Re-measures and lays out the list by hand so the header's refreshing height can be read
        // without running the main looper, which would deliver the reply.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertTrue(list.getChildAt(0).getHeight() > 0);
        // The refresh has finished once a second notice request is recorded and the header has
        // collapsed back to zero height.
        await(() -> server.requests().stream().filter(r -> "fishingnoticelist".equals(r.endpoint)).count() == 2
                && list.getChildAt(0).getHeight() == 0);
    }

    @Test
    public void myAppointmentsAskBookedAndDoneOrdersPerTab() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        server.reply("fishingplatformclasslist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"fishingPlatformClassID\":\"3\",\"fishingPlatformClassName\":\"路亚\"}]}");
        // Code 101 gives both order tabs an empty list; the test only checks what they ask for.
        server.reply("secondfishingplatformorderlist", "{\"code\":101,\"msg\":\"none\"}");
        FishPlatformAppointmentOrderIndexActivity index = Robolectric.buildActivity(
                FishPlatformAppointmentOrderIndexActivity.class).setup().get();
        // Each tab requests with its own `mark`, so two distinct values mean both tabs have
        // loaded.
        await(() -> server.requests().stream().filter(r -> r.endpoint.endsWith("secondfishingplatformorderlist"))
                .map(r -> r.fields.get("mark")).distinct().count() == 2);
        assertEquals("7", server.lastRequest("secondfishingplatformorderlist").fields.get("userID"));
        // The request field keeps the spelling `fishingPlatfromClassID` and carries the first
        // class's ID, "3".
        assertEquals("3", server.lastRequest("secondfishingplatformorderlist").fields.get("fishingPlatfromClassID"));
        ViewPager pager = index.findViewById(R.id.vp_my_appointment);
        index.findViewById(R.id.rb_my_appointment_complete).performClick();
        // The complete radio button moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        index.findViewById(R.id.iv_my_appointment_back).performClick();
        assertTrue(index.isFinishing());
    }

    /**
     * Depth-first; true as soon as any `TextView` in the tree has text equal to the string,
     * compared with `contentEquals` so styled text also matches.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
