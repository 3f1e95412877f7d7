/*
 * Runs the fishing brand detail, ground detail tabs, ground map, live-spot picker and
 * platform-class picker under Robolectric against a server started for each test. Setup sets
 * app.baseUrl to the server and app.lat and app.lng to 30.5 and 114.3, and teardown clears all
 * three. Each test primes replies through ok, which wraps a result in a code 100 reply, builds the
 * screen and clicks through it. Shared helpers find tab fragments and views by type or text, bind
 * a fragment's first card row, and check the next started activity or a picker's result.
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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.activity.fishing.FishingLiveSpotSelectActivity;
import com.gardarel.diaodiaole.activity.fishing.MerchantFishingPlatformTypeActivity;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.viewmodel.FishCardInfo;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundMapAddressActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundMemberCardBuyActivity;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentActivity;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;


import app.base.ui.activity.BaseListActivity;
import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import app.fishing.platform.FishGroundCardFragment;
import app.fishing.platform.FishGroundGoodsFragment;

import java.time.Duration;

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

/** Fishing: brand detail, ground detail tabs, the ground map, live spot and platform class pickers. */
@RunWith(RobolectricTestRunner.class)
public class FishingFinalJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        // A fixed position; the brand request must send this lat, 30.5, instead of the farm's own
        // 30.6.
        System.setProperty("app.lat", "30.5");
        System.setProperty("app.lng", "114.3");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
        System.clearProperty("app.lat");
        System.clearProperty("app.lng");
    }

    @Test
    public void brandDetailShowsTheFarmItsMapAndItsCamera() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        // One camera with liveRecordID 31 and no goods. The farm's 30.6,114.2 and address come
        // back in the map intent.
        ok("secondframinfo", "{'joinID':'8','joinName':'绿水渔庄',"
                + "'distance':'2.0','addressDetail':'湖边路1号','latitude':'30.6','longitude':'114.2',"
                + "'userJoinState':'0','lsFarmGoods':[],"
                + "'lsFarmCamer':[{'farmCameraID':'1','farmCameraName':'东岸','liveRecordID':'31'}]}");
        FishBrandDetailActivity brand = Robolectric.buildActivity(FishBrandDetailActivity.class,
                new Intent(context, FishBrandDetailActivity.class).putExtra("join_id", "8")).setup().get();
        TextView name = brand.findViewById(R.id.tv_farm_detail_name);
        // contentEquals compares the CharSequence directly, whatever text type the view holds.
        await(() -> "绿水渔庄".contentEquals(name.getText()));
        StubServer.Request sent = server.lastRequest("secondframinfo");
        assertEquals("8", sent.fields.get("joinID"));
        assertEquals("30.5", sent.fields.get("lat"));
        // no goods: the goods section hides
        assertEquals(View.GONE, brand.findViewById(R.id.ll_farm_detail_goods).getVisibility());

        // The address opens the map screen with the farm's lat and its address as name.
        brand.findViewById(R.id.tv_farm_detail_address).performClick();
        Intent map = started(brand, FishGroundMapAddressActivity.class);
        assertEquals("30.6", map.getStringExtra("lat"));
        assertEquals("湖边路1号", map.getStringExtra("name"));

        // the camera's live room: a refusal stays, an answer opens the room
        ListView cameras = brand.findViewById(R.id.lv_farm_detail_all_fishing);
        // Builds row 0 from the adapter to reach its look-live button.
        View row = cameras.getAdapter().getView(0, null, cameras);
        // Code 101 with a msg: the msg is toasted, and no room opens.
        server.reply("livemodel", "{\"code\":101,\"msg\":\"直播已结束\",\"result\":{}}");
        row.findViewById(R.id.tv_farm_detail_look_live).performClick();
        await(() -> "直播已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("31", server.lastRequest("livemodel").fields.get("live_record_id"));
        assertNull(shadowOf(brand).getNextStartedActivity());
        // Replaced with a code 100 reply, so the same row's second tap opens the live room.
        ok("livemodel", "{'liveRecordID':'31'}");
        row.findViewById(R.id.tv_farm_detail_look_live).performClick();
        // peek leaves the intent queued for started to consume and check.
        await(() -> shadowOf(brand).peekNextStartedActivity() != null);
        started(brand, TCLiveAudiencePlayActivity.class);
    }

    @Test
    public void groundDetailTabsOpenGoodsAndBuyCardsAfterLogin() throws Exception {
        // Platform class 3 has isAppointment 1; class 4 has no isAppointment and a price range of
        // 20 to 45. Goods 41 and card 3 fill the two tabs.
        ok("secondfishingplatforminfo", "{'joinID':'5',"
                + "'joinName':'青山钓场','score':'4.5','minPrice':'20','maxPrice':'50','userJoinState':'1','isOpenDrawNum':'0','isOpenLotteryDraw':'0','unPayCount':'0',"
                + "'lsFishingGoods':[{'goodsID':'41','goodsName':'鱼竿','goodsPrice':'99'}],"
                + "'lsFishingPlatform':[{'fishingPlatformClassID':'3','fishingPlatformClassName':'黑坑','minPrice':'30',"
                + "'maxPrice':'30','isAppointment':'1'},{'fishingPlatformClassID':'4','minPrice':'20','maxPrice':'45'}],"
                + "'lsCard':[{'memberCardID':'3','gradeName':'金卡','buyPrice':'100','faceValue':'120'}]}");
        // No user id is saved yet, so the screen starts logged out.
        FishGroundDetailsActivity ground = Robolectric.buildActivity(FishGroundDetailsActivity.class,
                new Intent(context, FishGroundDetailsActivity.class).putExtra("joinID", "5")).setup().get();
        // Both tabs fill from the same reply; the wait holds until each RecyclerView has items.
        await(() -> filled(childOf(ground, FishGroundCardFragment.class))
                && filled(childOf(ground, FishGroundGoodsFragment.class)));
        assertEquals("5", server.lastRequest("secondfishingplatforminfo").fields.get("joinID"));

        View goods = rowOf(childOf(ground, FishGroundGoodsFragment.class));
        assertTrue(hasText(goods, "鱼竿"));
        // The goods row opens goods 41.
        goods.findViewById(R.id.ll_parent).performClick();
        Intent next = started(ground, GoodsInfoActivity.class);
        assertEquals("41", next.getStringExtra("goodsId"));

        // the card tab: logged out goes to login, logged in to the card purchase
        View card = rowOf(childOf(ground, FishGroundCardFragment.class));
        assertTrue(hasText(card, "金卡"));
        card.findViewById(R.id.tv_fish_vip_buy_now).performClick();
        // Logged out, the card's buy button opens login.
        started(ground, LoginActivity.class);
        // Saving user 7 is enough for the next tap on the same bound row to open the card
        // purchase.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        card.findViewById(R.id.tv_fish_vip_buy_now).performClick();
        next = started(ground, FishGroundMemberCardBuyActivity.class);
        assertTrue(next.hasExtra("model") && next.hasExtra("cardInfo"));

        // the platform rows: a full one cannot be tapped, an open one books
        ListView platforms = ground.findViewById(R.id.lv_basan_detail_all_fishing);
        // Row 1, class 4, shows a book button that is not clickable.
        assertFalse(platforms.getAdapter().getView(1, null, platforms).findViewById(R.id.tv_all_fishing_appointment).isClickable());
        // Row 0 books platform class 3 at join 5.
        platforms.getAdapter().getView(0, null, platforms).findViewById(R.id.tv_all_fishing_appointment).performClick();
        next = started(ground, FishPlatformAppointmentActivity.class);
        assertEquals("3", next.getStringExtra("fishing_platform_id"));
        assertEquals("5", next.getStringExtra("join_id"));
    }

    @Test
    public void groundDetailScrollsASecondCardUpToBuy() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        // Two cards, ids 3 and 4. The second card's buy button is the one brought on screen and
        // tapped.
        ok("secondfishingplatforminfo", "{'joinID':'5','joinName':'青山钓场','score':'4.5','minPrice':'20','maxPrice':'50',"
                + "'userJoinState':'1','isOpenDrawNum':'0','isOpenLotteryDraw':'0','unPayCount':'2',"
                + "'lsFishingPlatform':[{'fishingPlatformClassID':'3','minPrice':'30','maxPrice':'30','isAppointment':'1'},"
                + "{'fishingPlatformClassID':'4','minPrice':'20','maxPrice':'45','isAppointment':'1'}],"
                + "'lsCard':[{'memberCardID':'3','gradeName':'金卡','buyPrice':'100'},{'memberCardID':'4','gradeName':'银卡','buyPrice':'50'}]}");
        FishGroundDetailsActivity ground = Robolectric.buildActivity(FishGroundDetailsActivity.class,
                new Intent(context, FishGroundDetailsActivity.class).putExtra("joinID", "5")).setup().get();
        await(() -> filled(childOf(ground, FishGroundCardFragment.class)));
        ((ViewPager) ground.findViewById(R.id.vp_fish_details_viewpager)).setCurrentItem(1, false);
        RecyclerView cards = find(childOf(ground, FishGroundCardFragment.class).getView(), RecyclerView.class, null);
        // A RecyclerView counts only the children it has laid out, so 2 means both cards are
        // built.
        await(() -> cards.getChildCount() == 2);
        // The cards start below the ground's header; bringing one on screen collapses the header.
        View buy = cards.getChildAt(1).findViewById(R.id.tv_fish_vip_buy_now);
        // Passing true asks ancestors to scroll at once until this rectangle shows.
        buy.requestRectangleOnScreen(new Rect(0, 0, buy.getWidth(), buy.getHeight()), true);
        // Lets 100 ms of posted scrolling and layout run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getGlobalVisibleRect returns true only if some part of the button is on screen.
        assertTrue(buy.getGlobalVisibleRect(new Rect()));
        buy.performClick();
        Intent next = started(ground, FishGroundMemberCardBuyActivity.class);
        // The purchase is for the second card, id 4.
        assertEquals("4", ((FishCardInfo) next.getSerializableExtra("cardInfo")).getMemberCardID());
    }

    @Test
    public void groundMapMarksTheGroundAndNavigatesOnlyWithAMapApp() throws Exception {
        FishGroundMapAddressActivity map = Robolectric.buildActivity(FishGroundMapAddressActivity.class,
                new Intent(context, FishGroundMapAddressActivity.class).putExtra("lat", "30.6").putExtra("lng", "114.2")
                        .putExtra("title", "位置").putExtra("name", "湖边路1号")).setup().get();
        MapView mapView = map.findViewById(R.id.mv_location);
        // Waits until exactly one marker is placed.
        await(() -> mapView.getMap().markers.size() == 1);
        LatLng at = mapView.getMap().markers.get(0).options.position;
        // The lat and lng extras, passed as strings, must arrive as these doubles within 1e-9.
        assertEquals(30.6, at.latitude, 1e-9);
        assertEquals(114.2, at.longitude, 1e-9);
        assertEquals("湖边路1号", ((TextView) map.findViewById(R.id.tv_address_title)).getText().toString());
        // no map app installed: a hint, nothing started
        map.findViewById(R.id.ll_address_nav).performClick();
        assertEquals(context.getString(R.string.base_map_none), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void liveAnchorPicksAnAppointedSpotAfterAKeySearch() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
        // The result is a list with one spot, id 12, carrying a live address.
        ok("fishingplatformappointlist", "[{'fishingPlatformID':'12',"
                + "'platformName':'一号钓台','liveAddressUrl':'rtmp://pk/12'}]");
        FishingLiveSpotSelectActivity spots = Robolectric.buildActivity(FishingLiveSpotSelectActivity.class).setup().get();
        await(() -> spots.getPageDataList().size() == 1);
        // The spot list is asked for as user 7.
        assertEquals("7", server.lastRequest("fishingplatformappointlist").fields.get("userID"));

        spots.getTopViewManager().getMoreTextView().performClick();
        Intent search = started(spots, SearchActivity.class);
        // The search screen is opened with type 11.
        assertEquals("11", search.getStringExtra("type"));
        // a cancelled search sends nothing; a returned key reloads with it
        int before = server.requests().size();
        shadowOf(spots).receiveResult(search, Activity.RESULT_CANCELED, null);
        // Runs any work the cancelled result posted before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.requests().size());
        // A returned searchContent becomes the keyWords of the reload.
        shadowOf(spots).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("searchContent", "一号"));
        await(() -> "一号".equals(server.lastRequest("fishingplatformappointlist").fields.get("keyWords")));
        // Waits for the reloaded page to hold its one row before tapping it.
        await(() -> spots.getPageDataList().size() == 1);

        Intent picked = tapRow(spots, 0, "一号钓台");
        assertEquals("12", picked.getStringExtra("fishingPlatformID"));
        // The spot's liveAddressUrl is handed back as pkUrl.
        assertEquals("rtmp://pk/12", picked.getStringExtra("pkUrl"));
    }

    @Test
    public void merchantPicksAPlatformClass() throws Exception {
        // Two classes; row 1 is id 3 with platformTimeType 2, all three returned when it is
        // tapped.
        ok("fishingplatformclasslist", "[{'fishingPlatformClassID':'2',"
                + "'fishingPlatformClassName':'黑坑','platformTimeType':'1'},{'fishingPlatformClassID':'3',"
                + "'fishingPlatformClassName':'野钓','platformTimeType':'2'}]");
        MerchantFishingPlatformTypeActivity types = Robolectric.buildActivity(MerchantFishingPlatformTypeActivity.class).setup().get();
        await(() -> types.getPageDataList().size() == 2);
        Intent result = tapRow(types, 1, "野钓");
        assertEquals("野钓", result.getStringExtra("fishingpfType"));
        assertEquals("3", result.getStringExtra("fishingPlatformClassId"));
        assertEquals("2", result.getStringExtra("fishingPlatformTimeType"));
    }

    /**
     * Returns the first fragment of the given type added directly to the activity's manager, or
     * null. Fragments nested in other fragments are not in that list.
     */
    private static <T> T childOf(FishGroundDetailsActivity a, Class<T> type) {
        return a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast)
                .findFirst().orElse(null);
    }

    /**
     * False while the fragment, its view, its RecyclerView or its adapter is missing, or while the
     * list is empty, so it is safe to poll early.
     */
    private static boolean filled(Fragment f) {
        RecyclerView rv = f == null || f.getView() == null ? null : find(f.getView(), RecyclerView.class, null);
        return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
    }

    /**
     * Creates and binds a fresh holder for item 0, with the fragment's root as parent, so the row
     * can be used before the list lays it out. The fragment view and its RecyclerView must already
     * exist.
     */
    @SuppressWarnings("unchecked")
    private static View rowOf(Fragment f) {
        RecyclerView.Adapter adapter = find(f.getView(), RecyclerView.class, null).getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) f.getView(), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    /**
     * Depth-first search returning the first view of the type, the view itself checked before its
     * children. A non-null text casts to TextView, so text is only for TextView types.
     */
    private static <T> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().contains(text))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        return find(v, TextView.class, text) != null;
    }

    /**
     * Lets results be written with single quotes; every single quote becomes a double quote, so
     * values cannot hold a real apostrophe.
     */
    private void ok(String endpoint, String result) throws Exception {
        server.reply(endpoint, ("{'code':100,'msg':'ok','result':" + result + "}").replace('\'', '"'));
    }

    /** Taps a shown row of a picker list and returns what the picker answered. */
    private static Intent tapRow(BaseListActivity<?> list, int index, String text) {
        ListView listView = list.getPageListView();
        // Adapter positions count header views first, so the row index is offset by them.
        int row = listView.getHeaderViewsCount() + index;
        View rowView = listView.getAdapter().getView(row, null, listView);
        assertTrue(hasText(rowView, text));
        // Passes the row as both position and id, then expects the picker to finish with
        // RESULT_OK.
        listView.performItemClick(rowView, row, row);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        return shadowOf(list).getResultIntent();
    }

    /**
     * Consumes the next started intent and checks its target class; if nothing was started, next
     * is null and the call throws.
     */
    private static Intent started(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }
}
