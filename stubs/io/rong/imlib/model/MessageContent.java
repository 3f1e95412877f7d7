// Stand-in for RongCloud IMLib (io.rong.imlib.model.MessageContent): base of message payloads.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    public abstract byte[] encode();
}
