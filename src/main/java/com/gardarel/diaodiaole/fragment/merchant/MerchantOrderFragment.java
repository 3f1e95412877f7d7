/*
 * Shows one tab's paged list of a merchant's orders, 16 per page, for the join ID and order state
 * given to newInstance. The first page of each successful response also refreshes the tab counts
 * on a hosting MerchantOrderManagerActivity. Tapping a row opens the order detail for a result,
 * and an OK result reloads the list from page 1. Tapping a row's inner element opens the ordering
 * user's profile. The list also reloads each time the tab becomes visible after its view has been
 * set up.
 */
package com.gardarel.diaodiaole.fragment.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.merchant.MerchantOrderInfoActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantOrderManagerActivity;
import com.gardarel.diaodiaole.model.viewmodel.MerchantOrderInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantOrderListInfo;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.fragment.BaseListFragment;
import app.net.api.MerchantApi;
import app.merchant.adapter.MerchantOrderAdapter;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class MerchantOrderFragment extends BaseListFragment<MerchantOrderInfo> {

    /**
     * keyword stays empty here, so every request sends an empty keyword.
     */
    private String joinId,orderState,keyword="";
    /**
     * Set in initView. setUserVisibleHint can run before the view exists, and this flag keeps it
     * from reloading at that point.
     */
    private boolean initialized =false;

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void requestData(LoadDataCallback loadCallback) {
        Call<String> call = MerchantApi.getJoinOrderList("" + getPageIndex(), joinId,
                orderState,
                keyword,
                (call1, info) -> {
                    int code = info.code;
                    if (100 == code) {
                        MerchantOrderListInfo listInfo = (MerchantOrderListInfo)info.object;
                        // Tab counts are taken only from page 1, so loading later pages leaves
                        // them unchanged. The instanceof check also skips a null host or any other
                        // host type.
                        if(getPageIndex()==1 && getActivity()!=null && getActivity() instanceof MerchantOrderManagerActivity) {
                            ((MerchantOrderManagerActivity) getActivity()).updateTabCounts(listInfo);
                        }
                        loadCallback.onDataLoaded(listInfo.getOrderList());
                    } else if (101 == code) {
                        loadCallback.onDataLoaded(new ArrayList<>());
                    } else {
                        loadCallback.onDataLoaded(null);
                    }
                }, (call12, t) -> {
                    //调用失败回调的方法
                    loadCallback.onDataLoaded(null);
                });
        addRequestCallToMap("orderManager",call);
    }

    @Override
    protected BaseAdapter createAdapter(List<MerchantOrderInfo> list) {
        return new MerchantOrderAdapter(getPageContext(), list, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                // The adapter's inner tap opens the ordering user's profile, passing the user ID
                // as "friendsID".
                Intent intent =new Intent(getPageContext(), UserFriendsInfoActivity.class);
                intent.putExtra("friendsID",getPageDataList().get(position).getUserID());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(int parentPosition, int position, View view) {

            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent =new Intent(getPageContext(), MerchantOrderInfoActivity.class);
        intent.putExtra("joinID",joinId);
        // The detail screen receives the join ID, type "1" and the order ID. Request code 0
        // identifies the result in onActivityResult.
        intent.putExtra("type","1");
        intent.putExtra("orderID",getPageDataList().get(position).getOrderID());
        startActivityForResult(intent,0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 0 resets to page 1 and reloads, so the list shows changes
        // made in the detail screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            setPageIndex(1);
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    /**
     * Stores joinID and orderState as arguments, which initView reads back. A fragment created any
     * other way has both fields null.
     */
    public static MerchantOrderFragment newInstance(String joinId, String orderState) {
        Bundle args = new Bundle();
        args.putString("joinID",joinId);
        args.putString("orderState",orderState);
        MerchantOrderFragment fragment = new MerchantOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are needed, because the tab can become visible before initView has run.
        if (initialized&&isVisibleToUser){
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        //不需要展示头部
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        joinId=getArguments().getString("joinID");
        orderState=getArguments().getString("orderState");
        initialized=true;
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        // Tapping the empty view reloads the list.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
