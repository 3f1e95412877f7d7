/*
 * Collects a refusal reason typed by the user in a full-screen, focusable popup. Cancel only
 * dismisses; the caller reads the reason through getReasonEdit and wires the confirm button it
 * gets from getSureButton.
 */
package app.chat.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;

/**
 * 群聊拒绝原因弹框
 */
public class RefuseReasonPopup extends PopupWindow {

    /**
     * All three views come from this popup's own layout and are assigned once in the constructor.
     */
    private EditText reasonEdit;
    private TextView sureButton;
    private TextView cancelButton;

    public RefuseReasonPopup(Context context) {
        View contentView = View.inflate(context, R.layout.window_add_group_refuse_reason, null);
        reasonEdit = contentView.findViewById(R.id.et_add_group_refuse_reason);
        cancelButton = contentView.findViewById(R.id.tv_add_group_refuse_reason_cancel);
        sureButton = contentView.findViewById(R.id.tv_add_group_refuse_reason_sure);
        cancelButton.setOnClickListener(v -> dismiss());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setClippingEnabled(false);
        } else {
            setHeight(ScreenUtils.getScreenHeight(context));
        }

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        // Focusable lets the EditText take focus and keyboard input inside the popup window.
        setFocusable(true);
        setOutsideTouchable(false);
        // 设置输入法可以依附于pop
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 解决键盘-遮挡
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    public EditText getReasonEdit() {
        return reasonEdit;
    }

    /**
     * The popup sets no listener on the confirm button, so confirming does nothing until the
     * caller adds one.
     */
    public TextView getSureButton() {
        return sureButton;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From Android 7.0 the height is set explicitly to the screen height minus 48dp, the
        // status bar and 43dp before showing below the anchor at offset 0,0; the other show
        // methods skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setHeight(ScreenUtils.getScreenHeight(anchor.getContext()) - DensityUtils.dip2px(anchor.getContext(), 48.0F) - ScreenUtils.getStatusBarHeight(anchor.getContext()) - DensityUtils.dip2px(anchor.getContext(), 43.0F));
        }
        super.showAsDropDown(anchor, 0, 0);
    }
}
