/*
 * Lists the videos of one theme, page by page, through MainIndexAdapter, building rows from each
 * ThemeAllInfo response. The top bar's "more" view doubles as a collect toggle. Its tag holds the
 * server's "0"/"1" collect flag, seeded from the page-1 response and replaced after each
 * successful toggle. Visible videos start playing 500 ms after page 1 arrives and again whenever
 * scrolling stops. Leaving the screen releases every player, and the back key goes to the player
 * before the activity.
 */
package com.gardarel.diaodiaole2.activity.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.viewmodel.IndexSearchThemeInfo;
import com.gardarel.diaodiaole.model.viewmodel.MainIndexChildAllInfo;
import com.gardarel.diaodiaole.model.viewmodel.ThemeAllInfo;
import com.gardarel.diaodiaole.utils.VideoAutoPlayUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.video.VideoInfoActivity;

import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ThemeApi;
import app.adapter3.MainIndexAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos of one theme. The first page's rows start with a theme header (show type 7), followed by one
 * row per video: type 5 when the video URL is empty, type 6 otherwise.
 */
public class ThemeVideoListActivity extends BaseListActivity<MainIndexChildAllInfo> implements ItemEventListener {
    private String memberId;
    private String themeId;

    public static void start(Context context, String themeID) {
        Intent intent = new Intent(context, ThemeVideoListActivity.class);
        intent.putExtra("themeID", themeID);
        context.startActivity(intent);
    }

    private void initCollectListener() {
        // A user who is not logged in is sent to LoginActivity, and no collect request is made.
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            if (!UserSession.isLoggedIn(getPageContext())) {
                startActivity(new Intent(getPageContext(), LoginActivity.class));
                return;
            }
            toggleCollect();
        });
    }

    private void toggleCollect() {
        Object tag = getTopViewManager().getMoreTextView().getTag();
        // The tag holds the current state, and the request asks for the opposite. A tag of "0"
        // sends "1", and any other tag sends "0". This includes "1" and a null tag before page 1
        // has loaded.
        String isCollect = "0".equals(tag) ? "1" : "0";
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("themeCollectAdd", ThemeApi.addThemeToCollection(themeId, UserSession.getUserId(getPageContext()), isCollect, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // The tag and the icon change only on code 100, so they follow the server's state;
            // otherwise the server message is shown.
            if (response.code == 100) {
                getTopViewManager().getMoreTextView().setTag(isCollect);
                int drawable = "0".equals(isCollect) ? R.drawable.mall_collect_unchecked : R.drawable.mall_collect_checked;
                getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 10 videos.
        return 10;
    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback responseCallBack) {
        addRequestCallToMap("themeVideoList", ThemeApi.getThemeVideoList(memberId, themeId, getPageIndex(), getPageSize(), (call, response) -> {
            if (response.code == 100) {
                ThemeAllInfo themeHomePageInfo = (ThemeAllInfo) response.object;
                // Only the first page's response makes the collect button visible and seeds its
                // tag and icon.
                if (getPageIndex() == 1) {
                    getTopViewManager().getMoreTextView().setVisibility(View.VISIBLE);
                    getTopViewManager().getMoreTextView().setTag(themeHomePageInfo.getIsCollect());
                    int drawable = "0".equals(themeHomePageInfo.getIsCollect()) ? R.drawable.mall_collect_unchecked : R.drawable.mall_collect_checked;
                    getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
                }
                List<MainIndexChildAllInfo> mainIndexChilds = new ArrayList<>();

                // The header row is added only from page 1's response.
                MainIndexChildAllInfo themeInfo = new MainIndexChildAllInfo();
                IndexSearchThemeInfo indexSearchThemeInfo = new IndexSearchThemeInfo();
                indexSearchThemeInfo.setThemeID(themeHomePageInfo.getThemeID());
                indexSearchThemeInfo.setThemeName(themeHomePageInfo.getThemeName());
                indexSearchThemeInfo.setThemeImage(themeHomePageInfo.getThemeImage());
                indexSearchThemeInfo.setVideoNum(themeHomePageInfo.getVideoNum());
                indexSearchThemeInfo.setPlayTimes(themeHomePageInfo.getPlayTimes());
                indexSearchThemeInfo.setIsCollect(themeHomePageInfo.getIsCollect());
                indexSearchThemeInfo.setAddTime(themeHomePageInfo.getAddTime());
                themeInfo.setShowType(7);
                themeInfo.setThemeInfo(indexSearchThemeInfo);
                if (getPageIndex() == 1) {
                    mainIndexChilds.add(themeInfo);
                }

                // A missing or empty video list adds no video rows for this page.
                if (themeHomePageInfo.getVideoList() == null || themeHomePageInfo.getVideoList().size() == 0) {

                } else {
                    // Each video becomes its own row, in the order the server returned them.
                    for (int i = 0; i < themeHomePageInfo.getVideoList().size(); i++) {
                        MainIndexChildAllInfo mainIndex = new MainIndexChildAllInfo();
                        mainIndex.setVideoInfo(themeHomePageInfo.getVideoList().get(i));
                        if (TextUtils.isEmpty(themeHomePageInfo.getVideoList().get(i).getVideoUrl())) {
                            //图片
                            mainIndex.setShowType(5);
                        } else {
                            //视频
                            mainIndex.setShowType(6);
                        }
                        mainIndexChilds.add(mainIndex);
                    }
                }
                //返回请求数据里的集合
                responseCallBack.onDataLoaded(mainIndexChilds);

                if (getPageIndex() == 1) {
                    //第一页 自动展开播放视频
                    getPageListView().postDelayed(() -> VideoAutoPlayUtils.autoPlayVisibleVideo(getPageListView(), R.id.jz_video_play,
                            getPageListView().getFirstVisiblePosition(), getPageListView().getLastVisiblePosition()),500);
                }

            } else {
                // Any code other than 100, and a failed request, deliver null.
                responseCallBack.onDataLoaded(null);
            }
        }, (call, e) -> responseCallBack.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<MainIndexChildAllInfo> list) {
        return new MainIndexAdapter(getPageContext(), list, this);
    }

    @Override
    protected void onItemClick(int position) {
        // Only video rows (types 5 and 6) open VideoInfoActivity, so a tap on the type-7 header
        // does nothing here.
        if (getPageDataList().get(position).getShowType() == 5 ||
                getPageDataList().get(position).getShowType() == 6) {
            //视频
            Intent intent = new Intent(getPageContext(), VideoInfoActivity.class);
            intent.putExtra("videoID", getPageDataList().get(position).getVideoInfo().getVideoID());
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick2(int position, View view) {
        switch (view.getId()) {
            case R.id.tv_miit_see_detail:
                // The theme id comes from row 0, the header row that page 1 puts first.
                ThemeInfoActivity.start(getPageContext(), getPageDataList().get(0).getThemeInfo().getThemeID());
                break;
        }
    }

    @Override
    public void onItemChildClick(int itemPosition, int childPosition, View view) {

    }

    //记录可见项位置，滚动停止时自动播放可见的视频
    private int firstVisibleItem = 0;
    /**
     * These are updated by onListScroll and read when scrolling stops. Before any scroll they
     * cover the range 0 to 1.
     */
    private int visibleItemCount = 1;

    @Override
    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // The latest visible range is stored so onScrollStateChanged can use it once scrolling
        // ends.
        ThemeVideoListActivity.this.firstVisibleItem = firstVisibleItem;
        ThemeVideoListActivity.this.visibleItemCount = visibleItemCount;

        int currentPlayingPosition = Jzvd.CURRENT_JZVD == null ? -1 : Jzvd.CURRENT_JZVD.positionInList;
    }

    @Override
    protected void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The end is first plus count. For example, first 3 and count 4 gives 7.
            int lastVisibleItem = firstVisibleItem + visibleItemCount;
            VideoAutoPlayUtils.autoPlayVisibleVideo(getPageListView(), R.id.jz_video_play, firstVisibleItem, lastVisibleItem);
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports that it handled the back key, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.theme);
        // The member id is read once here and sent with every list request, while toggleCollect
        // reads the user id again on each tap.
        memberId = UserSession.getUserId(getPageContext());
        themeId = getIntent().getStringExtra("themeID");
        // A 1 dp divider in the background color separates the rows.
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 1.0F));
        initCollectListener();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every player is released when the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

}
