/*
 * Builds a tip dialog entirely in code, without a layout file. Builder collects texts, colours,
 * flags and listeners, and build() turns them into views and a new dialog on each call. Each
 * button's click handler reads the Builder's autoDismiss and listener fields when it is clicked,
 * not when it is built, so changing them on the Builder after build() still affects that dialog.
 * show() is build() followed by show(); calling build() alone lets the caller adjust the dialog
 * before showing it.
 */
package com.zenvirix.hhsoftsdkkit.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A tip dialog: optional title, content text, and a negative and/or positive button (a button shows
 * only when its text is set). Built with {@link Builder}.
 */
public class CommonDialog extends Dialog {
    /** Told which button of the dialog was clicked. */
    public interface OnDialogClickListener {
        void onAction(CommonDialog dialog, HHSoftDialogActionEnum action);
    }

    /**
     * Private, so dialogs come only from Builder. The title feature is removed here because
     * requestWindowFeature must be called before setContentView, which build() calls later.
     */
    private CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        /**
         * A colour of 0 means unset, and button() then uses black instead of looking up a
         * resource.
         */
        private int positiveTextColor;
        private int negativeTextColor;
        /**
         * Cancelling by back press, by touching outside and auto-dismiss on click are all on
         * unless turned off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean autoDismiss = true;
        private OnDialogClickListener actionListener;
        private OnDialogClickListener positiveListener;
        private OnDialogClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The string is resolved at once through the Builder's context, so the title is fixed at
         * this call.
         */
        public Builder setTitle(int titleId) {
            this.title = context.getString(titleId);
            return this;
        }

        /**
         * A null content leaves the content view empty but still padded, so it still takes up
         * height.
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveText(int textId) {
            return setPositiveText(context.getString(textId));
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(int textId) {
            return setNegativeText(context.getString(textId));
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        /** colorRes: a colour resource. */
        public Builder setPositiveTextColor(int colorRes) {
            this.positiveTextColor = colorRes;
            return this;
        }

        /** colorRes: a colour resource. */
        public Builder setNegativeTextColor(int colorRes) {
            this.negativeTextColor = colorRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** With auto-dismiss (the default) a button click closes the dialog before the listeners run. */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** Told of every button click. */
        public Builder setOnActionClickListener(OnDialogClickListener listener) {
            this.actionListener = listener;
            return this;
        }

        /** Told of positive clicks only. */
        public Builder setOnPositiveClickListener(OnDialogClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /** Told of negative clicks only. */
        public Builder setOnNegativeClickListener(OnDialogClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(context);
            // dp(20) at density 2.0 gives 20 * 2 + 0.5 = 40.5, truncated to 40 px.
            int padding = dp(20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(8));
            // The white rounded shape shows only because the window background is made transparent
            // further down; otherwise the window's own background would fill the corners.
            root.setBackground(background);
            // TextUtils.isEmpty treats null and zero-length alike, so either one leaves out the
            // title view and its top padding.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(Color.BLACK);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(padding, padding, padding, 0);
                root.addView(titleView);
            }
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setTextColor(Color.DKGRAY);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentView.setGravity(Gravity.CENTER);
            contentView.setPadding(padding, padding, padding, padding);
            root.addView(contentView);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Negative is added before positive, so it sits on the left. When neither text is set,
            // the 48 dp button row is still added and stays empty.
            if (!TextUtils.isEmpty(negativeText)) {
                buttons.addView(button(dialog, negativeText, negativeTextColor, HHSoftDialogActionEnum.NEGATIVE));
            }
            if (!TextUtils.isEmpty(positiveText)) {
                buttons.addView(button(dialog, positiveText, positiveTextColor, HHSoftDialogActionEnum.POSITIVE));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            dialog.setContentView(root);
            // getWindow() can return null, so the background and size are set only when a window
            // exists.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Width is four fifths of the screen width, multiplied before dividing: 1080 * 4 /
                // 5 = 864 px. The height wraps the content.
                dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        public CommonDialog show() {
            CommonDialog dialog = build();
            dialog.show();
            return dialog;
        }

        /**
         * Width 0 with weight 1 makes one button fill the row and two buttons split it equally.
         */
        private TextView button(CommonDialog dialog, CharSequence text, int colorRes, HHSoftDialogActionEnum action) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Passing 0 as colorRes gives black. Any other value must be a colour resource, or
            // ContextCompat.getColor throws.
            view.setTextColor(colorRes == 0 ? Color.BLACK : ContextCompat.getColor(context, colorRes));
            view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Order on click: dismiss first (if autoDismiss is on), then the listener for this
            // button, then the general action listener. Both listeners get the same dialog and
            // action.
            view.setOnClickListener((View v) -> {
                if (autoDismiss) {
                    dialog.dismiss();
                }
                // Picks the listener for this button's action: positiveListener for POSITIVE,
                // negativeListener for NEGATIVE.
                OnDialogClickListener only = action == HHSoftDialogActionEnum.POSITIVE ? positiveListener : negativeListener;
                if (only != null) {
                    only.onAction(dialog, action);
                }
                if (actionListener != null) {
                    actionListener.onAction(dialog, action);
                }
            });
            return view;
        }

        /**
         * Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 1.5 gives
         * 22.5 + 0.5 = 23.
         */
        private int dp(float value) {
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
