package com.gardarel.diaodiaole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.gardarel.diaodiaole.base.DiaLogActivity;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.getui.GetuiIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** More start jobs: push routing, the "login elsewhere" dialog, the help web page. */
@RunWith(RobolectricTestRunner.class)
public class StartMoreJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    private GetuiIntentService push(String json) {
        GetuiIntentService service = Robolectric.setupService(GetuiIntentService.class);
        // As the push SDK delivers a pass-through message.
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "t1", "m1", json.getBytes(), context.getPackageName(), "cid-1"));
        return service;
    }

    @Test
    public void loginElsewherePushOpensDialogAndOkLogsOut() throws Exception {
        String json = "{\"id\":\"1\",\"type\":\"-1\",\"logoid\":\"0\",\"title\":\"\",\"content\":\"账号在别处登录\",\"info_url\":\"\"}";
        // Logged out: the message is dropped.
        assertNull(shadowOf(push(json)).getNextStartedActivity());

        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        Intent dialogIntent = shadowOf(push(json)).getNextStartedActivity();
        assertEquals(DiaLogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        assertEquals("账号在别处登录", dialogIntent.getStringExtra("msg"));

        DiaLogActivity page = Robolectric.buildActivity(DiaLogActivity.class, dialogIntent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("账号在别处登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertFalse(UserSession.isLoggedIn(context));
        await(() -> server.lastRequest("updatedevicestate") != null);
        assertEquals("0", server.lastRequest("updatedevicestate").fields.get("user_id"));
    }

    @Test
    public void unknownPushTypeNotifiesWithWebPage() {
        push("{\"id\":\"2\",\"type\":\"999\",\"logoid\":\"5\",\"title\":\"t\",\"content\":\"系统通知\",\"info_url\":\"https://h5.example/n/5\"}");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(999);
        assertEquals("系统通知", shadowOf(notification).getContentText().toString());
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebViewHelperActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("https://h5.example/n/5", target.getStringExtra("url"));

        WebViewHelperActivity page = Robolectric.buildActivity(WebViewHelperActivity.class, target).setup().get();
        WebView web = page.findViewById(R.id.wv_helper);
        assertEquals("https://h5.example/n/5", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void helpPageLoadsLinkByExplainId() throws Exception {
        // No link in the reply: nothing is loaded.
        server.reply("explainsetting", "{\"code\":101,\"msg\":\"no data\"}");
        Intent intent = new Intent(context, WebViewHelperActivity.class).putExtra("title", "用户协议").putExtra("explainId", "1");
        WebViewHelperActivity empty = Robolectric.buildActivity(WebViewHelperActivity.class, intent).setup().get();
        await(() -> server.lastRequest("explainsetting") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((WebView) empty.findViewById(R.id.wv_helper)).getLastLoadedUrl());

        server.reply("explainsetting", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"explainID\":\"1\",\"explainTitle\":\"用户协议\",\"linkUrl\":\"https://h5.example/agreement\"}}");
        WebViewHelperActivity page = Robolectric.buildActivity(WebViewHelperActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_helper);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("1", server.lastRequest("explainsetting").fields.get("explain_id"));
        assertEquals("https://h5.example/agreement", shadowOf(web).getLastLoadedUrl());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
