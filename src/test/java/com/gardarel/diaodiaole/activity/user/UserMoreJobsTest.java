/*
 * Checks further user-centre screens under Robolectric against a stub server: the QR card, the
 * lucky wheel, the fish-merchant hub and its income help, saving the collection code, and the
 * settings page with logout. Tests queue replies, build the screen, wait for the reply data, then
 * assert on view text, toasts, dialogs, private fields read by reflection and the next started
 * Intent. setUp marks user 1001 as logged in; the settings test logs out and then builds a second
 * page that sees the guest state.
 */
package com.gardarel.diaodiaole.activity.user;

import static testsupport.Views.findShownText;
import static testsupport.Views.findTextContaining;
import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserCollectionActivity;
import com.gardarel.diaodiaole2.activity.user.UserFishBusinessCenterActivity;
import com.gardarel.diaodiaole2.activity.user.UserFishIncomeActivity;
import com.gardarel.diaodiaole2.activity.user.UserLuckyPanActivity;

import app.base.utils.PreferenceUtils;
import app.config.FilePaths;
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
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** More user-centre jobs: QR card, lucky wheel, fishing-merchant hub, settings with logout. */
@RunWith(RobolectricTestRunner.class)
public class UserMoreJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The temp folder is the stub server's root.
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // This user id marks the logged-in user that the requests below are checked against.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.loginName, "13800001111");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void qrCardShowsOwnerOnlyAfterGoodReply() throws Exception {
        // Code 101 is not a success, so the card's name stays empty.
        server.reply("userinfo", "{\"code\":101,\"msg\":\"无数据\"}");
        UserQRShowActivity empty = Robolectric.buildActivity(UserQRShowActivity.class).setup().get();
        await(() -> server.lastRequest("userinfo") != null);
        idle();
        // The idle() above lets the failed reply be handled before this check.
        assertEquals("", ((TextView) empty.findViewById(R.id.tv_show_qr_code_name)).getText().toString());

        server.reply("userinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"nickName\":\"钓鱼老王\",\"accountID\":\"880001\"}}");
        UserQRShowActivity page = Robolectric.buildActivity(UserQRShowActivity.class).setup().get();
        await(() -> findTextContaining(page.getWindow().getDecorView(), "钓鱼老王") != null);
        assertTrue(((TextView) page.findViewById(R.id.tv_show_qr_code_ID)).getText().toString().contains("880001"));
        // The card is fetched for the stored user id.
        assertEquals("1001", server.lastRequest("userinfo").fields.get("user_id"));
    }

    @Test
    public void luckyWheelRefusedDrawShowsReasonThenDrawSpinsToResult() throws Exception {
        // Two prizes that share luckyDrawOrderID 77: a coin prize of 20 and a prize of type 5.
        server.reply("join/getluckydraw", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsWinningRecord\":[],"
                + "\"lsLuckyDrawPrize\":[{\"prizeType\":\"3\",\"fishCoins\":\"20\",\"luckyDrawOrderID\":\"77\"},"
                + "{\"prizeType\":\"5\",\"luckyDrawOrderID\":\"77\"}]}}");
        server.reply("join/addluckydrawrecord", "{\"code\":103,\"msg\":\"今日次数已用完\"}");
        UserLuckyPanActivity page = Robolectric.buildActivity(UserLuckyPanActivity.class,
                new Intent(context, UserLuckyPanActivity.class).putExtra("joinID", "12")).setup().get();
        // The wheel can be started once its prizes have arrived.
        await(() -> org.robolectric.util.ReflectionHelpers.getField(page, "lotteryResult") != null);
        assertEquals("12", server.lastRequest("join/getluckydraw").fields.get("joinID"));
        // Lays the wheel out and draws it so that it has a size before any spin.
        View wheel = drawnWheel(page);

        page.findViewById(R.id.iv_user_luck_pan_start_btn).performClick();
        await(() -> "今日次数已用完".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused draw leaves the wheel unturned, at 0 degrees.
        assertEquals(0f, wheel.getRotation(), 0f);

        // A prizeType of 5 leads to the thanks dialog once the spin ends.
        server.reply("join/addluckydrawrecord", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"prizeType\":\"5\"}}");
        page.findViewById(R.id.iv_user_luck_pan_start_btn).performClick();
        String thanks = context.getString(R.string.user_lucky_draw_thanks);
        await(() -> ShadowDialog.getLatestDialog() != null
                && findTextContaining(ShadowDialog.getLatestDialog().getWindow().getDecorView(), thanks) != null);
        // More than 1000 degrees means the wheel went round several times before showing the
        // result.
        assertTrue(wheel.getRotation() > 1000f);
        StubServer.Request sent = server.lastRequest("join/addluckydrawrecord");
        // The draw is sent with the order id shared by the prizes and with the logged-in user.
        assertEquals("77", sent.fields.get("luckyDrawOrderID"));
        assertEquals("1001", sent.fields.get("userID"));
    }

    /** The wheel laid out and drawn, as the screen draws it. */
    private static View drawnWheel(UserLuckyPanActivity page) {
        View wheel = page.findViewById(R.id.lpv_user_luck_pan);
        // layout gives the view a 400 by 400 size, and View.draw then runs its drawing onto a
        // bitmap of the same size.
        wheel.layout(0, 0, 400, 400);
        wheel.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        return wheel;
    }

    @Test
    public void luckyWheelRedPacketPrizeReadsAmountYuanOnce() throws Exception {
        // A type 4 winning record and a type 4 prize, both with redPacketAmount 6.6, which the
        // winners line and the result dialog read.
        server.reply("join/getluckydraw", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsWinningRecord\":[{\"nickName\":\"老王\","
                + "\"winningType\":\"4\",\"redPacketAmount\":\"6.6\",\"addTime\":\"2024-05-01 10:00\"}],"
                + "\"lsLuckyDrawPrize\":[{\"prizeType\":\"4\",\"redPacketAmount\":\"6.6\",\"luckyDrawOrderID\":\"77\"}]}}");
        server.reply("join/addluckydrawrecord", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"prizeType\":\"4\"}}");
        UserLuckyPanActivity page = Robolectric.buildActivity(UserLuckyPanActivity.class,
                new Intent(context, UserLuckyPanActivity.class).putExtra("joinID", "12")).setup().get();
        // The winners line joins the record's nickName with the red-packet text.
        await(() -> findTextContaining(page.getWindow().getDecorView(), "老王获得红包") != null);
        drawnWheel(page);

        page.findViewById(R.id.iv_user_luck_pan_start_btn).performClick();
        // The dialog states the amount 6.6 in yuan.
        await(() -> ShadowDialog.getLatestDialog() != null
                && findTextContaining(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "恭喜获得6.6元红包") != null);
    }

    @Test
    public void fishMerchantHubShowsAccountAndOpensIncomeForItsJoin() throws Exception {
        // An empty titleName hides the identity badge, and fishingFees 35.5 is shown as 35.50.
        server.reply("joinusercenter", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"nickName\":\"老王渔场\",\"accountID\":\"880001\","
                + "\"joinID\":\"12\",\"titleName\":\"\",\"fishingFees\":\"35.5\"}}");
        UserFishBusinessCenterActivity page = Robolectric.buildActivity(UserFishBusinessCenterActivity.class).setup().get();
        await(() -> findTextContaining(page.getWindow().getDecorView(), "老王渔场") != null);
        assertNotNull(findTextContaining(page.getWindow().getDecorView(), "35.50"));
        assertEquals(View.GONE, page.findViewById(R.id.tv_business_identity).getVisibility());
        assertEquals("1001", server.lastRequest("joinusercenter").fields.get("userID"));

        page.findViewById(R.id.ll_business_goods_fish_income).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UserFishIncomeActivity.class.getName(), next.getComponent().getClassName());
        // The income screen gets the joinID 12 taken from the reply, not from an extra.
        assertEquals("12", next.getStringExtra("joinID"));
    }

    @Test
    public void fishIncomeHelpShowsItsCardAndATapClosesIt() throws Exception {
        server.reply("fishingplatformorderfishfees", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"totalPoint\":\"1280\","
                + "\"todayPoint\":\"36\",\"totalPayAmount\":\"560\",\"lsPlatformOrder\":[]}}");
        UserFishIncomeActivity page = Robolectric.buildActivity(UserFishIncomeActivity.class,
                new Intent(context, UserFishIncomeActivity.class).putExtra("joinID", "12")).setup().get();
        await(() -> page.findViewById(R.id.tv_user_member_card_buy_tittle) != null);
        // Tapping the title opens a help popup kept in the private field filterPopup, which the
        // test reads by reflection.
        page.findViewById(R.id.tv_user_member_card_buy_tittle).performClick();
        PopupWindow help = ReflectionHelpers.getField(page, "filterPopup");
        assertTrue(help.isShowing());
        for (int text : new int[] {R.string.user_fish_income_help_title, R.string.user_fish_income_help_total,
                R.string.user_fish_income_help_today, R.string.user_fish_income_help_income}) {
            // Each of the four help strings must be on the shown card.
            assertNotNull(findShownText(help.getContentView(), context.getString(text)));
        }
        // A tap on the card's content view closes it.
        help.getContentView().performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void collectionCodeSavesTheShownCard() throws Exception {
        UserCollectionActivity page = Robolectric.buildActivity(UserCollectionActivity.class,
                new Intent(context, UserCollectionActivity.class).putExtra("qrCode", "")).setup().get();
        idle();
        page.findViewById(R.id.tv_user_collection_local).performClick();
        // The success toast has FilePaths.rootPath formatted into its message; no server reply is
        // queued for this test.
        assertEquals(String.format(context.getString(R.string.user_center_save_success), FilePaths.rootPath),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsLogoutClearsSessionAndGuestsAreSentToLogin() throws Exception {
        UserSetActivity page = Robolectric.buildActivity(UserSetActivity.class,
                new Intent(context, UserSetActivity.class).putExtra("phone", "4008001234")).setup().get();
        // The phone extra is shown as it was passed.
        assertEquals("4008001234", ((TextView) page.findViewById(R.id.tv_setting_phone)).getText().toString());
        TextView logout = page.findViewById(R.id.tv_setting_out_login);
        // The logout button shows for the user logged in by setUp.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming logout clears the session, starts MainActivity and finishes the page; the
        // idle() below lets the dialog's handler run before the checks.
        findTextContaining(dialog.getWindow().getDecorView(), context.getString(R.string.sure)).performClick();
        idle();
        assertTrue(!UserSession.isLoggedIn(context));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // This page is built after the logout above, so it sees a guest: logout is hidden and
        // feedback leads to login.
        UserSetActivity guest = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        assertEquals(View.GONE, guest.findViewById(R.id.tv_setting_out_login).getVisibility());
        guest.findViewById(R.id.tv_setting_feed_back).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Runs the main looper's queued tasks so the results of clicks and replies are applied before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}
