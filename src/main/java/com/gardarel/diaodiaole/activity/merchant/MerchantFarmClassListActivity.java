package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.HttpRequestCallBackListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FarmClassInfo;

import app.kit.ui.base.BaseListActivity;
import app.net.api.MerchantApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker: the tapped farm class is returned to the caller and the screen closes.
 */
public class MerchantFarmClassListActivity extends BaseListActivity<FarmClassInfo>{

    @Override
    protected void loadListData(final HttpRequestCallBackListener listener) {
        // Code 100 returns the server list. Code 101 returns an empty list, which is a valid empty
        // result. Any other code, or a network failure, returns null.
        addRequestCall("farmClass", MerchantApi.getFarmClassList((call, response) -> {
            int code = response.code;
            if (100 == code) {
                listener.onResult(response.object);
            } else if (101 == code) {
                listener.onResult(new ArrayList<FarmClassInfo>());
            } else {
                listener.onResult(null);
            }
        }, (call, t) -> {
            listener.onResult(null);
        }));
    }

    @Override
    protected BaseAdapter createAdapter(List<FarmClassInfo> list) {
        return new FarmClassAdapter(getPageContext(),list);
    }

    @Override
    protected void onItemClick(int position) {
        // The result carries "className" and "classID" with RESULT_OK. The caller must read those
        // keys.
        Intent intent=new Intent();
        intent.putExtra("className",getPageDataList().get(position).getFarmClassName());
        intent.putExtra("classID",getPageDataList().get(position).getFarmClassID());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarManager().setMenuVisibility(View.GONE);
        getTitleBarManager().getTitleTextView().setText(R.string.farm_manage_class);
        getPageListView().setDividerHeight(0);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        getLoadManager().changeLoadState(HHSoftLoadStatus.LOADING);// 加载
    }

    /**
     * No page number is sent with the request. The page size is Integer.MAX_VALUE, so the returned
     * list never reaches a full page.
     */
    @Override
    protected int getPageSize() {
        return Integer.MAX_VALUE;
    }

}
