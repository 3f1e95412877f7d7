/*
 * Covers the remaining user-centre screens and the settings page in the same way: each test
 * registers server replies, opens the screen with the extras its caller passes, acts on its views,
 * and checks toasts, started intents, list rows and the fields the server recorded. setUp and
 * tearDown start and stop the server and the app.baseUrl property as in the other user-centre test
 * class, with the same saved user id 1001 and login name. Three helpers keep the tests short:
 * start builds an activity with one string extra, open clicks a view and returns the intent it
 * started, and rows unwraps a list's adapter so that counts and positions refer to data rows only.
 */
package com.gardarel.diaodiaole.activity.user;

import static testsupport.Views.findShownText;
import static testsupport.Views.findTextContaining;
import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole2.activity.user.UserBlackListActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterBetRecordActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterBetRecordPayActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterLotterySetActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterTodayFishPriceSureOrderAndOrderDetailsActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterTodayFishPriceSureOrderListActivity;
import com.gardarel.diaodiaole2.activity.user.UserMerchantRankIndexActivity;
import com.gardarel.diaodiaole2.activity.user.UserNoticeManagementListActivity;
import com.gardarel.diaodiaole2.activity.user.UserOpenDrawNumActivity;
import com.gardarel.diaodiaole2.adapter.user.UserEditFishNoticeActivity;
import com.zenvirix.view.upload.BaseUploadImageVideoView;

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

/** User-centre jobs: bet records, lottery, fish orders, notices, ranks, open draw count, settings. */
@RunWith(RobolectricTestRunner.class)
public class UserFinalJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // The id 1001 is what the order-list, share and other requests are expected to carry.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.loginName, "13800001111");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void betRecordsShowFishHeaderBetsAndApproveButton() throws Exception {
        server.reply("join/fingerlingspecificationsignup", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"mark\":\"A\","
                + "\"fingerLingName\":\"鲤鱼\",\"verificationState\":\"1\","
                + "\"lsFingerLingSignup\":[{\"nickName\":\"张三\",\"eachAmount\":\"10\",\"scalarNum\":\"3\"}]}}");
        // standardFishID is passed through to the signup request unchanged, as the assertion on 77
        // shows.
        Activity page = start(UserCenterBetRecordActivity.class, "standardFishID", "77");
        await(() -> findTextContaining(page.getWindow().getDecorView(), "张三") != null);
        assertNotNull(findTextContaining(page.getWindow().getDecorView(), "鲤鱼"));
        assertEquals("77", server.lastRequest("join/fingerlingspecificationsignup").fields.get("standardFishID"));
        // The approve view is only checked to exist, not checked to be visible.
        assertNotNull(page.findViewById(R.id.tv_to_approved));
    }

    @Test
    public void lotterySetupRefusesEmptyDrawCountThenSavesPrizes() throws Exception {
        // Builds five identical prize objects joined by commas, with no comma before the first, so
        // they form a valid JSON array inside the reply.
        StringBuilder prizes = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            prizes.append(i == 0 ? "" : ",").append("{\"prizeType\":\"5\",\"maxPrizeNum\":\"1\",\"prizeRate\":\"20\"}");
        }
        // maxDrawNum 50 is what the count field must show once the order info has been applied.
        server.reply("join/luckydraworderinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"orderID\":\"9\",\"payState\":\"1\","
                + "\"isOpenLotteryDraw\":\"1\",\"startTime\":\"2030-01-01 08:00:00\",\"endTime\":\"2030-01-02 08:00:00\","
                + "\"maxDrawNum\":\"50\",\"lsLuckyDrawPrize\":[" + prizes + "]}}");
        server.reply("join/saveluckydraworder", "{\"code\":100,\"msg\":\"ok\"}");
        Activity page = start(UserCenterLotterySetActivity.class, "joinID", "21");
        EditText count = page.findViewById(R.id.et_lottery_set_number);
        await(() -> "50".equals(count.getText().toString()));
        assertEquals("21", server.lastRequest("join/luckydraworderinfo").fields.get("joinID"));

        // An empty draw count is refused with a toast, and no save request is sent.
        count.setText("");
        page.findViewById(R.id.tv_lottery_set_save).performClick();
        assertEquals(context.getString(R.string.user_center_lottery_set_please_input_num), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("join/saveluckydraworder"));

        count.setText("60");
        page.findViewById(R.id.tv_lottery_set_save).performClick();
        await(() -> server.lastRequest("join/saveluckydraworder") != null);
        StubServer.Request sent = server.lastRequest("join/saveluckydraworder");
        assertEquals("9", sent.fields.get("orderID"));
        assertEquals("60", sent.fields.get("maxDrawNum"));
        // Each prize row goes inside infoStr with capitalised keys and an empty PrizeName, since
        // the reply gave no prize name.
        assertTrue(sent.fields.get("infoStr").contains("\"PrizeType\":\"5\",\"PrizeName\":\"\",\"MaxPrizeNum\":\"1\",\"PrizeRate\":\"20\""));
        await(page::isFinishing);
    }

    @Test
    public void lotterySwitchedOffOnANewSetupClearsItsPrizeRows() throws Exception {
        // Code 101 with no data means the join has no lottery order, so the page starts a new
        // setup.
        server.reply("join/luckydraworderinfo", "{\"code\":101,\"msg\":\"暂无数据\"}");
        server.reply("join/closeluckydraworder", "{\"code\":100,\"msg\":\"已关闭\"}");
        Activity page = start(UserCenterLotterySetActivity.class, "joinID", "21");
        await(() -> server.lastRequest("join/luckydraworderinfo") != null);
        // The two add clicks create prize rows that switching the lottery off must then remove.
        page.findViewById(R.id.tv_lottery_set_add).performClick();
        page.findViewById(R.id.tv_lottery_set_add).performClick();
        page.findViewById(R.id.tv_lottery_set).performClick();
        await(() -> "已关闭".equals(ShadowToast.getTextOfLatestToast()));
        // With no loaded order, the close request carries orderID 0.
        assertEquals("0", server.lastRequest("join/closeluckydraworder").fields.get("orderID"));
        // A child count of zero shows the prize container was emptied, not just hidden.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.ll_lottery_set_type)).getChildCount());
    }

    @Test
    public void fishOrdersPayCancelAndOpenTheTappedOrder() throws Exception {
        // Both orders share one goods entry, so each row has a goods item to tap.
        String goods = "\"goodslit\":[{\"fingerLingName\":\"草鱼\",\"priceNumber\":\"12\"}]";
        // Order 501 has state 2 and order 502 has state 1. The pay and cancel checks use the
        // second row and the detail check uses the first.
        server.reply("orderdemandlist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"orderlist\":["
                + "{\"orderID\":\"501\",\"orderState\":\"2\",\"orderSN\":\"SN501\",\"orderDeposit\":\"80\"," + goods + "},"
                + "{\"orderID\":\"502\",\"orderState\":\"1\",\"orderSN\":\"SN502\",\"orderDeposit\":\"120\"," + goods + "}]}}");
        server.reply("join/editorderdemandinfo", "{\"code\":100,\"msg\":\"已取消\"}");
        UserCenterTodayFishPriceSureOrderListActivity page =
                Robolectric.buildActivity(UserCenterTodayFishPriceSureOrderListActivity.class).setup().get();
        // rows can be null before the list has an adapter, so it is checked for null before
        // counting.
        await(() -> rows(page.getPageListView()) != null && rows(page.getPageListView()).getCount() == 2);
        // This request sends the user id in a lower-case userid field.
        assertEquals("1001", server.lastRequest("orderdemandlist").fields.get("userid"));

        // With no view to reuse, getView inflates a fresh row bound to position 1, and its click
        // listeners act on that order even though the row is not in the window.
        View second = rows(page.getPageListView()).getView(1, null, page.getPageListView());
        second.findViewById(R.id.tv_sure_order_submit).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(UserCenterBetRecordPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("SN502", pay.getStringExtra("orderSN"));
        // payAmount is the order's deposit, 120, not the goods price.
        assertEquals("120", pay.getStringExtra("payAmount"));

        second.findViewById(R.id.tv_sure_order_sure).performClick();
        // The cancel button asks for confirmation first. Clicking the dialog's sure text sends the
        // edit for order 502 with mark 1.
        Dialog dialog = ShadowDialog.getLatestDialog();
        findTextContaining(dialog.getWindow().getDecorView(), context.getString(R.string.sure)).performClick();
        await(() -> server.lastRequest("join/editorderdemandinfo") != null);
        StubServer.Request cancel = server.lastRequest("join/editorderdemandinfo");
        assertEquals("502", cancel.fields.get("orderID"));
        assertEquals("1", cancel.fields.get("mark"));

        View first = rows(page.getPageListView()).getView(0, null, page.getPageListView());
        ListView goodsList = first.findViewById(R.id.lv_sure_order_list);
        // The goods list inside the first row has its own adapter. Tapping its item opens the
        // details of order 501, the row's order.
        goodsList.getAdapter().getView(0, null, goodsList).findViewById(R.id.ll_sure_order).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(UserCenterTodayFishPriceSureOrderAndOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("orderID"));
    }

    @Test
    public void fishOrderPinKeysSendTheTypedPasswordAndDeleteCorrectsIt() throws Exception {
        server.reply("orderdemandlist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"orderlist\":["
                + "{\"orderID\":\"503\",\"orderState\":\"3\",\"orderDeposit\":\"80\",\"goodslit\":[]}]}}");
        // The wallet reply marks a pay password as set. After each sure click the test waits for
        // both a new request and a PIN popup that is showing.
        server.reply("userwallet", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"isPayPwd\":\"1\"}}");
        server.reply("join/editorderdemandinfo", "{\"code\":100,\"msg\":\"已支付\"}");
        UserCenterTodayFishPriceSureOrderListActivity page =
                Robolectric.buildActivity(UserCenterTodayFishPriceSureOrderListActivity.class).setup().get();
        await(() -> rows(page.getPageListView()) != null && rows(page.getPageListView()).getCount() == 1);
        java.util.List<String> sent = new java.util.ArrayList<>();
        // Each string is a sequence of key presses, with '<' meaning delete: 65439<21 types 6, 5,
        // 4, 3, 9, deletes the 9, then types 2 and 1, leaving 654321.
        for (String keys : new String[] {"123456", "65439<21"}) {
            // The request count is taken before each round, so the waits below only accept
            // requests made during that round.
            int before = server.requests().size();
            rows(page.getPageListView()).getView(0, null, page.getPageListView()).findViewById(R.id.tv_sure_order_sure).performClick();
            await(() -> server.requests().size() > before && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            View pin = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            for (char key : keys.toCharArray()) {
                // Digit keys are looked up by the resource name tv_psw_ plus the digit, so 6 maps
                // to tv_psw_6, while delete has its own id.
                pin.findViewById(key == '<' ? R.id.img_psw_del
                        : context.getResources().getIdentifier("tv_psw_" + key, "id", context.getPackageName())).performClick();
            }
            // lastRequest alone could return the first round's payment, so the latest payment's
            // index in the full request log must lie past the count taken before this round.
            await(() -> server.lastRequest("join/editorderdemandinfo") != null
                    && server.requests().lastIndexOf(server.lastRequest("join/editorderdemandinfo")) > before);
            sent.add(server.lastRequest("join/editorderdemandinfo").fields.get("payPwd"));
        }
        // Both rounds send the password hashed twice, and the deleted 9 leaves no trace in the
        // second one.
        assertEquals(java.util.Arrays.asList(md5md5("123456"), md5md5("654321")), sent);
    }

    /**
     * Applies Md5Util.getMD5 twice, which is the form the pay password is expected to take.
     */
    private static String md5md5(String text) {
        return com.vector.update_app.utils.Md5Util.getMD5(com.vector.update_app.utils.Md5Util.getMD5(text));
    }

    @Test
    public void noticesAddMissingFishSlotAndRefuseEditWithNoChancesLeft() throws Exception {
        // A single type-1 notice with lastNum 0 still yields two rows. The second is an empty slot
        // that opens the fish notice editor.
        server.reply("join/noticelist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsNotice\":[{\"noticeID\":\"8\","
                + "\"noticeType\":\"1\",\"noticeTitle\":\"周末停塘\",\"lastNum\":\"0\",\"showDeadLineTime\":\"2030-01-01 08:00:00\"}]}}");
        UserNoticeManagementListActivity page = start(UserNoticeManagementListActivity.class, "joinID", "21");
        await(() -> findTextContaining(page.getWindow().getDecorView(), "周末停塘") != null);
        assertEquals("21", server.lastRequest("join/noticelist").fields.get("joinID"));
        Adapter rows = rows(page.getPageListView());
        assertEquals(2, rows.getCount());

        // lastNum 0 leaves no edit chances, so editing row 0 is refused with a toast and starts
        // nothing.
        rows.getView(0, null, page.getPageListView()).findViewById(R.id.ll_user_notice_management_fish_edit).performClick();
        assertEquals(context.getString(R.string.user_announcement_management_no_chance), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Tapping the empty slot opens the fish notice editor for the same join, 21.
        rows.getView(1, null, page.getPageListView()).findViewById(R.id.ll_item_user_notice_management_nodata).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UserEditFishNoticeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("joinID"));
    }

    @Test
    public void noticesShowTheirPublishTimeBesideTheirExpiry() throws Exception {
        server.reply("join/noticelist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsNotice\":[{\"noticeID\":\"8\",\"noticeType\":\"1\","
                + "\"noticeTitle\":\"周末停塘\",\"lastNum\":\"2\",\"addTime\":\"2029-12-20 09:30:00\",\"showDeadLineTime\":\"2030-01-01 08:00:00\"},"
                + "{\"noticeID\":\"9\",\"noticeType\":\"2\",\"noticeTitle\":\"周三放鱼\",\"lastNum\":\"1\",\"addTime\":\"2029-12-21 10:15:00\","
                + "\"releaseFishTime\":\"2029-12-25 07:00:00\",\"showDeadLineTime\":\"2030-01-02 18:00:00\"}]}}");
        UserNoticeManagementListActivity page = start(UserNoticeManagementListActivity.class, "joinID", "21");
        await(() -> findTextContaining(page.getWindow().getDecorView(), "周三放鱼") != null);
        String issue = context.getString(R.string.user_announcement_management_issue);
        // The publish time is shown without seconds and followed by the issue label, so 2029-12-20
        // 09:30:00 becomes 2029-12-20 09:30 plus that label.
        assertNotNull(findTextContaining(page.getWindow().getDecorView(), "2029-12-20 09:30" + issue));
        assertNotNull(findTextContaining(page.getWindow().getDecorView(), "2029-12-21 10:15" + issue));
    }

    @Test
    public void fishNoticeAddTilesShowNoGifLabelAndStartInsideTheScreen() {
        UserEditFishNoticeActivity editor = start(UserEditFishNoticeActivity.class, "joinID", "21");
        assertNull(findShownText(editor.getWindow().getDecorView(), "动图"));
        int[] firstTile = new int[2];
        // getLocationOnScreen fills x and then y. An x above zero means the first tile does not
        // sit at or beyond the left edge.
        editor.findViewById(R.id.fl_gallery_upload_item).getLocationOnScreen(firstTile);
        assertTrue(firstTile[0] > 0);
    }

    @Test
    public void fishNoticeEditKeepsTheVideoOfANoticeWithoutImages() throws Exception {
        server.reply("join/noticeinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"noticeTitle\":\"放鱼通知\","
                + "\"releaseFishTime\":\"2030-01-01 08:00:00\",\"showDeadLineTime\":\"2030-01-02 08:00:00\",\"noticeDesc\":\"来钓\","
                + "\"videoImg\":\"http://img.example/v.jpg\",\"videoUrl\":\"http://video.example/v.mp4\",\"lsNoticeGallery\":[]}}");
        // Here isEdit is passed as the string 1 together with the notice id, unlike the boolean
        // extra the address editor takes.
        UserEditFishNoticeActivity editor = Robolectric.buildActivity(UserEditFishNoticeActivity.class,
                new Intent(context, UserEditFishNoticeActivity.class).putExtra("isEdit", "1").putExtra("noticeID", "5")).setup().get();
        EditText title = editor.findViewById(R.id.et_user_edit_normal_notice_title);
        // The title showing the loaded text marks that the notice info has been applied.
        await(() -> "放鱼通知".equals(title.getText().toString()));
        BaseUploadImageVideoView upload = editor.findViewById(R.id.guiv_upload_gallery_of_user_notice_normal_edit);
        // Even with an empty gallery list, the upload view keeps the notice's videoUrl as its
        // chosen video.
        assertEquals("http://video.example/v.mp4", upload.getChooseVideoPath());
    }

    @Test
    public void ranksAskForEveryDateAndKindOfTheJoinAndDateTabsSwitchPages() throws Exception {
        server.reply("fishorderrecordlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"userID\":\"1\",\"nickName\":\"甲\"}]}");
        UserMerchantRankIndexActivity page = start(UserMerchantRankIndexActivity.class, "joinID", "21");
        // Requests can repeat while the pages load, so a set of dateType/mark pairs counts only
        // distinct combinations.
        java.util.Set<String> asked = new java.util.HashSet<>();
        await(() -> {
            server.requests().stream().filter(r -> r.endpoint.equals("fishorderrecordlist") && "21".equals(r.fields.get("joinID")))
                    .forEach(r -> asked.add(r.fields.get("dateType") + "/" + r.fields.get("mark")));
            // Nine distinct pairs must be seen for join 21, and duplicates do not add to the set.
            return asked.size() == 9;
        });
        RadioGroup dates = page.findViewById(R.id.rg_user_ranking_list);
        // Checking the third date button moves the pager to page index 2.
        dates.check(dates.getChildAt(2).getId());
        assertEquals(2, ((ViewPager) page.findViewById(R.id.vp_user_ranking_list)).getCurrentItem());
    }

    @Test
    public void openDrawCountNeedsMaxThenIsSentForTheEvent() throws Exception {
        server.reply("join/useropennum", "{\"code\":100,\"msg\":\"ok\"}");
        Activity page = start(UserOpenDrawNumActivity.class, "activitiesID", "66");
        ((EditText) page.findViewById(R.id.et_user_open_draw_num_min)).setText("1");
        // Only the minimum is filled, so submit is refused with the prompt to enter a maximum.
        page.findViewById(R.id.tv_user_open_draw_num).performClick();
        assertEquals(context.getString(R.string.open_draw_num_max_input_pls), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_user_open_draw_num_max)).setText("30");
        page.findViewById(R.id.tv_user_open_draw_num).performClick();
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("join/useropennum");
        // activitiesID comes from the start extra and maxDrawNum from the max field.
        assertEquals("66", sent.fields.get("activitiesID"));
        assertEquals("30", sent.fields.get("maxDrawNum"));
    }

    @Test
    public void settingsEntriesOpenTheirScreens() throws Exception {
        // softshare replies with code 101, so the share click shows the reply's message as a
        // toast.
        server.reply("softshare", "{\"code\":101,\"msg\":\"暂无分享\"}");
        Activity page = start(UserSetActivity.class, "phone", "4008001234");
        // Robolectric only records started intents, so the same page stays in place and each entry
        // can be clicked in turn.
        assertEquals(UserSetPayActivity.class.getName(), open(page, R.id.tv_user_setting_pay_password).getComponent().getClassName());
        assertEquals(UserSettingFeedbackActivity.class.getName(), open(page, R.id.tv_setting_feed_back).getComponent().getClassName());
        assertEquals(UserBlackListActivity.class.getName(), open(page, R.id.tv_setting_black).getComponent().getClassName());
        int[] pages = {R.id.tv_setting_about_us, R.id.tv_setting_about_helper, R.id.tv_setting_privacy, R.id.tv_setting_privacy_appointment};
        // explainId values pair by index with the four web entries: about us 3, help 29, privacy 1
        // and privacy agreement 23.
        String[] explain = {"3", "29", "1", "23"};
        for (int i = 0; i < pages.length; i++) {
            Intent web = open(page, pages[i]);
            assertEquals(WebViewHelperActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(explain[i], web.getStringExtra("explainId"));
        }
        // The phone extra passed to start becomes the dial number: tel:4008001234.
        Intent dial = open(page, R.id.ll_setting_clear_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        page.findViewById(R.id.tv_setting_share).performClick();
        await(() -> "暂无分享".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1001", server.lastRequest("softshare").fields.get("userID"));
    }

    /**
     * Builds the activity with one string extra and runs it through setup, which creates, starts,
     * resumes and shows it.
     */
    private <T extends Activity> T start(Class<T> type, String key, String value) {
        return Robolectric.buildActivity(type, new Intent(context, type).putExtra(key, value)).setup().get();
    }

    /**
     * getNextStartedActivity returns the next recorded intent and removes it, or returns null when
     * the click started nothing.
     */
    private static Intent open(Activity page, int id) {
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * A list with header or footer views wraps its adapter in HeaderViewListAdapter. Unwrapping it
     * makes getCount and positions refer to data rows only, which the row-count checks depend on.
     */
    private static Adapter rows(ListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
