// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): decides whether the content
// may be pulled down to refresh or up to load more.
package com.scwang.smartrefresh.layout.listener;

import android.view.View;

public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
