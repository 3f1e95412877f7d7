/*
 * Tests group renaming, join request approval, sending a group red packet and claiming one, all
 * against a local stub server started for each test. setUp points app.baseUrl at the stub and
 * stores user id 1001. Each test queues endpoint replies before the action that needs them and
 * waits on visible text, a toast or a started activity. It then checks the fields sent and the
 * screen's outcome. The claim test drives the red packet bubble provider directly in a bare host
 * activity, and follows the record link into the record screen.
 */
package chat;

import static testsupport.Views.findShownText;
import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupNoticeActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatGroupSetActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatRedPackageReceiveRecordActivity;
import com.gardarel.diaodiaole2.activity.chat.ChatSendGroupRedPackageActivity;
import com.gardarel.diaodiaole2.activity.user.UserCenterBetRecordPayActivity;
import com.zenvirix.modules.rong.message.RedPackageMessage;
import com.zenvirix.modules.rong.provider.RedPackageMessageProvider;

import androidx.fragment.app.FragmentActivity;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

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

/** More chat jobs: group settings, join requests, the group red packet, and claiming a red packet. */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // The stored id reaches the server as userID and comes back as publishUserID in the red
        // packet result.
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void groupOwnerRenamesTheGroupInSettings() throws Exception {
        // The group info reply gives the caller memberType 1 and a single member, and the wait
        // below is for its groupName.
        server.reply("msggroupinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"groupID\":\"88\",\"groupName\":\"钓友会\","
                + "\"groupSN\":\"G088\",\"groupType\":\"2\",\"memberType\":\"1\",\"isCharge\":\"0\",\"hostMemberCount\":\"0\","
                + "\"memberList\":[{\"userID\":\"1001\",\"memberID\":\"5\",\"nickName\":\"我\"}]}}");
        ChatGroupSetActivity set = Robolectric.buildActivity(ChatGroupSetActivity.class,
                new Intent(context, ChatGroupSetActivity.class).putExtra("groupID", "88")).setup().get();
        await(() -> hasText(set.getWindow().getDecorView(), "钓友会"));
        assertEquals("88", server.lastRequest("msggroupinfo").fields.get("groupID"));

        // Tapping the name row opens a dialog whose edit field has id tv_dialog_msg.
        set.findViewById(R.id.ll_set_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.tv_dialog_msg);
        // Mistake: an empty name is refused before anything is sent.
        name.setText("");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(context.getString(R.string.chat_group_name_input), ShadowToast.getTextOfLatestToast());
        // Blank input is rejected before any request, so editmsggroup was never called.
        assertNull(server.lastRequest("editmsggroup"));

        // The reply is queued before the valid name is confirmed, so the request sent by the next
        // tap has its answer.
        server.reply("editmsggroup", "{\"code\":100,\"msg\":\"已修改\"}");
        name.setText("夜钓群");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        await(() -> "已修改".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        StubServer.Request sent = server.lastRequest("editmsggroup");
        // The rename goes out as markType "2", with the new name in content.
        assertEquals("2", sent.fields.get("markType"));
        assertEquals("夜钓群", sent.fields.get("content"));
        // Once the reply succeeds, the settings screen's name label shows the typed name.
        assertEquals("夜钓群", ((TextView) set.findViewById(R.id.tv_set_name)).getText().toString());
    }

    @Test
    public void ownerAgreesToAJoinRequest() throws Exception {
        // addGroupNum "1" is the count that fills the apply-join tab label checked below.
        server.reply("groupnewsnotreadnbum", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"addGroupNum\":\"1\",\"userAddGroupNum\":\"0\"}}");
        server.reply("groupnewslist", "{\"code\":100,\"msg\":\"ok\",\"result\":[{\"groupID\":\"88\",\"memberID\":\"9\","
                + "\"userID\":\"3003\",\"nickName\":\"钓鱼张\",\"groupName\":\"钓友会\",\"auditState\":\"1\"}]}");
        ChatGroupNoticeActivity notice = Robolectric.buildActivity(ChatGroupNoticeActivity.class).setup().get();
        View root = notice.getWindow().getDecorView();
        await(() -> hasText(root, "钓鱼张"));
        assertTrue(hasText(root, context.getString(R.string.chat_group_notice_apply_join, "1")));
        // Tab 0 asks for the requests to my groups ("1"), tab 1 for my own applications ("2").
        assertTrue(requestsForJoins() > 0);

        // Mistake: the server turns the answer down; its message shows and the list is not asked again.
        server.reply("editmsggroupmemberauditstate", "{\"code\":103,\"msg\":\"已处理\"}");
        // Taking the count before the tap lets the next assertions show that a refused answer
        // leaves it unchanged.
        int asked = requestsForJoins();
        find(root, R.id.tv_item_chat_group_notice_apply_join_agree).performClick();
        await(() -> "已处理".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(asked, requestsForJoins());

        server.reply("editmsggroupmemberauditstate", "{\"code\":100,\"msg\":\"已同意\"}");
        find(root, R.id.tv_item_chat_group_notice_apply_join_agree).performClick();
        // A successful answer makes the screen ask for the request list again, which raises the
        // count past asked.
        await(() -> requestsForJoins() > asked);
        StubServer.Request sent = server.lastRequest("editmsggroupmemberauditstate");
        assertEquals("88", sent.fields.get("groupID"));
        assertEquals("9", sent.fields.get("memberID"));
        // The agree action sends the request's groupID and memberID with markType "1".
        assertEquals("1", sent.fields.get("markType"));
    }

    @Test
    public void groupRedPacketNeedsACountAndIsHandedBackOncePaid() throws Exception {
        ChatSendGroupRedPackageActivity send = Robolectric.buildActivity(ChatSendGroupRedPackageActivity.class,
                new Intent(context, ChatSendGroupRedPackageActivity.class).putExtra("groupID", "88")).setup().get();
        ((EditText) send.findViewById(R.id.et_group_red_package_money)).setText("5");
        // An amount with no packet count only shows the prompt to enter a count.
        send.findViewById(R.id.tv_group_red_package_send).performClick();
        assertEquals(context.getString(R.string.chat_group_red_package_choose_input_num), ShadowToast.getTextOfLatestToast());
        // Mistake: 10 packets cannot share 0.05.
        ((EditText) send.findViewById(R.id.et_group_red_package_money)).setText("0.05");
        ((EditText) send.findViewById(R.id.et_group_red_package_num)).setText("10");
        send.findViewById(R.id.tv_group_red_package_send).performClick();
        // 0.05 split 10 ways is 0.005 per packet, which brings up the money-versus-number prompt,
        // and nothing reaches the server.
        assertEquals(context.getString(R.string.money_greater_than_number), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("addredpacketrecordinfo"));

        server.reply("addredpacketrecordinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"redPacketID\":\"78\","
                + "\"redOrderSN\":\"R2\",\"totalAmount\":\"5\"}}");
        ((EditText) send.findViewById(R.id.et_group_red_package_money)).setText("5");
        send.findViewById(R.id.tv_group_red_package_send).performClick();
        // The screen opens the pay activity for a result once the create reply arrives, so the
        // test waits for that start.
        await(() -> shadowOf(send).peekNextStartedActivityForResult() != null);
        StubServer.Request sent = server.lastRequest("addredpacketrecordinfo");
        assertEquals("88", sent.fields.get("groupID"));
        assertEquals("10", sent.fields.get("redCount"));
        assertEquals("2", sent.fields.get("sourceType"));
        Intent toPay = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(UserCenterBetRecordPayActivity.class.getName(), toPay.getComponent().getClassName());
        // The pay screen is opened with payMark "6".
        assertEquals("6", toPay.getStringExtra("payMark"));

        // Feeding RESULT_OK back finishes the screen. It hands back redPacketID "78" from the
        // create reply as redPacketRecordID, and the stored user as publishUserID.
        shadowOf(send).receiveResult(toPay, Activity.RESULT_OK, new Intent());
        assertTrue(send.isFinishing());
        Intent back = shadowOf(send).getResultIntent();
        assertEquals("78", back.getStringExtra("redPacketRecordID"));
        assertEquals("1001", back.getStringExtra("publishUserID"));
    }

    @Test
    public void groupRedPacketIsClaimedAndItsRecordShown() throws Exception {
        // A bare FragmentActivity with a FrameLayout is the host, so the provider's bubble can be
        // tested without a conversation screen.
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout list = new FrameLayout(chat);
        chat.setContentView(list);
        RedPackageMessageProvider provider = new RedPackageMessageProvider();
        RedPackageMessage packet = RedPackageMessage.obtain("2002", "78", "恭喜发财");
        Message message = Message.obtain("88", Conversation.ConversationType.GROUP, packet);
        // The message is marked as received, since the packet was sent by 2002 and not by the
        // caller.
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        UIMessage row = new UIMessage(message);
        View bubble = provider.newView(chat, list);
        list.addView(bubble);
        // The bubble is created, attached and bound at position 0 before any click, as a list row
        // would be.
        provider.bindView(bubble, 0, packet, row);

        // Mistake: the server does not know the packet; its message shows and no popup opens.
        server.reply("getredstate", "{\"code\":103,\"msg\":\"红包不存在\"}");
        provider.onItemClick(bubble, 0, packet, row);
        await(() -> "红包不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A refused state lookup opens no popup at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        server.reply("getredstate", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"redReceiveState\":\"0\","
                + "\"userID\":\"2002\",\"nickName\":\"老王\",\"redMsg\":\"恭喜发财\"}}");
        // Both replies are queued before the click: the state lookup answers it, and the claim
        // answers the later open tap.
        server.reply("addredreceiverecord", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"receiveAmount\":\"1.50\"}}");
        provider.onItemClick(bubble, 0, packet, row);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View card = popup.getContentView();
        // With redReceiveState "0", the popup card shows the sender's name from the state reply.
        assertTrue(hasText(card, context.getString(R.string.red_package_send_name, "老王")));
        card.findViewById(R.id.iv_receive_open).performClick();
        // The open tap sends the claim, and the card then shows receiveAmount behind the rmb
        // symbol.
        await(() -> hasText(card, context.getString(R.string.rmb) + "1.50"));
        assertEquals("78", server.lastRequest("addredreceiverecord").fields.get("redPacketRecordID"));
        assertEquals("1001", server.lastRequest("addredreceiverecord").fields.get("userID"));

        card.findViewById(R.id.tv_record_record).performClick();
        // The record link starts the record activity from the host, and its intent is reused below
        // to build that activity.
        Intent toRecord = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatRedPackageReceiveRecordActivity.class.getName(), toRecord.getComponent().getClassName());
        // The record reply is queued before the record screen is built, so its first load has an
        // answer.
        server.reply("redpacketrecordinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"nickName\":\"老王\","
                + "\"redMessage\":\"恭喜发财\",\"sourceType\":\"2\",\"receiveAmount\":\"1.50\",\"useTime\":\"30\","
                + "\"totalAmount\":\"5\",\"returnAmount\":\"0\",\"redCount\":\"10\",\"leftRedCount\":\"9\",\"redState\":\"1\","
                + "\"isOut\":\"0\",\"giveRedUserID\":\"2002\",\"recordList\":[{\"nickName\":\"钓鱼张\","
                + "\"receiveAmount\":\"1.50\",\"receiveTime\":\"12:00\"}]}}");
        ChatRedPackageReceiveRecordActivity record = Robolectric.buildActivity(ChatRedPackageReceiveRecordActivity.class,
                toRecord).setup().get();
        View page = record.getWindow().getDecorView();
        await(() -> hasText(page, "钓鱼张"));
        assertTrue(hasText(page, "1.50" + context.getString(R.string.yuan)));
        // The expected text is formatted from the reply: 1 and 10 line up with redCount 10 less
        // leftRedCount 9, and 5.00 with totalAmount "5".
        assertTrue(hasText(page, context.getString(R.string.format_red_package_overdue, "1", "10", "5.00", "5")));
        assertEquals("78", server.lastRequest("redpacketrecordinfo").fields.get("redPacketRecordID"));
    }

    private int requestsForJoins() {
        // Counts all recorded groupnewslist requests whose type field is "1", which are the
        // requests to the caller's groups.
        return (int) server.requests().stream()
                .filter(r -> "groupnewslist".equals(r.endpoint) && "1".equals(r.fields.get("type"))).count();
    }

    /**
     * Depth-first search for the first view with this id that is also shown, so views in hidden
     * parts of the screen are skipped.
     */
    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lays out at an exact 1080x1920 each call so rows and popup content are measured before
     * searching for shown text.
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
