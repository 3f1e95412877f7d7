/*
 * Drives the chat screens in Robolectric against a stub HTTP server. Each test primes the server
 * with reply() before a screen asks, reads back what was sent with sent(), and checks what the
 * screen shows with hasText(). setUp points the app at the stub through the app.baseUrl property
 * and stores user 1001 with a token, and tearDown logs the IM client out and undoes both, so no
 * test sees another's server or session. Chat-bar tests use chat() to open a signed-in
 * conversation and choose() to tap a plugin. Results from started activities are not delivered by
 * themselves, so each test hands them back with receiveResult.
 */
package chat;

import static testsupport.Views.findShownText;
import static testsupport.Wait.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.chat.*;
import com.tencent.lbssearch.httpresponse.Poi;
import com.zenvirix.modules.rong.RongCloudManager;
import com.zenvirix.modules.rong.activity.ConversationListFragment2;
import com.zenvirix.modules.rong.activity.RCConversationActivity;
import com.zenvirix.modules.rong.plugin.*;
import com.zenvirix.modules.tencentmap.activity.TMapLocationActivity;
import com.zenvirix.modules.zxing.activity.CaptureActivity;

import androidx.fragment.app.FragmentActivity;
import java.util.*;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubserver.StubServer;

/** Chat screens: the "+" menu, group and friend search, the chat bar's call, picture and place plugins. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensJobsTest {
    /**
     * Gives each test a fresh folder for the stub server's data, which is removed after the test.
     */
    @Rule public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Application context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        // Points the app's base URL at the stub so that the screens' requests reach it.
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // User 1001 gets a token in the same id|token form, and chat() later waits for the IM
        // client to report this id.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.rongToken, "1001|token");
    }

    @After
    public void tearDown() {
        // Logs out first so a connection made by chat() does not carry into the next test, then
        // stops the server and clears the property that pointed at it.
        RongCloudManager.getInstance().logout2();
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void addMenuOpensScanAddAndCreateGroup() {
        // A bare host activity is enough here; commitNow attaches the fragment at once, so its
        // views exist before the first click.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragment2 tab = new ConversationListFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // targets and entries pair by index: entry i of the popup must start targets[i].
        Class<?>[] targets = {CaptureActivity.class, ChatAddFriendAndGroupActivity.class, ChatGroupCreateActivity.class};
        String[] entries = {s(R.string.chat_add_scan), s(R.string.chat_add_friend_or_group), s(R.string.chat_add_create_group)};
        for (int i = 0; i < targets.length; i++) {
            // The menu is opened again each round, because choosing an entry closes it.
            tab.getTopViewManager().getMoreTextView().performClick();
            PopupWindow menu = shadowOf(context).getLatestPopupWindow();
            findShownText(menu.getContentView(), entries[i]).performClick();
            assertFalse(menu.isShowing());
            // getNextStartedActivity takes one intent per call, so each round sees only the start
            // its own click caused.
            assertEquals(targets[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void groupSearchTabFindsAGroupAndReloadsAfterApplying() throws Exception {
        ChatAddFriendAndGroupActivity host = open(ChatAddFriendAndGroupActivity.class, null);
        RadioGroup tabs = host.findViewById(R.id.rg_chat_add_friend_and_group);
        // Child 1 of the radio group is the group tab, and checking it brings up the group search
        // field.
        tabs.check(tabs.getChildAt(1).getId());
        EditText field = host.findViewById(R.id.et_group_search);
        // Mistake: an empty keyword only asks for one.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(s(R.string.chat_add_group_search_input), ShadowToast.getTextOfLatestToast());
        // Primed before the search so the request gets this one row; with memberType 0 the row
        // offers the add button that is clicked below.
        reply("msggrouplist", "[{'groupID':'88','groupName':'钓友会','groupSN':'1088','memberType':'0'}]");
        field.setText("钓友");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> hasText(host, "钓友会"));
        // Joins both sent fields into one check: keyword 钓友 and markType 2.
        assertEquals("钓友/2", sent("msggrouplist", "keyWords") + "/" + sent("msggrouplist", "markType"));
        findShownText(root(host), s(R.string.chat_add_group_add)).performClick();
        Intent apply = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatApplyGroupActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("88", apply.getStringExtra("groupID"));
        // Primed again before the result comes back, so the reload after applying gets memberType
        // 3 and the row switches to the into-group label.
        reply("msggrouplist", "[{'groupID':'88','groupName':'钓友会','groupSN':'1088','memberType':'3'}]");
        shadowOf(host).receiveResult(apply, Activity.RESULT_OK, null);
        await(() -> hasText(host, s(R.string.chat_into_group)));
    }

    @Test
    public void groupSearchKeepsItsKeywordAfterABlankSearch() throws Exception {
        ChatAddFriendAndGroupActivity host = open(ChatAddFriendAndGroupActivity.class, null);
        RadioGroup tabs = host.findViewById(R.id.rg_chat_add_friend_and_group);
        tabs.check(tabs.getChildAt(1).getId());
        EditText field = host.findViewById(R.id.et_group_search);
        reply("msggrouplist", "[{'groupID':'88','groupName':'钓友会','groupSN':'1088','memberType':'0'}]");
        field.setText("钓友");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> hasText(host, "钓友会"));
        // This blank search must only be refused; the reload below proves the screen still holds
        // the earlier keyword.
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        findShownText(root(host), s(R.string.chat_add_group_add)).performClick();
        Intent apply = shadowOf(host).getNextStartedActivity();
        reply("msggrouplist", "[{'groupID':'88','groupName':'钓友会','groupSN':'1088','memberType':'3'}]");
        shadowOf(host).receiveResult(apply, Activity.RESULT_OK, null);
        await(() -> hasText(host, s(R.string.chat_into_group)));
        // The reload started by the apply result sent 钓友 again, not the blank text.
        assertEquals("钓友", sent("msggrouplist", "keyWords"));
    }

    @Test
    public void friendSearchFindsAFriendAndOpensThePrivateChat() throws Exception {
        // Primed once, and the search below is answered from this reply.
        reply("msguserrelationlist", "[{'userID':'2002','nickName':'老王','remarks':'王哥','remarksSpell':'W','isFish':'0','isFarm':'0','age':'40','sex':'0'}]");
        ChatFriendListActivity friends = open(ChatFriendListActivity.class, null);
        // The list's top-right button starts the search screen, which is then built from that very
        // intent.
        friends.getTopViewManager().getMoreTextView().performClick();
        Activity search = open(ChatFriendSearchActivity.class, shadowOf(friends).getNextStartedActivity());
        EditText field = search.findViewById(R.id.et_friend_search);
        // Mistake: an empty keyword only asks for one.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(s(R.string.chat_add_friend_search_input), ShadowToast.getTextOfLatestToast());
        field.setText("王");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> hasText(search, "王哥"));
        assertEquals("王", sent("msguserrelationlist", "keyWords"));
        ListView list = search.findViewById(R.id.lv_list);
        // The first row is 老王. The private chat is started from the application context, so its
        // intent is read from there and not from the search screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = shadowOf(context).getNextStartedActivity();
        // The chat is started by URI: targetId carries the friend, and the path ends in the
        // conversation type.
        assertEquals("2002", chat.getData().getQueryParameter("targetId"));
        assertTrue(chat.getData().getPath().endsWith("private"));
    }

    @Test
    public void friendSearchShowsOnlyTheLatestKeywordsMatches() throws Exception {
        Activity search = open(ChatFriendSearchActivity.class, null);
        EditText field = search.findViewById(R.id.et_friend_search);
        reply("msguserrelationlist", "[{'userID':'2002','nickName':'老王','remarks':'王哥','remarksSpell':'W','isFish':'0','isFarm':'0','age':'40','sex':'0'}]");
        field.setText("王");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> hasText(search, "王哥"));
        // The second reply holds only 李哥, so after the second search the old row must be gone and
        // the adapter must hold one row.
        reply("msguserrelationlist", "[{'userID':'2003','nickName':'老李','remarks':'李哥','remarksSpell':'L','isFish':'0','isFarm':'0','age':'38','sex':'0'}]");
        field.setText("李");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> hasText(search, "李哥"));
        assertFalse(hasText(search, "王哥"));
        assertEquals(1, ((ListView) search.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    /**
     * Opens a signed-in conversation from a chat-start intent and returns its input bar. It
     * connects with the token stored in setUp and waits until the client reports user 1001, so the
     * conversation never opens before the session is up. The bar returned is the first shown
     * RongExtension in the window.
     */
    private RongExtension chat(Intent link) throws Exception {
        RongCloudManager.getInstance().connect(context);
        await(() -> "1001".equals(RongIMClient.getInstance().getCurrentUserId()));
        Activity conversation = open(RCConversationActivity.class, link);
        return find(root(conversation), RongExtension.class);
    }

    /**
     * Opens the plugin dialog and clicks the item whose index matches the plugin's place in
     * getPluginModules, so it relies on the dialog listing them in that order. The loop does not
     * stop at a match, so every module of the type gets clicked; if none matches, the dialog is
     * left open.
     */
    private static void choose(RongExtension bar, Class<? extends IPluginModule> type) {
        bar.pluginButton.performClick();
        List<IPluginModule> plugins = bar.getPluginModules();
        for (int i = 0; i < plugins.size(); i++) {
            if (type.isInstance(plugins.get(i))) {
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i);
            }
        }
    }

    /**
     * Starts a private chat with 2002 and returns the intent that start produced, for chat() to
     * open.
     */
    private Intent privateLink() {
        RongCloudManager.startPrivateChat(context, "2002", "老王", "");
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void privateCallNeedsPermissionsThenCallsTheFriend() throws Exception {
        RongExtension bar = chat(privateLink());
        Activity conversation = (Activity) bar.getContext();
        // The call kit keeps the last call in static fields, so it is cleared first; otherwise a
        // call from an earlier test could satisfy the checks.
        RongCallKit.lastCallTargetId = null;
        // Mistake: without camera and storage only the permissions are asked for.
        choose(bar, CallPlugin.class);
        assertNull(RongCallKit.lastCallTargetId);
        // Only checks that some permission was requested, not which ones.
        assertTrue(shadowOf(conversation).getLastRequestedPermission().requestedPermissions.length > 0);
        // With storage and camera granted, the same plugin now places an audio call to the friend.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        choose(bar, CallPlugin.class);
        assertEquals("2002", RongCallKit.lastCallTargetId);
        assertEquals(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO, RongCallKit.lastCallMediaType);
    }

    @Test
    public void groupChatGivesOnlyTheSignedInUserHisOwnName() throws Exception {
        // The stored nickname is what the conversation should give the signed-in user; any other
        // id, such as 2002, gets no info.
        PreferenceUtils.saveValue(context, PrefKeys.nickName, "钓鱼佬");
        RongCloudManager.startGroupChat2(context, "88", "钓友会");
        RCConversationActivity conversation = (RCConversationActivity) chat(shadowOf(context).getNextStartedActivity()).getContext();
        assertEquals("钓鱼佬", conversation.getUserInfo("1001").getName());
        assertNull(conversation.getUserInfo("2002"));
    }

    @Test
    public void groupVideoCallStartsWithTheChosenMembers() throws Exception {
        // Granted up front so the video plugin goes straight to the member picker.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Two members: 1001 with memberType 1 and 2002 with memberType 3.
        reply("msggroupmemberlist", "[{'userID':'1001','nickName':'我','memberType':'1','isChoose':'0'},"
                + "{'userID':'2002','nickName':'老王','memberType':'3','isChoose':'0'}]");
        RongCloudManager.startGroupChat2(context, "88", "钓友会");
        RongExtension bar = chat(shadowOf(context).getNextStartedActivity());
        Activity conversation = (Activity) bar.getContext();
        choose(bar, VideoCallPlugin.class);
        Intent pick = shadowOf(conversation).getNextStartedActivity();
        assertEquals("88", pick.getStringExtra("groupID"));
        // The picker is told the signed-in user is already invited, so only others are left to
        // choose.
        assertEquals(Collections.singletonList("1001"), pick.getStringArrayListExtra("invitedMembers"));
        ChatCallSelectMemberListActivity members = open(ChatCallSelectMemberListActivity.class, pick);
        await(() -> hasText(members, "老王"));
        // Mistake: confirming with nobody chosen only prompts.
        members.getTopViewManager().getMoreTextView().performClick();
        assertEquals(s(R.string.chat_select_member_hint), ShadowToast.getTextOfLatestToast());
        ListView list = find(root(members), ListView.class);
        // Header count plus one is the second member row, 老王, and its choose column must be
        // visible before it can be clicked.
        View choose = list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.ll_item_chat_group_member_manage_choose);
        assertTrue("choose column shown", choose.isShown());
        choose.performClick();
        // The confirm label counts the choices, so one chosen member gives sure(1).
        assertEquals(s(R.string.sure) + "(1)", members.getTopViewManager().getMoreTextView().getText().toString());
        members.getTopViewManager().getMoreTextView().performClick();
        assertTrue(members.isFinishing());
        // The picker's own result code and intent are passed back by hand, because Robolectric
        // does not deliver them.
        shadowOf(conversation).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        assertEquals("88", RongCallKit.lastCallTargetId);
        assertEquals(RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, RongCallKit.lastCallMediaType);
        // The group call goes to group 88 as a video call with only 2002; the signed-in user is
        // not among the members.
        assertEquals(Collections.singletonList("2002"), RongCallKit.lastCallMembers);
    }

    @Test
    public void pickedPicturesAndAMapPlaceAreSentIntoTheChat() throws Exception {
        // Location and network permissions are added for the map screen.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE);
        RongExtension bar = chat(privateLink());
        Activity conversation = (Activity) bar.getContext();
        choose(bar, ImagePlugin.class);
        Intent picker = shadowOf(conversation).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Mistake: the picker closes with no pick and nothing is sent.
        shadowOf(conversation).receiveResult(picker, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves no conversation with 2002 at all, which shows nothing was sent.
        assertNull(RongIMClient.getInstance().findConversation(Conversation.ConversationType.PRIVATE, "2002"));
        choose(bar, ImagePlugin.class);
        picker = shadowOf(conversation).getNextStartedActivity();
        // The returned JSON maps each picked file URI to a number. The checks below expect the
        // .jpg to become an image message and the .mp4 a sight message, in that order.
        shadowOf(conversation).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("android.intent.extra.RETURN_RESULT", "{\"file:///sd/a.jpg\":1,\"file:///sd/b.mp4\":3}"));

        choose(bar, LocationPlugin.class);
        Intent map = shadowOf(conversation).getNextStartedActivity();
        // The map screen is told it was opened from a chat.
        assertTrue(map.getBooleanExtra("chat", false));
        TMapLocationActivity place = open(TMapLocationActivity.class, map);
        ListView places = place.findViewById(R.id.lv_list);
        // Waits until the adapter holds at least one place row after the headers, because places
        // load after the screen starts.
        await(() -> places.getAdapter() != null && places.getAdapter().getCount() > places.getHeaderViewsCount());
        // The first place row sits just after the headers, and its Poi is kept to compare with the
        // sent message.
        int row = places.getHeaderViewsCount();
        Poi poi = (Poi) places.getAdapter().getItem(row);
        // Picking a place finishes the map screen with a result that carries a thumbnail file
        // path.
        places.performItemClick(places.getAdapter().getView(row, null, places), row, row);
        await(place::isFinishing);
        Intent picked = shadowOf(place).getResultIntent();
        assertTrue(new java.io.File(picked.getStringExtra("thumbImg")).exists());
        // The map's result is forwarded to the conversation by hand, the same way as the picture
        // result.
        shadowOf(conversation).receiveResult(map, shadowOf(place).getResultCode(), picked);

        List<io.rong.imlib.model.Message> sent = RongIMClient.getInstance()
                .findConversation(Conversation.ConversationType.PRIVATE, "2002").messages;
        // Three messages arrive in send order: image, sight, then location.
        assertEquals(3, sent.size());
        assertTrue(sent.get(0).getContent() instanceof ImageMessage);
        assertTrue(sent.get(1).getContent() instanceof SightMessage);
        LocationMessage location = (LocationMessage) sent.get(2).getContent();
        assertEquals(poi.address, location.getPoi());
        // The POI title travels in the location message's extra field, read back here from its
        // encoded JSON.
        assertEquals(poi.title, new org.json.JSONObject(new String(location.encode(), "UTF-8")).getString("extra"));
    }

    /**
     * Wraps a bare result in a success envelope unless the payload already starts with its own
     * code, then turns single quotes into double quotes, so payloads cannot hold an apostrophe.
     * Example: reply("x", "[]") primes x with {"code":100,"msg":"ok","result":[]}.
     */
    private void reply(String endpoint, String json) throws Exception {
        server.reply(endpoint, (json.startsWith("{'code'") ? json : "{'code':100,'msg':'ok','result':" + json + "}").replace('\'', '"'));
    }

    /**
     * Reads one form field of the latest request to the endpoint. The endpoint must have been
     * asked at least once, since lastRequest gives null otherwise.
     */
    private String sent(String endpoint, String field) {
        return server.lastRequest(endpoint).fields.get(field);
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // A null intent becomes an explicit one for the type, and setup() runs the activity
        // through create, start and resume.
        return Robolectric.buildActivity(type, intent == null ? new Intent(context, type) : intent).setup().get();
    }

    private String s(int id) {
        return context.getString(id);
    }

    private static View root(Activity activity) {
        // Uses the decor view so searches also see views outside the content area.
        return activity.getWindow().getDecorView();
    }

    /**
     * Searches depth-first, in pre-order, for the first shown view of the type, and returns null
     * when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean hasText(Activity activity, String text) {
        View root = root(activity);
        // Measures and lays the window out at a fixed 1080 by 1920 before searching, so rows
        // filled in since the last layout have a size when findShownText checks them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findShownText(root, text) != null;
    }

}
