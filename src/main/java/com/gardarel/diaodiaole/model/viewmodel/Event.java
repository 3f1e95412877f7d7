/*
 * Container for event types posted on EventBus. SMSEvent carries the content of one received text
 * message.
 */
package com.gardarel.diaodiaole.model.viewmodel;

/**
 * EventBus 事件
 */
public class Event {

    /**
     * 短信验证码，由 SMSReceiver 发出
     */
    public static class SMSEvent {
        private String content;

        public SMSEvent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
