// Stand-in for the company kit's Alipay bridge (com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools), which hands the
// order to the Alipay SDK and posts its result as an EventBus Event.ThirdPayEvent. There is no payment
// app here: every payment answers UNPAID (result 2, failed). Only a test's own call to
// setNextPaymentPaid(true) makes the next single payment answer paid (result 1).
package com.zenvirix.hhsoftsdkkit.third.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zenvirix.hhsoftsdkkit.third.Event;

import org.greenrobot.eventbus.EventBus;

public class HHSoftAlipayTools {
    private static final HHSoftAlipayTools INSTANCE = new HHSoftAlipayTools();
    private static boolean nextPaymentPaid;

    public static HHSoftAlipayTools getInstance() {
        return INSTANCE;
    }

    /** For tests only: the next payment answers paid. */
    public static void setNextPaymentPaid(boolean paid) {
        nextPaymentPaid = paid;
    }

    public void pay(Activity activity, String orderInfo) {
        int result = nextPaymentPaid ? 1 : 2;
        nextPaymentPaid = false;
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new Event.ThirdPayEvent(result)));
    }
}
