/*
 * Drives each user-centre screen through Robolectric the way its caller opens it, typing into its
 * fields and clicking its buttons, then checks the toasts, the started intents and the form fields
 * StubServer recorded for each endpoint. setUp starts a fresh server rooted in the per-test
 * temporary folder, points the app at it through the app.baseUrl system property, and saves a user
 * id and login name that the screens read back. tearDown stops the server and clears the property
 * so no later test reaches it. Each test registers its endpoint replies before building the
 * activity, because several screens send their request during setup.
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
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;

import androidx.fragment.app.FragmentActivity;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import app.ui.home.UserCenterFragment;

import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** User-centre jobs, each started as its caller starts it, with replies from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {
    /**
     * Gives each test a fresh empty directory, which setUp passes to StubServer.start as the
     * server's root.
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
        // The saved id 1001 is what the assertions expect in user_id, and the masked phone
        // 138****1111 shown on the pay-password page is built from this login name.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.loginName, "13800001111");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    /**
     * Runs the form's three outcomes in order: with no code the please_input_ver toast appears,
     * with mismatched passwords the not-equal toast appears and nothing is sent, and with matching
     * passwords the request is sent and the page finishes.
     */
    @Test
    public void payPasswordNeedsCodeThenIsSent() throws Exception {
        server.reply("setpaypwd", "{\"code\":100,\"msg\":\"设置成功\"}");
        UserSetPayActivity page = Robolectric.buildActivity(UserSetPayActivity.class).setup().get();
        // The shown phone keeps the first three and last four digits of the saved login name, so
        // 13800001111 becomes 138****1111.
        assertEquals("138****1111", ((TextView) page.findViewById(R.id.tv_user_set_pwd_phone)).getText().toString());
        page.findViewById(R.id.tv_user_set_pwd_sure).performClick();
        assertEquals(context.getString(R.string.please_input_ver), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_user_set_pwd_input_ver)).setText("1234");
        ((EditText) page.findViewById(R.id.et_user_set_pwd_input_pwd)).setText("123456");
        ((EditText) page.findViewById(R.id.et_user_set_pwd_sure)).setText("654321");
        page.findViewById(R.id.tv_user_set_pwd_sure).performClick();
        assertEquals(context.getString(R.string.two_times_iuput_not_equals), ShadowToast.getTextOfLatestToast());
        // A null last request proves that validation stopped the click before any setpaypwd call.
        assertNull(server.lastRequest("setpaypwd"));

        ((EditText) page.findViewById(R.id.et_user_set_pwd_sure)).setText("123456");
        page.findViewById(R.id.tv_user_set_pwd_sure).performClick();
        // The request runs apart from the click, so the test waits until the page is finishing
        // instead of reading the request straight after the click.
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("setpaypwd");
        assertEquals("13800001111", sent.fields.get("login_name"));
        assertEquals("1234", sent.fields.get("verify_code"));
        // The password is not sent as typed: pay_pwd arrives as a 32-character value, the length
        // of an MD5 hex digest.
        assertEquals(32, sent.fields.get("pay_pwd").length());
    }

    /**
     * Loads the user centre from the sample JSON first. The phone then shown on the pay-password
     * page, 138****0000, differs from the saved login name, so the page must be reading what the
     * user-centre load stored.
     */
    @Test
    public void payPasswordOpensAfterTheSampleUserCentreLoads() throws Exception {
        // The path is resolved against the working directory of the test run.
        server.reply("usercenter", new String(Files.readAllBytes(Paths.get("stubs/sample-data/usercenter.json")), StandardCharsets.UTF_8));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commitNow();
        // Waiting for a nickname from the sample data confirms that the fragment has parsed and
        // displayed the reply before the next page is opened.
        await(() -> findTextContaining(host.getWindow().getDecorView(), "钓友小王") != null);
        UserSetPayActivity page = Robolectric.buildActivity(UserSetPayActivity.class).setup().get();
        assertEquals("138****0000", ((TextView) page.findViewById(R.id.tv_user_set_pwd_phone)).getText().toString());
    }

    /**
     * A seven-digit phone is refused with nothing sent, and the full eleven-digit number then
     * sends the feedback.
     */
    @Test
    public void feedbackChecksPhoneThenIsSent() throws Exception {
        server.reply("addfeedbackinfo", "{\"code\":100,\"msg\":\"提交成功\"}");
        UserSettingFeedbackActivity page = Robolectric.buildActivity(UserSettingFeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_feed_back_content)).setText("鱼塘地址不对");
        ((EditText) page.findViewById(R.id.et_feed_back_phone)).setText("1380000");
        page.findViewById(R.id.tv_feed_back_submit).performClick();
        assertEquals(context.getString(R.string.input_phone_not_invalide), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("addfeedbackinfo"));

        ((EditText) page.findViewById(R.id.et_feed_back_phone)).setText("13800001111");
        page.findViewById(R.id.tv_feed_back_submit).performClick();
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("addfeedbackinfo");
        assertEquals("鱼塘地址不对", sent.fields.get("feed_back_content"));
        // feed_back_type is not typed anywhere on the page; the screen supplies 1 itself.
        assertEquals("1", sent.fields.get("feed_back_type"));
        assertEquals("1001", sent.fields.get("user_id"));
    }

    @Test
    public void couponCentreClaimsTappedCoupon() throws Exception {
        server.reply("couponlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"couponID\":\"55\",\"couponName\":\"满100减10\","
                + "\"couponAmount\":\"10\",\"endTime\":\"2030-01-01\",\"useState\":\"1\"}]}");
        server.reply("addusercoupon", "{\"code\":100,\"msg\":\"领取成功\"}");
        UserCouponAddActivity page = Robolectric.buildActivity(UserCouponAddActivity.class).setup().get();
        // Waits until the coupon name is on screen, so the row and its claim view exist before the
        // click.
        await(() -> findTextContaining(page.getWindow().getDecorView(), "满100减10") != null);
        // findViewById returns the first matching view, which here is the claim area of the only
        // coupon row.
        page.findViewById(R.id.ll_coupon_user_use_type).performClick();
        await(() -> server.lastRequest("addusercoupon") != null);
        // coupon_id 55 comes from the listed couponID, which ties the claim to the tapped coupon.
        assertEquals("55", server.lastRequest("addusercoupon").fields.get("coupon_id"));
        assertEquals("1001", server.lastRequest("addusercoupon").fields.get("user_id"));
    }

    @Test
    public void systemMessagesAreListedAndEmptyListShowsNothing() throws Exception {
        // No systemlist reply is registered yet, so this first page receives no message list.
        UserSystemMessageActivity empty = Robolectric.buildActivity(UserSystemMessageActivity.class).setup().get();
        await(() -> server.lastRequest("systemlist") != null);
        // Draining the main looper first lets any UI update posted after the reply run, so the
        // absence check below cannot pass just because the screen has not updated yet.
        idle();
        assertNull(findTextContaining(empty.getWindow().getDecorView(), "订单已发货"));

        // A reply registered now only affects pages built afterwards, which is why a second
        // activity is built.
        server.reply("systemlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"infoID\":\"9\",\"title\":\"订单\","
                + "\"content\":\"订单已发货\",\"addTime\":\"2024-05-01 10:00\",\"isRead\":\"0\"}]}");
        UserSystemMessageActivity page = Robolectric.buildActivity(UserSystemMessageActivity.class).setup().get();
        await(() -> findTextContaining(page.getWindow().getDecorView(), "订单已发货") != null);
        assertEquals("1001", server.lastRequest("systemlist").fields.get("user_id"));
    }

    @Test
    public void walletShowsBalances() throws Exception {
        server.reply("userwallet", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFees\":\"12.5\",\"userFishCoins\":\"30\","
                + "\"userPoints\":\"7\",\"liveCount\":\"0\",\"videoCount\":\"0\"}}");
        UserMyWalletActivity page = Robolectric.buildActivity(UserMyWalletActivity.class).setup().get();
        // The balances arrive as 12.5 and 30 and are shown with two decimals, so the test looks
        // for 12.50 and 30.00.
        await(() -> findTextContaining(page.getWindow().getDecorView(), "12.50") != null);
        assertNotNull(findTextContaining(page.getWindow().getDecorView(), "30.00"));
    }

    @Test
    public void walletWithdrawalTapBeforeTheWalletLoadsOpensNothing() throws Exception {
        // Code 102 makes this a failed reply, so the wallet never receives balance data.
        server.reply("userwallet", "{\"code\":102,\"msg\":\"失败\"}");
        UserMyWalletActivity page = Robolectric.buildActivity(UserMyWalletActivity.class).setup().get();
        await(() -> server.lastRequest("userwallet") != null);
        idle();
        page.findViewById(R.id.tv_user_wallet_cash_withdrawal).performClick();
        // No started intent means the withdrawal button opens nothing while no wallet data is
        // held.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void addressNeedsAreaThenIsAdded() throws Exception {
        server.reply("addressinfoadd", "{\"code\":100,\"msg\":\"添加成功\"}");
        UserAddressAddActivity page = Robolectric.buildActivity(UserAddressAddActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_address_add_name)).setText("王五");
        ((EditText) page.findViewById(R.id.et_address_add_phone)).setText("13800001111");
        ((EditText) page.findViewById(R.id.et_address_add_detail)).setText("湖边路1号");
        // Name, phone and detail are filled but no area is chosen, so submit is refused with the
        // area hint.
        page.findViewById(R.id.tv_address_submit).performClick();
        assertEquals(context.getString(R.string.ua_area_hint), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_address_add_choose_area).performClick();
        // The area button starts the area list for a result. That same intent is handed back to
        // receiveResult below so the result matches its request.
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(UserAreaListActivity.class.getName(), picker.getComponent().getClassName());
        Intent area = new Intent().putExtra("provinceId", "1").putExtra("cityId", "2").putExtra("districtId", "3")
                .putExtra("provinceName", "江苏").putExtra("cityName", "南京").putExtra("districtName", "玄武");
        // The page reads the six extras from the RESULT_OK reply and joins the three names in
        // order, so 江苏 + 南京 + 玄武 gives the shown text.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, area);
        assertEquals("江苏南京玄武", ((TextView) page.findViewById(R.id.tv_address_add_choose_area)).getText().toString());
        page.findViewById(R.id.tv_address_submit).performClick();
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("addressinfoadd");
        assertEquals("王五", sent.fields.get("consignee"));
        // district_id carries the districtId extra from the picker result, here 3.
        assertEquals("3", sent.fields.get("district_id"));
    }

    @Test
    public void addressEditShowsTheStoredArea() throws Exception {
        server.reply("useraddressmodel", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userAddressID\":\"9\",\"consignee\":\"王五\","
                + "\"telPhone\":\"13800001111\",\"provinceID\":\"1\",\"provinceName\":\"江苏省\",\"cityID\":\"2\",\"cityName\":\"苏州市\","
                + "\"districtID\":\"3\",\"districtName\":\"吴中区\",\"addressDetail\":\"湖边路1号\",\"isDefault\":\"0\"}}");
        // isEdit, passed as a boolean, together with addressID puts the page in edit mode, and the
        // stored address is then loaded by that id.
        UserAddressAddActivity page = Robolectric.buildActivity(UserAddressAddActivity.class, new Intent(context, UserAddressAddActivity.class)
                .putExtra("isEdit", true).putExtra("addressID", "9")).setup().get();
        TextView area = page.findViewById(R.id.tv_address_add_choose_area);
        // contentEquals compares the TextView's CharSequence directly. The area text is the three
        // stored names joined together: 江苏省苏州市吴中区.
        await(() -> "江苏省苏州市吴中区".contentEquals(area.getText()));
        // The addressID extra reaches the server as user_address_id.
        assertEquals("9", server.lastRequest("useraddressmodel").fields.get("user_address_id"));
    }

    /**
     * Runs every task queued on the main looper, so an assertion that something did not appear is
     * made only after pending UI work has run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
