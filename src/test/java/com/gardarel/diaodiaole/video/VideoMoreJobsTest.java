/*
 * Exercises the photo-post and goods screens of the short-video area under Robolectric with the
 * stub server. The tests cover the goods picker handing back the tapped item, a photo post that
 * uploads its image and then publishes it with the picked goods, theme details that load or come
 * back empty, and a user's video list whose praise button needs login. Replies are registered per
 * endpoint before an activity is built. Results are checked both on screen and in the requests the
 * server recorded. Each test gets its own server and temporary folder, with app.baseUrl set in
 * startServer and cleared in stopServer.
 */
package com.gardarel.diaodiaole.video;

import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.video.VideoGoodsListActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole2.activity.theme.ThemeInfoActivity;
import com.gardarel.diaodiaole2.activity.video.VideoGalleryPublishActivity;
import com.gardarel.diaodiaole2.activity.video.VideoUserVideoListActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;

import java.io.File;
import java.nio.file.Files;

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

/** Short video and themes: photo post publish with goods, the goods picker, theme info, a user's videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoMoreJobsTest {
    /**
     * Recreated for every test; the server is started on its root and the photo file is written
     * into it.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    /**
     * The address goes into app.baseUrl before any activity is built, so every screen in the test
     * calls this server.
     */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Clearing the property keeps the next test from reaching a stopped server.
     */
    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void goodsPickerReturnsTheTappedGoods() throws Exception {
        server.reply("liveorvideogoodslist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"goodsID\":\"51\",\"goodsName\":\"鱼竿\","
                + "\"memberPrice\":\"99.00\",\"marketPrice\":\"129.00\",\"goodsImg\":\"\"},{\"goodsID\":\"52\",\"goodsName\":\"鱼线\","
                + "\"memberPrice\":\"9.90\",\"marketPrice\":\"12.00\",\"goodsImg\":\"\"}]}");
        // Built with no extras, so the picker loads its first page of goods on its own.
        VideoGoodsListActivity list = Robolectric.buildActivity(VideoGoodsListActivity.class,
                new Intent(context, VideoGoodsListActivity.class)).setup().get();
        await(() -> list.getPageDataList().size() == 2);
        // Asserting page "1" shows that the first request asks for the first page.
        assertEquals("1", server.lastRequest("liveorvideogoodslist").fields.get("page"));
        ListView view = list.getPageListView();
        // The position counts header views, so header count plus one is the second data row, goods
        // 52.
        view.performItemClick(null, view.getHeaderViewsCount() + 1, 0);
        // The tap finishes the picker with RESULT_OK and the chosen GoodsInfo under the "model"
        // extra.
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        GoodsInfo picked = (GoodsInfo) shadowOf(list).getResultIntent().getSerializableExtra("model");
        assertEquals("52", picked.getGoodsID());
    }

    @Test
    public void photoPostUploadsItsImagesThenPublishesWithTheGoods() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        File photo = data.newFile("shot.jpg");
        // The photo is 512 bytes; the same size is asserted on the uploaded file, tying the upload
        // to this shot.
        Files.write(photo.toPath(), new byte[512]);
        // The upload reply has one image with thumb, big and source URLs, which the publish step
        // must pass on under other keys.
        server.reply("useruploadimgmultiplesheets", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"thumbImgUrl\":\"t1\","
                + "\"bigImgUrl\":\"b1\",\"sourceImgUrl\":\"s1\"}]}");
        server.reply("adduservideocontent", "{\"code\":100,\"msg\":\"发布成功\"}");
        // As the photo camera opens it: one saved shot, goods allowed.
        VideoGalleryPublishActivity publish = Robolectric.buildActivity(VideoGalleryPublishActivity.class,
                new Intent(context, VideoGalleryPublishActivity.class).putExtra("savePath", photo.getPath())
                        .putExtra("isTakeGoods", "1")).setup().get();
        // Add goods: the picker opens and its answer is kept.
        publish.findViewById(R.id.tv_video_modify_goods_add).performClick();
        // Adding goods opens the picker; its answer is handed back with receiveResult in the same
        // form the picker itself returns.
        Intent picker = shadowOf(publish).getNextStartedActivity();
        assertEquals(VideoGoodsListActivity.class.getName(), picker.getComponent().getClassName());
        GoodsInfo goods = new GoodsInfo();
        goods.setGoodsID("52");
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("model", goods));
        // No title: the page says so and uploads nothing.
        publish.findViewById(R.id.tv_video_modify_publish).performClick();
        assertEquals(context.getString(R.string.video_gallery_publish_input), ShadowToast.getTextOfLatestToast());
        // No image upload means the title check comes before the upload.
        assertNull(server.lastRequest("useruploadimgmultiplesheets"));
        ((EditText) publish.findViewById(R.id.et_video_modify_title)).setText("今日鱼获");
        publish.findViewById(R.id.tv_video_modify_publish).performClick();
        // The post is sent only after the image upload, so waiting on the post also covers the
        // upload.
        await(() -> server.lastRequest("adduservideocontent") != null);
        StubServer.Request upload = server.lastRequest("useruploadimgmultiplesheets");
        // The upload is checked for source_type "17" and for the photo's 512 bytes.
        assertEquals("17", upload.fields.get("source_type"));
        assertEquals(512, upload.files.get(0).content.length);
        StubServer.Request post = server.lastRequest("adduservideocontent");
        assertEquals("今日鱼获", post.fields.get("videoTitle"));
        assertEquals("52", post.fields.get("recommendGoodsID"));
        // The upload's thumbImgUrl, bigImgUrl and sourceImgUrl become thumb_img, big_img and
        // source_img, so t1, b1 and s1 come back as this one-element JSON array.
        assertEquals("[{\"thumb_img\":\"t1\",\"big_img\":\"b1\",\"source_img\":\"s1\"}]", post.fields.get("videoImgTable"));
        // The page closes after the post succeeds.
        await(publish::isFinishing);
    }

    @Test
    public void themeInfoShowsTheThemeAndAMissingThemeShowsNoData() throws Exception {
        server.reply("themeinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"themeID\":\"9\",\"themeName\":\"路亚\","
                + "\"addTime\":\"2020-05-01\",\"themeDetailUrl\":\"" + server.baseUrl() + "theme/9.html\",\"videoCoverImg\":\"\"}}");
        ThemeInfoActivity info = Robolectric.buildActivity(ThemeInfoActivity.class,
                new Intent(context, ThemeInfoActivity.class).putExtra("themeID", "9")).setup().get();
        // A SUCCESS load status means the reply has been shown.
        await(() -> info.getLoadViewManager().getLoadStatus() == HHSoftLoadStatus.SUCCESS);
        assertEquals("9", server.lastRequest("themeinfo").fields.get("themeID"));
        // The theme name is expected with two leading spaces in front of it.
        assertEquals("  路亚", ((TextView) info.findViewById(R.id.tv_theme_info_theme_name)).getText().toString());
        // The create time is the theme_format_create_time string filled with the reply's addTime.
        assertEquals(context.getString(R.string.theme_format_create_time, "2020-05-01"),
                ((TextView) info.findViewById(R.id.tv_theme_info_add_time)).getText().toString());

        // The same endpoint now answers NO_DATA, so a second page for theme 404 ends in the NODATA
        // status instead of SUCCESS.
        server.reply("themeinfo", StubServer.NO_DATA);
        ThemeInfoActivity gone = Robolectric.buildActivity(ThemeInfoActivity.class,
                new Intent(context, ThemeInfoActivity.class).putExtra("themeID", "404")).setup().get();
        await(() -> gone.getLoadViewManager().getLoadStatus() == HHSoftLoadStatus.NODATA);
    }

    @Test
    public void usersVideoListShowsTheVideosAndPraiseNeedsLogin() throws Exception {
        server.reply("uservideolist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"videoID\":\"7\",\"userID\":\"2001\","
                + "\"nickName\":\"老张\",\"videoTitle\":\"夜钓\",\"praiseNum\":\"3\",\"isPraise\":\"0\",\"themeID\":\"0\","
                + "\"joinType\":\"0\",\"auditState\":\"1\",\"videlUrl\":\"\",\"videoImg\":\"\"}]}");
        // The praise reply marks the video as praised and gives the new count 4.
        server.reply("praiserecordadd", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"isPraise\":\"1\",\"praiseNumber\":\"4\"}}");
        // As a profile's video tab opens it.
        VideoUserVideoListActivity list = Robolectric.buildActivity(VideoUserVideoListActivity.class,
                new Intent(context, VideoUserVideoListActivity.class).putExtra("friendID", "2001")).setup().get();
        await(() -> list.getPageDataList().size() == 1);
        // The friendID extra is sent as pUserID, and mark is sent as "1".
        StubServer.Request asked = server.lastRequest("uservideolist");
        assertEquals("2001", asked.fields.get("pUserID"));
        assertEquals("1", asked.fields.get("mark"));
        ListView view = list.getPageListView();
        // The row is built straight from the adapter, so its praise view exists and takes clicks
        // without the list laying out its children.
        TextView praise = view.getAdapter().getView(view.getHeaderViewsCount(), null, view).findViewById(R.id.tv_video_praise_count);
        // Not logged in: praising opens login and sends nothing.
        praise.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.lastRequest("praiserecordadd"));
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        praise.performClick();
        // After login, the click sends the praise; once the view is selected, the row's model
        // count has gone from 3 to the reply's 4.
        await(() -> praise.isSelected());
        assertEquals("7", server.lastRequest("praiserecordadd").fields.get("video_id"));
        assertEquals("4", list.getPageDataList().get(0).getPraiseNum());
    }
}
