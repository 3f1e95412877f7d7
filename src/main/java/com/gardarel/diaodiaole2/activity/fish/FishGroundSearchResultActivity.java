/*
 * Shows a paged list of fishing search results for a keyword taken from the launching intent, and
 * lets the user search again from a search bar placed in the top view. The intent's mark chooses
 * which of two list requests getListData makes, and both requests read the keyword field that the
 * search bar rewrites. A new search sets paging back to page 1 and stores the term in search
 * history on a background thread. Tapping a row opens the details screen for that entry's join ID.
 */
package com.gardarel.diaodiaole2.activity.fish;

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
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.FishingApi;
import app.database.SearchHistoryDao;
import app.fish.adapter.FishingOrderAdapter;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 钓鱼搜索结果列表界面
 */
public class FishGroundSearchResultActivity extends BaseListActivity<FishingPlatformOrderInfo> {

    private EditText searchEditText;

    /**
     * Current search term. It is never null, because onCreate turns a missing extra into "" before
     * initSearchView calls length() on it.
     */
    private String keyWord = "";

    /**
     * Comes from the intent's "mark" extra and can be null. "0" selects the farm list request, and
     * any other value, null included, selects the frame list request.
     */
    private String mark = "";

    private void initSearchView() {
        // Clears whatever the top bar already holds, so the search bar added at the end of this
        // method is its only content.
        getTopViewManager().getContentLayout().removeAllViews();
        View searchResultView = View.inflate(getPageContext(), R.layout.top_search_result, null);
        searchEditText = (EditText) getViewByID(searchResultView, R.id.et_search_key_word);
        searchEditText.setHint(getString(R.string.match_please_input_name_search));
        ImageView cleanView = (ImageView) getViewByID(searchResultView, R.id.iv_search_key_word_clean);
        TextView closeView = (TextView) getViewByID(searchResultView, R.id.tv_search_key_word_close);
        searchEditText.setText(keyWord);
        // Puts the cursor after the prefilled keyword. For example, "carp" places it at index 4.
        searchEditText.setSelection(keyWord.length());
        // Clears the text and the keyword only. No new request is made.
        cleanView.setOnClickListener(v -> {
            keyWord = "";
            searchEditText.setText("");
        });

        closeView.setOnClickListener(v -> finish());
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = searchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    keyWord = key;
                    // Starts paging again from page 1 so results for the new term do not continue
                    // from the old page index. Loading is then shown again, as in onCreate.
                    setPageIndex(1);
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    //保存搜索记录
                    String userId = UserSession.getUserId(getPageContext());
                    // A user who is not logged in has an empty ID, so the history entry is stored
                    // under "0".
                    String uId = TextUtils.isEmpty(userId) ? "0" : userId;
                    // The history write runs off the UI thread. The "type" extra may be null if
                    // the caller did not set it.
                    new Thread(
                            () -> SearchHistoryDao.getInstance(getPageContext()).saveSearchHistory(uId, key,
                                    getIntent().getStringExtra("type"))).start();
                }
                // The search key is consumed even when the text is blank, so a blank search does
                // nothing. Other editor actions return false and get their default handling.
                return true;
            }
            return false;
        });

        getTopViewManager().getContentLayout().addView(searchResultView);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(final LoadDataCallback proxy) {
        String liveRoomId = UserSession.getLiveRoomId(getPageContext());
        String liveRoomKey = UserSession.getLiveRoomKey(getPageContext());
        // The farm list request sends the page size (16). The frame list request sends only the
        // page index as a string, together with mark.
        if ("0".equals(mark)) {
            addRequestCallToMap("allBasan",
                    FishingApi.getFishingFarmList(getPageIndex(), getPageSize(), liveRoomId, liveRoomKey, keyWord,
                            (call, response) -> {
                                // Code 100 hands over the loaded page and 101 hands over an empty
                                // list. Any other code, or a failed call, hands over null.
                                if (100 == response.code) {
                                    proxy.onDataLoaded(response.object);
                                } else if (101 == response.code) {
                                    proxy.onDataLoaded(new ArrayList<>());
                                } else {
                                    proxy.onDataLoaded(null);
                                }
                            }, (call, e) -> proxy.onDataLoaded(null)));
        } else {
            addRequestCallToMap("getFishAll",
                    FishingApi.getFishFrameList("" + getPageIndex(), liveRoomId, liveRoomKey, keyWord, mark,
                            (call, response) -> {
                                if (response.code == 100) {
                                    proxy.onDataLoaded(response.object);
                                } else if (response.code == 101) {
                                    proxy.onDataLoaded(new ArrayList<>());
                                } else {
                                    proxy.onDataLoaded(null);
                                }
                            }, (call, e) -> proxy.onDataLoaded(null)));
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<FishingPlatformOrderInfo> dataList) {
        return new FishingOrderAdapter(getPageContext(), dataList);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), FishGroundDetailsActivity.class);
        // position indexes the loaded page data, so the row and the entry it opens stay in step.
        intent.putExtra("joinID", getPageDataList().get(position).getJoinID());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mark = getIntent().getStringExtra("mark");
        keyWord = getIntent().getStringExtra("searchContent");
        keyWord = TextUtils.isEmpty(keyWord) ? "" : keyWord;
        initSearchView();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
