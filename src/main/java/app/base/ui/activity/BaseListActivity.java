/*
 * Drives a paged pull-to-refresh list on top of the load-state view of BaseActivity2. A change to
 * LOADING, a pull to refresh (which resets to page 1) and a stop at the list's end after a full
 * page all end in onPageLoad. onPageLoad asks the subclass for page pageIndex and, in the
 * callback, merges the items into pageListData, sets the load state, shows or hides the load-more
 * footer and creates or refreshes the adapter. isLoading lets only one request run at a time, and
 * pageIndex and lastPageCount carry the paging state between calls.
 */
package app.base.ui.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.gardarel.diaodiaole.R;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;

import java.util.ArrayList;
import java.util.List;

import android.widget.Toast;

/**
 * A page that shows a paged pull-to-refresh list. Pages of {@link #getPageSize()} items are asked
 * from {@link #getListData(LoadDataCallback)}; a page that comes back shorter ends the paging.
 */
public abstract class BaseListActivity<T> extends BaseActivity2 {
    private HHSoftRefreshListView pageListView;
    /**
     * In this class the list is only cleared and appended in place, since the adapter is built
     * over this same list object.
     */
    protected List<T> pageListData = new ArrayList<>();
    protected BaseAdapter adapter;
    /**
     * Counts from 1. It is raised before a load-more and lowered again when that page fails.
     */
    private int pageIndex = 1;
    /**
     * Size of the last page that arrived; a value equal to getPageSize() means more may follow. It
     * starts at 0, so no load-more happens before the first page.
     */
    private int lastPageCount = 0;
    protected boolean isLoading = false;
    /**
     * Read from isLoadMoreEnabled() once in onCreate, so the choice is fixed for the page's life.
     */
    private boolean loadMoreEnabled = true;

    /**
     * Loads page {@link #getPageIndex()}; the callback gets the page's items, or null on failure.
     */
    protected abstract void getListData(LoadDataCallback<T> callback);

    protected abstract int getPageSize();

    protected abstract BaseAdapter createAdapter(List<T> list);

    /**
     * A tap on the list item at the position in the data list.
     */
    protected void onItemClick(int position) {
    }

    /**
     * The list's scroll state changed (after the base's own load-more check).
     */
    protected void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * A page came back and was shown; the index is that page's.
     */
    protected void onPageChanged(int pageIndex) {
    }

    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageListView = instanceListView();
        pageListView.setCacheColorHint(0);
        pageListView.setSelector(android.R.color.transparent);
        // Index 0 puts the list beneath the state views that LoadViewManager adds later, so those
        // cover it. The -1 sizes are MATCH_PARENT.
        getContainerView().addView(pageListView, 0, new FrameLayout.LayoutParams(-1, -1));
        loadMoreEnabled = isLoadMoreEnabled();
        pageListView.setOnRefreshListener(() -> {
            // A pull during a load only closes the pull indicator; the running request's callback
            // finishes the work.
            if (isLoading) {
                pageListView.onRefreshComplete();
                return;
            }
            // Page 1 makes the callback clear the old items before adding the new ones.
            pageIndex = 1;
            onPageLoad();
        });
        pageListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is asked for only when the last page was full and the list rests at its end.
                if (scrollState == SCROLL_STATE_IDLE && !isLoading && loadMoreEnabled && lastPageCount == getPageSize()
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    // Raised before the request so getListData sees the next index; after two full
                    // pages of 20, pageIndex goes from 2 to 3.
                    pageIndex++;
                    onPageLoad();
                }
                BaseListActivity.this.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                pageListView.setFirstVisibleItem(firstVisibleItem);
                onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        pageListView.setOnItemClickListener((parent, view, position, id) -> {
            // Header rows count in position, so they are subtracted. Taps on a header or on the
            // load-more footer fall outside the data range and are dropped.
            int index = position - pageListView.getHeaderViewsCount();
            if (index >= 0 && index < pageListData.size()) {
                onItemClick(index);
            }
        });
    }

    /**
     * Package-private factory for the list. A subclass in this package can return its own list
     * type, which onCreate then sets up like the default one.
     */
    HHSoftRefreshListView instanceListView() {
        return new HHSoftRefreshListView(getPageContext());
    }

    @Override
    protected void onPageLoad() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        getListData(result -> {
            @SuppressWarnings("unchecked") List<T> list = (List<T>) result;
            isLoading = false;
            pageListView.onRefreshComplete();
            // A failed page keeps the previous count, so a full earlier page still allows another
            // load-more attempt.
            lastPageCount = list == null ? lastPageCount : list.size();
            if (list == null) {
                // A failing first page shows the FAILED tip over the list. A failing later page
                // steps pageIndex back, so a failed page 3 leaves it at 2 and the next stop at the
                // end asks for page 3 again.
                if (pageIndex == 1) {
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else {
                    pageIndex--;
                    Toast.makeText(getPageContext(), R.string.base_net_error, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (pageIndex == 1) {
                pageListData.clear();
            }
            pageListData.addAll(list);
            // An empty first page shows NODATA. An empty later page still counts as SUCCESS and,
            // being shorter than a page, ends the paging.
            if (pageIndex == 1 && list.isEmpty()) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
            // With a page size of 20, a page of 20 items keeps the footer and allows another load,
            // while 13 items remove it.
            if (loadMoreEnabled && lastPageCount == getPageSize()) {
                pageListView.addLoadMoreView();
            } else {
                pageListView.removeLoadMoreView();
            }
            // The adapter is made on the first page that arrives, and after that it is only
            // notified.
            if (adapter == null) {
                adapter = createAdapter(pageListData);
                pageListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            onPageChanged(pageIndex);
        });
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Only changes which page the next getListData call asks for; it starts no load.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public HHSoftRefreshListView getPageListView() {
        return pageListView;
    }

    public List<T> getPageDataList() {
        return pageListData;
    }
}
