/*
 * Robolectric tests that drive the user-centre profile screens against a local stub HTTP server
 * and check both what each screen shows and which fields its requests carried. Each test first
 * registers a canned JSON reply per endpoint name, then builds the activity, because building it
 * already sends the first fetch. It then waits for reply text to appear, clicks views, and checks
 * toasts, started intents and the request the stub last recorded for an endpoint. setUp and
 * tearDown share the stub and the app.baseUrl system property, and setUp stores the user id that
 * the later field checks expect.
 */
package com.gardarel.diaodiaole.activity.user;

import static testsupport.Views.findTextContaining;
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
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.user.UserBandAliPayActivity;
import com.gardarel.diaodiaole2.activity.user.UserBlackListActivity;
import com.gardarel.diaodiaole2.activity.user.UserMemberCardListActivity;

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

/** Profile jobs of the user centre: profile edit, Alipay binding, blacklist, member cards. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobsTest {
    /**
     * Gives each test a fresh root directory for the stub server, which JUnit deletes after the
     * test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The server is started before the property is set because its address is only known once
        // it is running.
        server = StubServer.start(data.getRoot());
        // Published before any activity is built, since every test creates its activities after
        // setUp.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // "1001" is the value later asserted in the user_id and userID request fields.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.loginName, "13800001111");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so no later test in the same JVM sees a stopped server's address.
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void profileShowsThenRenamesRejectingBlankName() throws Exception {
        // Code 100 is the success code in these replies; the blacklist test uses 101 and 103 to
        // drive other branches.
        server.reply("userinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"nickName\":\"钓鱼老王\",\"accountID\":\"880001\","
                + "\"sex\":\"0\",\"age\":\"30\",\"aliPayRealName\":\"王五\",\"aliPayAccount\":\"wang@ali.com\"}}");
        server.reply("edituserinfo", "{\"code\":100,\"msg\":\"修改成功\"}");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The reply arrives asynchronously, so the test polls until the nickname is on screen
        // before reading other views.
        await(() -> findTextContaining(page.getWindow().getDecorView(), "钓鱼老王") != null);
        assertEquals("880001", ((TextView) page.findViewById(R.id.tv_information_ID)).getText().toString());
        assertEquals("1001", server.lastRequest("userinfo").fields.get("user_id"));

        // The name row opens a dialog, and ShadowDialog.getLatestDialog returns the one just
        // shown.
        page.findViewById(R.id.ll_information_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.tv_dialog_msg);
        // Two spaces count as blank: the expected result is a toast and no edituserinfo request,
        // which lastRequest reports as null.
        name.setText("  ");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(context.getString(R.string.input_user_info_nick_name), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("edituserinfo"));

        name.setText("钓鱼小王");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        // The label changes only after the edit reply, so the check waits instead of reading it at
        // once.
        await(() -> "钓鱼小王".equals(((TextView) page.findViewById(R.id.tv_information_nick_name)).getText().toString()));
        StubServer.Request sent = server.lastRequest("edituserinfo");
        // A nickname edit is sent as mark "2" with the new text in edit_value.
        assertEquals("2", sent.fields.get("mark"));
        assertEquals("钓鱼小王", sent.fields.get("edit_value"));

        // The bind row passes on the account taken from the userinfo reply as an extra to the
        // binding screen.
        page.findViewById(R.id.ll_info_to_bind_zfbao).performClick();
        Intent band = shadowOf(page).getNextStartedActivity();
        assertEquals(UserBandAliPayActivity.class.getName(), band.getComponent().getClassName());
        assertEquals("wang@ali.com", band.getStringExtra("aliPayAccount"));
    }

    @Test
    public void alipayBindingNeedsNameThenIsSent() throws Exception {
        server.reply("edituseralipay", "{\"code\":100,\"msg\":\"绑定成功\"}");
        Intent start = new Intent(context, UserBandAliPayActivity.class)
                .putExtra("aliPayRealName", "王五").putExtra("aliPayAccount", "wang@ali.com");
        // The extras prefill the form; the account field shows the passed account before any
        // typing.
        UserBandAliPayActivity page = Robolectric.buildActivity(UserBandAliPayActivity.class, start).setup().get();
        assertEquals("wang@ali.com", ((EditText) page.findViewById(R.id.et_alipay_account)).getText().toString());
        ((EditText) page.findViewById(R.id.et_alipay_name)).setText("");
        // With an empty real name, the bind button only shows a toast and sends nothing.
        page.findViewById(R.id.tv_alipay_band).performClick();
        assertEquals(context.getString(R.string.user_center_person_band_alipay_please_input_name),
                ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("edituseralipay"));

        ((EditText) page.findViewById(R.id.et_alipay_name)).setText("王六");
        page.findViewById(R.id.tv_alipay_band).performClick();
        // The page finishing after a successful bind marks when the request has been recorded.
        await(page::isFinishing);
        StubServer.Request sent = server.lastRequest("edituseralipay");
        assertEquals("王六", sent.fields.get("aliPayRealName"));
        assertEquals("wang@ali.com", sent.fields.get("aliPayAccount"));
        // userID comes from the preference stored in setUp, not from the intent extras.
        assertEquals("1001", sent.fields.get("userID"));
    }

    @Test
    public void blacklistRemovesSwipedUserAndKeepsListOnRefusal() throws Exception {
        // The first removal gets code 103, so the refusal branch runs and the list must stay
        // unchanged.
        server.reply("userrelationlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"pUserID\":\"77\",\"remarks\":\"吵闹钓友\"}]}");
        server.reply("edituserrelation", "{\"code\":103,\"msg\":\"操作失败\"}");
        UserBlackListActivity page = Robolectric.buildActivity(UserBlackListActivity.class).setup().get();
        await(() -> findTextContaining(page.getWindow().getDecorView(), "吵闹钓友") != null);
        // The blacklist fetch is expected to ask with mark "3".
        assertEquals("3", server.lastRequest("userrelationlist").fields.get("mark"));
        String delete = context.getString(R.string.user_set_information_black_delete);
        // The delete label of the row is found by its text and clicked directly.
        findTextContaining(page.getWindow().getDecorView(), delete).performClick();
        // String.valueOf guards the comparison while no toast has been shown yet.
        await(() -> "操作失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNotNull(findTextContaining(page.getWindow().getDecorView(), "吵闹钓友"));

        // Registering again for the same endpoints replaces the earlier replies: removal now
        // succeeds and the reload returns code 101 with no rows.
        server.reply("edituserrelation", "{\"code\":100,\"msg\":\"已移除\"}");
        server.reply("userrelationlist", "{\"code\":101,\"msg\":\"无数据\"}");
        findTextContaining(page.getWindow().getDecorView(), delete).performClick();
        // The row is gone once the reload with no data is applied.
        await(() -> findTextContaining(page.getWindow().getDecorView(), "吵闹钓友") == null);
        StubServer.Request sent = server.lastRequest("edituserrelation");
        assertEquals("77", sent.fields.get("pUserID"));
        // The removal sends the row's pUserID with mark "2".
        assertEquals("2", sent.fields.get("mark"));
    }

    @Test
    public void memberCardsListedAndTapOpensGround() throws Exception {
        server.reply("usermembercardlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"joinID\":\"12\",\"joinName\":\"清水塘\","
                + "\"gradeName\":\"金卡\",\"balance\":\"88.00\",\"cardMemo\":\"周末可用\"}]}");
        UserMemberCardListActivity page = Robolectric.buildActivity(UserMemberCardListActivity.class).setup().get();
        // A card title joins gradeName and joinName as "grade(name)", e.g. "金卡(清水塘)".
        await(() -> findTextContaining(page.getWindow().getDecorView(), "金卡(清水塘)") != null);
        assertNotNull(findTextContaining(page.getWindow().getDecorView(), "88.00"));
        // The first page requested is "1".
        assertEquals("1", server.lastRequest("usermembercardlist").fields.get("page"));
        // findViewById on the activity finds the first matching view, which is the use button of
        // the only row.
        page.findViewById(R.id.tv_user_member_use).performClick();
        Intent ground = shadowOf(page).getNextStartedActivity();
        assertEquals(FishGroundDetailsActivity.class.getName(), ground.getComponent().getClassName());
        // The card's joinID is passed to the fishing-ground screen.
        assertEquals("12", ground.getStringExtra("joinID"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
