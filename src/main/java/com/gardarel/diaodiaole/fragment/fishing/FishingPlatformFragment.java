/*
 * Shows a paged list of fishing platforms, 16 rows per page, for the ids passed in the "join_id"
 * and "class_id" arguments. requestData takes the platform list out of the single
 * FishingPlatformInfo object in the response and passes it to the base list fragment's callback,
 * and the adapter built in createAdapter renders that list.
 */
package com.gardarel.diaodiaole.fragment.fishing;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;

import app.base.ui.fragment.BaseListFragment;
import app.adapter.item.FishingPlatformDetailAdapter;
import app.net.api.FishingApi;

import java.util.List;

public class FishingPlatformFragment extends BaseListFragment<FishingPlatformInfo> {

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void requestData(LoadDataCallback listener) {
        // The call is registered under the key "getFishingDetail". A response without an object
        // and a failed request both hand null to the callback, so the base class sees the same
        // value in either case.
        addRequestCallToMap(
                "getFishingDetail",
                FishingApi.getFishingPlatformList(getArguments().getString("join_id"), getArguments().getString("class_id"),
                        (request, response) ->
                                listener.onDataLoaded(response.object == null ? null
                                        : ((FishingPlatformInfo) response.object).getLsFishingPlatform()),
                        (request, error) -> listener.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<FishingPlatformInfo> l) {
        // "join_id" is read from the arguments again here and given to the adapter along with the
        // row list.
        return new FishingPlatformDetailAdapter(getContext(), l, getArguments().getString("join_id"));
    }

    @Override
    protected void onItemClick(int position) {
        if ("1".equals(getPageDataList().get(position).getIsLive())) {
            TextUtils.isEmpty(getPageDataList().get(position).getLiveAddressUrl());
        }
    }
}
