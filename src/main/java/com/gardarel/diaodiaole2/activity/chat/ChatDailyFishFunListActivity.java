/*
 * Pages through the user's daily news groups and opens the detail screen for the first item of a
 * tapped group. The paging base class calls requestData with its current page index and builds
 * rows with createAdapter. Each request asks for 16 items, the same number getTotalCount returns.
 * Taps are handled by the adapter's listener rather than onItemClick, which is left empty.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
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
    protected void requestData(final LoadDataCallback callBack) {
        // Sends the base class's current page index and a page size of 16. Code 100 passes the
        // list on and 101 passes an empty list. Any other code, or a network error, passes null as
        // a failure.
        addRequestCallToMap("requestCall", ApiRequests.getUserNewsList(UserSession.getUserId(getPageContext()), String.valueOf(getPageIndex()), String.valueOf(16), (call, response) -> {
            int code = response.code;
            if (code == 100) {
                //请求成功
                callBack.onDataLoaded(response.object);
            } else if (code == 101) {
                //没有数据
                callBack.onDataLoaded(new ArrayList<UserNewsInfo>());
            } else {
                //失败
                callBack.onDataLoaded(null);
            }
        }, (call, error) -> callBack.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<UserNewsInfo> list) {
        return new DailyFishFunAdapter(getPageContext(), list, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                // Only a tap on the first item's background opens the detail. It passes that
                // group's first news id under "newsID", which the detail screen reads.
                if (view.getId() == R.id.fl_item_daily_fish_fun_first_bg) {
                    //打开 帖子详情
                    Intent intent = new Intent(getPageContext(), ChatDailyFishFunDetailActivity.class);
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
        // Kept equal to the page size sent in requestData.
        return 16;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_daily_fish_fun_list);
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);

        // Starts in the loading state, and tapping the no-data view switches back to loading.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
    }
}
