/*
 * Robolectric tests cover two merchant forms against a StubServer: editing a club join application
 * and sending a notice to chosen club members. Setup starts the server in a temporary folder,
 * publishes its URL through the app.baseUrl property and saves user id "1001" in the session.
 * Teardown stops the server and clears the property. Each test first submits input made only of
 * spaces and checks that the form shows a toast and sends nothing. It then submits padded text and
 * checks that the trimmed value reaches the server.
 */
package com.gardarel.diaodiaole.mall;

import static testsupport.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.merchant.MerchantJoinClubActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantSendClubMassageActivity;
import com.gardarel.diaodiaole.utils.UserSession;

import app.config.PrefKeys;

import java.util.ArrayList;
import java.util.Arrays;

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

/** Merchant side: edit a club join application; send a notice to chosen club members. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJoinJobsTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // The server has to be started before its base URL is published for the app to read.
        server = StubServer.start(data.getRoot());
        System.setProperty("app.baseUrl", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // The edit request later has to carry this saved user id as user_id "1001".
        UserSession.saveEntry(context, PrefKeys.userId, "1001");
    }

    @After
    public void stopServer() {
        // Clearing the property after stopping keeps later tests from reaching this server's
        // address.
        server.stop();
        System.clearProperty("app.baseUrl");
    }

    @Test
    public void clubJoinEditRefusesEmptyNameThenSends() throws Exception {
        // The details reply supplies the name, logo and one image set that the edit form must send
        // back when resubmitting.
        server.reply("userjoindetails", "{\"code\":100,\"msg\":\"ok\",\"result\":{\"joinID\":\"j3\",\"joinName\":\"Old Club\","
                + "\"joinType\":\"2\",\"auditState\":\"2\",\"logoImg\":\"http://img/logo.png\",\"addressName\":\"Wuhan\","
                + "\"addressDetail\":\"Lake Road 1\",\"longitude\":\"114.3\",\"latitude\":\"30.5\",\"contactsName\":\"Wang\","
                + "\"contactsTel\":\"13800000000\",\"clubDesc\":\"We fish\",\"noPassReason\":\"\",\"userJoinImgList\":"
                + "[{\"thumbImg\":\"http://img/t1.png\",\"bigImg\":\"http://img/b1.png\",\"sourceImg\":\"http://img/s1.png\"}]}}");
        server.reply("edituserjoininfo", "{\"code\":100,\"msg\":\"saved\"}");
        // As UserSystemMessage opens it.
        Intent intent = new Intent(context, MerchantJoinClubActivity.class).putExtra("type", "2").putExtra("joinID", "j3");
        // Opening with type "2" and joinID "j3" makes the form load that application's details
        // before editing.
        MerchantJoinClubActivity join = Robolectric.buildActivity(MerchantJoinClubActivity.class, intent).setup().get();
        EditText name = join.findViewById(R.id.et_join_club_name);
        // Waiting until the name field holds "Old Club" means the details reply has been bound to
        // the form.
        await(() -> "Old Club".equals(name.getText().toString()));
        // The details request is keyed by the join id from the intent.
        assertEquals("j3", server.lastRequest("userjoindetails").fields.get("join_id"));

        // A name of only spaces counts as empty, so the check trims before testing.
        name.setText("   ");
        join.findViewById(R.id.tv_join_club_application).performClick();
        assertEquals(context.getString(R.string.please_input_club_name), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("edituserjoininfo"));

        // The surrounding spaces are trimmed away, so "New Club" is what gets sent.
        name.setText(" New Club ");
        join.findViewById(R.id.tv_join_club_application).performClick();
        // The form finishes after a successful save, so waiting on isFinishing means the edit
        // request is recorded.
        await(join::isFinishing);
        StubServer.Request sent = server.lastRequest("edituserjoininfo");
        assertEquals("j3", sent.fields.get("join_id"));
        assertEquals("New Club", sent.fields.get("join_name"));
        assertEquals("1001", sent.fields.get("user_id"));
        // The logo URL loaded from the details is sent back unchanged when the logo is not
        // replaced.
        assertEquals("http://img/logo.png", sent.fields.get("logo_img"));
        // The image list is sent as JSON text that holds each loaded image's big-image URL.
        assertTrue(sent.fields.get("userjoin_img_json").contains("http://img/b1.png"));
    }

    @Test
    public void clubNoticeRefusesBlankTextThenSendsToChosenMembers() throws Exception {
        // The notice screen loads nothing first, so only the send endpoint needs a reply.
        server.reply("sendclubnotice", "{\"code\":100,\"msg\":\"sent\"}");
        // As ClubMemberFragment opens it.
        Intent intent = new Intent(context, MerchantSendClubMassageActivity.class)
                .putStringArrayListExtra("IDList", new ArrayList<>(Arrays.asList("7", "9")))
                .putExtra("joinID", "c5");
        // The member ids come in the "IDList" string list and the club id in "joinID", as the
        // member list passes them.
        MerchantSendClubMassageActivity send = Robolectric.buildActivity(MerchantSendClubMassageActivity.class, intent)
                .setup().get();
        EditText text = send.findViewById(R.id.et_send_massage);
        // Two spaces are treated as blank text.
        text.setText("  ");
        send.findViewById(R.id.tv_send_massage).performClick();
        assertEquals(context.getString(R.string.please_input_massage_content), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("sendclubnotice"));
        // A refused send leaves the screen open.
        assertFalse(send.isFinishing());

        // The padded text is trimmed to "Meet at 6" before sending.
        text.setText(" Meet at 6 ");
        send.findViewById(R.id.tv_send_massage).performClick();
        await(send::isFinishing);
        StubServer.Request sent = server.lastRequest("sendclubnotice");
        // The chosen ids ["7", "9"] are joined with commas into "7,9".
        assertEquals("7,9", sent.fields.get("user_id_str"));
        assertEquals("Meet at 6", sent.fields.get("notice_content"));
        assertEquals("c5", sent.fields.get("club_id"));
        // When an explicit id list is given, is_all is sent as "0".
        assertEquals("0", sent.fields.get("is_all"));
        // The server's msg "sent" is what the screen shows as its toast.
        assertEquals("sent", ShadowToast.getTextOfLatestToast());
    }
}
