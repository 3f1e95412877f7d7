/*
 * Robolectric tests for what a viewer does inside an audience room: like, follow, apply to a club,
 * share and report. Each test registers its replies on a fresh StubServer, opens the room for
 * record 301 by host 2001 with club id 9 through openRoom, then taps views and checks the request
 * fields and the room's state. That state is read by name through ReflectionHelpers from private
 * room fields (liveRecords and the club, share and report popups). ok builds a code 100 reply from
 * single-quoted JSON, and count tallies how many requests reached one endpoint.
 */
package com.gardarel.diaodiaole.live;

import static com.gardarel.diaodiaole.live.LiveApplyAndClassTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;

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

import java.util.List;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import stubserver.StubServer;

/** The viewer's own acts in a live room: like, follow, club apply, share, report. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewerJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.nickName, "钓友");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    private void ok(String endpoint, String result) throws Exception {
        // Swaps every single quote for a double quote in both the envelope and the result, so
        // ok("x", "{'a':'1'}") registers {"code":100,"msg":"ok","result":{"a":"1"}}. A single
        // quote inside a value is swapped too.
        server.reply(endpoint, "{'code':100,'msg':'ok','result':".replace('\'', '"') + result.replace('\'', '"') + "}");
    }

    /** A shared record opens the room as the share/goods callers do (mark -1, "model"). */
    private TCLiveAudiencePlayActivity openRoom() throws Exception {
        LiveRecordInfo record = new LiveRecordInfo();
        record.setLiveRecordID("301");
        record.setUserID("2001");
        record.setNickName("老张钓鱼");
        record.setRoomNum("room301");
        record.setLiveUrl("rtmp://live.example/live/room301");
        // Join id 9 is what the club popup later sends as joinID and the club application sends as
        // clubID.
        record.setJoinID("9");
        Intent intent = new Intent(context, TCLiveAudiencePlayActivity.class).putExtra("mark", -1).putExtra("model", record);
        TCLiveAudiencePlayActivity room = Robolectric.buildActivity(TCLiveAudiencePlayActivity.class, intent).setup().get();
        // Waits until the room has sent its entry request before handing it to the test.
        await(() -> server.lastRequest("inoroutliveroom") != null);
        return room;
    }

    /**
     * Counts across every request the server has received in this test, not only the last one.
     */
    private static long count(StubServer server, String endpoint) {
        return server.requests().stream().filter(r -> endpoint.equals(r.endpoint)).count();
    }

    @Test
    public void likeIsSentOnceAndASecondTapSendsNothing() throws Exception {
        ok("livepraiserecordadd", "{}");
        TCLiveAudiencePlayActivity room = openRoom();
        // The room keeps its records in this list, and index 0 is the record the room was opened
        // with.
        List<LiveRecordInfo> records = ReflectionHelpers.getField(room, "liveRecords");
        room.findViewById(R.id.iv_live_praise).performClick();
        // The like is done once the room marks the record as praised with "1".
        await(() -> "1".equals(records.get(0).getIsPraised()));
        StubServer.Request sent = server.lastRequest("livepraiserecordadd");
        assertEquals("1001", sent.fields.get("user_id"));
        assertEquals("301", sent.fields.get("live_record_id"));
        // The record was built with no praise number, and after the like the room shows it as 1.
        assertEquals("1", records.get(0).getPraiseNum());
        room.findViewById(R.id.iv_live_praise).performClick();
        // Idling the looper and sleeping 300 ms gives any request from the second tap time to
        // reach the server before the count. A count of 1 shows the second tap sent nothing.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertEquals(1, count(server, "livepraiserecordadd"));
    }

    @Test
    public void followFailureKeepsTitleThenSuccessShowsFollowed() throws Exception {
        TCLiveAudiencePlayActivity room = openRoom();
        TextView follow = room.findViewById(R.id.tv_live_title_follow);
        assertEquals("关注", follow.getText().toString());
        // Registered only after the room has opened, so the first tap on follow gets this failed
        // reply.
        server.reply("edituserisuse", "{\"code\":101,\"msg\":\"操作失败\"}");
        follow.performClick();
        await(() -> ShadowToast.showedToast("操作失败"));
        assertEquals("关注", follow.getText().toString());

        // Re-registering edituserisuse with a success reply before the second tap turns the title
        // into "已关注".
        ok("edituserisuse", "{'relationType':'1'}");
        follow.performClick();
        await(() -> "已关注".equals(follow.getText().toString()));
        StubServer.Request sent = server.lastRequest("edituserisuse");
        // aUserID is the viewer 1001, pUserID the host 2001, and mark "1" asks to follow.
        assertEquals("1001", sent.fields.get("aUserID"));
        assertEquals("2001", sent.fields.get("pUserID"));
        assertEquals("1", sent.fields.get("mark"));
    }

    @Test
    public void clubCloseSendsNothingThenApplySendsTheJoin() throws Exception {
        // The club strip turns visible after the livejoininfo reply, which is why the test waits
        // for that before tapping it.
        ok("livejoininfo", "{'clubName':'夜钓俱乐部','joinID':'9'}");
        ok("clubinfo", "{'joinID':'9','joinName':'夜钓俱乐部','clubDesc':'一起夜钓','isJoin':'0'}");
        server.reply("addclubapplyjoin", "{\"code\":100,\"msg\":\"申请已提交\",\"result\":{}}");
        TCLiveAudiencePlayActivity room = openRoom();
        View club = room.findViewById(R.id.ll_live_title_club);
        await(() -> club.getVisibility() == View.VISIBLE);
        club.performClick();
        // The club popup is only created after the tap, so the test polls until the field is no
        // longer null.
        await(() -> ReflectionHelpers.getField(room, "clubPopup") != null);
        PopupWindow popup = ReflectionHelpers.getField(room, "clubPopup");
        assertTrue(popup.isShowing());
        assertEquals("9", server.lastRequest("clubinfo").fields.get("joinID"));
        popup.getContentView().findViewById(R.id.iv_club_close).performClick();
        assertFalse(popup.isShowing());
        // Closing the popup sends no application request.
        assertNull(server.lastRequest("addclubapplyjoin"));

        club.performClick();
        // The test keeps the reference from the first opening, so it expects the room to show that
        // same PopupWindow again.
        await(popup::isShowing);
        assertEquals("夜钓俱乐部", ((TextView) popup.getContentView().findViewById(R.id.tv_club_name)).getText().toString());
        popup.getContentView().findViewById(R.id.tv_club_apply).performClick();
        await(() -> ShadowToast.showedToast("申请已提交"));
        StubServer.Request sent = server.lastRequest("addclubapplyjoin");
        assertEquals("1001", sent.fields.get("userID"));
        // The application is sent for user 1001 and club 9 from the record's join id.
        assertEquals("9", sent.fields.get("clubID"));
    }

    @Test
    public void shareClosedShowsNothingThenQqCopiesTheRoomCode() throws Exception {
        TCLiveAudiencePlayActivity room = openRoom();
        room.findViewById(R.id.iv_live_share).performClick();
        PopupWindow types = ReflectionHelpers.getField(room, "shareTypePopup");
        assertTrue(types.isShowing());
        types.getContentView().findViewById(R.id.iv_share_close).performClick();
        assertFalse(types.isShowing());
        // Closing the share type popup creates no share info popup, so that field stays null.
        assertNull(ReflectionHelpers.getField(room, "shareInfoPopup"));

        room.findViewById(R.id.iv_live_share).performClick();
        // The type popup from the first opening is reused, and choosing QQ builds the share info
        // popup.
        types.getContentView().findViewById(R.id.tv_share_qq).performClick();
        PopupWindow share = ReflectionHelpers.getField(room, "shareInfoPopup");
        assertTrue(share.isShowing());
        String text = ((TextView) share.getContentView().findViewById(R.id.tv_share_content)).getText().toString();
        // The share text names the host, 老张钓鱼, and holds a "##" marker.
        assertTrue(text, text.contains("老张钓鱼") && text.contains("##"));
        TextView sure = share.getContentView().findViewById(R.id.tv_share_sure);
        assertEquals(context.getString(R.string.live_share_type_qq), sure.getText().toString());
        sure.performClick();
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The sure button copies exactly the shown share text to the clipboard as its first clip
        // item.
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void reportNeedsAReasonThenIsSentForThisLive() throws Exception {
        server.reply("videoreport", "{\"code\":100,\"msg\":\"举报成功\"}");
        TCLiveAudiencePlayActivity room = openRoom();
        // The more menu is what makes the report entry visible.
        room.findViewById(R.id.iv_live_more).performClick();
        View report = room.findViewById(R.id.tv_live_report);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        PopupWindow popup = ReflectionHelpers.getField(room, "reportPopup");
        assertTrue(popup.isShowing());
        View panel = popup.getContentView();
        panel.findViewById(R.id.tv_report_sure).performClick();
        // With no reason typed, the tap only toasts and no videoreport request is made.
        assertEquals(context.getString(R.string.please_input_report_reason), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("videoreport"));

        ((EditText) panel.findViewById(R.id.et_report_reason)).setText("画面违规");
        // Choosing this radio button yields report_class "2" in the request.
        panel.findViewById(R.id.rb_user_video_button2).performClick();
        panel.findViewById(R.id.tv_report_sure).performClick();
        // The report popup closes once the request has been sent.
        await(() -> !popup.isShowing());
        StubServer.Request sent = server.lastRequest("videoreport");
        assertEquals("1001", sent.fields.get("user_id"));
        assertEquals("301", sent.fields.get("video_id"));
        assertEquals("2", sent.fields.get("report_type"));
        assertEquals("画面违规", sent.fields.get("repoty_content"));
        assertEquals("2", sent.fields.get("report_class"));
        // The room's other requests may toast after it, so the reply's toast is looked for among all.
        await(() -> ShadowToast.showedToast("举报成功"));
    }
}
