/*
 * Region picker that walks down a hierarchy one layer at a time, showing the children of parentId
 * for the current layer in one list. Each layer's reply is cached in its own list and copied into
 * currentList, the adapter's backing list, so going back shows the cached layer again without a
 * new request. A tap at layer 1 or 2 records the row's id and name and descends if the row has
 * children, while a tap at layer 3 finishes with province, city and district. A row whose child
 * count is "0" also finishes, with every picked value. The "layerId" and "pid" extras give the
 * starting layer and parent, and backing out of the starting layer closes the screen.
 */
package com.gardarel.diaodiaole.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.RegionInfo;

import app.user.adapter.RegionAdapter;
import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户添加收货地址的时候选择所在地区的界面
 */
public class UserAreaListActivity extends BaseActivity2 implements
		OnItemClickListener {

	private ListView listView;
	/**
	 * Current depth; it starts at the "layerId" extra and moves by one as rows are tapped or Back
	 * is pressed.
	 */
	private int layer = 0;
	/** 父ID */
	private String parentId = "0";

	/** 省ID */
	private String provinceId = "0";
	private String provinceName = "";
	/** 市 id */
	private String cityId = "0";
	private String cityName = "";
	/** 区ID */
	private String districtId = "0";
	private String  districtName = "";

	/** 街道id */
	private String townId = "0";
	private String  townName = "";
	/** 当前层级集合 */
	private List<RegionInfo> currentList;
	/** 第一层级集合 */
	private List<RegionInfo> level0List;
	/** 第二层级集合 */
	private List<RegionInfo> level1List;
	/** 第三层级集合 */
	private List<RegionInfo> level2List;
	/** 第四层级集合 */
	private List<RegionInfo> level3List;
	/** 第五层级集合 */
	private List<RegionInfo> level4List;
	private RegionAdapter areaAdapter;

	/**
	 * Guards loadRegions against overlapping requests; every reply and failure branch clears it.
	 */
	private boolean  isRequesting = false;

	// 返回上一级列表
	private void goBackLayer() {
		// Back at the starting layer closes the picker with no result set. Otherwise the layer
		// drops by one and its cached list is shown again; e.g. going from layer 3 back to 2 shows
		// level2List.
		if (layer == getIntent().getIntExtra("layerId", 0)) {
			finish();
			return;
		}
		// Cached lists are shown without a request, so any loading or error view is replaced with
		// the list.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);// 数据返回成功
		currentList.clear();
		layer--;
		switch (layer) {
		case 0:
			currentList.addAll(level0List);
			break;
		case 1:
			currentList.addAll(level1List);
			break;
		case 2:
			currentList.addAll(level2List);
			break;
		case 3:
			currentList.addAll(level3List);
			break;
		}
		areaAdapter.notifyDataSetChanged();
	}

	// 联网请求地址栏数据
	private synchronized void loadRegions() {
		// A call made while another is in flight is dropped, not queued.
		if(isRequesting){
			return ;
		}
		isRequesting = true;
		// Captures the layer at request time; a reply that arrives after the user has gone back
		// belongs to a layer no longer shown and is ignored.
		final int requestLayer = layer;
		addRequestCallToMap ("requestCall", ApiRequests2.regionList(parentId, layer, (call, response) -> {
            if (requestLayer != layer) {
                isRequesting = false;
                return;
            }
            int code = response.code;
            if (100 == code) {
                isRequesting = false;
                currentList.clear();
                // The reply is cached under its layer and copied into currentList; the adapter
                // keeps this same list object, so only a notify is needed after the first load.
                switch (layer) {
                    case 0:
                        level0List = (List<RegionInfo>) response.object;
						currentList.addAll(level0List);
                        break;
                    case 1:
                        level1List = (List<RegionInfo>) response.object;
						currentList.addAll(level1List);
                        break;
                    case 2:
                        level2List = (List<RegionInfo>) response.object;
						currentList.addAll(level2List);
                        break;
                    case 3:
                        level3List = (List<RegionInfo>) response.object;
						currentList.addAll(level3List);
                        break;
                    case 4:
						level4List = (List<RegionInfo>) response.object;
						currentList.addAll(level4List);
                        break;
                }
                // The adapter is created on the first successful reply and reused afterwards.
                if (areaAdapter == null) {
                    areaAdapter = new RegionAdapter(getPageContext() , currentList);
                    listView.setAdapter(areaAdapter);
                } else {
                    areaAdapter.notifyDataSetChanged();
                }
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);// 数据返回成功
            } else if (101 == code) {
                isRequesting = false;
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);// 没有数据
            } else {
                isRequesting = false;
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);// 数据返回失败
            }
        }, (call, e) -> {
            isRequesting = false;
            if (requestLayer != layer) {
                return;
            }
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);// 数据返回失败
        }));
	}

	private void initView() {
		getTopViewManager().getTitleTextView().setText(R.string.choose_area);
		listView = (ListView) findViewById(R.id.lv_uaca);
		layer = getIntent().getIntExtra("layerId", 0);
		// A missing or empty "pid" extra falls back to "0".
		parentId = TextUtils.isEmpty(getIntent().getStringExtra("pid"))?"0":getIntent().getStringExtra("pid");
		// Created once and never replaced, since the adapter holds this list object.
		currentList = new ArrayList<>();
		listView.setOnItemClickListener(this);
		// The title-bar back button and the system Back key both go up one layer instead of
		// closing directly.
		getTopViewManager().backTextView().setOnClickListener(v -> goBackLayer());
	}

	@Override
	protected void onPageLoad() {
		loadRegions();
	}

	@Override
	public void onBackPressed() {
		goBackLayer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getPageContext(),
				R.layout.address_activity_user_choose_area, null);
		getContainerView().addView(view);
		initView();
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);// 开始请求网络
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Layer 1 stores the province, layer 2 the city and layer 4 the town. At layer 3 the
		// result is returned at once with three levels, whatever the row's child count, so a
		// picker started at layer 1 never reaches the town layer.
		switch (layer) {
		case 1:
			provinceId = currentList.get(position).getRegionID();
			provinceName = currentList.get(position).getRegionName();
			break;
		case 2:
			cityId = currentList.get(position).getRegionID();
			cityName = currentList.get(position).getRegionName();
			break;
		case 3:
			districtId = currentList.get(position).getRegionID();
			districtName = currentList.get(position).getRegionName();

			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("districtId", districtId);
			intent.putExtra("districtName", districtName);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return;
			case 4:
				townId = currentList.get(position).getRegionID();
				townName = currentList.get(position).getRegionName();
				break;
		}

		// 没有子层级,返回选择结果
		if ("0".equals(currentList.get(position).getChildCount())) {
			Intent intent = new Intent();
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("provinceName", provinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			intent.putExtra("districtId", districtId);
			intent.putExtra("districtName", districtName);
			intent.putExtra("townId", townId);
			intent.putExtra("townName", townName);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			// Otherwise the tapped region becomes the parent for the next layer, and its children
			// are requested.
			layer++;
			parentId = currentList.get(position).getRegionID();
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);// 开始请求网络
			loadRegions();
		}
	}

}
