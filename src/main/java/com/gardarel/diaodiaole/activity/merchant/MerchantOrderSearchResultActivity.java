/*
 * Shows paged search results over a merchant's orders, with a search bar in place of the usual
 * title bar. The first query comes from the "searchContent" extra. The keyboard's search action
 * re-runs it from page 1 and records the keyword in the local search history. getListData reads
 * the current text from keywordEdit and the "joinID" extra to request one page of 16 orders.
 * Tapping a row opens the order detail, and tapping its avatar opens the user's profile.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MerchantOrderInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantOrderListInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.merchant.adapter.MerchantOrderAdapter;
import app.net.api.MerchantApi;
import app.database.SearchHistoryDao;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单查询结果
 */
public class MerchantOrderSearchResultActivity extends BaseListActivity<MerchantOrderInfo> {

    /**
     * Created in createTopView during onCreate; getListData reads it, so no load may start before
     * the top view exists.
     */
    private EditText keywordEdit;
    /**
     * The logged-in user id, or "0" when there is none, stored with each search-history record.
     */
    private String userId;

    /**
     * 创建顶部布局
     */
    private View createTopView() {
        View view = View.inflate(getPageContext(), R.layout.top_search_result, null);
        // EditText
        keywordEdit = (EditText) getViewByID(view, R.id.et_search_key_word);
        // 清空内容的imageView
        ImageView clearImageView = (ImageView) getViewByID(view, R.id.iv_search_key_word_clean);
        // 取消TextView
        TextView cancleTextView = (TextView) getViewByID(view, R.id.tv_search_key_word_close);
        // 清除
        clearImageView.setOnClickListener((v) -> keywordEdit.setText(""));
        // Pre-fills the box with the query passed in, which the first load then searches for.
        keywordEdit.setText(getIntent().getStringExtra("searchContent"));
        // 取消
        cancleTextView.setOnClickListener((v) -> finish());
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A blank or all-space keyword does nothing, yet the action still returns true, so
                // the search key is consumed either way.
                String keyWord = keywordEdit.getText().toString().trim();
                String type = getIntent().getStringExtra("type");
                if (!TextUtils.isEmpty(keyWord)) {
                    // Resetting to page 1 before onPageLoad makes the new keyword start from the
                    // first page rather than the page reached earlier.
                    setPageIndex(1);
                    onPageLoad();
                    userId = UserSession.getUserId(getPageContext());
                    if (TextUtils.isEmpty(userId)) {
                        userId = "0";
                    }
                    // The history write runs on a new thread so the database work stays off the UI
                    // thread; keyWord and type are captured as they were when search was pressed.
                    new Thread(() -> SearchHistoryDao.getInstance(getPageContext()).saveSearchHistory(userId, keyWord, type)).start();
                }
                return true;
            }
            return false;
        });
        return view;
    }

    @Override
    protected void getListData(LoadDataCallback loadCallBack) {
        String joinID = getIntent().getStringExtra("joinID");
        String searchContent = keywordEdit.getText().toString().trim();
        // The page index goes out as a string, e.g. page 2 becomes "2".
        String currentPage = "" + getPageIndex();
        addRequestCallToMap("orderManager", MerchantApi.getJoinOrderList(currentPage, joinID, "0", searchContent, (call, response) -> {
            int responseCode = response.code;
            // Code 100 delivers the page's order list and 101 an empty list; any other code, or a
            // request failure, delivers null.
            if (100 == responseCode) {
                loadCallBack.onDataLoaded(((MerchantOrderListInfo) response.object).getOrderList());
            } else if (101 == responseCode) {
                loadCallBack.onDataLoaded(new ArrayList<>());
            } else {
                loadCallBack.onDataLoaded(null);
            }
        }, (call, exception) -> {
            loadCallBack.onDataLoaded(null);
        }));
    }

    @Override
    protected BaseAdapter createAdapter(List<MerchantOrderInfo> dataList) {
        return new MerchantOrderAdapter(getPageContext(), dataList, new ItemEventListener() {

            @Override
            public void onItemClick2(int position, View clickView) {
                // 点击头像，查看详情,把UserId传过去
                Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                // The position indexes the same list the adapter shows, so the clicked row's user
                // id is passed as "friendsID".
                intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View clickView) {
            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        // 点击，查看订单详情
        Intent intent = new Intent(getPageContext(), MerchantOrderInfoActivity.class);
        intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
        intent.putExtra("type", "1");
        // The detail screen receives the same joinID, type "1" and the clicked order's ID.
        intent.putExtra("orderID", getPageDataList().get(position).getOrderID());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empties the standard title bar and puts the search bar in its place.
        getTopViewManager().getTopLayout().removeAllViews();
        getTopViewManager().getTopLayout().addView(createTopView());
        getContainerView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        // Tapping the no-data view switches back to LOADING, the same state set below to start the
        // first load.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, (view) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

}
