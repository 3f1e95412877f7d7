// Stand-in for RongCloud IMKit (io.rong.imkit.manager.SendImageManager): sends each picked file as a message
// (ImageMessage) into the in-memory conversation.
package io.rong.imkit.manager;

import android.net.Uri;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class SendImageManager {
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> uris, boolean isFull,
                     boolean isDestruct, long destructTime) {
        for (Uri uri : uris) {
            RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, ImageMessage.obtain(uri.toString())), null);
        }
    }
}
