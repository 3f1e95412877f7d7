/*
 * Makes pull-to-refresh work on an ObservableScrollView, allowing a pull only when that scroll
 * view is scrolled to its very top.
 */
package com.zenvirix.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around an ObservableScrollView; the layout file's child goes into the scroll
 * view.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ObservableScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ObservableScrollView scrollView = new ObservableScrollView(context);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPull() {
        // A scroll of 0 means the top of the content is showing, so a downward pull should refresh
        // rather than scroll.
        return getRefreshableView().getScrollY() == 0;
    }
}
