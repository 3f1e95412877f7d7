/*
 * Lists all fishing farms 16 per page through the shared list base class and opens a farm's detail
 * page when a row is tapped. The latitude and longitude fields stay at zero, so every request
 * sends them as "0.0", along with an empty keyword.
 */
package com.gardarel.diaodiaole.activity.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;

import app.adapter.item.FishingFarmAdapter;
import app.net.api.FishingApi;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class FishingFarmAllActivity extends BaseListActivity<FishingPlatformOrderInfo> {

    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(getString(R.string.fishing_all_farm));
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(LoadDataCallback callback) {
        // Code 100 passes the page data to the callback and 101 passes an empty list. Any other
        // code or a network failure passes null.
        addRequestCallToMap("allFarm", FishingApi.getFarmList(getPageIndex(), getPageSize(),
                latitude + "", longitude + "", "", (call, response) -> {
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
    protected BaseAdapter createAdapter(List<FishingPlatformOrderInfo> list) {
        return new FishingFarmAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        // A tap made without a login is ignored; no login page is opened from here.
        if (!UserSession.isLoggedIn(getPageContext())) {
            return;
        }
        Intent intent = new Intent(getPageContext(), FishBrandDetailActivity.class);
        // The detail page reads the farm id under the "join_id" key.
        intent.putExtra("join_id", getPageDataList().get(position).getJoinID());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
