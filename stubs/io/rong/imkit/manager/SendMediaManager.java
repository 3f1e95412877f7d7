// Stand-in for RongCloud IMKit (io.rong.imkit.manager.SendMediaManager): sends each picked file as a message
// (SightMessage) into the in-memory conversation.
package io.rong.imkit.manager;

import android.net.Uri;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;

public class SendMediaManager {
    private static final SendMediaManager INSTANCE = new SendMediaManager();

    public static SendMediaManager getInstance() {
        return INSTANCE;
    }

    public void sendMedia(Conversation.ConversationType type, String targetId, List<Uri> uris, boolean isFull,
                     boolean isDestruct, long destructTime) {
        for (Uri uri : uris) {
            RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, SightMessage.obtain(uri.toString())), null);
        }
    }
}
