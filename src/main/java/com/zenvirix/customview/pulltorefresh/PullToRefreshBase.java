/*
 * Builds a vertical pull-to-refresh frame: a fixed-height text header is kept above the visible
 * area by a negative top padding, and a subclass-made scrolling view fills the rest. Touch
 * interception starts a drag only on a downward move while the subclass says its view is at the
 * top, and the drag then scrolls the whole layout to reveal the header. Releasing past the
 * header's height enters the refreshing state and calls the listener, and onRefreshComplete is
 * what leaves that state again.
 */
package com.zenvirix.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout of a header above a scrolling view. Pulling the scrolling view down while it
 * is at its top shows the header; releasing it past the header's height starts a refresh, which
 * the OnRefreshListener carries out and onRefreshComplete ends.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * A drag moves the header half as far as the finger.
     */
    private static final float FRICTION = 2.0f;

    private final TextView headerView;
    private final T refreshableView;
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float lastMotionY;
    private float initialMotionY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The platform's minimum move that counts as a drag, scaled to the screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels, for example 165 at density 2.75; this is both the header's height and
        // the distance needed to trigger a refresh.
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("下拉刷新");
        // super.addView is called directly, because the overridden addView would redirect children
        // into the scrolling view.
        super.addView(headerView, -1, new LayoutParams(-1, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(-1, -1));
        // The negative top padding pulls the content up by one header height, so the header starts
        // hidden and scrolling to negative y reveals it.
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the scrolling view shows its top, so that a pull down means refresh.
     */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    /**
     * Children given in the layout file go into the scrolling view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children declared in XML are added after construction and land inside the scrolling view
        // when it is a ViewGroup.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // initialMotionY anchors the pull distance; lastMotionY is the point the slop test
                // measures from.
                lastMotionY = initialMotionY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastMotionY;
                // No drag starts during a refresh, on an upward move, or when the scrolling view
                // is not at its top, so ordinary scrolling reaches the child.
                if (!refreshing && dy > touchSlop && isReadyForPull()) {
                    lastMotionY = event.getY();
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The pull is measured from the down point, including the slop: a finger 150
                    // px below it gives 75, and an upward move gives 0.
                    int pull = (int) Math.max(0, (event.getY() - initialMotionY) / FRICTION);
                    scrollTo(0, -pull);
                    // The header text switches once the pull reaches the header height, the same
                    // test used on release.
                    headerView.setText(pull >= headerHeight ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The scroll is negative while pulled, so its negation is the pull distance; a
                    // shorter pull just snaps back to 0.
                    if (-getScrollY() >= headerHeight) {
                        setRefreshing();
                    } else {
                        scrollTo(0, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging || super.onTouchEvent(event);
    }

    private void setRefreshing() {
        refreshing = true;
        headerView.setText("正在刷新...");
        // Keeps exactly the header showing while the listener works.
        scrollTo(0, -headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /**
     * Ends the refresh: the header goes back out of sight.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headerView.setText("下拉刷新");
        // Scrolling back to 0 hides the header behind the negative padding again.
        scrollTo(0, 0);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
