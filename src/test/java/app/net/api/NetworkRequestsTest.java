/*
 * Sends API calls through UserApi, VideoApi and a list activity to a StubServer started for each
 * test over a temporary folder. It checks both the parsed replies and the fields and headers the
 * server recorded. The server's base URL reaches the network layer through the app.baseUrl system
 * property, which is set before each test and cleared after. Calls complete asynchronously, so
 * each test polls with await until a callback or the screen shows its result.
 */
package app.net.api;

import static testsupport.Views.findShownText;
import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.chat.ChatDailyFishFunListActivity;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.base.utils.ErrorHandler;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** API calls through NetworkRequests and the kit's network layer to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    /**
     * A one-slot array lets the callback lambdas store the response; each test gets a new
     * instance, so the slot starts null.
     */
    private final HHSoftBaseResponse[] reply = new HHSoftBaseResponse[1];

    @Before
    public void startServer() throws Exception {
        // The TemporaryFolder rule creates its folder before @Before runs, so the server can use
        // it from the start.
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a later test cannot pick up a stopped server's URL.
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void loginIsSentAndItsUserParsed() throws Exception {
        server.reply("userlogin", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"userID\":\"7\",\"nickName\":\"钓友\",\"accessToken\":\"t7\"}}");
        UserApi.loginUser("13800000000", "123456", "device-1", (call, response) -> reply[0] = response,
                (call, t) -> fail(t.toString()));
        await(() -> reply[0] != null);

        assertEquals(100, reply[0].code);
        UserInfo user = (UserInfo) reply[0].object;
        assertEquals("7", user.getUserID());
        assertEquals("钓友", user.getNickName());
        StubServer.Request sent = server.lastRequest("userlogin");
        // The server's record of the form fields checks the names the API sends, not just the
        // parsed reply.
        assertEquals("13800000000", sent.fields.get("login_name"));
        assertEquals("123456", sent.fields.get("verify_code"));
        assertEquals("1", sent.fields.get("device_type"));
        assertNotNull("version field v", sent.fields.get("v"));
    }

    @Test
    public void listWithoutDataIsEmpty() throws Exception {
        // No reply is registered for this endpoint, and the test expects code 101 with an empty
        // list.
        VideoApi.getUserVideoList("7", "7", "0", "", 1, 10, (call, response) -> reply[0] = response,
                (call, t) -> fail(t.toString()));
        await(() -> reply[0] != null);

        assertEquals(101, reply[0].code);
        assertTrue(((List<?>) reply[0].object).isEmpty());
    }

    @Test
    public void failedRequestToastsNetworkError() throws Exception {
        // A file named after the endpoint in the server's folder makes this request end in the
        // failure callback, which passes the call on to ErrorHandler.
        Files.write(new File(data.getRoot(), "verifycodebytel.http").toPath(), "500".getBytes());
        Context context = RuntimeEnvironment.getApplication();
        boolean[] failed = {false};
        UserApi.sendVerifyCode("13800000000", "1", (call, response) -> fail("answered " + response.code),
                (call, e) -> {
                    failed[0] = true;
                    ErrorHandler.handleError(context, call);
                });
        await(() -> failed[0]);

        assertEquals(context.getString(R.string.base_net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredTokenIsRefusedRefreshedAndTheRetrySendsTheNewOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.accessToken, "Bearer old");
        PreferenceUtils.saveValue(context, PrefKeys.refreshToken, "refresh-old");
        // Lists the old token value in the server's folder before the activity starts; the test
        // then expects the first request to fail and a refresh to replace the stored tokens.
        Files.write(new File(data.getRoot(), "expired-tokens.txt").toPath(), "old".getBytes());
        server.reply("refreshaccesstoken", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"accessToken\":\"new\",\"refreshToken\":\"refresh-new\"}}");
        server.reply("newslistsecond", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"showTime\":\"2026-12-16\","
                + "\"newsList\":[{\"newsID\":\"501\",\"newsTitle\":\"冬季钓鲫鱼\",\"newsImg\":\"\"}]}]}");
        // The daily fish-fun list, as the chat index opens it: its first request is refused.
        ChatDailyFishFunListActivity list = Robolectric.buildActivity(ChatDailyFishFunListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        String failed = context.getString(R.string.base_load_failed);
        // Waits for both the stored token to change and the failed tip to appear, since the
        // refresh and the failed screen finish on their own.
        await(() -> "Bearer new".equals(UserSession.getAccessToken(context)) && shown(root, failed) != null);
        // The first request went out with the old token, and the refresh request carried the
        // stored refresh token.
        assertEquals("Bearer Bearer old", server.requests().get(0).authorization);
        assertEquals("refresh-old", server.lastRequest("refreshaccesstoken").fields.get("refresh_token"));

        // Tapping the failed tip sends the same request again, now with the new token.
        ((View) shown(root, failed).getParent()).performClick();
        // The tap lands on the failed text's parent; the news title appearing shows that the
        // retried request succeeded.
        await(() -> shown(root, "冬季钓鲫鱼") != null);
        assertEquals("Bearer Bearer new", server.lastRequest("newslistsecond").authorization);
    }

    private static View shown(View root, String text) {
        // Measures and lays out the whole window at a fixed 1080 by 1920 px on every call, so
        // views changed by the latest response have bounds before findShownText searches them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findShownText(root, text);
    }
}
