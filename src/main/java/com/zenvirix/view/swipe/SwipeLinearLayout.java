/*
 * Lays its children out in one row wider than itself and reveals the part past the right edge by
 * scrolling its own content horizontally. onMeasure sizes the first child to the full width and
 * sums the rest into menuWidth. The touch handlers turn a horizontal drag into a scrollX within
 * 0..menuWidth. On release, autoScroll animates to either end through the Scroller, which
 * computeScroll advances frame by frame.
 */
package com.zenvirix.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A row whose first child fills its width and whose further children (the menu) sit beyond its
 * right edge; dragging the row left reveals the menu. On release it settles open or closed and
 * tells the OnSwipeListener which.
 */
public class SwipeLinearLayout extends LinearLayout {
    /**
     * Passed to autoScroll; any state other than STATE_OPEN closes the row.
     */
    public static final int STATE_OPEN = 0;
    public static final int STATE_CLOSE = 1;

    private final Scroller scroller;
    private final int touchSlop;
    private OnSwipeListener onSwipeListener;
    /**
     * Sum of the measured widths of all children after the first, recomputed on every measure; it
     * is the furthest the row may scroll.
     */
    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SwipeLinearLayout(Context context) {
        this(context, null);
    }

    public SwipeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child takes the row's measured height exactly.
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            if (i == 0) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            } else {
                // A menu child with a positive layout width gets exactly that width; MATCH_PARENT,
                // WRAP_CONTENT or 0 let it measure to its content instead.
                int childWidth = child.getLayoutParams().width;
                child.measure(childWidth > 0 ? MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
                menuWidth += child.getMeasuredWidth();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed left to right from x 0. With a 300 px first child and two 80 px
            // buttons, the buttons sit at 300..380 and 380..460, off screen until scrollX reaches
            // 160.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // The row takes over the gesture only once the finger has moved past the touch
                // slop, and more across than up or down. The parent is then barred from
                // intercepting, so a vertical list does not scroll mid-drag.
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX. With scrollX 50, lastX 300 and a move to
                // 280, the target is 70, then clamped to 0..menuWidth.
                int target = (int) (getScrollX() + lastX - event.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A drag past half the menu opens the row: with menuWidth 160, scrollX 81 opens
                // and 80 closes. The listener hears the result at once, before the 200 ms
                // animation ends.
                boolean open = getScrollX() > menuWidth / 2;
                autoScroll(open ? STATE_OPEN : STATE_CLOSE);
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeStateChanged(this, open);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Slides the row open (STATE_OPEN, 0) or closed (STATE_CLOSE, 1).
     */
    public void autoScroll(int state) {
        int target = STATE_OPEN == state ? menuWidth : 0;
        // The scroll runs from the current offset, so a release anywhere animates the remaining
        // distance in 200 ms.
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current x and asks for another frame until the
        // animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    public interface OnSwipeListener {
        void onSwipeStateChanged(SwipeLinearLayout layout, boolean opened);
    }
}
