/*
 * Robolectric tests that drive the video screens against a local StubServer. Each test scripts
 * JSON replies per endpoint, builds activities or fragments, clicks views, and uses await to wait
 * for asynchronous loads. It then checks popups, started intents, toasts, the clipboard and the
 * fields of the last request the server received for an endpoint. The setup and teardown methods
 * bracket every test with a fresh server whose address is published through the app.baseUrl system
 * property, and openVideo is the shared way to reach a loaded video detail page. Many checks read
 * private fields by name through ReflectionHelpers, so renaming those fields in the app breaks
 * these tests.
 */
package com.gardarel.diaodiaole.video;

import static testsupport.Views.findText;
import static testsupport.Wait.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.video.VideoEditActivity;
import com.gardarel.diaodiaole2.activity.theme.ThemeInfoActivity;
import com.gardarel.diaodiaole2.activity.theme.ThemeVideoListActivity;
import com.gardarel.diaodiaole2.activity.video.*;
import com.zenvirix.modules.tencentxiaoshipin.activity.TCVideoPreviewActivity;

import java.io.File;
import java.time.Duration;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import app.user.fragment.UserGalleryFragment;
import app.user.fragment.UserVideoFragment;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Share, preview, post report, photo-post praise, profile grids, video goods, theme rows, topic picker. */
@RunWith(RobolectricTestRunner.class)
public class VideoFinalJobsTest {
    /**
     * Per-test scratch directory: its root holds the stub server's files, and the publish test
     * creates its recording file in it; JUnit deletes it after each test.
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

    /**
     * Lets replies be written with single quotes inside Java strings: every ' becomes ", so
     * {'code':100} is served as {"code":100}. A reply therefore cannot contain a literal
     * apostrophe.
     */
    private void reply(String endpoint, String json) throws Exception {
        server.reply(endpoint, json.replace('\'', '"'));
    }

    /**
     * Clearing the property keeps a later test from inheriting the address of a server that has
     * already stopped.
     */
    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    /**
     * Opens the detail page of video 7 with the given owner, video URL and recommended goods id
     * ("0" where a test wants no goods). The comment list is answered with NO_DATA so that the
     * comment fragment loads empty. It returns only once the private videoInfo field is set,
     * meaning the detail reply has been parsed. addTime 2020-05-01 is what the report test waits
     * for.
     */
    private VideoInfoActivity openVideo(String owner, String url, String goodsId) throws Exception {
        reply("videoinfo", "{'code':100,'msg':'ok','result':{'videoID':'7','userID':'" + owner + "',"
                + "'nickName':'老张','videoTitle':'夜钓','commentCount':'0','praiseNum':'3','isPraise':'0',"
                + "'themeID':'0','videoImg':'','videlUrl':'" + url + "','auditState':'2','addTime':'2020-05-01',"
                + "'accountID':'u2001','videoSize':'2048','recommendGoodsID':'" + goodsId + "'}}");
        reply("videocommentlist", StubServer.NO_DATA);
        VideoInfoActivity info = Robolectric.buildActivity(VideoInfoActivity.class,
                new Intent(context, VideoInfoActivity.class).putExtra("videoID", "7")).setup().get();
        await(() -> ReflectionHelpers.getField(info, "videoInfo") != null);
        return info;
    }

    @Test
    public void videoShareGoesFromThePanelToThePasswordShare() throws Exception {
        // Viewer 1001 looks at a video owned by 2001, so the share runs as another user's video.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        VideoInfoActivity info = openVideo("2001", server.baseUrl() + "v/7.mp4", "0");
        info.findViewById(R.id.iv_video_info_share).performClick();
        // The panel and the password form are looked up once and reused after the second share
        // click, so the test relies on the activity reusing these popups instead of building new
        // ones.
        PopupWindow panel = (PopupWindow) ReflectionHelpers.getField(info, "shareDialog");
        panel.getContentView().findViewById(R.id.tv_share_qq).performClick();
        assertFalse(panel.isShowing());
        PopupWindow pwd = (PopupWindow) ReflectionHelpers.getField(info, "videoShareDialog");
        assertTrue(pwd.isShowing());
        View form = pwd.getContentView();
        String text = ((TextView) form.findViewById(R.id.tv_share_content)).getText().toString();
        // The shown share text must contain "##", and the same full string is what has to reach
        // the clipboard later.
        assertTrue(text, text.contains("##"));
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Cancel: closed, nothing copied.
        form.findViewById(R.id.tv_share_cancel).performClick();
        assertFalse(pwd.isShowing());
        // Cancel must close the form without copying anything.
        assertFalse(clip.hasPrimaryClip());
        info.findViewById(R.id.iv_video_info_share).performClick();
        panel.getContentView().findViewById(R.id.tv_share_qq).performClick();
        // Second round: open the panel again, choose the same target, then confirm.
        form.findViewById(R.id.tv_share_sure).performClick();
        assertFalse(pwd.isShowing());
        // Confirming copies exactly the text the form displayed.
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The friend who pastes it opens the app: the main screen reads the password and shows the video's card.
        reply("videoshareinfo", "{'code':100,'msg':'ok','result':{'videoID':'7','nickName':'老张','shareUserName':'钓友小王'}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Focus is delivered by hand and the main looper is advanced 600 ms, so work the main
        // screen schedules for focus within that time gets to run before the wait.
        main.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> ReflectionHelpers.getField(main, "videoShareDialog") != null);
        // The id sent to videoshareinfo must be 7, the video the copied text was made from.
        assertEquals("7", server.lastRequest("videoshareinfo").fields.get("video_id"));
        assertTrue(((PopupWindow) ReflectionHelpers.getField(main, "videoShareDialog")).isShowing());
    }

    @Test
    public void commentHeaderReportNeedsLoginAndAReason() throws Exception {
        VideoInfoActivity info = openVideo("2001", "", "0");
        Fragment comments = info.getSupportFragmentManager().findFragmentById(R.id.fragment_video_comment);
        TextView report = (TextView) ReflectionHelpers.getField(comments, "timeReportText");
        // The header text starts with the addTime from openVideo's reply only after the fragment
        // has bound the detail, so clicking earlier would test an unbound view.
        await(() -> report.getText().toString().startsWith("2020-05-01"));
        report.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        reply("videoreport", "{'code':100,'msg':'举报成功'}");
        report.performClick();
        PopupWindow popup = (PopupWindow) ReflectionHelpers.getField(comments, "reportPopup");
        View form = popup.getContentView();
        // Submitting with no reason must give the please-input toast.
        form.findViewById(R.id.tv_report_sure).performClick();
        assertEquals(context.getString(R.string.please_input_report_reason), ShadowToast.getTextOfLatestToast());
        // Choosing the second radio button must be sent as report_class "1"; the content field is
        // read under its name "repoty_content" as the request carries it.
        form.findViewById(R.id.rb_user_video_button2).performClick();
        ((EditText) form.findViewById(R.id.et_report_reason)).setText("广告");
        form.findViewById(R.id.tv_report_sure).performClick();
        // The popup closes only after the report succeeds, so the wait also gives the request time
        // to reach the server.
        await(() -> !popup.isShowing());
        StubServer.Request sent = server.lastRequest("videoreport");
        assertEquals("7", sent.fields.get("video_id"));
        assertEquals("广告", sent.fields.get("repoty_content"));
        assertEquals("1", sent.fields.get("report_class"));
    }

    @Test
    public void photoPostPraiseWhileLoggedIn() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        reply("uservideolist", "{'code':100,'msg':'ok','result':[{'videoID':'8','userID':'2001',"
                + "'videoTitle':'路亚','themeID':'0','joinType':'0','auditState':'2','praiseNum':'2','isPraise':'0','recommendGoodsID':'0'}]}");
        VideoUserGalleryListActivity list = Robolectric.buildActivity(VideoUserGalleryListActivity.class,
                new Intent(context, VideoUserGalleryListActivity.class).putExtra("friendID", "2001")).setup().get();
        await(() -> list.getPageDataList().size() == 1);
        ListView view = list.getPageListView();
        // The row view is built directly through the adapter at the first data position, after any
        // header rows, and this one view is clicked for both attempts.
        TextView praise = view.getAdapter().getView(view.getHeaderViewsCount(), null, view).findViewById(R.id.tv_video_praise_count);
        // Refused by the server: its message, still unpraised.
        reply("praiserecordadd", "{'code':103,'msg':'操作太频繁'}");
        praise.performClick();
        await(() -> "操作太频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(praise.isSelected());
        // On success the count from praiseNumber in the reply (2 to 3) must be written back into
        // the list's data item.
        reply("praiserecordadd", "{'code':100,'msg':'ok','result':{'isPraise':'1','praiseNumber':'3'}}");
        praise.performClick();
        await(praise::isSelected);
        assertEquals("8", server.lastRequest("praiserecordadd").fields.get("video_id"));
        assertEquals("3", list.getPageDataList().get(0).getPraiseNum());
    }

    @Test
    public void profileGridsOpenTheUsersVideosAndPhotoPosts() throws Exception {
        reply("uservideolist", "{'code':100,'msg':'ok','result':[{'videoID':'7','auditState':'1','videoImg':''},"
                + "{'videoID':'8','auditState':'2','videoImg':''}]}");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment[] grids = {UserVideoFragment.newInstance("2001"), UserGalleryFragment.newInstance("2001")};
        Class<?>[] feeds = {VideoUserVideoListActivity.class, VideoUserGalleryListActivity.class};
        int[] taps = {R.id.iv_video_thumb, R.id.iv_video_gallery};
        // Pass 0 uses the video grid and expects mark "1" and the video feed; pass 1 uses the
        // photo-post grid and expects mark "2" and the gallery feed.
        for (int i = 0; i < 2; i++) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, grids[i]).commitNow();
            RecyclerView grid = (RecyclerView) ReflectionHelpers.getField(grids[i], "recyclerView");
            await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
            assertEquals(String.valueOf(i + 1), server.lastRequest("uservideolist").fields.get("mark"));
            // A holder is created and bound by hand at position 1 so that the tap does not depend
            // on the grid having laid out any rows.
            RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(cell, 1);
            cell.itemView.findViewById(taps[i]).performClick();
            Intent feed = shadowOf(host).getNextStartedActivity();
            assertEquals(feeds[i].getName(), feed.getComponent().getClassName());
            assertEquals("2001", feed.getStringExtra("friendID"));
            // The feed must open at the tapped position, here 1, for the same user.
            assertEquals(1, feed.getIntExtra("position", -1));
        }
    }

    @Test
    public void profileGridsHideTheAuditLabelOfAPostWithoutAuditState() throws Exception {
        reply("uservideolist", "{'code':100,'msg':'ok','result':[{'videoID':'7','auditState':'1','videoImg':''},"
                + "{'videoID':'8','videoImg':''}]}");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (Fragment grid : new Fragment[]{UserVideoFragment.newInstance("2001"), UserGalleryFragment.newInstance("2001")}) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, grid).commitNow();
            RecyclerView list = (RecyclerView) ReflectionHelpers.getField(grid, "recyclerView");
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            RecyclerView.ViewHolder cell = list.getAdapter().createViewHolder(list, 0);
            // Binding entry 0 (auditState 1) and then entry 1 into the same holder checks that a
            // reused holder hides the audit label again instead of keeping the previous state.
            list.getAdapter().bindViewHolder(cell, 0);
            list.getAdapter().bindViewHolder(cell, 1);
            assertEquals(View.GONE, cell.itemView.findViewById(R.id.tv_video_audit_status).getVisibility());
        }
    }

    @Test
    public void videoGoodsGoIntoTheCartForThisVideo() throws Exception {
        // Goods id 88 in the detail reply is what makes the goods button load the specification
        // list.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        reply("specificationpricelist", "{'code':100,'msg':'ok','result':{'goodsID':'88','goodsName':'夜光浮漂',"
                + "'memberPrice':'19.90','goodsImg':'','lsSpecificationPrice':[{'specificationPriceID':'881','goodsID':'88',"
                + "'specificationPrice':'19.90','specificationStock':'5','specificationName':'三支装'}]}}");
        reply("addshopcartinfo", "{'code':100,'msg':'已加入购物车'}");
        VideoInfoActivity info = openVideo("2001", "", "88");
        info.findViewById(R.id.iv_video_info_goods).performClick();
        await(() -> ReflectionHelpers.getField(info, "goodsPopup") != null);
        View panel = ((PopupWindow) ReflectionHelpers.getField(info, "goodsPopup")).getContentView();
        panel.findViewById(R.id.tv_mwgcs_add_shopping_cart_video).performClick();
        // Adding without a chosen specification must toast and send nothing; lastRequest stays
        // null.
        assertEquals(context.getString(R.string.mall_please_choose_specification), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("addshopcartinfo"));
        findText(panel, "三支装").performClick();
        panel.findViewById(R.id.tv_mwgcs_add_shopping_cart_video).performClick();
        await(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request sent = server.lastRequest("addshopcartinfo");
        // The cart request must carry the chosen specification 881, source_type "3", and the video
        // id 7 as key_id.
        assertEquals("881", sent.fields.get("specification_id"));
        assertEquals("3", sent.fields.get("source_type"));
        assertEquals("7", sent.fields.get("key_id"));
    }

    @Test
    public void photoPostGoodsGoIntoTheCartForThePublisher() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        reply("uservideolist", "{'code':100,'msg':'ok','result':[{'videoID':'8','userID':'2001','auditState':'2','recommendGoodsID':'88'}]}");
        reply("specificationpricelist", "{'code':100,'msg':'ok','result':{'goodsID':'88','goodsName':'夜光浮漂',"
                + "'memberPrice':'19.90','goodsImg':'','lsSpecificationPrice':[{'specificationPriceID':'881','goodsID':'88',"
                + "'specificationPrice':'19.90','specificationStock':'5','specificationName':'三支装'}]}}");
        reply("addshopcartinfo", "{'code':100,'msg':'已加入购物车'}");
        VideoUserGalleryListActivity list = Robolectric.buildActivity(VideoUserGalleryListActivity.class,
                new Intent(context, VideoUserGalleryListActivity.class).putExtra("friendID", "2001")).setup().get();
        await(() -> list.getPageDataList().size() == 1);
        ListView view = list.getPageListView();
        // The goods button of the first data row, past any list headers, opens the same
        // specification popup as the detail page.
        view.getAdapter().getView(view.getHeaderViewsCount(), null, view).findViewById(R.id.iv_video_goods).performClick();
        await(() -> ReflectionHelpers.getField(list, "goodsPopup") != null);
        View panel = ((PopupWindow) ReflectionHelpers.getField(list, "goodsPopup")).getContentView();
        findText(panel, "三支装").performClick();
        panel.findViewById(R.id.tv_mwgcs_add_shopping_cart_video).performClick();
        await(() -> server.lastRequest("addshopcartinfo") != null);
        StubServer.Request sent = server.lastRequest("addshopcartinfo");
        // On the photo-post list the publisher 2001 is sent as source_user_id, and the post id 8
        // is sent as key_id.
        assertEquals("2001", sent.fields.get("source_user_id"));
        assertEquals("8", sent.fields.get("key_id"));
    }

    @Test
    public void themeRowsOpenTheVideoAndTheHeaderOpensThemeInfo() throws Exception {
        reply("themevideolist", "{'code':100,'msg':'ok','result':{'themeID':'9','themeName':'路亚','isCollect':'0',"
                + "'videoNum':'1','videoList':[{'videoID':'5','videoTitle':'一','videoUrl':'','videoImg':''}]}}");
        ThemeVideoListActivity list = Robolectric.buildActivity(ThemeVideoListActivity.class,
                new Intent(context, ThemeVideoListActivity.class).putExtra("themeID", "9")).setup().get();
        // At least two data rows are expected: a theme header row plus the single video.
        await(() -> list.getPageDataList().size() >= 2);
        ListView view = list.getPageListView();
        int top = view.getHeaderViewsCount();
        // The header row opens no video.
        view.performItemClick(null, top, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        // The next position is video 5 and opens its detail page.
        view.performItemClick(null, top + 1, 0);
        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("5", video.getStringExtra("videoID"));
        // The header row's see-detail view opens the theme info page for theme 9.
        view.getAdapter().getView(top, null, view).findViewById(R.id.tv_miit_see_detail).performClick();
        Intent theme = shadowOf(list).getNextStartedActivity();
        assertEquals(ThemeInfoActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("9", theme.getStringExtra("themeID"));
    }

    @Test
    public void publishPagePreviewsTheRecordingAndTakesAPickedTopic() throws Exception {
        // An empty file serves as the recording; only its path is checked.
        File video = data.newFile("rec.mp4");
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, new Intent(context, VideoEditActivity.class)
                .putExtra("videoCover", "").putExtra("videoUrl", video.getPath()).putExtra("videoDuration", "4")).setup().get();
        edit.findViewById(R.id.iv_video_modify_cover).performClick();
        Intent preview = shadowOf(edit).getNextStartedActivity();
        // The preview is started with the recording's path under key_video_editer_path, and the
        // preview page built from that intent must be playing right after setup.
        assertEquals(video.getPath(), preview.getStringExtra("key_video_editer_path"));
        TCVideoPreviewActivity play = Robolectric.buildActivity(TCVideoPreviewActivity.class, preview).setup().get();
        assertTrue((Boolean) ReflectionHelpers.getField(play, "playing"));

        reply("homeindexsearchresulttheme", "{'code':100,'msg':'ok','result':{'themeList':["
                + "{'themeID':'9','themeName':'路亚','videoNum':'2','playTimes':'5','themeImage':''}]}}");
        TextView theme = edit.findViewById(R.id.tv_video_modify_theme);
        theme.performClick();
        // The topic picker is started for a result; the same intent is used later to deliver
        // results back to the edit page.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        VideoThemeListActivity list = Robolectric.buildActivity(VideoThemeListActivity.class, pick).setup().get();
        await(() -> list.getPageDataList().size() == 1);
        // Backed out of the picker: no theme.
        String before = theme.getText().toString();
        // A cancelled result with no data must leave the topic text unchanged.
        shadowOf(edit).receiveResult(pick, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(before, theme.getText().toString());
        ListView view = list.getPageListView();
        view.performItemClick(null, view.getHeaderViewsCount(), 0);
        // Tapping the first topic finishes the picker, and its result and intent are then handed
        // to the edit page, which shows the topic name with a leading #.
        assertTrue(list.isFinishing());
        shadowOf(edit).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("#路亚", theme.getText().toString());
    }

}
