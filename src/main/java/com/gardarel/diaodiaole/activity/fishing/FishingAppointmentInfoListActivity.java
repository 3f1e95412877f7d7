/*
 * Lists the fishing platforms that can be booked for one order and lets the user bind one of them
 * to it. The base list screen drives paging through getListData, which sends the order and join
 * IDs from the launching intent to the server and passes the result, or null on failure, to the
 * loader callback. Tapping a row's bind view posts a bind request and, on a success code, opens
 * the platform order detail. Coming back to this screen later reloads the list from page one.
 */
package com.gardarel.diaodiaole.activity.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.AppointmentInfo;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentOrderDetailActivity;

import app.base.utils.ErrorHandler;
import app.base.ui.activity.BaseListActivity;
import app.adapter.item.AppointmentAdapter;
import app.net.api.ShopApi;

import java.util.List;

import retrofit2.Call;

/**
 * 此页面用于绑定平台
 */
public class FishingAppointmentInfoListActivity extends BaseListActivity<AppointmentInfo> {

    /**
     * True until the first onResume, which comes right after onCreate has put the loader into its
     * loading state; only later resumes, such as returning from the order detail, reload the list.
     */
    private boolean firstResume = true;

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback loadCallback) {
        // Both paths must call the loader callback: the success path passes the response object
        // and the error path passes null instead of a list.
        String joinId = getIntent().getStringExtra("joinID");
        ShopApi.getAppointFishingPlatformList(getIntent().getStringExtra("orderID"), joinId, (call, response) ->
                loadCallback.onDataLoaded(response.object), (call, error) ->
                loadCallback.onDataLoaded(null));
    }

    @Override
    protected BaseAdapter createAdapter(List<AppointmentInfo> dataList) {
        return new AppointmentAdapter(getPageContext(), dataList, new ItemEventListener() {
            @Override
            public void onItemClick2(final int position, View clickView) {
                switch (clickView.getId()) {
                    case R.id.tv_appointment_info_bind:
                        // The progress dialog is dismissed only in the success callback; the error
                        // path goes to ErrorHandler instead.
                        MessageUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting));
                        final String orderId = getIntent().getStringExtra("orderID");
                        // The platform ID is taken from the page data list at the tapped row's
                        // position, together with the same order and join IDs used to load the
                        // list.
                        Call<String> call = ShopApi.bindFishingPlatform(orderId,
                                getIntent().getStringExtra("joinID"), getPageDataList().get(position).getFishingPlatformID(),
                                (bindCall, response) -> {
                                    MessageUtils.getInstance().dismissProgressDialog();
                                    // The server message is shown as a toast for any response
                                    // code, not only for success.
                                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                                    int code = response.code;
                                    // Both 100 and 104 open the order detail, which is given the
                                    // order ID and type "2"; any other code only shows the toast.
                                    if (100 == code || 104 == code) {
                                        Intent intent = new Intent(getPageContext(), FishPlatformAppointmentOrderDetailActivity.class);
                                        intent.putExtra("platform_order_id", orderId);
                                        intent.putExtra("type", "2");
                                        startActivity(intent);
                                    }
                                }, (failedCall, error) -> ErrorHandler.handleError(getPageContext(), failedCall));
                        // Keeps the call in the base activity's request map under the key
                        // bindFishingPlatform.
                        addRequestCallToMap("bindFishingPlatform", call);
                        break;
                }
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View v) {
            }
        });
    }

    @Override
    protected void onItemClick(int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(getString(R.string.fishing_info));
        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            // The page index is reset to 1 before onPageLoad so the list is rebuilt from its first
            // page rather than appended.
            setPageIndex(1);
            onPageLoad();
        } else {
            firstResume = false;
        }
    }
}
