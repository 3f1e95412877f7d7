/*
 * Shows the signed-in user's live-stream income as a paged list, with a header that shows the
 * total profit. getListData asks LiveApi for one page of 16 records at the base class's page
 * index. On code 100 it stores the summary in gatherInfo, rebuilds the header in the top layout
 * and passes the record list to the base list callback. createAdapter renders the rows with
 * IncomeRecordAdapter. Tapping a row opens UserLiveIncomeDetailsActivity with that record under
 * the "model" extra.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.StatusBarUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveIncomeGatherInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.LiveApi;
import app.live.adapter.IncomeRecordAdapter;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播收益列表
 */

public class UserLiveIncomeActivity extends BaseListActivity<LiveRecordInfo> {
    /**
     * Summary of the last code-100 response. createHeaderView reads it, so the header may only be
     * built after it is assigned.
     */
    private LiveIncomeGatherInfo gatherInfo;
    private TextView amountView;

    /**
     * 顶部收益汇总视图
     */
    private View createHeaderView() {
        // The header is inflated without a parent because getListData adds it to the top layout
        // itself.
        View headerView = View.inflate(getPageContext(), R.layout.include_live_income, null);
        amountView = getViewByID(headerView, R.id.tv_live_income_amount);
        ImageView backView = getViewByID(headerView, R.id.tv_live_income_back);
        TextView statusBarView = getViewByID(headerView, R.id.tv_user_income_status_bar);
        TextView incomeTittleView = getViewByID(headerView, R.id.tv_live_income_amount_tittle);
        // The spacer is sized to the status bar height so that the header content sits below the
        // system bar; it is shown only when the status bar is translucent.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(getPageContext());
        statusBarView.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);
        // With a translucent status bar the income title gets 20dp of bottom padding; otherwise
        // the padding is cleared to zero.
        if (isTranslucentStatus()) {
            incomeTittleView.setPadding(0, 0, 0, DensityUtils.dip2px(getPageContext(), 20));
        } else {
            incomeTittleView.setPadding(0, 0, 0, 0);
        }

        backView.setOnClickListener(v -> finish());

        // Needs gatherInfo to be non-null, which holds because this method is called only from the
        // code-100 branch.
        amountView.setText(NumberUtils.formatNumber(gatherInfo.getTotalProfit()));
        return headerView;
    }

    @Override
    protected void getListData(final LoadDataCallback callBack) {
        // The call is registered under the key "liveIncome" and sends the user id from UserSession
        // together with the current page index.
        addRequestCallToMap("liveIncome", LiveApi.getLiveIncomeList(UserSession.getUserId(getPageContext()),
                getPageIndex(), (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        gatherInfo = (LiveIncomeGatherInfo) response.object;
                        // Old headers are cleared first, so a reload or a later page replaces the
                        // header instead of stacking another copy.
                        getTopViewManager().getTopLayout().removeAllViews();
                        getTopViewManager().getTopLayout().addView(createHeaderView());
                        callBack.onDataLoaded(gatherInfo.getLiveRecordList());
                    } else {
                        // Code 101 sets the plain title text and passes an empty list. Any other
                        // code, and a network failure, pass null to the callback instead.
                        if (101 == code) {
                            getTopViewManager().getTitleTextView().setText(R.string.user_center_live_income);
                            callBack.onDataLoaded(new ArrayList<LiveRecordInfo>());
                        } else {
                            getTopViewManager().getTitleTextView().setText(R.string.user_center_live_income);
                            callBack.onDataLoaded(null);
                        }
                    }
                }, (call, e) -> callBack.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<LiveRecordInfo> list) {
        return new IncomeRecordAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserLiveIncomeDetailsActivity.class);
        // The record must be Serializable, because the details screen reads it back with
        // getSerializableExtra("model").
        intent.putExtra("model", (Serializable) getPageDataList().get(position));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        // Tapping the no-data status view puts the page back into the LOADING state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // The page enters the LOADING state as soon as it is created.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 16 records per page.
        return 16;
    }
}
