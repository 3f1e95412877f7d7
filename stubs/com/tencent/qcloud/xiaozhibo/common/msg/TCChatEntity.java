// Stand-in for the Tencent Xiaozhibo demo module (common.msg.TCChatEntity): one line of a room's chat.
package com.tencent.qcloud.xiaozhibo.common.msg;

import java.io.Serializable;

public class TCChatEntity implements Serializable {
    private String senderName;
    private String content;
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
