/*
 * Paged goods list that returns the tapped item to its caller. The base list class asks
 * getListData for each page, and the response code decides what reaches the callback: the list for
 * 100, an empty list for 101, and null for any other code or a network failure. onItemClick sends
 * the row back with RESULT_OK and closes the page.
 */
package com.gardarel.diaodiaole.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsInfo;

import app.base.ui.activity.BaseListActivity;
import app.live.adapter2.GoodsAdapter;
import app.net.api.VideoApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods picker for a video, a photo post or a live room. Tapping a row returns it as "model".
 */
public class VideoGoodsListActivity extends BaseListActivity<GoodsInfo> {

    @Override
    protected void getListData(LoadDataCallback callback) {
        // The page index comes from the base list class, so each load asks for the page that class
        // is on.
        addRequestCallToMap("liveOrVideoGoodsList", VideoApi.getLiveOrVideoGoodsList(getPageIndex(), "", (call, response) -> {
            // 101 is the server's "no data"; any other failure gives null.
            if (100 == response.code) {
                callback.onDataLoaded((List<GoodsInfo>) response.object);
            } else if (101 == response.code) {
                callback.onDataLoaded(new ArrayList<GoodsInfo>());
            } else {
                callback.onDataLoaded(null);
            }
        }, (call, throwable) -> callback.onDataLoaded(null)));
    }

    @Override
    protected int getPageSize() {
        // getLiveOrVideoGoodsList always asks for 16 rows.
        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<GoodsInfo> list) {
        return new GoodsAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent();
        // GoodsInfo has to be Serializable or Parcelable for this putExtra call to accept it.
        intent.putExtra("model", getPageDataList().get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.video_goods_list_title);
        // Shows the loading state before the first page arrives.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
