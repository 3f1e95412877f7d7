/*
 * Base fragment for a paged list fed by a subclass's requestData callback, with pull-to-refresh
 * and scroll-to-end paging. Loads go through updateLoadState, which runs loadData only after
 * initView and while the fragment is the visible page, and calls cancelLoad when it is hidden
 * mid-load. A result either replaces the list and adapter (page 1) or is appended (later pages),
 * and a batch whose size equals getTotalCount() keeps paging open.
 */
package app.ui;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;
import com.gardarel.diaodiaole.R;

import app.base.ui.fragment.BasePageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 有下拉刷新和上拉加载更多的碎片.
 */
public abstract class PullRefreshListFragment<T> extends BasePageFragment {
	/** 是不是第一次进来 */
	private boolean firstLoad = true;
	/** 是否对用户可见 */
	private boolean visibleToUser = false;
	private List<T> pendingItems;
	/**
	 * A new adapter is built by createAdapter on each page-1 result; later pages only notify it.
	 */
	private BaseAdapter adapter;
	/** 列表 */
	private HHSoftRefreshListView listView;
	/** 数据源 */
	private List<T> items;
	/** 页数 */
	private int page = 1;
	/** 最后一个显示的位置 */
	private int scrollOffset = 0;
	/** 本次加载的数量 */
	private int totalCount = 0;
	/** 是不是启用加载更多 */
	private boolean loadMoreEnabled = true, refreshEnabled = true;
	/**
	 * Set by initView and cleared in onDestroyView; loads are skipped while it is false.
	 */
	protected boolean created = false;
	/**
	 * Prevents overlapping requests; cleared when a result arrives or the view is destroyed.
	 */
	protected boolean loading = false;

	private void loadData() {
		if (loading) {
			return;
		}
		loading = true;
		requestData(result -> {
			loading = false;
			pendingItems = (List<T>) result;
			// A null result means failure and counts as 0, so the load-more checks below treat it
			// as a short batch.
			totalCount = null == pendingItems ? 0 : pendingItems.size();

			if (listView != null) {
				listView.onRefreshComplete();
			}
			// A batch whose size differs from getTotalCount() removes the load-more footer: if
			// getTotalCount() returns 10, a 4-item batch ends paging.
			if (null != listView && listView.getFooterViewsCount() > 0
					&& getTotalCount() != totalCount) {
				listView.removeLoadMoreView();
			}
			// Failure on the first page switches the whole page to the failed state; on a later
			// page the loaded items stay and only a toast appears.
			if (null == pendingItems) {
				if (1 == page) {
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				} else {
					MessageUtils.getInstance().showToast(getPageContext(),
							R.string.zenvirix_net_error);
				}
			} else if (pendingItems.size() == 0) {
				if (page == 1) {
					if (items == null) {
						items = new ArrayList<T>();
					} else {
						items.clear();
					}
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					MessageUtils.getInstance().showToast(getPageContext(),
							R.string.zenvirix_load_state_no_data);
				}
			} else {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				if (page == 1) {
					if (items == null) {
						items = new ArrayList<T>();
					} else {
						items.clear();
					}
					items.addAll(pendingItems);
					adapter = createAdapter(items);
					// The footer is added only when the first page came back full, for example 10
					// of 10, and only if it is not already present.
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

	private void updateLoadState() {
		if (!created) {
			return;
		}
		if (getUserVisibleHint()) {
			loadData();
		} else {
			// 不可见
			if (loading) {
				cancelLoad();
			}
		}
	}

	public int getPage() {
		return page;
	}

	protected List<T> getItems() {
		return items;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		created = false;
		loading = false;
	}

	/**
	 * The first resume is skipped; later resumes while visible reload from page 1.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (firstLoad) {
			firstLoad = false;
		} else {
			if (visibleToUser) {
				setPage(1);
				onPageLoad();
			}
		}
	}

	/**
	 * Becoming visible only resets to page 1 and shows the loading state; becoming hidden goes
	 * through updateLoadState, which cancels a pending load.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		visibleToUser = isVisibleToUser;
		if (isVisibleToUser) {
			if (null != getLoadViewManager()) {
				page = 1;
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		} else {
			updateLoadState();
		}
	}

	@Override
	protected void initView() {
		created = true;

		listView = new HHSoftRefreshListView(getPageContext());
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setCacheColorHint(0);
		listView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
		listView.setCacheColorHint(0);
		listView.setSelector(R.color.defaultTransparent);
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
				// Rows up to the last visible data row: first visible 5, 8 visible, 1 header and 1
				// footer give 11, which matches an 11-item adapter at the bottom.
				scrollOffset = firstVisibleItem + visibleItemCount
						- listView.getFooterViewsCount()-listView.getHeaderViewsCount();
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Moves to the next page only when idle at the bottom, not already loading, with
				// paging enabled and a full last batch.
				if (!loading && loadMoreEnabled
						&& totalCount == getTotalCount()
						&& scrollOffset == adapter.getCount()
						&& scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					page++;
					onPageLoad();
				}
			}
		});
		// Header taps end the refresh, taps past the data are ignored, and data taps are shifted
		// by the header count, so with 1 header position 3 becomes item 2.
		listView.setOnItemClickListener((parent, view, position, id) -> {
			if (position < listView.getHeaderViewsCount()) {
				listView.onRefreshComplete();
			} else if (position > listView.getHeaderViewsCount()
					+ items.size() - 1) {
			} else {
				onItemClicked(position - listView.getHeaderViewsCount());
			}
		});
	}

	protected abstract void requestData(LoadDataCallback backListener);

	protected abstract int getTotalCount();

	protected abstract BaseAdapter createAdapter(List<T> items);

	protected boolean isLoadMoreEnabled() {
		return true;
	}

	protected boolean isRefreshEnabled() {
		return true;
	}

	protected abstract void onItemClicked(int position);

	@Override
	public void onPageLoad() {
		updateLoadState();
	}

	/**
	 * Called when the fragment becomes hidden mid-load; the default does nothing.
	 */
	protected void cancelLoad() {
	}
}
