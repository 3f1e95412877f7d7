/*
 * Shows the users returned for one join record, all in a single reply, since load-more is off. A
 * header status toggle asks the server to close the numbers and then reloads the list from page 1.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole2.adapter.user.DrawNumbersAdapter;

import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users returned for one joinID in one reply, under a header whose status toggle calls
 * userCloseNum.
 */
public class UserCenterDrawNumbersActivity extends
        BaseListActivity<UserInfo> {
    /**
     * From the "joinID" extra; it is sent in both the list request and the close request.
     */
    private String joinId;
    /**
     * Keeps the last successful list reply.
     */
    private UserInfo userInfo;

    @Override
    protected int getPageSize() {
        return 16;
    }

    /**
     * The endpoint is called with joinId only, with no page arguments, so the whole list comes in
     * one reply.
     */
    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void onItemClick(int MAXID) {

    }

    @Override
    protected BaseAdapter createAdapter(List<UserInfo> list) {
        return new DrawNumbersAdapter(getPageContext(), list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_business_draw_numbers);
        // joinId must be read before LOADING is set below, because both requests send it.
        joinId = getIntent().getStringExtra("joinID");
        // The status toggle lives in a list header, so it scrolls with the rows.
        getPageListView().addHeaderView(createTopView());
        // 无数据时，点击重新加载
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, ve -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // 请求进度开始
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private View createTopView() {
        View view = View.inflate(getPageContext(),
                R.layout.include_user_center_draw_numbers_top, null);
        TextView statusView = (TextView) getViewByID(view, R.id.tv_user_number_status);
        // The selected state flips at once on each tap, before and whatever the server replies.
        statusView.setOnClickListener(v -> {
            statusView.setSelected(!statusView.isSelected());
            requestCloseNumbers();
        });
        return view;
    }

    /**
     * Only code 100 triggers a reload. Other codes just close the progress dialog, and transport
     * errors also go to ErrorHandler.
     */
    private void requestCloseNumbers() {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("userClosenNum", ApiRequests2.closeJoinUserNum(joinId,
                (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // Going back to page 1 and calling onPageLoad fetches the list again.
                    if (100 == response.code) {
                        setPageIndex(1);
                        onPageLoad();
                    }
                }, (call, error) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    ErrorHandler.handleError(getPageContext(), call, error);
                }));
    }

    /**
     * Code 100 lists the users inside the reply's UserInfo, code 101 shows an empty list, and
     * anything else or an error passes null as a failed load.
     */
    @Override
    protected void getListData(LoadDataCallback arg0) {
        addRequestCallToMap("winningRecordSend", ApiRequests2.userDrawNum(joinId,
                (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        userInfo = (UserInfo) response.object;
                        arg0.onDataLoaded(userInfo.getLsUser());
                    } else if (101 == code) {
                        arg0.onDataLoaded(new ArrayList<>());
                    } else {
                        arg0.onDataLoaded(null);
                    }
                }, (call, error) -> arg0.onDataLoaded(null)));
    }
}
