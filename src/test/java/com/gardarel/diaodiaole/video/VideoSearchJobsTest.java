/*
 * Covers the video search results list, the record screen's photo mode with a camera shot and
 * album picks, and deleting one's own video from the video page. Each test runs against a fresh
 * stub server whose address goes into app.baseUrl. User 1001 is saved in startServer, so every
 * screen runs logged in and sends that user id. JSON replies are written with single quotes and
 * converted by reply. findList finds the results ListView by searching the fragment's view tree
 * instead of using an id.
 */
package com.gardarel.diaodiaole.video;

import static testsupport.Views.findText;
import static testsupport.Wait.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.IndexSearchResultActivity;
import com.gardarel.diaodiaole.fragment.IndexRecordActivity;
import com.gardarel.diaodiaole2.activity.video.VideoGalleryPublishActivity;
import com.gardarel.diaodiaole2.activity.video.VideoInfoActivity;

import java.io.File;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Video search list, the photo camera mode, deleting one's own video from the comment header. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Every test starts logged in as 1001; the delete test's video names the same user as its
        // owner.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    /**
     * Turns every single quote into a double quote, so JSON can be written without escapes; an
     * apostrophe inside a value would be turned into a quote as well.
     */
    private void reply(String endpoint, String json) throws Exception {
        server.reply(endpoint, json.replace('\'', '"'));
    }

    @Test
    public void videoSearchShowsRowsOfThreeAndOpensTheTappedVideo() throws Exception {
        // The first search gets a NO_DATA reply.
        server.reply("homeindexsearchresultvideo", StubServer.NO_DATA);
        IndexSearchResultActivity page = Robolectric.buildActivity(IndexSearchResultActivity.class,
                new Intent(context, IndexSearchResultActivity.class).putExtra("searchContent", "鲫鱼").putExtra("type", "1")).setup().get();
        // The video results fragment is read from the page's field named liveFragment by
        // reflection.
        Fragment videos = (Fragment) ReflectionHelpers.getField(page, "liveFragment");
        await(() -> server.lastRequest("homeindexsearchresultvideo") != null);
        StubServer.Request asked = server.lastRequest("homeindexsearchresultvideo");
        assertEquals("鲫鱼", asked.fields.get("keyWords"));
        assertEquals("1001", asked.fields.get("userID"));
        // The request carries the typed keyword, the logged-in user id and a page size of 18.
        assertEquals("18", asked.fields.get("pageSize"));
        // The reply must land first: a list still loading takes no new search. "No data" ends as failed here.
        await(() -> ((app.base.ui.fragment.BaseListFragment<?>) videos).getLoadViewManager().getLoadStatus()
                == com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus.FAILED);
        // After the failed load, the fragment has no list, or a list with no adapter.
        ListView list = findList(videos.getView());
        assertTrue(list == null || list.getAdapter() == null);

        // Builds four videos with ids 71 to 74.
        StringBuilder four = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            four.append(i > 1 ? "," : "").append("{'videoID':'7").append(i).append("','videoImg':'','videoUrl':'','videoTitle':'鲫鱼").append(i).append("'}");
        }
        reply("homeindexsearchresultvideo", "{'code':100,'msg':'ok','result':{'themeNum':'0','videoNum':'4','liveNum':'0','goodsNum':'0','videoList':[" + four + "]}}");
        EditText box = page.findViewById(R.id.et_search_key_word);
        box.setText("鲤鱼");
        // The keyboard's search action runs a new query with the new keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Four videos at three per row make two rows: 4 divided by 3 rounded up is 2, counted
        // after the header views.
        await(() -> findList(videos.getView()) != null && findList(videos.getView()).getAdapter() != null
                && findList(videos.getView()).getAdapter().getCount() - findList(videos.getView()).getHeaderViewsCount() == 2);
        assertEquals("鲤鱼", server.lastRequest("homeindexsearchresultvideo").fields.get("keyWords"));
        ListView rows = findList(videos.getView());
        // The first row is built from the adapter; tapping its second cell opens the second video,
        // id 72.
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        first.findViewById(R.id.iv_miisvttc_second).performClick();
        // The started intent is taken from the application's shadow rather than the page's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("72", open.getStringExtra("videoID"));
    }

    @Test
    public void photoModeShotAndAlbumPicksOpenThePhotoPost() throws Exception {
        // Camera, audio and storage permissions are granted before the record screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As MainActivity opens the record screen; it starts in mode 0 (photo).
        IndexRecordActivity record = Robolectric.buildActivity(IndexRecordActivity.class, new Intent(context, IndexRecordActivity.class)
                .putExtra("videoTime", "15").putExtra("videoSize", "10240").putExtra("isTakeGoods", "1").putExtra("isHaveFishOrder", "0")).setup().get();
        // In photo mode the shutter saves a shot and then opens the photo post; the await covers
        // the time between those two steps.
        record.findViewById(R.id.iv_camera_take_picture).performClick();
        await(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent publish = shadowOf(record).getNextStartedActivity();
        assertEquals(VideoGalleryPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("1", publish.getStringExtra("isTakeGoods"));
        // The post receives the saved shot's path, which must name a non-empty file, and the goods
        // flag passed through from the record screen.
        assertTrue(new File(publish.getStringExtra("savePath")).length() > 0);

        // Album: an empty pick opens nothing; two picked photos go to the post as a list.
        record.findViewById(R.id.iv_camera_album).performClick();
        // The album picker's intent is taken and answered directly.
        Intent picker = shadowOf(record).getNextStartedActivity();
        // An OK result without any data opens nothing.
        shadowOf(record).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(record).getNextStartedActivity());
        File a = data.newFile("a.jpg");
        File b = data.newFile("b.jpg");
        java.nio.file.Files.write(a.toPath(), new byte[]{1, 2});
        java.nio.file.Files.write(b.toPath(), new byte[]{3, 4});
        Intent picked = new Intent();
        // The clip data holds two file URIs, a.jpg and b.jpg, which reach the post as a two-item
        // list extra.
        picked.setClipData(android.content.ClipData.newRawUri("", Uri.fromFile(a)));
        picked.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(b)));
        shadowOf(record).receiveResult(picker, Activity.RESULT_OK, picked);
        Intent post = shadowOf(record).getNextStartedActivity();
        assertEquals(VideoGalleryPublishActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(2, post.getStringArrayListExtra("list").size());
        assertEquals("1", post.getStringExtra("isTakeGoods"));
    }

    @Test
    public void ownVideoDeleteAsksFirstThenDeletesAndCloses() throws Exception {
        // The video's userID equals the saved user 1001, so the page shows it as the user's own
        // video.
        reply("videoinfo", "{'code':100,'msg':'ok','result':{'videoID':'7','userID':'1001','nickName':'我','videoTitle':'夜钓',"
                + "'commentCount':'0','praiseNum':'0','isPraise':'0','themeID':'0','videoImg':'','videlUrl':'','auditState':'2',"
                + "'addTime':'2020-05-01','accountID':'u1001','videoSize':'0','recommendGoodsID':'0'}}");
        // An empty comment list, so the page has only the video info to load.
        server.reply("videocommentlist", StubServer.NO_DATA);
        reply("videodelete", "{'code':100,'msg':'删除成功'}");
        VideoInfoActivity info = Robolectric.buildActivity(VideoInfoActivity.class,
                new Intent(context, VideoInfoActivity.class).putExtra("videoID", "7")).setup().get();
        Fragment comments = info.getSupportFragmentManager().findFragmentById(R.id.fragment_video_comment);
        // The delete and title views are read from the fragment's private fields by reflection.
        TextView delete = (TextView) ReflectionHelpers.getField(comments, "deleteText");
        TextView title = (TextView) ReflectionHelpers.getField(comments, "titleText");
        // Waits for the title so the info, including the owner, has loaded before delete is
        // tapped.
        await(() -> "夜钓".contentEquals(title.getText()));
        // Cancelled: nothing sent.
        delete.performClick();
        // Each tap on delete opens a new confirmation dialog, and its buttons are found by their
        // text.
        Dialog ask = ShadowDialog.getLatestDialog();
        findText(ask.getWindow().getDecorView(), context.getString(R.string.cancel)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastRequest("videodelete"));
        assertFalse(info.isFinishing());

        delete.performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        // Confirming sends videodelete with the user and video ids, then the page closes and shows
        // the server's msg as a toast.
        findText(sure.getWindow().getDecorView(), context.getString(R.string.sure)).performClick();
        await(info::isFinishing);
        StubServer.Request sent = server.lastRequest("videodelete");
        assertEquals("1001", sent.fields.get("userID"));
        assertEquals("7", sent.fields.get("videoID"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView, otherwise the first
     * ListView among its descendants. It returns null for a null view or a tree without a
     * ListView, and the loop stops at the first match.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ListView found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findList(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

}
