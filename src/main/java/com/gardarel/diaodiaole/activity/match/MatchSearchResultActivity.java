/*
 * Shows paged search results of event activities for a keyword passed in the intent, with an
 * editable search bar in place of the default top bar. The base list class drives paging through
 * getPageSize, getListData and createAdapter. A keyboard search action resets to page 1, reloads,
 * and saves the keyword to search history on a background thread. The type extra decides both the
 * filter sent to the server and the mark passed to the detail page when an item is tapped. A user
 * ID of "0" is sent to login instead.
 */
package com.gardarel.diaodiaole.activity.match;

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
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.EventActivitiesInfo;
import com.gardarel.diaodiaole.model.viewmodel.EventIndexListInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.match.MatchDetailNewActivity;

import app.base.ui.activity.BaseListActivity;
import f.h.a.b.match.EventActivitiesAdapter;
import app.net.api.EventActivityApi;
import app.database.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

public class MatchSearchResultActivity extends BaseListActivity<EventActivitiesInfo> {
    /**
     * 搜索的内容框控件
     */
    private EditText et_search_key_word;
    /**
     * matchType keeps the raw type extra. userId is refreshed on each search and becomes "0" when
     * the session returns an empty ID.
     */
    private String matchType, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All default top bar views are removed, so the search bar added at the end of
        // initSearchBar is the only content there.
        getTopViewManager().getTopLayout().removeAllViews();
        matchType = getIntent().getStringExtra("type");
        initSearchBar();
        getPageListView().setBackgroundColor(getPageContext().getResources().getColor(R.color.main_base_color));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 初始化搜索条
     */
    private void initSearchBar() {
        View topView = View.inflate(getPageContext(), R.layout.top_search_result, null);
        et_search_key_word = (EditText) getViewByID(topView, R.id.et_search_key_word);
        et_search_key_word.setHint(getString(R.string.match_please_input_name_search));
        ImageView iv_search_key_word_clean = (ImageView) getViewByID(topView, R.id.iv_search_key_word_clean);
        TextView tv_search_key_word_close = (TextView) getViewByID(topView, R.id.tv_search_key_word_close);
        String content = getIntent().getStringExtra("searchContent");
        et_search_key_word.setText(content);
        // Puts the cursor at the end of the text. The searchContent extra must be non-null here,
        // because its length is taken.
        et_search_key_word.setSelection(content.length());
        iv_search_key_word_clean.setOnClickListener(v -> {
            et_search_key_word.setText("");
        });
        tv_search_key_word_close.setOnClickListener(v -> {
            finish();
        });
        et_search_key_word.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = et_search_key_word.getText().toString().trim();
                // Blank or whitespace-only keywords start no search, but the search action is
                // still reported as handled by returning true.
                if (!TextUtils.isEmpty(key)) {
                    // Going back to page 1 before loading makes the new keyword's results replace
                    // the old list from the start.
                    setPageIndex(1);
                    onPageLoad();
                    userId = UserSession.getUserId(getPageContext());
                    if (TextUtils.isEmpty(userId)) {
                        userId = "0";
                    }
                    // The history write runs on its own thread so the UI thread does not wait on
                    // the database.
                    new Thread(() -> {
                        SearchHistoryDao.getInstance(getPageContext()).saveSearchHistory(userId, key, matchType);
                    }).start();
                }
                return true;
            }
            return false;
        });
        getTopViewManager().getTopLayout().addView(topView);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(LoadDataCallback callBack) {
        // The keyword is read from the field on every page load, so loading later pages uses
        // whatever text the field holds at that moment.
        String keyType = et_search_key_word.getText().toString().trim();
        String sourceType = getIntent().getStringExtra("sourceType");
        // Type "3" maps to filter "0"; any other value, including a missing extra, maps to "1".
        String matchType = "3".equals(this.matchType) ? "0" : "1";
        addRequestCallToMap("getMatchList", EventActivityApi.getEventActivityList(getPageIndex(), getPageSize(), matchType, "0", keyType,
                sourceType, "0", (call, response) -> {
                    if (response.code != 100) {
                        // 101 (nothing found) gives an empty list; other codes carry no object.
                        callBack.onDataLoaded(response.code == 101 ? new ArrayList<>() : null);
                        return;
                    }
                    EventIndexListInfo indexListInfo = (EventIndexListInfo) response.object;
                    callBack.onDataLoaded(indexListInfo.getLsEventActivities());
                }, (call, throwable) -> {
                    callBack.onDataLoaded(null);
                }));
    }

    @Override
    protected BaseAdapter createAdapter(List<EventActivitiesInfo> list) {
        return new EventActivitiesAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        if ("0".equals(UserSession.getUserId(getPageContext()))) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        } else {
            Intent intent;
            // The two branches differ only in the mark: "0" for type "3" and "1" otherwise,
            // matching the filter mapping in getListData.
            if ("3".equals(matchType)) {
                intent = new Intent(getPageContext(), MatchDetailNewActivity.class);
                intent.putExtra("activityID", ((EventActivitiesInfo) getPageDataList().get(position)).getActivitiesID());
                intent.putExtra("mark", "0");
            } else {
                intent = new Intent(getPageContext(), MatchDetailNewActivity.class);
                intent.putExtra("activityID", ((EventActivitiesInfo) getPageDataList().get(position)).getActivitiesID());
                intent.putExtra("mark", "1");
            }
            startActivity(intent);
        }
    }
}
