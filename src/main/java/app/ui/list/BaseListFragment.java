/*
 * Runs a paged list screen on top of BasePageFragment. initView builds a SmartRefreshLayout
 * holding a RecyclerView, plus a hint area, and its refresh and load-more gestures set pageIndex
 * and then call onPageLoad. onPageLoad asks the subclass for one page through requestData; in the
 * callback, pageIndex decides whether items are replaced or appended to, or whether the error or
 * no-data hint is shown. Paging stops after a page whose size differs from getTotalItemCount. The
 * loading flag, pageIndex and itemCount are shared by the listeners, the boundary decider and the
 * callback, and createAdapter is called once, with the same items list that later pages change in
 * place.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.ScrollBoundaryDecider;

import app.base.ui.fragment.BasePageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类列表 Fragment 封装了List的加载、刷新等操作；
 * 子类直接编写数据的加载、数据匹配adapter即可；
 */
//BaseListFragment表示为继承于BasePageFragment的带泛型抽象类
public abstract class BaseListFragment<T> extends BasePageFragment {
    //默认刷新框架
    protected SmartRefreshLayout refreshLayout;
    //存放列表数据
    protected RecyclerView recyclerView;
    //无数据、网络错误提示区域
    protected NestedScrollView nestedScrollView;
    //是否正在加载
    protected boolean loading = false;
    //为true且本页数据已满时允许继续加载下一页
    protected boolean refreshEnabled = true;
    //为true时注册重新加载第一页的监听
    protected boolean loadMoreEnabled = true;
    //列表 Adapter
    private RecyclerView.Adapter adapter;
    //已加载的全部数据
    private List<T> items;
    //本页数据
    private List<T> pageData;

    /**
     * Text shown in the hint area; it receives the failure or empty message, and a click on it
     * restarts from page 1.
     */
    private TextView loadStatusView;

    //当前页码 默认为1
    private int pageIndex = 1;
    //本页数据条数
    private int itemCount = 0;

    /**
     * Must run before anything touches refreshLayout, recyclerView, nestedScrollView or
     * loadStatusView, since they are assigned only here; initView calls it right after clearing
     * the top layout.
     */
    private void initListView() {
        //加载资源ui_fragment_base_list_recycle_view
        View view = View.inflate(getPageContext(), R.layout.ui_fragment_base_list_recycle_view, null);
        //获取资源refresh_layout
        refreshLayout = getViewByID(view, R.id.refresh_layout);
        //获取资源recycler_view
        recyclerView = getViewByID(view, R.id.recycler_view);
        //返回资源nsv_present_load
        nestedScrollView = getViewByID(view, R.id.nsv_present_load);
        //返回资源tv_load_status
        loadStatusView = getViewByID(view, R.id.tv_load_status);
        //添加到内容容器
        getContainerView().addView(view);
    }

    /**
     * 获取当前页码
     */
    protected int getPageIndex() {
        //返回页码
        return pageIndex;
    }

    /**
     * 获取数据列表
     *
     * @return null 则表示从未获取过数据
     */
    @Nullable
    protected List<T> getItems() {
        // Returns the list given to createAdapter. It also stays null if the first page fails
        // before any success, because the failure branch never assigns it.
        return items;
    }

    /**
     * 设置页码
     */
    public void setPageIndex(int pageIndex) {
        // pageIndex is read when the requestData callback runs, not when the request starts, so a
        // change made while loading decides how the pending response is handled.
        this.pageIndex = pageIndex;
    }

    /**
     * Order matters: the view must exist before the refresh layout is configured. isRefreshEnabled
     * and isLoadMoreEnabled are consulted only here, while the fields they set are read again on
     * every gesture by the boundary decider.
     */
    @Override
    protected void initView() {
        //清空顶部视图
        getTopViewManager().getTopLayout().removeAllViews();
        //初始化函数initView
        initListView();
        // The assignment stores the hook's result in the field that canRefresh reads.
        refreshLayout.setEnableRefresh(refreshEnabled = isRefreshEnabled());
        // Turns off the library's automatic load-more, so the next page is requested only through
        // the load-more gesture.
        refreshLayout.setEnableAutoLoadMore(false);
        // The load-more listener below is registered even when this is false; canLoadMore then
        // returns false.
        refreshLayout.setEnableLoadMore(loadMoreEnabled = isLoadMoreEnabled());
        //注册重新加载第一页的监听
        if (refreshEnabled) {
            // Registered only when refreshEnabled is true, while the next callback is always
            // registered. Both set pageIndex before loadData, which reads it to choose between
            // replacing and appending.
            refreshLayout.setOnRefreshListener(refreshLayout1 -> {
                //页数设置为1
                pageIndex = 1;
                //加载数据
                onPageLoad();
            });
        }
        //注册加载下一页的监听
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            //页数+1
            pageIndex++;
            //加载数据
            onPageLoad();
        });
        //设置滚动边界判断
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                // Reads the field on each call, so changing refreshEnabled after initView still
                // controls the refresh gesture.
                return refreshEnabled;
            }

            // loading is set in onPageLoad before requestData and cleared at the start of the
            // callback, so no further page can be requested while one is pending.
            @Override
            public boolean canLoadMore(View content) {
                // Paging goes on only after a page that came back exactly full. With a page size
                // of 20, a 20-item page allows the next one, while an 18-item page ends it. A null
                // first page counts as 0 items, so it ends paging too.
                return loadMoreEnabled
                        //本页数据已满且当前不在加载中时才能继续加载
                        && itemCount == getTotalItemCount() && !loading;
            }
        });
        //点击提示文本重新加载
        loadStatusView.setOnClickListener(v -> {
            //回到第一页
            pageIndex = 1;
            //刷新layout不可见
            refreshLayout.setVisibility(View.GONE);
            //刷新nestedScrollView不可见
            nestedScrollView.setVisibility(View.GONE);
            //切换为加载中状态
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
    }
    //加载数据
    @Override
    protected void onPageLoad() {
        //如果加载状态为true，不进行后续过程。
        if (loading) {
            // A call made while a request is pending does nothing; loading stays true until the
            // callback runs, so at most one request is outstanding.
            return;
        }
        //加载状态为true
        loading = true;
        //请求数据
        requestData(message -> {
            //加载状态为false
            loading = false;
            //从msg得到数据
            @SuppressWarnings("unchecked") List<T> data = (List<T>) message;
            //保存本页数据
            pageData = data;
            //本页数据条数
            itemCount = data == null ? 0 : data.size();
            //完成请求
            if (1 != pageIndex) {
                // Chosen by pageIndex: the load-more listener leaves it above 1, while the refresh
                // listener and the hint click set it to 1, so the indicator for the gesture in
                // progress is the one finished.
                refreshLayout.finishLoadMore();//页码不为1
            } else {
                refreshLayout.finishRefresh();//页码为1
            }
            //如果数据为空，表示请求失败
            if (pageData == null) {
                //如果当前为第一页，显示网络错误提示
                if (1 == pageIndex) {
                    //隐藏列表
                    refreshLayout.setVisibility(View.GONE);
                    //显示提示区域
                    nestedScrollView.setVisibility(View.VISIBLE);
                    //设置文本huahansoft_net_error
                    loadStatusView.setText(R.string.zenvirix_net_error);
                    //界面加载SUCCESS
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);

                } else {
                    //如果pageIndex!=1页，提示网络错误
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                    //回退页码，保持可继续加载，以便重试失败的页
                    pageIndex--;
                    // Resetting itemCount to the page size re-enables canLoadMore. Example: with
                    // 20 per page, if page 3 fails, pageIndex goes back to 2 and itemCount becomes
                    // 20, so the next pull asks for page 3 again.
                    itemCount = getTotalItemCount();
                }
            } else if (pageData.size() == 0) {
                //本页没有数据
                if (pageIndex == 1) {
                    //如果加载第一页时，页面没有内容，不显示刷新框，显示加载提示
                    if (items == null) {
                        //new一个表
                        items = new ArrayList<>();
                    } else {
                        //如果表不为空，清空表
                        items.clear();
                    }
                    //界面隐藏刷新界面
                    refreshLayout.setVisibility(View.GONE);
                    //显示提示区域
                    nestedScrollView.setVisibility(View.VISIBLE);
                    //设置文本huahansoft_load_state_no_data
                    loadStatusView.setText(R.string.zenvirix_load_state_no_data);
                    //界面加载SUCCESS
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else {
                    //非第一页没有数据，提醒huahansoft_load_state_no_more_data
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
                }
            } else {
                //显示列表
                refreshLayout.setVisibility(View.VISIBLE);
                //隐藏提示区域
                nestedScrollView.setVisibility(View.GONE);
                //加载数据
                if (1 == pageIndex) {
                    // A first page replaces the contents in place rather than assigning a new
                    // list, so the list passed to createAdapter earlier remains the one being
                    // changed.
                    if (items == null) {
                        //items为空表
                        items = new ArrayList<>();
                    } else {
                        //items不为空表
                        items.clear();
                    }
                    //在集合中加入pageData
                    items.addAll(pageData);
                    // The adapter is built once, from the first non-empty first page; later
                    // refreshes and further pages only call notifyDataSetChanged.
                    if (adapter == null) {
                        //初始化
                        adapter = createAdapter(items);
                        //更新
                        recyclerView.setAdapter(adapter);
                    } else {
                        //如果adapter不为空，通知数据改变
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    //集合中加入pageData
                    items.addAll(pageData);
                    //通知数据改变
                    adapter.notifyDataSetChanged();
                }
                //返回SUCCESS
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        });
    }

    /**
     * 请求分页数据，由子类实现，结果通过回调返回
     */
    protected abstract void requestData(LoadDataCallback onHandleListener);

    /**
     * 每页数据条数，本页条数等于该值时才允许继续加载下一页
     */
    protected abstract int getTotalItemCount();

    /**
     * 创建adapter，数据格式统一{@link List}，由子类实现
     */
    protected abstract
    @NonNull
    RecyclerView.Adapter createAdapter(@NonNull List<T> items);

    /**
     * 返回值赋给refreshEnabled
     */
    protected boolean isRefreshEnabled() {
        // Read once in initView; returning false disables pull-to-refresh and leaves the refresh
        // listener unregistered.
        return true;
    }

    /**
     * 返回值赋给loadMoreEnabled
     */
    protected boolean isLoadMoreEnabled() {
        // Read once in initView; returning false disables load-more both in the layout and in
        // canLoadMore.
        return true;
    }
}
