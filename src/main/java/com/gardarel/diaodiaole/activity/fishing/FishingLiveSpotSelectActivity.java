/*
 * Lets the user pick one fishing spot and returns it to the calling screen. The list is loaded
 * page by page from getAppointedFishingPlatformList and filtered by searchKey. The search icon at
 * the top right opens SearchActivity with request code 10, and its result replaces searchKey and
 * reloads from page 1. Tapping a row finishes the page with RESULT_OK, carrying the spot id and
 * its live address.
 */
package com.gardarel.diaodiaole.activity.fishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.adapter.item.FishingSpotAdapter;
import app.net.api.FishingApi;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class FishingLiveSpotSelectActivity extends BaseListActivity<FishingPlatformInfo> {

	/**
	 * Starts empty and is kept non-null, so the request always receives a string.
	 */
	private String searchKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.fishing_spot_select);
		getTopViewManager().getLineView().setVisibility(View.GONE);
		getTopViewManager().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
		getTopViewManager().getMoreTextView().setOnClickListener(view -> {
			Intent intent = new Intent(getPageContext(), SearchActivity.class);
			// Type "11" is passed to SearchActivity as given. Request code 10 is the value matched
			// later in onActivityResult.
			intent.putExtra("type", "11");
			startActivityForResult(intent, 10);
		});

		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(LoadDataCallback callback) {
		addRequestCallToMap("fishingSpotListForLiveConnect", FishingApi.getAppointedFishingPlatformList(UserSession.getUserId(getPageContext()),
				searchKey, getPageIndex(), getPageSize(), (call, response) -> {
					// Code 100 passes the page data to the callback and 101 passes an empty list.
					// Any other code or a network failure passes null.
					if (100 == response.code) {
						callback.onDataLoaded(response.object);
					} else if (101 == response.code) {
						callback.onDataLoaded(new ArrayList<>());
					} else {
						callback.onDataLoaded(null);
					}
				}, (call, throwable) -> callback.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<FishingPlatformInfo> list) {
		return new FishingSpotAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClick(int position) {
		// The caller reads "fishingPlatformID" and "pkUrl" from this result intent.
		Intent data = new Intent();
		data.putExtra("fishingPlatformID", getPageDataList().get(position).getFishingPlatformID());
		data.putExtra("pkUrl", getPageDataList().get(position).getLiveAddressUrl()); // 钓场直播地址
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request code 10 that carries data is used. A cancelled search
		// leaves the current key and list unchanged.
		if (Activity.RESULT_OK == resultCode) {
			if (10 == requestCode) {
				if (data == null) {
					return;
				}
				searchKey = data.getStringExtra("searchContent");
				// A missing searchContent clears the filter, so the next load lists all spots
				// again.
				if (TextUtils.isEmpty(searchKey)) {
					searchKey = "";
				}
				setPageIndex(1);
				onPageLoad();
			}
		}
	}

	@Override
	protected int getPageSize() {
		return 16;
	}
}
