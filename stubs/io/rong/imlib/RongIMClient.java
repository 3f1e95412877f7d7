// Stand-in for RongCloud IMLib (io.rong.imlib.RongIMClient): a small in-memory IM store instead of the
// RongCloud service. connect() takes the user id from the token (the text before the first '|', or
// the whole token); sent messages go into their conversation, which moves to the front; incoming
// messages (receiveMessage) raise its unread count; observers hear of every change on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<Runnable> observers = new ArrayList<>();
    private String currentUserId;
    private int nextMessageId = 1;
    // Object names of the message types the store accepts: the kit's own, then those registered.
    private static final java.util.Set<String> messageTypes = new java.util.HashSet<>(java.util.Arrays.asList(
            "RC:TxtMsg", "RC:ImgMsg", "RC:LBSMsg", "RC:SightMsg", "RC:ReadNtf"));

    public enum ErrorCode {UNKNOWN, RC_NET_UNAVAILABLE, PARAMETER_ERROR, NOT_CONNECTED, RC_CONN_USER_OR_PASSWD_ERROR}

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface ReadReceiptListener {
        void onReadReceiptReceived(Message message);

        void onMessageReceiptRequest(Conversation.ConversationType type, String targetId, String messageUId);

        void onMessageReceiptResponse(Conversation.ConversationType type, String targetId, String messageUId, java.util.HashMap<String, Long> respondUserIdList);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Lets the store carry a custom message type (named by its @MessageTag). */
    public static void registerMessageType(Class<? extends io.rong.imlib.model.MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag != null) {
            messageTypes.add(tag.value());
        }
    }

    private static boolean isRegistered(io.rong.imlib.model.MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag != null && messageTypes.contains(tag.value());
    }

    public void connect(String token, ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            mainHandler.post(callback::onTokenIncorrect);
            return;
        }
        int bar = token.indexOf('|');
        currentUserId = bar > 0 ? token.substring(0, bar) : token;
        String userId = currentUserId;
        mainHandler.post(() -> callback.onSuccess(userId));
    }

    /** Ends the session; the stored conversations are dropped like a fresh install's. */
    public void logout() {
        currentUserId = null;
        conversations.clear();
        notifyObservers();
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    public Conversation findConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(key(type, targetId));
    }

    private Conversation obtainConversation(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.remove(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
        }
        // Re-inserting moves the conversation to the end: the newest activity is listed first.
        conversations.put(key(type, targetId), conversation);
        return conversation;
    }

    /** Stores a message sent by the current user; fails when not connected. */
    public void sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        if (currentUserId == null) {
            if (callback != null) {
                mainHandler.post(() -> callback.onError(message, ErrorCode.NOT_CONNECTED));
            }
            return;
        }
        if (!isRegistered(message.getContent())) {
            // A message type nobody registered is refused, as the SDK does.
            if (callback != null) {
                mainHandler.post(() -> callback.onError(message, ErrorCode.PARAMETER_ERROR));
            }
            return;
        }
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        store(message);
        if (callback != null) {
            callback.onAttached(message);
            mainHandler.post(() -> callback.onSuccess(message));
        }
    }

    /** Stores a message that arrived from another user; it counts as unread. */
    public void receiveMessage(Message message, String senderUserId) {
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        Conversation conversation = store(message);
        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        notifyObservers();
    }

    private Conversation store(Message message) {
        message.setMessageId(nextMessageId++);
        message.setSentTime(System.currentTimeMillis());
        Conversation conversation = obtainConversation(message.getConversationType(), message.getTargetId());
        conversation.messages.add(message);
        notifyObservers();
        return conversation;
    }

    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(conversations.values());
        java.util.Collections.reverse(list);
        List<Conversation> sorted = new ArrayList<>();
        for (Conversation c : list) {
            if (c.isTop()) {
                sorted.add(c);
            }
        }
        for (Conversation c : list) {
            if (!c.isTop()) {
                sorted.add(c);
            }
        }
        return sorted;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int total = 0;
        for (Conversation c : conversations.values()) {
            total += c.getUnreadMessageCount();
        }
        int count = total;
        mainHandler.post(() -> callback.onSuccess(count));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = findConversation(type, targetId);
        if (conversation != null && conversation.getUnreadMessageCount() > 0) {
            conversation.setUnreadMessageCount(0);
            notifyObservers();
        }
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean removed = conversations.remove(key(type, targetId)) != null;
        if (removed) {
            notifyObservers();
        }
        return removed;
    }

    public boolean setConversationToTop(Conversation.ConversationType type, String targetId, boolean top) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key(type, targetId), conversation);
        }
        conversation.setTop(top);
        notifyObservers();
        return true;
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key(type, targetId), conversation);
        }
        conversation.setNotificationStatus(status);
        notifyObservers();
    }

    /** A read receipt tells the other side how far this user has read: here, marks the conversation read. */
    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp,
                                       IRongCallback.ISendMessageCallback callback) {
        clearMessagesUnreadStatus(type, targetId);
    }

    /** Typing status goes only to the other side's screen, which the in-memory store has not got. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void notifyObservers() {
        for (Runnable observer : new ArrayList<>(observers)) {
            mainHandler.post(observer);
        }
    }
}
