// Stand-in for RongCloud IMLib (io.rong.imlib.model.Message): one message in a conversation.
package io.rong.imlib.model;

public class Message {
    public enum MessageDirection {SEND, RECEIVE}

    private final String targetId;
    private final Conversation.ConversationType conversationType;
    /**
     * Target, type and content are fixed at obtain here, while the real Message also has setters
     * for them.
     */
    private final MessageContent content;
    private int messageId;
    private String senderUserId;
    private MessageDirection messageDirection = MessageDirection.SEND;
    /**
     * Only a send time is kept; the real Message also has a received time.
     */
    private long sentTime;

    private Message(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.content = content;
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        return new Message(targetId, type, content);
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
