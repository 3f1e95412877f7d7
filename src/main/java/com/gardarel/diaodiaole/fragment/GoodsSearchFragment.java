/*
 * Lists goods that match a keyword in a two-column grid, 16 per page. requestData sends the page
 * index, page size and current keyword. It turns response code 100 into the loaded list, code 101
 * into an empty list, and any other code or a network error into null. search swaps the keyword
 * and reloads from page 1. Item taps open the goods detail screen through the grid's own click
 * listener.
 */
package com.gardarel.diaodiaole.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;

import app.mall.adapter.GoodsAdapter;
import app.net.api.ApiRequests2;
import app.adapter.GridRowAdapter;
import app.base.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName GoodsSearchFragment 商品列表的搜索
 */
public class GoodsSearchFragment extends BaseListFragment<GoodsInfo> {

    private String searchKeyword = "";

    public static GoodsSearchFragment newInstance(String searchContent) {
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);
        GoodsSearchFragment fragment = new GoodsSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(LoadDataCallback dataCallback) {
        // The call is stored through addRequestCallToMap under a fixed key.
        addRequestCallToMap("classGoodsListIndex",
                ApiRequests2.lifeCircleSearch(getPageIndex(), getPageSize(), searchKeyword,
                        (call, response) -> {
                            int code = response.code;
                            if (100 == code) {
                                dataCallback.onDataLoaded(response.object);
                            } else if (101 == code) {
                                dataCallback.onDataLoaded(new ArrayList<GoodsInfo>());
                            } else {
                                dataCallback.onDataLoaded(null);
                            }
                        }, (call, error) -> {
                            dataCallback.onDataLoaded(null);
                        }));
    }

    @Override
    protected BaseAdapter createAdapter(List<GoodsInfo> values) {
        GoodsAdapter adapter = new GoodsAdapter(getPageContext(), values);
        // Wraps the goods adapter in a grid of 2 columns with 10dp spacing. Clicks are handled
        // here, which is why onItemClick stays empty.
        GridRowAdapter gridAdapter = new GridRowAdapter(getPageContext(), adapter, 2, DensityUtils.dip2px(getPageContext(), 10.0F), (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
            Intent intent = new Intent(getPageContext(), GoodsInfoActivity.class);
            // The clicked position is used directly as an index into the page data list.
            intent.putExtra("goodsId", ((GoodsInfo) getPageDataList().get(position)).getGoodsID());
            intent.putExtra("sourceType", "1");
            intent.putExtra("sourceUserID", "0");
            intent.putExtra("keyID", "0");
            startActivity(intent);
        });
        return gridAdapter;
    }

    @Override
    protected void onItemClick(int position) {

    }


    public void search(String keywords) {
        this.searchKeyword = keywords;
        setPageIndex(1);
        onPageLoad();
    }


    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();
        // Arguments are read without a null check, so the fragment has to be created through
        // newInstance.
        searchKeyword = getArguments().getString("searchContent");

        if (TextUtils.isEmpty(searchKeyword)) {
            searchKeyword = "";
        }

        getPageListView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        getPageListView().setDividerHeight(0);

        /** 重写提示框的功能 */
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, views -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Sixteen items per page, sent as the page size in requestData.
        return 16;
    }
}
