/*
 * Shows the fishing platform classes fetched from the server as a list and returns the one the
 * user taps to the calling screen. The base list class asks getListData for rows, builds the
 * adapter from them and passes taps to onItemClick. onItemClick packs the chosen class into a
 * result Intent, sets RESULT_OK and finishes.
 */
package com.gardarel.diaodiaole.activity.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformClassInfo;

import app.adapter.item.FishingPlatformTypeAdapter;
import app.net.api.FishingApi;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家-创建渔场-选择分类
 */
public class MerchantFishingPlatformTypeActivity extends BaseListActivity<FishingPlatformClassInfo> {
	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void getListData(LoadDataCallback callback) {
		// Response code 100 passes the server's list through and code 101 is treated as an empty
		// list. Any other code, or a network failure, hands null to the callback.
		addRequestCallToMap("merchantFishingPlatformTypeList", FishingApi.getFishingPlatformClassList((call, response) -> {
			switch (response.code) {
				case 100:
					callback.onDataLoaded(response.object);
					break;
				case 101:
					List<FishingPlatformClassInfo> dataList = new ArrayList<>(
					);
					callback.onDataLoaded(dataList);
					break;
				default:
					callback.onDataLoaded(null); break;
			}
		}, (call, throwable) -> callback.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<FishingPlatformClassInfo> list) {
		return new FishingPlatformTypeAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClick(int position) {
		FishingPlatformClassInfo classInfo = getPageDataList().get(position);
		Intent intent = new Intent();
		// Three extras go back: the class name under "fishingpfType", the class ID and the time
		// type. Callers must read these exact keys.
		intent.putExtra("fishingpfType", classInfo.getFishingPlatformClassName());
		intent.putExtra("fishingPlatformClassId", classInfo.getFishingPlatformClassID());
		intent.putExtra("fishingPlatformTimeType", classInfo.getPlatformTimeType());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.fishing_platform_creat_selecttype);
		getTopViewManager().setLineVisibility(View.GONE);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		// The title, divider and list background are set before the screen enters the loading
		// state.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}
}
