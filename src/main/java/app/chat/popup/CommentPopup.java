/*
 * Builds a full-screen, focusable popup for typing a comment, and leaves the confirm action to the
 * caller. The caller gets the text field and the confirm button through getters, while the cancel
 * button only dismisses. showAsDropDown sizes the window on newer Android versions before dropping
 * it under an anchor with no offset.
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
 * 评论弹框
 */
public class CommentPopup extends PopupWindow {

    /**
     * These views are looked up once in the constructor and stay bound to this popup's own
     * inflated layout.
     */
    private EditText commentEdit;
    private TextView sureButton;
    private TextView cancelButton;

    public CommentPopup(Context context) {
        View contentView = View.inflate(context, R.layout.window_chat_comment, null);
        commentEdit = contentView.findViewById(R.id.et_chat_comment_info);
        cancelButton = contentView.findViewById(R.id.et_chat_comment_cancel);
        sureButton = contentView.findViewById(R.id.et_chat_comment_sure);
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
        setFocusable(true);
        setOutsideTouchable(false);
        // 设置输入法可以依附于pop
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 解决键盘-遮挡
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Callers read the typed comment from this field; the popup itself never reads or clears it.
     */
    public EditText getCommentEdit() {
        return commentEdit;
    }

    public TextView getSureButton() {
        return sureButton;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On Android 7.0 and later the height becomes the screen height minus 48dp, the status bar
        // and 43dp. For example, a 1920px screen at density 3 with a 72px status bar gives 1920 -
        // 144 - 72 - 129 = 1575px. Only this one-argument overload applies the height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setHeight(ScreenUtils.getScreenHeight(anchor.getContext()) - DensityUtils.dip2px(anchor.getContext(), 48.0F) - ScreenUtils.getStatusBarHeight(anchor.getContext()) - DensityUtils.dip2px(anchor.getContext(), 43.0F));
        }
        super.showAsDropDown(anchor, 0, 0);
    }
}
