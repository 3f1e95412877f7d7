/*
 * Runs three fishing screens under Robolectric against a server started for each test: an
 * appointment order opened with type 2, a map keyword search, and a fishing base detail handed a
 * second intent. Setup points app.baseUrl at the server and saves user id 7, so each test starts
 * logged in; teardown stops the server and clears the property. Checks rest on the server's record
 * of calls. lastRequest gives the fields of the latest call to an endpoint, requests() all calls,
 * and inFlight() the calls not yet answered. Comparing counts before and after an action shows
 * whether it sent anything.
 */
package fishing;

import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.fishing.FishingBasanDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishAddFishCatchActivity;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentOrderDetailActivity;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.zenvirix.modules.tencentmap.activity.TMapLocationSearchActivity;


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
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Fishing details: an appointment order seen by the ground, the map keyword search, and a fishing base reopened for another base. */
@RunWith(RobolectricTestRunner.class)
public class FishingDetailJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Saved once the context exists, so every test in this class runs as user 7.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "7");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void orderToReviewLetsTheGroundAddTheCatch() throws Exception {
        // Order 11 of ground 5 in state 3. The screen shows that state as waiting for evaluation,
        // and joinID and platformOrderID are passed on to the add-catch screen.
        server.reply("secondfishingplatformorderinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{"
                + "\"platformOrderID\":\"11\",\"platformOrderSN\":\"SN9\",\"platformOrderState\":\"3\",\"joinID\":\"5\","
                + "\"joinName\":\"青山钓场\",\"platformName\":\"一号钓台\",\"payAmount\":\"58\",\"payType\":\"2\","
                + "\"fishingType\":\"1\",\"startTime\":\"08:00\",\"endTime\":\"12:00\",\"expectedArrivalTime\":\"05-20 08:00\","
                + "\"contactsName\":\"老王\",\"contactsTel\":\"13800000000\",\"isLive\":\"0\"}}");
        // Opened with type 2; for this order the bottom button reads as add catch, as checked
        // below.
        FishPlatformAppointmentOrderDetailActivity detail = Robolectric.buildActivity(
                FishPlatformAppointmentOrderDetailActivity.class,
                new Intent(context, FishPlatformAppointmentOrderDetailActivity.class)
                        .putExtra("platform_order_id", "11").putExtra("type", "2")).setup().get();
        // Waits until the bottom button exists before reading the sent order id and the shown
        // fields.
        await(() -> detail.findViewById(R.id.tv_bottom_contact_business) != null);
        assertEquals("11", server.lastRequest("secondfishingplatformorderinfo").fields.get("platformOrderID"));
        assertEquals(context.getString(R.string.user_center_user_wait_evaluate),
                ((TextView) detail.findViewById(R.id.tv_appointment_detail_state)).getText().toString());
        assertEquals("老王", ((TextView) detail.findViewById(R.id.tv_appointment_detail_user_name)).getText().toString());
        // The catch block stays hidden for this order.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_appointment_detail_catch).getVisibility());

        TextView add = detail.findViewById(R.id.tv_bottom_contact_business);
        assertEquals(context.getString(R.string.fish_catch_add), add.getText().toString());
        add.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(FishAddFishCatchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("joinID"));
        assertEquals("11", next.getStringExtra("platformOrderID"));

        // A cancelled add leaves the page as it is; a saved one reloads the order.
        int before = server.requests().size();
        shadowOf(detail).receiveResult(next, Activity.RESULT_CANCELED, null);
        // Runs any work the cancelled result posted, so an unchanged count really means nothing
        // was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.requests().size());
        shadowOf(detail).receiveResult(next, Activity.RESULT_OK, null);
        // Exactly one new request, with none still pending, marks the reload after RESULT_OK.
        await(() -> server.requests().size() == before + 1 && server.inFlight() == 0);
    }

    @Test
    public void keywordSearchReturnsThePickedPlace() throws Exception {
        // The screen is opened with a LatLng extra, the way its callers hand it a position.
        TMapLocationSearchActivity search = Robolectric.buildActivity(TMapLocationSearchActivity.class,
                new Intent(context, TMapLocationSearchActivity.class)
                        .putExtra("latLng", new LatLng(39.908823, 116.39747))).setup().get();
        EditText keyword = search.findViewById(R.id.et_top_content);
        ListView rows = search.findViewById(R.id.lv_list);

        keyword.setText("上海");
        shadowOf(Looper.getMainLooper()).idle();
        // After the first keyword the list still has no adapter; results are expected only for the
        // second.
        assertNull(rows.getAdapter());

        keyword.setText("东城区");
        // Waits until the adapter holds more than its headers, meaning at least one result row.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        int first = rows.getHeaderViewsCount();
        // Result rows are the total minus headers and footers; two are expected.
        assertEquals(2, rows.getAdapter().getCount() - first - rows.getFooterViewsCount());
        // Taps the second result. performItemClick takes the adapter position, headers included.
        rows.performItemClick(rows.getAdapter().getView(first + 1, null, rows), first + 1, 0);

        // Picking a row finishes the search with RESULT_OK and that place's LatLng,
        // 39.9147,116.4109 within 1e-6.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        LatLng picked = shadowOf(search).getResultIntent().getParcelableExtra("latLng");
        assertEquals(39.9147, picked.latitude, 1e-6);
        assertEquals(116.4109, picked.longitude, 1e-6);
    }

    @Test
    public void basanDetailGivenANewIntentLoadsTheNewBase() throws Exception {
        // Location permission is granted before the screen is built.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<FishingBasanDetailActivity> controller = Robolectric.buildActivity(FishingBasanDetailActivity.class,
                new Intent(context, FishingBasanDetailActivity.class).putExtra("join_id", "5")).setup();
        // Waits for the first load of base 5 to finish, so the count taken next starts from a
        // quiet server.
        await(() -> server.lastRequest("fishingplatformmodelnew") != null && server.inFlight() == 0);
        assertEquals("5", server.lastRequest("fishingplatformmodelnew").fields.get("join_id"));
        int before = server.requests().size();
        // newIntent delivers the intent to the running activity instead of building a new one.
        controller.newIntent(new Intent(context, FishingBasanDetailActivity.class).putExtra("join_id", "8"));
        await(() -> server.requests().size() > before && server.inFlight() == 0);
        assertEquals("8", server.lastRequest("fishingplatformmodelnew").fields.get("join_id"));
        // The reload asks for base 8 from page 1, so the list starts over rather than continuing
        // base 5's paging.
        assertEquals("1", server.lastRequest("fishingplatformmodelnew").fields.get("page"));
    }
}
