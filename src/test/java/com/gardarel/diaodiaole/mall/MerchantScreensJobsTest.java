/*
 * Robolectric tests cover many merchant and mall screens against a StubServer. Each test scripts
 * replies, opens one screen and checks what it shows, what it sends and what it starts or returns.
 * Small helpers keep the tests short: ok wraps a result in the success envelope, open builds and
 * resumes a screen from an intent holding only extras, shows and findText search the window for a
 * label, and tapFirstRow clicks the first data row of the first ListView found. Setup publishes
 * the server URL through the app.baseUrl property and saves user id "1001"; teardown stops the
 * server and clears the property. Fixture JSON is written with single quotes because ok turns them
 * into double quotes.
 */
package com.gardarel.diaodiaole.mall;

import static testsupport.Wait.await;
import static testsupport.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.*;
import com.gardarel.diaodiaole.activity.merchant.*;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.merchant.*;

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

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** Merchant screens and pickers: order manager, club members, shop page, searches, pay success, refunds, platforms. */
@RunWith(RobolectricTestRunner.class)
public class MerchantScreensJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * SEAT is a one-element platform list shared by the platform list test and the platform search
     * test.
     */
    private static final String SEAT = "[{'fishingPlatformID':'p9','platformName':'Seat 9','minPrice':'20','maxPrice':'30'}]";
    /**
     * ORDERS is only the tail of a JSON object: the orderList key, its one order and the closing
     * brace, so callers prepend "{" plus any count fields.
     */
    private static final String ORDERS = "'orderList':[{'orderID':'o7','nickName':'Lee','orderStateName':'To send','sumBuyNum':'1','payAmount':'9.90','orderGoodsList':[]}]}";
    /**
     * GOODS is a one-element goods list reused as the result of several list and search endpoints.
     */
    private static final String GOODS = "[{'goodsID':'g1','goodsName':'Carp bait','memberPrice':'9.90'}]";
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        UserSession.saveEntry(context, PrefKeys.userId, "1001");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    private void ok(String endpoint, String result) throws Exception {
        // Every single quote becomes a double quote, so fixtures can't contain a literal
        // apostrophe; a result of "''" turns into an empty JSON string.
        server.reply(endpoint, ("{'code':100,'msg':'ok','result':" + result + "}").replace('\'', '"'));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass overwrites whatever component the intent had, so callers can pass a bare Intent
        // with only extras.
        return Robolectric.buildActivity(type, intent.setClass(context, type)).setup().get();
    }

    private static boolean shows(Activity a, String text) {
        // shows searches the whole decor view, so it matches text in any part of the window's
        // layout.
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    private void answerDialog(int button) {
        // answerDialog clicks the button whose text equals the given string resource in the newest
        // dialog.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(button)).performClick();
    }

    private static void tapFirstRow(View root) {
        ListView list = findList(root);
        // When a ListView has header views, getAdapter returns a wrapper that includes them, so
        // index "at" is the first data row; with one header, at is 1.
        int at = list.getHeaderViewsCount();
        // A fresh row view is built from the adapter and passed in; the same index is used as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
    }

    private static ListView findList(View v) {
        // The search is depth-first and stops at the first ListView found in child order; it does
        // not look inside a ListView.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // A view that is not a ViewGroup skips the loop and ends here, returning itself only if it
        // is a ListView.
        return v instanceof ListView ? (ListView) v : null;
    }

    private String str(int id) {
        return context.getString(id);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String sent(String endpoint, String field) {
        return server.lastRequest(endpoint).fields.get(field);
    }

    private static View page(FragmentActivity a, int page) {
        // The page index refers to the order of the fragment manager's list, not to any tab order.
        return a.getSupportFragmentManager().getFragments().get(page).getView();
    }

    @Test
    public void orderManagerListsOrdersWithCountsAndOpensOne() throws Exception {
        // needDeliverGoods "2" is the count that fills the order_waiting_send label; the order row
        // comes from ORDERS.
        ok("joinorderlist", "{'needDeliverGoods':'2','needWaitSendSelfNum':'0','needReceivedNum':'1','needEvaluatedNum':'0','completedNum':'3'," + ORDERS);
        MerchantOrderManagerActivity manager = open(MerchantOrderManagerActivity.class, new Intent().putExtra("joinID", "j1"));
        String toSend = String.format(str(R.string.order_waiting_send), "2");
        // Both the buyer name and the formatted count must show, which means the list and the
        // counts were bound.
        await(() -> shows(manager, "Lee") && shows(manager, toSend));
        assertEquals("j1", sent("joinorderlist", "join_id"));
        // The first page of the manager holds the order list.
        tapFirstRow(page(manager, 0));
        Intent info = next(manager);
        assertEquals("o7", info.getStringExtra("orderID"));
    }

    @Test
    public void clubMembersNeedAChoiceBeforeSendingNotice() throws Exception {
        // One member row, "Lee" with user id u5, is all the reply holds.
        ok("clubapplyjoinlist", "[{'userID':'u5','nickName':'Lee','addTime':'2024-05-01','applyJoinID':'a1','clubID':'c1'}]");
        MerchantClubMemberActivity club = open(MerchantClubMemberActivity.class, new Intent().putExtra("joinID", "j1"));
        ((RadioGroup) club.findViewById(R.id.rg_member)).check(R.id.rb_member_list);
        View members = page(club, 1);
        String send = str(R.string.send_club_massage);
        await(() -> findText(members, "Lee") != null && findText(members, send) != null);
        // Every recorded request is scanned, not just the last, for one with mark "2" and join_id
        // "j1".
        assertTrue(server.requests().stream().anyMatch(r -> "2".equals(r.fields.get("mark")) && "j1".equals(r.fields.get("join_id"))));
        // Opening send mode and sending with no member chosen only shows
        // please_choose_club_member.
        findText(members, send).performClick();
        click(members, R.id.tv_send_club_massage);
        assertEquals(str(R.string.please_choose_club_member), toast());
        // Select-all picks the only member, so the notice screen is started with IDList ["u5"].
        click(members, R.id.tv_send_club_massage_select_all);
        click(members, R.id.tv_send_club_massage);
        assertEquals("[u5]", next(club).getStringArrayListExtra("IDList").toString());
    }

    @Test
    public void shopPageShowsMerchantAndOpensGoods() throws Exception {
        // The merchant reply carries its name, counts and the GOODS list shown as cells.
        ok("merchantdetails", "{'joinID':'j1','joinName':'Lake shop','saleNum':'12','onSaleCount':'3','lsGoods':" + GOODS + "}");
        MerchantInfoActivity shop = open(MerchantInfoActivity.class, new Intent().putExtra("joinID", "j1"));
        await(() -> shows(shop, "Lake shop") && shows(shop, "Carp bait"));
        assertEquals("j1", sent("merchantdetails", "join_id"));
        View cell = findText(shop.getWindow().getDecorView(), "Carp bait");
        // Starting at the goods name, the loop climbs parent views until it reaches one with a
        // click listener, the cell that opens the goods.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // The goods screen is opened with the tapped goods id as "goodsId".
        assertEquals("g1", next(shop).getStringExtra("goodsId"));
    }

    @Test
    public void paySuccessShowsOrderAndOpensItsDetail() throws Exception {
        // With payType "1" the success screen is expected to show the literal label checked in the
        // await below.
        ok("ordermodel", "{'orderID':'o4','payAmount':'9.90','payType':'1'}");
        GoodsPaySuccessActivity paid = open(GoodsPaySuccessActivity.class, new Intent().putExtra("orderSn", "SN4").putExtra("paySuccessJumpType", "2"));
        await(() -> shows(paid, "余额") && shows(paid, "SN4"));
        assertEquals("SN4", sent("ordermodel", "order_sn"));
        // Looking at the order opens its detail with orderID "o4" and finishes the success screen.
        click(paid, R.id.tv_mgps_look_order);
        assertEquals("o4", next(paid).getStringExtra("orderID"));
        assertTrue(paid.isFinishing());
    }

    @Test
    public void refundProgressShowsRefusedStateWithoutLogistics() throws Exception {
        // dealState "4" with an empty logistics number is the refused case the assertions below
        // check.
        ok("goodsrefunddetails", "{'dealState':'4','refundAddress':'North gate','applyReason':'Broken',"
                + "'refundFees':'9.90','applyTime':'2024-05-01','dealTime':'','logisticsNumber':'','refundGalleryList':[]}");
        UserOrderApplyRefundDealActivity refund = open(UserOrderApplyRefundDealActivity.class, new Intent().putExtra("applyID", "r1"));
        await(() -> shows(refund, "Broken"));
        assertEquals("r1", sent("goodsrefunddetails", "apply_id"));
        // State "4" shows mall_refund_state_refuse, and the logistics block is hidden.
        assertEquals(str(R.string.mall_refund_state_refuse), ((TextView) refund.findViewById(R.id.tv_muoard_deal_state_name)).getText().toString());
        assertEquals(View.GONE, refund.findViewById(R.id.ll_muoard_logistics).getVisibility());
    }

    @Test
    public void refundProgressWithoutImageListHidesTheGrid() throws Exception {
        // This reply leaves out refundGalleryList entirely, and the image grid must then be
        // hidden.
        ok("goodsrefunddetails", "{'dealState':'4','refundAddress':'North gate','applyReason':'Broken',"
                + "'refundFees':'9.90','applyTime':'2024-05-01','dealTime':'','logisticsNumber':''}");
        UserOrderApplyRefundDealActivity refund = open(UserOrderApplyRefundDealActivity.class, new Intent().putExtra("applyID", "r1"));
        await(() -> shows(refund, "Broken"));
        assertEquals(View.GONE, refund.findViewById(R.id.gv_refund_gallery).getVisibility());
    }

    @Test
    public void goodsClassListAndKeywordSearchAskTheirGoods() throws Exception {
        // The same reply answers both the class list and the keyword search, since both use the
        // classgoodslist endpoint.
        ok("classgoodslist", GOODS);
        LifeCircleClassListActivity list = open(LifeCircleClassListActivity.class, new Intent().putExtra("classID", "7").putExtra("className", "Bait"));
        await(() -> shows(list, "Carp bait") && shows(list, "Bait"));
        // The first screen asks for goods by class_id "7".
        assertEquals("7", sent("classgoodslist", "class_id"));
        // Opening with isSearch true makes the same screen search by keyword instead of listing
        // the class alone.
        LifeCircleClassListActivity search = open(LifeCircleClassListActivity.class, new Intent().putExtra("isSearch", true)
                .putExtra("keyWords", "carp").putExtra("classID", "7").putExtra("searchContent", "carp").putExtra("type", "10"));
        // The last classgoodslist request must carry key_words "carp" from the search extras.
        await(() -> shows(search, "Carp bait") && "carp".equals(sent("classgoodslist", "key_words")));
    }

    @Test
    public void mallSearchResultSearchesTypedKeyword() throws Exception {
        ok("lifecirclesearch", GOODS);
        // The result screen sends its searchContent extra "carp" as key_words.
        IndexMallSearchResultActivity result = open(IndexMallSearchResultActivity.class, new Intent().putExtra("searchContent", "carp").putExtra("type", "21"));
        await(() -> shows(result, "Carp bait"));
        assertEquals("carp", sent("lifecirclesearch", "key_words"));
        // The padded keyword " reel " is trimmed to "reel" before being sent.
        search(result, " reel ");
        await(() -> "reel".equals(sent("lifecirclesearch", "key_words")));
    }

    private void search(Activity a, String text) {
        EditText box = a.findViewById(R.id.et_search_key_word);
        box.setText(text);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the field's editor action listener as
        // if the keyboard's search key were pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A blank keyword sends nothing. */
    private void searchBlank(Activity a) {
        // The request count is taken before the blank search so any new request would show up in
        // the comparison.
        int before = server.requests().size();
        search(a, "  ");
        // Idling the main looper runs any posted work, so a request the blank search might post
        // would be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.requests().size());
    }

    @Test
    public void orderSearchSkipsBlankKeywordAndOpensFoundOrder() throws Exception {
        // "{" + ORDERS makes an object holding only orderList, with no count fields.
        ok("joinorderlist", "{" + ORDERS);
        MerchantOrderSearchResultActivity search = open(MerchantOrderSearchResultActivity.class, new Intent()
                .putExtra("searchContent", "Lee").putExtra("type", "9").putExtra("joinID", "j1"));
        await(() -> shows(search, "To send"));
        // This endpoint uses the field key_word, singular, unlike key_words in the goods searches.
        assertEquals("Lee", sent("joinorderlist", "key_word"));
        searchBlank(search);
        // A new keyword search replaces key_word in the next joinorderlist request.
        search(search, "SN7");
        await(() -> "SN7".equals(sent("joinorderlist", "key_word")));
        tapFirstRow(search.getWindow().getDecorView());
        assertEquals("o7", next(search).getStringExtra("orderID"));
    }

    @Test
    public void afterSaleSearchListsRefundsAndOpensApplication() throws Exception {
        // dealState "1" is expected to show the pending label; the nested goods row supplies the
        // name shown.
        ok("joinrefundorderlist", "[{'orderID':'o8','applyID':'r3','dealState':'1','applyRefundType':'0','goodsTotalFees':'9.90','applyTime':'2024-05-01',"
                + "'orderGoodsList':[{'goodsName':'Carp bait','specificationName':'500g','goodsPrice':'9.90'}]}]");
        MerchantAfterSaleSearchResultActivity search = open(MerchantAfterSaleSearchResultActivity.class, new Intent()
                .putExtra("searchContent", "carp").putExtra("type", "8").putExtra("joinID", "j1"));
        await(() -> shows(search, "Carp bait") && shows(search, str(R.string.pending)));
        assertEquals("carp", sent("joinrefundorderlist", "key_word"));
        searchBlank(search);
        tapFirstRow(search.getWindow().getDecorView());
        Intent info = next(search);
        assertEquals("o8", info.getStringExtra("orderID"));
        assertEquals("r3", info.getStringExtra("applyID"));
        // The application detail is started with type "2" along with the order and apply ids.
        assertEquals("2", info.getStringExtra("type"));
    }

    /**
     * pickFirst waits for a row label, taps the first row and expects the picker to finish with
     * RESULT_OK, then returns its result intent.
     */
    private Intent pickFirst(Activity picker, String label) throws Exception {
        await(() -> shows(picker, label));
        tapFirstRow(picker.getWindow().getDecorView());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void farmClassGoodsClassAndDistributionPickersReturnPickedRow() throws Exception {
        // Only the farm class and goods class pickers load rows from the server; no reply is
        // scripted for the distribution picker.
        ok("farmclasslist", "[{'farmClassID':'3','farmClassName':'Orchard'}]");
        ok("goodsclasslist", "[{'goodsClassID':'7','goodsClassName':'Bait'}]");
        Intent farm = pickFirst(open(MerchantFarmClassListActivity.class, new Intent()), "Orchard");
        assertEquals("3", farm.getStringExtra("classID"));
        Intent goods = pickFirst(open(MerchantGoodsClassListActivity.class, new Intent()), "Bait");
        assertEquals("7", goods.getStringExtra("classID"));
        // The distribution picker's first row is expected to be goods_distribution_type_1, and
        // picking it returns distributionType "1".
        Intent way = pickFirst(open(MerchantGoodsDistributionTypeListActivity.class, new Intent()), str(R.string.goods_distribution_type_1));
        assertEquals("1", way.getStringExtra("distributionType"));
    }

    @Test
    public void platformListDeletesOnePlatformAndWholeClassAfterConfirming() throws Exception {
        // One platform class "Big pool" with id 5, and SEAT as its only seat; the two delete
        // endpoints get empty success replies.
        ok("fishingplatformclasslist", "[{'fishingPlatformClassID':'5','fishingPlatformClassName':'Big pool','platformTimeType':'2'}]");
        ok("secondfishingplatformlist", SEAT);
        ok("seconddelfishingplatforminfo", "{}");
        ok("delfishingplatforminfobyclass", "''");
        MerchantFishPlatformListActivity list = open(MerchantFishPlatformListActivity.class, new Intent().putExtra("joinID", "j1"));
        await(() -> shows(list, "Seat 9") && shows(list, "Big pool"));
        // The delete button found on page 0 belongs to the seat row.
        View delete = page(list, 0).findViewById(R.id.tv_fishing_platform_delete);
        delete.performClick();
        // Cancelling the confirm dialog must send no delete request.
        answerDialog(R.string.cancel);
        assertNull(server.lastRequest("seconddelfishingplatforminfo"));
        delete.performClick();
        answerDialog(R.string.sure);
        await(() -> server.lastRequest("seconddelfishingplatforminfo") != null);
        // The single-seat delete sends the seat's id under fishingPlatformID.
        assertEquals("p9", sent("seconddelfishingplatforminfo", "fishingPlatformID"));
        // The top "more" button opens a popup window; the app's shadow hands back the latest one
        // so its delete-class item can be clicked.
        click(list, R.id.base_top_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_fish_platform_delete).performClick();
        answerDialog(R.string.sure);
        await(() -> server.lastRequest("delfishingplatforminfobyclass") != null);
        // Deleting the whole class sends the class id "5".
        assertEquals("5", sent("delfishingplatforminfobyclass", "fishingPlatformClassID"));
    }

    @Test
    public void platformListAddsNothingWhileItHasNoClass() throws Exception {
        // No platform class comes: the stand-in answers "no data".
        MerchantFishPlatformListActivity list = open(MerchantFishPlatformListActivity.class, new Intent().putExtra("joinID", "j1"));
        // Waiting for the class request and for nothing left in flight makes sure the empty answer
        // has been handled before "add" is tapped.
        await(() -> server.lastRequest("fishingplatformclasslist") != null && server.inFlight() == 0);
        click(list, R.id.base_top_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_fish_platform_add).performClick();
        // With no platform class, "add" starts no screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void afterSaleAddressNeedsNameThenSendsEdit() throws Exception {
        // Province, city and district names are what the test waits for, joined with no separator
        // as "HebeiBaodingLianchi".
        ok("merchantrefundaddressinfo", "{'refundAddressID':'r2','consignee':'Wang','telPhone':'138','provinceID':'1','cityID':'2','districtID':'3',"
                + "'provinceName':'Hebei','cityName':'Baoding','districtName':'Lianchi','addressDetail':'North gate'}");
        ok("editmerchantrefundaddress", "''");
        MerchantAfterSaleAddressActivity address = open(MerchantAfterSaleAddressActivity.class, new Intent()
                .putExtra("joinID", "j1").putExtra("type", "2").putExtra("refundID", "r2").putExtra("addressType", "2"));
        await(() -> shows(address, "HebeiBaodingLianchi"));
        EditText name = address.findViewById(R.id.et_receiver_address_name);
        // A name of one space is refused with please_input_receiver_name.
        name.setText(" ");
        click(address, R.id.tv_receiver_address_save);
        assertEquals(str(R.string.please_input_receiver_name), toast());
        name.setText("Li");
        click(address, R.id.tv_receiver_address_save);
        // After a valid save the screen finishes, so the edit request is recorded.
        await(address::isFinishing);
        assertEquals("r2", sent("editmerchantrefundaddress", "refund_address_id"));
        assertEquals("Li", sent("editmerchantrefundaddress", "consignee"));
        // The addressType extra "2" is forwarded as address_type.
        assertEquals("2", sent("editmerchantrefundaddress", "address_type"));
    }

    @Test
    public void statisticsDatePickerReturnsRangeInOrder() throws Exception {
        MerchantStatisticsChooseTimeActiivity choose = open(MerchantStatisticsChooseTimeActiivity.class, new Intent());
        TextView start = choose.findViewById(R.id.tv_choose_time_start);
        click(choose, R.id.tv_choose_time_start);
        DatePicker picker = choose.findViewById(R.id.dp_choose_time);
        // DatePicker months start at 0, so month 2 is March and start reads "2024-03-05".
        picker.updateDate(2024, 2, 5);
        assertEquals("2024-03-05", start.getText().toString());
        click(choose, R.id.tv_choose_time_end);
        // Month 11 is December, so the end is set to 2023-12-30, earlier than the start.
        picker.updateDate(2023, 11, 30);
        click(choose, R.id.tv_choose_time_sure);
        Intent range = shadowOf(choose).getResultIntent();
        // The result puts the earlier date first: startTime "2023-12-30" and endTime "2024-03-05",
        // even though they were picked in the other order.
        assertEquals("2023-12-30", range.getStringExtra("startTime"));
        assertEquals("2024-03-05", range.getStringExtra("endTime"));
    }

    @Test
    public void bannerEditorReturnsItsImages() throws Exception {
        ArrayList<String> gallery = new ArrayList<>(Arrays.asList("http://i/b1.png", "http://i/b2.png"));
        MerchantAddGoodsBannerActivity banner = open(MerchantAddGoodsBannerActivity.class, new Intent().putStringArrayListExtra("goodsGallery", gallery));
        click(banner, R.id.tv_add_goods_banner_sure);
        // Confirming without edits returns the same image list under "goodsGallery".
        assertEquals(gallery, shadowOf(banner).getResultIntent().getStringArrayListExtra("goodsGallery"));
    }

    @Test
    public void platformSearchFindsSeatAndDeletesAfterConfirming() throws Exception {
        ok("secondfishingplatformlist", SEAT);
        ok("seconddelfishingplatforminfo", "{}");
        // The search is scoped by joinID "j1" and platform class "5", with "9" as the search text.
        MerchantFishPlatformSearchResultActivity search = open(MerchantFishPlatformSearchResultActivity.class, new Intent()
                .putExtra("searchContent", "9").putExtra("type", "12").putExtra("joinID", "j1").putExtra("fishingPlatformClassID", "5"));
        await(() -> shows(search, "Seat 9"));
        // The search text is sent as keyWords on this endpoint.
        assertEquals("9", sent("secondfishingplatformlist", "keyWords"));
        click(search, R.id.tv_fishing_platform_edit);
        // Editing the seat opens its form with fishingPlatformID "p9".
        assertEquals("p9", next(search).getStringExtra("fishingPlatformID"));
        click(search, R.id.tv_fishing_platform_delete);
        // Confirming the dialog sends the delete request for the seat's id.
        answerDialog(R.string.sure);
        await(() -> server.lastRequest("seconddelfishingplatforminfo") != null);
        assertEquals("p9", sent("seconddelfishingplatforminfo", "fishingPlatformID"));
    }

    @Test
    public void fishingGroundCommentNeedsTextThenSendsIt() throws Exception {
        ok("secondaddfishingplatformcommentinfo", "''");
        MerchantFishGroundCommentActivity comment = open(MerchantFishGroundCommentActivity.class, new Intent().putExtra("platformOrderID", "po3"));
        // An empty comment only shows the mall_add_order_comment_hint toast.
        click(comment, R.id.tv_fish_ground_comment_sure);
        assertEquals(str(R.string.mall_add_order_comment_hint), toast());
        ((EditText) comment.findViewById(R.id.et_fish_ground_comment_content)).setText("Quiet pond");
        click(comment, R.id.tv_fish_ground_comment_sure);
        // After a valid submit the screen finishes, so the comment request is recorded.
        await(comment::isFinishing);
        assertEquals("po3", sent("secondaddfishingplatformcommentinfo", "platformOrderID"));
        assertEquals("Quiet pond", sent("secondaddfishingplatformcommentinfo", "commentContent"));
        // With no images added, imgJson is sent as an empty string.
        assertEquals("", sent("secondaddfishingplatformcommentinfo", "imgJson"));
    }

    @Test
    public void presaleGoodsShowsSendTimeAndCollects() throws Exception {
        // goodsType "3" with a sendTime shows the send-time line, and isCollection "0" starts the
        // collect button unset.
        ok("goodsmodel", "{'goodsID':'g3','goodsName':'Spring carp','goodsType':'3','sendTime':'2024-06-01','isCollection':'0','memberPrice':'30.00',"
                + "'lsGoodsSpecification':[],'lsDetailMap':[],'lsWheelplanting':[],'lsLiverecord':[],'userJoinModel':{'joinID':'j1','joinName':'Lake shop'}}");
        ok("addgoodscollectinfo", "{'isCollect':'1'}");
        GoodsInfoActivity info = open(GoodsInfoActivity.class, new Intent().putExtra("goodsId", "g3")
                .putExtra("sourceType", "1").putExtra("sourceUserID", "0").putExtra("keyID", "0"));
        String sendTime = String.format(str(R.string.mall_format_subscribe_goods_send_time), "2024-06-01");
        // Waiting for both the formatted send-time text and the collect layout means the goods
        // reply has been bound.
        await(() -> shows(info, sendTime) && info.findViewById(R.id.ll_mvsgib_subscribe_goods_collect) != null);
        TextView collect = info.findViewById(R.id.tv_mvsgib_subscribe_goods_collect);
        // Before collecting, the button reads mall_collect.
        assertEquals(str(R.string.mall_collect), collect.getText().toString());
        click(info, R.id.ll_mvsgib_subscribe_goods_collect);
        // The reply's isCollect "1" switches the label to mall_collect_already.
        await(() -> str(R.string.mall_collect_already).equals(collect.getText().toString()));
        assertEquals("g3", sent("addgoodscollectinfo", "goods_id"));
    }
}
