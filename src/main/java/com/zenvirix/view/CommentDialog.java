/*
 * Builds a bottom-anchored comment bar in code, with an EditText beside a send button, inside a
 * DialogFragment shared through a lazily created static instance. Callers set the Bundle and the
 * listener, then show the fragment. The send button and the keyboard's send action both go through
 * one click handler that trims the text and hands it on. The dialog stays open after sending;
 * closing it is left to the caller.
 */
package com.zenvirix.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.gardarel.diaodiaole.R;

/**
 * A one-line comment input at the bottom of the screen. The Bundle set before show() may carry a
 * "hint" (else the field shows the app's comment hint); sending hands the listener a Bundle with the typed text under "content". An empty text
 * is not sent.
 */
public class CommentDialog extends DialogFragment {
    /**
     * One instance is reused for every show, so the bundle from an earlier show stays until
     * setBundle replaces it.
     */
    private static CommentDialog instance;

    private Bundle bundle;
    private OnCommentListener onCommentListener;

    public static CommentDialog getInstance() {
        if (instance == null) {
            instance = new CommentDialog();
        }
        return instance;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setOnCommentListener(OnCommentListener listener) {
        this.onCommentListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is dropped when the fragment is destroyed, so it must be set again before
        // the shared instance is shown next time; sending without one does nothing.
        onCommentListener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xffffffff);
        // 10 dp of padding converted to pixels, for example 30 px at density 3.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        EditText input = new EditText(requireContext());
        String hint = bundle == null ? null : bundle.getString("hint");
        input.setHint(TextUtils.isEmpty(hint) ? getString(R.string.chat_comment_input_hint) : hint);
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        input.setSingleLine(true);
        // Width 0 with weight 1 lets the input take all the width the button leaves.
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(requireContext());
        send.setText("发送");
        layout.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(v -> {
            // The text is trimmed, so "  hi " is sent as "hi" and whitespace alone counts as
            // empty.
            String content = input.getText().toString().trim();
            if (TextUtils.isEmpty(content) || onCommentListener == null) {
                return;
            }
            Bundle result = new Bundle();
            result.putString("content", content);
            onCommentListener.onComment(result);
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's send key reuses the button's handler, so both paths keep the same
            // empty-text rule.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send.performClick();
                return true;
            }
            return false;
        });
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // The keyboard is asked to show as the dialog opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return dialog;
    }

    public interface OnCommentListener {
        void onComment(Bundle bundle);
    }
}
