/*
 * Drives the last user-centre screens end to end under Robolectric against a local stub server,
 * one scenario per test. Each test first queues canned JSON replies per endpoint with reply, then
 * starts a screen with start or Robolectric.buildActivity and waits until the expected text is
 * shown. It then acts through clicks, typing, list taps or gestures. Results are checked three
 * ways: toasts, the next started Intent through next, and the form fields the stub server
 * recorded, read through fields, sent and asked. setUp must run before any reply, since it starts
 * the server and stores the logged-in user id 1001 that the screens read.
 */
package com.gardarel.diaodiaole.activity.user;

import static testsupport.Views.findTextContaining;
import static testsupport.Views.finger;
import static testsupport.Wait.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewGroup;
import android.widget.*;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.mall.UserCollectListActivity;
import com.gardarel.diaodiaole.model.ClubInfo;
import com.gardarel.diaodiaole2.activity.fish.FishGroundMarkFishListActivity;
import com.gardarel.diaodiaole2.activity.theme.ThemeVideoListActivity;
import com.gardarel.diaodiaole2.activity.user.*;
import com.google.gson.Gson;

import java.util.*;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Last user-centre jobs: titles, prizes, clubs, video income, themes, news, demands, fish-king activities. */
@RunWith(RobolectricTestRunner.class)
public class UserLastJobsTest {
    /**
     * Gives the stub server its root folder and gives the publish test a place for the picked
     * image file; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        // Points the app at the stub server; it is set before any screen is built so their
        // requests reach it, and tearDown clears it.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // A user id of "1001" stands for a logged-in user here; the news test overwrites it with
        // "0" to get the login redirect.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.loginName, "13800001111");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void titlesShowAndPrizeAddressNeedsPhone() throws Exception {
        reply("join/userstandardfishtitlelist", ok("{'lsStandardFishTitle':[{'titleName':'鲤鱼王','isLight':'1'}],'lsFingerLing':[{'fingerLingName':'鲫鱼'}]}"));
        UserNameActivity page = start(UserNameActivity.class);
        await(() -> has(page, "鲤鱼王") && has(page, "鲫鱼"));
        page.getTopViewManager().getMoreTextView().performClick();
        // The title page's more button opens the prize list with mark "3"; the same Intent is then
        // used to build that screen so its extras reach it.
        Intent prizes = next(page, UserNamePrizeActivity.class, "mark", "3");

        reply("join/winningrecordlist", ok("[{'recordID':'31','prize':'鱼竿','winningType':'1','winningState':'1'}]"));
        reply("join/addwinningaddress", "{'code':100,'msg':'已提交'}");
        UserNamePrizeActivity prize = Robolectric.buildActivity(UserNamePrizeActivity.class, prizes).setup().get();
        await(() -> has(prize, "鱼竿"));
        // The prize list is asked with the mark passed on from the title page and with orderID
        // "0".
        fields("join/winningrecordlist", "mark", "3", "orderID", "0");
        // The edit button of row 0 opens the address form in a popup, so the fields are filled in
        // the popup's content view, not in the page.
        clickIn(prize.getPageListView(), 0, R.id.tv_prize_edit);
        View form = popup().getContentView();
        put(form, R.id.et_user_prize_name, "王五");
        put(form, R.id.et_user_prize_phone, "138");
        put(form, R.id.et_user_prize_address, "湖边路1号");
        form.findViewById(R.id.tv_user_prize_sure).performClick();
        // A three-digit phone is refused with the real-phone toast and nothing is sent; the
        // eleven-digit number below gets through.
        assertEquals(str(R.string.user_center_address_real_phone), toast());
        put(form, R.id.et_user_prize_phone, "13800002222");
        form.findViewById(R.id.tv_user_prize_sure).performClick();
        await(() -> "已提交".equals(toast()));
        // The record id "31" of the tapped row is sent together with the form's three values.
        fields("join/addwinningaddress", "recordID", "31", "consignee", "王五", "telPhone", "13800002222", "addressDetail", "湖边路1号");
    }

    @Test
    public void clubMembersShowUnderTheClub() throws Exception {
        reply("clubapplyjoinlist", ok("[{'userID':'5','nickName':'会员甲','addTime':'2030-01-01'}]"));
        // q switches the quote style before Gson parses; the ClubInfo reaches the screen as the
        // "model" extra.
        ClubInfo club = new Gson().fromJson(q("{'joinID':'21','joinName':'湖畔钓友会','clubDesc':'周末活动'}"), ClubInfo.class);
        Intent in = new Intent(context, UserClubInfoActivity.class).putExtra("model", club);
        Activity page = Robolectric.buildActivity(UserClubInfoActivity.class, in).setup().get();
        await(() -> has(page, "会员甲") && has(page, "湖畔钓友会"));
        // Members are fetched for the club's joinID under the key join_id, with mark "2" and page
        // 1.
        fields("clubapplyjoinlist", "join_id", "21", "mark", "2", "page", "1");
    }

    @Test
    public void clubListShowsMemberCountAndMembersTheirJoinTime() throws Exception {
        reply("userclubapplyjoinlist", ok("[{'joinID':'21','joinName':'湖畔钓友会','memberNumber':'36'}]"));
        reply("clubapplyjoinlist", ok("[{'userID':'5','nickName':'会员甲','memberType':'0','addTime':'2030-03-05'}]"));
        UserClubListActivity list = start(UserClubListActivity.class);
        await(() -> has(list, "成员数：36"));
        // Tapping row 0 starts the club detail; next returns that Intent and the detail is built
        // from it, so it opens for the tapped club.
        tap(list.getPageListView(), 0);
        Activity members = Robolectric.buildActivity(UserClubInfoActivity.class, next(list, UserClubInfoActivity.class)).setup().get();
        await(() -> has(members, "加入时间：2030-03-05"));
    }

    @Test
    public void videoIncomeShowsTotalAndOpensOne() throws Exception {
        reply("uservideoprofitlist", ok("{'totalProfit':'88','videoList':[{'videoID':'9','videoTitle':'夜钓视频','rewardAmount':'5','fishCoin':'2'}]}"));
        UserVideoIncomeActivity page = start(UserVideoIncomeActivity.class);
        await(() -> has(page, "夜钓视频"));
        // The total from totalProfit, 88, leads the amount text; whatever follows it is not
        // checked.
        assertTrue(text(page, R.id.tv_live_income_amount).startsWith("88"));
        tap(page.getPageListView(), 0);
        Intent one = shadowOf(page).getNextStartedActivity();
        assertEquals(UserVideoIncomeDetailsActivity.class.getName(), one.getComponent().getClassName());
        assertNotNull(one.getSerializableExtra("model"));
    }

    @Test
    public void collectedThemesOpenTheTheme() throws Exception {
        reply("themecollectrecordlist", ok("[{'themeID':'12','themeName':'路亚专题','videoNum':'3','playNum':'9'}]"));
        // collectionlist gets an empty list, so only the themes list has a row to tap.
        reply("collectionlist", ok("[]"));
        Activity page = start(UserCollectListActivity.class);
        await(() -> has(page, "路亚专题"));
        // The theme list is asked for the user id stored in setUp.
        assertEquals("1001", sent("themecollectrecordlist", "userID"));
        // listOf finds the ListView that holds the shown row, so the test needs no view id for the
        // list.
        tap(listOf(shown(page, "路亚专题")), 0);
        next(page, ThemeVideoListActivity.class, "themeID", "12");
    }

    @Test
    public void collectedGoodsDeletedBySwipeInsideThePager() throws Exception {
        reply("collectionlist", ok("[{'goodsID':'501','goodsName':'碳素路亚竿','memberPrice':'199'}]"));
        reply("addgoodscollectinfo", "{'code':100,'msg':'ok'}");
        Activity page = start(UserCollectListActivity.class);
        // A height above 0 means the row has been laid out, which the swipe coordinates below
        // depend on.
        await(() -> has(page, "碳素路亚竿") && shown(page, "碳素路亚竿").getHeight() > 0);
        View window = page.getWindow().getDecorView();
        int[] at = new int[2];
        // The row's position in the window gives the y of both gestures; one pixel below its top
        // keeps them inside the row.
        shown(page, "碳素路亚竿").getLocationInWindow(at);
        float width = window.getWidth();
        finger(window, width * 0.9f, at[1] + 1, width * 0.1f, at[1] + 1); // drag the row left
        finger(window, width - 5, at[1] + 1, width - 5, at[1] + 1); // the delete button at the row's right edge
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("the drag opens the row's delete button", confirm);
        findTextContaining(confirm.getWindow().getDecorView(), str(R.string.sure)).performClick();
        // A second collectionlist request, the reload after deletion, marks the delete as done;
        // the first one came from opening the page.
        await(() -> server.requests().stream().filter(r -> r.endpoint.equals("collectionlist")).count() == 2);
        fields("addgoodscollectinfo", "goods_id", "501", "user_id", "1001");
    }

    @Test
    public void newsTabsListAndOpenForMembersOnly() throws Exception {
        reply("newsclasslist", ok("[{'newsClassID':'4','newsClassName':'行业'}]"));
        reply("newslist", ok("[{'newsID':'9','newsTitle':'开湖通知','newsClassName':'行业'}]"));
        Activity page = start(UserPlatformInformationActivity.class);
        // The page asks newslist once per tab, with class id "0" and with the id "4" of the one
        // listed class; the set from asked must hold both.
        await(() -> has(page, "开湖通知") && asked("newslist", "news_class_id").containsAll(Arrays.asList("0", "4")));
        tap(listOf(shown(page, "开湖通知")), 0);
        next(page, UserPlatformInformationDetailActivity.class, "news_id", "9");
        // Setting the stored user id to "0" makes the same tap open login instead of the detail.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "0");
        tap(listOf(shown(page, "开湖通知")), 0);
        next(page, LoginActivity.class);
    }

    @Test
    public void newsOrderNeedsRealPhoneAndArea() throws Exception {
        reply("addnewsorder", "{'code':100,'msg':'已下单'}");
        UserChooseBuyActivity page = start(UserChooseBuyActivity.class, "news_id", "9");
        type(page, R.id.et_choose_buy_num, "2");
        type(page, R.id.et_choose_buy_name, "李四");
        type(page, R.id.et_choose_buy_phone, "1380000");
        type(page, R.id.et_choose_buy_address, "湖边路2号");
        click(page, R.id.tv_choose_buy_submit);
        // The seven-digit phone is refused before any request is made; the area is still unset at
        // this point.
        assertEquals(str(R.string.user_please_input_true_phone), toast());
        type(page, R.id.et_choose_buy_phone, "13800003333");
        click(page, R.id.ll_choose_buy_area);
        Intent ask = next(page, UserAreaListActivity.class);
        // Answers the area picker as if a district had been chosen; of these ids only city_id
        // "151" is checked in the order.
        shadowOf(page).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("provinceName", "山东").putExtra("cityName", "济南").putExtra("districtName", "历下")
                .putExtra("provinceId", "15").putExtra("cityId", "151").putExtra("districtId", "1511"));
        click(page, R.id.tv_choose_buy_submit);
        // The page finishes once the order reply has arrived.
        await(page::isFinishing);
        fields("addnewsorder", "news_id", "9", "buy_num", "2", "contacts_tel", "13800003333", "city_id", "151", "address_detail", "湖边路2号");
    }

    @Test
    public void demandListNeedsAChoiceThenSettles() throws Exception {
        reply("join/demandlist", ok("[{'demandID':'5','fingerLingName':'草鱼','specificationName':'一斤','priceNumber':'9','weightNum':'2'}]"));
        reply("join/editdemandinfo", "{'code':100,'msg':'ok'}");
        Activity page = start(UserCenterTodayFishPriceDemandListActivity.class);
        // Waits for two demandlist loads that both ask for the same userID, which is why the set
        // from asked has size 1.
        await(() -> has(page, "草鱼") && asked("join/demandlist", "userID").size() == 1 && server.requests().stream().filter(r -> r.endpoint.equals("join/demandlist")).count() == 2);
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); } // the load of onResume lands too
        click(page, R.id.tv_sc_go_settle);
        // Settling with nothing checked only shows a toast.
        assertEquals(str(R.string.sc_please_choose_goods), toast());
        click(page, R.id.img_sc_check_all);
        // Checking all sums priceNumber times weightNum: 9 × 2 gives 18.00.
        assertEquals("18.00", text(page, R.id.tv_sc_total_price));
        // The add button of row 0 raises the amount to 3, so the total becomes 9 × 3 = 27.00 and
        // editdemandinfo records buyNum 3.
        clickIn(listOf(shown(page, "草鱼")), 0, R.id.img_isc_num_add);
        await(() -> "27.00".equals(text(page, R.id.tv_sc_total_price)));
        fields("join/editdemandinfo", "demandID", "5", "buyNum", "3");
        click(page, R.id.tv_sc_go_settle);
        // Settling now opens the order screen with mark "2" and the checked ids in demandIDStr,
        // here just "5".
        next(page, UserCenterTodayFishPriceSureOrderAndOrderDetailsActivity.class, "mark", "2", "demandIDStr", "5");
    }

    @Test
    public void fishKingDetailsShowAndLeadOn() throws Exception {
        reply("join/fishkingactivityinfo", ok("{'activityName':'钓王赛','isEnding':'0','startTime':'2030-01-01 08:00:00','endTime':'2030-01-02 08:00:00','bonusesAmount':'300','activityContent':'赛规说明','userID':'7','fishNum':'1','lsFishPrice':[{'fingerLingName':'青鱼','eachAmount':'20'}]}"));
        Activity page = start(UserCenterFishKingActivityDetailsActivity.class, "activityID", "55");
        await(() -> has(page, "钓王赛") && has(page, "青鱼"));
        // The details are asked for the activity id from the extra and for the logged-in user.
        fields("join/fishkingactivityinfo", "activityID", "55", "userID", "1001");
        click(page, R.id.tv_fish_activity_details_content_partake);
        next(page, FishGroundMarkFishListActivity.class, "activityID", "55");
        click(page, R.id.ll_fish_activity_details_fish);
        // The fish row passes on the userID "7" from the reply, not the logged-in 1001.
        next(page, UserCenterActivityFishActivity.class, "activityID", "55", "userID", "7");
    }

    @Test
    public void publishNeedsDatesThenSendsFishAndImages() throws Exception {
        reply("join/fingerlinglist", ok("[{'fingerLingID':'3','fingerLingName':'鲤鱼'}]"));
        reply("useruploadimgmultiplesheets", ok("[{'sourceImgUrl':'s.jpg','bigImgUrl':'b.jpg','thumbImgUrl':'t.jpg'}]"));
        reply("join/addfishkingactivitya", ok("{'activityID':'56'}"));
        Activity page = start(UserCenterPublicActivity.class, "joinID", "21");
        // Waiting for the fish list request means the price popup will have its item.
        await(() -> server.lastRequest("join/fingerlinglist") != null);
        type(page, R.id.et_public_tittle, "春季钓王赛");
        click(page, R.id.tv_public_public);
        // Only the title is filled, so publishing stops at the begin date check.
        assertEquals(str(R.string.user_center_public_activity_please_choose_begin_date), toast());
        click(page, R.id.ll_public_start);
        // picker returns the last shown date dialog; its default date is accepted as the start.
        picker().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(page, R.id.ll_public_end);
        AlertDialog end = picker();
        NumberPicker year = firstOf(end.getWindow().getDecorView(), NumberPicker.class);
        // Moving the end year one past the default puts the end after the start.
        year.setValue(year.getValue() + 1);
        end.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add button opens a popup grid, and item 0 of that grid is the listed fish with
        // fingerLingID "3".
        click(page, R.id.ll_public_fish_add);
        await(() -> popup() != null);
        ((AdapterView<?>) popup().getContentView().findViewById(R.id.gv_price_gridview)).performItemClick(null, 0, 0);
        type(page, R.id.et_public_fish_money, "100");
        type(page, R.id.et_public_introduce, "周末开赛");
        // The first ImageView in the image grid opens a picker for result; the answer carries the
        // file Uri of a three-byte file in the temp folder.
        firstOf(page.findViewById(R.id.gv_public_img), ImageView.class).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        java.io.File img = data.newFile("a.jpg");
        java.nio.file.Files.write(img.toPath(), new byte[]{1, 2, 3});
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // Publishing uploads the image, then sends the activity with the URLs from the upload
        // reply.
        click(page, R.id.tv_public_public);
        await(() -> server.lastRequest("join/addfishkingactivitya") != null);
        // Price and gallery go out as JSON arrays with capitalised keys: fish 3 at 100, and the
        // three image URLs under SourceImg, BigImg and ThumbImg.
        fields("join/addfishkingactivitya", "joinID", "21", "activityName", "春季钓王赛", "activityContent", "周末开赛",
                "fishKingActivityPrice", q("[{'FingerLingID':'3','EachAmount':'100'}]"), "fishKingActivityGallery", q("[{'SourceImg':'s.jpg','BigImg':'b.jpg','ThumbImg':'t.jpg'}]"));
    }

    /**
     * Scans every shown dialog and keeps the last one that is still showing and holds a
     * NumberPicker, so an earlier closed date dialog is skipped; returns null if there is none.
     */
    private static AlertDialog picker() {
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && firstOf(d.getWindow().getDecorView(), NumberPicker.class) != null) last = d;
        return (AlertDialog) last;
    }
    /**
     * Depth-first, pre-order search of v and its children for the first view of the given type;
     * returns null when none matches.
     */
    private static <V extends View> V firstOf(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = firstOf(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
    /**
     * Walks up the parents of row until it reaches a ListView; row must sit inside one.
     */
    private static ListView listOf(View row) {
        ViewParent up = row.getParent();
        while (!(up instanceof ListView)) up = up.getParent();
        return (ListView) up;
    }
    /**
     * Collects the given field from every request to endpoint, not just the last; a request
     * without the field adds null.
     */
    private Set<String> asked(String endpoint, String field) {
        Set<String> values = new HashSet<>();
        server.requests().stream().filter(r -> r.endpoint.equals(endpoint)).forEach(r -> values.add(r.fields.get(field)));
        return values;
    }
    /**
     * pairs alternates field name and expected value and is checked against the last request only;
     * the field name is the failure message.
     */
    private void fields(String endpoint, String... pairs) { for (int i = 0; i < pairs.length; i += 2) assertEquals(pairs[i], pairs[i + 1], sent(endpoint, pairs[i])); }
    private static boolean has(Activity page, String text) { return shown(page, text) != null; }
    private static TextView shown(Activity page, String text) { return findTextContaining(page.getWindow().getDecorView(), text); }
    private String sent(String endpoint, String field) { return server.lastRequest(endpoint).fields.get(field); }
    private static void type(Activity page, int id, String text) { put(page.getWindow().getDecorView(), id, text); }
    /**
     * Works on any root view, so the same code fills page fields and popup forms.
     */
    private static void put(View root, int id, String text) { ((EditText) root.findViewById(id)).setText(text); }
    private static PopupWindow popup() { return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(); }
    private static void click(Activity page, int id) { page.findViewById(id).performClick(); }
    private static String toast() { return ShadowToast.getTextOfLatestToast(); }
    private String str(int id) { return context.getString(id); }
    /**
     * Wraps result in the success envelope, with code 100 and message ok.
     */
    private static String ok(String result) { return "{'code':100,'msg':'ok','result':" + result + "}"; }
    private void reply(String endpoint, String json) throws Exception { server.reply(endpoint, q(json)); }
    /**
     * Lets JSON be written with single quotes inside Java strings; it also turns any apostrophe
     * inside a value into a double quote.
     */
    private static String q(String json) { return json.replace('\'', '"'); }
    /**
     * performItemClick positions count header rows, so index is shifted past them to mean the
     * index-th data row.
     */
    private static void tap(ListView list, int index) { list.performItemClick(null, list.getHeaderViewsCount() + index, 0); }
    private static String text(Activity page, int id) { return ((TextView) page.findViewById(id)).getText().toString(); }
    /**
     * Builds a fresh view for row from the unwrapped adapter and clicks the child with the given
     * id in it, so the click goes through that row's listeners rather than through the on-screen
     * row.
     */
    private static void clickIn(ListView list, int row, int id) { rows(list).getView(row, null, list).findViewById(id).performClick(); }
    /**
     * Takes the next started Intent, asserts its class and each name and value pair of string
     * extras, and returns it so a test can start that screen.
     */
    private static Intent next(Activity page, Class<?> type, String... extras) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        return intent;
    }
    /**
     * Extras are string name and value pairs; setup() takes the activity through create, start and
     * resume before it returns.
     */
    private <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(context, type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Strips WrapperListAdapter layers, such as the one a ListView adds for headers, down to the
     * app's own adapter.
     */
    private static Adapter rows(ListView list) {
        Adapter adapter = list.getAdapter();
        while (adapter instanceof WrapperListAdapter) adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        return adapter;
    }
}
