/*
 * Robolectric tests for the group list, group creation, joining a paid group, the person red
 * packet and the chat tab, run against a local StubServer. Each test queues full JSON reply
 * envelopes with server.reply(), builds an activity and drives it by clicks and activity results.
 * It then checks the fields of the requests the app posted and the intents it started. setUp and
 * tearDown give each test a fresh server, signed-in user 1001 and a cleared base URL property.
 * Tests that connect the IM client log it out at the end.
 */
package chat;

import static testsupport.Views.findShownText;
import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import com.gardarel.diaodiaole2.activity.chat.ChatApplyGroupActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatApplyGroupPayActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupCreateActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupListActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatSendPersonRedPackageActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterBetRecordPayActivity;
import com.zenvirix.modules.rong.RongCloudManager;
import com.zenvirix.modules.rong.activity.ConversationListFragment2;
import com.zenvirix.modules.rong.activity.RCConversationActivity;

import androidx.fragment.app.FragmentActivity;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import app.model.holder.StringHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Chat group jobs: group list, create, apply and pay to join, the person red packet, and the chat tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupJobsTest {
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
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void groupListOpensTheGroupChat() throws Exception {
        // One group with memberNum 12; the list row must show the name followed by "(12)".
        server.reply("msggrouplist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"groupID\":\"88\","
                + "\"groupName\":\"钓友会\",\"memberNum\":\"12\",\"groupSN\":\"G088\",\"groupType\":\"1\"}]}");
        ChatGroupListActivity groups = Robolectric.buildActivity(ChatGroupListActivity.class).setup().get();
        await(() -> hasText(groups.getWindow().getDecorView(), "钓友会(12)"));
        // The group list is requested with markType 1.
        assertEquals("1", server.lastRequest("msggrouplist").fields.get("markType"));

        ListView list = find(groups.getWindow().getDecorView(), ListView.class);
        // The first data row sits right after any header views.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, 0);
        // The click starts its activity from the application context, so the intent is read from
        // the application's shadow.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RCConversationActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The group id reaches the chat as the targetId query parameter of the link's URI.
        assertEquals("88", link.getData().getQueryParameter("targetId"));
    }

    @Test
    public void groupCreateNeedsMembersFirst() {
        ChatGroupCreateActivity create = Robolectric.buildActivity(ChatGroupCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_group_name)).setText("夜钓群");
        create.findViewById(R.id.tv_group_sure).performClick();
        // With a name but no members, creating only prompts.
        assertEquals(context.getString(R.string.chat_group_invite_select), ShadowToast.getTextOfLatestToast());
        // No logo upload was attempted.
        assertNull(server.lastRequest("useruploadimg"));
    }

    @Test
    public void groupCreateUploadsThePickedAndCroppedLogo() throws Exception {
        server.reply("useruploadimg", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"sourceImgUrl\":\"g.jpg\"}}");
        server.reply("addmsggroup", "{\"code\":100,\"msg\":\"ok\",\"result\":{}}");
        ChatGroupCreateActivity create = Robolectric.buildActivity(ChatGroupCreateActivity.class).setup().get();
        create.findViewById(R.id.iv_group_logo).performClick();
        // The logo tap starts a content picker for a result; the helper answers it and the crop
        // step that follows.
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Uri output = fillGroupWithCroppedLogoAndAMember(create, picker);
        create.findViewById(R.id.tv_group_sure).performClick();
        await(() -> server.lastRequest("addmsggroup") != null);
        // The uploaded file name equals the crop output's last path segment, so the cropped logo
        // is sent, not the picked photo.
        assertEquals(output.getLastPathSegment(), server.lastRequest("useruploadimg").files.get(0).fileName);
        assertEquals("g.jpg", server.lastRequest("addmsggroup").fields.get("groupImg"));
        // Members go out comma-joined, the creator 1001 first, then the added 1002.
        assertEquals("1001,1002", server.lastRequest("addmsggroup").fields.get("memberUserIDs"));
    }

    @Test
    public void groupCreateLetsGoOfTheScreenWhenTheLogoUploadIsRefused() throws Exception {
        // Code 101 refuses the upload; its msg is what the toast must show.
        server.reply("useruploadimg", "{\"code\":101,\"msg\":\"图片上传失败\",\"result\":{}}");
        ChatGroupCreateActivity create = Robolectric.buildActivity(ChatGroupCreateActivity.class).setup().get();
        create.findViewById(R.id.iv_group_logo).performClick();
        fillGroupWithCroppedLogoAndAMember(create, shadowOf(create).getNextStartedActivityForResult().intent);
        create.findViewById(R.id.tv_group_sure).performClick();
        await(() -> "图片上传失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The progress dialog shown for the upload is no longer showing after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The group is never created after a refused upload.
        assertNull(server.lastRequest("addmsggroup"));
    }

    /** Answers the picker with a photo, the crop app with its cropped logo, adds member 1002 and names the group. */
    private Uri fillGroupWithCroppedLogoAndAMember(ChatGroupCreateActivity create, Intent picker) throws Exception {
        File photo = data.newFile("photo.jpg");
        // The photo's bytes are arbitrary; only a readable file is needed for the picker result.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Answering the picker makes the screen start the crop activity for a result.
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop app writes the cropped logo where the app asked for it.
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        // The crop intent names its output file in EXTRA_OUTPUT; the test writes the cropped bytes
        // there as the crop app would.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), new byte[]{4, 5, 6});
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(output));
        FriendInfo friend = new FriendInfo();
        friend.setUserID("1002");
        // The last tile of the member grid is the add button.
        AdapterView<?> grid = create.findViewById(R.id.gv_group_view);
        // Taps the last grid position with a null view, which opens the friend picker.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        // The friend picker's result carries the chosen friends as an ArrayList under the "list"
        // extra.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("list", new ArrayList<>(Collections.singletonList(friend))));
        ((EditText) create.findViewById(R.id.et_group_name)).setText("夜钓群");
        ((EditText) create.findViewById(R.id.et_group_introduction)).setText("周末夜钓");
        // Returned so callers can match the uploaded file name with the crop output.
        return output;
    }

    @Test
    public void applyToAPaidGroupGoesToThePayScreen() throws Exception {
        // Mistake: an unknown group gets no card and no join button.
        ChatApplyGroupActivity unknown = Robolectric.buildActivity(ChatApplyGroupActivity.class,
                new Intent(context, ChatApplyGroupActivity.class).putExtra("groupID", "404")).setup().get();
        String noData = context.getString(R.string.base_no_data);
        await(() -> hasText(unknown.getWindow().getDecorView(), noData));

        // A paid group: isCharge 1 with groupFee 20, which makes joining go through the pay
        // screen.
        server.reply("msggroupinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"groupID\":\"88\",\"groupName\":\"钓友会\","
                + "\"groupSN\":\"G088\",\"groupType\":\"2\",\"auditState\":\"0\",\"isCharge\":\"1\",\"groupFee\":\"20\","
                + "\"memberList\":[{\"userID\":\"2002\",\"nickName\":\"老王\"}]}}");
        ChatApplyGroupActivity card = Robolectric.buildActivity(ChatApplyGroupActivity.class,
                new Intent(context, ChatApplyGroupActivity.class).putExtra("groupID", "88")).setup().get();
        await(() -> hasText(card.getWindow().getDecorView(), "钓友会"));
        assertEquals("88", server.lastRequest("msggroupinfo").fields.get("groupID"));
        card.findViewById(R.id.tv_set_add_group).performClick();
        Intent apply = shadowOf(card).getNextStartedActivity();
        // Joining starts the pay screen with an explicit component.
        assertEquals(ChatApplyGroupPayActivity.class.getName(), apply.getComponent().getClassName());

        server.reply("addmsggroupmember", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"needPrice\":\"20\",\"orderSN\":\"J1\"}}");
        ChatApplyGroupPayActivity pay = Robolectric.buildActivity(ChatApplyGroupPayActivity.class, apply).setup().get();
        ((TextView) pay.findViewById(R.id.et_apply_remark)).setText("想入群");
        pay.findViewById(R.id.tv_apply_pay).performClick();
        // peek does not consume the intent, so getNextStartedActivity() below still returns it.
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        StubServer.Request sent = server.lastRequest("addmsggroupmember");
        assertEquals("88", sent.fields.get("groupID"));
        // The applicant is the signed-in user 1001, sent as userIDs.
        assertEquals("1001", sent.fields.get("userIDs"));
        assertEquals("想入群", sent.fields.get("applyVerifyMsg"));
        Intent toPay = shadowOf(pay).getNextStartedActivity();
        assertEquals(UserCenterBetRecordPayActivity.class.getName(), toPay.getComponent().getClassName());
        // The pay screen gets payMark 5 and the orderSN from the reply, J1.
        assertEquals("5", toPay.getStringExtra("payMark"));
        assertEquals("J1", toPay.getStringExtra("orderSN"));
    }

    @Test
    public void personRedPacketNeedsAnAmountAndIsPaidBeforeItIsSent() throws Exception {
        // The receiver 2002 arrives as an extra and is later posted in the groupID field.
        Intent start = new Intent(context, ChatSendPersonRedPackageActivity.class).putExtra("receiveUserID", "2002");
        ChatSendPersonRedPackageActivity send = Robolectric.buildActivity(ChatSendPersonRedPackageActivity.class, start).setup().get();
        // Sending with no amount only prompts.
        send.findViewById(R.id.tv_red_package_send).performClick();
        assertEquals(context.getString(R.string.chat_send_red_please_red_envelopes_amount), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("addredpacketrecordinfo"));

        server.reply("addredpacketrecordinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"redPacketID\":\"77\","
                + "\"redOrderSN\":\"R1\",\"totalAmount\":\"8.8\"}}");
        ((EditText) send.findViewById(R.id.et_red_package_money)).setText("8.888");
        send.findViewById(R.id.tv_red_package_send).performClick();
        // The pay screen is started for a result, which is why the ForResult queue is watched
        // here.
        await(() -> shadowOf(send).peekNextStartedActivityForResult() != null);
        StubServer.Request sent = server.lastRequest("addredpacketrecordinfo");
        assertEquals("2002", sent.fields.get("groupID"));
        assertEquals("8.88", sent.fields.get("redAmount"));
        assertEquals("1", sent.fields.get("sourceType"));
        Intent toPay = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(UserCenterBetRecordPayActivity.class.getName(), toPay.getComponent().getClassName());
        // A person packet pays with payMark 6 and the redOrderSN R1 from the reply.
        assertEquals("6", toPay.getStringExtra("payMark"));
        assertEquals("R1", toPay.getStringExtra("orderSN"));
        // Unpaid: the packet is not handed back to the chat.
        assertFalse(send.isFinishing());
    }

    @Test
    public void chatTabListsAReceivedMessageWithItsUnreadCount() throws Exception {
        // commentNum 150 exceeds 99, so the comment badge must read "99+".
        server.reply("mgsdetail", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"commentNum\":\"150\",\"msgNum\":\"0\"}}");
        server.reply("userorgroupdetail", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"keyID\":\"3003\","
                + "\"nickName\":\"钓鱼张\",\"headImg\":\"\"}}");
        PreferenceUtils.saveValue(context, PrefKeys.rongToken, "1001|token");
        RongCloudManager.getInstance().connect(context);
        // The chat tab needs a connected IM client to list conversations, so the test waits until
        // user 1001 is signed in.
        await(() -> "1001".equals(RongIMClient.getInstance().getCurrentUserId()));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so it starts loading before the first await.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationListFragment2()).commitNow();
        View root = host.getWindow().getDecorView();
        await(() -> hasText(root, "99+"));

        RongIMClient.getInstance().receiveMessage(Message.obtain("3003", Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("在吗")), "3003");
        // The row shows the unread count in parentheses before the message text, here 1 for one
        // received message.
        await(() -> hasText(root, "(1) 在吗"));
        // The row's name is asked of the server through the registered user info provider.
        await(() -> server.lastRequest("userorgroupdetail") != null);
        // The private sender's details are asked for with markType 1.
        assertEquals("1", server.lastRequest("userorgroupdetail").fields.get("markType"));

        RongIMClient.getInstance().receiveMessage(Message.obtain("88", Conversation.ConversationType.GROUP,
                TextMessage.obtain("开钓")), "3003");
        // Mistake: an empty group id in the "left group" event removes nothing.
        EventBus.getDefault().post(new StringHolder(""));
        assertNotNull(RongIMClient.getInstance().findConversation(Conversation.ConversationType.GROUP, "88"));
        EventBus.getDefault().post(new StringHolder("88"));
        // Runs the queued main looper work that removes the conversation and updates the list.
        idle();
        assertNull(RongIMClient.getInstance().findConversation(Conversation.ConversationType.GROUP, "88"));
        assertFalse(hasText(root, "开钓"));
        RongCloudManager.getInstance().logout2();
    }

    @Test
    public void chatTabIndexReplyAfterTheAppIsLeftIsDropped() throws Exception {
        server.reply("mgsdetail", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"commentNum\":\"3\","
                + "\"userList\":[{\"userID\":\"3003\",\"nickName\":\"钓鱼张\",\"headImg\":\"\"}]}}");
        // setup() creates, starts and resumes the main screen; idle() then runs its queued
        // start-up work.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        ArrayList<View> chatTab = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(chatTab,
                context.getResources().getStringArray(R.array.main_bottom_array)[3], View.FIND_VIEWS_WITH_TEXT);
        chatTab.get(0).performClick();
        // The tab is built without running the main looper, so the index replies wait there
        // until the user has left the app.
        main.getSupportFragmentManager().executePendingTransactions();
        // Waits up to 500 × 10 ms = 5 s for the index request to be made and answered.
        for (int i = 0; i < 500 && (server.lastRequest("mgsdetail") == null || server.inFlight() > 0); i++) {
            Thread.sleep(10);
        }
        assertNotNull(server.lastRequest("mgsdetail"));
        // The screen is destroyed before the queued replies run, so they reach a fragment whose
        // screen is gone.
        controller.pause().stop().destroy();
        // Fifty idle passes 10 ms apart give every delivered reply time to run on the main looper.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(10);
        }
        // The network layer reports a reply handler that throws as a failed parse.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HHSoftNetworkUtils")) {
            // Any network log naming the chat index fragment means its reply handler threw after
            // the screen was gone.
            assertFalse(item.msg, item.msg.contains("ChatIndexFragment"));
        }
    }

    /**
     * Depth-first search for the first view of the type. Unlike the other chat test's helper, it
     * does not skip hidden views.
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

    private static boolean hasText(View root, String text) {
        // Lays the root out at 1080×1920 so list rows are created and sized before the text
        // search.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return findShownText(root, text) != null;
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as handlers posted by EventBus
        // subscribers or server replies.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
