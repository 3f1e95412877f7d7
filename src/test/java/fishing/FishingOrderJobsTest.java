/*
 * Drives four payment-related screens in Robolectric against a local `StubServer`: the unpaid
 * appointment list, the appointment cashier, the member-card purchase and its cashier, and the
 * add-catch form. Each test registers canned JSON replies per endpoint, builds the activity with
 * the intent extras it reads, and clicks views. It then checks the form fields the server recorded
 * through `lastRequest`, the intent of the next started activity, toasts and finishing state.
 * Setup saves user ID "7" before every test, so all screens here run as a logged-in user. The
 * private helpers pick the first fish in a chooser popup and type a six-digit password on the
 * keypad popup.
 */
package fishing;

import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.model.viewmodel.FishCardInfo;
import com.gardarel.diaodiaole2.activity.fish.FishAddFishCatchActivity;
import com.gardarel.diaodiaole2.activity.fish.FishAppointmentUnPayOrderActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundMemberCardBuyActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundMemberCardPayActivity;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentPayActivity;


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

/** Fishing orders: unpaid list, appointment and member-card cashiers, adding a catch; stand-in server replies. */
@RunWith(RobolectricTestRunner.class)
public class FishingOrderJobsTest {
    /**
     * Gives each test a fresh temporary directory, which is handed to the server as its root and
     * deleted by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * A new server per test, so replies registered in one test and requests recorded in it never
     * carry into the next.
     */
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // The server must be started before any activity is built, because screens request data as
        // soon as `setup()` creates them.
        server = StubServer.start(data.getRoot());
        // Publishes the server address under the system property `app.baseUrl`; it is cleared
        // again after each test so no later test sees a stopped server's address.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Storing a user ID makes the screens treat the session as logged in.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
    }

    @After
    public void stopServer() {
        // Stops the server before the property is cleared, releasing whatever it holds for the
        // finished test.
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void unpaidOrdersPayTheChosenOnes() throws Exception {
        // Two unpaid orders of 12.50 and 7.5, so choosing both gives 20.00 in the client-side
        // total checked below.
        server.reply("unpayfishingplatformorderlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"platformOrderID\":\"11\",\"joinName\":\"青山钓场\",\"orderAmount\":\"12.50\",\"fishingType\":\"1\"},"
                + "{\"platformOrderID\":\"12\",\"joinName\":\"青山钓场\",\"orderAmount\":\"7.5\",\"fishingType\":\"1\"}]}");
        // The pay-data reply carries order number "SN9", which the next screen must receive as its
        // `orderSN` extra.
        server.reply("secondfishingplatformorderpaydata", "{\"code\":100,\"msg\":\"ok\",\"result\":"
                + "{\"payAmount\":\"20.00\",\"platformOrderSN\":\"SN9\",\"lsUserMenberCard\":[]}}");
        // The list reads `joinID` "5" from its intent and forwards it in its request, as asserted
        // just after.
        FishAppointmentUnPayOrderActivity list = Robolectric.buildActivity(FishAppointmentUnPayOrderActivity.class,
                new Intent(context, FishAppointmentUnPayOrderActivity.class).putExtra("joinID", "5")).setup().get();
        // Waits for both rows and the pay button, since rows arrive asynchronously after
        // `setup()`.
        await(() -> list.getPageDataList().size() == 2 && list.findViewById(R.id.tv_order_pay) != null);
        assertEquals("5", server.lastRequest("unpayfishingplatformorderlist").fields.get("joinID"));

        // Paying with nothing chosen only shows a toast and sends no pay-data request.
        list.findViewById(R.id.tv_order_pay).performClick();
        assertEquals(context.getString(R.string.fish_select_un_pay_order), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("secondfishingplatformorderpaydata"));

        ListView rows = list.getPageListView();
        // Row views are fetched through the adapter at positions offset by the header count,
        // because the list's adapter counts header views before data rows.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.iv_order_choose).performClick();
        rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows).findViewById(R.id.iv_order_choose).performClick();
        // Read before the pay click, so this total is computed on the screen: 12.50 + 7.5 = 20.00,
        // not the server's `payAmount`.
        String total = ((TextView) list.findViewById(R.id.tv_order_total_amount)).getText().toString();
        assertTrue(total, total.contains("20.00"));
        list.findViewById(R.id.tv_order_pay).performClick();
        // The pay-data request finishes off the main thread; the test waits until the cashier
        // start is queued.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);

        // Chosen order IDs go out as a JSON array string in selection order, here "[11, 12]".
        assertEquals("[11, 12]", server.lastRequest("secondfishingplatformorderpaydata").fields.get("platformOrderIDJson"));
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(FishPlatformAppointmentPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("SN9", pay.getStringExtra("orderSN"));
        // The unpaid-list route tags the cashier with `payMark` "2", which the cashier later sends
        // back as `pay_mark`.
        assertEquals("2", pay.getStringExtra("payMark"));
        // The list closes itself once the cashier is started.
        assertTrue(list.isFinishing());
    }

    @Test
    public void appointmentCashierChecksTheBalanceAndPaysByCard() throws Exception {
        // Wallet balance 10.00 is less than the 58 due, which drives the balance-not-enough toast
        // below.
        server.reply("userwallet", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFees\":\"10.00\",\"isPayPwd\":\"1\"}}");
        // Three cards parsed with Gson; only the first has a balance, and the test pays with the
        // third, ID "68".
        FishCardInfo[] cardList = new Gson().fromJson("[{\"userMemberCardID\":\"66\",\"gradeName\":\"金卡\",\"balance\":\"100\"},"
                + "{\"userMemberCardID\":\"67\",\"gradeName\":\"银卡\"},{\"userMemberCardID\":\"68\",\"gradeName\":\"铜卡\"}]",
                FishCardInfo[].class);
        // Cards travel as a serializable `ArrayList` extra under "list", together with the amount,
        // `payMark` and order number.
        Intent intent = new Intent(context, FishPlatformAppointmentPayActivity.class).putExtra("payAmount", "58")
                .putExtra("payMark", "2").putExtra("orderSN", "SN9")
                .putExtra("list", new java.util.ArrayList<>(java.util.Arrays.asList(cardList)));
        FishPlatformAppointmentPayActivity pay = Robolectric.buildActivity(FishPlatformAppointmentPayActivity.class, intent)
                .setup().get();
        // The amount text is set once the wallet reply has been applied, so waiting on it orders
        // the steps after the balance is known.
        await(() -> "58".contentEquals(((TextView) pay.findViewById(R.id.tv_pay_money)).getText()));

        ((RadioButton) pay.findViewById(R.id.rb_match_balance_pay)).setChecked(true);
        // The balance option is refused locally with a toast because 10.00 < 58.
        pay.findViewById(R.id.tv_pay_to_pay).performClick();
        assertEquals(context.getString(R.string.match_balance_no_enough), ShadowToast.getTextOfLatestToast());

        // 查看更多 lists all three cards; the page scrolls down to 支付 below them.
        pay.findViewById(R.id.tv_member_card_more).performClick();
        ListView cards = pay.findViewById(R.id.view_member_card);
        // Item position 2 is the third card, the one with ID "68".
        cards.performItemClick(cards.getAdapter().getView(2, null, cards), 2, 2);
        // Runs the main-looper work the item click posted before the button is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        View payButton = pay.findViewById(R.id.tv_pay_to_pay);
        // Scrolls the pay button into view and asserts it is laid out and visible, so the click
        // below is one a user could actually make.
        payButton.requestRectangleOnScreen(new Rect(0, 0, payButton.getWidth(), payButton.getHeight()), true);
        assertTrue(payButton.getHeight() > 0 && payButton.getGlobalVisibleRect(new Rect()));
        payButton.performClick();
        // Paying by card asks for a password in a keypad popup, so six key presses must follow the
        // click before any request is sent.
        typePassword();
        // Waiting also for the toast to change from the balance message makes sure the card
        // payment's own reply was handled.
        await(() -> server.lastRequest("hybridpaycashier") != null && !ShadowToast.getTextOfLatestToast()
                .equals(context.getString(R.string.match_balance_no_enough)));
        StubServer.Request sent = server.lastRequest("hybridpaycashier");
        assertEquals("SN9", sent.fields.get("order_sn"));
        // Card payment is sent as `pay_type` "4" with the chosen card's ID.
        assertEquals("4", sent.fields.get("pay_type"));
        assertEquals("2", sent.fields.get("pay_mark"));
        assertEquals("68", sent.fields.get("userMemberCardID"));
        // The cashier stays open after this request.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void memberCardBuyOpensItsCashier() throws Exception {
        // The purchase reply gives order "C1" and price "300", which the cashier shows and sends.
        server.reply("addmembercardbuyrecordinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"orderSN\":\"C1\",\"needPrice\":\"300\"}}");
        // A balance of 500 covers the 300 due, but `isPayPwd` is "0" here, unlike the previous
        // test.
        server.reply("userwallet", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFees\":\"500\",\"isPayPwd\":\"0\"}}");
        Gson gson = new Gson();
        Intent intent = new Intent(context, FishGroundMemberCardBuyActivity.class)
                .putExtra("model", gson.fromJson("{\"joinName\":\"青山钓场\"}", FishingPlatformInfo.class))
                .putExtra("cardInfo", gson.fromJson("{\"memberCardID\":\"3\",\"gradeName\":\"金卡\",\"faceValue\":\"500\","
                        + "\"buyPrice\":\"300\"}", FishCardInfo.class));
        FishGroundMemberCardBuyActivity buy = Robolectric.buildActivity(FishGroundMemberCardBuyActivity.class, intent)
                .setup().get();
        // The card screen shows the ground name taken from the serialized `model` extra.
        assertEquals("青山钓场", ((TextView) buy.findViewById(R.id.tv_member_card_name)).getText().toString());
        buy.findViewById(R.id.tv_member_card_buy).performClick();
        await(() -> shadowOf(buy).peekNextStartedActivity() != null);
        // The card's `memberCardID` from the `cardInfo` extra is what the purchase request
        // carries.
        assertEquals("3", server.lastRequest("addmembercardbuyrecordinfo").fields.get("memberCardID"));
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(FishGroundMemberCardPayActivity.class.getName(), next.getComponent().getClassName());
        // Member-card purchases reach the cashier with `payMark` "10".
        assertEquals("10", next.getStringExtra("payMark"));

        FishGroundMemberCardPayActivity pay = Robolectric.buildActivity(FishGroundMemberCardPayActivity.class, next)
                .setup().get();
        // A fresh cashier activity is built from the very intent the buy screen started, so every
        // extra is passed on unchanged.
        await(() -> "300".contentEquals(((TextView) pay.findViewById(R.id.tv_pay_money)).getText()));
        ((RadioButton) pay.findViewById(R.id.rb_match_balance_pay)).setChecked(true);
        pay.findViewById(R.id.tv_pay_to_pay).performClick();
        // With `isPayPwd` "0", choosing the balance opens a dialog and sends no cashier request,
        // even though the balance is enough.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.lastRequest("hybridpaycashier"));

        ((RadioButton) pay.findViewById(R.id.rb_match_zhifubao_pay)).setChecked(true);
        pay.findViewById(R.id.tv_pay_to_pay).performClick();
        // No reply is registered for `hybridpaycashier` in this test; the test waits for both the
        // request and the toast "no data".
        await(() -> server.lastRequest("hybridpaycashier") != null && "no data".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request sent = server.lastRequest("hybridpaycashier");
        assertEquals("C1", sent.fields.get("order_sn"));
        // The `rb_match_zhifubao_pay` option is sent as `pay_type` "2".
        assertEquals("2", sent.fields.get("pay_type"));
        assertEquals("10", sent.fields.get("pay_mark"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void addingACatchNeedsAFishAndTheBigFishWeight() throws Exception {
        // Priced fish list: ID "21" at 12.5 per unit; it feeds the ordinary catch chooser.
        server.reply("join/fishreturnpricesetlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"fingerLingID\":\"21\",\"fingerLingName\":\"草鱼\",\"fishPrice\":\"12.5\"}]}");
        // Fish list without prices: ID "31"; it feeds the big-fish chooser, as `giantFishID` below
        // confirms.
        server.reply("join/fingerlinglist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"fingerLingID\":\"31\",\"fingerLingName\":\"青鱼\"}]}");
        // A success reply without a result body; the screen is expected to finish on it.
        server.reply("fishorderrecordadd", "{\"code\":100,\"msg\":\"saved\"}");
        FishAddFishCatchActivity add = Robolectric.buildActivity(FishAddFishCatchActivity.class,
                new Intent(context, FishAddFishCatchActivity.class).putExtra("joinID", "5")
                        .putExtra("platformOrderID", "11")).setup().get();
        // The form loads both fish lists at start; waiting for two requests with none still in
        // flight ensures both replies have landed.
        await(() -> server.requests().size() == 2 && server.inFlight() == 0);
        assertEquals("5", server.lastRequest("join/fishreturnpricesetlist").fields.get("joinID"));

        // Saving with no fish chosen is refused with a toast.
        add.findViewById(R.id.tv_fish_catch_big_save).performClick();
        assertEquals(context.getString(R.string.fish_catch_please_set_fish_catch), ShadowToast.getTextOfLatestToast());

        pickFirst(add, R.id.tv_fish_catch_choose);
        ((EditText) add.findViewById(R.id.et_fish_catch_weight)).setText("3");
        ((EditText) add.findViewById(R.id.et_fish_catch_fish)).setText("2");
        // The total is 12.5 × 2 = 25.00, the price times the value typed into
        // `et_fish_catch_fish`, not times the weight 3.
        assertEquals("25.00", ((TextView) add.findViewById(R.id.tv_fish_catch_total)).getText().toString());
        add.findViewById(R.id.tv_fish_catch_big_save).performClick();
        // With an ordinary fish set, saving still asks for the big fish, and nothing is posted.
        assertEquals(context.getString(R.string.fish_catch_please_choose_big_goods), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("fishorderrecordadd"));

        pickFirst(add, R.id.tv_fish_catch_big_choose);
        ((EditText) add.findViewById(R.id.et_fish_catch_big_weight)).setText("4.5");
        add.findViewById(R.id.tv_fish_catch_big_save).performClick();
        // On success the form finishes itself, with `RESULT_OK` checked below.
        await(add::isFinishing);
        StubServer.Request sent = server.lastRequest("fishorderrecordadd");
        assertEquals("11", sent.fields.get("platformOrderID"));
        // Choosing a big fish marks the record with `isHaveGiant` "1" and sends its ID and weight
        // as typed.
        assertEquals("1", sent.fields.get("isHaveGiant"));
        assertEquals("31", sent.fields.get("giantFishID"));
        assertEquals("4.5", sent.fields.get("giantJinNumber"));
        // Ordinary catches go as a JSON array; each entry holds the fish ID, both typed values as
        // strings and the price from the list.
        assertEquals("[{\"fingerLingID\":\"21\",\"jinNumber\":\"3\",\"returnFishJinNumber\":\"2\",\"fishPrice\":\"12.5\"}]",
                sent.fields.get("dtFingerLingInfoJson"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    /**
     * Opens the chooser popup and clicks its first grid cell. It reopens the popup on each wait
     * pass, because an empty popup never fills in later.
     */
    private static void pickFirst(Activity screen, int chooser) throws InterruptedException {
        // The fish lists arrive from the stand-in server a little after its reply is sent, and the
        // popup holds the list the screen had when it opened, so it is opened again until it has one.
        await(() -> {
            screen.findViewById(chooser).performClick();
            android.widget.AdapterView<?> fish = fishList();
            return fish != null && fish.getAdapter() != null && !fish.getAdapter().isEmpty();
        });
        android.widget.AdapterView<?> fish = fishList();
        fish.performItemClick(fish.getAdapter().getView(0, null, fish), 0, 0);
    }

    /**
     * Returns the grid in the most recently shown popup, or null when no popup exists or it is
     * closed.
     */
    private static android.widget.AdapterView<?> fishList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(R.id.gv_price_gridview);
    }

    /**
     * Enters six digits by pressing the same key six times on the keypad in the latest popup; it
     * expects that popup to be the password pad.
     */
    private void typePassword() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View keypad = popup.getContentView();
        for (int i = 0; i < 6; i++) {
            keypad.findViewById(R.id.tv_psw_1).performClick();
        }
    }
}
