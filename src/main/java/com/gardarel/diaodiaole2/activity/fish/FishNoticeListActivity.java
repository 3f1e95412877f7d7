package com.gardarel.diaodiaole2.activity.fish;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataProxy;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubNoticeRecordInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.FishingApi;
import app.fish.adapter.NoticeManageAdapter;
import frame.base.ui.list.BaseListActivity;
import frame.base.util.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 社团通知列表
 */
public class FishNoticeListActivity extends BaseListActivity<ClubNoticeRecordInfo> {
    private NoticeManageAdapter adapter;
    private List<ClubNoticeRecordInfo> noticeList;

    /**
     * Changes the subscription of the item at index and, only when the server returns 100, flips
     * the local flag.
     */
    private void toggleSubscribe(int index) {
        String uid = UserSession.getUserId(getContext());
        MessageUtils.getInstance().showWaitingDialog(getContext(), R.string.waiting, false);
        FishingApi.subscribeNotice(uid, getDataList().get(index).getNoticeID(),
                (call, response) -> {
                    MessageUtils.getInstance().dismissDialog();
                    // The server message is shown whatever the result code.
                    MessageUtils.getInstance().showToast(getContext(), response.msg);
                    if (response.code == 100) {
                        // Only "1" counts as subscribed; any other value, including null, becomes
                        // "1".
                        if ("1".equals(getDataList().get(index).getIsSubscribe())) {
                            getDataList().get(index).setIsSubscribe("0");
                        } else {
                            getDataList().get(index).setIsSubscribe("1");
                        }
                        // Needs the adapter kept by createAdapter; it is null until the list
                        // adapter has been created.
                        adapter.notifyDataSetChanged();
                    }
                }, (call, error) -> {
                    ErrorHandler.handleRequestError(getContext(), call); //异常处理
                });
    }

    // 开始获取数据
    @Override
    protected void loadData(LoadDataProxy proxy) {
        // The page index is sent as a string; the user id may be empty when nobody is logged in.
        requestData("getNoticeList",
                FishingApi.getFishingNoticeList(getPageIndex() + "", UserSession.getUserId(getContext()),
                        (call, response) -> {
                            if (response.code == 100) {
                                // Keeps a reference to the latest page only, not the whole
                                // accumulated list.
                                noticeList = (List<ClubNoticeRecordInfo>) response.object;
                                proxy.onDataLoaded(noticeList);
                            } else if (response.code == 101) {
                                // Code 101 means no (more) notices, so an empty list is passed;
                                // other codes and failures pass null.
                                proxy.onDataLoaded(new ArrayList<>());
                            } else {
                                proxy.onDataLoaded(null);
                            }
                        }, (call, error) -> proxy.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<ClubNoticeRecordInfo> dataList) {
        adapter = new NoticeManageAdapter(getContext(), dataList, new ItemEventListener() {
            @Override
            public void onItemChildClick(int position, int groupPosition, View view) {
            }

            @Override
            public void onItemClick2(int p, View v) {
                int id = v.getId();
                // Only a tap on the subscription tip toggles; other child views do nothing.
                if (id == R.id.ll_notice_type_tip) {
                    toggleSubscribe(p);
                }
            }
        });
        return adapter;
    }

    @Override
    protected void onListItemClick(int position) {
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
        getTitleBar().getTitleText().setText(R.string.notice_manager);
        getTitleBar().getTitleText().setTypeface(Typeface.DEFAULT_BOLD);
        // Shows the loading state until the first page arrives.
        getLoadView().setLoadStatus(HHSoftLoadStatus.LOADING);
    }
}
