/*
 * Drives the fishing tab of MainActivity, the nearby brand list, the notice list and club
 * application under Robolectric, each against a StubServer queued with JSON replies keyed by
 * request name. Setup sets only app.baseUrl; the brand test sets the coordinate properties itself,
 * and teardown clears all three. Login state is the userId preference: tests that need a user save
 * it before building the screen, and the brand test saves it between two clicks to change where
 * the row leads. Several tests queue a second reply under the same name and rely on the later one
 * answering the next request.
 */
package fishing;

import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;
import com.gardarel.diaodiaole.activity.fishing.FishingClubInfoActivity;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishBrandListActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.fish.FishNoticeListActivity;

import java.util.ArrayList;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import app.ui.home.FishHomeFragment;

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

/** Fishing tab, nearby brands, notices and club apply; replies from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FishingMoreJobsTest {
    /**
     * Fresh directory for each test, passed to StubServer.start as its root and deleted by JUnit
     * afterwards.
     */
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
        // app.lat and app.lng are cleared even though setup never sets them, because the brand
        // test does and System properties outlive the test.
        server.stop();
        System.clearProperty("app.baseUrl");
        System.clearProperty("app.lat");
        System.clearProperty("app.lng");
    }

    @Test
    public void fishingTabShowsItsSectionsAndOpensAGround() throws Exception {
        // Coordinates go into preferences here instead of System properties; the fishinghome
        // request carries them as lat and lng.
        PreferenceUtils.saveValue(context, PrefKeys.lat, "30.5");
        PreferenceUtils.saveValue(context, PrefKeys.lng, "114.3");
        server.reply("fishinghome", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsNotice\":[],"
                + "\"lsNearByFishing\":[{\"joinID\":\"5\",\"joinName\":\"青山钓场\",\"score\":\"4.5\",\"distance\":\"1.2\"}],"
                + "\"lsRecommendFarm\":[{\"joinID\":\"8\",\"joinName\":\"绿水渔庄\"}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entry 1 of the bottom-bar titles is the fishing tab. It is found by its text and
        // clicked, and idling the main looper lets the fragment switch finish before tab1 is
        // looked up.
        String title = context.getResources().getStringArray(R.array.main_bottom_array)[1];
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab1") instanceof FishHomeFragment);
        View page = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        // A nearby ground's name on the page shows the fishinghome reply was rendered.
        await(() -> hasText(page, "青山钓场"));

        assertEquals("30.5", server.lastRequest("fishinghome").fields.get("lat"));
        assertEquals("114.3", server.lastRequest("fishinghome").fields.get("lng"));
        // an empty notice list hides the notice bar
        assertEquals(View.GONE, page.findViewById(R.id.ll_main_fish_notice).getVisibility());
        assertTrue(hasText(page, "绿水渔庄"));
        ListView near = page.findViewById(R.id.hml_main_fish_near_fish);
        // This list has no header offset, so position 0 is the ground with joinID 5.
        near.performItemClick(near.getAdapter().getView(0, null, near), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FishGroundDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("joinID"));
        // The brand entry opens FishBrandListActivity without waiting on the server.
        page.findViewById(R.id.ll_main_fish_doing_brand).performClick();
        assertEquals(FishBrandListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nearbyBrandsAskLoginFirstThenOpenTheBrand() throws Exception {
        System.setProperty("app.lat", "30.5");
        System.setProperty("app.lng", "114.3");
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The brand list reuses the fishframlist request; it is sent with mark 3 although no extra
        // is given, and with userLat from the properties.
        server.reply("fishframlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"joinID\":\"8\",\"joinName\":\"绿水渔庄\","
                + "\"score\":\"4.0\",\"minPrice\":\"30\",\"distance\":\"2.0\",\"liveRecordID\":\"0\"}]}");
        FishBrandListActivity list = Robolectric.buildActivity(FishBrandListActivity.class).setup().get();
        await(() -> list.getPageDataList().size() == 1);
        StubServer.Request sent = server.lastRequest("fishframlist");
        assertEquals("3", sent.fields.get("mark"));
        assertEquals("30.5", sent.fields.get("userLat"));

        ListView listView = list.getPageListView();
        int row = listView.getHeaderViewsCount();
        View rowView = listView.getAdapter().getView(row, null, listView);
        assertTrue(hasText(rowView, "绿水渔庄"));
        // logged out: the row leads to login, not to the brand
        listView.performItemClick(rowView, row, row);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // Saving userId signs the user in, so the same row clicked again opens the brand detail
        // with join_id 8; getNextStartedActivity consumes each intent, so each assertion sees only
        // the latest start.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        listView.performItemClick(rowView, row, row);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FishBrandDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("join_id"));
    }

    @Test
    public void noticeRemindToggleFlipsOnlyWhenTheServerAgrees() throws Exception {
        // The user ID is saved before the list is built, because the fishingnoticelist request
        // sends it as userID.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        server.reply("fishingnoticelist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"noticeID\":\"31\","
                + "\"joinName\":\"青山钓场\",\"noticeTitle\":\"周六放鱼\",\"noticeDesc\":\"放鲫鱼500斤\",\"noticeType\":\"2\","
                + "\"releaseFishTime\":\"06-01\",\"isSubscribe\":\"0\",\"addTime\":\"2024-05-30\"}]}");
        FishNoticeListActivity notices = Robolectric.buildActivity(FishNoticeListActivity.class).setup().get();
        await(() -> notices.getPageDataList().size() == 1);
        assertEquals("7", server.lastRequest("fishingnoticelist").fields.get("userID"));
        ListView listView = notices.getPageListView();
        int row = listView.getHeaderViewsCount();
        View rowView = listView.getAdapter().getView(row, null, listView);
        assertTrue(hasText(rowView, "周六放鱼"));

        // A code 102 reply becomes a toast of its msg and leaves isSubscribe at 0, so the toggle
        // changes only when the server answers 100.
        server.reply("addnoticesubscrieinfo", "{\"code\":102,\"msg\":\"订阅失败\"}");
        rowView.findViewById(R.id.ll_notice_type_tip).performClick();
        await(() -> "订阅失败".equals(ShadowToast.getTextOfLatestToast()));
        // The subscribe request names the notice by the noticeID from the list reply, here 31.
        assertEquals("31", server.lastRequest("addnoticesubscrieinfo").fields.get("noticeID"));
        assertEquals("0", notices.getPageDataList().get(0).getIsSubscribe());

        // With code 100 the stored item's isSubscribe flips to 1, and that reply's msg is the
        // toast.
        server.reply("addnoticesubscrieinfo", "{\"code\":100,\"msg\":\"已设置提醒\"}");
        rowView.findViewById(R.id.ll_notice_type_tip).performClick();
        await(() -> "已设置提醒".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", notices.getPageDataList().get(0).getIsSubscribe());
    }

    @Test
    public void clubApplyStaysOnRefusalAndClosesOnSuccess() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        // auditState -1 leaves the button showing the apply text, which is checked below before
        // any click.
        server.reply("clubdetail", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"joinID\":\"12\",\"joinName\":\"江城钓友会\","
                + "\"addressName\":\"武汉\",\"memberNumber\":\"20\",\"clubDesc\":\"周末约钓\",\"auditState\":\"-1\"}}");
        FishingClubInfoActivity club = Robolectric.buildActivity(FishingClubInfoActivity.class,
                new Intent(context, FishingClubInfoActivity.class).putExtra("title", "江城钓友会").putExtra("joinID", "12"))
                .setup().get();
        await(() -> hasText(club.getWindow().getDecorView(), "周末约钓"));
        assertEquals("12", server.lastRequest("clubdetail").fields.get("joinID"));
        TextView apply = club.findViewById(R.id.tv_club_info_sure);
        assertEquals(context.getString(R.string.fishing_club_apply), apply.getText().toString());

        // A code 103 reply shows its msg and leaves the activity open, and the same button is then
        // clicked again.
        server.reply("addclubapplyjoin", "{\"code\":103,\"msg\":\"已申请过\"}");
        apply.performClick();
        await(() -> "已申请过".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(club.isFinishing());

        server.reply("addclubapplyjoin", "{\"code\":100,\"msg\":\"申请成功\"}");
        apply.performClick();
        // Success on code 100 finishes the activity; the request read afterwards carries the saved
        // userId as userID and the club's ID 12 as clubID.
        await(club::isFinishing);
        StubServer.Request sent = server.lastRequest("addclubapplyjoin");
        assertEquals("7", sent.fields.get("userID"));
        assertEquals("12", sent.fields.get("clubID"));
    }

    /**
     * Depth-first search for a TextView with exactly these characters; a matching view returns
     * before its children are checked, and a null view gives false.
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
