/*
 * Drives three fishing-ground screens under Robolectric against a StubServer started fresh for
 * each test. Each test queues canned JSON with reply before building its activity, waits for a
 * condition showing the reply was rendered, and then checks the recorded form fields through
 * lastRequest, along with views, toasts and started intents. Setup points the app at the server
 * through app.baseUrl, sets app.lat and app.lng, which the list test sees echoed back as userLat
 * and userLng, and grants fine location. hasText and clickText search a view tree depth first by
 * exact text.
 */
package fishing;

import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundListActivity;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentActivity;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.zenvirix.modules.tencentmap.activity.TMapLocationActivity;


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

/** Fishing-ground jobs: nearby list, platform booking, map place picking; replies from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FishingJobsTest {
    /**
     * Gives each test a fresh directory, which is passed to StubServer.start as its root and
     * deleted by JUnit after the test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // The server must exist before the next line, because its baseUrl is the address the app
        // is pointed at.
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        System.setProperty("app.lat", "30.5");
        System.setProperty("app.lng", "114.3");
        context = RuntimeEnvironment.getApplication();
        // Fine location is granted here for every test in the class, including the map picker.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() {
        // System properties are process-wide, so the three are cleared here or later tests in the
        // same run would see this server's address and coordinates.
        server.stop();
        System.clearProperty("app.baseUrl");
        System.clearProperty("app.lat");
        System.clearProperty("app.lng");
    }

    @Test
    public void nearbyGroundsSendTheFixAndOpenTheDetail() throws Exception {
        // Queued before the activity is built, because setup() runs the lifecycle and the list
        // request may go out during it; the single row has joinID 5, which the detail intent must
        // carry.
        server.reply("fishframlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"joinID\":\"5\",\"joinName\":\"青山钓场\","
                + "\"score\":\"4.5\",\"minPrice\":\"58\",\"distance\":\"1.2\",\"liveRecordID\":\"0\"}]}");
        FishGroundListActivity list = Robolectric.buildActivity(FishGroundListActivity.class,
                new Intent(context, FishGroundListActivity.class).putExtra("mark", "4")).setup().get();
        // Exactly one page item shows the reply was parsed; reading lastRequest before this could
        // find no request yet.
        await(() -> list.getPageDataList().size() == 1);

        StubServer.Request sent = server.lastRequest("fishframlist");
        assertEquals("30.5", sent.fields.get("userLat"));
        assertEquals("114.3", sent.fields.get("userLng"));
        assertEquals("4", sent.fields.get("mark"));
        // The fix is also stored under PrefKeys.lat, the same key the fishing tab test in
        // FishingMoreJobsTest fills to feed its request.
        assertEquals("30.5", PreferenceUtils.getValue(context, PrefKeys.lat));
        ListView listView = list.getPageListView();
        // An adapter taken from a ListView with headers counts those headers first, so the first
        // data row sits at getHeaderViewsCount(); with one header, row 1 is the ground.
        int row = listView.getHeaderViewsCount();
        View rowView = listView.getAdapter().getView(row, null, listView);
        assertTrue(hasText(rowView, "青山钓场"));

        // The row index is passed as both position and id; getNextStartedActivity then returns the
        // intent this click started.
        listView.performItemClick(rowView, row, row);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FishGroundDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("joinID"));
    }

    @Test
    public void bookingChecksContactAndPhoneThenSendsTheOrder() throws Exception {
        // The reply holds one slot, with groupPriceID 9, and the order request at the end must
        // send that ID.
        server.reply("secondappointmentfishingplatforminfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{"
                + "\"joinName\":\"青山钓场\",\"fishingPlatformClassName\":\"A区\",\"minPrice\":\"50\",\"maxPrice\":\"50\","
                + "\"fishingType\":\"1\",\"unPayCount\":\"0\",\"activityID\":\"0\",\"weatherCode\":\"1\","
                + "\"lsFishiingGround\":[{\"nowYear\":\"2024\",\"nowDate\":\"05-01\",\"lsGround\":[{\"groupType\":\"1\","
                + "\"price\":\"50\",\"startTime\":\"06:00\",\"endTime\":\"12:00\",\"groupPriceID\":\"9\"}]}]}}");
        FishPlatformAppointmentActivity booking = Robolectric.buildActivity(FishPlatformAppointmentActivity.class,
                new Intent(context, FishPlatformAppointmentActivity.class).putExtra("fishing_platform_id", "3")
                        .putExtra("join_id", "5")).setup().get();
        // The ground name appearing in the window marks the platform-info reply as applied; the
        // request shows the fishing_platform_id and join_id extras sent as fishingPlatformClassID
        // and joinID.
        await(() -> hasText(booking.getWindow().getDecorView(), "青山钓场"));
        StubServer.Request asked = server.lastRequest("secondappointmentfishingplatforminfo");
        assertEquals("3", asked.fields.get("fishingPlatformClassID"));
        assertEquals("5", asked.fields.get("joinID"));

        ((TextView) booking.findViewById(R.id.tv_fishing_appointment_arrive)).setText("2024-05-01 08:00");
        ((EditText) booking.findViewById(R.id.et_fishing_appointment_contacts)).setText("");
        // Validation happens on the click itself: with an arrival time set but an empty contact,
        // the latest toast is already the name prompt, so no wait is needed.
        booking.findViewById(R.id.tv_fish_appointment_sure).performClick();
        assertEquals(context.getString(R.string.fishing_input_name), ShadowToast.getTextOfLatestToast());

        ((EditText) booking.findViewById(R.id.et_fishing_appointment_contacts)).setText("老王");
        ((EditText) booking.findViewById(R.id.et_fishing_appointment_phone)).setText("1380000");
        booking.findViewById(R.id.tv_fish_appointment_sure).performClick();
        // A seven-digit phone fails the format check, and the assertNull below shows that no order
        // reaches the server while a check fails.
        assertEquals(context.getString(R.string.phone_format_error_tip), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("secondaddfishingplatformorderinfo"));

        ((EditText) booking.findViewById(R.id.et_fishing_appointment_phone)).setText("13800000000");
        booking.findViewById(R.id.tv_fish_appointment_sure).performClick();
        // With an eleven-digit phone the click opens a confirm dialog instead of sending; the
        // order goes out only after the dialog's sure text is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(clickText(confirm.getWindow().getDecorView(), context.getString(R.string.sure)));
        await(() -> server.lastRequest("secondaddfishingplatformorderinfo") != null);
        StubServer.Request order = server.lastRequest("secondaddfishingplatformorderinfo");
        assertEquals("老王", order.fields.get("contactsName"));
        assertEquals("13800000000", order.fields.get("contactsTel"));
        assertEquals("9", order.fields.get("groupPriceID"));
        // appointmentTime keeps only the date part of the arrival text, and applyNum is 1 even
        // though the test never sets a count.
        assertEquals("2024-05-01", order.fields.get("appointmentTime"));
        assertEquals("1", order.fields.get("applyNum"));
    }

    @Test
    public void bookingWeatherInTheTitleOpensItsDetails() throws Exception {
        // This reply adds weather fields: the title line joins weatherText with
        // weatherHigh/weatherLow as "多云 18/9℃", and weatherDetails is the text the popup must
        // show.
        server.reply("secondappointmentfishingplatforminfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{"
                + "\"joinName\":\"青山钓场\",\"unPayCount\":\"0\",\"weatherCode\":\"1\",\"weatherText\":\"多云\","
                + "\"weatherHigh\":\"18\",\"weatherLow\":\"9\",\"weatherBrief\":\"宜钓鱼\",\"weatherDetails\":\"东风2级\","
                + "\"lsFishiingGround\":[{\"nowYear\":\"2024\",\"nowDate\":\"05-01\",\"lsGround\":[{\"groupType\":\"1\","
                + "\"price\":\"50\",\"startTime\":\"06:00\",\"endTime\":\"12:00\",\"groupPriceID\":\"9\"}]}]}}");
        FishPlatformAppointmentActivity booking = Robolectric.buildActivity(FishPlatformAppointmentActivity.class,
                new Intent(context, FishPlatformAppointmentActivity.class).putExtra("fishing_platform_id", "3")
                        .putExtra("join_id", "5")).setup().get();
        // Waiting for a positive height rather than for the view alone means the brief view has
        // been laid out before it is clicked.
        await(() -> booking.findViewById(R.id.tv_weather_text_brief) != null
                && booking.findViewById(R.id.tv_weather_text_brief).getHeight() > 0);
        assertEquals("多云 18/9℃", ((TextView) booking.findViewById(R.id.tv_weather_text_and_temperature)).getText().toString());
        booking.findViewById(R.id.tv_weather_text_brief).performClick();
        // The application shadow tracks the latest PopupWindow shown, which is how the popup
        // opened by the click is reached.
        PopupWindow weather = shadowOf((Application) context).getLatestPopupWindow();
        assertTrue(weather.isShowing() && hasText(weather.getContentView(), "东风2级"));
    }

    @Test
    public void mapPickerReturnsTheTappedPlace() throws Exception {
        // The coordinate properties from setup are cleared, so the picker runs without them and
        // must still list places.
        System.clearProperty("app.lat");
        System.clearProperty("app.lng");
        TMapLocationActivity picker = Robolectric.buildActivity(TMapLocationActivity.class).setup().get();
        ListView places = picker.findViewById(R.id.lv_list);
        // The list is ready once the adapter holds more items than headers, that is, at least one
        // place row.
        await(() -> places.getAdapter() != null && places.getAdapter().getCount() > places.getHeaderViewsCount());

        int row = places.getHeaderViewsCount();
        // The title is read from the adapter's Poi item before the click, so it can be compared
        // with the returned extra.
        String title = ((com.tencent.lbssearch.httpresponse.Poi) places.getAdapter().getItem(row)).title;
        places.performItemClick(places.getAdapter().getView(row, null, places), row, row);
        // A tap on a place finishes the picker with RESULT_OK; the result carries that place's
        // title, and its latLng extra is checked only for being present.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(title, result.getStringExtra("title"));
        assertNotNull((LatLng) result.getParcelableExtra("latLng"));
    }

    /**
     * Depth-first search for a TextView whose characters equal text; contentEquals accepts any
     * CharSequence, so styled text matches too. A matching view returns true before any children
     * are searched, and a null view gives false.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same walk as hasText, but the first match is clicked and its performClick result returned; a
     * match without a click listener returns false, so the search moves on to later siblings.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
