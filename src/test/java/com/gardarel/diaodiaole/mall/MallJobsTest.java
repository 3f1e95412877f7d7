/*
 * Robolectric tests for the shopper flow: the mall home list, adding a chosen goods spec to the
 * cart from goods detail, and settling, clearing and editing the cart. Each test queues JSON
 * replies on a StubServer, builds the activity, polls with await until the reply shows, and then
 * checks the recorded request fields or the next started intent. Spec choices are made in the
 * popup window that the add-to-cart button opens, and latestPopup() finds it. The server and the
 * user id 1001 are set up before each test and removed after it.
 */
package com.gardarel.diaodiaole.mall;

import static testsupport.Views.findText;
import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.ConfirmOrderActivity;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.activity.mall.IndexMallActivity;
import com.gardarel.diaodiaole.module.shopscart.ShoppingCartActivity;
import com.gardarel.diaodiaole.utils.UserSession;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Mall jobs: home goods list, goods detail to cart, cart to order confirmation; replies from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {
    /**
     * Gives every test an empty root directory for the server, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        // This must be set before any activity is built, so the tests can expect its requests to
        // reach this server.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // The cart tests expect this id as user_id in what they post.
        UserSession.saveEntry(context, PrefKeys.userId, "1001");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps the URL from leaking into later tests.
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void mallHomeShowsRecommendedGoods() throws Exception {
        server.reply("homelifecircle", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsAdvert\":[],\"lsGoodsClass\":[],"
                + "\"lsSeckillGoods\":[],\"lsRecommendGoods\":[{\"goodsID\":\"g1\",\"goodsName\":\"Carp bait\",\"memberPrice\":\"9.90\"}]}}");
        // The home page needs no intent extras and loads page 1 of the recommended goods.
        IndexMallActivity mall = Robolectric.buildActivity(IndexMallActivity.class).setup().get();
        await(() -> findText(mall.getWindow().getDecorView(), "Carp bait") != null);
        assertEquals("1", server.lastRequest("homelifecircle").fields.get("page"));
    }

    @Test
    public void goodsDetailAddsChosenSpecToCart() throws Exception {
        server.reply("goodsmodel", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"goodsID\":\"g1\",\"goodsName\":\"Carp bait\","
                + "\"goodsType\":\"1\",\"memberPrice\":\"9.90\",\"goodsStock\":\"5\",\"lsGoodsSpecification\":[{\"specificationPriceID\":\"s7\","
                + "\"specificationName\":\"500g\",\"specificationPrice\":\"9.90\",\"specificationStock\":\"5\"}],"
                + "\"lsDetailMap\":[],\"lsWheelplanting\":[],\"lsLiverecord\":[],\"userJoinModel\":{\"joinID\":\"j1\",\"joinName\":\"Lake shop\",\"sumSaleNum\":\"3\"}}}");
        server.reply("addshopcartinfo", "{\"code\":100,\"msg\":\"added\"}");
        Intent intent = new Intent(context, GoodsInfoActivity.class).putExtra("goodsId", "g1")
                .putExtra("sourceType", "1").putExtra("sourceUserID", "0").putExtra("keyID", "0");
        GoodsInfoActivity info = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
        // Waits for the add-to-cart button before clicking it.
        await(() -> info.findViewById(R.id.tv_mvsgibng_add_shopping_cart) != null);
        info.findViewById(R.id.tv_mvsgibng_add_shopping_cart).performClick();
        PopupWindow popup = latestPopup();
        // The message names the popup if the button opened no popup window.
        assertNotNull("spec popup", popup);
        View content = popup.getContentView();
        content.findViewById(R.id.tv_mwgcs_add_shopping_cart).performClick();
        // Adding before a spec is ticked shows the choose-spec toast and posts nothing.
        assertEquals(context.getString(R.string.mall_please_choose_specification), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("addshopcartinfo"));

        // Tapping the spec's name selects it. The buy count stays at its default of 1.
        findText(content, "500g").performClick();
        content.findViewById(R.id.tv_mwgcs_add_shopping_cart).performClick();
        await(() -> server.lastRequest("addshopcartinfo") != null);
        assertEquals("s7", server.lastRequest("addshopcartinfo").fields.get("specification_id"));
        assertEquals("1", server.lastRequest("addshopcartinfo").fields.get("buy_num"));
    }

    @Test
    public void goodsDetailWithoutSpecsAsksForOneOnAddToCart() throws Exception {
        // This goods has no lsGoodsSpecification at all. Adding to the cart still asks for a spec
        // and posts nothing.
        server.reply("goodsmodel", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"goodsID\":\"g2\",\"goodsName\":\"Hook set\","
                + "\"goodsType\":\"1\",\"memberPrice\":\"5.00\",\"goodsStock\":\"5\",\"lsDetailMap\":[],\"lsWheelplanting\":[],\"lsLiverecord\":[],"
                + "\"userJoinModel\":{\"joinID\":\"j1\",\"joinName\":\"Lake shop\",\"sumSaleNum\":\"3\"}}}");
        Intent intent = new Intent(context, GoodsInfoActivity.class).putExtra("goodsId", "g2")
                .putExtra("sourceType", "1").putExtra("sourceUserID", "0").putExtra("keyID", "0");
        GoodsInfoActivity info = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
        await(() -> info.findViewById(R.id.tv_mvsgibng_add_shopping_cart) != null);
        info.findViewById(R.id.tv_mvsgibng_add_shopping_cart).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_mwgcs_add_shopping_cart).performClick();
        assertEquals(context.getString(R.string.mall_please_choose_specification), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("addshopcartinfo"));
    }

    @Test
    public void cartSettlesTickedGoodsByCartId() throws Exception {
        server.reply("shopcartlist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsShopCart\":[{\"joinID\":\"j1\",\"joinName\":\"Lake shop\","
                + "\"lsGoods\":[{\"cartID\":\"c5\",\"goodsID\":\"g1\",\"goodsName\":\"Carp bait\",\"goodsPrice\":\"9.90\",\"buyNum\":\"2\","
                + "\"specificationName\":\"500g\"}]}]}}");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        await(() -> findText(cart.getWindow().getDecorView(), "Carp bait") != null);
        cart.findViewById(R.id.tv_sc_go_settle).performClick();
        // Settling with nothing ticked shows a toast and starts no activity.
        assertEquals(context.getString(R.string.sc_please_choose_goods), ShadowToast.getTextOfLatestToast());

        ListView list = cart.findViewById(R.id.lv_sc_shop_car);
        // getChildAt(0) is the first row on screen, which exists only after the list has been laid
        // out with the loaded data.
        list.getChildAt(0).findViewById(R.id.img_isc_check_state).performClick();
        cart.findViewById(R.id.tv_sc_go_settle).performClick();
        Intent settle = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), settle.getComponent().getClassName());
        // The confirm page receives the ticked cart ids and jumpSource "1".
        assertEquals("c5", settle.getStringExtra("cartIDStr"));
        assertEquals("1", settle.getStringExtra("jumpSource"));
    }

    @Test
    public void cartClearsItsInvalidGoodsAndReloads() throws Exception {
        // The shared valid part is left unclosed so that each reply can append its own ending:
        // first with two invalid rows, later without any.
        String valid = "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsShopCart\":[{\"joinID\":\"j1\",\"joinName\":\"Lake shop\","
                + "\"lsGoods\":[{\"cartID\":\"c5\",\"goodsID\":\"g1\",\"goodsName\":\"Carp bait\",\"goodsPrice\":\"9.90\",\"buyNum\":\"2\"}]}]";
        server.reply("shopcartlist", valid + ",\"lsInvalidShopCart\":[{\"cartID\":\"c8\",\"goodsName\":\"Old hook\"},"
                + "{\"cartID\":\"c9\",\"goodsName\":\"Old line\"}]}}");
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        await(() -> findText(cart.getWindow().getDecorView(), "Old hook") != null);
        // The replies are replaced only after the first load, so that load sees the invalid rows
        // and the reload after clearing does not.
        server.reply("shopcartdelete", "{\"code\":100,\"msg\":\"ok\"}");
        server.reply("shopcartlist", valid + "}}");
        cart.findViewById(R.id.tv_sc_invalid_goods_clear).performClick();
        await(() -> cart.findViewById(R.id.ll_sc_invalid_goods).getVisibility() == View.GONE);
        // Clearing posts all invalid cart ids joined by a comma, in list order, together with the
        // user id.
        assertEquals("c8,c9", server.lastRequest("shopcartdelete").fields.get("cart_id_str"));
        assertEquals("1001", server.lastRequest("shopcartdelete").fields.get("user_id"));
    }

    @Test
    public void cartKeepsItsRowsWhenAReloadFails() throws Exception {
        server.reply("shopcartlist", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"lsShopCart\":[{\"joinID\":\"j1\",\"joinName\":\"Lake shop\","
                + "\"lsGoods\":[{\"cartID\":\"c5\",\"goodsID\":\"g1\",\"goodsName\":\"Carp bait\",\"goodsPrice\":\"9.90\",\"buyNum\":\"2\"}]}]}}");
        server.reply("shopcarteditbuynum", "{\"code\":100,\"msg\":\"ok\"}");
        ActivityController<ShoppingCartActivity> controller = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        ShoppingCartActivity cart = controller.get();
        await(() -> findText(cart.getWindow().getDecorView(), "Carp bait") != null);
        // Back on the page, the reload gets a non-success reply; the user taps + before it lands.
        server.reply("shopcartlist", StubServer.NO_DATA);
        int loads = server.requests().size();
        // Pausing and resuming makes the cart load its list again.
        controller.pause().resume();
        // Busy-waits until a new request has been recorded and none is still in flight. A further
        // 300 ms lets the failed reply be handled before the tap.
        while (server.requests().size() == loads || server.inFlight() > 0) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        ListView list = cart.findViewById(R.id.lv_sc_shop_car);
        list.getChildAt(0).findViewById(R.id.img_isc_num_add).performClick();
        // The row from before the failed reload is still there, and its count goes from 2 to 3
        // after the tap.
        await(() -> "3".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_isc_buy_num)).getText().toString()));
        assertEquals("c5", server.lastRequest("shopcarteditbuynum").fields.get("cart_id"));
    }

    private static PopupWindow latestPopup() {
        // Returns the most recent popup window shown in the application, or null if none has been
        // shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

}
