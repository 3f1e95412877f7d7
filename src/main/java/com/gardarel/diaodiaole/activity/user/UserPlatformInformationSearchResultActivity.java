/*
 * Shows paged news search results under an editable search field. onCreate empties the top bar and
 * inserts a search field prefilled from the "searchContent" extra. For each page, the base list
 * class calls getListData, which sends the trimmed keyword with the page index and a page size of
 * 16. Pressing search with a non-empty keyword resets to page 1, reloads, and saves the keyword to
 * search history on a background thread. Tapping a result opens the detail screen, or the login
 * screen when the session user id is "0".
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.NewsInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseListActivity;
import app.user.adapter.NewsAdapter;
import app.net.api.ApiRequests2;
import app.database.SearchHistoryDao;

import java.util.List;

/**
 * 用户平台资讯搜索结果
 *
 */
public class UserPlatformInformationSearchResultActivity extends BaseListActivity<NewsInfo> {
    private EditText searchInput;
    /**
     * Held in a field so the history-saving thread can read it; set to "0" when the session has no
     * id.
     */
    private String userId;

    /**
     * 初始化搜索框
     */
    private void initSearchBar() {
        View searchBar = View.inflate(getPageContext(), R.layout.top_search_result, null);
        searchInput = (EditText) getViewByID(searchBar, R.id.et_search_key_word);
        searchInput.setHint(getString(R.string.user_please_input_platform_search));
        ImageView cleanContent = (ImageView) getViewByID(searchBar, R.id.iv_search_key_word_clean);
        TextView close = (TextView) getViewByID(searchBar, R.id.tv_search_key_word_close);
        cleanContent.setOnClickListener(v -> searchInput.setText(""));
        String searchContent = getIntent().getStringExtra("searchContent");
        searchInput.setText(searchContent);
        // Places the cursor at the end of the prefilled text. The caller must supply the
        // "searchContent" extra, since its length is read here.
        searchInput.setSelection(searchContent.length());
        close.setOnClickListener(v -> finish());
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is consumed (returns true); other actions return
            // false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = searchInput.getText().toString().trim();
                String type = getIntent().getStringExtra("type");
                if (!TextUtils.isEmpty(key)) {
                    // Resetting to page 1 before reloading makes a new keyword start from the
                    // first page instead of appending to the old results.
                    setPageIndex(1);
                    onPageLoad();
                    userId = UserSession.getUserId(getPageContext());
                    if (TextUtils.isEmpty(userId)) {
                        userId = "0";
                    }
                    // History is written on a new thread so the database work stays off the UI
                    // thread; the "type" extra is stored with the keyword.
                    new Thread(() -> SearchHistoryDao.getInstance(getPageContext()).saveSearchHistory(
                            userId, key, type)).start();
                }
                return true;
            }
            return false;
        });
        // The bar is 48dp high, converted to pixels for the layout params.
        getTopViewManager().getTopLayout().addView(searchBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getPageContext(), 48)));
    }

    @Override
    protected void getListData(LoadDataCallback loadDataCallback) {
        // Reads the field at request time, so each page, including later ones, uses the current
        // text.
        String keyword = searchInput.getText().toString().trim();
        if (keyword == null) {
            keyword = "";
        }
        // A response hands response.object to the callback, and a failure hands null; the base
        // list class decides how each is shown.
        addRequestCallToMap("newslist", ApiRequests2.newsList(getPageIndex(), getPageSize(), keyword, "0",
                (call, response) -> loadDataCallback.onDataLoaded(response.object),
                (call, t) -> loadDataCallback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<NewsInfo> list) {
        return new NewsAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        //获取userID
        //如果是没有登陆的情况，需要跳转到登陆页面
        String userId = UserSession.getUserId(getPageContext());
        // A user id of "0" is treated as not logged in and sends the user to the login screen
        // instead.
        if ("0".equals(userId)) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getPageContext(), UserPlatformInformationDetailActivity.class);
            // position indexes the base class's page data list, which the adapter also displays.
            intent.putExtra("news_id", getPageDataList().get(position).getNewsID());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏顶部内容
        getTopViewManager().getTopLayout().removeAllViews();
        //搜索框
        initSearchBar();
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        //设置加载中状态
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 16 items per page.
        return 16;
    }
}
