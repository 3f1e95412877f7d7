/*
 * Robolectric tests that drive many user-centre screens against a local stub HTTP server, checking
 * shown text, validation toasts, request fields, started intents and activity results. Each test
 * registers canned replies by endpoint before starting the screen, because building an activity
 * already sends its first fetch, then waits for reply text before it acts. The private helpers at
 * the bottom keep the tests short: reply and q accept JSON written with single quotes, ok wraps a
 * result in a success envelope, start and next build activities and check started ones from
 * name/value extra pairs, sent, fields and asked read what the stub recorded, and tap, clickIn and
 * rows address ListView rows past headers and adapter wrappers.
 */
package com.gardarel.diaodiaole.activity.user;

import static testsupport.Views.findTextContaining;
import static testsupport.Wait.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;
import com.gardarel.diaodiaole2.activity.user.*;

import java.util.*;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import testsupport.Lists;

/** User-centre jobs: coupons, fish prices, member cards, draw records, ranks, sign-ups, news and more. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensJobsTest {
    /**
     * Gives each test a fresh root directory for the stub server, deleted after the test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // "1001" is the value later asserted in user_id, userID and similar fields.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.loginName, "13800001111");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so no later test sees the address of a stopped server.
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void couponTabsShowCountsAndRows() throws Exception {
        reply("usercouponlist", ok("{'notUsedCount':'2','usedCount':'5','beoverdueCount':'1','lsCoupon':[{'couponID':'3','couponName':'满百减十','couponAmount':'10','useState':'1','joinID':'0'}]}"));
        Activity page = start(UserCouponActivity.class);
        RadioGroup tabs = page.findViewById(R.id.rg_coupon);
        // The second tab's label is built from the coupon_have_use string with usedCount "5", so
        // the test waits for both the count and the coupon row.
        await(() -> ((TextView) tabs.getChildAt(1)).getText().toString().equals(context.getString(R.string.coupon_have_use, "5")) && has(page, "满百减十"));
        // One request per tab is expected, so the distinct coupon_state values across all requests
        // must be exactly 1, 2 and 3.
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3")), asked("usercouponlist", "coupon_state"));
        click(page, R.id.tv_coupon_more);
        next(page, UserCouponAddActivity.class);
    }

    @Test
    public void couponChoiceRefusesAUsedOne() throws Exception {
        reply("usercouponlist", ok("{'lsCoupon':[{'couponID':'3','couponName':'甲券','couponAmount':'10'},{'couponID':'4','couponName':'乙券','couponAmount':'20'}]}"));
        // Name/value pairs for start: an order of 199 with coupon 3 already chosen, for join 21.
        String[] in = {"orderMoney", "199", "choosedCouponIDs", "3", "joinID", "21"};
        UserCouponChoiceActivity page = start(UserCouponChoiceActivity.class, in);
        // rows returns null until an adapter is set, so the null check keeps the wait from
        // throwing.
        await(() -> rows(page.getPageListView()) != null && rows(page.getPageListView()).getCount() == 2);
        // The order amount and join id are forwarded as payment_amount and join_id.
        fields("usercouponlist", "payment_amount", "199", "join_id", "21");
        // Row 0 is coupon 3, already in choosedCouponIDs, so it is refused with a toast; row 1
        // returns its amount "20" as the result.
        tap(page.getPageListView(), 0);
        assertEquals(str(R.string.user_choiceed_coupon_have_used), toast());
        tap(page.getPageListView(), 1);
        assertEquals("20", shadowOf(page).getResultIntent().getStringExtra("couponAmount"));

        // A second screen instance checks that the no-coupon option returns "0.00".
        UserCouponChoiceActivity none = start(UserCouponChoiceActivity.class, in);
        await(() -> none.findViewById(R.id.tv_user_no_choice_coupon) != null);
        click(none, R.id.tv_user_no_choice_coupon);
        assertEquals("0.00", shadowOf(none).getResultIntent().getStringExtra("couponAmount"));
    }

    @Test
    public void walletTabsAskEachAccountForTheMonth() throws Exception {
        reply("userwallet", ok("{'userFees':'12.5'}"));
        reply("accountchangelist", ok("[{'changeDesc':'余额充值','changeAmount':'50','isIncome':'1'}]"));
        reply("pointchangelist", ok("[{'logDesc':'签到','accountChangePoints':'5','isIncome':'1'}]"));
        Activity page = start(UserMyWalletActivity.class);
        // Two record lists with one row each make the total 2, and the third account's request
        // must also have been sent.
        await(() -> records(page.getWindow().getDecorView()) == 2 && server.lastRequest("fishingcoinchangelist") != null);
        // A height above zero shows the row has been laid out, not only bound.
        await(() -> has(page, "余额充值") && shown(page, "余额充值").getHeight() > 0);
        // The month query is expected to start on day 01, so only its ending is checked.
        assertTrue(sent("accountchangelist", "search_time").endsWith("-01"));
        assertEquals("1001", sent("pointchangelist", "user_id"));
    }

    @Test
    public void fishPriceNeedsPriceThenSaves() throws Exception {
        reply("join/fingerlinglist", ok("[{'fingerLingID':'3','fingerLingName':'鲤鱼'}]"));
        reply("join/fishreturnpricesetlist", ok("[{'fingerLingID':'3','fingerLingName':'鲤鱼','fishPrice':'12'}]"));
        reply("join/setfishreturnprice", "{'code':100,'msg':'已保存'}");
        // The existing price "12" from the price list must prefill the field.
        Activity page = start(UserSetFishPriceActivity.class, "joinID", "21");
        await(() -> page.findViewById(R.id.et_fish_price) != null);
        EditText price = page.findViewById(R.id.et_fish_price);
        assertEquals("12", price.getText().toString());
        // An emptied price is refused with a toast and no save request.
        price.setText("");
        click(page, R.id.tv_set_fish_price_save);
        assertEquals(str(R.string.user_center_fish_and_price_no_null), toast());
        assertNull(server.lastRequest("join/setfishreturnprice"));
        price.setText("15");
        click(page, R.id.tv_set_fish_price_save);
        await(page::isFinishing);
        // infoStr is compared as a whole string, so key case and order must match the sent JSON
        // exactly.
        fields("join/setfishreturnprice", "joinID", "21", "infoStr", q("[{'FingerLingID':'3','FishPrice':'15'}]"));
    }

    @Test
    public void memberCardsOpenBuyersEditorAndAdd() throws Exception {
        reply("businessmembercardlist", ok("[{'memberCardID':'12','gradeName':'金卡','faceValue':'500','residueNum':'8','templateID':'2'}]"));
        UserMemberManageListActivity page = start(UserMemberManageListActivity.class, "joinID", "21");
        await(() -> has(page, "金卡"));
        assertEquals("21", sent("businessmembercardlist", "joinID"));
        // In the row, the use button opens the buyers screen with memberCardID, a row tap opens
        // the editor with templateID, and the add button opens it with memberCardID "0".
        clickIn(page.getPageListView(), 0, R.id.tv_user_member_use);
        Intent buyers = next(page, UserMemberCardBuyRecordActivity.class, "memberCardID", "12");
        tap(page.getPageListView(), 0);
        next(page, UserAddMemberCardActivity.class, "templateID", "2");
        click(page, R.id.ll_user_member_add);
        assertEquals("0", shadowOf(page).getNextStartedActivity().getStringExtra("memberCardID"));

        reply("membercardbuyrecordlist", ok("[{'userID':'5','nickName':'买家甲','gradeName':'金卡'}]"));
        // The captured intent is reused to build the buyers screen with the extras the list
        // passed.
        Activity record = Robolectric.buildActivity(UserMemberCardBuyRecordActivity.class, buyers).setup().get();
        await(() -> has(record, "买家甲"));
        assertEquals("12", sent("membercardbuyrecordlist", "memberCardID"));
    }

    @Test
    public void newMemberCardNeedsValue() throws Exception {
        reply("membercardsystemtemplatelist", ok("[{'templateID':'4'}]"));
        reply("addoreditbusinessmembercardinfo", "{'code':100,'msg':'已添加'}");
        Activity page = start(UserAddMemberCardActivity.class, "memberCardID", "0");
        await(() -> ((RecyclerView) page.findViewById(R.id.rv_add_member_card_list)).getAdapter() != null);
        ((RecyclerView) page.findViewById(R.id.rv_add_member_card_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        type(page, R.id.et_add_member_card_name, "银卡");
        click(page, R.id.tv_add_member_card_sure);
        assertEquals(str(R.string.user_center_add_member_card_please_input_value), toast());
        type(page, R.id.et_add_member_card_value, "300");
        type(page, R.id.et_add_member_card_num, "20");
        type(page, R.id.et_add_member_card_price, "280");
        click(page, R.id.tv_add_member_card_sure);
        await(page::isFinishing);
        // memberCardID "0" from the start extra is what a new card is saved with.
        fields("addoreditbusinessmembercardinfo", "gradeName", "银卡", "residueNum", "20", "memberCardID", "0", "userID", "1001");
    }

    /** Types a whole card (银卡, 300, 20 left, 280) and saves it; the page closes. */
    private static void fillCardAndSave(Activity page) throws Exception {
        type(page, R.id.et_add_member_card_name, "银卡");
        type(page, R.id.et_add_member_card_value, "300");
        type(page, R.id.et_add_member_card_num, "20");
        type(page, R.id.et_add_member_card_price, "280");
        click(page, R.id.tv_add_member_card_sure);
        // Waiting for the page to finish makes sure the save request is recorded before fields
        // reads it.
        await(page::isFinishing);
    }

    @Test
    public void newMemberCardSendsTheChosenUpload() throws Exception {
        reply("membercardsystemtemplatelist", ok("[{'templateID':'4','memberCardBackgroundGallery':'t4.jpg'}]"));
        reply("addoreditbusinessmembercardinfo", "{'code':100,'msg':'已添加'}");
        Activity page = start(UserAddMemberCardActivity.class, "memberCardID", "0");
        RecyclerView backgrounds = page.findViewById(R.id.rv_add_member_card_list);
        await(() -> backgrounds.getAdapter() != null);
        click(page, R.id.tv_add_member_card_upload);
        Intent upload = next(page, UserMemberCardUploadBgActivity.class);
        // Delivers the upload screen's result with the image URL under sourceImgUrl.
        shadowOf(page).receiveResult(upload, Activity.RESULT_OK, new Intent().putExtra("sourceImgUrl", "http://img/bg.jpg"));
        // Running the main looper lets the result be handled before position 0 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        backgrounds.findViewHolderForAdapterPosition(0).itemView.performClick();
        fillCardAndSave(page);
        // The expected request sends the uploaded URL as backgroundGallery with templateID "0"
        // rather than template 4.
        fields("addoreditbusinessmembercardinfo", "backgroundGallery", "http://img/bg.jpg", "templateID", "0");
    }

    @Test
    public void newMemberCardWithoutTemplatesSendsTheUpload() throws Exception {
        // Code 101 means no templates; its msg is shown as a toast, which the next line waits for.
        reply("membercardsystemtemplatelist", "{'code':101,'msg':'暂无模板'}");
        reply("addoreditbusinessmembercardinfo", "{'code':100,'msg':'已添加'}");
        Activity page = start(UserAddMemberCardActivity.class, "memberCardID", "0");
        await(() -> "暂无模板".equals(toast()));
        click(page, R.id.tv_add_member_card_upload);
        Intent upload = next(page, UserMemberCardUploadBgActivity.class);
        shadowOf(page).receiveResult(upload, Activity.RESULT_OK, new Intent().putExtra("sourceImgUrl", "http://img/bg.jpg"));
        shadowOf(Looper.getMainLooper()).idle();
        fillCardAndSave(page);
        // Without any template list, the uploaded image is still sent, with templateID "0".
        fields("addoreditbusinessmembercardinfo", "backgroundGallery", "http://img/bg.jpg", "templateID", "0");
    }

    @Test
    public void newMemberCardTakesTheFourthTemplateAfterMore() throws Exception {
        reply("membercardsystemtemplatelist", ok("[{'templateID':'4'},{'templateID':'5'},{'templateID':'6'},{'templateID':'7'}]"));
        reply("addoreditbusinessmembercardinfo", "{'code':100,'msg':'已添加'}");
        Activity page = start(UserAddMemberCardActivity.class, "memberCardID", "0");
        RecyclerView backgrounds = page.findViewById(R.id.rv_add_member_card_list);
        await(() -> backgrounds.getAdapter() != null);
        // Tapping more lays out further templates, so position 3 exists afterwards and maps to the
        // fourth entry, templateID "7".
        click(page, R.id.rl_add_member_card_more);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("4th template laid out", backgrounds.findViewHolderForAdapterPosition(3));
        backgrounds.findViewHolderForAdapterPosition(3).itemView.performClick();
        fillCardAndSave(page);
        fields("addoreditbusinessmembercardinfo", "templateID", "7");
    }

    @Test
    public void signupTabsOpenTheEvent() throws Exception {
        reply("usereventactivitieslist", ok("[{'activitiesID':'66','activitiesName':'春季赛','activityState':'1','activityType':'1','startTime':'2030.01.01 08:00','endTime':'2030.01.02 08:00'}]"));
        Activity page = start(UserSignupListActivity.class);
        // Three distinct mark values show one request per tab.
        await(() -> asked("usereventactivitieslist", "mark").size() == 3 && has(page, "春季赛"));
        assertEquals("1001", sent("usereventactivitieslist", "userID"));
        // The list is reached from the shown row's text because the screen is only known as an
        // Activity here.
        tap(listOf(shown(page, "春季赛")), 0);
        // The event opens with its activitiesID as activityID and mark "0".
        next(page, MatchDetailNewActivity.class, "activityID", "66", "mark", "0");
    }

    @Test
    public void drawRecordsShowAndSearch() throws Exception {
        reply("join/drawnumrecord", ok("{'signUpNum':'5','noNum':'2','lsUser':[{'userID':'7','nickName':'钓手甲'}]}"));
        Activity page = start(UserDrawNumRecordActivity.class, "activitiesID", "66");
        RadioButton done = page.findViewById(R.id.rb_user_draw_num_record_list_ed);
        // The done tab label is the user_draw_num_ed format filled with signUpNum "5".
        await(() -> done.getText().toString().equals(String.format(str(R.string.user_draw_num_ed), "5")) && has(page, "钓手甲"));
        assertEquals("66", sent("join/drawnumrecord", "activitiesID"));
        ((RadioButton) page.findViewById(R.id.rb_user_draw_num_record_list_not_ed)).setChecked(true);
        click(page, R.id.iv_user_draw_num_record_search);
        // With the not-done tab checked, search opens with mark "2" and type "23".
        next(page, SearchActivity.class, "mark", "2", "type", "23");

        // The result screen is started directly; its searchContent is sent as keyWords with the
        // same mark.
        Activity found = start(UserDrawNumRecordResultActivity.class, "activitiesID", "66", "mark", "2", "searchContent", "甲");
        await(() -> has(found, "钓手甲"));
        fields("join/drawnumrecord", "keyWords", "甲", "mark", "2");
    }

    @Test
    public void drawRecordSearchOfSixteenRowsIsNotFetchedAgainAtTheEnd() throws Exception {
        StringBuilder users = new StringBuilder();
        // Builds 16 comma-separated users, e.g.
        // "{'userID':'1','nickName':'钓手1'},{'userID':'2',...}".
        for (int i = 1; i <= 16; i++) users.append(i == 1 ? "" : ",").append("{'userID':'").append(i).append("','nickName':'钓手").append(i).append("'}");
        reply("join/drawnumrecord", ok("{'lsUser':[" + users + "]}"));
        UserDrawNumRecordResultActivity found = start(UserDrawNumRecordResultActivity.class, "activitiesID", "66", "mark", "1", "searchContent", "钓手");
        await(() -> found.getPageDataList().size() == 16);
        Lists.restAtEnd(found.getPageListView());
        assertEquals(16, found.getPageDataList().size());
        // After Lists.restAtEnd the data stays at 16 and the stub recorded only one draw-record
        // request.
        assertEquals(1, server.requests().stream().filter(r -> r.endpoint.equals("join/drawnumrecord")).count());
    }

    @Test
    public void winnersGetDelivered() throws Exception {
        reply("join/winningrecordlist", ok("[{'recordID':'31','nickName':'中奖人','winningType':'1','prize':'鱼竿','winningState':'2'}]"));
        reply("join/winningrecordsend", "{'code':100,'msg':'已发货'}");
        UserWinningRecordListActivity page = start(UserWinningRecordListActivity.class, "joinID", "21");
        await(() -> has(page, "中奖人") && has(page, "鱼竿"));
        // The joinID extra is sent in the userID field of this fetch.
        assertEquals("21", sent("join/winningrecordlist", "userID"));
        // A row in winningState "2" shows both the address link and the deliver button, joined
        // here with one space.
        assertEquals("查看收货地址 发货", text(page, R.id.tv_record_address) + " " + text(page, R.id.tv_record_deliver));
        clickIn(page.getPageListView(), 0, R.id.tv_record_deliver);
        await(() -> "已发货".equals(toast()));
        // The delivery request sends the row's recordID with the stored user id.
        fields("join/winningrecordsend", "recordID", "31", "userID", "1001");
    }

    @Test
    public void fishSpecNeedsChoiceAndUnit() throws Exception {
        reply("join/adddemandinfo", "{'code':100,'msg':'已加入'}");
        // Gson builds the price info from JSON so it can be passed as an extra.
        TodayFishPriceInfo info = new com.google.gson.Gson().fromJson("{'fingerLingName':'草鱼','lsPrice':[{'specificationPriceID':'81','specificationName':'一斤','priceNumber':'9'}]}", TodayFishPriceInfo.class);
        Class<UserCenterTodayFishPriceDetailsSpecificationsActivity> type = UserCenterTodayFishPriceDetailsSpecificationsActivity.class;
        Activity page = Robolectric.buildActivity(type, new Intent(context, type).putExtra("todayFishPriceInfo", info)).setup().get();
        // Adding before any specification is chosen only shows a toast.
        click(page, R.id.tv_specifications_add);
        assertEquals(str(R.string.user_center_today_fish_price_details_please_specification), toast());
        ((ViewGroup) page.findViewById(R.id.fl_specifications_type)).getChildAt(0).performClick();
        EditText num = page.findViewById(R.id.et_specifications_num);
        // "0.5" is below the minimum quantity and is refused; "3" is accepted and sent as buyNum.
        num.setText("0.5");
        click(page, R.id.tv_specifications_add);
        assertEquals(str(R.string.user_center_today_fish_price_details_please_input_min_num), toast());
        num.setText("3");
        click(page, R.id.tv_specifications_add);
        await(page::isFinishing);
        fields("join/adddemandinfo", "specificationPriceID", "81", "buyNum", "3", "userID", "1001");
    }

    @Test
    public void betSearchNeedsAWord() throws Exception {
        reply("join/fingerlingspecificationsignup", ok("{'lsFingerLingSignup':[{'nickName':'张三','eachAmount':'10','scalarNum':'3'}]}"));
        Activity page = start(UserCenterBetRecordSearchActivity.class, "standardFishID", "77");
        EditText word = page.findViewById(R.id.et_search_key_word);
        // Fires the keyboard search action directly; an empty word only shows a toast.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(str(R.string.please_input_searchcontenr), toast());
        word.setText("张");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> has(page, "张三"));
        fields("join/fingerlingspecificationsignup", "userName", "张", "standardFishID", "77");
    }

    @Test
    public void standardFishNeedsOrderedBounds() throws Exception {
        reply("join/fingerlinglist", ok("[{'fingerLingID':'3','fingerLingName':'鲤鱼'}]"));
        reply("join/addactivitystandardfish", "{'code':100,'msg':'已添加'}");
        Activity page = start(UserCenterAddFishActivity.class, "activityID", "55");
        // With no fish chosen, adding is refused first.
        click(page, R.id.tv_add_fish_add);
        assertEquals(str(R.string.user_center_add_fish_please_choose_fish), toast());
        click(page, R.id.tv_add_fish_name);
        // The fish picker opens as a popup, so the test waits for it and picks item 0 from its
        // grid.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        AdapterView<?> fish = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_price_gridview);
        fish.performItemClick(null, 0, 0);
        type(page, R.id.et_add_fish_min_number, "5");
        // A minimum of 5 above a maximum of 3 is refused; raising the maximum to 8 lets the save
        // go through, sent as endMark.
        type(page, R.id.et_add_fish_max_number, "3");
        type(page, R.id.et_add_fish_money, "100");
        click(page, R.id.tv_add_fish_add);
        assertEquals(str(R.string.user_center_add_fish_please_input_fish_min_max_number), toast());
        type(page, R.id.et_add_fish_max_number, "8");
        click(page, R.id.tv_add_fish_add);
        await(page::isFinishing);
        fields("join/addactivitystandardfish", "fingerLingID", "3", "endMark", "8", "initialDeposit", "100");
    }

    @Test
    public void standardFishPickerIsALineToTap() throws Exception {
        Activity page = start(UserCenterAddFishActivity.class, "activityID", "55");
        TextView name = page.findViewById(R.id.tv_add_fish_name);
        // Waiting for a non-zero size shows the picker is laid out as a visible line before its
        // hint is checked.
        await(() -> name.getWidth() > 0 && name.getHeight() > 0);
        assertEquals(str(R.string.user_center_add_fish_please_choose_fish), name.getHint().toString());
    }

    @Test
    public void activityFishLeadToBetsAndAdding() throws Exception {
        reply("join/activitystandardfishlist", ok("{'bonusesAmount':'300','lsActivityStandardFish':[{'standardFishID':'77','fingerLingName':'鲤鱼','mark':'A'}]}"));
        UserCenterActivityFishActivity page = start(UserCenterActivityFishActivity.class, "activityID", "55", "userID", "1001");
        await(() -> has(page, "鲤鱼"));
        // The reward label begins with bonusesAmount "300".
        assertTrue(text(page, R.id.tv_activity_fish_reward).startsWith("300"));
        fields("join/activitystandardfishlist", "activityID", "55", "userID", "1001");
        // The row's tv_activity_fish_reword view opens bet records for the row's standardFishID.
        clickIn(page.getPageListView(), 0, R.id.tv_activity_fish_reword);
        next(page, UserCenterBetRecordActivity.class, "standardFishID", "77");
        // The top bar's more text opens the add-fish screen with the same activityID.
        page.getTopViewManager().getMoreTextView().performClick();
        next(page, UserCenterAddFishActivity.class, "activityID", "55");
    }

    @Test
    public void fishKingListOpensDetailsAndPublish() throws Exception {
        reply("join/fishkingactivityalist", ok("[{'activityID':'55','activityName':'钓王赛','isEnding':'0','startTime':'2030-01-01 08:00:00','endTime':'2030-01-02 08:00:00'}]"));
        UserCenterNationalFishingListActivity page = start(UserCenterNationalFishingListActivity.class, "joinID", "21");
        await(() -> has(page, "钓王赛"));
        assertEquals("21", sent("join/fishkingactivityalist", "joinID"));
        tap(page.getPageListView(), 0);
        // Tapping the row opens details with source "1"; the more text then opens the publish
        // screen with joinID.
        next(page, UserCenterFishKingActivityDetailsActivity.class, "activityID", "55", "source", "1");
        page.getTopViewManager().getMoreTextView().performClick();
        next(page, UserCenterPublicActivity.class, "joinID", "21");
    }

    @Test
    public void logisticsTraceCopyAndCourier() throws Exception {
        reply("getlogisticsinfo", ok("{'logisticsCompany':'顺丰','logisticsNum':'SF123','infoList':[{'acceptStation':'已签收','acceptTime':'2030-01-02 08:00:00'}]}"));
        Activity page = start(LogisticsInfoActivity.class, "orderID", "501");
        await(() -> has(page, "已签收") && has(page, "顺丰"));
        assertEquals("501", sent("getlogisticsinfo", "orderID"));
        // The copy button puts the tracking number on the system clipboard.
        click(page, R.id.tv_logistics_info_sn_copy);
        ClipboardManager clip = page.getSystemService(ClipboardManager.class);
        assertEquals("SF123", clip.getPrimaryClip().getItemAt(0).getText().toString());

        reply("logisticscompanylist", ok("[{'logisticsCompanyID':'2','logisticsCompany':'中通'}]"));
        LogisticsCompanyListActivity couriers = start(LogisticsCompanyListActivity.class);
        await(() -> has(couriers, "中通"));
        tap(couriers.getPageListView(), 0);
        // Choosing a courier returns its ID as the activity result.
        assertEquals("2", shadowOf(couriers).getResultIntent().getStringExtra("logisticsCompanyID"));
    }

    @Test
    public void rankRowsShowBelowTopThree() throws Exception {
        reply("fishorderrecordlist", ok("[{'userID':'1','nickName':'甲'},{'userID':'2','nickName':'乙'},{'userID':'3','nickName':'丙'},{'userID':'4','nickName':'丁'}]"));
        UserMerchantRankIndexActivity page = start(UserMerchantRankIndexActivity.class, "joinID", "21");
        await(() -> has(page, "丁") && has(page, "甲"));
        // In the ListView holding 丁, item index 1 past headers is expected to open user 4's
        // profile.
        tap(listOf(shown(page, "丁")), 1);
        next(page, UserFriendsInfoActivity.class, "friendsID", "4");
    }

    /**
     * Adds up item counts of every RecyclerView adapter in the view tree, depth first; e.g. two
     * lists of one row each give 2.
     */
    private static int records(View v) {
        int n = v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) n += records(((ViewGroup) v).getChildAt(i));
        return n;
    }
    /**
     * Walks parents up from a row's view to the enclosing ListView; with no ListView ancestor the
     * walk reaches null and throws.
     */
    private static ListView listOf(View row) {
        ViewParent up = row.getParent();
        while (!(up instanceof ListView)) up = up.getParent();
        return (ListView) up;
    }
    /**
     * Collects the distinct values of one field over every recorded request to an endpoint; a
     * request without the field adds null.
     */
    private Set<String> asked(String endpoint, String field) {
        Set<String> values = new HashSet<>();
        server.requests().stream().filter(r -> r.endpoint.equals(endpoint)).forEach(r -> values.add(r.fields.get(field)));
        return values;
    }
    /**
     * Pairs are name then value; the field name is the assertion message, and only the last
     * request to the endpoint is checked.
     */
    private void fields(String endpoint, String... pairs) { for (int i = 0; i < pairs.length; i += 2) assertEquals(pairs[i], pairs[i + 1], sent(endpoint, pairs[i])); }
    private static boolean has(Activity page, String text) { return shown(page, text) != null; }
    private static TextView shown(Activity page, String text) { return findTextContaining(page.getWindow().getDecorView(), text); }
    /**
     * Throws NullPointerException when the endpoint has no recorded request.
     */
    private String sent(String endpoint, String field) { return server.lastRequest(endpoint).fields.get(field); }
    private static void type(Activity page, int id, String text) { ((EditText) page.findViewById(id)).setText(text); }
    private static void click(Activity page, int id) { page.findViewById(id).performClick(); }
    private static String toast() { return ShadowToast.getTextOfLatestToast(); }
    private String str(int id) { return context.getString(id); }
    /**
     * Wraps a result in a code 100 envelope, the success form these screens expect.
     */
    private static String ok(String result) { return "{'code':100,'msg':'ok','result':" + result + "}"; }
    private void reply(String endpoint, String json) throws Exception { server.reply(endpoint, q(json)); }
    /**
     * Swaps every single quote for a double quote, so test data cannot contain an apostrophe.
     */
    private static String q(String json) { return json.replace('\'', '"'); }
    /**
     * performItemClick positions count header rows, so the header count is added; e.g. with one
     * header, index 0 is position 1.
     */
    private static void tap(ListView list, int index) { list.performItemClick(null, list.getHeaderViewsCount() + index, 0); }
    private static String text(Activity page, int id) { return ((TextView) page.findViewById(id)).getText().toString(); }
    /**
     * Builds a fresh row view from the unwrapped adapter, not the one on screen, and clicks a
     * child in it.
     */
    private static void clickIn(ListView list, int row, int id) { rows(list).getView(row, null, list).findViewById(id).performClick(); }
    /**
     * Each call consumes one started intent, so calls must follow the order in which the screen
     * started them.
     */
    private static Intent next(Activity page, Class<?> type, String... extras) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Extras are name/value pairs compared as strings; the intent is returned for reuse.
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        return intent;
    }
    /**
     * An odd number of extras makes the loop read past the array and throw.
     */
    private <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(context, type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Unwraps adapter wrappers such as the header adapter so counts and rows exclude headers;
     * returns null while no adapter is set.
     */
    private static Adapter rows(ListView list) {
        Adapter adapter = list.getAdapter();
        while (adapter instanceof WrapperListAdapter) adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        return adapter;
    }
}
