/*
 * Full-screen user center menu with five entries and a close button. Each entry closes the window
 * first and then, if a ResultCallback was given, reports a fixed string key: order, appointment,
 * sign, collect or set. The close button only dismisses.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.gardarel.diaodiaole.R;

/**
 * 类说明：用户中心更多窗口
 */
public class UserCenterMenuWindow extends PopupWindow {

    public UserCenterMenuWindow(final Context context, final ResultCallback callback) {
        View contentView = View.inflate(context, R.layout.popwindow_user_center_menu, null);
        ImageView menuClose = (ImageView) contentView.findViewById(R.id.iv_user_center_menu_close);
        TextView menuOrder = (TextView) contentView.findViewById(R.id.tv_user_center_menu_order);
        TextView menuAppointment = (TextView) contentView.findViewById(R.id.tv_user_center_menu_appointment);
        TextView menuSign = (TextView) contentView.findViewById(R.id.tv_user_center_menu_sign);
        TextView menuCollect = (TextView) contentView.findViewById(R.id.tv_user_center_menu_collect);
        TextView menuSet = (TextView) contentView.findViewById(R.id.tv_user_center_menu_set);

        // Turning clipping off lets the full-screen window extend past the screen bounds.
        setClippingEnabled(false);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
                context, R.color.transparent)));
        // Focusable makes the window take input focus, which the soft-input settings below need
        // for the keyboard to appear.
        setFocusable(true);
        setOutsideTouchable(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(false);
        menuClose.setOnClickListener(v -> dismiss());
        // Every entry calls dismiss before the callback, so the menu is gone when the handler
        // runs, and a null callback still closes it.
        menuOrder.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                // These keys are the callback's only way to tell the entries apart, so they have
                // to match whatever the receiver compares against.
                callback.onResult("order");
            }
        });
        menuAppointment.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onResult("appointment");
            }
        });

        menuSign.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onResult("sign");
            }
        });
        menuCollect.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onResult("collect");
            }
        });
        menuSet.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onResult("set");
            }
        });


    }

}
