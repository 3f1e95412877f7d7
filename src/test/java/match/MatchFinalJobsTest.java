/*
 * Drives the match screens under Robolectric against a local stub HTTP server, checking both what
 * each screen sends and how it reacts to canned answers. Each test starts a fresh server in a
 * temporary folder, points the app at it through the app.baseUrl system property and saves user id
 * 1001, and tearDown undoes the server and the property so tests do not leak into each other.
 * Screens are built from Intents, and await then pumps the main looper until a condition holds.
 * openDetail and payByAlipay prepare the detail and payment screens that several tests share,
 * while find, findWebView and laidOut locate views and give them a size.
 */
package match;

import static testsupport.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.activity.match.MatchPayActivity;
import com.gardarel.diaodiaole.activity.match.MatchSignUpListActivity;
import com.gardarel.diaodiaole.activity.user.UserAddressListActivity;
import com.gardarel.diaodiaole.model.UserAddressInfo;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;
import com.gardarel.diaodiaole2.activity.match.MatchListActivity;
import com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import app.match.qrcode.MatchActiveQrcodeWindow;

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

@RunWith(RobolectricTestRunner.class)
public class MatchFinalJobsTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards; its root is handed to
     * StubServer.start.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    /**
     * Opening of a success envelope with code 100 and an open result field, so callers append the
     * result JSON plus one closing brace: OK + "[...]}" yields
     * {"code":100,"msg":"ok","result":[...]}.
     */
    private static final String OK = "{\"code\":100,\"msg\":\"ok\",\"result\":";
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        // Set before any activity is built, so the requests those screens make go to the stub
        // server.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // The QR test checks that the saved file name contains "_1001", which comes from this id.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so a later test never sees this test's server address.
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void signedUpUserOpensQrPopupSavesTheCodeAndClosesIt() throws Exception {
        // The default detail has isSignUp "1", so the signed-up label is the one that opens the QR
        // popup.
        MatchDetailNewActivity page = openDetail();
        page.findViewById(R.id.tv_match_active_detail_sign_up_ed).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof MatchActiveQrcodeWindow);
        laidOut(popup.getContentView());
        popup.getContentView().findViewById(R.id.ll_match_active_detail_qrcode_download_local).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // Takes everything from the first '/' to the end of the toast, so "Saved to /a/b.jpg"
        // gives "/a/b.jpg"; a toast without '/' makes indexOf return -1 and substring throw, which
        // fails the test.
        String path = toast.substring(toast.indexOf('/'));
        assertTrue(path, path.endsWith(context.getString(R.string.qr_code) + ".jpg") && path.contains("_1001"));
        // File.length returns 0 for a missing file, so this checks both that the file exists and
        // that it has content.
        assertTrue(new File(path).length() > 0);
        popup.getContentView().findViewById(R.id.iv_match_active_detail_qrcode_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void signUpRowOpensSignUpListWhichListsUsersAndOpensProfile() throws Exception {
        MatchDetailNewActivity detail = openDetail();
        detail.findViewById(R.id.ll_match_detail_new_sign_up).performClick();
        // Robolectric only records the started Intent, so the list screen is built by hand from
        // that same Intent below.
        Intent start = shadowOf(detail).getNextStartedActivity();
        assertEquals(MatchSignUpListActivity.class.getName(), start.getComponent().getClassName());
        // Registered before setup, because setup runs onCreate through onResume and the list
        // request may go out during it.
        server.reply("eventactivitiessignupuserlist", OK + "[{\"userID\":\"77\",\"nickName\":\"老王\"}]}");
        Activity page = Robolectric.buildActivity(MatchSignUpListActivity.class, start).setup().get();
        // laidOut runs on every poll so rows added by the adapter after the reply get created and
        // can be found by text.
        await(() -> findText(laidOut(page.getWindow().getDecorView()), "老王") != null);
        assertEquals("31", server.lastRequest("eventactivitiessignupuserlist").fields.get("activitiesID"));
        View row = findText(page.getWindow().getDecorView(), "老王");
        // Climbs from the matched text view up to the ListView's direct child, which is the item
        // view performItemClick expects.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ((ListView) row.getParent()).performItemClick(row, ((ListView) row.getParent()).getPositionForView(row), 0);
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertEquals(UserFriendsInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("77", profile.getStringExtra("friendsID"));
    }

    @Test
    public void matchFeeByAlipayAnswersUnpaidAndStays() throws Exception {
        MatchPayActivity page = payByAlipay("0", R.string.match_pay_sign_up, false);
        await(() -> context.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request sent = server.lastRequest("hybridpaycashier");
        // "2" marks Alipay here, while the balance payment in the guess tests sends "1"; pay_mark
        // is the payMark extra "3" passed through.
        assertEquals("2", sent.fields.get("pay_type"));
        assertEquals("3", sent.fields.get("pay_mark"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void activityFeePaidByAlipayReturnsOk() throws Exception {
        // mark "1" selects the activity-fee title, and the Alipay helper is told the next payment
        // succeeds, so the screen finishes with RESULT_OK.
        MatchPayActivity page = payByAlipay("1", R.string.match_activity_pay_sign_up, true);
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void matchListLoadsEveryClassTabAsMatchesAndSearchAsksForMatches() throws Exception {
        server.reply("eventactivitieslist", OK + "{\"lsAdvert\":[],"
                + "\"lsEventActivitiesClass\":[{\"eventActivitiesClassID\":\"2\",\"eventActivitiesClassName\":\"路亚\"},"
                + "{\"eventActivitiesClassID\":\"3\",\"eventActivitiesClassName\":\"台钓\"}],"
                + "\"lsEventActivities\":[{\"activitiesID\":\"31\",\"activitiesName\":\"春季钓鱼赛\",\"activityState\":\"1\"}]}}");
        Intent start = new Intent(context, MatchListActivity.class).putExtra("joinID", "5").putExtra("sourceType", "2");
        MatchListActivity page = Robolectric.buildActivity(MatchListActivity.class, start).setup().get();
        // Waits for both the last tab label and a request carrying class_id 3, so the later tab's
        // load has been sent before the requests are checked.
        await(() -> findText(laidOut(page.getWindow().getDecorView()), "台钓") != null
                && server.requests().stream().anyMatch(r -> "3".equals(r.fields.get("class_id"))));
        // Requests to other endpoints pass by short-circuit; every eventactivitieslist request
        // must carry mark "0" and joinID "5".
        assertTrue(server.requests().stream().allMatch(r -> !"eventactivitieslist".equals(r.endpoint)
                || "0".equals(r.fields.get("mark")) && "5".equals(r.fields.get("joinID"))));
        page.getTopViewManager().getMoreTextView().performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Match search uses type "3", whereas the activity list in the guess tests opens search
        // with type "4".
        assertEquals("3", search.getStringExtra("type"));
        assertEquals("5", search.getStringExtra("joinID"));
    }

    @Test
    public void drawNumberShowsServerRefusalThenTheDrawnNumber() throws Exception {
        MatchDetailNewActivity page = openDetail("\"activityType\":\"1\",\"activityState\":\"3\",\"isOpenDrawNum\":\"1\","
                + "\"isGuess\":\"0\",\"isOpenChampionGuess\":\"0\",\"isOpenNumGuess\":\"0\"");
        // A code 103 reply has no result, and the screen is expected to show its msg as a toast.
        server.reply("adddrawnumrecord", "{\"code\":103,\"msg\":\"未到抽签时间\"}");
        page.findViewById(R.id.iv_match_draw_num).performClick();
        await(() -> "未到抽签时间".equals(ShadowToast.getTextOfLatestToast()));
        // Replaced before the second click, so only the second request gets the success answer.
        server.reply("adddrawnumrecord", "{\"code\":100,\"msg\":\"抽签成功\",\"result\":{\"drawNum\":\"7\"}}");
        page.findViewById(R.id.iv_match_draw_num).performClick();
        // Expected dialog text is the server msg, then the draw-number label, then drawNum: "抽签成功"
        // + label + "7".
        String shown = "抽签成功" + context.getString(R.string.match_detail_draw_num) + "7";
        // The null check comes first because getLatestDialog returns null until a dialog has been
        // shown.
        await(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown) != null);
        assertEquals("31", server.lastRequest("adddrawnumrecord").fields.get("activitiesID"));
    }

    @Test
    public void prizeWinnerChoosesAddressWhichIsSentWithTheGuessRecord() throws Exception {
        // recordID 66 in guessModel is what the address submission must send back as record_id.
        MatchDetailNewActivity page = openDetail("\"activityType\":\"1\",\"activityState\":\"5\",\"isGuess\":\"1\","
                + "\"isOpenChampionGuess\":\"1\",\"isOpenNumGuess\":\"1\",\"guessModel\":{\"recordID\":\"66\","
                + "\"isChampionWin\":\"1\",\"isNumWin\":\"1\",\"championName\":\"老王\",\"guessCount\":\"12\"}");
        page.findViewById(R.id.tv_match_detail_new_choose_address).performClick();
        Intent choose = shadowOf(page).getNextStartedActivity();
        assertEquals(UserAddressListActivity.class.getName(), choose.getComponent().getClassName());
        assertTrue(choose.getBooleanExtra("isChooseAddress", false));

        server.reply("editaddress", "{\"code\":100,\"msg\":\"地址已提交\"}");
        UserAddressInfo address = new UserAddressInfo();
        address.setUserAddressID("8");
        address.setAddressDetail("东湖路1号");
        address.setTelPhone("13800000000");
        // Hands the chosen address back to the detail screen as if the address list had returned
        // it, under the "model" extra.
        shadowOf(page).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("model", address));
        await(() -> "地址已提交".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Request sent = server.lastRequest("editaddress");
        assertEquals("66", sent.fields.get("record_id"));
        assertEquals("8", sent.fields.get("user_address_id"));
        // The detail text is updated from the returned address, not from any server reply.
        assertEquals("东湖路1号", text(page, R.id.tv_match_detail_new_choose_address_detail));
    }

    private MatchDetailNewActivity openDetail() throws Exception {
        return openDetail("\"activityType\":\"0\",\"activityState\":\"1\"");
    }

    /**
     * kind is spliced between activitiesID and isSignUp, so it must be comma-separated
     * "key":"value" pairs with no leading or trailing comma. Every detail built here has
     * activitiesID 31, isSignUp 1 and one signed-up user 77.
     */
    private MatchDetailNewActivity openDetail(String kind) throws Exception {
        server.reply("eventactivitiesmodel", OK + "{\"activitiesID\":\"31\"," + kind
                + ",\"isSignUp\":\"1\",\"activityContent\":\"about:blank\",\"qrCode\":\"\","
                + "\"userAddressModel\":{},\"lsPrizeSetting\":[{\"settingType\":\"1\",\"prizeType\":\"1\"}],\"winType\":\"1\","
                + "\"signUpCount\":\"1\",\"lsSignUpUser\":[{\"userID\":\"77\",\"nickName\":\"老王\"}],\"lsReward\":[],\"lsGuessCount\":[],\"lsChampionResult\":[]}}");
        Intent start = new Intent(context, MatchDetailNewActivity.class).putExtra("activityID", "31").putExtra("mark", "0");
        MatchDetailNewActivity page = Robolectric.buildActivity(MatchDetailNewActivity.class, start).setup().get();
        // Waits until a WebView exists and has been handed a URL, which shows the detail reply has
        // been applied.
        await(() -> findWebView(page.getWindow().getDecorView()) != null
                && shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl() != null);
        WebView web = findWebView(page.getWindow().getDecorView());
        // Robolectric's WebView records the URL without loading it, so the page-finished callback
        // is fired by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        return page;
    }

    private MatchPayActivity payByAlipay(String mark, int title, boolean paid) throws Exception {
        // Wallet balance 5 is below the fee 20 sent below, and the cashier answers with an Alipay
        // order string for the helper to use.
        server.reply("userwallet", OK + "{\"userFees\":\"5\",\"isPayPwd\":\"1\"}}");
        server.reply("hybridpaycashier", OK + "{\"alipay_result\":\"order=SN77\"}}");
        Intent start = new Intent(context, MatchPayActivity.class).putExtra("mark", mark).putExtra("sign_up_fees", "20")
                .putExtra("order_sn", "SN77").putExtra("payMark", "3");
        MatchPayActivity page = Robolectric.buildActivity(MatchPayActivity.class, start).setup().get();
        await(() -> !text(page, R.id.tv_match_pay_money).isEmpty());
        assertEquals(context.getString(title), text(page, R.id.tv_match_pay_title));
        ((RadioButton) page.findViewById(R.id.rb_match_zhifubao_pay)).setChecked(true);
        // Must be set before the pay click, since that click starts the Alipay step whose outcome
        // it decides.
        HHSoftAlipayTools.setNextPaymentPaid(paid);
        page.findViewById(R.id.tv_match_go_to_pay).performClick();
        return page;
    }

    private static String text(Activity page, int id) {
        // Throws if the id is missing or is not a TextView, which fails the calling test.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 2000 times with 10 ms sleeps, about 20 s plus idle time; each round runs queued
     * main-thread work, and the real sleep gives other threads time. The final assert checks once
     * more and reports the server's requests and the last toast.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer; server got " + server.requests() + ", last toast " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /**
     * Measures and lays out at exactly 1080x1920, so list views create their rows; it returns the
     * root so it can be chained into a search.
     */
    private static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static WebView findWebView(View view) {
        return (WebView) find(view, v -> v instanceof WebView);
    }

    /**
     * Depth-first in pre-order, returning the first view the predicate accepts or null; the
     * instanceof test in the loop condition makes leaf views skip the loop.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
