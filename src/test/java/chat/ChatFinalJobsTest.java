/*
 * Robolectric tests that drive the chat screens against a local StubServer. Each test queues a
 * JSON reply per endpoint with reply() before the click or screen start that makes the request. It
 * then builds the activity with open() and uses await() until the expected text, toast or request
 * appears. Last, it reads the form fields the app posted with sent(). setUp gives every test a
 * fresh server and signed-in user 1001, and tearDown stops the server and clears the base URL
 * property, so no test sees another's replies.
 */
package chat;

import static testsupport.Views.findShownText;
import static testsupport.Wait.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.chat.*;
import com.zenvirix.modules.rong.RongCloudManager;
import com.zenvirix.modules.rong.activity.RCConversationActivity;
import com.zenvirix.modules.rong.message.RedPackageMessage;
import com.zenvirix.modules.rong.provider.RedPackageMessageProvider;

import androidx.fragment.app.FragmentActivity;

import app.base.utils.PreferenceUtils;
import app.config.*;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubserver.StubServer;

/** Chat jobs: managers, group card, disbanding, unread comments, friends nearby / from contacts, packet record, person settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatFinalJobsTest {
    /**
     * Gives each test its own folder for the stub server's data, so no queued reply or recorded
     * request carries into the next test.
     */
    @Rule public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Application context;

    @Before
    public void setUp() throws Exception {
        // Starts the server on this test's temporary folder; its base URL is published as the
        // system property set on the next line.
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // User 1001 is the signed-in user that later assertions expect, such as the group owner
        // and the packet sender.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void ownerSetsAManagerAndRemovesOneFromTheManagerList() throws Exception {
        // The first row is the signed-in owner (memberType 1) and the second is user 2002
        // (memberType 3), the one the test edits.
        reply("msggroupmemberlist", "[{'userID':'1001','nickName':'我','memberType':'1'},{'userID':'2002','nickName':'老王','memberType':'3'}]");
        Activity members = open(ChatGroupMemberManageListActivity.class, new Intent(context, ChatGroupMemberManageListActivity.class)
                .putExtra("groupID", "88").putExtra("markType", "1").putExtra("memberType", "1"));
        await(() -> hasText(members, "老王"));
        ListView list = find(root(members), ListView.class);
        // Adding the header count skips any list headers, and the extra +1 picks the second data
        // row, user 2002, not the owner.
        list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(R.id.ll_item_chat_group_member_manage_tag_edit_tip).performClick();
        View popup = popup();
        assertNotNull(findShownText(popup, s(R.string.chat_group_member_manage_person_set)));
        reply("editmsggroupmemberishost", "{'code':100,'msg':'已设置'}");
        popup.findViewById(R.id.ll_set_manager).performClick();
        toast("已设置");
        // Setting a manager posts markType 1, while the removal further down must post markType 2
        // to the same endpoint.
        assertEquals("1", sent("editmsggroupmemberishost", "markType"));
        assertEquals("2002", sent("editmsggroupmemberishost", "selectUserIDs"));

        // The manager screen loads through the same list endpoint, so a new reply is queued for it
        // before the screen opens.
        reply("msggroupmemberlist", "[{'userID':'2002','nickName':'老王','memberType':'2','isChoose':'0'}]");
        Activity managers = open(ChatGroupManagerManageListActivity.class,
                new Intent(context, ChatGroupManagerManageListActivity.class).putExtra("groupID", "88"));
        await(() -> hasText(managers, "老王"));
        // The manager screen asks for the list with markType 2, unlike the member screen above.
        assertEquals("2", sent("msggroupmemberlist", "markType"));
        // Tapping the edit label switches the list into choose mode, and the remove button works
        // only in that mode.
        findShownText(root(managers), s(R.string.chat_group_member_manage_statues_edit)).performClick();
        // Mistake: removing with no manager chosen only prompts.
        managers.findViewById(R.id.tv_group_member_manage_list_bottom_remove).performClick();
        assertEquals(s(R.string.chat_group_member_manage_remove_pls), ShadowToast.getTextOfLatestToast());
        ListView rows = find(root(managers), ListView.class);
        // Selects the first data row (user 2002), so the second remove tap reaches the confirm
        // dialog instead of the prompt.
        rows.performItemClick(rows.getChildAt(rows.getHeaderViewsCount()), rows.getHeaderViewsCount(), 0);
        managers.findViewById(R.id.tv_group_member_manage_list_bottom_remove).performClick();
        // Queued before confirming, because the removal request is only sent when the dialog's
        // sure button is pressed.
        reply("editmsggroupmemberishost", "{'code':100,'msg':'已取消'}");
        findShownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s(R.string.sure)).performClick();
        toast("已取消");
        assertEquals("2", sent("editmsggroupmemberishost", "markType"));
        assertEquals("2002", sent("editmsggroupmemberishost", "selectUserIDs"));
    }

    /**
     * Opens the group settings screen as its owner: memberType 1 and a member list holding the
     * signed-in user 1001. It returns once the group name shows, so callers can click at once.
     */
    private Activity ownerGroupSet() throws Exception {
        reply("msggroupinfo", "{'groupID':'88','groupName':'钓友会','groupType':'2','memberType':'1','isCharge':'0',"
                + "'hostMemberCount':'0','groupQRCode':'http://qr.test/88.png','memberList':[{'userID':'1001','memberID':'5'}]}");
        Activity set = open(ChatGroupSetActivity.class, new Intent(context, ChatGroupSetActivity.class).putExtra("groupID", "88"));
        await(() -> hasText(set, "钓友会"));
        return set;
    }

    @Test
    public void ownerDisbandsTheGroupAfterConfirming() throws Exception {
        Activity set = ownerGroupSet();
        // Mistake: the server refuses; its message shows and the screen stays open.
        reply("delmsggroup", "{'code':103,'msg':'解散失败'}");
        // Each attempt reopens the quit dialog from the settings row, since the refused attempt
        // leaves the screen open.
        confirmQuit(set);
        toast("解散失败");
        assertFalse(set.isFinishing());
        reply("delmsggroup", "{'code':100,'msg':'已解散'}");
        confirmQuit(set);
        // The success reply is handled asynchronously, so the test waits for finish instead of
        // asserting it at once.
        await(set::isFinishing);
        assertEquals("88", sent("delmsggroup", "groupID"));
    }

    /**
     * Taps the quit row and checks that the dialog offers the owner's disband text before pressing
     * sure. It is the path both disband attempts share.
     */
    private void confirmQuit(Activity set) {
        set.findViewById(R.id.tv_set_quit_group).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findShownText(dialog, s(R.string.chat_group_disband_quit)));
        findShownText(dialog, s(R.string.sure)).performClick();
    }

    @Test
    public void groupCardIsSavedAndShared() throws Exception {
        Activity set = ownerGroupSet();
        set.findViewById(R.id.ll_set_code).performClick();
        // The code screen is built from the intent the settings screen started, so it gets
        // whatever extras that screen passed.
        Activity code = open(ChatGroupCodeActivity.class, shadowOf(set).getNextStartedActivity());
        assertTrue(hasText(code, "钓友会"));
        findShownText(root(code), s(R.string.chat_group_code_save)).performClick();
        // The success string is formatted with an empty argument and only its prefix is compared,
        // because the real toast fills the argument with a value the test does not know.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(s(R.string.user_center_save_success, "")));
        findShownText(root(code), s(R.string.chat_group_code_share)).performClick();
        // Sharing shows a popup window on the application, not a new screen.
        assertTrue(shadowOf(context).getLatestPopupWindow().isShowing());
    }

    @Test
    public void unreadCommentIsRepliedToAndLiked() throws Exception {
        // One unread comment with id 57. The test later checks that this id, not postID 0, goes
        // out as the reply's post_id and as the liked comment id.
        reply("notreadvideocommentlist", "[{'videoCommendID':'57','postID':'0','videoID':'9','userID':'2002','nickName':'老王',"
                + "'commendContent':'好鱼','addTime':'2026-12-16 08:30','pCommendID':'0','isPrise':'0','videoTitle':'冬钓'}]");
        Activity comments = open(ChatCommentActivity.class, null);
        await(() -> hasText(comments, "好鱼"));
        comments.findViewById(R.id.tv_chat_comment_reply_to).performClick();
        // Mistake: an empty reply only prompts.
        popup().findViewById(R.id.et_chat_comment_sure).performClick();
        assertEquals(s(R.string.chat_comment_reply_info_no_null), ShadowToast.getTextOfLatestToast());
        // No comment request was sent for the empty reply.
        assertNull(server.lastRequest("videocommentadd"));
        // Opens the reply popup again; popup() always fetches the latest popup window, so the
        // typed text lands in the current one.
        comments.findViewById(R.id.tv_chat_comment_reply_to).performClick();
        ((EditText) popup().findViewById(R.id.et_chat_comment_info)).setText("谢谢");
        reply("videocommentadd", "{'code':100,'msg':'已回复','result':{}}");
        popup().findViewById(R.id.et_chat_comment_sure).performClick();
        toast("已回复");
        assertEquals("谢谢", sent("videocommentadd", "commend_content"));
        assertEquals("57", sent("videocommentadd", "post_id"));
        reply("videocommentpraiseadd", "{'code':100,'msg':'ok'}");
        comments.findViewById(R.id.iv_chat_comment_reply_like_status).performClick();
        // The like request goes out asynchronously, so the test waits for it before reading its
        // fields.
        await(() -> server.lastRequest("videocommentpraiseadd") != null);
        assertEquals("57", sent("videocommentpraiseadd", "video_commend_id"));
    }

    @Test
    public void nearbyPeopleAreListedAroundTheSavedPlace() throws Exception {
        Activity host = open(ChatAddFriendAndGroupActivity.class, null);
        host.findViewById(R.id.tv_friend_nearby).performClick();
        // The place is saved before the nearby screen is built, because that screen posts it as
        // latitude and longitude when it starts.
        UserSession.saveLiveInfo(context, "30.5", "114.3");
        reply("nearbyuserlist", "[{'userID':'2003','nickName':'钓鱼张','age':'30','sex':'0','isFarm':'0','isFish':'0','distance':'1200'}]");
        Activity nearby = open(ChatAddFriendNearbyActivity.class, shadowOf(host).getNextStartedActivity());
        await(() -> hasText(nearby, "钓鱼张"));
        // Joins both fields so one assertion checks that 30.5 and 114.3 were sent unchanged.
        assertEquals("30.5/114.3", sent("nearbyuserlist", "latitude") + "/" + sent("nearbyuserlist", "longitude"));
        ListView list = find(root(nearby), ListView.class);
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        // Tapping a row starts the profile screen with the row's userID as the friendsID extra.
        assertEquals("2003", shadowOf(nearby).getNextStartedActivity().getStringExtra("friendsID"));
    }

    @Test
    public void contactsWhoUseTheAppAreFoundAndFollowed() throws Exception {
        Activity host = open(ChatAddFriendAndGroupActivity.class, null);
        // Mistake: without the contacts permission only the permission is asked for.
        host.findViewById(R.id.tv_friend_address_book).performClick();
        // Without the permission, the only started intent has no component: the permission
        // request, not the address book screen.
        assertNull(shadowOf(host).getNextStartedActivity().getComponent());
        shadowOf(context).grantPermissions(Permissions.contactsPerms);
        host.findViewById(R.id.tv_friend_address_book).performClick();
        // Registers the Contacts provider under the contacts authority, so the book screen's phone
        // query reads its single row.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new Contacts());
        reply("phonedirectory", "[{'userID':'2003','nickName':'老李','shorthand':'L','relationType':'2'}]");
        Activity book = open(ChatAddFriendAddressBookActivity.class, shadowOf(host).getNextStartedActivity());
        await(() -> hasText(book, "老李"));
        // The provider's "138 0000-1111" arrives as "13800001111", so spaces and dashes are
        // stripped before the numbers are posted.
        assertEquals("13800001111", sent("phonedirectory", "phoneList"));
        reply("edituserisuse", "{'code':100,'msg':'已关注','result':{'relationType':'1'}}");
        book.findViewById(R.id.tv_book_fans).performClick();
        toast("已关注");
        assertEquals("2003", sent("edituserisuse", "pUserID"));
        // The reply's relationType 1 makes the row swap its follow-back button for the following
        // label, which appears after the reply is handled.
        await(() -> book.findViewById(R.id.tv_book_follow).isShown());
    }

    /**
     * Answers every query with one row in column data1, whatever URI, projection or selection is
     * asked for. Insert, update and delete change nothing.
     */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1"});
            // The number carries a space and a dash so the test can check they are removed before
            // sending.
            cursor.addRow(new Object[]{"138 0000-1111"});
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void senderOfAPrivatePacketSeesItsRecordDirectly() throws Exception {
        // A bare FragmentActivity gives the message provider's click a host that can start
        // activities.
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The packet's sender id 1001 equals the signed-in user, and the direction is set to SEND,
        // which together mark it as one's own packet.
        RedPackageMessage packet = RedPackageMessage.obtain("1001", "79", "新年好");
        Message message = Message.obtain("2002", Conversation.ConversationType.PRIVATE, packet);
        message.setMessageDirection(Message.MessageDirection.SEND);
        new RedPackageMessageProvider().onItemClick(new FrameLayout(chat), 0, packet, new UIMessage(message));
        Intent toRecord = shadowOf(chat).getNextStartedActivity();
        // No state request was made: the sender goes straight to the record screen without the
        // open-packet popup.
        assertNull(server.lastRequest("getredstate"));
        reply("redpacketrecordinfo", "{'nickName':'我','redMessage':'新年好','sourceType':'1','useTime':'0','totalAmount':'8',"
                + "'returnAmount':'0','redCount':'1','leftRedCount':'1','redState':'1','isOut':'0','giveRedUserID':'1001'}");
        Activity record = open(ChatRedPackageReceiveRecordActivity.class, toRecord);
        await(() -> hasText(record, "新年好"));
        // The record line is checked with the totalAmount 8 from the reply formatted into the
        // string.
        assertTrue(hasText(record, s(R.string.red_package_overdued_other, "8")));
    }

    @Test
    public void receivedPacketTappedInTheChatOpensAndShowsItsAmount() throws Exception {
        // The stored IM token lets connect() sign in as user 1001, which the next line waits for.
        PreferenceUtils.saveValue(context, PrefKeys.rongToken, "1001|token");
        RongCloudManager.getInstance().connect(context);
        await(() -> "1001".equals(RongIMClient.getInstance().getCurrentUserId()));
        // Delivers a packet from user 2002 into the private conversation before the chat screen
        // opens, so the screen lists it.
        RongIMClient.getInstance().receiveMessage(Message.obtain("2002", Conversation.ConversationType.PRIVATE,
                RedPackageMessage.obtain("2002", "79", "新年好")), "2002");
        RongCloudManager.startPrivateChat(context, "2002", "老王", "");
        Activity chat = open(RCConversationActivity.class, shadowOf(context).getNextStartedActivity());
        await(() -> hasText(chat, "新年好"));
        reply("getredstate", "{'redReceiveState':'0','nickName':'老王','redMsg':'新年好'}");
        ListView list = find(root(chat), ListView.class);
        // Clicks position 0, the received packet, which asks the server for the packet's state
        // before showing the open popup.
        list.performItemClick(list.getChildAt(0), 0, 0);
        await(() -> shadowOf(context).getLatestPopupWindow() != null);
        // The packet id 79 given to obtain() is sent as redPacketRecordID.
        assertEquals("79", sent("getredstate", "redPacketRecordID"));
        // Queued before tapping open, because the receive request goes out on that tap.
        reply("addredreceiverecord", "{'code':100,'msg':'ok','result':{'receiveAmount':'8.88'}}");
        popup().findViewById(R.id.iv_receive_open).performClick();
        // The amount shows as the currency string followed by the receiveAmount from the reply,
        // e.g. the currency sign then 8.88.
        await(() -> findShownText(popup(), s(R.string.rmb) + "8.88") != null);
        // Ends the IM session connected at the start of the test.
        RongCloudManager.getInstance().logout2();
    }

    @Test
    public void friendIsRemarkedPinnedAndBlacklisted() throws Exception {
        // The friend starts with no remarks and isBlack 0, so the remark dialog opens empty and
        // the blacklist toggle starts unselected.
        reply("msguserrelationinfo", "{'userID':'2009','nickName':'老赵','remarks':'','isBlack':'0'}");
        Activity set = open(ChatPersonSetActivity.class, new Intent(context, ChatPersonSetActivity.class).putExtra("pUserID", "2009"));
        await(() -> hasText(set, "老赵"));
        set.findViewById(R.id.ll_person_remarks).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Mistake: an empty remark only prompts and the dialog stays.
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(s(R.string.chat_person_set_choose_input_remarks), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.tv_dialog_msg)).setText("赵哥");
        reply("editmsguserremarks", "{'code':100,'msg':'已备注'}");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        await(() -> hasText(set, "赵哥"));
        assertEquals("赵哥", sent("editmsguserremarks", "remarks"));
        // Pinning needs no queued reply; it is checked on the local conversation record.
        set.findViewById(R.id.tv_person_top).performClick();
        assertTrue(RongIMClient.getInstance().findConversation(Conversation.ConversationType.PRIVATE, "2009").isTop());
        set.findViewById(R.id.tv_person_black).performClick();
        View black = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The blacklist dialog shows its own black notice view, which sets it apart from the
        // remark dialog.
        assertTrue(black.findViewById(R.id.tv_dialog_black).isShown());
        reply("edituserrelation", "{'code':100,'msg':'已拉黑'}");
        black.findViewById(R.id.tv_dialog_sure).performClick();
        await(() -> set.findViewById(R.id.tv_person_black).isSelected());
        // Blacklisting posts mark 1.
        assertEquals("1", sent("edituserrelation", "mark"));
    }

    @Test
    public void remarkDialogOpensWhenTheFriendDidNotLoad() throws Exception {
        // The friend's data is not found: the stand-in answers "no data" and the page keeps its rows.
        Activity set = open(ChatPersonSetActivity.class, new Intent(context, ChatPersonSetActivity.class).putExtra("pUserID", "2009"));
        // No reply is queued for the relation info. The wait ends once the request was made and
        // none are still in flight.
        await(() -> server.lastRequest("msguserrelationinfo") != null && server.inFlight() == 0);
        // The pause gives the reply handler time to post its work to the main looper before idle()
        // runs it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        set.findViewById(R.id.ll_person_remarks).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With no friend data loaded, the remark dialog still opens, with an empty text field.
        assertEquals("", ((EditText) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
    }

    private void reply(String endpoint, String json) throws Exception {
        // A body starting with {'code' is sent as written. Any other body becomes the result of a
        // code-100 envelope, e.g. "[..]" turns into {'code':100,'msg':'ok','result':[..]}. All
        // single quotes then become double quotes, so a payload value with an apostrophe would
        // change too.
        server.reply(endpoint, (json.startsWith("{'code'") ? json : "{'code':100,'msg':'ok','result':" + json + "}").replace('\'', '"'));
    }

    private String sent(String endpoint, String field) {
        // Reads the field from the latest request to the endpoint. lastRequest is dereferenced
        // directly, so call this only after that request has been made.
        return server.lastRequest(endpoint).fields.get(field);
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // A null intent becomes a plain intent for the type. setup() runs create, start and resume
        // before the activity is returned.
        return Robolectric.buildActivity(type, intent == null ? new Intent(context, type) : intent).setup().get();
    }

    private String s(int id, Object... args) {
        // Formats the resource string with the given arguments, e.g. s(id, "8") fills the first
        // placeholder with 8.
        return context.getString(id, args);
    }

    private View popup() {
        // Content of the latest popup window shown anywhere in the application.
        return shadowOf(context).getLatestPopupWindow().getContentView();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Depth-first search for the first shown view of the type. A hidden match is skipped, but its
     * children are still searched.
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
        // Lays the window out at a fixed 1080×1920 before searching. A ListView creates its row
        // views only during layout, so freshly loaded rows would otherwise hold no text to find.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findShownText(root, text) != null;
    }

    private static void toast(String text) throws InterruptedException {
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
