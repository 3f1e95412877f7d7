// Stand-in for RongCloud IMLib (io.rong.message.SightMessage): a short video, by its local uri (sent by the stand-in kit itself).
package io.rong.message;

import android.os.Parcel;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:SightMsg", flag = 3)
public class SightMessage extends MessageContent {
    private final String uri;

    private SightMessage(String uri) {
        this.uri = uri;
    }

    public static SightMessage obtain(String uri) {
        return new SightMessage(uri);
    }

    public String getUri() {
        return uri;
    }

    @Override
    public byte[] encode() {
        // Encodes only the quoted uri string, where the real SightMessage encodes a JSON object.
        return JSONObject.quote(uri).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uri);
    }
}
