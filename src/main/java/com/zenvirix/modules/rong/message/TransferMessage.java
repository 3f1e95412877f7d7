/*
 * Carries a transfer chat message that holds an amount and a receive status, both as strings.
 * obtain builds one with status "0", which the field comment marks as not yet received. encode
 * writes the two fields as UTF-8 JSON that the byte-array constructor parses back, while
 * writeToParcel and the Parcel constructor copy them in a fixed order for CREATOR.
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
 * 添加转账类型-消息体
 */
@MessageTag(value = "ST:TransferMsg", flag = 3)
public class TransferMessage extends MessageContent {
	private static final String TAG="TransferMsg";
    private String receiveStatus;//领取状态，0：未领取
    private String money;//金额

    public String getReceiveStatus() {
        return receiveStatus;
    }

    public String getMoney() {
        return money;
    }

    public void setReceiveStatus(String receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public static TransferMessage obtain(String money) {
        TransferMessage pokeMessage = new TransferMessage();
        pokeMessage.money = money;
        pokeMessage.receiveStatus = "0";
        return pokeMessage;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips a null field, and decoding turns a missing key into an empty string
            // through optString.
            jsonObj.putOpt("receiveStatus", receiveStatus);
            jsonObj.putOpt("money", money);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.error(TAG,"PokeMessage encode error:"+e.toString());
            // Callers get null instead of bytes when a JSON error occurs.
            return null;
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }
    public static final Creator<TransferMessage> CREATOR = new Creator<TransferMessage>() {
        @Override
        public TransferMessage createFromParcel(Parcel source) {
            return new TransferMessage(source);
        }

        @Override
        public TransferMessage[] newArray(int size) {
            return new TransferMessage[size];
        }
    };

    public TransferMessage(byte[] data) {
        String jsonStr;
        // If data is null or not valid JSON, the error is only logged and both fields stay null.
        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
            JSONObject jsonObj = new JSONObject(jsonStr);
            receiveStatus = jsonObj.optString("receiveStatus");
            money = jsonObj.optString("money");
        } catch (Exception e) {
            LogUtils.error(TAG,"PokeMessage parse error:"+e.toString());
        }
    }

    public TransferMessage(Parcel in) {
    	// Must match the order in writeToParcel: receive status first, then amount.
    	receiveStatus = ParcelUtils.readFromParcel(in);
    	money = ParcelUtils.readFromParcel(in);
    }

    public TransferMessage() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        ParcelUtils.writeToParcel(parcel, receiveStatus);
        ParcelUtils.writeToParcel(parcel, money);
    }

}
