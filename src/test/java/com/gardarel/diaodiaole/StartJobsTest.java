/*
 * Drives the app's first-run paths through Robolectric: the splash privacy dialog leading to
 * MainActivity, the chat tab's arrow switching to the home screen's second tab, phone login by
 * verify code, and saving then showing search history. Before each test a StubServer is started
 * over a fresh temporary folder and its address is put in the "app.baseUrl" system property, which
 * stopServer clears again. Tests register canned replies per endpoint with server.reply before the
 * action that calls it, and read the form fields the app sent with server.lastRequest. Network
 * results are waited for with await, and work posted to the main looper is run with idle.
 */
package com.gardarel.diaodiaole;

import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.activity.MainActivity;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.login.LoginVerifyCodeActivity;
import com.gardarel.diaodiaole.base.SplashActivity;
import com.gardarel.diaodiaole.utils.UserSession;

import java.time.Duration;
import java.util.ArrayList;

import app.base.utils.PreferenceUtils;
import app.ui.home.HomeTabsFragment;
import app.database.SearchHistoryDao;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start jobs: splash to main, login, search history; replies from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * A new folder for each test gives the server its own root, and JUnit deletes it once the test
     * is over.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        // Set before any screen is built, so every request in the test goes to this test's server.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // A device has an id; the login sends it when push gave no client id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so no later test sees the address of a server that has already stopped.
        System.clearProperty("app.baseUrl");
    }

    /**
     * READ_PHONE_STATE is granted first, so the test never goes through a runtime permission
     * request. Window focus is then delivered by calling onWindowFocusChanged(true) directly, and
     * the looper is idled so that anything the splash posts on gaining focus has run before the
     * caller looks for the privacy dialog.
     */
    private SplashActivity startSplash() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void splashAgreeSavesAndGoesToMain() {
        SplashActivity splash = startSplash();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", privacy);
        privacy.findViewById(R.id.tv_dpp_agree).performClick();
        // "1" is what agreeing stores; the disagree test expects the empty string for a key that
        // was never saved.
        assertEquals("1", PreferenceUtils.getValue(context, PrefKeys.agreePrivacy));

        // Advances the main looper three seconds so a delayed start of the next screen has run;
        // with a shorter span getNextStartedActivity could still return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The shadow only records the intent, so MainActivity is built from that same intent to
        // check the screen it actually opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Every title in main_bottom_array must occur as text somewhere in the window; an empty
        // list names the missing tab.
        for (String title : context.getResources().getStringArray(R.array.main_bottom_array)) {
            ArrayList<View> found = new ArrayList<>();
            main.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            assertFalse("tab " + title, found.isEmpty());
        }
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0") instanceof HomeTabsFragment);
    }

    @Test
    public void chatIndexMoreArrowOpensHomeSecondTab() {
        // A user id is saved before MainActivity is built, so the screen starts with one in
        // preferences.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> chatTab = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(chatTab,
                context.getResources().getStringArray(R.array.main_bottom_array)[3], View.FIND_VIEWS_WITH_TEXT);
        // Index 3 picks the fourth bottom-tab title, and get(0) clicks the first view carrying
        // that text.
        chatTab.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_chat_index_dynamic_more).performClick();
        // newIntent hands the started intent back to the MainActivity that is already running
        // instead of building a second one, so the assertions below check how the live screen
        // handles it.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup homeTabs = main.findViewById(R.id.rg_main_index);
        // The pager and the radio group must agree: item 1 and child 1 both mean the second home
        // tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main_index)).getCurrentItem());
        assertEquals(homeTabs.getChildAt(1).getId(), homeTabs.getCheckedRadioButtonId());
    }

    @Test
    public void splashDisagreeFinishesWithoutSaving() {
        SplashActivity splash = startSplash();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dpp_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertEquals("", PreferenceUtils.getValue(context, PrefKeys.agreePrivacy));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginWithWrongPhoneShowsFormatMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("2380000000");
        login.findViewById(R.id.tv_login_next).performClick();
        assertEquals(context.getString(R.string.phone_format_error_tip), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("verifycodebytel"));
    }

    @Test
    public void loginWithCodeReachesMainLoggedIn() throws Exception {
        server.reply("verifycodebytel", "{\"code\":100,\"msg\":\"验证码已发送\"}");
        server.reply("userlogin", "{\"code\":100,\"msg\":\"登录成功\",\"result\":{\"userID\":\"1001\",\"loginName\":\"13800000000\","
                + "\"nickName\":\"钓友\",\"accessToken\":\"token-1001\",\"refreshToken\":\"refresh-1001\"}}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000000");
        login.findViewById(R.id.tv_login_next).performClick();
        // The code request finishes off the main thread, so await polls until a start is recorded;
        // peek leaves the intent in place for getNextStartedActivity below.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("13800000000", server.lastRequest("verifycodebytel").fields.get("user_tel"));
        Intent verify = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginVerifyCodeActivity.class.getName(), verify.getComponent().getClassName());

        LoginVerifyCodeActivity codePage = Robolectric.buildActivity(LoginVerifyCodeActivity.class, verify).setup().get();
        EditText codeInput = codePage.findViewById(R.id.et_login_verify_code);
        // Each setText replaces the box with a single digit, yet the request is expected to carry
        // all six as "123456", so the page must gather the digits across edits.
        for (char c : "123456".toCharArray()) {
            codeInput.setText(String.valueOf(c));
        }
        codePage.findViewById(R.id.tv_login).performClick();
        await(() -> shadowOf(codePage).peekNextStartedActivity() != null);

        assertEquals("123456", server.lastRequest("userlogin").fields.get("verify_code"));
        // The userlogin reply has to be stored by the app: the session reports logged in with the
        // userID "1001" from that reply.
        assertTrue(UserSession.isLoggedIn(context));
        assertEquals("1001", UserSession.getUserId(context));
        assertEquals(MainActivity.class.getName(), shadowOf(codePage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchIsSavedAndShownAsHistory() throws Exception {
        // The type extra "2" is the same value later passed as the second argument to
        // getSearchHistory.
        Intent intent = new Intent(context, SearchActivity.class).putExtra("type", "2");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.tv_search_key_word);
        // An empty box gives the please-input toast and starts no result screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(context.getString(R.string.please_input_searchcontenr), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        box.setText("鲫鱼");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("鲫鱼", shadowOf(search).getNextStartedActivity().getStringExtra("searchContent"));
        // The history row is written in the background, so the test waits for the DAO to return it
        // before building a second page.
        await(() -> !SearchHistoryDao.getInstance(context).getSearchHistory("0", "2").isEmpty());

        // A second SearchActivity built from the same intent must fill fl_search_history itself;
        // the first chip is expected to hold the word searched above.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ViewGroup history = again.findViewById(R.id.fl_search_history);
        await(() -> history.getChildCount() > 0);
        assertEquals("鲫鱼", ((TextView) history.getChildAt(0)).getText().toString());
    }
}
