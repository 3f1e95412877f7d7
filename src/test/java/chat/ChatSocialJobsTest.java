/*
 * Runs the group, complaint and daily news screens against a stub server that each test primes
 * before the screen asks, then reads back what was sent from the server's request log. setUp
 * points the app at the stub and stores user 1001, and tearDown stops the stub and clears the
 * property. Server replies are handled asynchronously, so tests either await a visible effect or
 * sleep briefly and idle() the main looper before counting requests. The view finders here walk
 * the decor view depth-first, and all except findByText take only shown views.
 */
package chat;

import static testsupport.Views.findShownText;
import static testsupport.Views.finger;
import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.chat.ChatComplaintActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatComplaintTypeChooseActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatDailyFishFunDetailActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatDailyFishFunListActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupCheckAllMemberActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupSetActivity;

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

/** Chat social jobs: choosing a new group owner, leaving a group, a complaint with its type list, and the daily fish-fun list. */
@RunWith(RobolectricTestRunner.class)
public class ChatSocialJobsTest {
    /**
     * Gives each test a fresh folder for the stub's data.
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
        // Requests are expected to carry this id as userID.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void ownerHandsTheGroupToAMember() throws Exception {
        // Two members: the signed-in owner 1001 with memberType 1, and 3003 with memberType 0, who
        // is to receive the group.
        server.reply("msggroupmemberlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"userID\":\"1001\",\"nickName\":\"我\",\"memberType\":\"1\"},"
                + "{\"userID\":\"3003\",\"nickName\":\"钓鱼张\",\"memberType\":\"0\"}]}");
        // As ChatGroupSet starts it from "transfer".
        ChatGroupCheckAllMemberActivity all = Robolectric.buildActivity(ChatGroupCheckAllMemberActivity.class,
                new Intent(context, ChatGroupCheckAllMemberActivity.class).putExtra("groupID", "88")
                        .putExtra("markType", "1").putExtra("memberType", "1")).setup().get();
        View root = all.getWindow().getDecorView();
        await(() -> hasText(root, "钓鱼张"));
        assertEquals("88", server.lastRequest("msggroupmemberlist").fields.get("groupID"));
        assertEquals("1", server.lastRequest("msggroupmemberlist").fields.get("markType"));
        // Counts the requests so far, to tell later whether the list was asked for again.
        int listed = count("msggroupmemberlist");

        // Mistake: the server refuses; its message shows and the list is not asked again.
        server.reply("editgrouphostid", "{\"code\":103,\"msg\":\"不能转让\"}");
        transferTo(root);
        await(() -> "不能转让".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refusal leaves the list request count where it was.
        assertEquals(listed, count("msggroupmemberlist"));

        server.reply("editgrouphostid", "{\"code\":100,\"msg\":\"已转让\"}");
        transferTo(root);
        // On success the screen asks for the list again, and that new request is the sign the
        // transfer went through.
        await(() -> count("msggroupmemberlist") > listed);
        StubServer.Request sent = server.lastRequest("editgrouphostid");
        assertEquals("88", sent.fields.get("groupID"));
        assertEquals("1001", sent.fields.get("userID"));
        assertEquals("3003", sent.fields.get("newUserID"));
    }

    private void transferTo(View root) {
        // Clicks the first shown tag-edit tip, which the checks after the transfer expect to
        // belong to 3003's row. The popup it opens must offer the leader-transfer entry, whose row
        // is then clicked.
        find(root, R.id.ll_item_chat_group_member_manage_tag_edit_tip).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hasText(popup.getContentView(), context.getString(R.string.chat_group_turn_leader)));
        popup.getContentView().findViewById(R.id.ll_set_manager).performClick();
    }

    @Test
    public void complaintNeedsATypeChosenFromTheList() throws Exception {
        ChatComplaintActivity complaint = Robolectric.buildActivity(ChatComplaintActivity.class,
                new Intent(context, ChatComplaintActivity.class).putExtra("pUserID", "2002")).setup().get();
        ((EditText) complaint.findViewById(R.id.et_chat_complaint_des)).setText("发广告");
        // Mistake: no type chosen yet.
        complaint.findViewById(R.id.tv_chat_complaint_submit).performClick();
        assertEquals(context.getString(R.string.chat_complaint_type_choose_pls), ShadowToast.getTextOfLatestToast());
        // Without a type, the submit sends nothing at all.
        assertNull(server.lastRequest("addgroupreportinfo"));

        complaint.findViewById(R.id.ll_chat_complaint_choose_type).performClick();
        // The type list is started for a result, and the intent is kept so the result can be
        // handed back.
        Intent toTypes = shadowOf(complaint).getNextStartedActivityForResult().intent;
        assertEquals(ChatComplaintTypeChooseActivity.class.getName(), toTypes.getComponent().getClassName());
        // Primed before the type screen is built, so its first request gets these two types.
        server.reply("reporttypelist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"reportTypeID\":\"1\",\"reportTypeName\":\"色情\"},{\"reportTypeID\":\"2\",\"reportTypeName\":\"广告\"}]}");
        ChatComplaintTypeChooseActivity types = Robolectric.buildActivity(ChatComplaintTypeChooseActivity.class,
                toTypes).setup().get();
        await(() -> hasText(types.getWindow().getDecorView(), "广告"));
        ListView list = (ListView) findList(types.getWindow().getDecorView());
        // Clicks the second type row, at header count plus one, with id 1; that row is 广告, which
        // has id 2 on the server.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount() + 1), list.getHeaderViewsCount() + 1, 1);
        assertTrue(types.isFinishing());
        Intent chosen = shadowOf(types).getResultIntent();
        // The chosen type is forwarded by hand, and the complaint screen then shows its name.
        shadowOf(complaint).receiveResult(toTypes, Activity.RESULT_OK, chosen);
        assertEquals("广告", ((TextView) complaint.findViewById(R.id.tv_chat_complaint_choose_type)).getText().toString());

        // Both endpoints are primed because the submit uses the upload endpoint as well as the
        // report one; with no pictures, imgList goes out as an empty JSON array.
        server.reply("useruploadimgmultiplesheets", "{\"code\":100,\"msg\":\"ok\",\"result\":[]}");
        server.reply("addgroupreportinfo", "{\"code\":100,\"msg\":\"已举报\"}");
        complaint.findViewById(R.id.tv_chat_complaint_submit).performClick();
        await(() -> server.lastRequest("addgroupreportinfo") != null && complaint.isFinishing());
        StubServer.Request sent = server.lastRequest("addgroupreportinfo");
        assertEquals("2002", sent.fields.get("pUserID"));
        assertEquals("1001", sent.fields.get("userID"));
        // reportTypeIDs carries the chosen type's id, not its name.
        assertEquals("2", sent.fields.get("reportTypeIDs"));
        assertEquals("发广告", sent.fields.get("reportContent"));
        assertEquals("[]", sent.fields.get("imgList"));
    }

    @Test
    public void dailyFishFunListOpensTheNewsDetail() throws Exception {
        server.reply("newslistsecond", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"showTime\":\"2026-12-16\","
                + "\"newsList\":[{\"newsID\":\"501\",\"newsTitle\":\"冬季钓鲫鱼\",\"newsImg\":\"\"}]}]}");
        ChatDailyFishFunListActivity list = Robolectric.buildActivity(ChatDailyFishFunListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        await(() -> hasText(root, "冬季钓鲫鱼"));
        assertEquals("1001", server.lastRequest("newslistsecond").fields.get("userID"));
        // Its first page is asked once; page 2 gets "no data" and the list stops there.
        await(() -> "2".equals(server.lastRequest("newslistsecond").fields.get("page")));
        // Gives the page-2 reply time to come back, then idles so it is handled before requests
        // are counted; a count of two means pages 1 and 2 only.
        Thread.sleep(300);
        idle();
        assertEquals(2, count("newslistsecond"));

        // The first card opens the detail screen with the news id.
        find(root, R.id.fl_item_daily_fish_fun_first_bg).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatDailyFishFunDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("501", toDetail.getStringExtra("newsID"));

        // Mistake: the news item is gone; no content page is loaded.
        server.reply("newsinfo", "{\"code\":101,\"msg\":\"已删除\"}");
        ChatDailyFishFunDetailActivity gone = Robolectric.buildActivity(ChatDailyFishFunDetailActivity.class,
                toDetail).setup().get();
        await(() -> server.lastRequest("newsinfo") != null);
        // Idles after the request so the failed reply is handled before the check.
        idle();
        assertNull(shadowOf((WebView) gone.findViewById(R.id.wv_daily_fish_fun_detail_info)).getLastLoadedUrl());

        server.reply("newsinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"newsID\":\"501\",\"newsTitle\":\"冬季钓鲫鱼\","
                + "\"showTime\":\"2026-12-16 08:30:00\",\"contentUrl\":\"http://news.test/501\"}}");
        // A second detail screen from the same intent, this time with a good reply, loads the
        // contentUrl.
        ChatDailyFishFunDetailActivity detail = Robolectric.buildActivity(ChatDailyFishFunDetailActivity.class,
                toDetail).setup().get();
        WebView web = detail.findViewById(R.id.wv_daily_fish_fun_detail_info);
        await(() -> "http://news.test/501".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("501", server.lastRequest("newsinfo").fields.get("newsID"));
        // Progress 100 is reported to the chrome client by hand. After it, the title and time
        // show, with the seconds dropped from the time.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("冬季钓鲫鱼", ((TextView) detail.findViewById(R.id.tv_daily_fish_fun_detail_title)).getText().toString());
        assertEquals("2026-12-16 08:30", ((TextView) detail.findViewById(R.id.tv_daily_fish_fun_detail_time)).getText().toString());
    }

    @Test
    public void dailyFishFunListRefreshesWhenPulledDownFromItsCard() throws Exception {
        server.reply("newslistsecond", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"showTime\":\"2026-12-16\","
                + "\"newsList\":[{\"newsID\":\"501\",\"newsTitle\":\"冬季钓鲫鱼\",\"newsImg\":\"\"}]}]}");
        ChatDailyFishFunListActivity list = Robolectric.buildActivity(ChatDailyFishFunListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // Waits for the first load's page-2 request.
        await(() -> "2".equals(server.lastRequest("newslistsecond").fields.get("page")));
        // Page 2's "no data" answer is in before the finger comes (a pull while a page is pending is dropped).
        Thread.sleep(300);
        idle();
        assertTrue(hasText(root, "冬季钓鲫鱼"));
        // The finger lands on the clickable card at the list's top.
        View card = find(root, R.id.fl_item_daily_fish_fun_first_bg);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // Mistake: a drag shorter than a fifth of the list is no pull.
        finger(root, at[0] + 20, at[1] + 20, at[0] + 20, at[1] + 120);
        idle();
        // Still one page-1 request, so the short drag asked for nothing.
        assertEquals(1, pagesOne());
        // A 900-pixel drag counts as a pull and asks for page 1 again.
        finger(root, at[0] + 20, at[1] + 20, at[0] + 20, at[1] + 920);
        await(() -> pagesOne() == 2);
    }

    private int pagesOne() {
        // Counts page-1 requests to the news list; each refresh adds one.
        return (int) server.requests().stream().filter(r -> "newslistsecond".equals(r.endpoint)
                && "1".equals(r.fields.get("page"))).count();
    }

    @Test
    public void memberLeavesTheGroupAfterConfirming() throws Exception {
        // memberType 0, and a member list that holds only the signed-in user.
        server.reply("msggroupinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"groupID\":\"88\",\"groupName\":\"钓友会\","
                + "\"groupSN\":\"G088\",\"groupType\":\"2\",\"memberType\":\"0\",\"isCharge\":\"0\",\"hostMemberCount\":\"0\","
                + "\"memberList\":[{\"userID\":\"1001\",\"memberID\":\"5\",\"nickName\":\"我\"}]}}");
        ChatGroupSetActivity set = Robolectric.buildActivity(ChatGroupSetActivity.class,
                new Intent(context, ChatGroupSetActivity.class).putExtra("groupID", "88")).setup().get();
        await(() -> hasText(set.getWindow().getDecorView(), "钓友会"));

        // Mistake: the server refuses; its message shows and the screen stays open.
        server.reply("delmsggroupmember", "{\"code\":103,\"msg\":\"退出失败\"}");
        confirmLeave(set);
        await(() -> "退出失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // On a refusal the screen stays open.
        assertTrue(!set.isFinishing());

        server.reply("delmsggroupmember", "{\"code\":100,\"msg\":\"已退出\"}");
        confirmLeave(set);
        await(set::isFinishing);
        // Leaving sends the user as both userID and delUserID, with markType 2.
        StubServer.Request sent = server.lastRequest("delmsggroupmember");
        assertEquals("88", sent.fields.get("groupID"));
        assertEquals("1001", sent.fields.get("userID"));
        assertEquals("1001", sent.fields.get("delUserID"));
        assertEquals("2", sent.fields.get("markType"));
    }

    private void confirmLeave(Activity set) {
        // Opens the quit dialog, checks that it asks about leaving, then clicks the button whose
        // text equals the sure string.
        set.findViewById(R.id.tv_set_quit_group).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(hasText(dialog, context.getString(R.string.chat_group_exit_quit)));
        findByText(dialog, context.getString(R.string.sure)).performClick();
    }

    private static View findByText(View view, String text) {
        // Finds the first TextView whose text equals the given text exactly, depth-first; unlike
        // the other finders it does not require the view to be shown.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dailyFishFunListShowsTheSecondPageItsFolderHolds() throws Exception {
        // Cards without pictures, so no picture arriving later lays the list out again.
        server.reply("newslistsecond", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"showTime\":\"2026-12-16\",\"newsList\":[{\"newsID\":\"501\",\"newsTitle\":\"冬季钓鲫鱼\"}]},"
                + "{\"showTime\":\"2026-12-16\",\"newsList\":[{\"newsID\":\"503\",\"newsTitle\":\"春季钓草鱼\"}]},"
                + "{\"showTime\":\"2026-12-16\",\"newsList\":[{\"newsID\":\"504\",\"newsTitle\":\"秋季钓鳜鱼\"}]}]}");
        // Primed under its own key. The checks below expect its one card, 夜钓鲤鱼, to be the fourth
        // row after page 1's three.
        server.reply("newslistsecond.page2", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"showTime\":\"2026-12-15\","
                + "\"newsList\":[{\"newsID\":\"502\",\"newsTitle\":\"夜钓鲤鱼\"}]}]}");
        ChatDailyFishFunListActivity list = Robolectric.buildActivity(ChatDailyFishFunListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // Takes the first shown ListView once and reuses it across the pulls.
        ListView cards = (ListView) findList(root);
        // The first load, then three pulls from the list's top: each asks pages 1, 2, 3.
        for (int pulls = 0; pulls <= 3; pulls++) {
            // Round 0 is the first load, and rounds 1 to 3 are pulls by the finger.
            if (pulls > 0) {
                int[] at = new int[2];
                cards.getLocationInWindow(at);
                finger(root, at[0] + 20, at[1] + 20, at[0] + 20, at[1] + 920);
            }
            // Each load asks for pages 1, 2 and 3, so the total after a round is 3 times (round +
            // 1); for example, round 2 waits for 9 requests.
            int asked = 3 * (pulls + 1);
            await(() -> count("newslistsecond") == asked);
            Thread.sleep(300);
            idle();
            // Each pull's page 1 is laid out before page 2 comes: the list itself counts page 2's card (it was told),
            // else a finger scrolling down never reaches it.
            assertEquals(4, cards.getCount() - cards.getHeaderViewsCount());
            assertTrue(hasText(root, "冬季钓鲫鱼") && hasText(root, "夜钓鲤鱼"));
        }
        // Twelve requests in all: four loads, each asking pages 1, 2 and 3 in order.
        assertEquals("[1, 2, 3, 1, 2, 3, 1, 2, 3, 1, 2, 3]", server.requests().stream()
                .filter(r -> "newslistsecond".equals(r.endpoint))
                .map(r -> r.fields.get("page")).collect(java.util.stream.Collectors.toList()).toString());
    }

    private int count(String endpoint) {
        // Counts every request logged for the endpoint so far.
        return (int) server.requests().stream().filter(r -> endpoint.equals(r.endpoint)).count();
    }

    private static View findList(View view) {
        // Returns the first shown ListView, depth-first, or null if there is none.
        if (view instanceof ListView && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, int id) {
        // Returns the first shown view with the id, depth-first in pre-order, or null; where rows
        // repeat an id, this is the topmost row's view.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View root, String text) {
        // Measures and lays out at a fixed 1080 by 1920 before the search, so newly filled views
        // have a size for findShownText.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findShownText(root, text) != null;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so replies posted back there take effect
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
