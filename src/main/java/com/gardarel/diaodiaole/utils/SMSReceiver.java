/*
 * Listens for incoming SMS broadcasts, joins the bodies of all message parts, and when the text
 * starts with the fixed bracketed prefix posts each six-digit verification code it finds on the
 * default EventBus.
 */
package com.gardarel.diaodiaole.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.gardarel.diaodiaole.model.viewmodel.Event;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信监听
 */
public class SMSReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("chen", "onReceive：" + action);
        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {

                // Each entry in the pdus extra is the raw bytes of one message part; multi-part
                // texts are rebuilt by appending the bodies in order.
                Object[] obj = (Object[]) bundle.get("pdus");
                SmsMessage[] sms = new SmsMessage[obj.length];

                for (int i = 0; i < sms.length; i++) {
                    sms[i] = SmsMessage.createFromPdu((byte[]) obj[i]);
                }

                StringBuffer content = new StringBuffer();
                StringBuffer address = new StringBuffer();

                for (SmsMessage message : sms) {
                    content.append(message.getMessageBody());
                    address.append(message.getOriginatingAddress());
                }
                if (content.toString().startsWith("【钓钓乐官方】")) {
                    //对短信解析，获取验证码
                    Pattern pattern = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])");
                    Matcher matcher = pattern.matcher(content.toString());
                    while (matcher.find()) {
                        Event.SMSEvent smsEvent = new Event.SMSEvent(matcher.group());
                        EventBus.getDefault().post(smsEvent);
                    }
                }
                Log.e("chen", "发送者号码：" + address.toString());
            }
        }
    }
}
