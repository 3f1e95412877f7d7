/*
 * Picker list of farm product classes. It loads every class in one request, and when a row is
 * tapped it returns that class's name and ID to the caller as className and classID, then closes.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FarmClassInfo;

import app.base.ui.activity.BaseListActivity;
import app.net.api.MerchantApi;

import java.util.ArrayList;
import java.util.List;

public class MerchantFarmClassListActivity extends BaseListActivity<FarmClassInfo>{

    @Override
    protected void getListData(final LoadDataCallback listener) {
        // Code 100 passes the server's list on. Code 101 passes an empty list, meaning there are
        // no classes. Any other code, or a transport failure, passes null.
        addRequestCallToMap("farmClass", MerchantApi.getFarmClassList((call, response) -> {
            int code = response.code;
            if (100 == code) {
                listener.onDataLoaded(response.object);
            } else if (101 == code) {
                listener.onDataLoaded(new ArrayList<FarmClassInfo>());
            } else {
                listener.onDataLoaded(null);
            }
        }, (call, t) -> {
            listener.onDataLoaded(null);
        }));
    }

    @Override
    protected BaseAdapter createAdapter(List<FarmClassInfo> list) {
        return new GoodsClassAdapter(getPageContext(),list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent=new Intent();
        // The keys match the goods class picker, so a caller reads the result of either picker the
        // same way.
        intent.putExtra("className",getPageDataList().get(position).getFarmClassName());
        intent.putExtra("classID",getPageDataList().get(position).getFarmClassID());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().setMenuVisibility(View.GONE);
        getTopViewManager().getTitleTextView().setText(R.string.farm_manage_class);
        getPageListView().setDividerHeight(0);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        // Entering the loading state starts the load path that ends in getListData.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);// 加载
    }

    @Override
    protected int getPageSize() {
        // Using the largest int as the page size means the whole class list is requested as a
        // single page.
        return Integer.MAX_VALUE;
    }

}
