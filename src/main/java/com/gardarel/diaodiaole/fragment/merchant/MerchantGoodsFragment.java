/*
 * Shows a paged list of the merchant's goods for the "state" argument, 16 per page, and opens a
 * goods detail screen in edit mode when a row is tapped. Each successful response also sends the
 * shelf count to the hosting MerchantGoodsManagerActivity. The list reloads when the empty view is
 * tapped and on every resume after the first.
 */
package com.gardarel.diaodiaole.fragment.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantGoodsManagerActivity;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsListInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsManagerInfo;

import app.base.ui.fragment.BaseListFragment;
import app.net.api.MerchantApi;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class MerchantGoodsFragment extends BaseListFragment<MerchantGoodsListInfo> {

    private MerchantGoodsManagerInfo managerInfo;
    /**
     * True until the first onResume, which is skipped because initView has already started a load.
     */
    private boolean firstResume =true;

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void requestData(LoadDataCallback loadCallback) {
        String orderState = "";
        // Swaps "0" and "1" before sending, and any other state, including null, goes through
        // unchanged. For example, state "0" is requested as "1".
        if ("0".equals(getArguments().getString("state"))){
            orderState = "1";
        }else if ("1".equals(getArguments().getString("state"))){
            orderState = "0";
        }else {
            orderState = getArguments().getString("state");
        }
        // The page index is sent as a string; page 2 becomes "2".
        Call<String> call = MerchantApi.getGoodsList("" + getPageIndex(), orderState,
                getArguments().getString("joinID"),
                (call1, info) -> {
                    int code = info.code;
                    if (100 == code) {
                        // Code 100 carries a MerchantGoodsManagerInfo. Its shelf count goes to the
                        // host, which must be a MerchantGoodsManagerActivity for the cast, and
                        // then its goods list is delivered. Code 101 gives an empty list, and any
                        // other code or a failed call gives null.
                        managerInfo=(MerchantGoodsManagerInfo) info.object;
                        ((MerchantGoodsManagerActivity)getActivity()).setPutOnShelvesCount(managerInfo.getShelfNum());
                        loadCallback.onDataLoaded(managerInfo.getGoodsList());
                    } else if (101 == code) {
                        loadCallback.onDataLoaded(new ArrayList<>());
                    } else {
                        loadCallback.onDataLoaded(null);
                    }
                }, (call12, t) -> {
                    //调用失败回调的方法
                    loadCallback.onDataLoaded(null);
                });
        addRequestCallToMap("merchantGoodsManager",call);
    }

    @Override
    protected BaseAdapter createAdapter(List<MerchantGoodsListInfo> list) {
        return new MerchantGoodsAdapter(getPageContext(),list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent =new Intent(getPageContext(), GoodsInfoActivity.class);
        // The detail screen opens in edit mode for the tapped goods ID.
        intent.putExtra("isEdit",true);
        intent.putExtra("goodsId",getPageDataList().get(position).getGoodsID());
        startActivity(intent);
    }


    /**
     * 刷新数据
     */
    public void refreshData(){
        // Returning to the loading state reloads the list, the same way onResume and the
        // empty-view tap do.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (firstResume){
            firstResume=false;
        }else {
            // Later resumes, such as coming back from the detail screen, reload the list so
            // changes show.
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        //不需要展示头部
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        // Tapping the empty view retries by returning to the loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
