package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.HttpRequestCallBackListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsClassInfo;

import app.kit.ui.base.BaseListActivity;
import app.main.common.adapter.merchant.GoodsClassAdapter;
import app.net.api.MerchantApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker for a goods class. It returns "className" and "classID" with RESULT_OK, then closes.
 */
public class MerchantGoodsClassListActivity extends BaseListActivity<GoodsClassInfo>{

	@Override
	protected void loadListData(final HttpRequestCallBackListener listener) {
		// Code 101 gives an empty list rather than null, so "no classes" is kept apart from a
		// failed request, which gives null.
		addRequestCall("goodsClass", MerchantApi.getGoodsClassList((call, response) -> {
			int code = response.code;
			if (100 == code) {
				listener.onResult(response.object);
			} else if (101 == code) {
				listener.onResult(new ArrayList<GoodsClassInfo>());
			} else {
				listener.onResult(null);
			}
		
		}, (call, t) -> {
			listener.onResult(null);
		
		}));
	}
	@Override
	protected BaseAdapter createAdapter(List<GoodsClassInfo> list) {
		return new GoodsClassAdapter(getPageContext(),list);
	}
	@Override
	protected void onItemClick(int position) {
        Intent intent=new Intent();
        intent.putExtra("className",getPageDataList().get(position).getGoodsClassName());
        intent.putExtra("classID",getPageDataList().get(position).getGoodsClassID());
        setResult(RESULT_OK,intent);
        finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBarManager().setMenuVisibility(View.GONE);
		getTitleBarManager().getTitleTextView().setText(R.string.goods_type);
		getPageListView().setDividerHeight(0);
		getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		getLoadManager().changeLoadState(HHSoftLoadStatus.LOADING);// 加载
	}
	/**
	 * The whole class list comes back in one request. With Integer.MAX_VALUE as the page size, no
	 * response ever fills a page.
	 */
	@Override
	protected int getPageSize() {
		return Integer.MAX_VALUE;
	}

}
