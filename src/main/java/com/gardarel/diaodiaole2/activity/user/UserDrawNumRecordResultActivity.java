/*
 * Shows search results for one activity's draw records in a list with load-more turned off.
 * onCreate reads the type and activity id, replaces the top bar with a search bar seeded from the
 * "searchContent" extra, and sets LOADING. getListData then queries drawNumRecord with the
 * intent's mark and the trimmed text in the box. A keyboard search restarts from page 1 and
 * records the query in search history on a background thread. Tapping a row opens that user's
 * profile.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.DrawRecordAdapter;

import app.base.ui.activity.BaseListActivity;
import app.net.api.ApiRequests2;
import app.database.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results for one activity, all in one reply. Each query uses the "mark" from the intent
 * and the current text in the search box.
 */
public class UserDrawNumRecordResultActivity extends BaseListActivity<UserInfo> {
    private EditText searchInput;
    /**
     * Type code from the intent; saved alongside each search query written to history.
     */
    private String type;
    private String activitiesId;
    private String userId;

    private void initSearchBar() {
        View view = View.inflate(getPageContext(), R.layout.top_search_result, null);
        searchInput = (EditText) getViewByID(view, R.id.et_search_key_word);
        searchInput.setHint(getString(R.string.match_please_input_name_search));
        ImageView ivClean = (ImageView) getViewByID(view, R.id.iv_search_key_word_clean);
        TextView tvClose = (TextView) getViewByID(view, R.id.tv_search_key_word_close);
        String searchContent = getIntent().getStringExtra("searchContent");
        searchInput.setText(searchContent);
        // Puts the cursor after the seeded text.
        searchInput.setSelection(searchContent.length());
        ivClean.setOnClickListener(v -> searchInput.setText(""));
        tvClose.setOnClickListener(v -> UserDrawNumRecordResultActivity.this.finish());
        // Only the keyboard search action is consumed, returning true even for blank text, which
        // does nothing. Other actions return false so default handling continues.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    final String name = searchInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(name)) {
                        // Going back to page 1 before onPageLoad makes the reload start from the
                        // first page for the new query.
                        setPageIndex(1);
                        onPageLoad();
                        userId = UserSession.getUserId(getPageContext());
                        // With no session id, the history row is saved under "0".
                        if (TextUtils.isEmpty(userId)) {
                            userId = "0";
                        }
                        // The history write runs on its own thread, keeping storage work off the
                        // UI thread. It captures the final local name, so it stores the query
                        // exactly as it was searched.
                        new Thread(() -> SearchHistoryDao.getInstance(getPageContext()).saveSearchHistory(userId, name, type)).start();
                    }
                    return true;
                default:
                    break;
            }
            return false;
        });
        getTopViewManager().getTopLayout().addView(view);
    }

    @Override
    protected void getListData(LoadDataCallback callback) {
        // Reads the box at call time, so every reload uses the text shown now rather than the
        // original extra.
        String searchContent = searchInput.getText().toString().trim();
        String mark = getIntent().getStringExtra("mark");
        addRequestCallToMap("drawNumRecord", ApiRequests2.drawNumRecord(activitiesId, mark, searchContent, (call, response) -> {
            // Code 100 hands over the user list. Code 101 means no matches and passes an empty
            // list. Any other code or a network error passes null. This way, no matches and a
            // failure reach the base list as different values.
            if (response.code == 100) {
                callback.onDataLoaded(((UserInfo) response.object).getLsUser());
            } else if (response.code == 101) {//无数据
                callback.onDataLoaded(new ArrayList<>());
            } else {
                callback.onDataLoaded(null);
            }
        }, (call, error) -> callback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<UserInfo> list) {
        return new DrawRecordAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Load-more is off, so the list holds only what a first-page request returns.
        return false;
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
        // The position indexes getPageDataList directly, so it must match the adapter's rows. The
        // row's user id is sent as "friendsID".
        intent.putExtra("friendsID", ((UserInfo) getPageDataList().get(position)).getUserID());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTopLayout().removeAllViews();
        // type and activitiesId are read before initSearchBar, because the search listener and
        // getListData use them.
        type = getIntent().getStringExtra("type");
        activitiesId = getIntent().getStringExtra("activitiesID");
        initSearchBar();
        getPageListView().setBackgroundColor(getPageContext().getResources().getColor(R.color.main_base_color));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
