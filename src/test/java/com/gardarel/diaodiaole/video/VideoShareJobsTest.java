/*
 * Drives four app screens under Robolectric against a server started for each test, which answers
 * named endpoints with canned JSON and records the form fields of each request. The tests cover
 * reporting a shared video, buying at once from a live room, a user's photo posts and a video's
 * income. Each test builds an activity with the extras its caller would pass, clicks through its
 * views, then checks the fields the server received, the latest toast and the intents started.
 * Setup points the app.baseUrl property at the server before any activity is built, and teardown
 * stops the server and clears the property. A test that saves no user id in preferences starts
 * logged out.
 */
package com.gardarel.diaodiaole.video;

import static testsupport.Views.findText;
import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.mall.ConfirmOrderActivity;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.activity.user.UserVideoIncomeDetailsActivity;
import com.gardarel.diaodiaole2.activity.theme.ThemeInfoActivity;
import com.gardarel.diaodiaole2.activity.video.VideoInfoActivity;
import com.gardarel.diaodiaole2.activity.video.VideoUserGalleryListActivity;
import com.zenvirix.modules.tencentxiaoshipin.activity.TCVideoPlayActivity;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Reports on a shared video, buying at once from a live room, a user's photo posts, a video's income. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareJobsTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards; its root is handed to
     * StubServer.start.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        // Set after the server is up so its real base URL is known, and before any activity is
        // built in the test body.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so the property does not outlive this test class in the same JVM.
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void sharedVideoReportNeedsLoginAndAReason() throws Exception {
        // Primed before the screen exists so the report call gets code 100, and the test later
        // expects this msg as the toast.
        server.reply("videoreport", "{\"code\":100,\"msg\":\"举报成功\"}");
        // Filled the way a share passes the video; videoID 7 is what must come back as video_id in
        // the report.
        UserVideoInfo video = new UserVideoInfo();
        video.setVideoID("7");
        video.setUserID("2001");
        video.setVideoTitle("夜钓");
        video.setPraiseNum("3");
        video.setCommentCount("0");
        video.setIsPraise("0");
        video.setIsFollow("0");
        video.setJoinType("0");
        video.setRecommendGoodsID("0");
        video.setVidelUrl("http://video.example/7.mp4");
        video.setVideoImg("");
        // As the share popup opens it: mark -1 and the video under "model".
        TCVideoPlayActivity play = Robolectric.buildActivity(TCVideoPlayActivity.class,
                new Intent(context, TCVideoPlayActivity.class).putExtra("mark", -1).putExtra("model", video)).setup().get();
        // Drains work posted to the main looper during setup, so the first click meets a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        // Logged out: the more button only asks to log in.
        play.findViewById(R.id.iv_video_more).performClick();
        // getLatestDialog returns the last dialog shown, which here is the login prompt opened by
        // the click.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The menu field is read by reflection; still null means no menu was built while logged
        // out.
        assertNull(ReflectionHelpers.getField(play, "moreMenuDialog"));
        // Closed so it does not remain showing over the screen during the logged-in attempt.
        ask.dismiss();

        // Saving both the user id and the join id logs in for the second click; the report must
        // later carry user_id 1001.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.joinId, "1001");
        play.findViewById(R.id.iv_video_more).performClick();
        // After the logged-in click, the menu is stored in moreMenuDialog and is showing.
        PopupWindow menu = (PopupWindow) ReflectionHelpers.getField(play, "moreMenuDialog");
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_report_video).performClick();
        PopupWindow report = (PopupWindow) ReflectionHelpers.getField(play, "reportDialog");
        assertTrue(report.isShowing());
        // The report controls live in the popup's content view, not in the activity layout, so
        // they are looked up through it.
        View form = report.getContentView();
        // No reason: a hint, nothing sent.
        form.findViewById(R.id.tv_report_sure).performClick();
        assertEquals(context.getString(R.string.please_input_report_reason), ShadowToast.getTextOfLatestToast());
        // With no reason given, the request is never sent, so lastRequest stays null.
        assertNull(server.lastRequest("videoreport"));
        // The second radio button is picked, which is why report_type is expected as 2 below.
        form.findViewById(R.id.rb_user_video_button2).performClick();
        ((EditText) form.findViewById(R.id.et_report_reason)).setText("标题党");
        form.findViewById(R.id.tv_report_sure).performClick();
        // Waiting for the popup to close is the cue that the request has been sent and its reply
        // handled, so the fields can be read.
        await(() -> !report.isShowing());
        StubServer.Request sent = server.lastRequest("videoreport");
        assertEquals("1001", sent.fields.get("user_id"));
        assertEquals("7", sent.fields.get("video_id"));
        assertEquals("2", sent.fields.get("report_type"));
        assertEquals("标题党", sent.fields.get("repoty_content"));
        // report_class goes out as 1 although nothing in this flow sets it.
        assertEquals("1", sent.fields.get("report_class"));
        // The toast repeats the server's msg from the primed reply.
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyNowFromALiveRoomConfirmsTheOrderForThisLive() throws Exception {
        // Logged in as 1001 before the room opens; confirmorder must carry this id.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        // One spec, id 881, priced 19.90 with stock 5. Its name is the text tapped later to select
        // it.
        server.reply("specificationpricelist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"goodsID\":\"88\",\"goodsName\":\"夜光浮漂\","
                + "\"memberPrice\":\"19.90\",\"goodsImg\":\"\",\"lsSpecificationPrice\":[{\"specificationPriceID\":\"881\",\"goodsID\":\"88\","
                + "\"specificationPrice\":\"19.90\",\"specificationStock\":\"5\",\"specificationName\":\"三支装\"}]}}");
        // The confirmorder answer; the test only checks that ConfirmOrderActivity starts with a
        // model extra.
        server.reply("confirmorder", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userPoint\":\"0\",\"distributionType\":\"1\","
                + "\"userAddressModel\":{},\"merchantID\":\"5\",\"merchantName\":\"渔具店\",\"goodsID\":\"88\",\"goodsName\":\"夜光浮漂\","
                + "\"goodsImg\":\"\",\"buyNum\":\"1\",\"goodsPrice\":\"19.90\",\"totalPrice\":\"19.90\",\"specificationPriceID\":\"881\"}}");
        // Live record 301 by user 2001 recommends goods 88. These return as keyID, sourceUserID
        // and goods_id.
        LiveRecordInfo record = new LiveRecordInfo();
        record.setLiveRecordID("301");
        record.setUserID("2001");
        record.setNickName("老张钓鱼");
        record.setLiveName("水库夜钓直播");
        record.setRoomNum("room301");
        record.setLiveUrl("rtmp://live.example/live/room301");
        record.setLookingCount("3");
        record.setRecommendGoodsID("88");
        record.setGoodsCount("1");
        TCLiveAudiencePlayActivity room = Robolectric.buildActivity(TCLiveAudiencePlayActivity.class,
                new Intent(context, TCLiveAudiencePlayActivity.class).putExtra("mark", -1).putExtra("model", record)).setup().get();
        // Entering the room sends inoroutliveroom; waiting for it means setup has reached the
        // network before the cart is tapped.
        await(() -> server.lastRequest("inoroutliveroom") != null);
        room.findViewById(R.id.iv_live_cart).performClick();
        // Waits for both the spec request and the goodsPopup field, because the panel is read from
        // that field right after.
        await(() -> server.lastRequest("specificationpricelist") != null && ReflectionHelpers.getField(room, "goodsPopup") != null);
        View panel = ((PopupWindow) ReflectionHelpers.getField(room, "goodsPopup")).getContentView();
        // No spec chosen: only a hint, no order.
        panel.findViewById(R.id.tv_mwgcs_buy_at_once_video).performClick();
        assertEquals(context.getString(R.string.mall_please_choose_specification), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("confirmorder"));
        // findText locates the view showing the spec name; clicking it selects spec 881 so the
        // next buy is allowed.
        findText(panel, "三支装").performClick();
        panel.findViewById(R.id.tv_mwgcs_buy_at_once_video).performClick();
        // The order screen starts only after confirmorder answers, so the wait is on a queued
        // intent. peek does not consume it.
        await(() -> shadowOf(room).peekNextStartedActivity() != null);
        StubServer.Request asked = server.lastRequest("confirmorder");
        assertEquals("1001", asked.fields.get("user_id"));
        assertEquals("88", asked.fields.get("goods_id"));
        assertEquals("881", asked.fields.get("specification_price_id"));
        assertEquals("1", asked.fields.get("buy_num"));
        // getNextStartedActivity consumes the queued intent that peek only looked at.
        Intent order = shadowOf(room).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // With mark -1 and this record, the order intent carries sourceType 2, keyID 301 (the live
        // record), sourceUserID 2001 and jumpSource 0.
        assertEquals("2", order.getStringExtra("sourceType"));
        assertEquals("301", order.getStringExtra("keyID"));
        assertEquals("2001", order.getStringExtra("sourceUserID"));
        assertEquals("0", order.getStringExtra("jumpSource"));
        assertNotNull(order.getSerializableExtra("model"));
    }

    @Test
    public void usersPhotoPostsOpenAtTheTappedPostAndTitleLinksOnlyRealThemes() throws Exception {
        // Two posts by user 2001. Post 7 has themeID 0 and post 8 has themeID 9, which decides
        // whether each title opens a theme.
        server.reply("uservideolist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"videoID\":\"7\",\"userID\":\"2001\",\"nickName\":\"老张\",\"videoTitle\":\"鱼获\",\"themeID\":\"0\","
                + "\"joinType\":\"0\",\"auditState\":\"1\",\"praiseNum\":\"1\",\"recommendGoodsID\":\"0\"},"
                + "{\"videoID\":\"8\",\"userID\":\"2001\",\"nickName\":\"老张\",\"videoTitle\":\"路亚\",\"themeID\":\"9\","
                + "\"joinType\":\"0\",\"auditState\":\"1\",\"praiseNum\":\"2\",\"recommendGoodsID\":\"0\"}]}");
        // As a profile's photo grid opens it on its second item of page 1.
        VideoUserGalleryListActivity list = Robolectric.buildActivity(VideoUserGalleryListActivity.class,
                new Intent(context, VideoUserGalleryListActivity.class).putExtra("friendID", "2001")
                        .putExtra("position", 1).putExtra("pageIndex", 1)).setup().get();
        // The page data fills once uservideolist answers; a size of 2 means both posts loaded.
        await(() -> list.getPageDataList().size() == 2);
        StubServer.Request asked = server.lastRequest("uservideolist");
        assertEquals("2001", asked.fields.get("pUserID"));
        // mark 2 and pageSize 16 come from the screen itself; only friendID, position and
        // pageIndex were passed in.
        assertEquals("2", asked.fields.get("mark"));
        assertEquals("16", asked.fields.get("pageSize"));
        // Rows are built straight from the adapter. A ListView's adapter counts header views
        // first, so item positions are offset by getHeaderViewsCount.
        ListView view = list.getPageListView();
        View first = view.getAdapter().getView(view.getHeaderViewsCount(), null, view);
        View second = view.getAdapter().getView(view.getHeaderViewsCount() + 1, null, view);
        // Theme "0" is no theme: its title opens nothing.
        first.findViewById(R.id.tv_video_title).performClick();
        // null means no activity was started: a title with theme 0 does nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
        second.findViewById(R.id.tv_video_title).performClick();
        Intent theme = shadowOf(list).getNextStartedActivity();
        assertEquals(ThemeInfoActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("9", theme.getStringExtra("themeID"));
        // Logged out: praising opens login and sends nothing.
        second.findViewById(R.id.tv_video_praise_count).performClick();
        // No user id is saved in this test, so praise opens login and no praiserecordadd request
        // is recorded.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.lastRequest("praiserecordadd"));
        // Tapping the row itself opens the detail for this post, videoID 8.
        second.findViewById(R.id.ll_video_parent).performClick();
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("8", info.getStringExtra("videoID"));
    }

    @Test
    public void videoIncomeDetailsListGiftAndGoodsIncomeOfTheVideo() throws Exception {
        // Logged in as 1001, which both list requests must carry as user_id.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        // No goods on this video (101): the goods block hides, both lists still load.
        server.reply("videogoodsinfo", "{\"code\":101,\"msg\":\"无数据\"}");
        // One gift row and one goods row, each later told apart by its nickName text in its own
        // tab.
        server.reply("videorewardrecordlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"nickName\":\"送礼钓友\",\"rowNum\":\"1\",\"amount\":\"8.00\"}]}");
        server.reply("videogoodsprofitlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"nickName\":\"鱼饵套装\",\"rowNum\":\"1\",\"amount\":\"12.00\"}]}");
        UserVideoInfo video = new UserVideoInfo();
        video.setVideoID("7");
        video.setVideoTitle("夜钓");
        // rewardAmount 20.00 is the text the test expects in tv_income_details_goods_amount.
        video.setRewardAmount("20.00");
        video.setFishCoin("66");
        // As the video income list opens it.
        UserVideoIncomeDetailsActivity details = Robolectric.buildActivity(UserVideoIncomeDetailsActivity.class,
                new Intent(context, UserVideoIncomeDetailsActivity.class).putExtra("model", video)).setup().get();
        ViewPager pager = details.findViewById(R.id.vp_income_details);
        // Waits for the pager to get its adapter before tabs are read from it.
        await(() -> pager.getAdapter() != null);
        // The goods block is GONE because videogoodsinfo answered 101.
        assertEquals(View.GONE, details.findViewById(R.id.ll_income_details_goods).getVisibility());
        assertEquals("20.00", ((TextView) details.findViewById(R.id.tv_income_details_goods_amount)).getText().toString());
        // Tab 0 holds the gift list and tab 1 the goods list, as the texts awaited below show.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        Fragment gifts = adapter.getItem(0);
        Fragment goods = adapter.getItem(1);
        // Each list loads in its own fragment, so the wait holds until both fragments have views
        // showing their row.
        await(() -> gifts.getView() != null && findText(gifts.getView(), "送礼钓友") != null
                && goods.getView() != null && findText(goods.getView(), "鱼饵套装") != null);
        StubServer.Request giftAsk = server.lastRequest("videorewardrecordlist");
        assertEquals("7", giftAsk.fields.get("video_id"));
        assertEquals("1001", giftAsk.fields.get("user_id"));
        // The goods list is asked for the same video 7.
        assertEquals("7", server.lastRequest("videogoodsprofitlist").fields.get("video_id"));
    }

}
