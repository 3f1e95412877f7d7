/*
 * Covers the fishing ground and brand detail screens, the draw-number list, notice media and the
 * merchant platform screens, all in Robolectric against a local `StubServer`. Setup stores no user
 * ID, so each test begins logged out; some tests store "7" midway to see a click switch from a
 * login prompt to a chat. Replies are written with single quotes and wrapped by `ok` into the
 * success envelope. Results are read from next-started intents, chat URIs, popups, dialogs and a
 * recursive text search of the view tree. `started` consumes the next started intent, so each
 * click must be followed by exactly one such read, in order.
 */
package fishing;

import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole2.activity.chat.ChatApplyGroupActivity;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.fish.FishNoticeListActivity;
import com.gardarel.diaodiaole2.activity.merchant.MerchantFishPlatformAddActivity;
import com.gardarel.diaodiaole2.activity.merchant.MerchantFishPlatformListActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterDrawNumbersActivity;
import com.gardarel.diaodiaole2.activity.user.UserLuckyPanActivity;
import com.gardarel.diaodiaole2.activity.user.UserMerchantRankIndexActivity;
import com.gardarel.diaodiaole.base.PictureBrowserActivity;

import java.util.ArrayList;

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
import testsupport.Lists;

/** Fishing: ground/brand chat and club bar, ground side entries, notice media, merchant platform popups. */
@RunWith(RobolectricTestRunner.class)
public class FishingScreensJobsTest {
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
    public void groundDetailChatsClubAndOpensLeaderboardDrawNumbersAndLottery() throws Exception {
        // `userJoinState` '1' should make the club button read the join-club label, and the
        // ground's owner ID '9' and group 'g5' become the chat targets.
        ok("secondfishingplatforminfo", "{'joinID':'5','joinName':'青山钓场','score':'4.5','minPrice':'20','maxPrice':'50','userJoinState':'1','userID':'9',"
                + "'nickName':'老板','groupID':'g5','groupName':'青山群','isOpenDrawNum':'1','isOpenLotteryDraw':'1',"
                + "'unPayCount':'0','lsFishingGoods':[],'lsFishingPlatform':[],'lsCard':[]}");
        FishGroundDetailsActivity ground = Robolectric.buildActivity(FishGroundDetailsActivity.class,
                new Intent(context, FishGroundDetailsActivity.class).putExtra("joinID", "5")).setup().get();
        // Waits until the ground data is loaded and the bottom bar exists, since both come after
        // the asynchronous reply.
        await(() -> ground.getPlatformInfo() != null && ground.findViewById(R.id.tv_fish_ground_details_bottom_club) != null);
        TextView club = ground.findViewById(R.id.tv_fish_ground_details_bottom_club);
        assertEquals(context.getString(R.string.fish_ground_join_club), club.getText().toString());
        // logged out: contact asks for login first
        ground.findViewById(R.id.tv_fish_ground_details_bottom_contact).performClick();
        // Logged out, the contact button routes to `LoginActivity` instead of a chat.
        started(ground, LoginActivity.class);
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        ground.findViewById(R.id.tv_fish_ground_details_bottom_contact).performClick();
        // Once a user ID is stored, the same button opens a private chat with the owner, ID "9".
        assertChat(shadowOf(ground).getNextStartedActivity(), "private", "9");
        club.performClick();
        // In the join state the club button opens the group application screen for group "g5"
        // rather than the group chat.
        assertEquals("g5", started(ground, ChatApplyGroupActivity.class).getStringExtra("groupID"));

        // The draw-number entry is visible because `isOpenDrawNum` is '1' in the reply.
        assertEquals(View.VISIBLE, ground.findViewById(R.id.iv_fish_ground_details_right_draw_num).getVisibility());
        ground.findViewById(R.id.iv_fish_ground_details_right_draw_num).performClick();
        // Each right-side entry passes the ground's `joinID` on to the screen it opens.
        assertEquals("5", started(ground, UserCenterDrawNumbersActivity.class).getStringExtra("joinID"));
        ground.findViewById(R.id.iv_fish_ground_details_right_leaderboard).performClick();
        assertEquals("5", started(ground, UserMerchantRankIndexActivity.class).getStringExtra("joinID"));
        ground.findViewById(R.id.iv_fish_ground_details_right_lottery).performClick();
        assertEquals("5", started(ground, UserLuckyPanActivity.class).getStringExtra("joinID"));
    }

    @Test
    public void drawNumbersOfSixteenUsersAreNotFetchedAgainAtTheEnd() throws Exception {
        StringBuilder users = new StringBuilder();
        // Builds 16 user objects, comma-separated from the second one on.
        for (int i = 1; i <= 16; i++) {
            users.append(i == 1 ? "" : ",").append("{'userID':'").append(i).append("','nickName':'钓手").append(i).append("'}");
        }
        ok("join/userdrawnum", "{'lsUser':[" + users + "]}");
        UserCenterDrawNumbersActivity numbers = Robolectric.buildActivity(UserCenterDrawNumbersActivity.class,
                new Intent(context, UserCenterDrawNumbersActivity.class).putExtra("joinID", "5")).setup().get();
        await(() -> numbers.getPageDataList().size() == 16);
        // Scrolling to the end of the list must not fetch a second page for these 16 users;
        // exactly one request to the endpoint is counted.
        Lists.restAtEnd(numbers.getPageListView());
        assertEquals(16, numbers.getPageDataList().size());
        assertEquals(1, server.requests().stream().filter(r -> r.endpoint.equals("join/userdrawnum")).count());
    }

    @Test
    public void brandDetailContactAndMemberClubOpenChats() throws Exception {
        // `userJoinState` '2' makes the club button show the joined label, and the button then
        // opens the group chat itself.
        ok("secondframinfo", "{'joinID':'8','joinName':'绿水渔庄','userJoinState':'2','userID':'9','nickName':'老板',"
                + "'groupID':'g8','groupName':'绿水群','lsFarmGoods':[],'lsFarmCamer':[]}");
        FishBrandDetailActivity brand = Robolectric.buildActivity(FishBrandDetailActivity.class,
                new Intent(context, FishBrandDetailActivity.class).putExtra("join_id", "8")).setup().get();
        // Waits for the joined label, which appears only after the brand reply is applied.
        await(() -> brand.findViewById(R.id.tv_fish_ground_details_bottom_club) != null
                && context.getString(R.string.fish_ground_club_joined).contentEquals(
                ((TextView) brand.findViewById(R.id.tv_fish_ground_details_bottom_club)).getText()));
        View club = brand.findViewById(R.id.tv_fish_ground_details_bottom_club);
        club.performClick();
        // Logged out, even the joined club button goes to login first.
        started(brand, LoginActivity.class);
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        club.performClick();
        // Logged in, the club opens the group conversation "g8" and contact opens the owner's
        // private chat.
        assertChat(shadowOf(brand).getNextStartedActivity(), "group", "g8");
        brand.findViewById(R.id.tv_fish_ground_details_bottom_contact).performClick();
        assertChat(shadowOf(brand).getNextStartedActivity(), "private", "9");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noticeMediaTapOpensTheBrowserWithTheVideoFirst() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        // The first notice has a video and two gallery images; the second has no media at all.
        ok("fishingnoticelist", "[{'noticeID':'31','noticeTitle':'周六放鱼','noticeType':'2','isSubscribe':'0',"
                + "'videoImg':'http://v/c.jpg','videoUrl':'http://v/a.mp4','lsNoticeGallery':[{'bigImg':'http://i/1.jpg',"
                + "'thumbImg':'http://i/1s.jpg','sourceImg':'http://i/1.jpg'},{'bigImg':'http://i/2.jpg','thumbImg':'http://i/2s.jpg',"
                + "'sourceImg':'http://i/2.jpg'}]},{'noticeID':'32','noticeTitle':'停业','noticeType':'1','isSubscribe':'1'}]");
        FishNoticeListActivity notices = Robolectric.buildActivity(FishNoticeListActivity.class).setup().get();
        await(() -> notices.getPageDataList().size() == 2);
        ListView list = notices.getPageListView();
        // Data rows start after any header views, so positions are offset by the header count.
        int first = list.getHeaderViewsCount();
        // a notice without media shows no grid
        assertEquals(View.GONE, list.getAdapter().getView(first + 1, null, list).findViewById(R.id.gv_item_notice).getVisibility());
        GridView grid = list.getAdapter().getView(first, null, list).findViewById(R.id.gv_item_notice);
        // Three cells: the video plus the two images.
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping cell 2 should open the browser at the same index, 2.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent browser = started(notices, PictureBrowserActivity.class);
        assertEquals(2, browser.getIntExtra("flag_image_position", -1));
        ArrayList<GalleryInfo> shown = (ArrayList<GalleryInfo>) browser.getSerializableExtra("flag_image_list");
        // The browser list is ordered as the grid: the video first with gallery type "2", then the
        // images, so index 2 holds the second image's large URL.
        assertEquals(3, shown.size());
        assertEquals("2", shown.get(0).getGalleryType());
        assertEquals("http://v/a.mp4", shown.get(0).getVideoUrl());
        assertEquals("http://i/2.jpg", shown.get(2).getBigImg());
    }

    @Test
    public void merchantPlatformMenuAddsWithTheClassTimeTypeAndDeletesAfterConfirm() throws Exception {
        // One platform class, ID '2' with time type '1'; the add and delete actions both act on
        // it.
        ok("fishingplatformclasslist", "[{'fishingPlatformClassID':'2','fishingPlatformClassName':'黑坑','platformTimeType':'1'}]");
        ok("secondfishingplatformlist", "[]");
        server.reply("delfishingplatforminfobyclass", "{\"code\":100,\"msg\":\"已删除\"}");
        MerchantFishPlatformListActivity list = Robolectric.buildActivity(MerchantFishPlatformListActivity.class,
                new Intent(context, MerchantFishPlatformListActivity.class).putExtra("joinID", "5")).setup().get();
        // Waits until the class name is drawn, so the menu actions have a class to act on.
        await(() -> server.lastRequest("fishingplatformclasslist") != null && find(list.getWindow().getDecorView(), "黑坑"));
        list.getTopViewManager().getMoreTextView().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_fish_platform_add).performClick();
        // Choosing add closes the menu and starts the add screen for a result, carrying the
        // class's time type and the `joinID`.
        assertFalse(menu.isShowing());
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(MerchantFishPlatformAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("platformTimeType"));
        assertEquals("5", add.getStringExtra("joinID"));

        list.getTopViewManager().getMoreTextView().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_fish_platform_delete).performClick();
        // Cancel in the confirm dialog sends no delete request.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.cancel));
        assertNull(server.lastRequest("delfishingplatforminfobyclass"));
        list.getTopViewManager().getMoreTextView().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_fish_platform_delete).performClick();
        // Confirming deletes by class ID, and the reply's `msg` is shown as a toast.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(R.string.sure));
        await(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", server.lastRequest("delfishingplatforminfobyclass").fields.get("fishingPlatformClassID"));
    }

    @Test
    public void additionalConditionNeedsTextThenBecomesAChip() throws Exception {
        // The explanation text is shown on the add screen, so waiting for it marks the initial
        // load as done.
        ok("explainsetting", "{'explainContent':'Seat rules'}");
        MerchantFishPlatformAddActivity add = Robolectric.buildActivity(MerchantFishPlatformAddActivity.class,
                new Intent(context, MerchantFishPlatformAddActivity.class).putExtra("joinID", "5").putExtra("isEdit", false)
                        .putExtra("platformTimeType", "2")).setup().get();
        await(() -> find(add.getWindow().getDecorView(), "Seat rules"));
        ViewGroup chips = add.findViewById(R.id.view_fishingpf_additional_conditions);
        // The chip count is remembered so the test checks one chip was added rather than an exact
        // total.
        int before = chips.getChildCount();
        add.findViewById(R.id.iv_fishingpf_additional_conditions_add).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText input = window.getContentView().findViewById(R.id.et_additional_conditions_content);
        // Whitespace only is refused: a toast appears and the popup stays open.
        input.setText("   ");
        window.getContentView().findViewById(R.id.tv_sure_to_bet_sure).performClick();
        assertEquals(context.getString(R.string.fish_additional_conditions_input), ShadowToast.getTextOfLatestToast());
        assertTrue(window.isShowing());
        // Padded text is accepted; `find` matches whole text exactly, so the chip holding "带饵"
        // shows the text trimmed.
        input.setText(" 带饵 ");
        window.getContentView().findViewById(R.id.tv_sure_to_bet_sure).performClick();
        assertFalse(window.isShowing());
        assertEquals(before + 1, chips.getChildCount());
        assertTrue(find(chips, "带饵"));
    }

    /**
     * A chat intent must carry a URI with scheme "rong", path "/conversation/" plus the type, and
     * a `targetId` query parameter.
     */
    private static void assertChat(Intent chat, String type, String target) {
        Uri uri = chat.getData();
        assertEquals("rong", uri.getScheme());
        assertEquals("/conversation/" + type, uri.getPath());
        assertEquals(target, uri.getQueryParameter("targetId"));
    }

    private static boolean find(View v, String text) {
        return findView(v, text) != null;
    }

    /**
     * Depth-first search that returns the first `TextView` in child order whose whole text equals
     * the given string, or null when none does.
     */
    private static View findView(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findView(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the view with that text and then runs queued main-looper work, so a dialog button's
     * effects happen before the next assertion.
     */
    private static void clickText(View root, String text) {
        findView(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ok(String endpoint, String result) throws Exception {
        // Wraps a result in the success envelope and turns every single quote into a double quote.
        // For example, `ok("x", "[]")` registers {"code":100,"msg":"ok","result":[]}. A single
        // quote therefore cannot be used inside a value.
        server.reply(endpoint, ("{'code':100,'msg':'ok','result':" + result + "}").replace('\'', '"'));
    }

    /**
     * Takes the next started intent off the activity's queue and asserts its target class, so a
     * second call reads the following start.
     */
    private static Intent started(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }
}
