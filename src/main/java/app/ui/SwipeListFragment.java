/*
 * Base fragment for a paged SwipeListView fed by a subclass's requestData callback. onPageLoad
 * starts a request unless one is already running. The result replaces the list and adapter on page
 * 1 or is appended on later pages. Pull-to-refresh resets to page 1, and an idle scroll to the end
 * after a full batch moves to the next page.
 */
package app.ui;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.view.swipe.SwipeListView;
import com.gardarel.diaodiaole.R;

import app.base.ui.fragment.BasePageFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeListFragment<T> extends BasePageFragment {
	private SwipeListView listView;
	private List<T> items;
	/**
	 * Latest batch from requestData; null marks a failed request.
	 */
	private List<T> pendingItems;
	private BaseAdapter adapter;
	private boolean loading = false;
	private boolean loadMoreEnabled = true, refreshEnabled = true;
	private int page = 1;
	private int scrollOffset = 0;
	/**
	 * Size of the latest batch, 0 on failure; a value equal to getTotalCount() keeps paging open.
	 */
	private int totalCount = 0;

	protected int getPage() {
		return page;
	}

	public List<T> getItems() {
		return items;
	}

	/**
	 * Gives subclasses the list view created in initView; null before that.
	 */
	protected SwipeListView getListView() {
		return listView;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	protected void initView() {
		listView = new SwipeListView(getPageContext());
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setCacheColorHint(0);
		listView.setSelector(R.color.defaultTransparent);
		listView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.defaultWhite));
		getContainerView().addView(listView, new FrameLayout.LayoutParams(-1, -1));
		// 获取是不是启动加载更多
		loadMoreEnabled = isLoadMoreEnabled();
		refreshEnabled = isRefreshEnabled();
		if (refreshEnabled) {
			listView.setOnRefreshListener(() -> {
				page = 1;
				onPageLoad();
			});
		}
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				listView.setFirstVisibleItem(firstVisibleItem);
				// Rows up to the last visible data row, excluding headers and footers, compared
				// with adapter.getCount() to detect the bottom.
				scrollOffset = firstVisibleItem + visibleItemCount
						- listView.getFooterViewsCount()
						- listView.getHeaderViewsCount();
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A new page is requested only when idle, not loading, paging enabled, the last
				// batch full and the bottom reached.
				if (!loading && loadMoreEnabled
						&& totalCount == getTotalCount()
						&& scrollOffset == adapter.getCount()
						&& scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					page++;
					onPageLoad();
				}
			}
		});
		// Header taps end the refresh, taps beyond the data are ignored, and data taps pass an
		// index shifted by the header count.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			if (position < listView.getHeaderViewsCount()) {
				listView.onRefreshComplete();
			} else if (position > listView.getHeaderViewsCount() + items.size()
							- 1) {
			} else {
				onItemClicked(position - listView.getHeaderViewsCount());
			}
		});
	}

	@Override
	protected void onPageLoad() {
		// A second call while a request is pending is dropped, so a refresh during paging is lost
		// rather than queued.
		if (loading) {
			return;
		}
		loading = true;
		requestData(result -> {
			pendingItems = (List<T>) result;
			totalCount = null == pendingItems ? 0 : pendingItems
					.size();
			loading = false;
			if (listView != null) {
				listView.onRefreshComplete();
			}
			// Removes the load-more footer once a batch differs from getTotalCount(), for example
			// 3 items when getTotalCount() returns 20.
			if (null != listView && listView.getFooterViewsCount() > 0
					&& getTotalCount() != totalCount) {
				listView.removeLoadMoreView();
			}
			if (null == pendingItems) {
				if (1 == page) {
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				} else {
					MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
				}
			} else if (pendingItems.size() == 0) {
				// 没有数据
				if (page == 1) {
					if (null == items) {
						items = new ArrayList<T>();
					} else {
						items.clear();
					}
					// An empty first page clears old items and shows the no-data state, while an
					// empty later page keeps the list and only shows a toast.
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
				}
			} else {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				if (page == 1) {
					if (null == items) {
						items = new ArrayList<T>();
					} else {
						items.clear();
					}
					items.addAll(pendingItems);
					// Page 1 always gets a new adapter over the same items list, which later pages
					// append to before notifying.
					adapter = createAdapter(items);
					if (loadMoreEnabled && totalCount == getTotalCount()
							&& listView.getFooterViewsCount() == 0) {

						listView.addLoadMoreView();
					}
					listView.setAdapter(adapter);
				} else {
					items.addAll(pendingItems);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Subclasses pass a List of T to the callback, or null on failure; the result is cast to
	 * List<T>, so it must be one.
	 */
	protected abstract void requestData(LoadDataCallback backListener);

	/**
	 * Expected batch size; a batch of exactly this many items keeps paging enabled.
	 */
	protected abstract int getTotalCount();

	protected abstract BaseAdapter createAdapter(List<T> items);

	protected boolean isLoadMoreEnabled() {
		return true;
	}

	protected boolean isRefreshEnabled() {
		return true;
	}

	protected abstract void onItemClicked(int position);
}
