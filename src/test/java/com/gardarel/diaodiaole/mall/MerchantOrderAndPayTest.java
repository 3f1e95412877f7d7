/*
 * Robolectric tests cover a merchant shipping an order and a buyer paying one, both against a
 * StubServer whose URL reaches the app through the app.baseUrl property. The shipping test checks
 * that the screen refuses to ship without a courier, then forwards the chosen courier id and the
 * trimmed tracking number. The pay test checks that a balance payment without a payment password
 * only offers to set one. It then checks that the Alipay path sends the order to the cashier
 * endpoint and ends in a failure toast without leaving the screen. Setup saves user id "1001"
 * before each test.
 */
package com.gardarel.diaodiaole.mall;

import static testsupport.Wait.await;
import static testsupport.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.UserOrderPayActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantOrderInfoActivity;
import com.gardarel.diaodiaole.utils.UserSession;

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

/** Merchant ships an order; buyer pays an order through the pay stand-ins, which answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOrderAndPayTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Starting the server first is required because its base URL is read on the next line.
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        UserSession.saveEntry(context, PrefKeys.userId, "1001");
    }

    @After
    public void stopServer() {
        // Stopping the server and clearing the property keeps the next test from using a stale
        // address.
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void merchantShipsOrderWithCourierAndTrackingNumber() throws Exception {
        // The order is in state "2" with distribution type "1", and the buyer nickname "Buyer Lee"
        // is what the test waits for.
        server.reply("orderdetails", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"orderID\":\"o9\",\"orderSN\":\"SN9\","
                + "\"orderState\":\"2\",\"orderStateName\":\"To ship\",\"distributionType\":\"1\",\"nickName\":\"Buyer Lee\","
                + "\"goodsTotalFees\":\"20.00\",\"logisticsTotalFees\":\"0.00\",\"pointAmount\":\"0.00\",\"couponAmount\":\"0.00\","
                + "\"payAmount\":\"20.00\",\"orderGoodsList\":[]}}");
        server.reply("joindelivergoods", "{\"code\":100,\"msg\":\"shipped\"}");
        // As MerchantOrderFragment opens it.
        Intent intent = new Intent(context, MerchantOrderInfoActivity.class)
                .putExtra("joinID", "j1").putExtra("type", "1").putExtra("orderID", "o9");
        // The screen receives the merchant's joinID "j1" and orderID "o9" and loads the order
        // details for that id.
        MerchantOrderInfoActivity info = Robolectric.buildActivity(MerchantOrderInfoActivity.class, intent).setup().get();
        // The buyer nickname appearing means the details reply has been bound.
        await(() -> findText(info.getWindow().getDecorView(), "Buyer Lee") != null);
        assertEquals("o9", server.lastRequest("orderdetails").fields.get("order_id"));

        // Shipping before a courier is picked only shows choose_courier_company, and no shipping
        // request is sent.
        info.findViewById(R.id.tv_order_info_ship).performClick();
        assertEquals(context.getString(R.string.choose_courier_company), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("joindelivergoods"));

        info.findViewById(R.id.tv_order_info_choose_courier_company).performClick();
        // The courier picker intent is taken from the queue so receiveResult can answer it with
        // company id "5".
        Intent pick = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("logisticsCompanyID", "5").putExtra("logisticsCompany", "SF Express"));
        ((EditText) info.findViewById(R.id.et_order_info_tracking_number)).setText(" SF123 ");
        // The tracking number was typed with surrounding spaces; the request must carry the
        // trimmed "SF123".
        info.findViewById(R.id.tv_order_info_ship).performClick();
        await(info::isFinishing);
        StubServer.Request sent = server.lastRequest("joindelivergoods");
        assertEquals("o9", sent.fields.get("order_id"));
        assertEquals("j1", sent.fields.get("join_id"));
        // The courier id from the picker result, not its display name, is what the server
        // receives.
        assertEquals("5", sent.fields.get("logistics_company_id"));
        assertEquals("SF123", sent.fields.get("logistics_num"));
        // After shipping, the screen reports RESULT_OK before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }

    @Test
    public void orderPayShowsFailureWhenThirdPartyAnswersUnpaid() throws Exception {
        // payAmount "20.00" is the amount the pay screen must show.
        server.reply("ordermodel", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"orderSn\":\"SN9\",\"payAmount\":\"20.00\","
                + "\"orderTotalPrice\":\"20.00\",\"logisticsFees\":\"0.00\",\"pointAmount\":\"0.00\",\"discountAmount\":\"0.00\"}}");
        // The wallet holds 5.00 and isPayPwd "0" means no payment password is set, which drives
        // the dialog check below.
        server.reply("userwallet", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFees\":\"5.00\",\"isPayPwd\":\"0\"}}");
        // The cashier reply carries only a signed string for the Alipay step; the test then
        // expects the failure toast, so the order ends up unpaid.
        server.reply("hybridpaycashier", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"alipay_result\":\"sign=abc\"}}");
        // As ConfirmOrderActivity opens it.
        Intent intent = new Intent(context, UserOrderPayActivity.class)
                .putExtra("orderSn", "SN9").putExtra("paySuccessJumpType", "2");
        // The pay screen is opened with order SN9 and paySuccessJumpType "2".
        UserOrderPayActivity pay = Robolectric.buildActivity(UserOrderPayActivity.class, intent).setup().get();
        TextView balance = pay.findViewById(R.id.rb_muop_balance);
        // Waiting until the balance option shows 5.00 means the wallet reply has been bound.
        await(() -> balance.getText().toString().contains("5.00"));
        // Only the end of the text is compared, so any prefix before the amount 20.00 is allowed.
        assertTrue(((TextView) pay.findViewById(R.id.tv_muop_pay_amount)).getText().toString().endsWith("20.00"));
        assertEquals("SN9", server.lastRequest("ordermodel").fields.get("order_sn"));

        // Balance without a payment password: the screen offers to set one and sends nothing.
        pay.findViewById(R.id.rb_muop_balance).performClick();
        pay.findViewById(R.id.tv_muop_sure_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(findText(dialog.getWindow().getDecorView(), context.getString(R.string.set_pay_pws)));
        assertNull(server.lastRequest("hybridpaycashier"));
        // The dialog is dismissed so it does not linger in front of the Alipay step.
        dialog.dismiss();

        // Switching to Alipay and confirming sends the order to the cashier endpoint.
        pay.findViewById(R.id.rb_muop_alipay).performClick();
        pay.findViewById(R.id.tv_muop_sure_pay).performClick();
        String failed = context.getString(R.string.recharge_failed_tip);
        // The recharge_failed_tip toast is the result when the payment comes back unpaid.
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request sent = server.lastRequest("hybridpaycashier");
        assertEquals("SN9", sent.fields.get("order_sn"));
        // Choosing Alipay sends pay_type "2".
        assertEquals("2", sent.fields.get("pay_type"));
        // After a failed payment the screen stays open and starts no further activity, such as a
        // success screen.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
