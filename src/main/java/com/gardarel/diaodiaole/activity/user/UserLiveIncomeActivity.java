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
import com.zenvirix.hhsoftsdkkit.proxy.ListCallBack;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.StatusBarUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveIncomeGatherInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.LiveApi;
import app.live.adapter.IncomeRecordAdapter;
import module.framework.ui.base.BaseListActivity;
import module.framework.utils.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播收益列表
 */

public class UserLiveIncomeActivity extends BaseListActivity<LiveRecordInfo> {
    private LiveIncomeGatherInfo gatherInfo;
    private TextView amountView;

    /**
     * 顶部收益汇总视图
     */
    private View createHeaderView() {
        // The header is inflated again on every successful load, so amountView always points at
        // the newest header.
        View headerView = View.inflate(getPageContext(), R.layout.include_live_income, null);
        amountView = getViewByID(headerView, R.id.tv_live_income_amount);
        ImageView backView = getViewByID(headerView, R.id.tv_live_income_back);
        TextView statusBarView = getViewByID(headerView, R.id.tv_user_income_status_bar);
        TextView incomeTittleView = getViewByID(headerView, R.id.tv_live_income_amount_tittle);
        // The spacer matches the status bar height and is shown only with a translucent status
        // bar, where this immersive page draws underneath it.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(getPageContext());
        statusBarView.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);
        if (isTranslucentStatus()) {
            // Adds 20dp below the title only when the status bar spacer is visible.
            incomeTittleView.setPadding(0, 0, 0, DensityUtils.dip2px(getPageContext(), 20));
        } else {
            incomeTittleView.setPadding(0, 0, 0, 0);
        }

        backView.setOnClickListener(v -> finish());

        amountView.setText(NumberUtils.formatNumber(gatherInfo.getTotalProfit()));
        return headerView;
    }

    @Override
    protected void loadData(final ListCallBack callBack) {
        addRequestCallToMap("liveIncome", LiveApi.getLiveIncomeList(UserSession.getUserID(getPageContext()),
                getPageIndex(), (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        gatherInfo = (LiveIncomeGatherInfo) response.object;
                        // Clearing first keeps repeated loads, such as later pages, from stacking
                        // headers in the top bar.
                        topViewManager().topView().removeAllViews();
                        topViewManager().topView().addView(createHeaderView());
                        callBack.onResult(gatherInfo.getLiveRecordList());
                    } else {
                        // 101 is treated as "no records": it returns an empty list, while any
                        // other code returns null as a failure.
                        if (101 == code) {
                            topViewManager().titleTextView().setText(R.string.user_center_live_income);
                            callBack.onResult(new ArrayList<LiveRecordInfo>());
                        } else {
                            topViewManager().titleTextView().setText(R.string.user_center_live_income);
                            callBack.onResult(null);
                        }
                    }
                }, (call, e) -> callBack.onResult(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<LiveRecordInfo> list) {
        return new IncomeRecordAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserLiveIncomeDetailsActivity.class);
        // The record must be Serializable for this cast. The details page reads it back from the
        // "model" extra.
        intent.putExtra("model", (Serializable) getPageListData().get(position));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        // Tapping the no-data view moves the page back to the LOADING state.
        loadViewManager().setOnStateClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected boolean isImmersive() {
        return true;
    }

    @Override
    protected int getPageSize() {
        // Each page requests 16 records.
        return 16;
    }
}
