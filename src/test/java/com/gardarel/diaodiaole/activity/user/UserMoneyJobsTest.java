/*
 * Exercises the user centre's money and social screens under Robolectric against a stub server:
 * fish-coin recharge, cash withdrawal, the shared pay screen, the follow and fan lists, and the
 * user tab fragment. Each test queues server.reply bodies for endpoints, builds a screen and waits
 * for reply text to appear. It then acts and checks toasts, dialogs, the next started Intent and
 * the fields of server.lastRequest. A reply can be replaced midway, which the recharge test uses
 * to try a refusal and then a success on one screen. setUp stores user id 1001 as the logged-in
 * user, and the user-tab test sets it to "0" to see the login redirect.
 */
package com.gardarel.diaodiaole.activity.user;

import static testsupport.Views.findTextContaining;
import static testsupport.Wait.await;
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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.match.MatchPayActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterBetRecordPayActivity;
import com.gardarel.diaodiaole2.activity.user.UserFarmBusinessCenterActivity;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import app.ui.home.UserCenterFragment;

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

/** Money and social jobs of the user centre: recharge, withdrawal, the shared pay screen, follows, the user tab. */
@RunWith(RobolectricTestRunner.class)
public class UserMoneyJobsTest {
    /**
     * Root folder for the stub server, deleted by JUnit after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        // Set before any screen is built so their requests reach the stub; tearDown clears it.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.loginName, "13800001111");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void rechargeRecordsTappedPriceThenOpensPay() throws Exception {
        // Two price options; the second one, priceID 2, costs 30 for 300 coins.
        server.reply("fishingcoinpricelist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"priceID\":\"1\",\"price\":\"6\",\"coinCount\":\"60\"},{\"priceID\":\"2\",\"price\":\"30\",\"coinCount\":\"300\"}]}");
        // A reply code other than 100 is expected to show its msg as a toast while the page stays
        // open.
        server.reply("addfishingcoinrechargerecord", "{\"code\":103,\"msg\":\"充值暂停\"}");
        UserRechargeActivity page = Robolectric.buildActivity(UserRechargeActivity.class).setup().get();
        // Waiting for "300" to appear means the grid has its rows.
        await(() -> findTextContaining(page.getWindow().getDecorView(), "300") != null);
        GridView grid = page.findViewById(R.id.gd_user_fish_recharge);
        // Position 1 picks the second price, so price_id "2" is expected.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        page.findViewById(R.id.tv_user_sure_recharge).performClick();
        await(() -> "充值暂停".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertEquals("2", server.lastRequest("addfishingcoinrechargerecord").fields.get("price_id"));

        // This time the reply is a success with a recharge serial, so the page closes and starts
        // the pay screen.
        server.reply("addfishingcoinrechargerecord", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"rechargeSN\":\"R88\"}}");
        page.findViewById(R.id.tv_user_sure_recharge).performClick();
        await(page::isFinishing);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(MatchPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("R88", pay.getStringExtra("order_sn"));
        // The chosen price 30 travels as sign_up_fees, the serial R88 as order_sn, and this screen
        // sets payMark to "4".
        assertEquals("30", pay.getStringExtra("sign_up_fees"));
        assertEquals("4", pay.getStringExtra("payMark"));
    }

    @Test
    public void rechargeWithEmptyPriceListAsksForAPrice() throws Exception {
        server.reply("fishingcoinpricelist", "{\"code\":100,\"msg\":\"ok\",\"result\":[]}");
        UserRechargeActivity page = Robolectric.buildActivity(UserRechargeActivity.class).setup().get();
        await(() -> server.lastRequest("fishingcoinpricelist") != null);
        // Lets the empty reply be applied before the click.
        idle();
        page.findViewById(R.id.tv_user_sure_recharge).performClick();
        assertEquals(context.getString(R.string.please_select_price_tip), ShadowToast.getTextOfLatestToast());
        // No price was chosen, so no recharge record is requested.
        assertNull(server.lastRequest("addfishingcoinrechargerecord"));
    }

    @Test
    public void withdrawalOfZeroIsRefused() throws Exception {
        server.reply("withdrawalsinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFees\":\"100\",\"withdrawalRate\":\"0.6\","
                + "\"aliPayAccount\":\"fish@example.com\",\"payPwd\":\"1\",\"withdrawalExplain\":\"每月可提现3次\"}}");
        UserCashWithdrawalActivity page = Robolectric.buildActivity(UserCashWithdrawalActivity.class).setup().get();
        await(() -> findTextContaining(page.getWindow().getDecorView(), "每月可提现3次") != null);
        ((EditText) page.findViewById(R.id.et_user_get_money_num)).setText("0");
        page.findViewById(R.id.tv_user_get_money_sure).performClick();
        // Zero is refused before the password dialog would open, so no dialog exists.
        assertEquals(context.getString(R.string.input_less_no_zero), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withdrawalCapsAmountAndSendsItWithPassword() throws Exception {
        server.reply("withdrawalsinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFees\":\"100\",\"withdrawalRate\":\"0.6\","
                + "\"aliPayAccount\":\"fish@example.com\",\"payPwd\":\"1\",\"withdrawalExplain\":\"每月可提现3次\"}}");
        server.reply("applywithdrawals", "{\"code\":100,\"msg\":\"申请成功\"}");
        UserCashWithdrawalActivity page = Robolectric.buildActivity(UserCashWithdrawalActivity.class).setup().get();
        await(() -> findTextContaining(page.getWindow().getDecorView(), "每月可提现3次") != null);
        page.findViewById(R.id.tv_user_get_money_sure).performClick();
        // With the amount empty, the button only shows a toast.
        assertEquals(context.getString(R.string.please_input_money), ShadowToast.getTextOfLatestToast());

        EditText money = page.findViewById(R.id.et_user_get_money_num);
        // 200 is above the balance userFees of 100, so as soon as the text changes the field is
        // cut back to 100 and the input_more toast appears, before any button press.
        money.setText("200");
        assertEquals(context.getString(R.string.input_more), ShadowToast.getTextOfLatestToast());
        assertEquals("100", money.getText().toString());
        // The rate 0.6 from the reply is shown with two decimals.
        assertEquals("0.60", ((TextView) page.findViewById(R.id.tv_user_get_money_rate)).getText().toString());

        page.findViewById(R.id.tv_user_get_money_sure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_dialog_msg_pay)).setText("123456");
        dialog.findViewById(R.id.tv_dialog_sure_pay).performClick();
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("applywithdrawals");
        assertEquals("100", sent.fields.get("withdrawals_amount"));
        assertEquals("fish@example.com", sent.fields.get("withdrawals_account"));
        // The typed password 123456 is not sent as typed; the field holds a 32-character value
        // instead.
        assertEquals(32, sent.fields.get("pay_pwd").length());
        // On success the page returns RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void payScreenRefusesShortBalanceThenPaysOrderWithPassword() throws Exception {
        // Balance 20 with isPayPwd "1"; both pay screens below read this reply.
        server.reply("userwallet", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFees\":\"20\",\"isPayPwd\":\"1\"}}");
        Intent bet = new Intent(context, UserCenterBetRecordPayActivity.class).putExtra("payAmount", "30")
                .putExtra("tel", "13800001111").putExtra("writeoffSN", "W1").putExtra("mark", "0");
        // The first screen, with mark "0", asks for 30, which is more than the balance of 20.
        UserCenterBetRecordPayActivity poor = Robolectric.buildActivity(UserCenterBetRecordPayActivity.class, bet).setup().get();
        await(() -> "30".equals(((TextView) poor.findViewById(R.id.tv_pay_money)).getText().toString()));
        ((RadioButton) poor.findViewById(R.id.rb_match_balance_pay)).setChecked(true);
        poor.findViewById(R.id.tv_pay_to_pay).performClick();
        // Balance pay of 30 against a balance of 20 is refused with a toast before any password is
        // asked.
        assertEquals(context.getString(R.string.match_balance_no_enough), ShadowToast.getTextOfLatestToast());

        server.reply("hybridpaycashier", "{\"code\":100,\"msg\":\"ok\"}");
        // With mark "1" the screen pays order S9 for 8, which is within the balance of 20.
        Intent order = new Intent(context, UserCenterBetRecordPayActivity.class).putExtra("mark", "1")
                .putExtra("orderSN", "S9").putExtra("payAmount", "8").putExtra("payMark", "9");
        UserCenterBetRecordPayActivity page = Robolectric.buildActivity(UserCenterBetRecordPayActivity.class, order).setup().get();
        await(() -> "8".equals(((TextView) page.findViewById(R.id.tv_pay_money)).getText().toString()));
        ((RadioButton) page.findViewById(R.id.rb_match_balance_pay)).setChecked(true);
        page.findViewById(R.id.tv_pay_to_pay).performClick();
        // Choosing balance pay opens a keypad popup, and the sixth digit sends the payment without
        // any further button.
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int id : new int[] {R.id.tv_psw_1, R.id.tv_psw_2, R.id.tv_psw_3, R.id.tv_psw_4, R.id.tv_psw_5, R.id.tv_psw_6}) {
            keypad.findViewById(id).performClick();
        }
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("hybridpaycashier");
        assertEquals("S9", sent.fields.get("order_sn"));
        // Balance pay goes out as pay_type "1"; pay_mark "9" comes from the payMark extra.
        assertEquals("1", sent.fields.get("pay_type"));
        assertEquals("9", sent.fields.get("pay_mark"));
        assertEquals(32, sent.fields.get("pay_pwd").length());
        // With mark "1" the other payment endpoint is not called.
        assertNull(server.lastRequest("join/activitystandardfishpay"));
    }

    @Test
    public void followsAreListedAndUnfollowAsksFirst() throws Exception {
        server.reply("userrelationlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"pUserID\":\"77\",\"remarks\":\"老钓手\","
                + "\"relationType\":\"2\"}]}");
        server.reply("edituserisuse", "{\"code\":100,\"msg\":\"已取消关注\",\"result\":{\"relationType\":\"0\"}}");
        UserFollowActivity page = Robolectric.buildActivity(UserFollowActivity.class).setup().get();
        await(() -> findTextContaining(page.getWindow().getDecorView(), "老钓手") != null);
        // The follow list asks with mark "2"; the fans list below asks with mark "1".
        assertEquals("2", server.lastRequest("userrelationlist").fields.get("mark"));

        page.findViewById(R.id.tv_user_fans_follow).performClick();
        // Cancel in the confirm dialog sends nothing, which the test checks after idle().
        clickText(ShadowDialog.getLatestDialog(), context.getString(R.string.cancel));
        idle();
        assertNull(server.lastRequest("edituserisuse"));
        page.findViewById(R.id.tv_user_fans_follow).performClick();
        // Only the sure button sends edituserisuse, with the row's pUserID 77 and the list's mark.
        clickText(ShadowDialog.getLatestDialog(), context.getString(R.string.sure));
        await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request sent = server.lastRequest("edituserisuse");
        assertEquals("77", sent.fields.get("pUserID"));
        assertEquals("2", sent.fields.get("mark"));

        UserFansActivity fans = Robolectric.buildActivity(UserFansActivity.class).setup().get();
        await(() -> findTextContaining(fans.getWindow().getDecorView(), "老钓手") != null);
        assertEquals("1", server.lastRequest("userrelationlist").fields.get("mark"));
    }

    @Test
    public void userTabShowsProfileAndOpensItsScreens() throws Exception {
        server.reply("usercenter", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userID\":\"1001\",\"nickName\":\"钓鱼王\",\"accountID\":\"A1\","
                + "\"fansNum\":\"12\",\"followNum\":\"3\",\"collectNum\":\"4\",\"userFees\":\"5\",\"isSignUp\":\"0\"}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist and its first request
        // has started once it returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commitNow();
        await(() -> findTextContaining(host.getWindow().getDecorView(), "钓鱼王") != null);
        assertEquals("12", ((TextView) host.findViewById(R.id.tv_user_center_fans)).getText().toString());
        // taps and opened are paired by index: each tap must start the screen at the same
        // position.
        int[] taps = {R.id.ll_user_center_fans, R.id.ll_user_center_follow, R.id.ll_user_center_money, R.id.iv_user_center_head};
        Class<?>[] opened = {UserFansActivity.class, UserFollowActivity.class, UserMyWalletActivity.class, UserInfoActivity.class};
        for (int i = 0; i < taps.length; i++) {
            host.findViewById(taps[i]).performClick();
            assertEquals(opened[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }

        // With user id "0", the same tap leads to login instead of the fans list.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "0");
        host.findViewById(R.id.ll_user_center_fans).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void userTabBadgeNamesTheFarmThatItsBusinessButtonOpens() throws Exception {
        // An account with isFarm "1", joinType "1" and auditState "2": the badge shows the farm
        // label and the business button opens the farm centre.
        server.reply("usercenter", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userID\":\"1001\",\"nickName\":\"钓鱼王\",\"accountID\":\"A1\","
                + "\"isFarm\":\"1\",\"isFish\":\"0\",\"joinType\":\"1\",\"auditState\":\"2\",\"isSignUp\":\"0\"}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commitNow();
        await(() -> findTextContaining(host.getWindow().getDecorView(), "钓鱼王") != null);
        assertEquals(context.getString(R.string.user_center_farm), ((TextView) host.findViewById(R.id.tv_user_center_merchant)).getText().toString());
        host.findViewById(R.id.tv_user_center_business).performClick();
        assertEquals(UserFarmBusinessCenterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the button by its text in the dialog; the text is the failure message if the button is
     * missing.
     */
    private static void clickText(Dialog dialog, String text) {
        TextView button = findTextContaining(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
    }

    /**
     * Runs the tasks queued on the main looper, so work posted from replies reaches the views
     * before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
