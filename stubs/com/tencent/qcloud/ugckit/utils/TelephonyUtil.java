// Stand-in for the Tencent UGCKit module (utils.TelephonyUtil): passes the phone's call state
// (TelephonyManager) to one listener as ringing / off-hook / idle.
package com.tencent.qcloud.ugckit.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.qcloud.ugckit.UGCKit;

public class TelephonyUtil {
    public interface OnTelephoneListener {
        void onRinging();

        void onOffhook();

        void onIdle();
    }

    private static TelephonyUtil instance;
    private OnTelephoneListener listener;
    private PhoneStateListener phoneListener;

    public static synchronized TelephonyUtil getInstance() {
        if (instance == null) {
            instance = new TelephonyUtil();
        }
        return instance;
    }

    public void setOnTelephoneListener(OnTelephoneListener listener) {
        this.listener = listener;
    }

    public void initPhoneListener() {
        if (phoneListener != null) {
            return;
        }
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                OnTelephoneListener l = listener;
                if (l == null) {
                    return;
                }
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    l.onRinging();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    l.onOffhook();
                } else {
                    l.onIdle();
                }
            }
        };
        telephony().listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void uninitPhoneListener() {
        if (phoneListener != null) {
            telephony().listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) UGCKit.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
