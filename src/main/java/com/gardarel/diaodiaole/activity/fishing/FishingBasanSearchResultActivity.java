/*
 * Runs a keyword search for fishing bases and shows the results as a paged list. The top bar is
 * replaced by a search layout whose field starts with the searchContent extra. Each page request
 * reads the field's current text, so a new search only needs to reset to page 1 and reload.
 * Non-empty searches are saved to search history on a background thread, together with the user ID
 * and the type extra. Tapping a result opens the base detail, or the login screen when the user ID
 * is "0".
 */
package com.gardarel.diaodiaole.activity.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseListActivity;
import app.adapter.item.FishingBasanAdapter;
import app.net.api.FishingApi;
import app.database.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 此页面用于垂钓基地搜索的结果展示
 */
public class FishingBasanSearchResultActivity extends BaseListActivity<FishingPlatformOrderInfo> {

    /**
     * getListData reads this on every page, so initSearchBar has to run in onCreate before the
     * first load.
     */
    private EditText keywordEdit;

    /**
     * 初始化搜索栏
     */
    private void initSearchBar() {
        // The default title bar content is removed so the search layout is the only content in the
        // top bar.
        getTopViewManager().getContentLayout().removeAllViews();
        View topView = View.inflate(getPageContext(), R.layout.top_search_result, null);

        keywordEdit = (EditText) getViewByID(topView, R.id.et_search_key_word);
        keywordEdit.setHint(getString(R.string.match_please_input_name_search));
        ImageView cleanView = (ImageView) getViewByID(topView, R.id.iv_search_key_word_clean);
        TextView closeView = (TextView) getViewByID(topView, R.id.tv_search_key_word_close);

        String searchContent = getIntent().getStringExtra("searchContent");
        keywordEdit.setText(searchContent);
        // The cursor is placed at the end of the text, which requires the searchContent extra to
        // be present, since its length is read.
        keywordEdit.setSelection(searchContent.length());
        cleanView.setOnClickListener(view -> keywordEdit.setText(""));
        closeView.setOnClickListener(view -> finish());
        keywordEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the search action is handled. It returns true even when the trimmed text is
            // empty, so the action is consumed without a search; other actions return false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchContent1 = keywordEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(searchContent1)) {
                    // The list is reloaded from page 1 first; getListData then reads the same
                    // field text.
                    setPageIndex(1);
                    onPageLoad();
                    String userId = UserSession.getUserId(getPageContext());
                    if (TextUtils.isEmpty(userId)) {
                        // A user without a stored ID has their history saved under "0".
                        userId = "0";
                    }
                    final String finalUserId = userId;
                    // The history write runs on a new thread rather than the main thread, and it
                    // stores the trimmed keyword with the type extra from the launching intent.
                    new Thread(() -> {
                        SearchHistoryDao dao = SearchHistoryDao.getInstance(getPageContext());
                        dao.saveSearchHistory(finalUserId, searchContent1,
                                getIntent().getStringExtra("type"));
                    }).start();
                }
                return true;
            }
            return false;
        });
        getTopViewManager().getContentLayout().addView(topView);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback loadCallback) {
        String livingUid = UserSession.getLiveRoomId(getPageContext());
        String livingPwd = UserSession.getLiveRoomKey(getPageContext());
        // The key is the trimmed field text, so an empty field searches with an empty key.
        String key = keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            key = "";
        }
        // The request is kept under the key allBasan. It sends the page index and size, the live
        // room ID and key from the session, and the keyword.
        addRequestCallToMap("allBasan", FishingApi.getFishingFarmList(getPageIndex(), getPageSize(), livingUid, livingPwd, key,
                (call, response) -> {
                    int code = response.code;
                    // Code 100 passes the result list, 101 passes an empty list, and any other
                    // code or a failure passes null.
                    if (100 == code) {
                        loadCallback.onDataLoaded(response.object);
                    } else if (101 == code) {
                        loadCallback.onDataLoaded(new ArrayList<>());
                    } else {
                        loadCallback.onDataLoaded(null);
                    }
                }, (call, error) -> loadCallback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<FishingPlatformOrderInfo> dataList) {
        return new FishingBasanAdapter(getPageContext(), dataList);
    }

    @Override
    protected void onItemClick(int position) {
        // A user ID of "0" goes to login; any other ID opens the base detail with the row's join
        // ID.
        if ("0".equals(UserSession.getUserId(getPageContext()))) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        } else {
            Intent intent = new Intent(getPageContext(), FishingBasanDetailActivity.class);
            intent.putExtra("join_id", getPageDataList().get(position).getJoinID());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSearchBar();
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        // Tapping the no-data view only switches the loader back to its loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager()
                .changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
