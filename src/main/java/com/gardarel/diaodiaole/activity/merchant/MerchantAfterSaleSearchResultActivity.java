/*
 * Shows paged search results for a merchant's after-sale orders matching a keyword. The keyword
 * starts from the "searchContent" extra and can be re-entered in a search bar that replaces the
 * top bar. Each non-empty search restarts from page 1 and saves the keyword to search history on a
 * background thread. Tapping a row opens MerchantOrderInfoActivity for that order.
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

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MerchantAfterSaleListInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.merchant.adapter.MerchantAfterSaleAdapter;
import app.net.api.MerchantApi;
import app.database.SearchHistoryDao;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class MerchantAfterSaleSearchResultActivity extends BaseListActivity<MerchantAfterSaleListInfo> {
    private EditText keywordEdit;

    /**
     * Holds the current user id, read at search time and stored with each history entry.
     */
    private String token;

    private View createSearchBar() {
        View contentView = View.inflate(getPageContext(), R.layout.top_search_result, null);
        keywordEdit = (EditText) getViewByID(contentView, R.id.et_search_key_word);
        ImageView cleanView = (ImageView) getViewByID(contentView, R.id.iv_search_key_word_clean);
        TextView closeView = (TextView) getViewByID(contentView, R.id.tv_search_key_word_close);
        cleanView.setOnClickListener(v -> keywordEdit.setText(""));
        keywordEdit.setText(getIntent().getStringExtra("searchContent"));
        closeView.setOnClickListener(v -> finish());
        // Only the IME search action is handled. An empty keyword is ignored, yet the action is
        // still consumed by returning true.
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content = keywordEdit.getText().toString().trim();
                String type = getIntent().getStringExtra("type");
                if (!TextUtils.isEmpty(content)) {
                    // Resets to page 1 before reloading, so the new keyword is fetched from its
                    // first page.
                    setPageIndex(1);
                    onPageLoad();
                    token = UserSession.getUserId(getPageContext());
                    // Runs the history write off the main thread; content and type are effectively
                    // final locals captured by the lambda.
                    new Thread(() -> SearchHistoryDao.getInstance(getPageContext()).saveSearchHistory(token, content, type)).start();
                }
                return true;
            }
            return false;
        });
        return contentView;
    }

    @Override
    protected void getListData(LoadDataCallback callback) {
        // Sends the current page, the joinID extra, a fixed "0" and the trimmed keyword. Code 100
        // delivers the list, 101 delivers an empty list, and any other code or a network error
        // delivers null. The keyword is read from the field at request time, so every page uses
        // whatever the field holds then.
        addRequestCallToMap("afterSaleManager", MerchantApi.getRefundOrderList(getPageIndex() + "", getIntent().getStringExtra("joinID"), "0",
                keywordEdit.getText().toString().trim(), (call, response) -> {
                    if (100 == response.code) {
                        callback.onDataLoaded(response.object);
                    } else if (101 == response.code) {
                        callback.onDataLoaded(new ArrayList<>());
                    } else {
                        callback.onDataLoaded(null);
                    }
                }, (call, error) -> callback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<MerchantAfterSaleListInfo> dataList) {
        return new MerchantAfterSaleAdapter(getPageContext(), dataList);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), MerchantOrderInfoActivity.class);
        intent.putExtra("type", "2");
        // orderID and applyID come from the row at this position in the loaded data.
        intent.putExtra("orderID", getPageDataList().get(position).getOrderID());
        intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
        intent.putExtra("applyID", getPageDataList().get(position).getApplyID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 16 rows per page.
        return 16;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getContentLayout().removeAllViews();
        getTopViewManager().getContentLayout().addView(createSearchBar());
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        // Tapping the no-data view moves the page back to the loading state, the same state set
        // once at creation on the next line.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
