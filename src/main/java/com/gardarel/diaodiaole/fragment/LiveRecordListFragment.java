/*
 * Lists live records for a keyword in a two-column grid, 16 per page, and shares that list with
 * the live player through LiveListManager under key 3. Tapping an item opens the audience player
 * with the position and mark 3. When the player asks the registered provider for more, the
 * provider stores its callback in the dataCallback field, advances the page and reloads.
 * requestData then passes the page data both to the list and to that stored callback. search
 * resets the keyword and restarts at page 1.
 */
package com.gardarel.diaodiaole.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;

import app.live.adapter.LiveListAdapter;
import app.net.api.LiveApi;
import app.adapter.GridRowAdapter;
import lib.common.live.list.LiveListManager;
import lib.common.live.list.callback.LiveListProvider;
import app.base.ui.fragment.BaseListFragment;

import java.util.List;

/**
 * @ClassName LiveRecordListFragment  直播记录的列表
 */
public class LiveRecordListFragment extends BaseListFragment<LiveRecordInfo> {

    private String searchKeyword = "";
    /**
     * Kept so the provider's onRefresh can tell the grid its data changed.
     */
    private GridRowAdapter listAdapter;

    public static LiveRecordListFragment newInstance(String searchContent) {
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);
        LiveRecordListFragment fragment = new LiveRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(LoadDataCallback dataCallback) {
        // The live room ID and key from the session are sent as memberID and sign.
        String memberID = UserSession.getLiveRoomId(getPageContext());
        String sign = UserSession.getLiveRoomKey(getPageContext());
        LiveApi.getHomePage(UserSession.getUserId(getPageContext()),
                getPageIndex(), memberID, sign, "0", searchKeyword, (call, response) -> {
                    // The list gets the response object whatever the response code.
                    dataCallback.onDataLoaded(response.object);
                    //监听数据变化
                    if (1 != getPageIndex()) {
                        if (this.dataCallback != null) {
                            if (100 == response.code) {
                                this.dataCallback.onDataLoaded(response.object);
                            }
                        }
                    }

                }, (call, error) -> {
                    dataCallback.onDataLoaded(null);
                });

    }

    @Override
    protected BaseAdapter createAdapter(List<LiveRecordInfo> values) {
        LiveListAdapter liveAdapter = new LiveListAdapter(getPageContext(), values);
        listAdapter = new GridRowAdapter(getPageContext(), liveAdapter, 2, DensityUtils.dip2px(getPageContext(), 10.0F),
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Delegates to onItemClick with the position reported by the grid.
                        LiveRecordListFragment.this.onItemClick(position);
                    }
                });
        return listAdapter;
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), TCLiveAudiencePlayActivity.class);
        intent.putExtra("position", position);
        // Mark 3 is the same key the provider is registered under in initView.
        intent.putExtra("mark", 3);
        startActivity(intent);
    }

    public void search(String keywords) {
        searchKeyword = keywords;
        setPageIndex(1);
        onPageLoad();
    }


    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();
        searchKeyword = getArguments().getString("searchContent");

        if (TextUtils.isEmpty(searchKeyword)) {
            searchKeyword = "";
        }

        // Registers a provider under key 3 that is backed by this fragment's list and adapter.
        LiveListManager.getInstance().setListProvider(3, new LiveListProvider() {
            @Override
            public void onRefresh() {
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestData(LoadDataCallback dataCallback) {
                int pageNum = getPageIndex();
                // Asks for the next page only when the list holds exactly pageNum * getPageSize() items. For
                // example, page 2 requires 32 items.
                if (getPageDataList() != null && getPageDataList().size() == pageNum * getPageSize()) {
                    LiveRecordListFragment.this.dataCallback = dataCallback;
                    // The pre-increment moves to the next page before onPageLoad reads the index.
                    setPageIndex(++pageNum);
                    onPageLoad();
                }
            }

            @Override
            public List<LiveRecordInfo> getDataList() {
                return getPageDataList();
            }
        });

        getPageListView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.main_base_color));

        /** 重写提示框的功能 */
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, views -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    /**
     * Callback handed in by the player's provider; it stays null until the first provider request
     * that passes the size check.
     */
    private LoadDataCallback dataCallback;
}
