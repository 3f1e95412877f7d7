/*
 * Shows a paged list of prize records for the session user, 16 per page. The list is filtered by
 * the "mark" extra and an optional "orderID" extra. In each row, the address button and the edit
 * button open a NamePrizeAddressWindow for that record. The window reports back through
 * onAddressSubmit, which posts receiver, phone and address for the row's record id. On success it
 * closes the window and reloads the list.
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
import com.gardarel.diaodiaole2.adapter.user.UserNamePrizeAdapter;

import app.net.api.ApiRequests2;
import app.ui.popup.NamePrizeAddressWindow;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖品列表页面
 *
 */
public class UserNamePrizeActivity extends BaseListActivity<FishNameInfo> implements NamePrizeAddressWindow.PrizeAddressListener {
    /**
     * Defaults to "0" and falls back to "0" again in onCreate when no "orderID" extra is given, so
     * the request never carries null here.
     */
    private String orderId = "0";
    /**
     * Stays null when no "mark" extra is passed; the title is then left unset, and null is sent as
     * the filter.
     */
    private String mark;// 2-我的奖品；3-名匠奖品
    /**
     * Only the most recently opened window is held here; onAddressSubmit dismisses this one.
     */
    private NamePrizeAddressWindow addressDialog;

    /**
     * addMark is "1" for viewing the address and "0" for editing one. A null row opens no
     * window. The field holds only the latest window, which onAddressSubmit dismisses.
     */
    private void showAddressDialog(int position, String addMark) {
        FishNameInfo nameInfo;
        // A null entry at the tapped position opens no window.
        if (getPageDataList().get(position) == null) {
            return;
        }
        nameInfo = getPageDataList().get(position);
        addressDialog = new NamePrizeAddressWindow(getPageContext(), position, addMark, nameInfo, this);
        if (!addressDialog.isShowing()) {
            addressDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }

    }

    @Override
    protected int getPageSize() {
        // The same value is sent to the server as the page-size parameter.
        return 16;
    }

    @Override
    protected void getListData(final LoadDataCallback loader) {
        // Sends user id, orderId, mark, page index and page size. Code 100 delivers rows, code 101
        // delivers an empty list, and any other code or a failure delivers null.
        addRequestCallToMap("userStandardFishTitleList", ApiRequests2.winningRecordList(UserSession.getUserId(getPageContext()), orderId, mark, getPageIndex() + "", getPageSize() + "", (call, response) -> {
            int resultCode = response.code;
            if (resultCode == 100) {
                loader.onDataLoaded(response.object);
            } else if (resultCode == 101) {
                loader.onDataLoaded(new ArrayList<FishNameInfo>());
            } else {
                loader.onDataLoaded(null);
            }
        }, (call, t) -> loader.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<FishNameInfo> dataList) {
        return new UserNamePrizeAdapter(getPageContext(), dataList, new ItemEventListener() {

            @Override
            public void onItemClick2(int position, View view) {

                switch (view.getId()) {
                    case R.id.tv_prize_address://填写收货地址
                        showAddressDialog(position, "1");
                        break;
                    case R.id.tv_prize_edit://修改
                        showAddressDialog(position, "0");

                        break;
                }
            }

            @Override
            public void onItemChildClick(int position, int which, View view) {

            }
        });
    }

    /**
     * Tapping a row itself does nothing; only its address and edit buttons react.
     */
    @Override
    protected void onItemClick(int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mark = getIntent().getStringExtra("mark");//2-我的奖品；3-名匠奖品
        orderId = getIntent().getStringExtra("orderID");
        if (orderId == null) {
            orderId = "0";
        }

        // Only marks "2" and "3" set a title; any other value keeps the default title.
        if ("2".equals(mark)) {
            getTopViewManager().getTitleTextView().setText(R.string.user_center_my_prize);
        } else if ("3".equals(mark)) {
            getTopViewManager().getTitleTextView().setText(R.string.user_center_name_prize);
        }
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }


    @Override
    public void onAddressSubmit(int position, String receiver, String phone, String address) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);

        // The position is the one captured when the window opened, and it indexes the current page
        // data to find the record id. It therefore relies on the list not having been reloaded in
        // between.
        addRequestCallToMap("addWinningAddress", ApiRequests2.addWinningAddress(UserSession.getUserId(getPageContext()), getPageDataList().get(position).getRecordID(), receiver, phone, address, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // The server message is shown for success and for failure alike.
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);

            // On success the window is closed and onPageLoad reloads the list; the page index is
            // not reset first. On any other code the window stays open, so the user can correct
            // the entry and submit again.
            if (100 == response.code) {
                addressDialog.dismiss();
                onPageLoad();//重新加载数据
            }
        }, (call, t) -> ErrorHandler.handleError(getPageContext(), call, t)));
    }
}
