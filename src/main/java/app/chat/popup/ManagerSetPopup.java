/*
 * Shows one confirmation entry whose label depends on where the popup was opened from: setting or
 * removing a group manager, or transferring group ownership. The caller attaches the real action
 * to the layout returned by getManagerLayout. A tap on the rest of the content dismisses the
 * popup.
 */
package app.chat.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;

/**
 * 设置管理员和转让群主弹框
 */
public class ManagerSetPopup extends PopupWindow {

    private LinearLayout managerLayout;

    /**
     * @param context 上下文
     * @param type    从哪来的类型类型
     * @param isSet   1设置，否则移除
     */
    public ManagerSetPopup(Context context, String type, String isSet) {
        View contentView = View.inflate(context, R.layout.window_chat_group_set_manager, null);
        managerLayout = contentView.findViewById(R.id.ll_set_manager);
        TextView managerText = contentView.findViewById(R.id.tv_set_manager);
        // The string literals are compared on the left, so a null type or isSet falls through
        // without error. An unknown type keeps whatever label the layout defines, and fromMember
        // with any isSet other than "1", including null, shows the remove label.
        if ("fromMember".equals(type)) {
            if ("1".equals(isSet)) {
                managerText.setText(R.string.chat_group_member_manage_person_set);
            } else {
                managerText.setText(R.string.chat_group_member_manage_person_remove);
            }
        } else if ("isFromTurn".equals(type)) {
            managerText.setText(R.string.chat_group_turn_leader);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setClippingEnabled(false);
        } else {
            setHeight(ScreenUtils.getScreenHeight(context));
        }

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(false);
        // 设置输入法可以依附于pop
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 解决键盘-遮挡
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Taps that reach the root view, outside any child that handles its own clicks, close the
        // popup, which gives tap-outside dismissal even though setOutsideTouchable is false.
        contentView.setOnClickListener(v -> dismiss());

    }

    /**
     * Callers attach the confirm action to this layout; the popup sets no listener on it itself.
     */
    public LinearLayout getManagerLayout() {
        return managerLayout;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Same height rule as the other chat popups: on Android 7.0 and later it is the screen
            // height less 48dp, the status bar and 43dp, set before showing with zero offsets.
            setHeight(ScreenUtils.getScreenHeight(anchor.getContext()) - DensityUtils.dip2px(anchor.getContext(), 48.0F) - ScreenUtils.getStatusBarHeight(anchor.getContext()) - DensityUtils.dip2px(anchor.getContext(), 43.0F));
        }
        super.showAsDropDown(anchor, 0, 0);
    }


}
