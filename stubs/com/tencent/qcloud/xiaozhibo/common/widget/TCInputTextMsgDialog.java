// Stand-in for the Tencent Xiaozhibo demo module (common.widget.TCInputTextMsgDialog): the chat input of a
// live room, an edit field and a send button; sending hands the text to the listener and closes the dialog.
package com.tencent.qcloud.xiaozhibo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TCInputTextMsgDialog extends Dialog {
    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    private final EditText messageText;
    private OnTextSendListener listener;

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        messageText = new EditText(context);
        messageText.setHint("和大家说点什么吧");
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        layout.addView(messageText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(sendButton);
        setContentView(layout);
        sendButton.setOnClickListener(v -> {
            String msg = messageText.getText().toString().trim();
            if (listener != null) {
                listener.onTextSend(msg, false);
            }
            if (msg.length() > 0) {
                messageText.setText("");
                dismiss();
            }
        });
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }

    public void setMsgContent(String content) {
        messageText.setText(content);
        messageText.setSelection(messageText.getText().length());
    }

    /** Closes the dialog, keeping the text typed so far. */
    public void pauseDismiss() {
        dismiss();
    }
}
