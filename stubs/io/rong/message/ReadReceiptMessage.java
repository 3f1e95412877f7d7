// Stand-in for RongCloud IMLib (io.rong.message.ReadReceiptMessage): "read up to this send time".
package io.rong.message;

import android.os.Parcel;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ReadNtf", flag = 0)
public class ReadReceiptMessage extends MessageContent {
    private final long lastMessageSendTime;

    public ReadReceiptMessage(long lastMessageSendTime) {
        this.lastMessageSendTime = lastMessageSendTime;
    }

    public long getLastMessageSendTime() {
        return lastMessageSendTime;
    }

    @Override
    public byte[] encode() {
        // Only the send time goes into the JSON; the real ReadReceiptMessage also carries fields
        // such as the message UId.
        return ("{\"lastMessageSendTime\":" + lastMessageSendTime + "}").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lastMessageSendTime);
    }
}
