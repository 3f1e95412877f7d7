/*
 * Lists clubs matching a keyword, loading the server list 16 items per page through the shared
 * list base class. The keyword arrives in the "searchContent" extra and fills the search box.
 * Pressing the keyboard's search action with non-empty text restarts at page 1 and records the
 * term in search history on a background thread. getListData reads the box text each time, so
 * every page request uses whatever the box currently holds. Tapping a row opens
 * FishingClubInfoActivity for that club.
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
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.adapter.item.ClubAdapter;
import app.net.api.FishingApi;
import app.database.SearchHistoryDao;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class FishingClubSearchResultActivity extends BaseListActivity<ClubInfo> {

    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSearchBar();
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        // Tapping the empty-state view switches the page back to the loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void setupSearchBar() {
        getTopViewManager().getTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.top_search_result, null);
        searchEdit = (EditText) getViewByID(view, R.id.et_search_key_word);
        searchEdit.setHint(getString(R.string.match_please_input_name_search));

        ImageView clearView = (ImageView) getViewByID(view, R.id.iv_search_key_word_clean);
        TextView cancelView = (TextView) getViewByID(view, R.id.tv_search_key_word_close);

        String keyword = getIntent().getStringExtra("searchContent");
        searchEdit.setText(keyword);
        // Places the cursor after the prefilled keyword so that typing continues at its end.
        searchEdit.setSelection(keyword.length());

        clearView.setOnClickListener(v -> searchEdit.setText(""));
        cancelView.setOnClickListener(v -> finish());
        // The search action is always consumed, so blank input is swallowed without a reload.
        // Other editor actions return false, leaving them to default handling.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    setPageIndex(1);
                    onPageLoad();

                    // History is stored under user id "0" when no user id is set. The write runs
                    // on a new thread so the database access stays off the UI thread.
                    String userId = UserSession.getUserId(getPageContext());
                    if (TextUtils.isEmpty(userId)) {
                        userId = "0";
                    }
                    final String finalUserId = userId;
                    new Thread(() -> SearchHistoryDao.getInstance(getPageContext()).saveSearchHistory(finalUserId, content,
                            getIntent().getStringExtra("type"))).start();
                }
                return true;
            }
            return false;
        });

        getTopViewManager().getTopLayout().addView(view);
    }

    @Override
    protected void getListData(LoadDataCallback callback) {
        // Code 100 hands the page data to the callback and 101 hands it an empty list. Any other
        // code or a network failure passes null.
        String searchContent = searchEdit.getText().toString().trim();
        addRequestCallToMap("fishingClubList", FishingApi.getClubList(TextUtils.isEmpty(searchContent) ? "" : searchContent,
                getPageIndex(), getPageSize(), (call, response) -> {
                    if (100 == response.code) {
                        callback.onDataLoaded(response.object);
                    } else if (101 == response.code) {
                        callback.onDataLoaded(new ArrayList<>());
                    } else {
                        callback.onDataLoaded(null);
                    }
                }, (call, throwable) -> callback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<ClubInfo> list) {
        return new ClubAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), FishingClubInfoActivity.class);
        // The club name becomes the detail page's title, which that page cuts to 10 characters.
        // joinID is the key the detail page loads the club by.
        intent.putExtra("title", getPageDataList().get(position).getJoinName());
        intent.putExtra("joinID", getPageDataList().get(position).getJoinID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
