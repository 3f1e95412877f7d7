/*
 * Full-screen choice popup shown after an order succeeds, offering to keep ordering or to go pay.
 * Each button closes the window first and then reports the choice as an integer code through the
 * optional ResultCallback.
 */
package app.fish.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.gardarel.diaodiaole.R;

/**
 * 功能:下单成功弹窗
 */
public class AppointmentSuccessWindow extends PopupWindow {
    public AppointmentSuccessWindow(Context context, ResultCallback callback) {
        View contentView = View.inflate(context, R.layout.fish_window_appointment_success, null);
        TextView orderContinue = (TextView) contentView.findViewById(R.id.tv_order_continue);
        TextView goToPay = (TextView) contentView.findViewById(R.id.tv_to_go_pay);
        setClippingEnabled(false);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
                context, R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(false);
        // Code 0 means continue ordering. The window closes even when no callback was given.
        orderContinue.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                //继续下单
                callback.onResult(0);
            }
        });

        // Code 1 means go to payment. This integer is the only thing that tells the callback which
        // of the two buttons was pressed.
        goToPay.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                //去支付
                callback.onResult(1);
            }
        });
    }
}
