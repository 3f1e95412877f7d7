/*
 * Robolectric tests for the way from the live index list into an audience room, against a
 * StubServer whose homepage endpoint answers every request with the one live in LIVES.
 * openLiveList builds LiveIndexActivity, waits for the first tab's list to fill, and checks that
 * homepage was asked for types 0, 1 and 2 before it returns the list. The guest test saves no user
 * id and expects the tap to go to login. The room test saves user 1001, builds the room from the
 * intent the tap started, checks the room-entry request, then sends chat through the input dialog.
 * texts and find search the view tree depth-first.
 */
package com.gardarel.diaodiaole.live;

import static com.gardarel.diaodiaole.live.LiveApplyAndClassTest.await;
import static com.gardarel.diaodiaole.live.LiveApplyAndClassTest.findList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.live.LiveIndexActivity;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatEntity;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;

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

import app.base.utils.PreferenceUtils;
import app.config.PrefKeys;
import stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Live list to audience room: the list comes from the stand-in server, the room opens, a chat line shows. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * One live, record 301 by host 2001, returned for every homepage request whatever its type.
     */
    private static final String LIVES = "{\"code\":100,\"msg\":\"ok\",\"result\":["
            + "{\"liveRecordID\":\"301\",\"userID\":\"2001\",\"nickName\":\"老张钓鱼\",\"liveName\":\"水库夜钓直播\","
            + "\"liveUrl\":\"rtmp://live.example/live/room301\",\"roomNum\":\"room301\",\"praiseNum\":\"12\",\"lookingCount\":\"3\"}]}";
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // Registered in setup because openLiveList depends on it in every test.
        server.reply("homepage", LIVES);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    private ListView openLiveList() throws Exception {
        LiveIndexActivity index = Robolectric.buildActivity(LiveIndexActivity.class).setup().get();
        // All three tabs ("0" all, "1" fishing, "2" nearby) are created and load up front; tab 0 is shown.
        ViewPager pager = index.findViewById(R.id.vp_index_match);
        assertEquals(0, pager.getCurrentItem());
        Fragment all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The list fills after the homepage reply arrives, so the test polls until the first tab's
        // list has a view and at least one row.
        await(() -> findList(all.getView()) != null && findList(all.getView()).getCount() > 0);
        ListView list = findList(all.getView());
        List<String> types = new ArrayList<>();
        // Collects the type field of each homepage request. containsAll passes whatever their
        // order or repeats, and the list is printed as the failure message.
        for (StubServer.Request request : server.requests()) {
            if ("homepage".equals(request.endpoint)) {
                types.add(request.fields.get("type"));
            }
        }
        assertTrue(types.toString(), types.containsAll(Arrays.asList("0", "1", "2")));
        assertTrue(texts(list).contains("水库夜钓直播"));
        return list;
    }

    @Test
    public void guestTapGoesToLogin() throws Exception {
        ListView list = openLiveList();
        // The first data row sits after any header views, so its position is the header count.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void roomOpensAndSentMessageShowsInIt() throws Exception {
        PreferenceUtils.saveValue(context, PrefKeys.userId, "1001");
        PreferenceUtils.saveValue(context, PrefKeys.nickName, "钓友");
        ListView list = openLiveList();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TCLiveAudiencePlayActivity.class.getName(), play.getComponent().getClassName());
        // A tap from the list starts the room with mark 0, where the other room tests use -1 with
        // a record under "model".
        assertEquals(0, play.getIntExtra("mark", -1));

        // Building the room from the started intent gives it exactly the extras the list put in.
        TCLiveAudiencePlayActivity room = Robolectric.buildActivity(TCLiveAudiencePlayActivity.class, play).setup().get();
        await(() -> server.lastRequest("inoroutliveroom") != null);
        StubServer.Request entered = server.lastRequest("inoroutliveroom");
        assertEquals("301", entered.fields.get("live_record_id"));
        // Entering the room sends record 301 with oper_type "1".
        assertEquals("1", entered.fields.get("oper_type"));

        ListView chat = room.findViewById(R.id.im_msg_listview);
        room.findViewById(R.id.tv_live_message_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertNotNull(input);
        View content = input.getWindow().getDecorView();
        // An empty message is not sent and adds no line.
        find(content, Button.class).performClick();
        // Idling the main looper runs any posted work before the check that no chat line was
        // added.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, chat.getAdapter().getCount());

        find(content, EditText.class).setText("今晚上鱼了吗");
        find(content, Button.class).performClick();
        await(() -> chat.getAdapter().getCount() > 0);
        // The sent message is the last item in the chat adapter, read as a TCChatEntity.
        TCChatEntity line = (TCChatEntity) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1);
        assertEquals("今晚上鱼了吗", line.getContent());
    }

    /**
     * Joins, depth-first, the text of every TextView under the view, each followed by a newline.
     * Buttons and EditTexts are TextViews, so their text is included too.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Returns the first view of the given type in pre-order, the view itself first, or null when
     * the subtree has none.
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
