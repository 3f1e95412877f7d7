/*
 * An EditText that calls a registered callback whenever the paste item of its text context menu is
 * chosen, then lets the normal menu handling run.
 */
package com.gardarel.diaodiaole.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 粘贴时回调的EditText
 */
public class PasteEditText extends AppCompatEditText {

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The callback runs before super inserts the clipboard text, so onPaste sees the field's
        // content as it was before the paste.
        if (id == android.R.id.paste && pasteCallback != null) {
            pasteCallback.onPaste();
        }
        return super.onTextContextMenuItem(id);
    }

    public void setOnPasteCallback(OnPasteCallback callback) {
        pasteCallback = callback;
    }

    public interface OnPasteCallback {
        void onPaste();
    }

    private OnPasteCallback pasteCallback;
}
