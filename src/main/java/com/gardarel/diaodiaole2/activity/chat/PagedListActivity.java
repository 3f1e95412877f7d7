/*
 * Gives list screens a shared base that loads pages of items into a pull-to-refresh list.
 * Subclasses supply the request, the page size, the adapter and item clicks. onPageLoad starts a
 * request tagged with a serial number, and the callback ignores any reply whose serial is no
 * longer current, so a refresh replaces a request that is still pending. Each non-empty page shows
 * its items and at once requests the next page, which continues until a page is empty or fails.
 * Scrolling to the end while idle after a full page also requests the next page.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;
import com.gardarel.diaodiaole.R;

import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分页列表 Activity 基类，统一维护刷新列表、分页加载与结果合并逻辑
 *
 * @param <T> 分页列表项类型
 */
public abstract class PagedListActivity<T> extends BaseActivity2 {

    private HHSoftRefreshListView refreshListView;
    /**
     * The last page received; null means the request failed.
     */
    private List<T> loadedList;
    protected List<T> dataList;
    /**
     * Created for the first non-empty page and then only notified when later pages are appended.
     */
    private BaseAdapter adapter;

    /**
     * Blocks overlapping requests; cleared when a current reply arrives or when a refresh starts.
     */
    protected boolean loading = false;
    protected boolean loadMoreEnabled = true;
    protected boolean refreshEnabled = true;
    private int pageIndex = 1;
    /**
     * Index of the last visible data row plus one, not counting header and footer rows. The scroll
     * listener compares it with the adapter count.
     */
    private int scrollPosition = 0;
    /**
     * Size of the last page. When it equals getTotalCount, the page was full and more data may
     * follow.
     */
    private int loadedCount = 0;
    /**
     * Starts true and is set false by a refresh, so from then on the end of the list is reached
     * without a toast.
     */
    private boolean showNoMoreHint = true;
    /**
     * Raised on every request, so only the reply to the newest request is used.
     */
    private int requestSerial = 0;

    // ==================== 子类必须实现 ====================

    /**
     * 发起分页请求，返回结果通过回调传递
     */
    protected abstract void requestData(LoadDataCallback callback);

    /**
     * 每页数据条数，与本次返回的条数比较以判断是否还有更多数据
     */
    protected abstract int getTotalCount();

    /**
     * 创建列表适配器
     */
    protected abstract BaseAdapter createAdapter(List<T> dataList);

    /**
     * 列表项点击事件，position 已经过 HeaderView 偏移量校正
     */
    protected abstract void onItemClick(int position);

    // ==================== 子类可覆盖 ====================

    /**
     * 是否启用上拉加载，默认启用
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * 是否启用下拉刷新，默认启用
     */
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * 列表滚动回调，供子类额外处理
     */
    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 列表滚动状态变化回调，供子类额外处理
     */
    protected void onListScrollStateChanged(AbsListView view, int scrollState) {
    }

    // ==================== 核心逻辑 ====================

    @Override
    protected void onPageLoad() {
        // Returns early while a request is pending. Refresh clears the flag first, so its request
        // can go out anyway.
        if (this.loading) {
            return;
        }
        this.loading = true;
        final int serial = ++this.requestSerial;
        LoadDataCallback callback = obj -> {
            if (serial != this.requestSerial) {
                return;
            }
            this.loadedList = (List<T>) obj;
            this.loadedCount = this.loadedList == null ? 0 : this.loadedList.size();
            this.loading = false;
            if (this.refreshListView != null) {
                this.refreshListView.onRefreshComplete();
            }
            // A page shorter than the page size means there are no more pages, so the load-more
            // footer is removed.
            if (this.refreshListView != null && this.refreshListView.getFooterViewsCount() > 0) {
                if (getTotalCount() != this.loadedCount) {
                    this.refreshListView.removeLoadMoreView();
                }
            }
            if (this.loadedList == null) {
                // A failure on the first page switches to the failed-load state, and a failure on
                // a later page only shows a toast, so rows already loaded stay visible.
                if (1 == this.pageIndex) {
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
                }
            } else if (this.loadedList.size() == 0) {
                // An empty first page clears any old rows and shows the no-data state.
                if (pageIndex == 1) {
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    } else {
                        dataList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    if (this.showNoMoreHint) {
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
                    }
                }
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                // The first page becomes the list with a new adapter, which also replaces the rows
                // from before a refresh.
                if (pageIndex == 1) {
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    dataList = loadedList;
                    this.refreshListView.setAdapter(this.adapter = createAdapter(dataList));
                    pageIndex++;
                    // Requests the next page at once; it runs because loading was cleared above.
                    onPageLoad();
                } else {
                    if (loadedList != null) {
                        dataList.addAll(loadedList);
                        adapter.notifyDataSetChanged();
                        pageIndex++;
                        onPageLoad();
                    }
                }
            }
        };
        requestData(callback);
    }

    /**
     * 当前页码
     */
    protected int getPageIndex() {
        return pageIndex;
    }

    protected List<T> getDataList() {
        return dataList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.refreshListView = new HHSoftRefreshListView(getPageContext());
        this.refreshListView.setDividerHeight(0);
        this.refreshListView.setFadingEdgeLength(0);
        this.refreshListView.setVerticalFadingEdgeEnabled(false);
        this.refreshListView.setVerticalScrollBarEnabled(false);
        this.refreshListView.setCacheColorHint(0);
        this.refreshListView.setSelector(R.color.defaultTransparent);
        this.refreshListView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.defaultWhite));
        getContainerView().addView(this.refreshListView, new FrameLayout.LayoutParams(-1, -1));

        // Read once here, so later changes to the overridable flags take no effect.
        this.loadMoreEnabled = isLoadMoreEnabled();
        this.refreshEnabled = isRefreshEnabled();

        if (this.refreshEnabled) {
            this.refreshListView.setOnRefreshListener(() -> {
                // Refresh restarts from page 1 and supersedes any pending request.
                this.showNoMoreHint = false;
                // Back to page 1 with loading cleared, so onPageLoad raises the serial and any
                // older reply is ignored.
                this.pageIndex = 1;
                this.loading = false;
                onPageLoad();
            });
        }

        this.refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                refreshListView.setFirstVisibleItem(firstVisibleItem);
                // For example, with first 10, visible 6, one header and one footer, this gives 14.
                // That matches an adapter count of 14 when the last data row is on screen.
                scrollPosition = (firstVisibleItem + visibleItemCount) - refreshListView.getFooterViewsCount() - refreshListView.getHeaderViewsCount();
                onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!loading && loadMoreEnabled) {
                    // The next page is requested only when the last page was full, the last data
                    // row is visible, and scrolling has stopped (scroll state 0 is idle).
                    if (loadedCount == getTotalCount()) {
                        if (scrollPosition == adapter.getCount()) {
                            if (scrollState == 0) {
                                pageIndex++;
                                onPageLoad();
                            }
                        }
                    }
                }
                onListScrollStateChanged(view, scrollState);
            }
        });

        this.refreshListView.setOnItemClickListener((parent, view, position, id) -> {
            // A tap on a header row ends any refresh animation instead of reporting a click.
            if (position < refreshListView.getHeaderViewsCount()) {
                refreshListView.onRefreshComplete();
                return;
            }
            // Taps beyond the data rows, such as on the footer, are ignored.
            if (position > refreshListView.getHeaderViewsCount() + dataList.size() - 1) {
                return;
            }
            onItemClick(position - refreshListView.getHeaderViewsCount());
        });
    }
}
