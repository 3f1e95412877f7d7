/*
 * Exercises four live features under Robolectric: the start-live form inside IndexRecordActivity,
 * gift banners in the anchor room, connecting a fishing-spot stream, the member-count popup with
 * its rank and member pages, and the live income list. Shared setup stores user id "1001" and
 * grants camera, audio, storage and location permissions before every test. The anchor-room tests
 * first call openAnchorRoom, which registers the push and record replies and waits until the room
 * holds record id "88". Replies are built with ok(). The helpers await and findList come from
 * LiveApplyAndClassTest, and findText comes from testsupport.Views.
 */
package com.gardarel.diaodiaole.live;

import static testsupport.Views.findText;
import static com.gardarel.diaodiaole.live.LiveApplyAndClassTest.await;
import static com.gardarel.diaodiaole.live.LiveApplyAndClassTest.findList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.fishing.FishingLiveSpotSelectActivity;
import com.gardarel.diaodiaole.activity.user.UserLiveIncomeActivity;
import com.gardarel.diaodiaole.activity.user.UserLiveIncomeDetailsActivity;
import com.gardarel.diaodiaole.fragment.IndexRecordActivity;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoomImpl2;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAnchorCameraActivity;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import stubserver.StubServer;

/** Live jobs: start-live form, anchor room gifts/PK/rank popup, live income list. */
@RunWith(RobolectricTestRunner.class)
public class LiveFinalJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.newFolder("server"));
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // The income test passes no extras, yet it expects this stored id as user_id in its
        // request.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        // Location permissions are granted too, because the start-live test waits for an address
        // to appear on the form.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    /** Replies code 100 with the given result; JSON written with ' for ". */
    private void ok(String endpoint, String result) throws Exception {
        // For example, ok("pushurl", "{'pushUrl':'x'}") registers
        // {"code":100,"msg":"ok","result":{"pushUrl":"x"}}. Every apostrophe becomes a double
        // quote, so result text cannot contain a literal apostrophe.
        server.reply(endpoint, "{'code':100,'msg':'ok','result':" .replace('\'', '"') + result.replace('\'', '"') + "}");
    }

    private static String text(Activity activity, int id) {
        // Throws a ClassCastException if the view is not a TextView, and a NullPointerException if
        // the id is not found in the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startLiveFormNeedsCoverThenHandsTheRoomToPrepare() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.isAnchor, "1");
        // The cover file stays empty; only its file URI is handed back to the form.
        File cover = data.newFile("cover.jpg");
        // As MainActivity opens the record screen; the anchor picks the live tab.
        FragmentActivity record = Robolectric.buildActivity(IndexRecordActivity.class, new Intent(context, IndexRecordActivity.class)
                .putExtra("videoTime", "15").putExtra("videoSize", "10240").putExtra("isTakeGoods", "0").putExtra("isHaveFishOrder", "0")).setup().get();
        record.findViewById(R.id.tv_live).performClick();
        // The live form views are null until the live tab is created, so the condition checks for
        // the view before reading its address text.
        await(() -> record.findViewById(R.id.tv_live_open_address) != null && text(record, R.id.tv_live_open_address).contains("北京"));
        assertEquals("北京市 北京市", text(record, R.id.tv_live_open_address));
        // No cover yet: a hint, no room.
        record.findViewById(R.id.tv_live_open_next).performClick();
        // The toast shows that the form stopped at the cover check; no prepare fragment is added
        // at this point.
        assertEquals(context.getString(R.string.live_empty_cover), ShadowToast.getTextOfLatestToast());

        record.findViewById(R.id.iv_live_open_cover).performClick();
        // The picker started by the cover click is never run; its result is delivered directly,
        // with the cover's file URI as data.
        shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        record.findViewById(R.id.ll_live_open_class).performClick();
        // The category picker is answered with the same classID and className extras that
        // LiveClassListActivity returns in LiveApplyAndClassTest.
        shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("classID", "2").putExtra("className", "黑坑"));
        assertEquals("黑坑", text(record, R.id.tv_live_open_class));
        ((EditText) record.findViewById(R.id.et_live_open_title)).setText(" 水库夜钓 ");
        record.findViewById(R.id.tv_live_open_next).performClick();
        // Once the prepare fragment has been added, there is more than one fragment, and the last
        // one in the list is taken as the newest.
        await(() -> record.getSupportFragmentManager().getFragments().size() > 1);
        Fragment prepare = record.getSupportFragmentManager().getFragments().get(record.getSupportFragmentManager().getFragments().size() - 1);
        assertEquals("AnchorPrepareFragment", prepare.getClass().getSimpleName());
        Bundle args = prepare.getArguments();
        assertTrue(args.getString("cover_pic").endsWith("cover.jpg"));
        assertEquals("水库夜钓", args.getString("room_title"));
        assertEquals("北京市 北京市", args.getString("user_location"));
        assertEquals("39.908823", args.getString("lat"));
        assertEquals("2", args.getString("live_class_id"));
        assertEquals("0", args.getString("live_is_connect"));
    }

    @Test
    public void leavingTheLiveTabTakesItsFormOffTheScreen() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.isAnchor, "1");
        FragmentActivity record = Robolectric.buildActivity(IndexRecordActivity.class, new Intent(context, IndexRecordActivity.class)
                .putExtra("videoTime", "15").putExtra("videoSize", "10240").putExtra("isTakeGoods", "0").putExtra("isHaveFishOrder", "0")).setup().get();
        record.findViewById(R.id.tv_live).performClick();
        // isShown is true only when the view and all its ancestors are visible and attached.
        await(() -> record.findViewById(R.id.tv_live_open_next) != null && record.findViewById(R.id.tv_live_open_next).isShown());
        // Switching to the video tab must take the live form off the screen.
        record.findViewById(R.id.tv_video).performClick();
        await(() -> !record.findViewById(R.id.tv_live_open_next).isShown());
        assertTrue(!record.findViewById(R.id.tv_live_open_next).isShown());
    }

    /** The anchor room as AnchorPrepareFragment opens it, once its record is registered. */
    private TCLiveAnchorCameraActivity openAnchorRoom() throws Exception {
        // The replies are registered before the room is built, because the push and registration
        // requests may start during setup().
        ok("pushurl", "{'pushUrl':'rtmp://push.example/live/room88'}");
        ok("addliverecordinfo", "{'liveRecordId':'88','pkUrl':''}");
        Intent intent = new Intent(context, TCLiveAnchorCameraActivity.class).putExtra("user_id", "1001").putExtra("user_nick", "老张")
                .putExtra("user_headpic", "").putExtra("user_account_id", "A1001").putExtra("user_location", "杭州").putExtra("lat", "30.2")
                .putExtra("lng", "120.1").putExtra("room_title", "水库夜钓").putExtra("cover_pic", data.newFile("c.jpg").getPath())
                .putExtra("live_class_id", "3").putExtra("live_is_connect", "0").putExtra("goods_id", "0");
        TCLiveAnchorCameraActivity room = Robolectric.buildActivity(TCLiveAnchorCameraActivity.class, intent).setup().get();
        // If the wait times out the room is returned anyway, and the caller's assertions show the
        // failure.
        await(() -> "88".equals(ReflectionHelpers.getField(room, "liveRecordId")));
        return room;
    }

    @Test
    public void viewersGiftsShowAsOneBannerWithACount() throws Exception {
        TCLiveAnchorCameraActivity room = openAnchorRoom();
        // A viewer (a second client of the live-room service) joins room88 and sends gifts (cmd 11).
        MLVBLiveRoom viewer = ReflectionHelpers.callConstructor(MLVBLiveRoom.class);
        viewer.setSelfProfile("送礼钓友", "");
        // The room id and URL match the push URL that openAnchorRoom gave the anchor.
        viewer.hhEnterRoom("room88", "rtmp://push.example/live/room88", null, null);
        String gift = "{'giftID':'5','giftName':'鱼竿','giftImg':'','giftGIF':''}".replace('\'', '"');
        viewer.sendRoomCustomMsg("x", gift, null); // unknown command: ignored
        viewer.sendRoomCustomMsg("11", gift, null);
        viewer.sendRoomCustomMsg("11", gift, null);
        // The two command-11 gifts are merged into a single banner that shows "x2", and the "x"
        // message adds nothing to it.
        ViewGroup banners = room.findViewById(R.id.ll_msg_gift);
        await(() -> findText(banners, "x2") != null);
        assertEquals(1, banners.getChildCount());
        assertNotNull(findText(banners, "送礼钓友"));
        // The banner text is built from the live_gift_send_format string with the gift's name
        // filled in.
        assertNotNull(findText(banners, context.getString(R.string.live_gift_send_format, "鱼竿")));
    }

    @Test
    public void anchorConnectsAFishingSpotStreamAndDropsIt() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.isFish, "1");
        ok("bindorunbindconnetlive", "{'floatLiveUrl':'rtmp://spot.example/live/spot7'}");
        TCLiveAnchorCameraActivity room = openAnchorRoom();
        View connect = room.findViewById(R.id.layout_connect);
        // No spot picked (cancelled): nothing is sent.
        connect.performClick();
        Intent pick = shadowOf(room).getNextStartedActivity();
        assertEquals(FishingLiveSpotSelectActivity.class.getName(), pick.getComponent().getClassName());
        // A cancelled pick delivers null data, and the assertion below shows that no bind request
        // followed.
        shadowOf(room).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(server.lastRequest("bindorunbindconnetlive"));

        connect.performClick();
        // The spot picker's result is delivered with fishingPlatformID "7", which is sent in the
        // bind request.
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("fishingPlatformID", "7"));
        View spotView = room.findViewById(R.id.anchor_video_bottom);
        await(() -> spotView.getVisibility() == View.VISIBLE);
        StubServer.Request bind = server.lastRequest("bindorunbindconnetlive");
        assertEquals("88", bind.fields.get("liveRecordID"));
        assertEquals("7", bind.fields.get("fishingPlatformID"));
        // mark "1" goes with the bind; the unbinding click below sends "2".
        assertEquals("1", bind.fields.get("mark"));
        // After a successful bind, the spot stream from the floatLiveUrl reply plays on the Impl2
        // shared instance.
        assertTrue(MLVBLiveRoomImpl2.sharedInstance(room).isPlaying());
        // In PK mode the same button unbinds and the spot stream stops.
        ok("bindorunbindconnetlive", "{}");
        connect.performClick();
        await(() -> spotView.getVisibility() == View.GONE);
        assertEquals("2", server.lastRequest("bindorunbindconnetlive").fields.get("mark"));
        assertEquals(View.GONE, spotView.getVisibility());
    }

    @Test
    public void anchorMemberCountOpensRankAndMembersOfThisLive() throws Exception {
        server.reply("rewardrecordlist", StubServer.NO_DATA); // no gifts yet: the rank stays empty
        ok("livememberlist", "{'onlineNum':'1','liveMemberList':[{'userID':'3002','nickName':'围观钓友','headImg':''}]}");
        TCLiveAnchorCameraActivity room = openAnchorRoom();
        room.findViewById(R.id.tv_live_title_count).performClick();
        // The popup is kept in the private field moreMenuPopup, so it is read by reflection.
        PopupWindow popup = ReflectionHelpers.getField(room, "moreMenuPopup");
        assertTrue(popup.isShowing());
        ViewPager pager = popup.getContentView().findViewById(R.id.vp_live_room_member);
        // Page 0 of the pager is the rank list and page 1 is the member list.
        Fragment rank = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        Fragment members = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // The two pages load independently, so the wait covers both the rank request and the
        // member row.
        await(() -> server.lastRequest("rewardrecordlist") != null && findText(members.getView(), "围观钓友") != null);
        // Both requests carry the room's record id, "88", under different field names.
        assertEquals("88", server.lastRequest("rewardrecordlist").fields.get("key_id"));
        assertEquals("88", server.lastRequest("livememberlist").fields.get("live_record_id"));
        assertNull(findText(rank.getView(), "围观钓友"));
        assertNotNull(findText(members.getView(), "围观钓友"));
    }

    @Test
    public void liveIncomeListShowsTotalAndOpensARecordsDetails() throws Exception {
        ok("liveprofitlist", "{'totalProfit':'100.5','liveRecordList':[{'liveRecordID':'301','startTime':'2026-12-01 20:00',"
                + "'openTime':'02:10:00','rewardAmount':'88','fishCoin':'abc'}]}");
        Activity income = Robolectric.buildActivity(UserLiveIncomeActivity.class).setup().get(); // wallet gives no extras
        ListView list = findList(income.getWindow().getDecorView());
        // A count larger than the header count means at least one data row has been bound.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("1001", server.lastRequest("liveprofitlist").fields.get("user_id"));
        // The total "100.5" from the reply is shown with two decimals.
        assertEquals("100.50", text(income, R.id.tv_live_income_amount));
        assertNotNull(findText(list, "02:10:00"));
        // The reward "88" is shown as "88.00".
        assertNotNull(findText(list, "88.00"));
        assertNotNull(findText(list, "0.00")); // an unreadable coin amount shows as 0.00
        // The first data row sits right after the headers, so its position equals the header
        // count.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent details = shadowOf(income).getNextStartedActivity();
        assertEquals(UserLiveIncomeDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The clicked record reaches the details screen as the serializable "model" extra.
        assertEquals("301", ((LiveRecordInfo) details.getSerializableExtra("model")).getLiveRecordID());
    }

}
