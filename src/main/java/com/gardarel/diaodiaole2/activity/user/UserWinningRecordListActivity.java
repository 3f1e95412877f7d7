/*
 * Shows a paged list of winning records for the join ID taken from the launching intent, with the
 * base list activity asking getListData for each page. Each page request turns the server response
 * code into data for the loader callback: the returned list, an empty list, or null. In each row,
 * the address button opens a popup built from that record. The deliver button sends a request for
 * that record and calls onPageLoad when it succeeds.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.WinningRecordAdapter;

import app.net.api.ApiRequests2;
import app.ui.popup.WinningAddressPopup;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class UserWinningRecordListActivity extends BaseListActivity<FishNameInfo> {
    private WinningRecordAdapter mAdapter;
    private String mJoinID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_business_winning_record);
        //初始化数据
        mJoinID = getIntent().getStringExtra("joinID");
        getPageListView().setBackgroundColor(getResources().getColor(R.color.white));
        // Tapping the no-data view sets the LOADING state again, the same state onCreate sets on
        // the next line to start loading.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(LoadDataCallback loadDataImp) {
        // Page index and page size are sent as strings, for example page "1" with number "16" from
        // getPageSize.
        String page = "" + getPageIndex(), number = getPageSize() + "";
        // Code 100 passes response.object to the loader, code 101 an empty list so the page shows
        // no rows, and any other code or a network failure passes null.
        addRequestCallToMap("userStandardFishTitleList", ApiRequests2.winningRecordList(mJoinID, "0", "1", page,
                number, (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        loadDataImp.onDataLoaded(response.object);
                    } else if (101 == code) {
                        loadDataImp.onDataLoaded(new ArrayList<>());
                    } else {
                        loadDataImp.onDataLoaded(null);
                    }
                }, (call, e) -> loadDataImp.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<FishNameInfo> list) {
        mAdapter = new WinningRecordAdapter(getPageContext(), list, new ItemEventListener() {

            @Override
            public void onItemClick2(int position, View view) {
                // Clicks are routed by the clicked child view's ID, so the address and deliver
                // buttons in each row must keep these IDs.
                switch (view.getId()) {
                    case R.id.tv_record_address:
                        showAddress(position);
                        break;
                    case R.id.tv_record_deliver:
                        deliverWinningRecord(position);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemChildClick(int itemPosition, int childPosition, View view) {

            }
        });
        return mAdapter;
    }

    /**
     * 送货上门
     *
     * @param position 订单下标
     */
    private void deliverWinningRecord(final int position) {
        // The progress dialog is closed only in the success callback; the failure path hands the
        // call and exception to ErrorHandler.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("winningRecordSend", ApiRequests2.winningRecordSend(UserSession.getUserId(getPageContext()),
                getPageDataList().get(position).getRecordID(), "1", (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // The server message is shown for every response code, but the list is
                    // refreshed only on code 100.
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        onPageLoad();
                    }
                }, (call, e) -> ErrorHandler.handleError(getPageContext(), call, e)));
    }

    /**
     * 查看地址
     *
     * @param position 订单下标
     */
    private void showAddress(final int position) {
        if (getPageDataList().get(position) != null) {
            // The popup is built from the whole record object and centered over the activity's
            // container view.
            WinningAddressPopup popup =
                    new WinningAddressPopup(getPageContext(), getPageDataList().get(position));
            if (!popup.isShowing()) {
                popup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
            }
        }
    }

    @Override
    protected void onItemClick(int position) {
    }

    @Override
    protected int getPageSize() {
        // Sixteen records per page, also the number sent with each page request.
        return 16;
    }
}
