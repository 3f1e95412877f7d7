/*
 * Robolectric tests that drive two merchant screens, sales statistics and the after-sale manager,
 * against a local StubServer. Before each test a server is started in a fresh temporary folder,
 * its URL is put in the app.baseUrl system property, and the session is seeded with user id 1001.
 * Each test first queues a canned JSON reply per endpoint, then builds the activity, waits for the
 * reply to appear on screen and checks the form fields the server recorded. Teardown stops the
 * server and clears the property, so later tests in the same JVM never reach a stopped server.
 */
package com.gardarel.diaodiaole.mall;

import static testsupport.Wait.await;
import static testsupport.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.merchant.MerchantAfterSaleManagerActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantOrderInfoActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantStatisticsActivity;
import com.gardarel.diaodiaole.fragment.merchant.MerchantAfterSaleListFragment;
import com.gardarel.diaodiaole.utils.UserSession;

import app.config.PrefKeys;

import androidx.fragment.app.Fragment;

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

/** Merchant jobs: sales statistics over a date range, the after-sale manager. */
@RunWith(RobolectricTestRunner.class)
public class MallCommentJobsTest {
    /**
     * Gives every test an empty root directory for the server, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // The server has to be running before the property is set, because the base URL comes from
        // it.
        server = StubServer.start(data.getRoot());
        // This must be set before any activity is built, because the tests expect that activity's
        // requests to reach this server.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Seeds the session as user 1001 before any screen opens.
        UserSession.saveEntry(context, PrefKeys.userId, "1001");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps this server's URL from leaking into later test classes.
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void statisticsShowTotalsAndReloadForChosenRange() throws Exception {
        // The reply is queued before the activity is built, so the first load already receives it.
        // Code 100 is the success code that all these tests use.
        server.reply("joinstorestatistics", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"orderNum\":\"3\","
                + "\"orderTotalAmount\":\"30.00\",\"settledAmount\":\"10.00\",\"unsettledAmount\":\"20.00\"}}");
        // As MerchantCenterActivity opens it.
        Intent intent = new Intent(context, MerchantStatisticsActivity.class).putExtra("joinID", "j1");
        // A setup() call runs the lifecycle through resume, which starts the first statistics
        // request.
        MerchantStatisticsActivity stats = Robolectric.buildActivity(MerchantStatisticsActivity.class, intent).setup().get();
        // The reply arrives asynchronously, so the test polls until the total is shown before it
        // reads any other field.
        await(() -> "30.00".contentEquals(((TextView) stats.findViewById(R.id.tv_data_order_tatal_price)).getText()));
        assertEquals("3", ((TextView) stats.findViewById(R.id.tv_order_number)).getText().toString());
        StubServer.Request first = server.lastRequest("joinstorestatistics");
        assertEquals("j1", first.fields.get("join_id"));
        // These checks pin down the default range without naming today's date: start and end share
        // their first eight characters and the start ends in "-1". The test therefore passes on
        // any day.
        assertEquals(first.fields.get("start_time").substring(0, 8), first.fields.get("end_time").substring(0, 8));
        assertEquals(true, first.fields.get("start_time").endsWith("-1"));

        // A cancelled range pick keeps the old range; a chosen one reloads with it.
        stats.findViewById(R.id.tv_statistics_start_time).performClick();
        // Robolectric records the picker intent instead of launching it. receiveResult then hands
        // a result back to the activity as if the picker had closed.
        Intent pick = shadowOf(stats).getNextStartedActivity();
        // A cancelled pick returns null data. It must neither crash nor trigger a reload with
        // empty dates, and the await below only passes once the chosen dates are sent.
        shadowOf(stats).receiveResult(pick, Activity.RESULT_CANCELED, null);
        stats.findViewById(R.id.tv_statistics_start_time).performClick();
        pick = shadowOf(stats).getNextStartedActivity();
        shadowOf(stats).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("startTime", "2026-01-01").putExtra("endTime", "2026-01-31"));
        // The reload runs asynchronously, so the test waits for a request carrying the new start
        // date.
        await(() -> "2026-01-01".equals(server.lastRequest("joinstorestatistics").fields.get("start_time")));
        assertEquals("2026-01-31", server.lastRequest("joinstorestatistics").fields.get("end_time"));
        // The start label shows both chosen dates on two lines, start first.
        assertEquals("2026-01-01\n2026-01-31", ((TextView) stats.findViewById(R.id.tv_statistics_start_time)).getText().toString());
    }

    @Test
    public void afterSaleManagerListsRefundsAndOpensOne() throws Exception {
        // A single refund row for order o9, apply a3, with a goods total of 9.90.
        server.reply("joinrefundorderlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"orderID\":\"o9\",\"applyID\":\"a3\","
                + "\"dealState\":\"1\",\"applyRefundType\":\"0\",\"goodsTotalFees\":\"9.90\",\"orderGoodsList\":[]}]}");
        // As MerchantCenterActivity opens it for a shop with no after-sale address yet.
        Intent intent = new Intent(context, MerchantAfterSaleManagerActivity.class)
                .putExtra("joinID", "j1").putExtra("refundID", "0").putExtra("goodsSourceType", "3");
        MerchantAfterSaleManagerActivity manager = Robolectric.buildActivity(MerchantAfterSaleManagerActivity.class, intent).setup().get();
        // The expected text is built from the same format resource the screen uses, so the check
        // does not depend on the wording of the string.
        String total = String.format(context.getString(R.string.merchant_order_list_total_amount), "9.90");
        await(() -> findText(manager.getWindow().getDecorView(), total) != null);
        StubServer.Request sent = server.lastRequest("joinrefundorderlist");
        assertEquals("j1", sent.fields.get("join_id"));
        // The first load asks for page 1.
        assertEquals("1", sent.fields.get("page"));

        // No address yet: a prompt instead of the address page.
        manager.findViewById(R.id.tv_after_sale_address).performClick();
        // With refundID "0" the address button shows a toast and starts no activity.
        assertEquals(context.getString(R.string.please_add_goods), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(manager).getNextStartedActivity());

        // The manager holds several list fragments. Only those whose orderState argument is "0"
        // get a row click.
        for (Fragment page : manager.getSupportFragmentManager().getFragments()) {
            if (page instanceof MerchantAfterSaleListFragment && "0".equals(page.getArguments().getString("orderState"))) {
                ListView list = ((MerchantAfterSaleListFragment) page).getPageListView();
                // ListView positions count header views, so the header count is the position of
                // the first data row.
                int row = list.getHeaderViewsCount();
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            }
        }
        // The row click opens order info with type "2", the row's orderID and applyID, and the
        // joinID taken from the manager's own intent.
        Intent open = shadowOf(manager).getNextStartedActivity();
        assertEquals(MerchantOrderInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("type"));
        assertEquals("o9", open.getStringExtra("orderID"));
        assertEquals("a3", open.getStringExtra("applyID"));
        assertEquals("j1", open.getStringExtra("joinID"));
    }
}
