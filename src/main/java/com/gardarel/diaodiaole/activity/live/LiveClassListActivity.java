/*
 * Lists the live stream classes from the server and returns the name and ID of the tapped one to
 * the calling screen with RESULT_OK. The base list class drives loading through getListData,
 * builds rows with createAdapter and hands taps to onItemClick.
 */
package com.gardarel.diaodiaole.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveClassInfo;

import app.live.adapter.GoodsClassAdapter;
import app.net.api.LiveApi;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveClassListActivity extends BaseListActivity<LiveClassInfo> {
    @Override
    protected void getListData(LoadDataCallback callback) {
        // The request takes no page index. Code 100 passes the server list through and 101 becomes
        // an empty list; other codes and failures pass null.
        addRequestCallToMap("liveClassList", LiveApi.getLiveClassList((call, response) -> {
            switch (response.code) {
                case 100:
                    callback.onDataLoaded(response.object);
                    break;
                case 101:
                    callback.onDataLoaded(new ArrayList<LiveClassInfo>());
                    break;
                default:
                    callback.onDataLoaded(null);
                    break;
            }
        }, (call, throwable) -> callback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<LiveClassInfo> list) {
        return new GoodsClassAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        // Integer.MAX_VALUE is used as the page size because the whole class list arrives from a
        // single unpaged request.
        return Integer.MAX_VALUE;
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent();
        // Callers read the choice from the "className" and "classID" extras.
        intent.putExtra("className", getPageDataList().get(position).getLiveClassName());
        intent.putExtra("classID", getPageDataList().get(position).getLiveClassID());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.live_open_class);
        // Row dividers are hidden, and the list background uses the main base color.
        getPageListView().setDividerHeight(0);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
//显示加载状态
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
