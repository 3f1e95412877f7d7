/*
 * Shows a paged list of comments for one goods item, identified by the "goodsID" intent extra.
 * BaseListActivity drives the page through the overridden hooks. getListData fetches page
 * getPageIndex() of 20 entries from ShopApi, and createAdapter wraps the rows in a
 * GoodsCommentAdapter. onCreate styles the list and then sets the load state to LOADING.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsCommentInfo;

import app.base.ui.activity.BaseListActivity;
import app.mall.adapter.GoodsCommentAdapter;
import app.net.api.ShopApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：商品所有评论列表
 */
public class GoodsCommentListActivity extends BaseListActivity<GoodsCommentInfo> {

	@Override
	protected void onPageChanged(int pager) {
	}

	@Override
	protected int getPageSize() {
		return 20;
	}

	@Override
	protected void getListData(final LoadDataCallback load) {
		String goodsID = getIntent().getStringExtra("goodsID");
		// Response code 100 hands the returned object to the callback, and 101 hands it an empty
		// list. Any other code, or a failed request, hands it null. The call is registered under
		// the "goodsCommentList" key.
		addRequestCallToMap("goodsCommentList", ShopApi.getGoodsCommentList(getPageIndex(), getPageSize(), goodsID, (call, response) -> {
			switch (response.code) {
				case 100:
					load.onDataLoaded(response.object);
					break;
				case 101:
					load.onDataLoaded(new ArrayList<GoodsCommentInfo>());
					break;
				default:
					load.onDataLoaded(null);
					break;
			}
		}, (call, t) -> load.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<GoodsCommentInfo> list) {
		return new GoodsCommentAdapter(getPageContext(), list);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.mall_goods_comment);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		getPageListView().setDividerHeight(0);
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

}
