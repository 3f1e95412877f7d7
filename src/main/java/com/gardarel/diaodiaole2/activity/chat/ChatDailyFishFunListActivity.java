package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.DataLoadCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.NewsInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserNewsInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.ApiRequests;
import app.chat.adapter.DailyFishFunAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatDailyFishFunListActivity extends PagedListActivity<UserNewsInfo> {
    @Override
    protected void requestData(final DataLoadCallback callBack) {
        // Requests 16 items per page, the same number getTotalCount returns.
        addRequest("requestCall", ApiRequests.getUserNewsList(UserSession.getUserId(getContext()), String.valueOf(getPageIndex()), String.valueOf(16), (call, response) -> {
            int code = response.code;
            if (code == 100) {
                //请求成功
                callBack.onLoaded(response.object);
            } else if (code == 101) {
                //没有数据
                callBack.onLoaded(new ArrayList<UserNewsInfo>());
            } else {
                //失败
                callBack.onLoaded(null);
            }
        }, (call, error) -> callBack.onLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<UserNewsInfo> list) {
        return new DailyFishFunAdapter(getContext(), list, new ItemEventListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                // Only the first item's background opens the detail, using the first news entry of
                // that group. Each group therefore needs at least one entry.
                if (view.getId() == R.id.fl_item_daily_fish_fun_first_bg) {
                    //打开 帖子详情
                    Intent intent = new Intent(getContext(), ChatDailyFishFunDetailActivity.class);
                    // The news ID goes under "newsID", the key the detail screen reads.
                    intent.putExtra("newsID", ((NewsInfo) ((UserNewsInfo) getDataList().get(position)).getNewsList().get(0)).getNewsID());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemChildClick(int itemPosition, int childPosition, View view) {

            }
        });
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected int getTotalCount() {
        // Must match the page size of 16 sent in requestData.
        return 16;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().getTitleTextView().setText(R.string.chat_daily_fish_fun_list);
        getTitleBar().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);

        getLoadStatusView().changeLoadState(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view only switches the state back to loading.
        getLoadStatusView().setStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoadStatusView().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
    }
}
