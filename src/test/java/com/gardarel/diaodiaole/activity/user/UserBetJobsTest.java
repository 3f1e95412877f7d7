/*
 * Tests farm-merchant screens in the user centre: the today's fish price list, its details page
 * with a video banner, the farm business hub, and the month-by-month goods income report. setUp
 * starts a StubServer over a temporary folder, points "app.baseUrl" at it and saves user id "1001"
 * and a login name before any screen is built, so the tests can expect "1001" in the request
 * fields. Tests register replies per endpoint, await network results, and use idle to run posted
 * main-looper work. text, findPicker and idle are small helpers for reading labels, finding the
 * year picker and running the looper.
 */
package com.gardarel.diaodiaole.activity.user;

import static testsupport.Views.findTextContaining;
import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.gardarel.diaodiaole.R;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole2.activity.user.UserCenterTodayFishPriceActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterTodayFishPriceDetailsActivity;
import com.gardarel.diaodiaole2.activity.user.UserFarmBusinessCenterActivity;
import com.gardarel.diaodiaole2.activity.user.UserMemberCardBuyActivity;
import com.gardarel.diaodiaole2.activity.user.UserVideoPlayActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;

import java.nio.file.Files;
import java.nio.file.Paths;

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

import stubserver.StubServer;

/** User-centre jobs: today's fish price list, farm-merchant hub. */
@RunWith(RobolectricTestRunner.class)
public class UserBetJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Saved before any activity exists, so each screen's first request already carries this
        // id.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.loginName, "13800001111");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void todayFishPriceListShowsPricesAndDemandBadgeAndOpensDetails() throws Exception {
        server.reply("fingerlingspecificationprice", "{\"code\":101,\"msg\":\"无数据\"}");
        UserCenterTodayFishPriceActivity empty = Robolectric.buildActivity(UserCenterTodayFishPriceActivity.class).setup().get();
        await(() -> server.lastRequest("fingerlingspecificationprice") != null);
        // Idling after the request arrives makes sure the empty reply has been applied, so the
        // missing row is a real result and not a timing gap.
        idle();
        assertNull(findTextContaining(empty.getWindow().getDecorView(), "草鱼"));

        server.reply("fingerlingspecificationprice", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"ordersum\":\"150\","
                + "\"goodslist\":[{\"fingerLingName\":\"草鱼\",\"priceNumber\":\"12\",\"specificationPriceID\":\"55\"}]}}");
        UserCenterTodayFishPriceActivity page = Robolectric.buildActivity(UserCenterTodayFishPriceActivity.class).setup().get();
        await(() -> findTextContaining(page.getWindow().getDecorView(), "草鱼") != null);
        // With ordersum "150" the badge is expected to read "99+".
        assertEquals("99+", ((TextView) page.findViewById(R.id.tv_price_num)).getText().toString());
        StubServer.Request sent = server.lastRequest("fingerlingspecificationprice");
        assertEquals("1001", sent.fields.get("userid"));
        // The list is expected to ask for pages of 16 rows.
        assertEquals("16", sent.fields.get("pageSize"));

        page.findViewById(R.id.tv_user_fish_price_buy).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UserCenterTodayFishPriceDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen receives the row's specificationPriceID "55" from the reply.
        assertEquals("55", next.getStringExtra("specificationPriceID"));
    }

    @Test
    public void farmHubAsksForRefundAddressFirstAndOpensGoodsIncomeForItsJoin() throws Exception {
        // A refundAddressID of "0" is the case under test: goods management must ask for an
        // address before opening anything.
        server.reply("joinusercenter", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"nickName\":\"老李养殖场\",\"accountID\":\"880002\","
                + "\"joinID\":\"21\",\"titleName\":\"\",\"goodsFees\":\"8\",\"refundAddressID\":\"0\","
                + "\"orderWaitDealNum\":\"3\",\"orderRefundNum\":\"\"}}");
        UserFarmBusinessCenterActivity page = Robolectric.buildActivity(UserFarmBusinessCenterActivity.class).setup().get();
        await(() -> findTextContaining(page.getWindow().getDecorView(), "老李养殖场") != null);
        assertEquals("1001", server.lastRequest("joinusercenter").fields.get("userID"));

        GridView grid = page.findViewById(R.id.gv_business_brand);
        grid.performItemClick(null, 0, 0); // goods management without a refund address
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(findTextContaining(dialog.getWindow().getDecorView(), context.getString(R.string.not_merchant_address)));
        // Nothing is started while the address dialog is showing.
        assertNull(shadowOf(page).getNextStartedActivity());

        page.findViewById(R.id.tv_business_goods_income).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UserMemberCardBuyActivity.class.getName(), next.getComponent().getClassName());
        // The hub's joinID "21" and mark "1" select the goods income mode of
        // UserMemberCardBuyActivity.
        assertEquals("21", next.getStringExtra("joinID"));
        assertEquals("1", next.getStringExtra("mark"));
    }

    @Test
    public void priceDetailVideoWithoutCoverPlays() throws Exception {
        server.reply("join/fishpriceinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"specificationPriceID\":\"55\",\"fingerLingName\":\"草鱼苗\",\"demandNum\":\"3\","
                + "\"lsGallery\":[{\"thumbImg\":\"\",\"videoUrl\":\"" + server.baseUrl() + "clip.mp4\"}],\"lsPrice\":[]}}");
        // The server serves files from data.getRoot(), so copying the sample clip there makes
        // baseUrl plus "clip.mp4" resolve.
        Files.copy(Paths.get("stubs/sample-data/gallery/clip.mp4"), data.getRoot().toPath().resolve("clip.mp4"));
        Intent open = new Intent(context, UserCenterTodayFishPriceDetailsActivity.class).putExtra("specificationPriceID", "55");
        UserCenterTodayFishPriceDetailsActivity details = Robolectric.buildActivity(UserCenterTodayFishPriceDetailsActivity.class, open).setup().get();
        await(() -> findTextContaining(details.getWindow().getDecorView(), "草鱼苗") != null);
        idle();
        // The banner's first child is its pager; clicking that pager's first page, which has an
        // empty thumbImg, must still open the player.
        ViewGroup pager = (ViewGroup) ((ViewGroup) details.findViewById(R.id.bv_today_details_banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(UserVideoPlayActivity.class.getName(), next.getComponent().getClassName());

        // The player asks once per process on a mobile network; tests share one, so this starts as a new process would.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = false;
        UserVideoPlayActivity player = Robolectric.buildActivity(UserVideoPlayActivity.class, next).setup().get();
        idle();
        JzvdStd video = player.findViewById(R.id.jz_video_play);
        // The start click is expected to raise the player's mobile-network AlertDialog; its
        // positive button lets playback continue.
        video.startButton.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The clicked view becoming Jzvd.CURRENT_JZVD shows that playback started in it.
        assertEquals(video, Jzvd.CURRENT_JZVD);
        // Player state is static, so it is released here to keep it from reaching later tests.
        Jzvd.releaseAllVideos();
    }

    @Test
    public void goodsIncomeMonthWithoutRecordsShowsItsHeaderWithZeroTotals() throws Exception {
        server.reply("orderinfogoodsreport", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"totalPoint\":\"88\","
                + "\"totalPayAmount\":\"66\",\"lsOrder\":[{\"nickName\":\"钓客\",\"payAmount\":\"88\"}]}}");
        Intent start = new Intent(context, UserMemberCardBuyActivity.class).putExtra("joinID", "21").putExtra("mark", "1");
        UserMemberCardBuyActivity page = Robolectric.buildActivity(UserMemberCardBuyActivity.class, start).setup().get();
        await(() -> page.getLoadViewManager().getLoadStatus() == HHSoftLoadStatus.SUCCESS);
        // totalPoint "88" is shown with two decimals as "88.00".
        assertEquals("88.00", text(page, R.id.tv_user_member_card_buy_amount));
        // A month a year back has no records.
        server.reply("orderinfogoodsreport", "{\"code\":101,\"msg\":\"无数据\"}");
        page.findViewById(R.id.tv_user_member_card_buy_choose_time).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker year = findPicker(picker.getWindow().getDecorView());
        // Only the year moves back by one; the month stays at the current one, which the label
        // check below depends on.
        year.setValue(year.getValue() - 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> page.getLoadViewManager().getLoadStatus() == HHSoftLoadStatus.NODATA);
        // The label is expected to be the picker's year followed by the current month as "-MM",
        // and the amount to be reset to "0.00" when no records come back.
        assertEquals(year.getValue() + new SimpleDateFormat("-MM").format(new Date()), text(page, R.id.tv_user_member_card_buy_choose_time));
        assertEquals("0.00", text(page, R.id.tv_user_member_card_buy_amount));

        // The first month shown has no records: the header (back, month picker) still shows.
        UserMemberCardBuyActivity empty = Robolectric.buildActivity(UserMemberCardBuyActivity.class, start).setup().get();
        await(() -> empty.getLoadViewManager().getLoadStatus() == HHSoftLoadStatus.NODATA);
        assertNotNull(empty.findViewById(R.id.tv_user_member_card_buy_choose_time));
        assertEquals("0.00", text(empty, R.id.tv_user_member_card_buy_amount));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first NumberPicker in tree order, or null if none
     * exists; the tests take the first picker to be the year. The loop condition is false for
     * views that are not ViewGroups, so those views end the search without a cast.
     */
    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = findPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs every task already due on the main looper without advancing the clock, so delayed posts
     * stay pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
