/*
 * Tests the anchor ID application screen and the live category picker against a StubServer, and
 * provides await and findList, which other test classes in this package also use. Each test
 * follows the same pattern: register canned replies, build the activity, wait until the
 * asynchronous reply shows in the UI, then inspect the requests sent and the state of the
 * activity.
 */
package com.gardarel.diaodiaole.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.live.LiveAnchorApplyActivity;
import com.gardarel.diaodiaole.activity.live.LiveClassListActivity;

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

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Live jobs: anchor ID application and the live category picker, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LiveApplyAndClassTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Unlike the other classes in this package, the server here uses the temporary folder's
        // root directly.
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        // The application context is used to look up string resources so they can be compared with
        // toast text.
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    /**
     * Each round checks the condition first, then sleeps 20 ms and idles the main looper, for at
     * most 200 rounds (about 4 seconds). It never throws on timeout, so the caller's assertions
     * report the failure. The final idle runs even when the condition was already true, which
     * flushes work posted after it became true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rejectedApplicationIsCheckedThenModified() throws Exception {
        // A rejected application (auditState "2") that carries a record id and the saved name; the
        // record id is expected back later as record_id.
        server.reply("anchorcertificationinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"auditState\":\"2\",\"recordID\":\"77\","
                + "\"authName\":\"张三\",\"idCard\":\"330101199001011234\",\"noPassReason\":\"照片不清晰\"}}");
        server.reply("updateanchorcert", "{\"code\":100,\"msg\":\"提交成功\"}");
        LiveAnchorApplyActivity activity = Robolectric.buildActivity(LiveAnchorApplyActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.et_live_apply_name);
        // The name field is filled only after the info reply is handled, so the test waits for
        // text to appear.
        await(() -> name.getText().length() > 0);
        assertEquals("张三", name.getText().toString());

        name.setText("");
        // With an empty name, the toast appears at once and no update request is sent, so both
        // checks can run without waiting.
        activity.findViewById(R.id.tv_live_apply_sure).performClick();
        assertEquals(context.getString(R.string.live_input_real_name), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("updateanchorcert"));

        name.setText("张三丰");
        activity.findViewById(R.id.tv_live_apply_sure).performClick();
        // The activity finishes only after the update reply is handled, so isFinishing is the
        // signal that the request went out.
        await(activity::isFinishing);
        StubServer.Request sent = server.lastRequest("updateanchorcert");
        assertEquals("77", sent.fields.get("record_id"));
        assertEquals("张三丰", sent.fields.get("auth_name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void classPickerListsClassesAndReturnsTheChoice() throws Exception {
        server.reply("liveclasslist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"liveClassID\":\"1\",\"liveClassName\":\"野钓\"},"
                + "{\"liveClassID\":\"2\",\"liveClassName\":\"黑坑\"}]}");
        Activity activity = Robolectric.buildActivity(LiveClassListActivity.class).setup().get();
        ListView list = findList(activity.getWindow().getDecorView());
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // Positions in performItemClick include header rows, so the header count is added; offset
        // + 1 picks the second class.
        int offset = list.getHeaderViewsCount();
        list.performItemClick(null, offset + 1, 0);
        // The picker returns the chosen name and id as string extras, together with RESULT_OK.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("黑坑", result.getStringExtra("className"));
        assertEquals("2", result.getStringExtra("classID"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void classPickerWithNoDataShowsNoRows() throws Exception {
        // No reply is registered for liveclasslist in this test.
        Activity activity = Robolectric.buildActivity(LiveClassListActivity.class).setup().get();
        await(() -> server.lastRequest("liveclasslist") != null);
        // Once the request is seen, nothing in the UI signals that the response has been handled,
        // so a fixed 300 ms pause and an idle give it time.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = findList(activity.getWindow().getDecorView());
        // Counts only data rows by removing headers and footers; a list that has no adapter yet
        // counts as zero.
        int rows = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(0, rows);
        assertTrue(!activity.isFinishing());
    }

    /**
     * Depth-first search that returns the first ListView under the given view, or null.
     */
    static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
