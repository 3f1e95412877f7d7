// Stand-in for the MarqueeView library (com.xj.marqueeview.MarqueeView, by xujun): shows the adapter's
// items one at a time, moving to the next every interval (no animation), and tells the flip listener.
package com.xj.marqueeview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xj.marqueeview.base.CommonAdapter;

public class MarqueeView extends FrameLayout {
    private static final int INTERVAL = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = this::showNext;
    private CommonAdapter<?> adapter;
    private IFlipListener flipListener;
    private View itemView;
    private int position;
    private boolean started = true;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CommonAdapter<?> adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        removeAllViews();
        itemView = null;
        position = -1;
        handler.removeCallbacks(next);
        showNext();
    }

    private void showNext() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        position = position + 1 >= adapter.getCount() ? 0 : position + 1;
        View view = adapter.createItemView(position, itemView, this);
        if (view != itemView) {
            removeAllViews();
            addView(view);
            itemView = view;
        }
        if (flipListener != null) {
            // With no animation between items, both callbacks come back to back for the same item.
            flipListener.onFilpStart(position, view);
            flipListener.onFilpSelect(position, view);
        }
        handler.removeCallbacks(next);
        if (started && adapter.getCount() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void startFlip() {
        started = true;
        handler.removeCallbacks(next);
        if (adapter != null && adapter.getCount() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        started = false;
        handler.removeCallbacks(next);
    }

    public void setIFlipListener(IFlipListener listener) {
        flipListener = listener;
    }

    public interface IFlipListener {
        void onFilpStart(int position, View view);

        void onFilpSelect(int position, View view);
    }
}
