/*
 * Shows keyword search results as a paged list in which each row holds up to three videos, and
 * auto-plays a visible video after loading, after scrolling stops and when the fragment becomes
 * visible. newInstance stores the user id and keywords in the arguments, and initView copies them
 * into fields that requestData sends with each search call. A successful response is split into
 * rows of three before it goes to the load callback. On the first page, the response counts are
 * also pushed to the hosting search activity so its tabs can update. searchByKeywords swaps the
 * keywords and reloads from page 1.
 */
package com.gardarel.diaodiaole2.fragment.video;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.IndexSearchResultActivity;
import com.gardarel.diaodiaole.model.viewmodel.IndexSearchVideoAllInfo;
import com.gardarel.diaodiaole.model.viewmodel.MainIndexChildVideoInfo;
import com.gardarel.diaodiaole.utils.VideoAutoPlayUtils;

import app.base.ui.fragment.BaseListFragment;
import app.net.api.ThemeApi;
import app.video.adapter.MainIndexVideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoListFragment extends BaseListFragment<List<MainIndexChildVideoInfo>> {

    /**
     * Defaults used until initView copies the arguments; these two fields are sent with every
     * search request.
     */
    private String userId = "0";
    private String keywords = "";

    public static SearchVideoListFragment newInstance(String userId, String keywords) {
        Bundle args = new Bundle();
        args.putString("keywords", keywords);
        args.putString("userID", userId);
        SearchVideoListFragment fragment = new SearchVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getPageSize() {
        // Counted in list rows, not videos: each row holds three videos, so requestData asks the
        // server for three times this number.
        return 6;
    }

    @Override
    protected void requestData(final LoadDataCallback proxy) {
        // Asks for getPageSize() * 3 = 18 videos per page, which fill 6 rows of three.
        addRequestCallToMap("homeIndexSearchResultVideo", ThemeApi.searchVideos(userId, getPageIndex(), getPageSize() * 3, keywords, (baseCall, response) -> {
            if (100 == response.code) {
                // A response code of 100 takes this branch; any other code, or a failed call,
                // reports null to the callback instead.
                IndexSearchVideoAllInfo object = (IndexSearchVideoAllInfo) response.object;
                // 第一页时同步更新所有 Tab 的数量
                if (getPageIndex() == 1 && getActivity() != null && getActivity() instanceof IndexSearchResultActivity) {
                    IndexSearchResultActivity activity = 
                        (IndexSearchResultActivity) getActivity();
                    activity.updateTabCounts(
                        object.getThemeNum(),
                        object.getVideoNum(),
                        object.getLiveNum(),
                        object.getGoodsNum()
                    );
                }
                // A missing or empty video list is reported as an empty list, not null, so it
                // stays distinct from the failure path below.
                if (object.getVideoList() == null || object.getVideoList().size() == 0) {
                    proxy.onDataLoaded(new ArrayList<>());
                } else {
                    // 每 3 个视频分为一行
                    List<List<MainIndexChildVideoInfo>> videosList = new ArrayList<>();
                    // Rounds the row count up, e.g. 7 videos give 7 / 3 = 2 plus 1 for the
                    // remainder, which is 3 rows.
                    int listSize = object.getVideoList().size() / 3 + (object.getVideoList().size() % 3 == 0 ? 0 : 1);
                    for (int i = 0; i < listSize; i++) {
                        // Row i covers indices [i*3, min(size, i*3+3)), so 7 videos give [0,3),
                        // [3,6) and [6,7). Each row is a subList view backed by the response list.
                        videosList.add(object.getVideoList().subList(i * 3, Math.min(object.getVideoList().size(), (i+1) * 3)));
                    }
                    proxy.onDataLoaded(videosList);
                }
                // 页面刷新后自动播放第一个可见视频
                if (getPageIndex() == 1 && isVisible()) {
                    // Runs only after page 1 loads while the fragment is visible. The visible
                    // range is read when the delayed task runs, and the activity check skips it if
                    // the fragment has been detached by then.
                    getPageListView().postDelayed(() -> {
                        if (getActivity() != null) {
                            int firstVisibleItem = getPageListView().getFirstVisiblePosition();
                            int lastVisibleItem = getPageListView().getLastVisiblePosition();
                            VideoAutoPlayUtils.autoPlayVisibleVideo(
                                    getPageListView(), 
                                    R.id.jz_miisvttc_first, 
                                    firstVisibleItem, 
                                    lastVisibleItem
                            );
                        }
                    }, 500);
                }
            } else {
                // Both a non-100 code and a thrown error (the second lambda) end here with null.
                proxy.onDataLoaded(null);
            }
        }, (baseCall, throwable) -> proxy.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<List<MainIndexChildVideoInfo>> dataList) {
        // The adapter gets the row lists, one entry per three-video row.
        return new MainIndexVideoAdapter(getPageContext(), dataList);
    }

    /**
     * Filled in by onListScroll and read when scrolling settles, because onScrollStateChanged is
     * not given the visible range.
     */
    private int mFirstVisibleItem=0;
    private int mVisibleItemCount=1;

    @Override
    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // 记录可见项信息，用于滚动停止时判断
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;

        int videoPlayPosition = Jzvd.CURRENT_JZVD == null ? -1 : Jzvd.CURRENT_JZVD.positionInList;
    }

    @Override
    protected void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // AbsListView.OnScrollListener.SCROLL_STATE_IDLE = 0
        if (scrollState == 0) {
            // 滚动停止后，自动播放当前可见区域第一个视频
            int lastVisibleItem = mFirstVisibleItem + mVisibleItemCount;
            // The end of the range is first plus count, e.g. 4 + 3 = 7, while the other two call
            // sites pass getLastVisiblePosition(), which here would be 6.
            VideoAutoPlayUtils.autoPlayVisibleVideo(
                    getPageListView(), 
                    R.id.jz_miisvttc_first, 
                    mFirstVisibleItem, 
                    lastVisibleItem
            );
        }
    }

    /**
     * 根据关键词搜索
     */
    public void searchByKeywords(String keywords) {
        this.keywords = keywords;
        // Resetting to page 1 means the reload also refreshes the tab counts and triggers
        // auto-play in requestData.
        setPageIndex(1);
        onPageLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing before the list view and its data exist. Otherwise every playing video is
        // stopped first, and after 500 ms the first visible video is auto-played.
        if (isVisibleToUser && getPageListView() != null && getPageDataList() != null) {
            // Fragment可见时，释放所有视频，然后自动播放当前可见区域第一个视频
            Jzvd.releaseAllVideos();
            getPageListView().postDelayed(() -> {
                int firstVisibleItem = getPageListView().getFirstVisiblePosition();
                int lastVisibleItem = getPageListView().getLastVisiblePosition();
                VideoAutoPlayUtils.autoPlayVisibleVideo(
                        getPageListView(), 
                        R.id.jz_miisvttc_first, 
                        firstVisibleItem, 
                        lastVisibleItem
                );
            }, 500);
        }
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void initView() {
        super.initView();
        // Values from arguments replace the defaults. Bundle.getString returns null for a missing
        // key, so either field can become null here.
        if(getArguments() != null){
            keywords = getArguments().getString("keywords");
            userId = getArguments().getString("userID");
        }
        getTopViewManager().getTopLayout().removeAllViews();
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.white)));
        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 2.0F));
        // Shows the loading state before the first request result arrives.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

}
