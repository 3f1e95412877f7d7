/*
 * Lists topics that match a keyword, 15 per page. On page 1 it also reports the search's topic,
 * video, live and goods totals to the result activity's tabs. A code 100 response yields the topic
 * list, or an empty list when there are no topics; other codes and network errors yield null.
 * Tapping a topic opens its video list, and search restarts paging from page 1 with a new keyword.
 */
package com.gardarel.diaodiaole.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.activity.IndexSearchResultActivity;
import com.gardarel.diaodiaole.model.viewmodel.IndexSearchThemeAllInfo;
import com.gardarel.diaodiaole.model.viewmodel.IndexSearchThemeInfo;
import com.gardarel.diaodiaole2.activity.theme.ThemeVideoListActivity;
import com.gardarel.diaodiaole2.adapter.user.CollectThemeAdapter;

import app.net.api.ThemeApi;
import app.base.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName ThemeSearchFragment 搜索到的话题列表
*/
public class ThemeSearchFragment extends BaseListFragment<IndexSearchThemeInfo> {

    private String searchKeyword = "";

    /**
     * Stores the keyword under "keywords", which initView reads back.
     */
    public static ThemeSearchFragment newInstance(String keywords) {
        Bundle bundle = new Bundle();
        bundle.putString("keywords", keywords);
        ThemeSearchFragment fragment = new ThemeSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(LoadDataCallback dataCallback) {
        // The request is kept through addRequestCallToMap under its own fixed key.
        addRequestCallToMap("homeIndexSearchResultTheme",
                ThemeApi.searchThemes(getPageIndex(), getPageSize(), searchKeyword,
                        (call, response) -> {
                            if (100 == response.code) {
                                // On code 100, the response object is cast to the combined result
                                // that holds both the counts and the list.
                                IndexSearchThemeAllInfo themeAllInfo = (IndexSearchThemeAllInfo) response.object;
                                if (getPageIndex() == 1) {
                                    // 第一页的时候更新数量的统计信息
                                    if (getActivity() != null && getActivity() instanceof IndexSearchResultActivity) {
                                        ((IndexSearchResultActivity) getActivity()).updateTabCounts(
                                                themeAllInfo.getThemeNum(),
                                                themeAllInfo.getVideoNum(),
                                                themeAllInfo.getLiveNum(),
                                                themeAllInfo.getGoodsNum());
                                    }
                                }

                                if (themeAllInfo.getThemeList() != null && themeAllInfo.getThemeList().size() > 0) {
                                    // 获取数据成功
                                    dataCallback.onDataLoaded(themeAllInfo.getThemeList());
                                } else {
                                    // 没有数据，显示空布局
                                    dataCallback.onDataLoaded(new ArrayList<>());
                                }

                            } else {
                                // 无法获取数据
                                dataCallback.onDataLoaded(null);
                            }

                        }, (call, error) -> {
                            dataCallback.onDataLoaded(null);
                        }));
    }

    @Override
    protected BaseAdapter createAdapter(List<IndexSearchThemeInfo> values) {
        CollectThemeAdapter themeAdapter = new CollectThemeAdapter(getPageContext(), values);
        return themeAdapter;
    }

    @Override
    protected void onItemClick(int position) {
        // The position indexes the page data list directly to find the topic ID.
        ThemeVideoListActivity.start(getPageContext(), ((IndexSearchThemeInfo) getPageDataList().get(position)).getThemeID());
    }

    public void search(String keywords) {
        this.searchKeyword = keywords;
        setPageIndex(1);
        onPageLoad();
    }


    @Override
    protected void initView() {
        super.initView();

        // Without arguments, the keyword stays empty.
        if (getArguments() != null) {
            searchKeyword = getArguments().getString("keywords");
        }

        getTopViewManager().getTopLayout().removeAllViews();
        // Starts in the loading state.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Fifteen topics per page, sent as the page size in requestData.
        return 15;
    }
}
