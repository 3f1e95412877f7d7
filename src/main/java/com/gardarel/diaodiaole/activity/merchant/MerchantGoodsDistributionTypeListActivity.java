/*
 * Picker for a goods distribution type. It builds two fixed options locally, with no network
 * request, and returns the chosen one's name and ID as distributionTypeName and distributionType.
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

import java.util.ArrayList;
import java.util.List;

public class MerchantGoodsDistributionTypeListActivity extends BaseListActivity<GoodsClassInfo>{

	@Override
	protected void getListData(LoadDataCallback listener) {
		// GoodsClassInfo only carries an ID and a display name here, so the shared
		// GoodsClassAdapter can draw the rows. The IDs are "1" and "2", in that order, and the
		// names come from string resources.
		List<GoodsClassInfo> list=new ArrayList<>();
		GoodsClassInfo info1 = new GoodsClassInfo();
		info1.setGoodsClassID("1");
		info1.setGoodsClassName(getString(R.string.goods_distribution_type_1));
		GoodsClassInfo info2 = new GoodsClassInfo();
		info2.setGoodsClassID("2");
		info2.setGoodsClassName(getString(R.string.goods_distribution_type_2));
		list.add(info1);
		list.add(info2);
		// The list is delivered synchronously, right inside getListData.
		listener.onDataLoaded(list);
	}

	@Override
	protected BaseAdapter createAdapter(List<GoodsClassInfo> list) {
		return new GoodsClassAdapter(getPageContext(),list);
	}

	@Override
	protected void onItemClick(int position) {
        Intent intent=new Intent();
        // The callers receive the distribution type ID as a String, e.g. "2" for the second row.
        intent.putExtra("distributionTypeName",getPageDataList().get(position).getGoodsClassName());
        intent.putExtra("distributionType",getPageDataList().get(position).getGoodsClassID());
        setResult(RESULT_OK,intent);
        finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().setMenuVisibility(View.GONE);
		getTopViewManager().getTitleTextView().setText(R.string.goods_distribution_type);
		getPageListView().setDividerHeight(0);
		getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);// 加载
	}
	@Override
	protected int getPageSize() {
		// With the page size at the largest int, the two fixed options always count as one
		// complete page.
		return Integer.MAX_VALUE;
	}
}
