/*
 * Drives the short-video screens end to end under Robolectric against a local stub server. The
 * tests record a clip and publish it, open a video with its comment list and post a comment, play
 * a video through the mobile-network prompt into full screen, and use a theme's video list and its
 * collect button. Each test first registers the answer for each endpoint with reply, then builds
 * the activity and triggers its views. It then checks both the screen and the requests the server
 * recorded through lastRequest, which stays null for an endpoint that was never called. The
 * @Before and @After pair gives every test a fresh server and base URL, so replies and request
 * logs do not carry from one test to the next.
 */
package com.gardarel.diaodiaole.video;

import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.video.VideoEditActivity;
import com.gardarel.diaodiaole.fragment.IndexRecordActivity;
import com.gardarel.diaodiaole2.activity.theme.ThemeVideoListActivity;
import com.gardarel.diaodiaole2.activity.video.VideoInfoActivity;
import com.gardarel.diaodiaole2.fragment.video.TCVideoCommentFragment;

import cn.jzvd.Jzvd;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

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
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Short video and themes: record and publish a video, a video with its comments, a theme's video list. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Recreated for every test; the stub server is started on its root, and the recorded clip and
     * the cover image are written into it.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * Created in startServer and stopped in stopServer, so each test sees only its own registered
     * replies and recorded requests.
     */
    private StubServer server;
    private Context context;

    /**
     * The server address goes into the app.baseUrl system property before any activity is built,
     * so the screens built afterwards send their requests to this server.
     */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Clears both properties the tests set, so a later test in the same JVM does not inherit a
     * stale address or the recorded clip path; ugc.recordVideo is set only by the recording test
     * but is cleared after every test.
     */
    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
        System.clearProperty("ugc.recordVideo");
    }

    @Test
    public void recordedVideoIsUploadedAndPublished() throws Exception {
        // A saved user id makes the app treat the test as logged in for recording and publishing.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        // The camera, audio and storage permissions are granted before the record screen is set
        // up, so it finds them already held.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File camera = data.newFile("camera.mp4");
        // The clip is 2048 zero bytes; the upload request is later checked for exactly 2048 bytes,
        // which ties the uploaded file to this clip.
        Files.write(camera.toPath(), new byte[2048]);
        // The recorder reads the clip path from this property, which stopServer clears again.
        System.setProperty("ugc.recordVideo", camera.getPath());
        // The record tab as MainActivity opens it: limits from videolimitdata.
        Activity record = Robolectric.buildActivity(IndexRecordActivity.class, new Intent(context, IndexRecordActivity.class)
                .putExtra("videoTime", "15").putExtra("videoSize", "10240").putExtra("isTakeGoods", "0")).setup().get();
        // Switches the record screen to its video tab; the idle lets that switch finish before the
        // recorder view is looked up.
        record.findViewById(R.id.tv_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup recorder = record.findViewById(R.id.view_record);
        // The first tap starts recording, idleFor moves the main looper clock on by three seconds,
        // and the second tap stops recording and starts the edit screen.
        recorder.findViewById(R.id.iv_camera_take_picture).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recorder.findViewById(R.id.iv_camera_take_picture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit screen receives the clip path and its duration as string extras; the duration
        // is asserted as "4".
        Intent edit = shadowOf(record).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(new File(edit.getStringExtra("videoUrl")).isFile());
        assertEquals("4", edit.getStringExtra("videoDuration"));

        // Publishing runs sign, then upload with that signature, then add-video, so all three
        // replies are registered before the publish page is built.
        server.reply("uploadvideosign", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"upLoadSign\":\"sig-1\"}}");
        // The published cover is fetched to read its size (160x90) before the video is added.
        Files.copy(new File("stubs/sample-data/img/video1.png").toPath(), data.newFile("cover.png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The cover URL points at cover.png in the server's folder, so the image fetched for its
        // size is the one copied just above.
        server.reply("vodupload", "{\"code\":100,\"videoURL\":\"" + server.baseUrl() + "v/1.mp4\",\"coverURL\":\"" + server.baseUrl() + "cover.png\"}");
        server.reply("adduservideo", "{\"code\":100,\"msg\":\"ok\"}");
        // The publish page is built from the exact intent the record screen started, so it gets
        // the same clip path and duration.
        Activity publish = Robolectric.buildActivity(VideoEditActivity.class, edit).setup().get();
        // No title: the page says so and sends nothing.
        publish.findViewById(R.id.tv_video_modify_publish).performClick();
        assertEquals(context.getString(R.string.video_modify_title_input), ShadowToast.getTextOfLatestToast());
        // No sign request means the title check runs before anything is sent.
        assertNull(server.lastRequest("uploadvideosign"));
        ((EditText) publish.findViewById(R.id.et_video_modify_title)).setText("水库夜钓");
        publish.findViewById(R.id.tv_video_modify_publish).performClick();
        // The publish chain finishes after the click returns, so each request is awaited rather
        // than read at once.
        await(() -> server.lastRequest("vodupload") != null);
        // The signature from the sign reply reaches the upload as its signature form field.
        assertEquals("sig-1", server.lastRequest("vodupload").fields.get("signature"));
        assertEquals(2048, server.lastRequest("vodupload").files.get(0).content.length);
        await(() -> server.lastRequest("adduservideo") != null);
        // The cover URL from the upload reply is passed on as video_img, together with the 160 by
        // 90 size read from that image.
        assertEquals(server.baseUrl() + "cover.png", server.lastRequest("adduservideo").fields.get("video_img"));
        assertEquals("160", server.lastRequest("adduservideo").fields.get("videoWidth"));
        assertEquals("90", server.lastRequest("adduservideo").fields.get("videoHeight"));
    }

    @Test
    public void videoOpensWithCommentsAndACommentReachesTheServer() throws Exception {
        // Logged in, so the comment input sends instead of asking for login.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        // The info reply has an empty video URL, so nothing plays here; the comment list reply
        // holds the single comment checked below.
        server.reply("videoinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"videoID\":\"7\",\"userID\":\"2001\",\"nickName\":\"老张\","
                + "\"videoTitle\":\"夜钓\",\"commentCount\":\"1\",\"praiseNum\":\"3\",\"isPraise\":\"0\",\"themeID\":\"0\","
                + "\"videoImg\":\"" + server.baseUrl() + "img/video1.png\",\"videlUrl\":\"\",\"auditState\":\"1\"}}");
        server.reply("videocommentlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"videoCommendID\":\"31\",\"userID\":\"2002\","
                + "\"nickName\":\"钓友\",\"commendContent\":\"好鱼\",\"childCommentCount\":\"0\",\"videoPraiseCount\":\"0\","
                + "\"lsPostComment\":[]}]}");
        server.reply("videocommentadd", "{\"code\":100,\"msg\":\"ok\"}");
        VideoInfoActivity info = Robolectric.buildActivity(VideoInfoActivity.class,
                new Intent(context, VideoInfoActivity.class).putExtra("videoID", "7")).setup().get();
        // The comment list is a fragment inside the video page, found by its container id.
        TCVideoCommentFragment comments = (TCVideoCommentFragment) info.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_video_comment);
        // Waits until the list reply has been parsed into the fragment's page data.
        await(() -> comments.getPageDataList().size() == 1);
        assertEquals("好鱼", comments.getPageDataList().get(0).getCommendContent());

        // showCommentInput opens a dialog; the idle lets it show before it is taken as the latest
        // dialog.
        comments.showCommentInput();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The test depends on the dialog's first content child being a row with the text field
        // first and the send button second.
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("说点什么吧", ((EditText) row.getChildAt(0)).getHint().toString());
        // An empty comment is not sent.
        ((Button) row.getChildAt(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastRequest("videocommentadd"));
        ((EditText) row.getChildAt(0)).setText("真大");
        ((Button) row.getChildAt(1)).performClick();
        await(() -> server.lastRequest("videocommentadd") != null);
        // Only the values are checked, the comment text and the video id 7, not the names of the
        // fields that carry them.
        assertTrue(server.lastRequest("videocommentadd").fields.containsValue("真大"));
        assertTrue(server.lastRequest("videocommentadd").fields.containsValue("7"));
    }

    @Test
    public void videoPlaysAfterTheMobileNetworkPromptAndGoesFullScreen() throws Exception {
        // This time the reply has a non-empty video URL, so the fragment has something to start.
        server.reply("videoinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"videoID\":\"7\",\"userID\":\"2001\",\"nickName\":\"老张\","
                + "\"videoTitle\":\"夜钓\",\"commentCount\":\"0\",\"themeID\":\"0\",\"videoImg\":\"" + server.baseUrl() + "img/video1.png\","
                + "\"videlUrl\":\"" + server.baseUrl() + "video1.mp4\",\"auditState\":\"1\"}}");
        // The player asks once per process; tests share one, so this starts as a new process would.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = false;
        VideoInfoActivity info = Robolectric.buildActivity(VideoInfoActivity.class,
                new Intent(context, VideoInfoActivity.class).putExtra("videoID", "7")).setup().get();
        // The player is read from the fragment's private videoPlayer field by reflection.
        Jzvd player = ReflectionHelpers.getField(info.getSupportFragmentManager().findFragmentById(R.id.fragment_video_comment), "videoPlayer");
        // The fragment starts the video once its info arrives; on a mobile network the player asks first.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.tips_not_wifi), shadowOf(ask).getMessage().toString());
        // Confirming the prompt starts playback; after the idle this player is the static current
        // one.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(player, Jzvd.CURRENT_JZVD);
        // The full-screen button switches the player's screen state; backPress returns true when
        // it handles the press by leaving full screen, which puts the screen back to normal.
        player.fullscreenButton.performClick();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        assertTrue(Jzvd.backPress());
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        // Releases the static current player so it does not carry into another test in the same
        // process.
        Jzvd.releaseAllVideos();
    }

    @Test
    public void themeListShowsItsVideosAndCollectAsksForLogin() throws Exception {
        // Two videos in the theme, only the second with a video URL.
        server.reply("themevideolist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"themeID\":\"9\",\"themeName\":\"路亚\",\"isCollect\":\"0\","
                + "\"videoNum\":\"2\",\"videoList\":[{\"videoID\":\"1\",\"videoTitle\":\"一\",\"videoUrl\":\"\",\"videoImg\":\"\"},"
                + "{\"videoID\":\"2\",\"videoTitle\":\"二\",\"videoUrl\":\"" + server.baseUrl() + "v.mp4\",\"videoImg\":\"\"}]}}");
        ThemeVideoListActivity list = Robolectric.buildActivity(ThemeVideoListActivity.class,
                new Intent(context, ThemeVideoListActivity.class).putExtra("themeID", "9")).setup().get();
        // Waits for both the request and at least two rows, so the page has loaded before its
        // collect button is tapped.
        await(() -> server.lastRequest("themevideolist") != null && list.getPageDataList().size() >= 2);
        assertEquals("9", server.lastRequest("themevideolist").fields.get("themeID"));
        // Not logged in: collecting opens login instead of asking the server.
        list.getTopViewManager().getMoreTextView().performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(server.lastRequest("themecollectadd"));
        // After the user id is saved, the same button sends the collect request with theme id 9;
        // mark is only checked to be present.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        server.reply("themecollectadd", "{\"code\":100,\"msg\":\"ok\"}");
        list.getTopViewManager().getMoreTextView().performClick();
        await(() -> server.lastRequest("themecollectadd") != null);
        assertEquals("9", server.lastRequest("themecollectadd").fields.get("themeID"));
        assertNotNull(server.lastRequest("themecollectadd").fields.get("mark"));
    }
}
