/*
 * Exercises screens reached from outside the normal flow: push pass-through messages handled by
 * GetuiIntentService, the help web page whose link is fetched by explain id, search result tab
 * counts, the image browser, and the share popup in settings. Each test gets its own StubServer
 * over a temporary folder, with "app.baseUrl" pointing at it until stopServer clears the property.
 * The push helper delivers a JSON payload the same way the push SDK would, and the tests then read
 * the intents or notifications it produced. tabText and found are small view lookups used in the
 * assertions.
 */
package com.gardarel.diaodiaole;

import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.activity.IndexSearchResultActivity;
import com.gardarel.diaodiaole.activity.user.UserSetActivity;
import com.gardarel.diaodiaole.base.DiaLogActivity;
import com.gardarel.diaodiaole.base.PictureBrowserActivity;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.getui.GetuiIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;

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
import org.robolectric.shadows.ShadowToast;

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
        // Started before each test and stopped after it, so canned replies never carry over from
        // one test to another.
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    /**
     * Robolectric.setupService makes a new service on every call, so the started activity checked
     * afterwards comes from this message alone. The payload travels as bytes, together with the
     * app's package name.
     */
    private GetuiIntentService push(String json) {
        GetuiIntentService service = Robolectric.setupService(GetuiIntentService.class);
        // As the push SDK delivers a pass-through message.
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "t1", "m1", json.getBytes(), context.getPackageName(), "cid-1"));
        return service;
    }

    @Test
    public void loginElsewherePushOpensDialogAndOkLogsOut() throws Exception {
        // Type "-1" carries the content that should come back as the dialog's "msg" extra.
        String json = "{\"id\":\"1\",\"type\":\"-1\",\"logoid\":\"0\",\"title\":\"\",\"content\":\"账号在别处登录\",\"info_url\":\"\"}";
        // Logged out: the message is dropped.
        assertNull(shadowOf(push(json)).getNextStartedActivity());

        // With a user id saved, the same JSON now starts DiaLogActivity instead of being dropped.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        Intent dialogIntent = shadowOf(push(json)).getNextStartedActivity();
        assertEquals(DiaLogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        assertEquals("账号在别处登录", dialogIntent.getStringExtra("msg"));

        DiaLogActivity page = Robolectric.buildActivity(DiaLogActivity.class, dialogIntent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("账号在别处登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posts, so finishing and logging out have happened before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertFalse(UserSession.isLoggedIn(context));
        // The device update goes out in the background, so the test awaits the request; it is
        // expected to carry user_id "0" because the session has already been cleared.
        await(() -> server.lastRequest("updatedevicestate") != null);
        assertEquals("0", server.lastRequest("updatedevicestate").fields.get("user_id"));
    }

    @Test
    public void unknownPushTypeNotifiesWithWebPage() {
        // An unrecognised type, here "999", must still produce a notification that opens the
        // info_url page.
        push("{\"id\":\"2\",\"type\":\"999\",\"logoid\":\"5\",\"title\":\"t\",\"content\":\"系统通知\",\"info_url\":\"https://h5.example/n/5\"}");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 999, the same number as the message's type.
        Notification notification = shadowOf(manager).getNotification(999);
        assertEquals("系统通知", shadowOf(notification).getContentText().toString());
        // getSavedIntent reads the intent inside the PendingIntent without sending it.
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
        // The same intent is used for both pages, and its explainId "1" is expected in the request
        // as explain_id.
        Intent intent = new Intent(context, WebViewHelperActivity.class).putExtra("title", "用户协议").putExtra("explainId", "1");
        WebViewHelperActivity empty = Robolectric.buildActivity(WebViewHelperActivity.class, intent).setup().get();
        await(() -> server.lastRequest("explainsetting") != null);
        // Idling after the request arrives lets the reply be handled first; without it, a null URL
        // could simply mean the reply had not been processed yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((WebView) empty.findViewById(R.id.wv_helper)).getLastLoadedUrl());

        // Replacing the reply only affects requests made after it, which is why a second page is
        // built.
        server.reply("explainsetting", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"explainID\":\"1\",\"explainTitle\":\"用户协议\",\"linkUrl\":\"https://h5.example/agreement\"}}");
        WebViewHelperActivity page = Robolectric.buildActivity(WebViewHelperActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_helper);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("1", server.lastRequest("explainsetting").fields.get("explain_id"));
        assertEquals("https://h5.example/agreement", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void searchResultTabsShowCountsAndSearchAgain() throws Exception {
        server.reply("homeindexsearchresulttheme", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"themeNum\":\"2\",\"videoNum\":\"3\","
                + "\"liveNum\":\"4\",\"goodsNum\":\"5\",\"themeList\":[]}}");
        Intent intent = new Intent(context, IndexSearchResultActivity.class).putExtra("searchContent", "鲫鱼").putExtra("type", "1");
        IndexSearchResultActivity page = Robolectric.buildActivity(IndexSearchResultActivity.class, intent).setup().get();
        ViewGroup tabs = page.findViewById(R.id.ll_search_result_tab);
        // Tab 0's label is expected to end with the themeNum "2" once the reply has been applied.
        await(() -> tabText(tabs, 0).endsWith("2"));
        // The theme endpoint takes the word as keyWords, while lifecirclesearch takes it as
        // key_words.
        assertEquals("鲫鱼", server.lastRequest("homeindexsearchresulttheme").fields.get("keyWords"));
        // The pages inside the tabs make their own homepage and lifecirclesearch requests, so the
        // test waits for both before checking the later labels.
        await(() -> server.lastRequest("homepage") != null && server.lastRequest("lifecirclesearch") != null);
        assertEquals("鲫鱼", server.lastRequest("lifecirclesearch").fields.get("key_words"));
        // Tabs 1/2 hold the video and live pages; the counts follow their content.
        assertEquals(context.getString(R.string.index_video_num, "3"), tabText(tabs, 1));
        assertEquals(context.getString(R.string.index_live_num, "4"), tabText(tabs, 2));
        // Tab 3 uses index_life_num, filled with goodsNum "5".
        assertEquals(context.getString(R.string.index_life_num, "5"), tabText(tabs, 3));

        // A blank search still searches every page, with an empty keyword.
        EditText box = page.findViewById(R.id.et_search_key_word);
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two spaces are expected to reach the server as the empty string, so the keyword is
        // trimmed before it is sent.
        await(() -> "".equals(server.lastRequest("homeindexsearchresulttheme").fields.get("keyWords")));
    }

    /**
     * getChildAt returns null past the last tab, which makes this throw a NullPointerException
     * rather than return text.
     */
    private static String tabText(ViewGroup tabs, int index) {
        return ((TextView) tabs.getChildAt(index).findViewById(R.id.tv_tab)).getText().toString();
    }

    @Test
    public void imageBrowserOpensAtPositionAndClosesOnTap() {
        // A bare Activity as host means the only started activity is the one requested by
        // openImageBrowser.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ArrayList<GalleryUploadImageInfo> images = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            images.add(new GalleryUploadImageInfo("https://img.example/" + name + ".jpg"));
        }
        // Position 1 of three images is expected to show the label "2/3", which is counted from
        // one.
        MediaUtils.openImageBrowser(host, 1, images);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PictureBrowserActivity.class.getName(), intent.getComponent().getClassName());

        PictureBrowserActivity page = Robolectric.buildActivity(PictureBrowserActivity.class, intent).setup().get();
        View label = found(page, "2/3").get(0);
        // The pager is taken as the first child of the label's parent, relying on that layout
        // order.
        ViewPager pager = (ViewPager) ((ViewGroup) label.getParent()).getChildAt(0);
        // Moving to item 2 must update the label to "3/3" right away, with no idle.
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) label).getText().toString());
        // Tapping the shown page closes the browser.
        pager.getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void settingsShareOpensSharePopupAndWeChatClosesIt() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        // A reply without share data: the app shows the reply's msg as a toast and opens no popup.
        server.reply("softshare", "{\"code\":101,\"msg\":\"暂无分享\"}");
        UserSetActivity page = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        page.findViewById(R.id.tv_setting_share).performClick();
        await(() -> "暂无分享".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((Application) context).getLatestPopupWindow());

        server.reply("softshare", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"shareTitle\":\"钓了\",\"shareContent\":\"一起钓鱼\","
                + "\"shareUrl\":\"https://h5.example/share\"}}");
        page.findViewById(R.id.tv_setting_share).performClick();
        await(() -> shadowOf((Application) context).getLatestPopupWindow() != null);
        // The share request is expected to carry the saved user id as userID.
        assertEquals("1001", server.lastRequest("softshare").fields.get("userID"));
        PopupWindow popup = shadowOf((Application) context).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Choosing WeChat must dismiss the popup.
        popup.getContentView().findViewById(R.id.tv_share_we_chat).performClick();
        assertFalse(popup.isShowing());
    }

    /**
     * Matches the text against the whole window; it returns an empty list when nothing matches,
     * and callers using get(0) then throw.
     */
    private static ArrayList<View> found(android.app.Activity page, String text) {
        ArrayList<View> views = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }
}
