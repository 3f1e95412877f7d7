/*
 * Robolectric tests that drive the audience live room, the live income details screen and the
 * search results screen against a StubServer that each test starts in its own temporary folder.
 * The tests pass the server's address through the app.baseUrl system property and save user 1001
 * as the signed-in user. Each test queues canned JSON replies with server.reply before opening a
 * screen, then taps views, waits with await for a request or a UI change, and checks the form
 * fields the app sent through lastRequest. Popups the room keeps in private fields are reached by
 * field name through ReflectionHelpers, so renaming those fields breaks these tests. record()
 * builds the LiveRecordInfo whose record id 301 and host user 2001 the field checks later expect.
 */
package com.gardarel.diaodiaole.live;

import static testsupport.Views.findText;
import static com.gardarel.diaodiaole.live.LiveApplyAndClassTest.await;
import static com.gardarel.diaodiaole.live.LiveApplyAndClassTest.findList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.IndexSearchResultActivity;
import com.gardarel.diaodiaole.activity.user.UserLiveIncomeDetailsActivity;
import com.gardarel.diaodiaole.activity.user.UserRechargeActivity;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import stubserver.StubServer;

/** Live jobs in and around the room: members and rank, gifts (recharge on too few coins), goods in the room, income details, live record search list. */
@RunWith(RobolectricTestRunner.class)
public class LiveMoreJobsTest {
    /**
     * A fresh folder per test gives each StubServer an empty root, and JUnit deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    /**
     * Runs before every test, so each test gets its own server, URL and signed-in user before it
     * builds any activity.
     */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        // The tests set this property before building any activity, so the requests of the screens
        // under test go to this server.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // The saved user id 1001 is what the tests later expect in the user_id and userID fields
        // of every request.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.nickName, "钓友");
    }

    @After
    public void stopServer() {
        // Clearing the property stops a later test from reusing the address of a server that has
        // already been stopped.
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    /**
     * Returns a new instance on every call, so a test can change its copy (the goods test sets a
     * goods id) without touching the others. The values 301, 2001 and 88.00 are the ones the
     * assertions check.
     */
    private static LiveRecordInfo record() {
        LiveRecordInfo record = new LiveRecordInfo();
        record.setLiveRecordID("301");
        record.setUserID("2001");
        record.setNickName("老张钓鱼");
        record.setLiveName("水库夜钓直播");
        record.setRoomNum("room301");
        record.setLiveUrl("rtmp://live.example/live/room301");
        record.setLookingCount("3");
        record.setOpenTime("02:10:00");
        record.setRewardAmount("88.00");
        return record;
    }

    /** A shared record opens the room as the share/goods callers do (mark -1, "model"). */
    private TCLiveAudiencePlayActivity openRoom() throws Exception {
        Intent intent = new Intent(context, TCLiveAudiencePlayActivity.class);
        intent.putExtra("mark", -1);
        intent.putExtra("model", record());
        TCLiveAudiencePlayActivity room = Robolectric.buildActivity(TCLiveAudiencePlayActivity.class, intent).setup().get();
        // The room sends inoroutliveroom once it has entered, so the tests wait for that request
        // before they tap anything in it.
        await(() -> server.lastRequest("inoroutliveroom") != null);
        return room;
    }

    @Test
    public void giftNeedsSelectionAndTooFewCoinsLeadsToRecharge() throws Exception {
        // Gives the viewer a balance of 10 and one gift, id 5, priced 6.
        server.reply("rewardgiftlist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userFishCoin\":\"10\",\"rewardGiftList\":["
                + "{\"rewardGiftID\":\"5\",\"giftName\":\"鱼竿\",\"giftImg\":\"\",\"fishCoin\":\"6\",\"giftGIF\":\"\"}]}}");
        // Queued before the room opens, so the first send of a gift gets this code 103 reply with
        // its prompt text.
        server.reply("rewardrecordadd", "{\"code\":103,\"msg\":\"钓币不足，去充值？\"}");
        TCLiveAudiencePlayActivity room = openRoom();
        room.findViewById(R.id.iv_live_gift).performClick();
        // The popup is only built once the gift list reply arrives, and getField can throw before
        // then, so an exception counts as not shown yet and await keeps polling.
        await(() -> {
            try {
                PopupWindow popup = (PopupWindow) ReflectionHelpers.getField(room, "giftPopup");
                return popup != null && popup.isShowing();
            } catch (Exception e) {
                return false;
            }
        });
        PopupWindow popup = (PopupWindow) ReflectionHelpers.getField(room, "giftPopup");
        assertTrue(popup.isShowing());
        View panel = popup.getContentView();
        assertNotNull(findText(panel, "10")); // balance; the gift rows reuse tv_gift_coin for their price

        // Sending with no gift picked only warns.
        panel.findViewById(R.id.tv_gift_send).performClick();
        assertEquals(context.getString(R.string.gift_empty_tips), ShadowToast.getTextOfLatestToast());
        // No rewardrecordadd request has reached the server, so the empty-selection check ran
        // before any network call.
        assertNull(server.lastRequest("rewardrecordadd"));

        GridView grid = panel.findViewById(R.id.gv_gift);
        // Idling the main looper lets the grid's adapter lay out its rows, so the click at
        // position 0 selects gift 5.
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(null, 0, 0);
        panel.findViewById(R.id.tv_gift_send).performClick();
        // The waiting dialog shows while the request runs; the prompt with its sure button comes with the reply.
        await(() -> server.lastRequest("rewardrecordadd") != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && findText(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView(), context.getString(R.string.sure)) != null);
        // user_id comes from the saved preference, key_id is the record id 301, and reward_gift_id
        // is the gift picked at row 0.
        StubServer.Request sent = server.lastRequest("rewardrecordadd");
        assertEquals("1001", sent.fields.get("user_id"));
        assertEquals("301", sent.fields.get("key_id"));
        assertEquals("5", sent.fields.get("reward_gift_id"));
        assertEquals("1", sent.fields.get("reward_type"));

        // The server says the coins are too few: the prompt leads to the recharge screen.
        Dialog prompt = ShadowDialog.getLatestDialog();
        findText(prompt.getWindow().getDecorView(), context.getString(R.string.sure)).performClick();
        // The recharge screen is the next activity the application was asked to start after the
        // tap on the sure button.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserRechargeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void memberCountOpensRankAndMembers() throws Exception {
        // The rank tab is filled from rewardrecordlist and the members tab from livememberlist,
        // each with one row.
        server.reply("rewardrecordlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"userID\":\"3001\",\"nickName\":\"打赏王\",\"rowNum\":\"1\",\"fishCoin\":\"520\",\"headImg\":\"\"}]}");
        server.reply("livememberlist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"onlineNum\":\"1\",\"liveMemberList\":["
                + "{\"userID\":\"3002\",\"nickName\":\"围观钓友\",\"headImg\":\"\"}]}}");
        TCLiveAudiencePlayActivity room = openRoom();
        // Tapping the viewer count opens the popup the room keeps in its buyPopup field, with a
        // pager holding rank at index 0 and members at index 1.
        room.findViewById(R.id.tv_live_title_count).performClick();
        PopupWindow popup = (PopupWindow) ReflectionHelpers.getField(room, "buyPopup");
        assertTrue(popup.isShowing());
        ViewPager pager = popup.getContentView().findViewById(R.id.vp_live_room_member);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        Fragment rank = adapter.getItem(0);
        Fragment members = adapter.getItem(1);
        // Both lists load on their own, so the test waits until each fragment has a view whose
        // list holds at least one row.
        await(() -> findList(rank.getView()) != null && findList(rank.getView()).getCount() > 0
                && findList(members.getView()) != null && findList(members.getView()).getCount() > 0);
        // The same record id 301 goes out as key_id for the rank list and as live_record_id for
        // the member list.
        assertEquals("301", server.lastRequest("rewardrecordlist").fields.get("key_id"));
        assertEquals("301", server.lastRequest("livememberlist").fields.get("live_record_id"));
        assertNotNull(findText(rank.getView(), "打赏王"));
        assertNotNull(findText(members.getView(), "围观钓友"));
    }

    @Test
    public void incomeDetailsShowGiftAndGoodsIncome() throws Exception {
        // No goods were sold in this live (101): the goods block stays hidden, both lists still load.
        server.reply("livegoodsinfo", "{\"code\":101,\"msg\":\"无数据\"}");
        // Gift income rows and goods income rows come from two separate endpoints, one row each.
        server.reply("liverewardrecordlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"nickName\":\"送礼钓友\",\"rowNum\":\"1\",\"amount\":\"8.00\"}]}");
        server.reply("livegoodsprofitlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"nickName\":\"鱼饵套装\",\"rowNum\":\"1\",\"amount\":\"12.00\"}]}");
        Intent intent = new Intent(context, UserLiveIncomeDetailsActivity.class);
        intent.putExtra("model", record());
        UserLiveIncomeDetailsActivity activity = Robolectric.buildActivity(UserLiveIncomeDetailsActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_income_details);
        // The test waits for the pager's adapter to be set before it reads the tabs.
        await(() -> pager.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_income_details_goods).getVisibility());
        // The goods amount view still shows 88.00, the record's rewardAmount, even while its block
        // is hidden.
        assertEquals("88.00", ((TextView) activity.findViewById(R.id.tv_income_details_goods_amount)).getText().toString());
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        Fragment gifts = adapter.getItem(0);
        Fragment goods = adapter.getItem(1);
        await(() -> findList(gifts.getView()) != null && findList(gifts.getView()).getCount() > 0
                && findList(goods.getView()) != null && findList(goods.getView()).getCount() > 0);
        // Both income lists are asked for by live_record_id 301, taken from the record passed as
        // "model".
        assertEquals("301", server.lastRequest("liverewardrecordlist").fields.get("live_record_id"));
        assertEquals("301", server.lastRequest("livegoodsprofitlist").fields.get("live_record_id"));
        assertNotNull(findText(gifts.getView(), "送礼钓友"));
        assertNotNull(findText(goods.getView(), "鱼饵套装"));
    }

    @Test
    public void liveRecordSearchListsRoomsAndOpensPlayer() throws Exception {
        server.reply("homepage", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"liveRecordID\":\"301\",\"userID\":\"2001\","
                + "\"nickName\":\"老张钓鱼\",\"liveName\":\"水库夜钓直播\",\"roomNum\":\"room301\",\"lookingCount\":\"3\"}]}");
        Intent intent = new Intent(context, IndexSearchResultActivity.class);
        // The search text under "searchContent" is expected back as the key_words field of a
        // homepage request.
        intent.putExtra("searchContent", "夜钓");
        IndexSearchResultActivity search = Robolectric.buildActivity(IndexSearchResultActivity.class, intent).setup().get();
        // The live record results live in the fragment the activity holds in its videoFragment
        // field.
        Fragment records = (Fragment) ReflectionHelpers.getField(search, "videoFragment");
        await(() -> findText(records.getView(), "水库夜钓直播") != null);
        assertNotNull(findText(records.getView(), "水库夜钓直播"));
        StubServer.Request asked = null;
        // The screen can send more than one homepage request, so only one carrying the search
        // words is kept, and the last such request wins.
        for (StubServer.Request request : server.requests()) {
            if ("homepage".equals(request.endpoint) && "夜钓".equals(request.fields.get("key_words"))) {
                asked = request;
            }
        }
        assertNotNull(asked);
        // The search asks homepage with type "0".
        assertEquals("0", asked.fields.get("type"));

        // The grid cell (the row's child holding the name) takes the tap.
        View cell = findText(records.getView(), "水库夜钓直播");
        // Walks up from the text view to the nearest ancestor that has a click listener, the cell
        // whose tap opens the room.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TCLiveAudiencePlayActivity.class.getName(), play.getComponent().getClassName());
        // The result cell opens the room with mark 3 and the tapped row's position 0.
        assertEquals(3, play.getIntExtra("mark", -1));
        assertEquals(0, play.getIntExtra("position", -1));
    }

    @Test
    public void roomGoodsNeedSpecThenGoToCartForThisLive() throws Exception {
        // Goods 88 has a single spec, 881, named "三支装", with stock 5.
        server.reply("specificationpricelist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"goodsID\":\"88\",\"goodsName\":\"夜光浮漂\","
                + "\"memberPrice\":\"19.90\",\"goodsImg\":\"\",\"lsSpecificationPrice\":[{\"specificationPriceID\":\"881\",\"goodsID\":\"88\","
                + "\"specificationPrice\":\"19.90\",\"specificationStock\":\"5\",\"specificationName\":\"三支装\"}]}}");
        server.reply("addshopcartinfo", "{\"code\":100,\"msg\":\"已加入购物车\"}");
        Intent intent = new Intent(context, TCLiveAudiencePlayActivity.class);
        LiveRecordInfo record = record();
        // With a recommended goods id and a goods count on the record, the cart icon opens the
        // goods popup for goods 88.
        record.setRecommendGoodsID("88");
        record.setGoodsCount("1");
        intent.putExtra("mark", -1);
        intent.putExtra("model", record);
        TCLiveAudiencePlayActivity room = Robolectric.buildActivity(TCLiveAudiencePlayActivity.class, intent).setup().get();
        await(() -> server.lastRequest("inoroutliveroom") != null);
        room.findViewById(R.id.iv_live_cart).performClick();
        // Same polling as for the gift popup: the goods popup exists only after the spec reply, so
        // an exception means not shown yet.
        await(() -> {
            try {
                PopupWindow popup = (PopupWindow) ReflectionHelpers.getField(room, "goodsPopup");
                return popup != null && popup.isShowing();
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("88", server.lastRequest("specificationpricelist").fields.get("goods_id"));
        View panel = ((PopupWindow) ReflectionHelpers.getField(room, "goodsPopup")).getContentView();
        assertNotNull(findText(panel, "夜光浮漂"));

        // No spec chosen yet: only a hint, nothing sent.
        panel.findViewById(R.id.tv_mwgcs_add_shopping_cart_video).performClick();
        assertEquals(context.getString(R.string.mall_please_choose_specification), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("addshopcartinfo"));

        // Tapping the spec's name selects spec 881 for the next add-to-cart tap.
        findText(panel, "三支装").performClick();
        panel.findViewById(R.id.tv_mwgcs_add_shopping_cart_video).performClick();
        // String.valueOf turns a missing toast into the text "null", so the comparison simply
        // fails instead of throwing while the reply is still on its way.
        await(() -> server.lastRequest("addshopcartinfo") != null && "已加入购物车".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        StubServer.Request cart = server.lastRequest("addshopcartinfo");
        assertEquals("88", cart.fields.get("goods_id"));
        assertEquals("881", cart.fields.get("specification_id"));
        // source_type 2 with source_user_id 2001 (the host) and key_id 301 ties the cart item to
        // this live room.
        assertEquals("2", cart.fields.get("source_type"));
        assertEquals("2001", cart.fields.get("source_user_id"));
        assertEquals("301", cart.fields.get("key_id"));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
    }

}
