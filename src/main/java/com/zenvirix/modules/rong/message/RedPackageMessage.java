/*
 * Carries a red-package chat message with three text fields: memo, publisher user ID and
 * red-package record ID. obtain fills a new instance, and encode writes the fields as UTF-8 JSON
 * that the byte-array constructor parses back. writeToParcel and the Parcel constructor copy the
 * same fields in one fixed order, and CREATOR uses that constructor to rebuild the message.
 */
package com.zenvirix.modules.rong.message;

import android.os.Parcel;

import com.zenvirix.hhsoftsdkkit.utils.LogUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加红包类型-消息体
 */
@MessageTag(value = "DDL:RedPackageMsg", flag = 3)
public class RedPackageMessage extends MessageContent {

	private static final String TAG="RedPackageMessage";
    private String memo;//备注
    private String publishUserID;//发布人用户ID
    private String redPackageRecordID;//红包记录ID

    public String getMemo() {
        return memo;
    }

    public String getPublishUserID() {
        return publishUserID;
    }
    public String getRedPackageRecordID() {
        return redPackageRecordID;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPublishUserID(String publishUserID) {
        this.publishUserID = publishUserID;
    }
    public void setRedPackageRecordID(String redPackageRecordID) {
        this.redPackageRecordID = redPackageRecordID;
    }

    /**
     * Assigns the arguments directly with no checks, so any of them may be null.
     */
    public static RedPackageMessage obtain(String publishUserID, String redPackageRecordID, String memo) {
    	RedPackageMessage pokeMessage = new RedPackageMessage();
        pokeMessage.publishUserID = publishUserID;
        pokeMessage.redPackageRecordID = redPackageRecordID;
        pokeMessage.memo = memo;
        return pokeMessage;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips a null value, so a null field is left out of the JSON instead of being
            // written as null.
            jsonObj.putOpt("memo", memo);
            jsonObj.putOpt("publishUserID", publishUserID);
            jsonObj.putOpt("redPackageRecordID", redPackageRecordID);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.error(TAG,"PokeMessage encode error:"+e.toString());
            // On a JSON error the method logs and returns null instead of bytes.
            return null;
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static final Creator<RedPackageMessage> CREATOR = new Creator<RedPackageMessage>() {
        @Override
        public RedPackageMessage createFromParcel(Parcel source) {
            return new RedPackageMessage(source);
        }

        @Override
        public RedPackageMessage[] newArray(int size) {
            return new RedPackageMessage[size];
        }
    };

    public RedPackageMessage(byte[] data) {
        String jsonStr;
        try {
            // Null data or malformed JSON throws inside this try, and the exception is only
            // logged, so all three fields stay null.
            jsonStr = new String(data, StandardCharsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);

            // optString gives an empty string for a missing key, so a field that was null when
            // encoded comes back as "" rather than null.
            memo=jsonObj.optString("memo");
            publishUserID=jsonObj.optString("publishUserID");
            redPackageRecordID=jsonObj.optString("redPackageRecordID");
        } catch (Exception e) {
            LogUtils.error(TAG,"PokeMessage parse error:"+e.toString());
        }
    }

    public RedPackageMessage(Parcel in) {
        // Reads in the order writeToParcel writes (memo, publisher, record ID); changing one order
        // without the other mixes up the fields.
        memo =ParcelUtils.readFromParcel(in);
        publishUserID =ParcelUtils.readFromParcel(in);
        redPackageRecordID =ParcelUtils.readFromParcel(in);
    }

    public RedPackageMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        ParcelUtils.writeToParcel(parcel, memo);
        ParcelUtils.writeToParcel(parcel, publishUserID);
        ParcelUtils.writeToParcel(parcel, redPackageRecordID);
    }

}
