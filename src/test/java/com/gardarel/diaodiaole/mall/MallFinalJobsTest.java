/*
 * Robolectric tests covering the remaining mall and merchant screens: order detail, goods
 * comments, collections, seckill tabs, presale orders, goods management and editing, adding
 * fishing seats, and the join form. Each test queues success replies through ok(), opens a screen
 * with open(), waits with shows() or await, and drives it with tap(), answerDialog() or
 * tapFirstRow(). It then reads back what was posted through sent(), which returns the fields of
 * the last request to an endpoint. The server lifecycle and the user id 1001 are set up and torn
 * down around every test. Several tests send quotes and backslashes to show that the JSON built
 * from user input survives being parsed again.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.*;
import com.gardarel.diaodiaole.activity.merchant.*;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.merchant.MerchantFishPlatformAddActivity;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.config.PrefKeys;

import org.json.JSONArray;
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

/** Last mall and merchant jobs: order detail, comments, collections, seckill, presale orders, goods, seats, join. */
@RunWith(RobolectricTestRunner.class)
public class MallFinalJobsTest {
    /**
     * Gives every test an empty root directory for the server, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        // This must be set before any screen opens, so the tests can expect its requests to reach
        // this server.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        UserSession.saveEntry(context, PrefKeys.userId, "1001");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps the URL from leaking into later tests.
        System.clearProperty("app.baseUrl");
    }

    /** Code 100 with this result; ' stands for ". */
    private void ok(String endpoint, String result) throws Exception {
        // Apostrophes are swapped for double quotes so that replies can be written without
        // escaping. As a result, a result string can never contain a literal apostrophe. For
        // example, ok("goodscomment", "''") sends a result of "".
        server.reply(endpoint, ("{'code':100,'msg':'ok','result':" + result + "}").replace('\'', '"'));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass overwrites the component, so callers can pass a bare Intent carrying only
        // extras. setup() runs create, start and resume.
        return Robolectric.buildActivity(type, intent.setClass(context, type)).setup().get();
    }

    private static boolean shows(Activity a, String text) {
        // Returns true as soon as any view under the window's decor view shows this text.
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    private void tap(Activity a, int label) {
        // Finds the view by the text of a string resource and clicks it. If no view shows that
        // text, findText's result is null and the click throws.
        findText(a.getWindow().getDecorView(), context.getString(label)).performClick();
    }

    private void answerDialog(int button) {
        // Only the most recently shown dialog is searched, so this must follow the tap that opened
        // it.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context.getString(button)).performClick();
    }

    /**
     * The page index counts into getFragments() in the order the fragment manager returns them.
     */
    private static void tapFirstRow(FragmentActivity a, int page) {
        ListView list = findList(a.getSupportFragmentManager().getFragments().get(page).getView());
        // ListView positions include headers, so the first data row sits at the header count. The
        // row view is built through the adapter because performItemClick takes a view.
        int at = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
    }

    private static ListView findList(View v) {
        // This is a depth-first search. The loop condition skips non-groups and stops descending
        // at the first ListView, so a list nested inside another list is never returned.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Returns null when the subtree holds no ListView.
        return v instanceof ListView ? (ListView) v : null;
    }

    private String sent(String endpoint, String field) {
        // This throws a NullPointerException if the endpoint has had no request, because
        // lastRequest returns null in that case.
        return server.lastRequest(endpoint).fields.get(field);
    }

    @Test
    public void orderDetailShowsUnpaidOrderAndOpensPay() throws Exception {
        // Order state 1, shown as "Unpaid", offers the cancel and pay buttons used below.
        ok("orderdetails", "{'orderID':'o4','orderSN':'SN4','orderState':'1','orderStateName':'Unpaid','applyID':'0','payType':'0',"
                + "'payAmount':'9.90','goodsTotalFees':'9.90','logisticsTotalFees':'0.00','pointAmount':'0','couponAmount':'0','orderGoodsList':[]}");
        UserOrderDetailsActivity detail = open(UserOrderDetailsActivity.class, new Intent().putExtra("orderID", "o4"));
        await(() -> shows(detail, "Unpaid"));
        assertEquals("o4", sent("orderdetails", "order_id"));
        tap(detail, R.string.mall_order_do_1);
        // Choosing cancel in the confirm dialog must leave editorderinfo untouched.
        answerDialog(R.string.cancel);
        assertNull(server.lastRequest("editorderinfo"));
        tap(detail, R.string.mall_order_do_2);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        // The pay button starts the pay screen with the order's serial number, not its id.
        assertEquals("SN4", pay.getStringExtra("orderSn"));
    }

    @Test
    public void goodsCommentListShowsComments() throws Exception {
        // This endpoint's result is a bare array of comments.
        ok("goodscommentlist", "[{'commentID':'c1','nickName':'Lee','commentScore':'4','commentContent':'Fresh','lsCommentGallery':[]}]");
        GoodsCommentListActivity list = open(GoodsCommentListActivity.class, new Intent().putExtra("goodsID", "g1"));
        await(() -> shows(list, "Fresh"));
        assertEquals("g1", sent("goodscommentlist", "goods_id"));
    }

    @Test
    public void commentAddNeedsTextThenSendsOneJson() throws Exception {
        ok("commentdetails", "[{'orderID':'og1','goodsID':'g1','goodsName':'Carp bait'}]");
        ok("goodscomment", "''");
        UserOrderCommentAddActivity add = open(UserOrderCommentAddActivity.class, new Intent().putExtra("orderID", "o4"));
        await(() -> shows(add, "Carp bait"));
        add.findViewById(R.id.tv_add_comment_submit).performClick();
        assertEquals(context.getString(R.string.mall_add_order_comment_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_comment_content)).setText("Good bait");
        add.findViewById(R.id.tv_add_comment_submit).performClick();
        await(add::isFinishing);
        assertEquals("o4", sent("goodscomment", "order_id"));
        String one = new JSONArray(sent("goodscomment", "goods_commit_list")).getJSONObject(0).toString();
        // The comparison is on the exact JSON text, so key order matters: the default score is "5"
        // and img_list is empty when no picture was added.
        assertEquals("{\"goods_id\":\"g1\",\"user_id\":\"1001\",\"comment_content\":\"Good bait\",\"comment_score\":\"5\",\"img_list\":[]}", one);
    }

    @Test
    public void commentWithQuoteAndBackslashReachesServerAsTyped() throws Exception {
        ok("commentdetails", "[{'orderID':'og1','goodsID':'g1','goodsName':'Carp bait'}]");
        ok("goodscomment", "''");
        UserOrderCommentAddActivity add = open(UserOrderCommentAddActivity.class, new Intent().putExtra("orderID", "o4"));
        await(() -> shows(add, "Carp bait"));
        ((EditText) add.findViewById(R.id.et_comment_content)).setText("Say \"hi\" \\ ok");
        add.findViewById(R.id.tv_add_comment_submit).performClick();
        await(add::isFinishing);
        JSONArray list = new JSONArray(sent("goodscomment", "goods_commit_list"));
        assertEquals("Say \"hi\" \\ ok", list.getJSONObject(0).getString("comment_content"));
    }

    @Test
    public void collectionsListGoodsAndOpenOne() throws Exception {
        ok("collectionlist", "[{'goodsID':'g1','goodsName':'Carp bait','memberPrice':'9.90','isInvalid':'0'}]");
        UserCollectListActivity collect = open(UserCollectListActivity.class, new Intent());
        await(() -> shows(collect, "Carp bait"));
        tapFirstRow(collect, 0);
        // A row tap passes the goods id to the next screen under the key goodsId.
        assertEquals("g1", shadowOf(collect).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void seckillTabsAskBothMarksAndOpenGoods() throws Exception {
        ok("seckillgoodslist", "[{'goodsID':'g2','goodsName':'Fast reel','memberPrice':'5.00','marketPrice':'8.00','remainTime':'3600'}]");
        SeckillGoodsActivity seckill = open(SeckillGoodsActivity.class, new Intent());
        // Each of the two tabs loads separately. The test waits until exactly two requests exist
        // in total, so no other endpoint may be called during the load.
        await(() -> shows(seckill, "Fast reel") && server.requests().size() == 2);
        // The two tabs load concurrently, so marks "0" and "1" may arrive in either order.
        String marks = server.requests().get(0).fields.get("mark") + server.requests().get(1).fields.get("mark");
        assertTrue(marks, marks.equals("01") || marks.equals("10"));
        tapFirstRow(seckill, 0);
        assertEquals("g2", shadowOf(seckill).getNextStartedActivity().getStringExtra("goodsId"));
        // The tabs and the pages follow each other both ways.
        ViewPager pager = seckill.findViewById(R.id.vp_msg);
        seckill.findViewById(R.id.rb_msg_not_start).performClick();
        // Tapping the second radio button moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Moving the pager back to page 0 re-checks the rush-buy radio button, which shows the two
        // stay in sync in both directions.
        assertEquals(R.id.rb_msg_rush_buy, ((RadioGroup) seckill.findViewById(R.id.rg_msg)).getCheckedRadioButtonId());
    }

    @Test
    public void presaleOrderListOpensPayForUnpaidOrder() throws Exception {
        // With orderState "1" the row shows the pay action, which opens pay with orderSn SN5.
        ok("subscriptionlist", "[{'orderID':'o5','orderSN':'SN5','orderState':'1','goodsName':'Spring carp','buyNum':'1','payAmount':'30.00'}]");
        UserSubscribeOrderListActivity list = open(UserSubscribeOrderListActivity.class, new Intent());
        await(() -> shows(list, "Spring carp"));
        tap(list, R.string.mall_order_do_2);
        assertEquals("SN5", shadowOf(list).getNextStartedActivity().getStringExtra("orderSn"));
    }

    @Test
    public void goodsManagerShowsShelfCountAndOpensGoodsForEdit() throws Exception {
        // The shelf count 4 fills the format placeholder of the shelf label and is awaited
        // together with the goods row.
        ok("goodslist", "{'shelfNum':'4','goodsList':[{'goodsID':'g1','goodsName':'Carp bait'}]}");
        MerchantGoodsManagerActivity manager = open(MerchantGoodsManagerActivity.class, new Intent().putExtra("joinID", "j1"));
        String onShelf = String.format(context.getString(R.string.goods_manager_put_on_shelves), "4");
        await(() -> shows(manager, onShelf) && shows(manager, "Carp bait"));
        tapFirstRow(manager, 0);
        Intent goods = shadowOf(manager).getNextStartedActivity();
        // The goods manager opens goods info in edit mode for the tapped id.
        assertTrue(goods.getBooleanExtra("isEdit", false));
        assertEquals("g1", goods.getStringExtra("goodsId"));
    }

    @Test
    public void merchantTakesGoodsOffShelfAfterConfirming() throws Exception {
        // With isShelf "1" the screen offers the off-shelf action.
        ok("goodsmodel", "{'goodsID':'g1','goodsName':'Carp bait','goodsType':'1','isShelf':'1','memberPrice':'9.90','marketPrice':'12.00',"
                + "'lsGoodsSpecification':[],'lsDetailMap':[],'lsWheelplanting':[],'lsLiverecord':[],'userJoinModel':{'joinID':'j1'}}");
        ok("goodsshelf", "''");
        GoodsInfoActivity info = open(GoodsInfoActivity.class, new Intent().putExtra("isEdit", true).putExtra("goodsId", "g1"));
        await(() -> shows(info, context.getString(R.string.off_shelf)));
        info.findViewById(R.id.ll_mvsgibeg_upper_and_lower_shelves).performClick();
        answerDialog(R.string.cancel);
        // Cancelling the dialog must post nothing.
        assertNull(server.lastRequest("goodsshelf"));
        info.findViewById(R.id.ll_mvsgibeg_upper_and_lower_shelves).performClick();
        answerDialog(R.string.sure);
        await(() -> server.lastRequest("goodsshelf") != null);
        assertEquals("g1", sent("goodsshelf", "goods_id"));
        // Confirming posts the goods id with is_shelf "0".
        assertEquals("0", sent("goodsshelf", "is_shelf"));
    }

    @Test
    public void editGoodsRefusesEmptyNameThenSendsChanges() throws Exception {
        MerchantAddGoodsActivity edit = openGoodsEdit();
        TextView name = edit.findViewById(R.id.et_add_goods_name);
        await(() -> "Carp bait".equals(name.getText().toString()));
        // A name of a single space counts as empty, so release shows the name prompt.
        name.setText(" ");
        edit.findViewById(R.id.tv_add_goods_release).performClick();
        assertEquals(context.getString(R.string.please_input_goods_name), ShadowToast.getTextOfLatestToast());
        name.setText("Carp bait plus");
        edit.findViewById(R.id.tv_add_goods_release).performClick();
        await(edit::isFinishing);
        assertEquals("g1", sent("editgoodsinfo", "goods_id"));
        assertEquals("Carp bait plus", sent("editgoodsinfo", "goods_name"));
        // The unchanged spec and pictures are sent again along with the new name, including the
        // second picture b2.
        assertTrue(sent("editgoodsinfo", "goods_specification_price_list").contains("500g"));
        assertTrue(sent("editgoodsinfo", "goods_gallery_list").contains("http://i/b2.png"));
    }

    /** The merchant's edit page of goods g1 (one 500g spec, two pictures), as the goods list opens it. */
    private MerchantAddGoodsActivity openGoodsEdit() throws Exception {
        // Both replies are queued before open(), because the edit page loads the goods on creation
        // and posts to editgoodsinfo on release.
        ok("joingoodsdetails", "{'goodsID':'g1','goodsName':'Carp bait','goodsClassID':'7','goodsType':'1','memberPrice':'9.90',"
                + "'marketPrice':'12.00','limitPurchaseNum':'0','goodsSourceType':'3','logisticsFee':'0','isCharge':'0','isRecommend':'0','isSupportRefund':'1','seckStartTime':'','seckEndTime':'','sendTime':'','goodsDetail':'Good',"
                + "'distributionType':'2','goodsSpecificationList':[{'specificationPriceID':'s7','specificationName':'500g','specificationPrice':'9.90',"
                + "'specificationStock':'5','specificationImg':'http://i/s.png'}],'goodsGalleryList':[{'imgType':'1','bigImg':'http://i/b1.png',"
                + "'thumbImg':'http://i/t1.png'},{'imgType':'2','bigImg':'http://i/b2.png','thumbImg':'http://i/t2.png'}]}");
        ok("editgoodsinfo", "''");
        // Type "2" together with a goods id opens the add-goods page for editing.
        return open(MerchantAddGoodsActivity.class, new Intent().putExtra("type", "2")
                .putExtra("goodsID", "g1").putExtra("goodsType", "1").putExtra("joinID", "j1"));
    }

    @Test
    public void specNameWithQuoteAndBackslashReachesServerAsTyped() throws Exception {
        MerchantAddGoodsActivity edit = openGoodsEdit();
        EditText spec = edit.findViewById(R.id.et_add_goods_spec_name);
        // Waits until the loaded spec has filled the field before overwriting it.
        await(() -> "500g".equals(spec.getText().toString()));
        spec.setText("5\"00g \\ big");
        edit.findViewById(R.id.tv_add_goods_release).performClick();
        await(edit::isFinishing);
        // The spec list is read back as JSON, so a badly escaped name would fail to parse or come
        // back changed.
        JSONArray list = new JSONArray(sent("editgoodsinfo", "goods_specification_price_list"));
        assertEquals("5\"00g \\ big", list.getJSONObject(0).getString("specification_name"));
    }

    /** The merchant's new-seat page (hourly), once its explanation has loaded. */
    private MerchantFishPlatformAddActivity openFishingPlatformAdd() throws Exception {
        // The explanation reply is awaited so that the form is fully loaded before tests type into
        // it.
        ok("explainsetting", "{'explainContent':'Seat rules'}");
        ok("secondaddfishingplatforminfo", "''");
        MerchantFishPlatformAddActivity add = open(MerchantFishPlatformAddActivity.class, new Intent()
                .putExtra("joinID", "j1").putExtra("isEdit", false).putExtra("platformTimeType", "2"));
        await(() -> shows(add, "Seat rules"));
        return add;
    }

    /** The seat class picked on the class page comes back as "Big pool" (class 5). */
    private void chooseBigPool(MerchantFishPlatformAddActivity add) throws Exception {
        add.findViewById(R.id.ll_select_fishingpf_type).performClick();
        // Answers the class page that the click started with class id 5, a display name and time
        // type 2.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("fishingPlatformClassId", "5").putExtra("fishingpfType", "Big pool").putExtra("fishingPlatformTimeType", "2"));
        await(() -> shows(add, "Big pool"));
    }

    @Test
    public void fishingPlatformAddNeedsClassThenSendsDurationPrice() throws Exception {
        MerchantFishPlatformAddActivity add = openFishingPlatformAdd();
        // Submitting before a class is chosen shows the choose-type toast.
        add.findViewById(R.id.tv_fishingpf_submit).performClick();
        assertEquals(context.getString(R.string.fishing_platform_creat_selecttype), ShadowToast.getTextOfLatestToast());
        chooseBigPool(add);
        ((EditText) add.findViewById(R.id.et_select_fishingpf_number)).setText("12");
        ((EditText) add.findViewById(R.id.et_fishingpf_input_duration)).setText("2");
        ((EditText) add.findViewById(R.id.et_fishingpf_input_durationprice)).setText("30");
        add.findViewById(R.id.tv_fishingpf_submit).performClick();
        await(add::isFinishing);
        assertEquals("5", sent("secondaddfishingplatforminfo", "fishingPlatformClassID"));
        assertEquals("12", sent("secondaddfishingplatforminfo", "platformNum"));
        // The duration price is posted as the price of the first entry in fishiingGroundJson. The
        // key is spelled as the server expects it.
        assertEquals("30", new JSONArray(sent("secondaddfishingplatforminfo", "fishiingGroundJson")).getJSONObject(0).getString("price"));
    }

    @Test
    public void fishingPlatformConditionWithQuoteAndBackslashReachesServerAsTyped() throws Exception {
        MerchantFishPlatformAddActivity add = openFishingPlatformAdd();
        chooseBigPool(add);
        ((EditText) add.findViewById(R.id.et_select_fishingpf_number)).setText("12");
        ((EditText) add.findViewById(R.id.et_fishingpf_input_duration)).setText("2");
        ((EditText) add.findViewById(R.id.et_fishingpf_input_durationprice)).setText("30");
        add.findViewById(R.id.iv_fishingpf_additional_conditions_add).performClick();
        // The add-condition button opens a popup window whose content view holds the condition
        // input.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(R.id.et_additional_conditions_content)).setText("Bait \"B\" \\ 2");
        window.findViewById(R.id.tv_sure_to_bet_sure).performClick();
        // Fills the first input found in the price table with 5 before submitting.
        firstEdit(add.findViewById(R.id.ll_fishingpf_table_price)).setText("5");
        add.findViewById(R.id.tv_fishingpf_submit).performClick();
        await(add::isFinishing);
        // The condition name is read back by parsing fishingAdditionalJson, showing that the quote
        // and backslash survive.
        JSONArray list = new JSONArray(sent("secondaddfishingplatforminfo", "fishingAdditionalJson"));
        assertEquals("Bait \"B\" \\ 2", list.getJSONObject(0).getString("additional_name"));
    }

    private static EditText firstEdit(View v) {
        // This is a depth-first, pre-order search that returns the first EditText it meets. Unlike
        // findList it descends into every group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = firstEdit(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof EditText ? (EditText) v : null;
    }

    @Test
    public void newFishingJoinFormChecksFieldsInOrderAndFillsPickedAddress() throws Exception {
        // Type "0" with joinID "0" opens an empty join form.
        MerchantJoinFishingActivity join = open(MerchantJoinFishingActivity.class, new Intent().putExtra("type", "0").putExtra("joinID", "0"));
        join.findViewById(R.id.tv_join_fishing_application).performClick();
        // The checks run in form order: name first, then address, then contact name. Each submit
        // reports only the first field that is missing.
        assertEquals(context.getString(R.string.please_input_fishing_name), ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.et_join_fishing_name)).setText("Green Lake");
        join.findViewById(R.id.tv_join_fishing_application).performClick();
        assertEquals(context.getString(R.string.please_choose_address), ShadowToast.getTextOfLatestToast());
        join.findViewById(R.id.tv_join_fishing_address).performClick();
        shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("title", "North gate").putExtra("latLng", new LatLng(39.9088, 116.3975)));
        TextView address = join.findViewById(R.id.tv_join_fishing_address);
        await(() -> address.getText().toString().equals("北京市北京市东城区North gate"));
        join.findViewById(R.id.tv_join_fishing_application).performClick();
        assertEquals(context.getString(R.string.please_input_contact_name), ShadowToast.getTextOfLatestToast());
        // No request reached the server, because validation stops every submit before it posts.
        assertTrue(server.requests().isEmpty());
    }
}
