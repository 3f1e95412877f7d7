/*
 * Robolectric tests drive the cart's confirm-order screen, the order list's cancel action, the
 * refund request form and the merchant settle-in screen against a StubServer rooted in a temporary
 * folder. Each test scripts a canned JSON reply per endpoint and opens an activity with the extras
 * its caller would pass. It then waits with await for the asynchronous load, clicks views, and
 * checks the fields of the last request to each endpoint, the toast, or the next started activity.
 * The server's base URL reaches the app through the app.baseUrl system property, which setup
 * publishes and teardown clears. A session user id is saved before each test so requests can carry
 * it.
 */
package com.gardarel.diaodiaole.mall;

import static testsupport.Wait.await;
import static testsupport.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.ConfirmOrderActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderApplyRefundActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderListActivity;
import com.gardarel.diaodiaole.activity.mall.UserOrderPayActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantJoinFarmActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantJoinFishingActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantSettleActivity;
import com.gardarel.diaodiaole.model.UserAddressInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.config.PrefKeys;

import androidx.fragment.app.Fragment;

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

/** More mall jobs: cart order confirmation, the order list's cancel action, a refund request. */
@RunWith(RobolectricTestRunner.class)
public class MallMoreJobsTest {
    /**
     * TemporaryFolder gives every test a fresh directory for the server's data and removes it
     * after the test, so replies and recorded requests never leak between tests.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // The server has to be running before its base URL can be read and published as the
        // app.baseUrl property on the next line.
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Saving user id "1001" before any screen opens is what lets the settle-in test later
        // expect user_id "1001" in its request.
        UserSession.saveEntry(context, PrefKeys.userId, "1001");
    }

    @After
    public void stopServer() {
        // Stopping the server and clearing the property together keeps a later test from reaching
        // a dead URL.
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void cartOrderNeedsAddressThenGoesToPay() throws Exception {
        // userAddressModel is an empty object, so the screen starts with no delivery address,
        // which the first submit relies on; the one goods line is 2 × 9.90 = 19.80, matching
        // orderTotalPrice.
        server.reply("shopcartconfirmorder", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userPoint\":\"0\",\"userAddressModel\":{},"
                + "\"lsMerchant\":[{\"joinID\":\"j1\",\"joinName\":\"Lake shop\",\"orderTotalPrice\":\"19.80\",\"orderPointPrice\":\"0\","
                + "\"orderPoint\":\"0\",\"lsGoods\":[{\"cartID\":\"c5\",\"goodsID\":\"g1\",\"goodsName\":\"Carp bait\",\"buyNum\":\"2\","
                + "\"specificationName\":\"500g\",\"goodsPrice\":\"9.90\",\"isCharge\":\"0\",\"logisticsFee\":\"0\",\"freight\":\"0\"}]}]}}");
        // The freight reply is keyed by goods id g1; the screen only asks for it once an address
        // has been picked.
        server.reply("freightModel", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"goodsID\":\"g1\",\"freight\":\"5.00\"}]}");
        // The orderSN "SN7" in this reply is what later shows up as the orderSn extra of the pay
        // screen.
        server.reply("shopcartorderadd", "{\"code\":100,\"msg\":\"ordered\",\"result\":{\"orderSN\":\"SN7\",\"needPrice\":\"24.80\",\"orderID\":\"o7\"}}");
        // As ShoppingCartActivity opens it.
        Intent intent = new Intent(context, ConfirmOrderActivity.class).putExtra("cartIDStr", "c5").putExtra("jumpSource", "1");
        // setup() runs create, start and resume, which is where the confirm-order request is sent.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The goods name appearing anywhere in the window is the sign that the reply was parsed
        // and bound.
        await(() -> findText(confirm.getWindow().getDecorView(), "Carp bait") != null);
        // The "cartIDStr" extra is forwarded to the server under the field cart_id_str.
        assertEquals("c5", server.lastRequest("shopcartconfirmorder").fields.get("cart_id_str"));

        // Submitting before an address is chosen must only show the choose-address toast; the next
        // assertion confirms no order request was made.
        confirm.findViewById(R.id.tv_mgico_submit_order).performClick();
        assertEquals(context.getString(R.string.mall_please_choose_address), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("shopcartorderadd"));

        confirm.findViewById(R.id.tv_mgico_choose_address).performClick();
        // Taking the picker intent from the shadow's queue lets receiveResult answer exactly that
        // request, as if the user picked an address.
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        UserAddressInfo address = new UserAddressInfo();
        address.setUserAddressID("3");
        address.setConsignee("Lee");
        address.setTelPhone("13800000000");
        address.setProvinceName("P");
        address.setCityName("C");
        address.setDistrictName("D");
        address.setAddressDetail(" Road 1");
        // The screen reads the picked address from the "model" extra; the result has to come back
        // as RESULT_OK.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("model", address));
        // Both conditions are needed: picking an address triggers the freight request, and the
        // consignee name shows the address was bound.
        await(() -> server.lastRequest("freightModel") != null && findText(confirm.getWindow().getDecorView(), "Lee") != null);
        assertEquals("g1", server.lastRequest("freightModel").fields.get("goods_id_str"));

        confirm.findViewById(R.id.tv_mgico_submit_order).performClick();
        // Placing the order finishes the confirm screen, so waiting on isFinishing means the order
        // request has completed.
        await(confirm::isFinishing);
        StubServer.Request sent = server.lastRequest("shopcartorderadd");
        assertEquals("3", sent.fields.get("user_address_id"));
        // cart_json is a JSON array of cart entries; the first entry's cart_id must be the cart id
        // passed in the intent.
        assertEquals("c5", new JSONArray(sent.fields.get("cart_json")).getJSONObject(0).getString("cart_id"));
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(UserOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("SN7", pay.getStringExtra("orderSn"));
        // On the cart path the pay screen gets paySuccessJumpType "3", while the pay test below
        // opens it with "2".
        assertEquals("3", pay.getStringExtra("paySuccessJumpType"));
    }

    @Test
    public void orderListCancelsUnpaidOrderAfterConfirming() throws Exception {
        // needPaymentNum "1" is the count that ends up in the wait-to-pay tab's label.
        server.reply("ordercount", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"needPaymentNum\":\"1\",\"needSendNum\":\"0\","
                + "\"needCollectGoodsNum\":\"0\",\"needEvaluateNum\":\"0\",\"needRefundNum\":\"0\"}}");
        // One order in state "1" with no goods rows; the label mall_order_do_1 shown for it is the
        // cancel action the test clicks.
        server.reply("orderlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"orderID\":\"o4\",\"orderSN\":\"SN4\",\"orderState\":\"1\","
                + "\"orderStateName\":\"Unpaid\",\"sumBuyNum\":\"1\",\"payAmount\":\"9.90\",\"logisticsTotalFees\":\"0.00\",\"joinName\":\"Lake shop\",\"orderGoodsList\":[]}]}");
        server.reply("editorderinfo", "{\"code\":100,\"msg\":\"cancelled\"}");
        UserOrderListActivity list = Robolectric.buildActivity(UserOrderListActivity.class).setup().get();
        String cancel = context.getString(R.string.mall_order_do_1);
        // Waiting for the cancel label proves the order list reply has been rendered.
        await(() -> findText(list.getWindow().getDecorView(), cancel) != null);
        // The tab at index 1 has a custom view whose tv_tab holds format_order_status_wait_pay
        // filled with the count "1".
        assertEquals(String.format(context.getString(R.string.format_order_status_wait_pay), "1"),
                ((android.widget.TextView) ((com.google.android.material.tabs.TabLayout) list.findViewById(R.id.tl_muol_status))
                        .getTabAt(1).getCustomView().findViewById(R.id.tv_tab)).getText().toString());

        // Declining the confirm dialog sends nothing.
        findText(list.getWindow().getDecorView(), cancel).performClick();
        // The click opens a confirm dialog, and getLatestDialog returns that newest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), context.getString(R.string.cancel)).performClick();
        // Declining sends no request.
        assertNull(server.lastRequest("editorderinfo"));

        findText(list.getWindow().getDecorView(), cancel).performClick();
        // The second click opens a new dialog, so it is fetched again rather than reusing the
        // dismissed one.
        dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), context.getString(R.string.sure)).performClick();
        await(() -> server.lastRequest("editorderinfo") != null);
        StubServer.Request sent = server.lastRequest("editorderinfo");
        assertEquals("o4", sent.fields.get("order_id"));
        assertEquals("1", sent.fields.get("mark"));
        // The cancel request still carries pay_pwd, sent as an empty string.
        assertEquals("", sent.fields.get("pay_pwd"));
    }

    @Test
    public void refundFormChecksPhoneThenSendsRequest() throws Exception {
        // Only the apply endpoint is scripted because the form loads nothing from the server
        // before submitting.
        server.reply("orderapply", "{\"code\":100,\"msg\":\"applied\"}");
        // As UserOrderListFragment opens it for a paid, unshipped order.
        Intent intent = new Intent(context, UserOrderApplyRefundActivity.class)
                .putExtra("orderID", "o4").putExtra("orderGoodsID", "0").putExtra("orderState", "2");
        // With orderState "2" the form opens with the goods-already-sent section hidden, as the
        // next assertion checks.
        UserOrderApplyRefundActivity refund = Robolectric.buildActivity(UserOrderApplyRefundActivity.class, intent).setup().get();
        assertEquals(View.GONE, refund.findViewById(R.id.ll_moar_goods_already_send).getVisibility());
        ((EditText) refund.findViewById(R.id.et_oar_tel)).setText("1380");
        ((EditText) refund.findViewById(R.id.et_oar_refund_explain)).setText("Wrong size");
        // "1380" is too short for a phone number, so submit shows tel_format_error and sends
        // nothing.
        refund.findViewById(R.id.tv_moar_submit).performClick();
        assertEquals(context.getString(R.string.tel_format_error), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("orderapply"));

        ((EditText) refund.findViewById(R.id.et_oar_tel)).setText("13800000000");
        // With an 11-digit number the form passes its check and sends the request.
        refund.findViewById(R.id.tv_moar_submit).performClick();
        // Once the server answers, the form finishes, which is the point at which the recorded
        // request can be read.
        await(refund::isFinishing);
        StubServer.Request sent = server.lastRequest("orderapply");
        assertEquals("o4", sent.fields.get("order_id"));
        assertEquals("0", sent.fields.get("order_goods_id"));
        assertEquals("Wrong size", sent.fields.get("apply_reason"));
        // Even with the shipping section hidden, company_name is sent, as an empty string.
        assertEquals("", sent.fields.get("company_name"));
        // The form reports RESULT_OK to whoever opened it for a result before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
        assertTrue(refund.isFinishing());
    }

    @Test
    public void newApplicationButtonCarriesItsWord() throws Exception {
        // Two join entries, types "3" and "1", both with joinID "0" and auditState "0", so every
        // tab shows the new-application state.
        server.reply("userjoinlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"joinType\":\"3\",\"joinID\":\"0\","
                + "\"joinUrl\":\"about:blank\",\"auditState\":\"0\"},{\"joinType\":\"1\",\"joinID\":\"0\","
                + "\"joinUrl\":\"about:blank\",\"auditState\":\"0\"}]}");
        MerchantSettleActivity settle = Robolectric.buildActivity(MerchantSettleActivity.class).setup().get();
        // The condition needs the literal label to be found and to have a nonzero width after
        // layout, so it checks the button is really laid out, not just present in the tree.
        await(() -> findText(settle.getWindow().getDecorView(), "立即申请") != null
                && findText(settle.getWindow().getDecorView(), "立即申请").getWidth() > 0);
    }

    @Test
    public void settleInOpensJoinFormInEachTabsAuditState() throws Exception {
        // Type "3" has no application (auditState "0"), while type "1" has application j8 with
        // auditState "3", which shows the turned-down label.
        server.reply("userjoinlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"joinType\":\"3\",\"joinID\":\"0\","
                + "\"joinUrl\":\"about:blank\",\"auditState\":\"0\"},{\"joinType\":\"1\",\"joinID\":\"j8\","
                + "\"joinUrl\":\"about:blank\",\"auditState\":\"3\"}]}");
        MerchantSettleActivity settle = Robolectric.buildActivity(MerchantSettleActivity.class).setup().get();
        String turnedDown = context.getString(R.string.application_turn_down);
        // The turned-down label appearing means the join list reply reached the pages.
        await(() -> findText(settle.getWindow().getDecorView(), turnedDown) != null);
        // The join list request carries the session user id saved in setup.
        assertEquals("1001", server.lastRequest("userjoinlist").fields.get("user_id"));
        // The fishing radio button starts checked.
        assertTrue(((android.widget.RadioButton) settle.findViewById(R.id.rb_settle_fishing)).isChecked());

        // The farm application was turned down: its form opens in the rejected (editable) state.
        findText(settle.getWindow().getDecorView(), turnedDown).performClick();
        // Clicking the turned-down label opens the farm join form.
        Intent farm = shadowOf(settle).getNextStartedActivity();
        assertEquals(MerchantJoinFarmActivity.class.getName(), farm.getComponent().getClassName());
        // The form gets type "3", the same value as the entry's auditState, together with its
        // joinID j8.
        assertEquals("3", farm.getStringExtra("type"));
        assertEquals("j8", farm.getStringExtra("joinID"));

        // Fishing has no application yet: a new form.
        for (Fragment page : settle.getSupportFragmentManager().getFragments()) {
            if ("3".equals(page.getArguments().getString("type"))) {
                page.getView().findViewById(R.id.tv_settle_application).performClick();
            }
        }
        // The fishing form opens with type "0", the auditState of its entry with no application.
        Intent fishing = shadowOf(settle).getNextStartedActivity();
        assertEquals(MerchantJoinFishingActivity.class.getName(), fishing.getComponent().getClassName());
        assertEquals("0", fishing.getStringExtra("type"));
    }
}
