/*
 * Runs the group invite and member management screens under Robolectric against a local stub
 * server that is started fresh for each test. Each test queues a canned JSON reply per endpoint
 * and builds the activity. It waits until text from that reply is laid out, then checks both the
 * fields the screen sent and what the user sees. setUp must point the app.baseUrl property at the
 * running stub and store user id 1001 before any activity is built, and the tests expect that id
 * in every request's userID field.
 */
package chat;

import static testsupport.Views.findShownText;
import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import com.gardarel.diaodiaole2.activity.chat.ChatCallSelectMemberListActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupCheckAllMemberActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupManagerManageListActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupMemberManageListActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatInviteGroupMemberActivity;

import java.util.List;

import app.base.ui.activity.BaseListActivity;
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
import testsupport.Lists;

/** Chat group jobs: inviting friends into a group, and removing a member in the member management list. */
@RunWith(RobolectricTestRunner.class)
public class ChatInviteJobsTest {
    /**
     * A new temporary folder is made for each test, and its root goes to StubServer.start, so no
     * stub state is carried from one test to the next.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before its baseUrl can be read on the next line.
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Screens send this stored id as userID, which is why the assertions below expect "1001".
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property keeps a later test from reaching a stale
        // server URL.
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void invitePicksAFriendAndHandsThemBack() throws Exception {
        // The friend list holds one friend, userID 2002, and the check box tapped below belongs to
        // that friend's row.
        server.reply("msguserrelationlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"userID\":\"2002\","
                + "\"nickName\":\"老王\",\"remarks\":\"老王\",\"remarksSpell\":\"laowang\",\"headImg\":\"\"}]}");
        // The groupID extra "88" should come back as the groupID field of the friend list request.
        ChatInviteGroupMemberActivity invite = Robolectric.buildActivity(ChatInviteGroupMemberActivity.class,
                new Intent(context, ChatInviteGroupMemberActivity.class).putExtra("groupID", "88")).setup().get();
        View root = invite.getWindow().getDecorView();
        await(() -> hasText(root, "老王"));
        StubServer.Request sent = server.lastRequest("msguserrelationlist");
        assertEquals("88", sent.fields.get("groupID"));
        assertEquals("1001", sent.fields.get("userID"));

        // The next button shows this plain label while nobody is chosen and adds a count once a
        // friend is chosen, for example "(1)" after one tap.
        String next = context.getString(R.string.chat_group_invite_friend_next);
        // Mistake: confirming with nobody chosen does nothing.
        findShownText(root, next).performClick();
        assertFalse(invite.isFinishing());

        // findViewById returns the first check box, and with one friend that is the only row.
        root.findViewById(R.id.iv_member_check).performClick();
        assertTrue(hasText(root, next + "(1)"));
        findShownText(root, next + "(1)").performClick();
        assertTrue(invite.isFinishing());
        // The chosen friends are handed back in the result intent as a serializable List under
        // "list", and the result code is RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        @SuppressWarnings("unchecked")
        List<FriendInfo> chosen = (List<FriendInfo>) shadowOf(invite).getResultIntent().getSerializableExtra("list");
        assertEquals(1, chosen.size());
        assertEquals("2002", chosen.get(0).getUserID());
    }

    @Test
    public void ownerRemovesAMemberFromTheGroup() throws Exception {
        // The two members are 1001 (the caller, memberType 1) and 2002 (memberType 3), in that
        // order, so list position 1 is 2002.
        server.reply("msggroupmemberlist", "{\"code\":100,\"msg\":\"ok\",\"result\":["
                + "{\"userID\":\"1001\",\"nickName\":\"我\",\"memberType\":\"1\",\"isChoose\":\"0\"},"
                + "{\"userID\":\"2002\",\"nickName\":\"老王\",\"memberType\":\"3\",\"isChoose\":\"0\"}]}");
        // The screen sends markType on both the list request and the delete request, and the
        // assertions check both.
        Intent start = new Intent(context, ChatGroupMemberManageListActivity.class).putExtra("groupID", "88")
                .putExtra("markType", "1").putExtra("memberType", "1");
        ChatGroupMemberManageListActivity manage = Robolectric.buildActivity(ChatGroupMemberManageListActivity.class, start)
                .setup().get();
        View root = manage.getWindow().getDecorView();
        await(() -> hasText(root, "老王"));
        assertEquals("88", server.lastRequest("msggroupmemberlist").fields.get("groupID"));
        assertEquals("1", server.lastRequest("msggroupmemberlist").fields.get("markType"));

        // Tapping the edit label comes first, and both remove taps below follow it.
        findShownText(root, context.getString(R.string.chat_group_member_manage_statues_edit)).performClick();
        // Mistake: removing with nobody chosen only prompts.
        manage.findViewById(R.id.tv_group_member_manage_list_bottom_remove).performClick();
        assertEquals(context.getString(R.string.chat_group_member_manage_remove_pls), ShadowToast.getTextOfLatestToast());
        // lastRequest returns null for an endpoint that was never called, so this proves no delete
        // went out.
        assertNull(server.lastRequest("delmsggroupmember"));

        ListView list = find(root, ListView.class);
        // The header count plus one skips any headers and the caller's own row. With no headers,
        // row is 1, which is member 2002.
        int row = list.getHeaderViewsCount() + 1;
        // getChildAt takes a child index while performItemClick takes an adapter position. The two
        // match here because the laid-out list starts at position 0.
        list.performItemClick(list.getChildAt(row), row, 0);
        manage.findViewById(R.id.tv_group_member_manage_list_bottom_remove).performClick();
        // The delete reply is queued after the remove tap, because the request is only sent when
        // the confirm dialog's sure button is tapped.
        server.reply("delmsggroupmember", "{\"code\":100,\"msg\":\"已移除\"}");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findShownText(dialog, context.getString(R.string.sure)).performClick();
        // The toast shows the msg from the delete reply, so waiting for it means the request has
        // been answered.
        await(() -> "已移除".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        StubServer.Request sent = server.lastRequest("delmsggroupmember");
        assertEquals("88", sent.fields.get("groupID"));
        assertEquals("1001", sent.fields.get("userID"));
        assertEquals("2002", sent.fields.get("delUserID"));
        assertEquals("1", sent.fields.get("markType"));
    }

    @Test
    public void memberListsOfSixteenAreNotFetchedAgainAtTheEnd() throws Exception {
        // Builds 16 member objects with userIDs 2001 to 2016 and puts a comma before each one
        // except the first.
        StringBuilder members = new StringBuilder();
        for (int i = 1; i <= 16; i++) {
            members.append(i == 1 ? "" : ",").append("{\"userID\":\"").append(2000 + i)
                    .append("\",\"nickName\":\"钓友").append(i).append("\",\"memberType\":\"3\",\"isChoose\":\"0\"}");
        }
        // The same queued reply serves all four screens in the loop below.
        server.reply("msggroupmemberlist", "{\"code\":100,\"msg\":\"ok\",\"result\":[" + members + "]}");
        // The member manage list, and the other lists the group's whole member list fills.
        for (Class<? extends BaseListActivity<?>> type : List.of(ChatGroupMemberManageListActivity.class,
                ChatGroupManagerManageListActivity.class, ChatGroupCheckAllMemberActivity.class, ChatCallSelectMemberListActivity.class)) {
            // Counting before the build means the check below counts only this screen's requests.
            int asked = server.requests().size();
            BaseListActivity<?> page = Robolectric.buildActivity(type, new Intent(context, type).putExtra("groupID", "88")
                    .putExtra("markType", "1").putExtra("memberType", "1")).setup().get();
            await(() -> page.getPageDataList().size() == 16);
            // Brings the list to rest at its end, where a 16-member list must not start another
            // load.
            Lists.restAtEnd(page.getPageListView());
            // The simple class name is the assertion message, so a failure names the screen.
            assertEquals(type.getSimpleName(), 16, page.getPageDataList().size());
            // Exactly one request is allowed, the first load. For example, 3 requests before the
            // build must be 4 after it.
            assertEquals(type.getSimpleName(), asked + 1, server.requests().size());
        }
    }

    /**
     * Searches depth-first and returns the root itself if it matches, otherwise the first matching
     * descendant, or null when none match.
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
     * Measures and lays out at an exact 1080x1920 on every call so adapters create rows for data
     * that arrived since the last call, then looks for text that is shown.
     */
    private static boolean hasText(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findShownText(root, text) != null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
