/*
 * Covers the IM path into the conversation screen, the friend list and the add-friend search, each
 * against a local stub server. setUp stores user id 1001 and an IM token in preferences before any
 * test runs. The first test connects the IM manager and waits until the IM client reports user
 * 1001. It then sends messages through the conversation screen's input bar and reads them back
 * from the client's conversation store. tearDown logs the IM manager out before stopping the
 * server, so each test connects from scratch.
 */
package chat;

import static testsupport.Views.findText;
import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.chat.ChatAddFriendSearchActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatFriendListActivity;
import com.zenvirix.modules.rong.RongCloudManager;
import com.zenvirix.modules.rong.activity.RCConversationActivity;
import com.zenvirix.modules.rong.message.RedPackageMessage;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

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

/** Chat jobs: the IM link to the chat screen, friends, and the add-friend search. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        // The token is in preferences before connect is called in the first test.
        PreferenceUtils.saveValue(context, PrefKeys.rongToken, "1001|token");
    }

    @After
    public void tearDown() {
        // Logging out first keeps the IM session from outliving the test that opened it.
        RongCloudManager.getInstance().logout2();
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void privateChatOpensThroughTheKitLinkAndSentMessagesShow() throws Exception {
        RongCloudManager.getInstance().connect(context);
        // connect completes asynchronously, so the test waits until the client's current user id
        // matches the stored 1001.
        await(() -> "1001".equals(RongIMClient.getInstance().getCurrentUserId()));

        RongCloudManager.startPrivateChat(context, "2002", "老王", "");
        // startPrivateChat only starts an intent, which is taken from the application's
        // started-activity queue instead of being launched.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving through the package manager proves the link intent maps to the conversation
        // activity declared for the app.
        ResolveInfo target = context.getPackageManager().resolveActivity(link, 0);
        assertEquals(RCConversationActivity.class.getName(), target.activityInfo.name);

        // Building with the same link intent means the target 2002 reaches the screen the way a
        // real launch would deliver it.
        RCConversationActivity activity = Robolectric.buildActivity(RCConversationActivity.class, link).setup().get();
        RongExtension bar = find(activity.getWindow().getDecorView(), RongExtension.class);
        // The extension bar is the first RongExtension found in the screen and carries 5 plugin
        // modules.
        assertEquals(5, bar.getPluginModules().size());
        // Mistake: an empty message is not sent.
        bar.sendButton.performClick();
        // No conversation with 2002 exists after the empty send, so nothing reached the store.
        assertNull(RongIMClient.getInstance().findConversation(Conversation.ConversationType.PRIVATE, "2002"));

        bar.inputView.setText("你好");
        bar.sendButton.performClick();
        // The red packet is a registered custom type, so the store takes it.
        RongIM.getInstance().sendMessage(Message.obtain("2002", Conversation.ConversationType.PRIVATE,
                RedPackageMessage.obtain("1001", "77", "恭喜发财")), null, null, null);
        // Runs the queued main-looper tasks so both sends have settled before the store is read.
        idle();

        Conversation conversation = RongIMClient.getInstance().findConversation(Conversation.ConversationType.PRIVATE, "2002");
        // The store holds the text and the red packet in send order, so the text is at index 0.
        assertEquals(2, conversation.messages.size());
        assertEquals("你好", ((TextMessage) conversation.messages.get(0).getContent()).getContent());
        assertTrue(hasText(activity.getWindow().getDecorView(), "你好"));
    }

    @Test
    public void friendListOpensChatAndSearchesNeedAKeyword() throws Exception {
        // The remark differs from the nickname, and the wait below looks for the remark.
        server.reply("msguserrelationlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"userID\":\"2002\","
                + "\"nickName\":\"老王\",\"remarks\":\"王哥\",\"remarksSpell\":\"W\",\"isFish\":\"0\",\"isFarm\":\"0\"}]}");
        ChatFriendListActivity friends = Robolectric.buildActivity(ChatFriendListActivity.class).setup().get();
        await(() -> hasText(friends.getWindow().getDecorView(), "王哥"));
        // The friend list request carries the stored user id.
        assertEquals("1001", server.lastRequest("msguserrelationlist").fields.get("userID"));

        // Add-friend search: an empty keyword only asks for one.
        ChatAddFriendSearchActivity search = Robolectric.buildActivity(ChatAddFriendSearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.et_friend_search);
        // The search is triggered through the IME search action on the still empty field.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(context.getString(R.string.chat_add_friend_search_input), ShadowToast.getTextOfLatestToast());
        // The search endpoint was never called, so an empty keyword sends nothing.
        assertNull(server.lastRequest("selectuserlist"));

        // The reply is queued before the keyword is typed so the search has an answer waiting.
        server.reply("selectuserlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"userID\":\"3003\","
                + "\"nickName\":\"钓鱼张\",\"relationType\":\"2\"}]}");
        field.setText("张");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> hasText(search.getWindow().getDecorView(), "钓鱼张"));
        // The typed text goes to the server as keyWords.
        assertEquals("张", server.lastRequest("selectuserlist").fields.get("keyWords"));
    }

    /**
     * Depth-first search that returns the root or the first descendant of the given type, or null
     * when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lays out at an exact 1080x1920 each time before searching, because rows from later replies
     * may have arrived since the previous call.
     */
    private static boolean hasText(View root, String text) {
        // List rows exist only once the screen is laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findText(root, text) != null;
    }

    /**
     * Drains the main looper's queued tasks without advancing time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
