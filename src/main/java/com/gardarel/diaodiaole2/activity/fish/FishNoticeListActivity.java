/*
 * Shows a paged list of club notices for the current user, and each notice can be subscribed to or
 * unsubscribed from. getListData fetches pages by user ID, and createAdapter keeps the adapter it
 * builds in a field. A tap on a row's notice type tip view calls toggleSubscribe, which sends the
 * request and, on success, flips that item's flag in the loaded list and refreshes the stored
 * adapter.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubNoticeRecordInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.FishingApi;
import app.fish.adapter.NoticeManageAdapter;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 社团通知列表
 */
public class FishNoticeListActivity extends BaseListActivity<ClubNoticeRecordInfo> {
    /**
     * Stored by createAdapter so toggleSubscribe can refresh the rows after a flag changes.
     */
    private NoticeManageAdapter adapter;
    /**
     * Holds the most recent page that came back with code 100.
     */
    private List<ClubNoticeRecordInfo> noticeList;

    private void toggleSubscribe(int index) {
        String uid = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The index is captured, and the success handler reads the same position to flip its flag.
        FishingApi.subscribeNotice(uid, getPageDataList().get(index).getNoticeID(),
                (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // The server message is shown whatever the result code is.
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        // "1" becomes "0", and any other value, null included, becomes "1".
                        if ("1".equals(getPageDataList().get(index).getIsSubscribe())) {
                            getPageDataList().get(index).setIsSubscribe("0");
                        } else {
                            getPageDataList().get(index).setIsSubscribe("1");
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, (call, error) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // The progress dialog is dismissed first so it does not stay on screen after a
                    // failure.
                    ErrorHandler.handleError(getPageContext(), call); //异常处理
                });
    }

    // 开始获取数据
    @Override
    protected void getListData(LoadDataCallback proxy) {
        // Only the page index and user ID are sent. Code 100 gives the page, 101 gives an empty
        // list, and any other code or a failed call gives null.
        addRequestCallToMap("getNoticeList",
                FishingApi.getFishingNoticeList(getPageIndex() + "", UserSession.getUserId(getPageContext()),
                        (call, response) -> {
                            if (response.code == 100) {
                                noticeList = (List<ClubNoticeRecordInfo>) response.object;
                                proxy.onDataLoaded(noticeList);
                            } else if (response.code == 101) {
                                proxy.onDataLoaded(new ArrayList<>());
                            } else {
                                proxy.onDataLoaded(null);
                            }
                        }, (call, error) -> proxy.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<ClubNoticeRecordInfo> dataList) {
        adapter = new NoticeManageAdapter(getPageContext(), dataList, new ItemEventListener() {
            @Override
            public void onItemChildClick(int position, int groupPosition, View view) {
            }

            @Override
            public void onItemClick2(int p, View v) {
                // Only taps on the notice type tip view act. Other child views in the row are
                // ignored.
                int id = v.getId();
                if (id == R.id.ll_notice_type_tip) {
                    toggleSubscribe(p);
                }
            }
        });
        return adapter;
    }

    /**
     * Tapping a whole row does nothing. Subscribing goes only through the tip view.
     */
    @Override
    protected void onItemClick(int position) {
    }

    /**
     * 每页显示几条数据
     */
    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.notice_manager);
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // Starts in the loading state, as the search result screen also does after it sets up its
        // top bar.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
