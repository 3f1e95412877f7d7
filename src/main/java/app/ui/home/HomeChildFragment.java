/*
 * Shows one paged home feed tab; the "mark" argument chooses which feed LiveApi returns. Page 1
 * turns a single response into a mixed list: each non-empty section (live, fishing, brand, match,
 * goods) adds one summary row with showType 0 to 4, followed by up to three video rows, and any
 * leftover videos go at the end. Later pages carry only video rows. Video auto-play runs after
 * loading, when scrolling stops and when the tab becomes visible.
 */
package app.ui.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import com.zenvirix.imp.ItemEventListener;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MainIndexChildAllInfo;
import com.gardarel.diaodiaole.model.viewmodel.MainIndexChildVideoInfo;
import com.gardarel.diaodiaole.utils.VideoAutoPlayUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.video.VideoInfoActivity;

import app.base.ui.fragment.BaseListFragment;
import app.net.api.LiveApi;
import app.adapter3.MainIndexAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class HomeChildFragment extends BaseListFragment<MainIndexChildAllInfo> implements ItemEventListener {

    /**
     * Sent as the first request parameter; initView fills it from the session user id.
     */
    private String cityCode;
    /**
     * Feed selector, defaulting to "0" and replaced from the arguments. If the arguments exist but
     * lack "mark", getString returns null and null is sent.
     */
    private String mark = "0";
    /**
     * Stays "0", along with latitude, unless mark is "2"; then both are filled from two session
     * values in initView.
     */
    private String longitude = "0";
    private String latitude = "0";
    /**
     * Reset to 15 at the start of each request; on page 1 it grows by one for every summary row
     * added. With live and goods present it becomes 17, and getPageSize reports that adjusted
     * value.
     */
    private int pageSize = 15;

    /**
     * super.initView must run first so the list view exists before its divider is set. The divider
     * is a 1 dp line in the background color.
     */
    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();
        cityCode = UserSession.getUserId(getPageContext());
        if (getArguments() != null) {
            mark = getArguments().getString("mark");
            if ("2".equals(mark)) {
                longitude = UserSession.getLiveRoomId(getPageContext());
                latitude = UserSession.getLiveRoomKey(getPageContext());
            }
        }
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 1));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * The visible window from the last onListScroll call; onScrollStateChanged uses it once
     * scrolling goes idle. Defaults of 0 and 1 cover a stop before any scroll event.
     */
    private int firstVisibleItem = 0;
    private int visibleItemCount = 1;

    @Override
    protected void requestData(LoadDataCallback<MainIndexChildAllInfo> callBack) {
        // Undoes the page-1 increments of the previous request so every page starts counting from
        // 15.
        pageSize = 15;
        LiveApi.getHomeIndexSecond(cityCode, mark, getPageIndex(), pageSize, longitude, latitude, (call, info) -> {
            int code = info.code;
            if (code == 100) {
                MainIndexChildAllInfo allInfo = (MainIndexChildAllInfo) info.object;
                List<MainIndexChildAllInfo> list = new ArrayList<>();
                MainIndexChildAllInfo itemInfo;
                // A null or empty video list means only summary rows (page 1) or nothing (later
                // pages).
                boolean hasVideo = allInfo.getVideoList() != null && allInfo.getVideoList().size() > 0;
                // Cursor into the video list. Each section consumes the next three videos at most,
                // and the trailing loop takes whatever is left.
                int videoIndex = 0;
                // Summary rows are built only for the first page.
                if (getPageIndex() == 1) {
                    if (allInfo.getLiveList() != null && allInfo.getLiveList().size() != 0) {
                        pageSize++;
                        itemInfo = new MainIndexChildAllInfo();
                        itemInfo.setShowType(0);
                        itemInfo.setLiveList(allInfo.getLiveList());
                        list.add(itemInfo);
                        if (hasVideo) {
                            // videoIndex is still 0 here, so min(3, size) matches the videoIndex +
                            // 3 form used by the later sections. With 8 videos and only the live,
                            // fish and goods sections present, the rows are: live, v0 to v2, fish,
                            // v3 to v5, goods, v6 and v7, for 11 rows in all.
                            int length = Math.min(3, allInfo.getVideoList().size());
                            for (int i = videoIndex; i < length; i++) {
                                MainIndexChildAllInfo itemTemp = new MainIndexChildAllInfo();
                                itemTemp.setVideoInfo((MainIndexChildVideoInfo) allInfo.getVideoList().get(i));
                                // An empty video URL gives showType 5 and any other URL gives 6;
                                // onItemClick opens the video detail for both types.
                                if (TextUtils.isEmpty(allInfo.getVideoList().get(i).getVideoUrl())) {
                                    itemTemp.setShowType(5);
                                } else {
                                    itemTemp.setShowType(6);
                                }
                                list.add(itemTemp);
                            }
                            videoIndex = length;
                        }
                    }
                    if (allInfo.getFishList() != null && allInfo.getFishList().size() != 0) {
                        pageSize++;
                        itemInfo = new MainIndexChildAllInfo();
                        itemInfo.setShowType(1);
                        itemInfo.setFishList(allInfo.getFishList());
                        list.add(itemInfo);
                        if (hasVideo) {
                            int length = Math.min(videoIndex + 3, allInfo.getVideoList().size());
                            for (int i = videoIndex; i < length; i++) {
                                MainIndexChildAllInfo itemTemp = new MainIndexChildAllInfo();
                                itemTemp.setVideoInfo((MainIndexChildVideoInfo) allInfo.getVideoList().get(i));
                                if (TextUtils.isEmpty(allInfo.getVideoList().get(i).getVideoUrl())) {
                                    itemTemp.setShowType(5);
                                } else {
                                    itemTemp.setShowType(6);
                                }
                                list.add(itemTemp);
                            }
                            videoIndex = length;
                        }
                    }
                    if (allInfo.getBrandList() != null && allInfo.getBrandList().size() != 0) {
                        pageSize++;
                        itemInfo = new MainIndexChildAllInfo();
                        itemInfo.setShowType(2);
                        itemInfo.setBrandList(allInfo.getBrandList());
                        list.add(itemInfo);
                        if (hasVideo) {
                            int length = Math.min(videoIndex + 3, allInfo.getVideoList().size());
                            for (int i = videoIndex; i < length; i++) {
                                MainIndexChildAllInfo itemTemp = new MainIndexChildAllInfo();
                                itemTemp.setVideoInfo((MainIndexChildVideoInfo) allInfo.getVideoList().get(i));
                                if (TextUtils.isEmpty(allInfo.getVideoList().get(i).getVideoUrl())) {
                                    itemTemp.setShowType(5);
                                } else {
                                    itemTemp.setShowType(6);
                                }
                                list.add(itemTemp);
                            }
                            videoIndex = length;
                        }
                    }
                    if (allInfo.getMatchList() != null && allInfo.getMatchList().size() != 0) {
                        pageSize++;
                        itemInfo = new MainIndexChildAllInfo();
                        itemInfo.setShowType(3);
                        itemInfo.setMatchList(allInfo.getMatchList());
                        list.add(itemInfo);
                        if (hasVideo) {
                            int length = Math.min(videoIndex + 3, allInfo.getVideoList().size());
                            for (int i = videoIndex; i < length; i++) {
                                MainIndexChildAllInfo itemTemp = new MainIndexChildAllInfo();
                                itemTemp.setVideoInfo((MainIndexChildVideoInfo) allInfo.getVideoList().get(i));
                                if (TextUtils.isEmpty(allInfo.getVideoList().get(i).getVideoUrl())) {
                                    itemTemp.setShowType(5);
                                } else {
                                    itemTemp.setShowType(6);
                                }
                                list.add(itemTemp);
                            }
                            videoIndex = length;
                        }
                    }
                    if (allInfo.getGoodsList() != null && allInfo.getGoodsList().size() != 0) {
                        pageSize++;
                        itemInfo = new MainIndexChildAllInfo();
                        itemInfo.setShowType(4);
                        itemInfo.setGoodsList(allInfo.getGoodsList());
                        list.add(itemInfo);
                        if (hasVideo) {
                            int length = Math.min(videoIndex + 3, allInfo.getVideoList().size());
                            for (int i = videoIndex; i < length; i++) {
                                MainIndexChildAllInfo itemTemp = new MainIndexChildAllInfo();
                                itemTemp.setVideoInfo((MainIndexChildVideoInfo) allInfo.getVideoList().get(i));
                                if (TextUtils.isEmpty(allInfo.getVideoList().get(i).getVideoUrl())) {
                                    itemTemp.setShowType(5);
                                } else {
                                    itemTemp.setShowType(6);
                                }
                                list.add(itemTemp);
                            }
                            videoIndex = length;
                        }
                    }
                    // Appends the videos not consumed after the sections, for example v9 onward
                    // when 12 videos follow three sections.
                    if (hasVideo) {
                        int length = allInfo.getVideoList().size();
                        for (int i = videoIndex; i < length; i++) {
                            MainIndexChildAllInfo itemTemp = new MainIndexChildAllInfo();
                            itemTemp.setVideoInfo((MainIndexChildVideoInfo) allInfo.getVideoList().get(i));
                            if (TextUtils.isEmpty(allInfo.getVideoList().get(i).getVideoUrl())) {
                                itemTemp.setShowType(5);
                            } else {
                                itemTemp.setShowType(6);
                            }
                            list.add(itemTemp);
                        }
                    }
                    // Page 1 always delivers a list, which is empty if every section and the video
                    // list were empty.
                    callBack.onDataLoaded(list);
                } else {
                    // videoIndex is still 0 on later pages, so the whole video list becomes rows.
                    // When there are no videos, null is sent, the same value used for failed
                    // requests.
                    if (hasVideo) {
                        int length = allInfo.getVideoList().size();
                        for (int i = videoIndex; i < length; i++) {
                            MainIndexChildAllInfo itemTemp = new MainIndexChildAllInfo();
                            itemTemp.setVideoInfo((MainIndexChildVideoInfo) allInfo.getVideoList().get(i));
                            if (TextUtils.isEmpty(allInfo.getVideoList().get(i).getVideoUrl())) {
                                itemTemp.setShowType(5);
                            } else {
                                itemTemp.setShowType(6);
                            }
                            list.add(itemTemp);
                        }
                        callBack.onDataLoaded(list);
                    } else {
                        callBack.onDataLoaded(null);
                    }
                }
                // Waits 500 ms before auto-playing within the visible range. The getActivity check
                // skips the call if the fragment has been detached by then.
                if (isVisible()) {
                    getPageListView().postDelayed(() -> {
                        if (getActivity() != null) {
                            VideoAutoPlayUtils.autoPlayVisibleVideo(getPageListView(), R.id.jz_video_play, getPageListView().getFirstVisiblePosition(), getPageListView().getLastVisiblePosition());
                        }
                    }, 500);
                }
            } else if (code == 101) {
                // 没有数据
                callBack.onDataLoaded(new ArrayList<>());
            } else {
                // Any code other than 100 or 101 is reported like a request error, with null.
                callBack.onDataLoaded(null);
            }
        }, (call, ex) -> callBack.onDataLoaded(null));
    }

    /**
     * Returns the value adjusted in requestData, not a constant 15.
     */
    @Override
    protected int getPageSize() {
        return pageSize;
    }

    @Override
    protected BaseAdapter createAdapter(List<MainIndexChildAllInfo> list) {
        return new MainIndexAdapter(getPageContext(), list, this);
    }

    /**
     * Only video rows (showType 5 or 6) react to taps; summary rows are ignored here.
     */
    @Override
    protected void onItemClick(int position) {
        if (getPageDataList().get(position).getShowType() == 5 || getPageDataList().get(position).getShowType() == 6) {
            Intent intent = new Intent(getPageContext(), VideoInfoActivity.class);
            intent.putExtra("videoID", getPageDataList().get(position).getVideoInfo().getVideoID());
            startActivity(intent);
        }
    }

    /**
     * Records the visible window for onScrollStateChanged; play control happens only when
     * scrolling stops.
     */
    @Override
    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        int _pos = Jzvd.CURRENT_JZVD == null ? -1 : Jzvd.CURRENT_JZVD.positionInList;
    }

    /**
     * When scrolling goes idle, auto-play is tried from firstVisibleItem to firstVisibleItem +
     * visibleItemCount. For example, first 4 with count 3 gives the range 4 to 7.
     */
    @Override
    protected void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int end = firstVisibleItem + visibleItemCount;
            VideoAutoPlayUtils.autoPlayVisibleVideo(getPageListView(), R.id.jz_video_play, firstVisibleItem, end);
        }
    }

    /**
     * setUserVisibleHint can be called before the list exists, hence the null checks. Releasing
     * all videos first stops playback left from another tab before this tab's visible video is
     * started after 500 ms.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getPageListView() != null && getPageDataList() != null) {
                Jzvd.releaseAllVideos();
                getPageListView().postDelayed(() -> VideoAutoPlayUtils.autoPlayVisibleVideo(getPageListView(), R.id.jz_video_play, getPageListView().getFirstVisiblePosition(), getPageListView().getLastVisiblePosition()), 500);
            }
        }
    }

    /**
     * Receives MainIndexAdapter's item callbacks; neither this nor onItemChildClick has any
     * effect.
     */
    @Override
    public void onItemClick2(int position, View view) {
        view.getId();
    }

    @Override
    public void onItemChildClick(int position, int index, View view) {
    }

}
