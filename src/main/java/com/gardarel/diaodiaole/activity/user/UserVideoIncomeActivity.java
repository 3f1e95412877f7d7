/*
 * Shows the signed-in user's videos as a paged list with the income of each, under a header that
 * carries the total profit. getListData asks VideoApi for the page at getPageIndex(). When the
 * reply's code is 100, the top bar's content is replaced by a header built from the returned
 * summary, and the summary's video list goes to the loader. Other codes keep the plain title and
 * pass an empty list or null. onCreate starts loading by switching to LOADING, and tapping a row
 * opens UserVideoIncomeDetailsActivity with that row's item.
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
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.model.viewmodel.VideoIncomeGatherInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.live.adapter2.IncomeAdapter;
import app.net.api.VideoApi;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserVideoIncomeActivity extends BaseListActivity<UserVideoInfo> {
	/**
	 * Summary taken from the latest code-100 reply; createHeaderView reads its total profit, so
	 * the header can only be built after this is set.
	 */
	private VideoIncomeGatherInfo gatherInfo;
	private TextView tv_live_income_amount;

	/**
	 * 创建头部view
	 * 
	 */
	private View createHeaderView() {
		View headerView = View.inflate(getPageContext(), R.layout.include_video_income, null);
		tv_live_income_amount = getViewByID(headerView, R.id.tv_live_income_amount);
		ImageView iv_live_income_back = getViewByID(headerView, R.id.tv_live_income_back);
		TextView tv_live_income_amount_tittle = getViewByID(headerView, R.id.tv_live_income_amount_tittle);
		TextView tv_user_income_status_bar = getViewByID(headerView, R.id.tv_user_income_status_bar);

		// The placeholder above the title takes the status bar's height and is shown only with a
		// translucent status bar, where the title also gets a 20dp bottom padding; otherwise the
		// placeholder is gone and the padding is 0.
		ViewGroup.LayoutParams params = tv_user_income_status_bar.getLayoutParams();
		params.height = StatusBarUtils.getStatusBarHeight(getPageContext());
		tv_user_income_status_bar.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);

		if (isTranslucentStatus()){
			tv_live_income_amount_tittle.setPadding(0,0,0, DensityUtils.dip2px(getPageContext(),20));
		}else{
			tv_live_income_amount_tittle.setPadding(0,0,0,0);
		}

		// The header carries its own back icon because it replaces the top bar's content.
		iv_live_income_back.setOnClickListener($ -> finish());

		tv_live_income_amount.setText(NumberUtils.formatNumber(gatherInfo.getTotalProfit()));
		return headerView;
	}

	@Override
	protected BaseAdapter createAdapter(List<UserVideoInfo> dataList) {
		IncomeAdapter adapter = new IncomeAdapter(getPageContext(), dataList);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		// Page size reported to the base list, which pages the request with getPageIndex().
		return 16;
	}

	@Override
	protected void onItemClick(int position) {
		Intent intent = new Intent(getPageContext(), UserVideoIncomeDetailsActivity.class);
		// The item travels as a Serializable under "model", the key UserVideoIncomeDetailsActivity
		// reads back in its onCreate.
		intent.putExtra("model", (Serializable) getPageDataList().get(position));
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		// Tapping the no-data view starts loading again by setting LOADING.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, $ -> {
			// 无数据时 点一下也获取数据
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		});
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(LoadDataCallback proxy) {
		// The call is kept under the "videoIncome" key through addRequestCallToMap.
		addRequestCallToMap("videoIncome", VideoApi.getUserVideoProfitList(UserSession.getUserId(getPageContext()), getPageIndex(),
				(call, response) -> {
					int code = response.code;
					if (100 == code) {
						gatherInfo = (VideoIncomeGatherInfo) response.object;
						// 切换头部
						getTopViewManager().getContentLayout().removeAllViews();
						// Old views are removed first, so each code-100 reply, including later
						// pages, leaves exactly one header.
						getTopViewManager().getContentLayout().addView(createHeaderView());
						proxy.onDataLoaded(gatherInfo.getVideoList());
					} else if (101 == code) {
						// Codes other than 100 keep the top bar's title; code 101 hands the loader
						// an empty list, while any other code and a network failure hand it null.
						getTopViewManager().getTitleTextView().setText(R.string.user_center_video_income);
						proxy.onDataLoaded(new ArrayList<>());
					} else {
						getTopViewManager().getTitleTextView().setText(R.string.user_center_video_income);
						proxy.onDataLoaded(null);
					}
				}, (call, throwable) -> proxy.onDataLoaded(null)));
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return true;
	}
}
