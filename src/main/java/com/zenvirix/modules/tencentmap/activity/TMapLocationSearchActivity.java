/*
 * Lets the user search by keyword for places within 2000 meters of the point passed in as the
 * "latLng" extra, and returns the picked result's coordinates as an OK result. Each non-empty text
 * change restarts the search at page 1. Scrolling to the bottom after a full page of 16 loads the
 * next page. Results accumulate in resultList, which the adapter shares once it is created.
 * requestSerial tags every request so that only the newest reply changes the list, and clearing
 * the text bumps it so that replies still in flight are dropped.
 */
package com.zenvirix.modules.tencentmap.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;
import com.gardarel.diaodiaole.R;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TMapLocationSearchActivity extends BaseActivity {
    private TextView backView;
    private EditText keywordInput;
    private ImageView clearView;
    private HHSoftRefreshListView listView;
    private LocationSearchAdapter resultAdapter;
    /**
     * Center of the nearby search, read once from the intent in onCreate and sent with every page
     * request.
     */
    private LatLng searchCenter;
    private List<SearchResultObject.SearchResultData> resultList = new ArrayList<>();
    /**
     * Set when a request starts; while it is true, scroll-triggered paging does not fire, so the
     * same page is not requested twice.
     */
    private boolean loading = false;
    private int pageIndex = 1;
    /**
     * Number of data rows up to the bottom of the visible window, not counting header and footer
     * views; it is compared with the adapter count to detect the end of the list.
     */
    private int lastVisibleIndex = 0;
    /**
     * Size of the last accepted page. The value 16 means the page was full and more results may
     * follow.
     */
    private int lastPageCount = 0;
    /**
     * Identifies the newest request. Replies to older requests are ignored.
     */
    private int requestSerial = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchCenter = getIntent().getParcelableExtra("latLng");
        initViews();
    }


    private void initViews() {
        // Replaces the standard title bar content with the search header.
        getTopViewManager().getTopLayout().removeAllViews();
        View searchHeaderView = View.inflate(getPageContext(), R.layout.tmap_location_search_header_view, null);
        backView = (TextView) searchHeaderView.findViewById(R.id.tv_top_back);
        keywordInput = (EditText) searchHeaderView.findViewById(R.id.et_top_content);
        keywordInput.setText("");
        clearView = searchHeaderView.findViewById(R.id.iv_top_delete);
        getTopViewManager().getTopLayout().addView(searchHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48)));
        View listViewHeaderView = View.inflate(getPageContext(), R.layout.tmap_activity_refresh_listview, null);
        listView = (HHSoftRefreshListView) listViewHeaderView.findViewById(R.id.lv_list);
        getContainerView().addView(listViewHeaderView);
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.line_color)));
        listView.setDividerHeight(DensityUtils.dip2px(getPageContext(), 1));

        backView.setOnClickListener(v -> finish());
        clearView.setOnClickListener(v -> keywordInput.setText(""));

        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    // Bumping the serial makes any pending reply stale, so a slow response cannot
                    // refill the list after it has been cleared.
                    requestSerial++;
                    resultList.clear();
                    if (resultAdapter != null) {
                        resultAdapter.notifyDataSetChanged();
                    }
                    if (listView != null && listView.getFooterViewsCount() > 0) {
                        listView.removeLoadMoreView();
                    }
                } else {
                    // Each new keyword starts from the first page, so its results replace the old
                    // ones rather than being appended.
                    pageIndex = 1;
                    searchPlaces();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging happens only when the list is idle, no request is running, the last page
                // was full, and the last visible data row is the final item. Example: with 16 rows
                // loaded and the view scrolled to the bottom, lastVisibleIndex is 16, which equals
                // getCount(), so page 2 is requested.
                if (!loading && (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState && lastPageCount == 16
                        && lastVisibleIndex == resultAdapter.getCount())) {
                    pageIndex += 1;
                    searchPlaces();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listView.setFirstVisibleItem(firstVisibleItem);
                // Example: firstVisibleItem 10, 7 visible views, one footer and no header gives 10
                // + 7 - 1 - 0 = 16.
                lastVisibleIndex = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // Header views are subtracted because the click position counts them, while resultList
            // does not.
            intent.putExtra("latLng", resultList.get(position - listView.getHeaderViewsCount()).latLng);
            setResult(RESULT_OK, intent);
            finish();
        });
    }


    private void searchPlaces() {
        loading = true;
        // Captures this request's serial; both callbacks compare it with the latest serial to
        // ignore older replies.
        final int serial = ++requestSerial;
        TencentSearch tencentSearch = new TencentSearch(getPageContext());
        SearchParam param = new SearchParam();
        param.boundary(new SearchParam.Nearby().point(searchCenter).r(2000));
        param.keyword(keywordInput.getText().toString());
        // Page size 16 is the same constant that the paging and footer checks compare against.
        param.pageSize(16);
        param.pageIndex(pageIndex);
        tencentSearch.search(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                MessageUtils.getInstance().dismissProgressDialog();
                // A newer request or a cleared keyword has superseded this reply, so its data is
                // dropped.
                if (serial != requestSerial) {
                    return;
                }
                loading = false;
                SearchResultObject o = (SearchResultObject) response;
                List<SearchResultObject.SearchResultData> data = o.data;
                lastPageCount = data != null ? data.size() : 0;
                //如果listview有并且个数大于0 并且返回的集合的size不为指定长度则移除 listview的footerview
                if (listView != null && listView.getFooterViewsCount() > 0 && 16 != lastPageCount) {
                    listView.removeLoadMoreView();
                }
                if (data != null && data.size() > 0) {
                    //如果是默认的页码数则是第一次请求网络数据，否则不重置数据
                    if (1 == pageIndex) {
                        resultList.clear();
                        // The adapter is created on the first non-empty first page and then
                        // reused; later pages only append and notify.
                        if (resultAdapter == null) {
                            //如果在初始化listview之前如果有数据则初始化为集合长度为满的话则添加listview的footerview
                            if (lastPageCount == 16 && listView.getFooterViewsCount() == 0) {
                                listView.addLoadMoreView();
                            }
                            resultList.addAll(data);
                            resultAdapter = new LocationSearchAdapter(getPageContext(), resultList);
                            listView.setAdapter(resultAdapter);
                        } else {
                            resultList.addAll(data);
                            resultAdapter.notifyDataSetChanged();
                        }
                    } else {
                        resultList.addAll(data);
                        resultAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty first page leaves the current list untouched; only a later page
                    // that comes back empty removes the footer and ends paging.
                    if (1 != pageIndex) {
                        //移除footerview
                        listView.removeLoadMoreView();
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                MessageUtils.getInstance().dismissProgressDialog();
                if (serial != requestSerial) {
                    return;
                }
                loading = false;
                // Rolls back the failed page so the next scroll retries it. For example, a failed
                // page 3 sets pageIndex to 2, and the next scroll raises it back to 3.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
            }
        });

    }
}
