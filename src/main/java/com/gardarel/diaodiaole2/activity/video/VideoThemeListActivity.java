/*
 * Lists themes from ThemeApi.searchThemes in pages of 16 and hands the picked theme back to the
 * calling screen. A tap puts the theme's id and name into the result intent with RESULT_OK and
 * finishes.
 */
package com.gardarel.diaodiaole2.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.IndexSearchThemeAllInfo;
import com.gardarel.diaodiaole.model.viewmodel.IndexSearchThemeInfo;
import com.gardarel.diaodiaole2.adapter.user.CollectThemeAdapter;

import app.net.api.ThemeApi;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoThemeListActivity extends BaseListActivity<IndexSearchThemeInfo> {
    /**
     * Never changed in this class, so every search request sends an empty keyword.
     */
    private String keyword="";
    @Override
    protected void getListData(LoadDataCallback listProxy) {
        addRequestCallToMap("homeIndexSearchResultTheme", ThemeApi.searchThemes(getPageIndex(),
                getPageSize(),
                keyword, (call, o) -> {
                    // Code 100 with themes passes that list on, and code 100 with a null or empty
                    // list passes an empty list. Any other code, or a failed request, passes null
                    // instead.
                    if(100 == o.code){
                        IndexSearchThemeAllInfo info = (IndexSearchThemeAllInfo) o.object;
                        if(info.getThemeList() != null && info.getThemeList().size() > 0){
                            listProxy.onDataLoaded(info.getThemeList());
                        }else{
                            listProxy.onDataLoaded(new ArrayList<>());
                        }
                    }else{
                        listProxy.onDataLoaded(null);
                    }
        }, (call, exception) -> listProxy.onDataLoaded(null)));
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<IndexSearchThemeInfo> dataList) {
        return new CollectThemeAdapter(getPageContext(), dataList);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent=new Intent();
        // Position indexes the base class's page data list, so it must be within that list's
        // bounds.
        intent.putExtra("themeID",getPageDataList().get(position).getThemeID());
        intent.putExtra("themeName",getPageDataList().get(position).getThemeName());
        this.setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.video_publish_theme_list);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
