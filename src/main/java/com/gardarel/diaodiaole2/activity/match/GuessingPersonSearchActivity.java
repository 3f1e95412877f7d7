/*
 * Lists, by name search, the entrants that a match sends with the value "2", in pages of 16, and
 * lets a row's setting control switch that person's champion flag. onCreate swaps the top bar for
 * a search field. getListData reads that field's current text on every request, so the field must
 * exist before any load runs. Submitting a non-blank query from the keyboard restarts at page 1
 * and saves the term to search history on a background thread. A champion change that the server
 * accepts reloads the list from page 1.
 */
package com.gardarel.diaodiaole2.activity.match;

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
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.SignUpInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.net.api.EventActivityApi;
import app.database.SearchHistoryDao;
import app.activity.adapter.SignUpOrGuessAdapter;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索竞猜人
 */
public class GuessingPersonSearchActivity extends BaseListActivity<SignUpInfo> {
    /**
     * 搜索框
     */
    private EditText searchEditText;
    /**
     * type comes from the "type" extra and is saved with each history entry; activitiesId comes
     * from "activitiesID" and goes into both the list request and the champion request.
     */
    private String type, activitiesId;
    /**
     * Set on each submitted search and then read by the history-saving thread.
     */
    private String userId;
    /**
     * Holds the last list that came back with code 100.
     */
    private List<SignUpInfo> signUpList;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The top layout is emptied before initSearchBar adds the search view, so the search bar
        // is all that the top area shows.
        getTopViewManager().getTopLayout().removeAllViews();
        type = getIntent().getStringExtra("type");
        activitiesId = getIntent().getStringExtra("activitiesID");
        initSearchBar();
        getPageListView().setBackgroundColor(getPageContext().getResources().getColor(R.color.main_base_color));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 初始化搜索框
     */
    private void initSearchBar() {
        View searchView = View.inflate(getPageContext(), R.layout.top_search_result, null);
        searchEditText = getViewByID(searchView, R.id.et_search_key_word);
        searchEditText.setHint(getString(R.string.match_please_input_name_search));
        ImageView cleanImageView = getViewByID(searchView, R.id.iv_search_key_word_clean);
        TextView cancelTextView = getViewByID(searchView, R.id.tv_search_key_word_close);
        String content = getIntent().getStringExtra("searchContent");
        searchEditText.setText(content);
        // Puts the cursor after the prefilled text; for example, "Li" gives a selection at 2.
        searchEditText.setSelection(content.length());
        cleanImageView.setOnClickListener(v -> searchEditText.setText(""));
        cancelTextView.setOnClickListener(v -> finish());
        // 设置输入键盘搜索按钮的监听
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed by returning true; other editor actions return
            // false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content1 = searchEditText.getText().toString().trim();
                // An empty or all-space query is consumed but changes nothing, so it neither
                // reloads the list nor enters history.
                if (!TextUtils.isEmpty(content1)) {
                    // The page index is reset before onPageLoad because getListData sends
                    // getPageIndex() as the page number, so a new query starts from page 1.
                    setPageIndex(1);
                    onPageLoad();
                    // 保存搜索历史记录，需要在子线程中保存
                    userId = UserSession.getUserId(getPageContext());
                    if (TextUtils.isEmpty(userId)) {
                        // A user with no session is recorded under id "0".
                        userId = "0";
                    }
                    // The term is captured in content1, but userId is read from the field when the
                    // thread runs.
                    new Thread(() -> SearchHistoryDao.getInstance(getPageContext()).saveSearchHistory(userId, content1, type)).start();
                }
                return true;
            }
            return false;
        });
        getTopViewManager().getTopLayout().addView(searchView);
    }

    /**
     * 更改冠军状态的网络请求
     *
     * @param championState 状态
     * @param userID        用户Id
     */
    private void updateChampionStatus(String championState, String userID) {
        // The progress dialog is non-cancelable (false) and is closed in the success callback.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        EventActivityApi.setEventActivitySignUpInfo(activitiesId, userID, championState, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            // Only code 100 reloads from page 1, which shows the row's new champion state; any
            // other code only shows the server message.
            if (response.code == 100) {
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call));
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(LoadDataCallback arg0) {
        String searchContent = searchEditText.getText().toString().trim();
        // "2" is the value given as mark to ChampionSignUpFragment, while the sign-up search sends
        // "1". The call is stored under the key "matchSignUpList".
        addRequestCallToMap("matchSignUpList", EventActivityApi.getSignUpInfoList(String.valueOf(getPageIndex()), String.valueOf(getPageSize()), "2", activitiesId, searchContent, (call, response) -> {
            // Code 100 passes on the server list and 101 passes an empty list. Any other code, or
            // a network failure, passes null.
            switch (response.code) {
                case 100:
                    signUpList = (List<SignUpInfo>) response.object;
                    arg0.onDataLoaded(signUpList);
                    break;
                case 101:
                    arg0.onDataLoaded(new ArrayList<>());
                    break;
                default:
                    arg0.onDataLoaded(null);
                    break;
            }
        }, (call, throwable) -> arg0.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<SignUpInfo> list) {
        // The adapter gets the same "2" and reports taps on a row's avatar or setting control to
        // onItemClick2, together with the row position.
        return new SignUpOrGuessAdapter(getPageContext(), "2", list, new ItemEventListener() {

            @Override
            public void onItemClick2(int cardPosition, View view) {
                switch (view.getId()) {
                    case R.id.iv_item_match_signup_or_guess_person_head://进入好友详情
                        Intent classmateIntent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                        // cardPosition indexes getPageDataList(), the base class's current rows.
                        classmateIntent.putExtra("friendsID", getPageDataList().get(cardPosition).getUserID());
                        startActivity(classmateIntent);
                        break;

                    case R.id.tv_item_match_signup_or_guess_person_setting://设置冠军/取消设置冠军

                        // A flag of "1" is sent as "0", and any other value, null included, is
                        // sent as "1". For example, flag "0" leads to updateChampionStatus("1",
                        // id).
                        if ("1".equals(getPageDataList().get(cardPosition).getIsEventChampin())) {
                            updateChampionStatus("0", getPageDataList().get(cardPosition).getUserID());
                        } else {
                            updateChampionStatus("1", getPageDataList().get(cardPosition).getUserID());
                        }
                        break;

                }

            }

            @Override
            public void onItemChildClick(int cardPosition, int childPosition, View view) {

            }
        });
    }

    @Override
    protected void onItemClick(int position) {

    }
}
