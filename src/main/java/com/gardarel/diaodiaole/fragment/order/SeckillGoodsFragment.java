/*
 * Lists flash-sale goods 20 per page, filtered by the "mark" argument, which initView reads once
 * and every request sends. Server code 100 passes the returned list on, 101 passes an empty list,
 * and any other code or a network error passes null. A CountDownManager is attached to the adapter
 * as its listener: startRefresh attaches it when the adapter is created with mark "0" and on every
 * resume, and stopRefresh detaches and cancels it on pause and destroy. Tapping a row opens the
 * goods detail screen.
 */
package com.gardarel.diaodiaole.fragment.order;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;

import app.base.ui.fragment.BaseListFragment;
import sdk.common.utils.countdown.CountDownManager;
import app.mall.adapter.SeckillGoodsAdapter;
import app.net.api.ShopApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀专题界面
 */
public class SeckillGoodsFragment extends BaseListFragment<GoodsInfo> {
    /**
     * Filter value from the "mark" argument; it is also given to the adapter, and "0" is the only
     * value that starts the countdown when the adapter is created.
     */
    private String mark;
    /**
     * Assigned only in startRefresh, so it stays null until the countdown has been attached once;
     * stopRefresh relies on that.
     */
    private CountDownManager timer;
    private SeckillGoodsAdapter goodsAdapter;

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected void initView() {
        super.initView();
        mark = getArguments().getString("mark");
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void requestData(LoadDataCallback listener) {
        addRequestCallToMap(
                "seckillGoodsList",
                ShopApi.getSeckillGoodsList(getPageIndex(), getPageSize(), mark,
                        (request, response) -> {
                            int code = response.code;
                            // Code 101 becomes an empty list instead of null, so the base class
                            // receives zero items rather than the value used for failures.
                            if (100 == code) {
                                listener.onDataLoaded(response.object);
                            } else if (101 == code) {
                                listener.onDataLoaded(new ArrayList<>());
                            } else {
                                listener.onDataLoaded(null);
                            }
                        },
                        (request, error) -> listener.onDataLoaded(null)));

    }

    @Override
    protected BaseAdapter createAdapter(List<GoodsInfo> l) {
        goodsAdapter = new SeckillGoodsAdapter(getPageContext(), l, mark);
        // Only mark "0" attaches the countdown at creation, but onResume calls startRefresh for
        // any mark once the adapter exists.
        if ("0".equals(mark)) {
            startRefresh();
        }
        return goodsAdapter;
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), GoodsInfoActivity.class);
        intent.putExtra("goodsId", getPageDataList().get(position).getGoodsID());
        // The detail screen always gets source type "1" with user and key ids "0" from this list.
        intent.putExtra("sourceType", "1");
        intent.putExtra("sourceUserID", "0");
        intent.putExtra("keyID", "0");
        startActivity(intent);
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Both must exist: before createAdapter, or before the first startRefresh, there is
        // nothing to detach or cancel, so pause and destroy do nothing.
        if (null != goodsAdapter && null != timer) {
            goodsAdapter.setListener(null);
            timer.cancel();
        }
    }

    /**
     * 开始刷新
     */
    private void startRefresh() {
        if (null != goodsAdapter) {
            // The instance comes from CountDownManager.getInstance() each time and is kept in
            // timer so stopRefresh can cancel it.
            timer = CountDownManager.getInstance();
            goodsAdapter.setListener(timer);
        }
    }

    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy leaves the adapter without a listener once the fragment
        // is gone.
        stopRefresh();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefresh();
    }
}
