package com.gardarel.diaodiaole.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.DataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveClassInfo;

import app.live.adapter.GoodsClassAdapter;
import app.net.api.LiveApi;
import frame.common.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveClassListActivity extends BaseListActivity<LiveClassInfo> {
    @Override
    protected void fetchData(DataCallback callback) {
        // Code 100 passes the list on. Code 101 becomes an empty list, and every other outcome
        // becomes null.
        request("liveClassList", LiveApi.getLiveClassList((call, response) -> {
            switch (response.code) {
                case 100:
                    callback.onResult(response.object);
                    break;
                case 101:
                    callback.onResult(new ArrayList<LiveClassInfo>());
                    break;
                default:
                    callback.onResult(null);
                    break;
            }
        }, (call, throwable) -> callback.onResult(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<LiveClassInfo> list) {
        return new GoodsClassAdapter(getContext(), list);
    }

    @Override
    protected int getPageSize() {
        // The largest int is used as the page size, so no real class list reaches it.
        return Integer.MAX_VALUE;
    }

    @Override
    protected void onListItemClick(int position) {
        Intent intent = new Intent();
        // The keys "className" and "classID" are what the calling screen gets back as the result.
        intent.putExtra("className", getDataList().get(position).getLiveClassName());
        intent.putExtra("classID", getDataList().get(position).getLiveClassID());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleTextView().setText(R.string.live_open_class);
        getListView().setDividerHeight(0);
        getListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
//显示加载状态
        getStatusView().changeLoadStatus(HHSoftLoadStatus.LOADING);
    }
}
