package com.zenvirix.customview.expandabletextView;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows at most maxLines lines, ending in "..." and an open suffix when it is longer.
 * A tap opens it to its full length followed by a close suffix, and a second tap closes it again.
 * With setOpenOrCloseCallBackThrowOut(true) a tap does not switch the text itself but is only
 * passed to the OpenAndCloseCallback (the caller shows the text elsewhere).
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "...";

    private CharSequence originalText = "";
    private int maxLines = 3;
    private int initWidth;
    private boolean closeInNewLine;
    private boolean callbackThrowOut;
    private String openSuffix = "展开";
    private String closeSuffix = "收起";
    private int openSuffixColor = Color.parseColor("#F23030");
    private int closeSuffixColor = Color.parseColor("#F23030");
    private OpenAndCloseCallback openAndCloseCallback;
    private boolean opened;
    private boolean closable;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!closable) {
                return;
            }
            if (callbackThrowOut) {
                if (openAndCloseCallback != null) {
                    if (opened) {
                        openAndCloseCallback.onClose();
                    } else {
                        openAndCloseCallback.onOpen();
                    }
                }
                return;
            }
            opened = !opened;
            showText();
            if (openAndCloseCallback != null) {
                if (opened) {
                    openAndCloseCallback.onOpen();
                } else {
                    openAndCloseCallback.onClose();
                }
            }
        });
    }

    /**
     * The width in px the text is laid out in (the view may not be measured yet).
     */
    public void initWidth(int width) {
        this.initWidth = width;
    }

    /**
     * Lines shown while closed.
     */
    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * Opening and closing switch the text at once; an animated height change is not drawn.
     */
    public void setHasAnimation(boolean hasAnimation) {
    }

    /**
     * Whether the close suffix starts a line of its own.
     */
    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public void setOpenOrCloseCallBackThrowOut(boolean throwOut) {
        this.callbackThrowOut = throwOut;
    }

    public void setOpenAndCloseCallback(OpenAndCloseCallback callback) {
        this.openAndCloseCallback = callback;
    }

    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix;
    }

    public void setOpenSuffixColor(int color) {
        this.openSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        this.closeSuffixColor = color;
    }

    public void setOriginalText(CharSequence text) {
        this.originalText = text == null ? "" : text;
        this.opened = false;
        showText();
    }

    private void showText() {
        int width = initWidth > 0 ? initWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            closable = false;
            setText(originalText);
            return;
        }
        Layout full = new StaticLayout(originalText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        closable = full.getLineCount() > maxLines;
        if (!closable) {
            setText(originalText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (opened) {
            builder.append(originalText);
            if (closeInNewLine) {
                builder.append('\n');
            }
            appendSuffix(builder, closeSuffix, closeSuffixColor);
        } else {
            // Cut the text at the end of the last shown line, then drop characters until the
            // ellipsis and the open suffix fit on that line.
            int end = full.getLineEnd(maxLines - 1);
            String suffix = ELLIPSIS + openSuffix;
            float lineStart = full.getLineStart(maxLines - 1);
            while (end > lineStart) {
                CharSequence lastLine = originalText.subSequence((int) lineStart, end);
                if (getPaint().measureText(lastLine + suffix) <= width) {
                    break;
                }
                end--;
            }
            CharSequence shown = originalText.subSequence(0, end);
            if (shown.length() > 0 && shown.charAt(shown.length() - 1) == '\n') {
                shown = shown.subSequence(0, shown.length() - 1);
            }
            builder.append(shown).append(ELLIPSIS);
            appendSuffix(builder, openSuffix, openSuffixColor);
        }
        setText(builder);
    }

    private static void appendSuffix(SpannableStringBuilder builder, String suffix, int color) {
        int start = builder.length();
        builder.append(suffix);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OpenAndCloseCallback {
        void onOpen();

        void onClose();
    }
}
