/*
 * Shows a paged list of one user's videos with autoplay, praise, audit-reason, shop and search
 * actions. onPageLoad calls getListData, which queries VideoApi and hands the list back through a
 * callback; a sequence number lets only the newest request apply. When the screen is opened at a
 * saved position, the first load fetches every page up to it in one call, scrolls there, then
 * switches to normal paging. The goods icon opens a GoodsSpecPopup whose confirm comes back
 * through VideoUserDialogListener to buyVideoGoods or submitGoodsRequest, both reading the goods
 * loaded for that popup. Playback follows the lifecycle: paused in onPause, resumed in onResume,
 * released in onDestroy.
 */
package com.gardarel.diaodiaole2.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.mall.ConfirmOrderActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.VideoAutoPlayUtils;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.theme.ThemeInfoActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.utils.ErrorHandler;
import app.base.ui.activity.BaseListActivity;
import app.net.api.JsonUtils;
import app.net.api.ShopApi;
import app.net.api.VideoApi;
import app.popup.GoodsSpecPopup;
import app.video.adapter.UserVideoAdapter2;
import app.net.api.ApiRequests2;
import app.ui.audit.AuditReasonPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：用户视频列表页
 */
public class VideoUserVideoListActivity extends BaseListActivity<UserVideoInfo> {
    /**
     * Search text from SearchActivity, kept as "" rather than null because every list request
     * passes it along.
     */
    private String m_searchContext = "";
    /**
     * Goods loaded by the latest successful showGoodsPopup; buyVideoGoods and submitGoodsRequest
     * read its ID, so they depend on that load having finished.
     */
    private GoodsInfo m_goodsInfo;
    /**
     * Package-private so VideoUserDialogListener can check and dismiss it.
     */
    GoodsSpecPopup m_popWindow;
    private AuditReasonPopup m_auditReasonPopup;
    /**
     * Last visible range reported by onListScroll, read by onScrollStateChanged to choose what to
     * autoplay once scrolling stops.
     */
    private int m_firstVisibleItem = 0;
    private int m_visibleItemCount = 1;
    /**
     * A value above 0 puts the first load into restore mode; it is reset to 0 after a successful
     * restore.
     */
    private int m_videoIndex = 0;//上次浏览的视频角标
    private int m_page;//上次浏览的视频所在的页数
    private boolean m_needResume = false;//是否需要恢复播放状态
    /**
     * Size counted as the last page, compared with getPageSize() to decide whether more pages may
     * exist.
     */
    private int loadCount;
    /**
     * Incremented by each onPageLoad; a callback whose captured number no longer matches is stale
     * and is dropped.
     */
    private int m_loadSeq;//当前有效请求的序号

    @Override
    protected int getPageSize() {
        // Used both for normal paging and for the restore request, which asks for getPageSize() *
        // m_page items.
        return 18;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without these extras, position 0 and page 1 give an ordinary first load.
        m_videoIndex = getIntent().getIntExtra("position", 0);
        m_page = getIntent().getIntExtra("pageIndex", 1);
        // 页面初始化
        getTopViewManager().getTitleTextView().setText(R.string.index_title_video);
        getTopViewManager().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_black, 0, 0, 0);
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), SearchActivity.class);
            intent.putExtra("type", "16");
            // Request code 0 is matched in onActivityResult to apply the returned search text.
            startActivityForResult(intent, 0);
        });
        // Stays in the loading state until the first result in onPageLoad replaces it.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected BaseAdapter createAdapter(final List<UserVideoInfo> list) {
        return new UserVideoAdapter2(getPageContext(), list, new ItemEventListener() {
            @Override
            public void onItemClick2(final int position, View v) {
                // Dispatches by the clicked child's view id; position indexes getPageDataList().
                switch (v.getId()) {
                    case R.id.iv_video_user_head:
                    case R.id.tv_video_user_name:
                        // 跳转到好友信息页面
                        Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                        intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
                        startActivity(intent);
                        break;
                    // The goods popup and praise need a logged-in user; checkLogin sends anyone
                    // else to the login screen instead.
                    case R.id.iv_video_goods:
                        // 显示商品规格弹窗
                        if (checkLogin())
                            showGoodsPopup(position);
                        break;
                    case R.id.tv_video_title:
                        //如果ThemeID为0，表示没有参加专题
                        if (!"0".equals(getPageDataList().get(position).getThemeID())) {
                            //打开专题详情
                            ThemeInfoActivity.start(getPageContext(), getPageDataList().get(position).getThemeID());
                        }
                        break;
                    case R.id.tv_video_user_join_type:
                        // Join type "1" opens a brand detail and "3" a fishing-ground detail, each
                        // with the join ID under a different extra key; other types do nothing.
                        String joinType = getPageDataList().get(position).getJoinType();
                        if ("1".equals(joinType)) {
                            Intent intent1 = new Intent(getPageContext(), FishBrandDetailActivity.class);
                            intent1.putExtra("join_id", getPageDataList().get(position).getJoinID());
                            startActivity(intent1);
                        }
                        if ("3".equals(joinType)) {
                            Intent angle = new Intent(getPageContext(), FishGroundDetailsActivity.class);
                            angle.putExtra("joinID", getPageDataList().get(position).getJoinID());
                            startActivity(angle);
                        }
                        break;
                    case R.id.tv_video_audit_status:
                        //自己发布的视频审核失败，点击查看失败原因
                        showReasonPopup(v, getPageDataList().get(position).getNoPassReason());
                        break;
                    case R.id.tv_video_praise_count:
                        //视频点赞
                        if (checkLogin())
                            togglePraise(position, v);
                        break;
                }
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View v) {
            }
        });
    }

    /**
     * Returns whether a user is logged in and opens LoginActivity when not, so callers just skip
     * their action on false.
     */
    private boolean checkLogin() {
        boolean isLoged = UserSession.isLoggedIn(getApplicationContext());
        if (!isLoged) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        }
        return isLoged;
    }

    private void togglePraise(final int position, View v) {
        // The server returns the new praise state and count; only code 100 updates anything,
        // otherwise its message is toasted.
        VideoApi.addPraiseRecord(UserSession.getUserId(getPageContext()), getPageDataList().get(position).videoID(), (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                String isPraise = JsonUtils.getJsonString(response.result, "isPraise");
                String praiseCount = JsonUtils.getJsonString(response.result, "praiseNumber");
                // Both values are written into the item so that a later rebind by the adapter
                // shows the same state as the clicked view.
                getPageDataList().get(position).setIsPraise(isPraise);
                getPageDataList().get(position).setPraiseNum(praiseCount);
                ((TextView) v).setText(NumberFormatUtils.formatCount(praiseCount));
                v.setSelected("1".equals(isPraise));
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call));
    }

    private void showReasonPopup(View anchor, String content) {
        // A single popup is reused: an open one is closed first so it can be re-anchored to the
        // newly clicked status view with the new reason.
        if (null != m_auditReasonPopup && m_auditReasonPopup.isShowing()) {
            m_auditReasonPopup.dismiss();
        }
        if (null == m_auditReasonPopup)
            m_auditReasonPopup = new AuditReasonPopup(getPageContext());
        m_auditReasonPopup.setReason(content);
        m_auditReasonPopup.showBelowAnchor(anchor);
    }

    @Override
    protected void onPageLoad() {
        // Prevents overlapping loads; onActivityResult clears isLoading itself to force a new
        // search through.
        if (isLoading)
            return;
        isLoading = true;
        // If another load starts before this one returns, m_loadSeq moves on and this callback
        // exits early, leaving isLoading to the newer request.
        final int seq = ++m_loadSeq;
        getListData(data -> {
            if (seq != m_loadSeq)
                return;
            isLoading = false;
            List<UserVideoInfo> list = (List<UserVideoInfo>) data;
            // In restore mode the list holds every page up to m_page, so only the remainder counts
            // as the last page. With m_page 3 the request asks for 54 items: 40 returned gives 40
            // % 18 = 4, a short page, while exactly 54 gives 0, which maps to a full 18.
            if (m_videoIndex > 0) {
                //定位到上次浏览的视频时，一次加载了多页数据
                loadCount = 0;
                if (list != null)
                    loadCount = list.size() % getPageSize() == 0 ? getPageSize() : list.size() % getPageSize();
            } else {
                //正常分页加载
                loadCount = list != null ? list.size() : 0;
            }

            if (null != getPageListView())
                getPageListView().onRefreshComplete();

            // A last page shorter than getPageSize() means there is no more data, so the load-more
            // footer is removed.
            if (null != getPageListView() && getPageListView().getFooterViewsCount() > 0 && getPageSize() != loadCount)
                //隐藏加载更多
                getPageListView().removeLoadMoreView();
            // null comes from the error callback or from a response without a list object.
            if (list == null) {
                //获取失败
                if (getPageIndex() == 1)
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                else
                    //提示网络错误(可能是断网了)
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
            } else if (list.size() == 0) {
                //没有数据
                if (getPageIndex() == 1) {
                    //没有任何数据
                    if (pageListData == null)
                        pageListData = new ArrayList<>();
                    else
                        pageListData.clear();
                    // Clearing first drops results left from an earlier search that now matches
                    // nothing.
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else
                    //提示没有更多数据了
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
            } else {
                //成功获取到数据
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                // Page 1 (first load, refresh or new search) replaces the data and builds a new
                // adapter; later pages append to the same list and only notify the existing
                // adapter.
                if (getPageIndex() == 1) {
                    //第一页，重置集合
                    if (pageListData == null)
                        pageListData = new ArrayList<>();
                    else
                        pageListData.clear();
                    pageListData.addAll(list);
                    //实例化 适配器
                    adapter = createAdapter(pageListData);
                    //返回满一页数据时添加加载更多
                    if (isLoadMoreEnabled() && loadCount == getPageSize()
                            && getPageListView().getFooterViewsCount() == 0) {
                        getPageListView().addLoadMoreView();
                    }
                    //设置适配器
                    getPageListView().setAdapter(adapter);
                } else {
                    pageListData.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void getListData(final LoadDataCallback callBack) {
        String userId = UserSession.getUserId(getPageContext());
        // With no friendID extra the list shows the logged-in user's own videos.
        String friendID = getIntent().getStringExtra("friendID");
        if (TextUtils.isEmpty(friendID)) {
            friendID = userId;
        }
        // Restore mode: one request from page 1, sized to cover every page up to m_page; for
        // example, m_page 3 fetches 54 items.
        if (m_videoIndex > 0) {
            VideoApi.getUserVideoList(userId, friendID, "1", m_searchContext
                    , 1, getPageSize() * m_page, (call, response) -> {
                        // The callback runs first so the adapter already holds the items before
                        // setSelection. setPageIndex(m_page) comes afterwards, so later load-more
                        // continues after the restored pages.
                        callBack.onDataLoaded(response.object);
                        if (100 == response.code) {
                            // ListView positions count header views, so the header count is added
                            // to the item index.
                            getPageListView().setSelection(m_videoIndex + getPageListView().getHeaderViewsCount());
                            // The 500 ms delay lets the list lay out its rows before the visible
                            // range is read for autoplay.
                            getPageListView().postDelayed(() -> VideoAutoPlayUtils.autoPlayVisibleVideo(getPageListView(),
                                    R.id.jz_video_play,
                                    getPageListView().getFirstVisiblePosition(),
                                    getPageListView().getLastVisiblePosition()), 500);
                            // Clearing the index sends every later load (scroll, refresh, search)
                            // down the normal paging branch.
                            m_videoIndex = 0;
                            setPageIndex(m_page);
                        }
                    }, (call, error) -> callBack.onDataLoaded(null));
        } else {
            // Normal paging loads one page at getPageIndex(); in both branches a failure reaches
            // onPageLoad as null.
            VideoApi.getUserVideoList(userId, friendID, "1", m_searchContext, getPageIndex(), getPageSize(), (call, response) -> {
                        callBack.onDataLoaded(response.object);
                        if (100 == response.code) {
                            getPageListView().postDelayed(() -> VideoAutoPlayUtils.autoPlayVisibleVideo(getPageListView(),
                                    R.id.jz_video_play,
                                    getPageListView().getFirstVisiblePosition(),
                                    getPageListView().getLastVisiblePosition()), 500);
                        }
                    }, (call, error) -> callBack.onDataLoaded(null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player so nothing keeps playing after the screen is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Built from the range last stored by onListScroll; before any scroll the defaults
            // give 0 to 1.
            int lastVisibleItem = m_firstVisibleItem + m_visibleItemCount;

            VideoAutoPlayUtils.autoPlayVisibleVideo(getPageListView(),
                    R.id.jz_video_play,
                    m_firstVisibleItem,
                    lastVisibleItem);
        }
    }

    @Override
    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Only records the range; autoplay waits for the idle state in onScrollStateChanged.
        m_firstVisibleItem = firstVisibleItem;
        m_visibleItemCount = visibleItemCount;
        int playingPosition = Jzvd.CURRENT_JZVD == null ? -1 : Jzvd.CURRENT_JZVD.positionInList;
    }

    @Override
    protected void onItemClick(int i) {
        Intent intent = new Intent(getPageContext(), VideoInfoActivity.class);
        // Opens the video detail screen for the tapped item's video ID.
        intent.putExtra("videoID", getPageDataList().get(i).getVideoID());
        startActivity(intent);
    }

    private void showGoodsPopup(final int position) {
        String goodsId = getPageDataList().get(position).goodsID();
        //获取商品信息
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The spec and price result becomes m_goodsInfo before the popup is built; the call is
        // registered under the key "getGoodInfo".
        addRequestCallToMap("getGoodInfo", ApiRequests2.specificationPriceList(goodsId, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                m_goodsInfo = (GoodsInfo) response.object;
                // The response can arrive while the screen is finishing; m_goodsInfo is still
                // stored, but no popup is shown on a closing window.
                if (isFinishing())
                    return;
                // A new popup is created for each tap, and its listener carries this item's
                // position back to the buy or cart call.
                m_popWindow = new GoodsSpecPopup(getPageContext());
                m_popWindow.bindGoods(m_goodsInfo);
                m_popWindow.setPresenter(new VideoUserDialogListener(this, position));
                m_popWindow.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    /**
     * Reached from VideoUserDialogListener with the chosen sku and quantity; the goods ID comes
     * from m_goodsInfo, so showGoodsPopup must have succeeded first.
     */
    final void buyVideoGoods(final int position, String skuId, final String quantity) {
        final String goodsId = m_goodsInfo.getGoodsID();
        String userId = UserSession.getUserId(getPageContext());
        //购买
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ShopApi.confirmOrder(userId, goodsId, skuId, quantity, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // Returns before touching the popup or starting a screen once finishing.
                if (isFinishing())
                    return;
                if (m_popWindow.isShowing())
                    m_popWindow.dismiss();
                UserVideoInfo userVideoInfo = getPageDataList().get(position);
                String sourceId = userVideoInfo.videoID();
                //点击购买直接跳转到确认订单页面
                Intent intent = new Intent(getPageContext(), ConfirmOrderActivity.class);
                intent.putExtra("model", (Serializable) response.object);
                intent.putExtra("sourceType", "3");
                intent.putExtra("keyID", sourceId);
                //视频发布人的id
                intent.putExtra("sourceUserID", userVideoInfo.userID());
                intent.putExtra("jumpSource", "0");
                startActivity(intent);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * Adds the popup's goods to the cart with this video and its publisher as source, using the
     * same source type "3" as buyVideoGoods; the server message is shown whatever the response
     * code.
     */
    final void submitGoodsRequest(int i, String localPrice, String quantity) {
        String goodsId = m_goodsInfo.getGoodsID();
        String videoId = getPageDataList().get(i).videoID();
        //加入购物车
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ShopApi.addToShopCart(userId, goodsId, localPrice, quantity, "3" ,getPageDataList().get(i).userID(), videoId, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // m_needResume is only set in onPause, so the first onResume after onCreate resumes
        // nothing.
        if (m_needResume) {
            Jzvd.goOnPlayOnResume();
            m_needResume = false;

            // Autoplay is retried only when items and the list exist, after the same 500 ms layout
            // delay.
            if (null != getPageDataList() && getPageDataList().size() > 0 && null != getPageListView())
                getPageListView().postDelayed(() -> VideoAutoPlayUtils.autoPlayVisibleVideo(getPageListView(),
                        R.id.jz_video_play,
                        getPageListView().getFirstVisiblePosition(),
                        getPageListView().getLastVisiblePosition()), 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
        // Marks that the next onResume must restore playback.
        m_needResume = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    //搜索回调
                    if (null == intent) {
                        return;
                    }
                    // 返回的搜索内容
                    m_searchContext = intent.getStringExtra("searchContent");
                    // Empty or missing text becomes "", so the next request sends an empty search
                    // instead of null.
                    if (TextUtils.isEmpty(m_searchContext)) {
                        m_searchContext = "";
                    }
                    // Restarting at page 1 with isLoading cleared forces a reload even while an
                    // older load is pending; onPageLoad's sequence number then discards that older
                    // result.
                    setPageIndex(1);
                    isLoading = false;
                    onPageLoad();
                    break;
            }
        }
    }
}
