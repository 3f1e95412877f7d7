/*
 * Shows live records that match a keyword in a two-column grid, with a search bar in place of the
 * title bar. The keyword comes from the "searchContent" extra and is replaced whenever the user
 * presses the keyboard's search key, which resets paging to the first page and reloads.
 * getListData sends the user ID, page index, search type and keyword to the home page query and
 * passes the returned object to the base list.
 */
package com.gardarel.diaodiaole.activity.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.live.adapter.LiveListAdapter;
import app.net.api.LiveApi;
import app.adapter.GridRowAdapter;
import app.base.ui.activity.BaseListActivity;

import java.util.List;

/**
 * 直播-查找目标
 */
public class LiveSearchResultActivity extends BaseListActivity<LiveRecordInfo> {
    /**
     * Sent as the search type on every query. When it is "2", the session's live room ID and key
     * are sent along with it.
     */
    private String searchType = "0";
    /**
     * Never null: onCreate turns a missing extra into "", and the search action stores either the
     * trimmed text or "".
     */
    private String keyword = "";
    private EditText searchInput;

    /**
     * 创建搜索栏
     */
    private View createSearchBar() {
        View view = View.inflate(getPageContext(), R.layout.top_search_result, null);
        searchInput = getViewByID(view, R.id.et_search_key_word);
        ImageView cleanView = getViewByID(view, R.id.iv_search_key_word_clean);//删除按钮
        TextView closeView = getViewByID(view, R.id.tv_search_key_word_close);//取消
        cleanView.setOnClickListener(v -> searchInput.setText(""));
        searchInput.setText(keyword);
        closeView.setOnClickListener(v -> finish());
        // Only the search IME action is handled here. Returning false lets every other action take
        // its default handling.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchText = searchInput.getText().toString().trim();
                keyword = TextUtils.isEmpty(searchText) ? "" : searchText;
                // Going back to page 1 before reloading drops the previous keyword's paging, so
                // results start from the top.
                setPageIndex(1);
                onPageLoad();
                return true;
            }
            return false;
        });
        return view;
    }

    @Override
    protected void getListData(LoadDataCallback callback) {
        String roomId = "2".equals(searchType) ? UserSession.getLiveRoomId(getPageContext()) : "";
        String roomKey = "2".equals(searchType) ? UserSession.getLiveRoomKey(getPageContext()) : "";
        // The response object is passed through whatever its code, and a network failure passes
        // null.
        LiveApi.getHomePage(UserSession.getUserId(getPageContext()), getPageIndex(), roomId, roomKey, searchType, keyword,
                (call, response) -> callback.onDataLoaded(response.object), (call, throwable) -> callback.onDataLoaded(null));
    }

    @Override
    protected BaseAdapter createAdapter(List<LiveRecordInfo> list) {
        LiveListAdapter adapter = new LiveListAdapter(getPageContext(), list);
        int columnWidth = DensityUtils.dip2px(getPageContext(), 10.0F);
        // The single-item adapter is wrapped into rows of two with a 10dp gap. Taps on a cell are
        // forwarded with the item position to onItemClick.
        return new GridRowAdapter(getPageContext(), adapter, 2, columnWidth, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveSearchResultActivity.this.onItemClick(position);
            }
        });
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyword is read before createSearchBar runs, so the bar opens already showing it.
        keyword = getIntent().getStringExtra("searchContent");
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
//用搜索栏替换标题栏内容
        getTopViewManager().getTopLayout().removeAllViews();
        // The title bar's own views are removed first, then the search bar fills its width at a
        // height of 48dp.
        getTopViewManager().getTopLayout().addView(createSearchBar(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48.0F)));
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        // Tapping the no-data view switches the loader back to the loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
