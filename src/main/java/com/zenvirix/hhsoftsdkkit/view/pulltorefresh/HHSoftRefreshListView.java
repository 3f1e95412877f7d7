package com.zenvirix.hhsoftsdkkit.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;

/**
 * ListView with pull-down refresh (a header that shows while refreshing) and a load-more footer.
 */
public class HHSoftRefreshListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener onRefreshListener;
    private final TextView refreshHeader;
    private final TextView loadMoreView;
    private boolean refreshing = false;
    private boolean loadMoreShown = false;
    private int firstVisibleItem = 0;
    private float downY = -1;

    public HHSoftRefreshListView(Context context) {
        this(context, null);
    }

    public HHSoftRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setPadding(0, padding, 0, padding);
        refreshHeader.setText(R.string.base_refreshing);
        refreshHeader.setVisibility(View.GONE);
        // A ListView lays out a GONE header at its full height; inside a frame, a GONE child takes no room.
        FrameLayout headerFrame = new FrameLayout(context);
        headerFrame.addView(refreshHeader);
        addHeaderView(headerFrame, null, false);
        loadMoreView = new TextView(context);
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setPadding(0, padding, 0, padding);
        loadMoreView.setText(R.string.base_loading_more);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * Shows the refresh header and calls the refresh listener, as a pull-down would.
     */
    public void autoRefresh() {
        if (refreshing || onRefreshListener == null) {
            return;
        }
        refreshing = true;
        refreshHeader.setVisibility(View.VISIBLE);
        setSelection(0);
        onRefreshListener.onRefresh();
    }

    public void onRefreshComplete() {
        refreshing = false;
        refreshHeader.setVisibility(View.GONE);
    }

    public void addLoadMoreView() {
        if (!loadMoreShown) {
            loadMoreShown = true;
            addFooterView(loadMoreView, null, false);
        }
    }

    public void removeLoadMoreView() {
        if (loadMoreShown) {
            loadMoreShown = false;
            removeFooterView(loadMoreView);
        }
    }

    // Seen on the way down to the rows, so a drag that starts on a row, card or banner taking the touch counts too.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = firstVisibleItem == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // A drag down of more than a fifth of the list's height from the top refreshes.
                if (downY >= 0 && firstVisibleItem == 0 && ev.getY() - downY > getHeight() / 5f) {
                    autoRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
