/*
 * Runs the anchor camera activity under Robolectric against a StubServer that answers the
 * push-URL, record-registration and record-closing endpoints. It then checks three things: what
 * the activity sent, whether the shared live room is pushing, and how the chat list reacts to
 * messages typed into the input dialog. A new server is started for each test, and its base URL is
 * published in the app.baseUrl system property. Because server replies arrive asynchronously, the
 * test waits with the shared await helper, which polls while draining the main looper.
 */
package com.gardarel.diaodiaole.live;

import static com.gardarel.diaodiaole.live.LiveApplyAndClassTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.gardarel.diaodiaole.R;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatEntity;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAnchorCameraActivity;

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

import java.io.File;
import java.nio.file.Files;

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import stubserver.StubServer;

/** Anchor room: opened as AnchorPrepareFragment opens it, it gets a push URL, pushes, registers the record and chats. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorRoomTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // The server keeps its files in a fresh "server" subfolder of the temporary folder, which
        // JUnit deletes once the test ends.
        server = StubServer.start(data.newFolder("server"));
        // Set before any activity is built, so that every request the assertions read through
        // lastRequest arrives at this server.
        System.setProperty("app.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps a later test in the same JVM from picking up the URL of a
        // server that has stopped.
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void anchorRoomPushesAndShowsSentMessage() throws Exception {
        // Every reply is registered before setup(), because the activity may send its requests
        // while it is being created.
        server.reply("pushurl", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"pushUrl\":\"rtmp://push.example/live/room88\"}}");
        server.reply("addliverecordinfo", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"liveRecordId\":\"88\",\"pkUrl\":\"\"}}");
        server.reply("closeliverecordinfo", "{\"code\":100,\"msg\":\"ok\"}");
        // The permissions are granted up front, so the activity starts with camera, audio and
        // storage access already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceUtils.saveValue(RuntimeEnvironment.getApplication(), PrefKeys.userId, "1001");
        // The cover only has to exist as a file; its path is passed as the cover_pic extra, and
        // three bytes are enough.
        File cover = data.newFile("cover.jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCLiveAnchorCameraActivity.class);
        intent.putExtra("user_id", "1001");
        intent.putExtra("user_nick", "老张");
        intent.putExtra("user_headpic", "");
        intent.putExtra("user_account_id", "A1001");
        intent.putExtra("user_location", "杭州");
        intent.putExtra("lat", "30.2");
        intent.putExtra("lng", "120.1");
        intent.putExtra("room_title", "水库夜钓");
        intent.putExtra("cover_pic", cover.getPath());
        intent.putExtra("live_class_id", "3");
        intent.putExtra("live_is_connect", "0");
        intent.putExtra("goods_id", "0");
        // setup() takes the activity through create, start and resume in one call.
        ActivityController<TCLiveAnchorCameraActivity> controller =
                Robolectric.buildActivity(TCLiveAnchorCameraActivity.class, intent).setup();
        TCLiveAnchorCameraActivity room = controller.get();

        // liveRecordId becomes "88" only once the addliverecordinfo reply has been handled. The
        // field is private, so it is read by reflection. If await times out it returns quietly,
        // and the assertions below report the failure.
        await(() -> "88".equals(org.robolectric.util.ReflectionHelpers.getField(room, "liveRecordId")));
        assertEquals("1001", server.lastRequest("pushurl").fields.get("user_id"));
        StubServer.Request record = server.lastRequest("addliverecordinfo");
        // The push URL from the first reply comes back as live_url in the registration request,
        // which shows that the two calls run in that order.
        assertEquals("rtmp://push.example/live/room88", record.fields.get("live_url"));
        assertEquals("水库夜钓", record.fields.get("live_name"));
        assertTrue(MLVBLiveRoom.sharedInstance(room).isPushing());

        ListView chat = room.findViewById(R.id.im_msg_listview);
        // Over 160 UTF-8 bytes (54 CJK characters) is refused and adds no line.
        send(room, new String(new char[54]).replace('\0', '鱼'));
        assertEquals(0, chat.getAdapter().getCount());
        // Six characters of three bytes each make 18 bytes, well under the limit, so this message
        // is accepted.
        send(room, "今晚上鱼了吗");
        assertEquals(1, chat.getAdapter().getCount());
        assertEquals("今晚上鱼了吗", ((TCChatEntity) chat.getAdapter().getItem(0)).getContent());

        // Leaving closes the record on the server and stops pushing.
        controller.pause().stop().destroy();
        // Closing runs asynchronously after destroy, so the test waits until the request reaches
        // the server.
        await(() -> server.lastRequest("closeliverecordinfo") != null);
        // The record id returned by addliverecordinfo is sent back here as live_record_id.
        assertEquals("88", server.lastRequest("closeliverecordinfo").fields.get("live_record_id"));
        assertFalse(MLVBLiveRoom.sharedInstance(room).isPushing());
    }

    /**
     * Opens the message dialog, types into the first EditText in its window and clicks the first
     * Button, so this relies on the send button being the dialog's first Button. Idling the main
     * looper afterwards runs any work the send posted, before the caller counts rows.
     */
    private static void send(TCLiveAnchorCameraActivity room, String text) {
        room.findViewById(R.id.tv_live_message_input).performClick();
        View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(content, EditText.class).setText(text);
        find(content, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, the start view
     * included, or null when there is none.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
