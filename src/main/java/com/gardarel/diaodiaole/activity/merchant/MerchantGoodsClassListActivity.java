/*
 * Picker list of goods classes. It fetches all classes in one request and, when a row is tapped,
 * returns that row's name and ID to the caller as className and classID before finishing.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsClassInfo;

import app.base.ui.activity.BaseListActivity;
import app.merchant.adapter.GoodsClassAdapter;
import app.net.api.MerchantApi;

import java.util.ArrayList;
import java.util.List;

public class MerchantGoodsClassListActivity extends BaseListActivity<GoodsClassInfo>{

	@Override
	protected void getListData(final LoadDataCallback listener) {
		// Code 100 delivers the list. Code 101 delivers an empty list for "no classes". Other
		// codes and transport failures deliver null.
		addRequestCallToMap("goodsClass", MerchantApi.getGoodsClassList((call, response) -> {
			int code = response.code;
			if (100 == code) {
				listener.onDataLoaded(response.object);
			} else if (101 == code) {
				listener.onDataLoaded(new ArrayList<GoodsClassInfo>());
			} else {
				listener.onDataLoaded(null);
			}
		
		}, (call, t) -> {
			listener.onDataLoaded(null);
		
		}));
	}
	@Override
	protected BaseAdapter createAdapter(List<GoodsClassInfo> list) {
		return new GoodsClassAdapter(getPageContext(),list);
	}
	@Override
	protected void onItemClick(int position) {
        Intent intent=new Intent();
        // The result extras are read from the tapped row of the loaded page data, so the position
        // must index that list.
        intent.putExtra("className",getPageDataList().get(position).getGoodsClassName());
        intent.putExtra("classID",getPageDataList().get(position).getGoodsClassID());
        setResult(RESULT_OK,intent);
        finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().setMenuVisibility(View.GONE);
		getTopViewManager().getTitleTextView().setText(R.string.goods_type);
		getPageListView().setDividerHeight(0);
		getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		// Starting in the loading state triggers the single list request.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);// 加载
	}
	@Override
	protected int getPageSize() {
		// The page size is set to the largest int so that the full class list fits in one page.
		return Integer.MAX_VALUE;
	}

}
