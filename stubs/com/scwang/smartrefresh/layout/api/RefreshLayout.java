// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the layout interface the
// listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    boolean autoRefresh();
}
