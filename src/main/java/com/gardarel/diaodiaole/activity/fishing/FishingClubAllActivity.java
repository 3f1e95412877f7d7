/*
 * Shows a paged list of all clubs and opens the club info screen for a tapped row. getListData
 * asks the server for the current page index and size with an empty first argument. It maps code
 * 100 to the result list, 101 to an empty list, and any other code or a failure to null. A tap
 * passes the club's name as the title and its join ID.
 */
package com.gardarel.diaodiaole.activity.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubInfo;

import app.base.ui.activity.BaseListActivity;
import app.adapter.item.ClubAdapter;
import app.net.api.FishingApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有俱乐部列表
 */
public class FishingClubAllActivity extends BaseListActivity<ClubInfo> {

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback loadCallback) {
        // The request is kept in the base request map under the key fishingClubList.
        addRequestCallToMap("fishingClubList", FishingApi.getClubList("", getPageIndex(), getPageSize(), (call, response) -> {
            int code = response.code;
            if (100 == code) {
                loadCallback.onDataLoaded(response.object);
            } else if (101 == code) {
                loadCallback.onDataLoaded(new ArrayList<>());
            } else {
                loadCallback.onDataLoaded(null);
            }
        }, (call, error) -> loadCallback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<ClubInfo> dataList) {
        return new ClubAdapter(getPageContext(), dataList);
    }

    @Override
    protected void onItemClick(int position) {
        // The club name is passed as the title extra and the join ID as joinID, both read from the
        // page data list at the tapped position.
        Intent intent = new Intent(getPageContext(), FishingClubInfoActivity.class);
        intent.putExtra("title", getPageDataList().get(position).getJoinName());
        intent.putExtra("joinID", getPageDataList().get(position).getJoinID());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.fishing_club_all);
        getTopViewManager().getMoreTextView().setVisibility(View.GONE);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        // Tapping the no-data view only switches the loader back to its loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager()
                .changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
