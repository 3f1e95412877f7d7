/*
 * Full-screen input popup that collects a free-text additional condition and hands it back through
 * the ResultCallback. Cancel just closes the window. Confirm trims the text, rejects empty input
 * with a toast while staying open, and otherwise closes before delivering the string.
 */
package app.fish.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;

/**
 * 功能:附加条件弹窗
 */
public class AdditionalConditionsWindow extends PopupWindow {


    public AdditionalConditionsWindow(final Context context, final ResultCallback callback) {
        View contentView = View.inflate(context, R.layout.fish_window_additional_conditions_input, null);
        EditText conditionsContent = (EditText) contentView.findViewById(R.id.et_additional_conditions_content);
        TextView conditionsCancel = (TextView) contentView.findViewById(R.id.tv_sure_to_bet_cancel);
        TextView conditionsSure = (TextView) contentView.findViewById(R.id.tv_sure_to_bet_sure);
        setClippingEnabled(false);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
                context, R.color.transparent)));
        setFocusable(true);
        setOutsideTouchable(false);
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets the keyboard open over the popup
        // and shrink it, so the edit field stays reachable while typing.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(false);
        conditionsCancel.setOnClickListener(v -> dismiss());
        conditionsSure.setOnClickListener(v -> {
            // With no callback the confirm button does nothing, not even close the window.
            if (callback == null) {
                return;
            }
            String conditions = conditionsContent.getText().toString().trim();
            // Whitespace-only input counts as empty because of the trim above.
            if (android.text.TextUtils.isEmpty(conditions)) {
                MessageUtils.getInstance().showToast(context, R.string.fish_additional_conditions_input);
                return;
            }
            // Closing first means code in the callback runs with this popup already gone.
            dismiss();
            callback.onResult(conditions);
        });
    }
}
