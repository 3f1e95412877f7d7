/*
 * Runs a full-screen, vertically swiped video feed: each page of a VerticalViewPager gets its own
 * VOD player, and the activity keeps one "current" player and set of page views, re-bound whenever
 * a page settles at offset 0. The list comes either from a shared VideoListManager provider chosen
 * by the "mark" extra, or, when mark is -1, from a single video passed in the Intent. Clicks from
 * every page route through onClick, which gates social actions behind a login prompt and sends
 * like, follow, comment, report, share and cart requests for the video at currentPosition. Changes
 * to counts are written back to the item, the shared list is cleared, and a VideoEvent is posted
 * so other screens can sync; events this screen posted itself are ignored on receipt by matching
 * markType. Player lifecycle follows the activity (pause, resume, destroy) and phone state (mute
 * while ringing or off-hook).
 */
package com.zenvirix.modules.tencentxiaoshipin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.viewpager.VerticalViewPager;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.EncodeUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.tencentxiaoshipin.VideoListManager;
import com.zenvirix.modules.tencentxiaoshipin.event.VideoEvent;
import com.zenvirix.modules.tencentxiaoshipin.holder.VideoHolder;
import com.zenvirix.modules.tencentxiaoshipin.imp.ITCVideoInfo;
import com.zenvirix.modules.tencentxiaoshipin.imp.VideoListView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.mall.ConfirmOrderActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;
import app.ui.listener.CommentListener;
import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;
import app.net.api.ShopApi;
import app.net.api.VideoApi;
import app.popup.CommentPopup;
import app.popup.GiftPopup;
import app.popup.GoodsSpecPopup;
import app.popup.IndexReportPopup;
import app.popup.ShareVideoPopup2;
import app.popup.SharePopup;
import app.popup.VideoReportPopup;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class TCVideoPlayActivity extends BaseActivity
        implements View.OnClickListener, ITXVodPlayListener, TelephonyUtil.OnTelephoneListener {

    /**
     * Page index read from the "position" extra in onCreate and applied once by setCurrentPage;
     * defaults to 0.
     */
    private int startPosition;
    /**
     * Index into videoList of the page last reported by onPageSelected; every per-video action
     * reads the item at this index.
     */
    private int currentPosition;
    /**
     * Current page's video surface, replaced in transformPage when a page settles; onPause,
     * onResume and onDestroy forward lifecycle calls to it.
     */
    private TXCloudVideoView cloudView;
    private ImageView coverView;
    private ImageView playButton;
    private ImageView backButton;
    private ImageView moreButton;
    private ImageView giftButton;
    private ImageView cartButton;
    private TextView commentButton;
    private VerticalViewPager verticalViewPager;
    /**
     * The player bound to the centred page, swapped in transformPage from the matching
     * VideoHolder; all play, pause, seek and mute calls act on this one, while neighbouring pages
     * keep their own players.
     */
    private TXVodPlayer player;
    private VideoPagerAdapter pagerAdapter;
    private SeekBar progressBar;
    private LinearLayout timeLayout;
    private LinearLayout detailsLayout;
    private TextView likeCountView;
    private TextView commentCountView;
    private ShareVideoPopup2 sharePosterDialog;
    private IndexReportPopup moreMenuDialog;
    private VideoReportPopup reportDialog;
    private CommentPopup commentDialog;
    private SharePopup shareTypeDialog;
    GoodsSpecPopup cartDialog;
    private GoodsInfo goodsInfo;
    private Call<String> followCall;
    private Call<String> viewCountCall;
    /**
     * Either the provider's list for markType or a one-element list built from the Intent; the
     * adapter's page count and all position lookups depend on it.
     */
    private List<UserVideoInfo> videoList;
    private TextView durationView;
    private TextView progressTimeView;
    private boolean seeking;// 表示用户正在拖动进度条
    /**
     * Selects which VideoListManager provider supplies the list and tags posted VideoEvents; -1
     * means a single video from the Intent, and 2 makes the avatar and left swipe finish instead
     * of opening a profile.
     */
    private int markType = 0;

    /**
     * Builds share text for the current video and hands it, with the play URL, size, owner and the
     * player's width and height, to the poster popup, which is created once and reused.
     */
    private void shareVideo(int shareType) {
        if (sharePosterDialog == null) {
            sharePosterDialog = new ShareVideoPopup2(getPageContext());
        }

        ITCVideoInfo it = videoList.get(currentPosition);
        String userId = UserSession.getJoinId(getPageContext());
        UserVideoInfo unserVideo = (UserVideoInfo) it;
        // The payload "videoId,userId,2" is encoded by EncodeUtils, then URI-encoded, and wrapped
        // in "##" markers before being placed into the localized format string.
        String encode = Uri.encode(EncodeUtils.encode(unserVideo.getVideoID() + "," + userId + "," + "2"));
        encode = "##" + encode + "##";
        String shareText = String.format(getString(R.string.video_share_pwd_hint_format), encode);

        // player must be non-null here, since its width and height are read directly.
        sharePosterDialog.shareVideo(it.playUrl(), shareText, unserVideo.getVideoSize(),unserVideo.getAccountID(), shareType, player.getWidth(),
                player.getHeight(), (s -> {
                    io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) s;
                }));
        if (!sharePosterDialog.isShowing()) {
            sharePosterDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Shows the share-type chooser; the callback is re-bound on every call, and the chosen int
     * share type is passed on to shareVideo.
     */
    private void showSharePanel() {
        if (shareTypeDialog == null) {
            shareTypeDialog = new SharePopup(getPageContext());
        }
        shareTypeDialog.bindCallback((it) -> {
            int shareType = (int) it;
            shareVideo(shareType);
        });
        if (!shareTypeDialog.isShowing()) {
            shareTypeDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Creates a new CommentPopup on every call for the video at currentPosition, seeded with its
     * current comment count parsed as an int (0 if the text isn't numeric).
     */
    private void showCommentDialog() {
        ITCVideoInfo item = videoList.get(currentPosition);
        String videoId = item.videoID();
        commentDialog = new CommentPopup<>(getPageContext(), videoId, new CommentListener() {
            @Override
            public void onCommentChanged() {
                // The popup's count becomes the item's count; if the current page's count view
                // isn't bound yet, the whole adapter is refreshed so the new value is drawn when
                // pages are rebuilt.
                int commentNum = commentDialog.getCommentCount();
                item.setCommentCount(commentNum);
                if (commentCountView != null) {
                    commentCountView.setText(item.commentCount());
                } else {
                    if (verticalViewPager != null) {
                        verticalViewPager.getAdapter().notifyDataSetChanged();
                    }
                }
                // Clears the shared provider list, then posts event type 3 (comment count) so
                // other screens update the same video.
                refreshVideoList();
                postVideoEvent(3, item.videoID(), commentNum + "", "0");
            }

        }, NumberUtils.toInt(item.commentCount(),
                0));
        commentDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Adds the loaded goods to the cart with source "3", linking the current video and its owner;
     * goodsInfo must already be set by loadGoodsInfo, because its goodsID is read first.
     */
    final void sendGoodsGift(final String version, final String amount) {
        // 请求后台加入购物车
        final String goodsID = goodsInfo.getGoodsID();
        final ITCVideoInfo item = videoList.get(currentPosition);
        final String videoId = item.videoID();
        String uId = UserSession.getJoinId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The response message is shown as a toast whatever the response code is.
        ShopApi.addToShopCart(uId, goodsID, version, amount,"3",item.userID(), videoId,(call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
        }, (call, t) -> ErrorHandler.handleError(getPageContext(), call, t));
    }

    /**
     * Reports a play of the current video and stores the returned count; it runs when the bound
     * player renders its first frame.
     */
    private void loadPlayTimes() {
        // Any earlier count request still in flight is cancelled so only the newest page's
        // response updates an item.
        if (viewCountCall != null) {
            viewCountCall.cancel();
            viewCountCall = null;
        }
        final ITCVideoInfo item = videoList.get(currentPosition);
        viewCountCall = VideoApi.addVideoPlayTimes(UserSession.getJoinId(getPageContext()), item.videoID(), ((call, response) -> {
            // Only code 100 counts as success; the count is read from the "palyTimes" key, written
            // to the item, and sent out as event type 1. Failures are silently dropped.
            if (100 == response.code) {
                String count = JsonUtils.getJsonString(response.result, "palyTimes");
                item.setViewerCount(count);
                refreshVideoList();
                postVideoEvent(1, item.videoID(), count, "0");
            }
        }), (call, t) -> {
        });
    }

    /**
     * Requests an order confirmation for the chosen spec and amount, then opens
     * ConfirmOrderActivity; like sendGoodsGift, it needs goodsInfo from loadGoodsInfo.
     */
    final void createGoodsOrder(final String version, final String amount) {
        final String goodsID = goodsInfo.getGoodsID();
        String uId = UserSession.getJoinId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ShopApi.confirmOrder(uId, goodsID, version, amount, (call, response) -> {
            // 隐藏等待框
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // The response can arrive after the activity started finishing; returning here
                // avoids touching the popup or starting a new screen.
                if (isFinishing()) {
                    return;
                }
                if (cartDialog.isShowing()) {
                    cartDialog.dismiss();
                }
                final ITCVideoInfo item = videoList.get(currentPosition);
                final String videoId = item.videoID();
                Intent intent = new Intent(getPageContext(), ConfirmOrderActivity.class);
                // The confirm screen receives the server's order model plus source "3", the video
                // id as keyID, the video owner's id and jumpSource "0".
                intent.putExtra("model", (Serializable) response.object);
                intent.putExtra("sourceType", "3");
                intent.putExtra("keyID", videoId);
                intent.putExtra("sourceUserID",item.userID());
                intent.putExtra("jumpSource", "0");
                startActivity(intent);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * Follows the owner of the current video; view is the tapped attention icon, hidden once the
     * follow succeeds.
     */
    private void followUser(View view) {
        ITCVideoInfo item = videoList.get(currentPosition);
        // Already-followed owners are skipped, so repeat taps send no request.
        if (item.isFollow()) {
            return;
        }

        // The call is kept in followCall so onPageSelected and stopPlayer can cancel it when the
        // user swipes away or leaves.
        followCall = ApiRequests2.setUserInUse(UserSession.getJoinId(getPageContext()), item.userID(), (call, response) -> {
            if (response.code == 100) {
                String relationType = JsonUtils.optJsonString(response.result, "relationType");
                String isFollow;
                // relationType "1" or "4" maps to followed ("1"); any other value maps to "0".
                if ("1".equals(relationType) || "4".equals(relationType)) {
                    isFollow = "1";
                } else {
                    isFollow = "0";
                }
                ((UserVideoInfo)item).setIsFollow(isFollow);
                ImageView attentionView = (ImageView) view;
                if (attentionView != null) {
                    attentionView.setVisibility("1".equals(isFollow) ? View.INVISIBLE : View.VISIBLE);
                }
                String userId = item.userID();
                // The same owner can appear on many pages, so the flag is written to every
                // matching list item and every live page's attention icon.
                updateFollowStatus(userId, isFollow);
                pagerAdapter.updateFollowState(userId, isFollow);
                refreshVideoList();
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ErrorHandler.handleError(getPageContext(), call, t));
        // Registering under "videoFollow" lets the base activity track the request with its other
        // calls.
        addRequestCallToMap("videoFollow", followCall);
    }

    /**
     * Loads the spec and price list for the current video's goods, then shows a new spec popup
     * whose actions go to a DialogActionListener built around this activity.
     */
    private void loadGoodsInfo() {
        String goodsId = videoList.get(currentPosition).goodsID();
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        final Call<String> call =
                ApiRequests2.specificationPriceList(goodsId, (call1, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                // goodsInfo is stored before the finishing check, so later cart and order calls
                // use the goods loaded last.
                goodsInfo = (GoodsInfo) response.object;
                if (isFinishing()) {
                    return;
                }
                cartDialog = new GoodsSpecPopup(getPageContext());
                cartDialog.bindGoods(goodsInfo);
                cartDialog.setPresenter(new DialogActionListener(this));// 监听
                cartDialog.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call12, t) -> ErrorHandler.handleError(getPageContext(), call12));
        addRequestCallToMap("getGoodInfo", call);
    }

    /**
     * Looks up the shared provider registered for markType; it may return null, which callers
     * check.
     */
    private VideoListView getVideoListProvider() {
        return VideoListManager.getInstance().getVideoListView(markType);
    }

    /**
     * Returns null when no provider exists for markType, and onCreate then finishes the activity.
     */
    private List<UserVideoInfo> getVideoList() {
        VideoListView listView = getVideoListProvider();
        if (listView != null) {
            return listView.getVideos();
        }
        return null;
    }

    /**
     * Wires the fixed overlay buttons, page switching, page binding and seek handling; needs
     * initView and initPager to have run first.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.log(TCVideoPlayActivity.class.getSimpleName(),
                        "mVerticalViewPager, onPageSelected position = " + position);
                // A pending follow request belongs to the page being left, so it is cancelled
                // before the index moves.
                if (followCall != null) {
                    followCall.cancel();
                    followCall = null;
                }

                currentPosition = position;
                // player here is whichever one transformPage last bound; it is rewound to 0 and
                // paused so returning to that page starts from the beginning.
                if (player != null) {
                    player.seek(0);
                    player.pause();
                }
                ITCVideoInfo it = videoList.get(currentPosition);
                if (it != null) {
                    // Status 0 marks the new item as not paused by the user, and the play and cart
                    // buttons are hidden until transformPage decides cart visibility for the new
                    // page.
                    it.setPlayerStatus(0);
                }
                if (playButton != null) {
                    playButton.setVisibility(View.GONE);
                }
                if (cartButton != null) {
                    cartButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The transformer doubles as the binding step: it is called for every visible page on each
        // scroll frame, and only the page exactly at offset 0 is treated as current.
        verticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                LogUtils.log(TCVideoPlayActivity.class.getSimpleName(),
                        "mVerticalViewPager, transformPage pisition = " + position + " " +
                                "mCurrentPosition" + currentPosition);
                // Re-points the activity's view fields at the centred page's views, so later
                // clicks and player events update that page.
                if (position == 0) {
                    ViewGroup content = (ViewGroup) view;
                    coverView = content.findViewById(R.id.player_iv_cover);
                    playButton = content.findViewById(R.id.player_iv_play);
                    cloudView = content.findViewById(R.id.player_cloud_view);
                    detailsLayout = content.findViewById(R.id.ll_video_details);
                    likeCountView = content.findViewById(R.id.tv_video_like_count);
                    commentCountView = content.findViewById(R.id.tv_video_comment_count);

                    // The holder's player becomes the bound player and is resumed; with autoplay
                    // off, this is where a centred page starts playing.
                    VideoHolder holder = pagerAdapter.findHolderByPosition(currentPosition);
                    if (holder != null) {
                        holder.player.resume();
                        player = holder.player;
                    }
                    ITCVideoInfo item = videoList.get(currentPosition);
                    if (item != null) {
                        // goodsID is parsed as an int; a value above 0 shows the cart button,
                        // while empty, non-numeric or 0 values hide it.
                        int isGoodsId = NumberUtils.toInt(item.goodsID(), 0);
                        if (isGoodsId > 0) {
                            cartButton.setVisibility(View.VISIBLE);
                        } else {
                            cartButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // Progress values are milliseconds: max and progress are set from seconds times 1000 in
        // onPlayEvent.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setProgress(progress);
                // The progress is formatted as mm:ss, e.g. 75000 gives 01:15.
                String totalTime = DateUtils.formatTime(NumberUtils.parseLong("" + progress, 0), "mm:ss");
                progressTimeView.setText(totalTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While dragging, the flag blocks progress updates from the player, playback
                // pauses and the time labels show.
                seeking = true;
                if (player != null) {
                    player.pause();
                    playButton.setVisibility(View.VISIBLE);
                    detailsLayout.setVisibility(View.GONE);
                }
                seekBar.setThumb(ContextCompat.getDrawable(getPageContext(), R.drawable.video_shape_player_seek_bar_thumb));
                timeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the player resumes and jumps to the chosen point, converting
                // milliseconds to seconds, e.g. progress 7500 seeks to 7.5.
                seeking = false;
                if (player != null) {
                    player.resume();
                    float seek = (float) seekBar.getProgress() / 1000;
                    player.seek(seek);
                    playButton.setVisibility(View.GONE);
                    detailsLayout.setVisibility(View.VISIBLE);
                }
                seekBar.setThumb(ContextCompat.getDrawable(getPageContext(), R.drawable.video_shape_player_seek_bar_thumb_default));
                timeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Moves the pager to the page from the Intent; bindListeners runs before this so the selection
     * is handled by the page listener.
     */
    private void setCurrentPage() {
        verticalViewPager.setCurrentItem(startPosition);
    }

    /**
     * The adapter uses the activity as click listener for every page; EventBus is registered here
     * so events from other screens reach onEventMainThread.
     */
    private void initPager() {
        timeLayout.setVisibility(View.GONE);
        pagerAdapter = new VideoPagerAdapter(this);
        verticalViewPager.setAdapter(pagerAdapter);
        registerEventBus();
    }

    /**
     * With markType 2 the activity just finishes; otherwise it opens the profile of the current
     * video's owner by its userID.
     */
    private void openUserProfile() {
        if (2 == markType) {
            finish();
        } else {
            ITCVideoInfo item = videoList.get(currentPosition);
            Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
            intent.putExtra("friendsID", item.userID());
            startActivity(intent);
        }
    }

    /**
     * Inflates the overlay layout, looks up its controls, and adds it to the base activity's
     * container.
     */
    private void initView() {
        @SuppressLint("InflateParams") View view =
                View.inflate(getPageContext(), R.layout.tc_activity_video_play, null);
        backButton = getViewByID(view, R.id.iv_video_back);
        moreButton = getViewByID(view, R.id.iv_video_more);
        commentButton = getViewByID(view, R.id.tv_video_comment);
        cartButton = getViewByID(view, R.id.iv_video_cart);
        giftButton = getViewByID(view, R.id.iv_video_gift);
        verticalViewPager = getViewByID(view, R.id.vertical_view_pager);
        // Keeps two pages on each side alive, so up to five pages and five player instances exist
        // at once, with neighbours preloading their videos.
        verticalViewPager.setOffscreenPageLimit(2);
        progressBar = getViewByID(view, R.id.sb_video_progress);
        timeLayout = getViewByID(view, R.id.ll_video_time);
        progressTimeView = getViewByID(view, R.id.tv_video_progress_time);
        durationView = getViewByID(view, R.id.tv_video_duration);

        cloudView = findViewById(R.id.player_cloud_view);
        coverView = findViewById(R.id.player_iv_cover);
        playButton = findViewById(R.id.player_iv_play);
        detailsLayout = findViewById(R.id.ll_video_details);
        getContainerView().addView(view);
    }

    /**
     * Sets a callback on the provider that refreshes the pager when the provider signals;
     * instantiateItem calls this each time the last page is built.
     */
    private void registerDataObserver() {
        VideoListView listView = getVideoListProvider();
        if (listView != null) {
            listView.setCallback(it -> {
                verticalViewPager.getAdapter().notifyDataSetChanged();
            });
        }
    }

    /**
     * Calls clear() on the shared provider for markType after a local change; it does nothing when
     * there is no provider.
     */
    private void refreshVideoList() {
        VideoListView listView = getVideoListProvider();
        if (listView != null) {
            listView.clear();
        }
    }

    /**
     * Sets the follow flag on every item in videoList whose owner matches userId; an empty or null
     * list is skipped.
     */
    private void updateFollowStatus(String userId, String isFollow) {
        if (videoList != null && videoList.size() > 0) {
            for (UserVideoInfo it : videoList) {
                if (userId.equals(it.getUserID())) {
                    it.setIsFollow(isFollow);
                }
            }
        }
    }

    /**
     * Type 1 is play count, 2 is like, 3 is comment count; markType is the source, so this screen
     * drops its own events on receipt.
     */
    private void postVideoEvent(int type, String videoId, String value, String praise) {
        EventBus.getDefault().post(new VideoEvent(markType, type, videoId, value, praise));
    }

    /**
     * Toggles a like on the current video, with the server returning the new state and total.
     */
    private void likeVideo() {
        ITCVideoInfo item = videoList.get(currentPosition);
        VideoApi.addPraiseRecord(UserSession.getJoinId(getPageContext()), item.videoID(), ((call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                String isPraise = JsonUtils.getJsonString(response.result, "isPraise");
                String likeCount =
                        JsonUtils.getJsonString(response.result, "praiseNumber");
                // isPraise "1" means liked; the icon is then chosen from the item's isClickLike().
                item.setLike(("1".equals(isPraise)));
                item.setLikeCount(likeCount);
                // When no like view is bound yet, refreshing the adapter redraws pages with the
                // new values instead.
                if (likeCountView != null) {
                    likeCountView.setText(item.likeCount());
                    if (item.isClickLike()) {
                        likeCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                R.drawable.tc_video_play_like, 0, 0);
                    } else {
                        likeCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                R.drawable.tc_video_play_unlike, 0, 0);
                    }
                } else {
                    if (verticalViewPager != null) {
                        verticalViewPager.getAdapter().notifyDataSetChanged();
                    }
                }
                // Posts event type 2 with the count and the like flag so other screens stay in
                // step.
                refreshVideoList();
                postVideoEvent(2, item.videoID(), likeCount, isPraise);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }), (call1, t) -> ErrorHandler.handleError(getPageContext(), call1));
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Shows the more menu; its only action opens the report popup for the video on screen at the
     * time of the tap.
     */
    private void showMoreMenu() {
        if (moreMenuDialog == null) {
            moreMenuDialog = new IndexReportPopup(getPageContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreMenuDialog.dismiss();
                    // Nulling the menu means the next showMoreMenu builds a new one.
                    moreMenuDialog = null;
                    final String vId = videoList.get(currentPosition).videoID();
                    if (reportDialog == null) {
                        // The report popup is created once, anchored on the first tapped view, and
                        // reused afterwards.
                        reportDialog = new VideoReportPopup(getPageContext(), v);
                    }
                    // The report popup returns a Bundle with "type" and "content". The report is
                    // sent for the video on screen when the report entry was chosen.
                    reportDialog.setCallback((it) -> {
                        Bundle bundle = (Bundle) it;
                        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                        Call<String> reportCall =
                                ApiRequests2.videoReport(UserSession.getJoinId(getPageContext()), vId, bundle.getString("type"),
                                        bundle.getString("content"),"1", (call, response) -> {
                                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                                    MessageUtils.getInstance().dismissProgressDialog();
                                    if (100 == response.code) {
                                        reportDialog.dismiss();
                                    }
                                }, (call1, t) -> ErrorHandler.handleError(getPageContext(), call1));
                        addRequestCallToMap("reportVideo", reportCall);
                    });
                    if (!reportDialog.isShowing()) {
                        reportDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
                    }
                }
            });
        }
        // The menu is shown only if it isn't already visible, so repeat taps don't stack it.
        if (!moreMenuDialog.isShowing()) {
            moreMenuDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Cancels a pending follow request and stops the bound player; true also clears its last frame
     * from the view.
     */
    protected void stopPlayer(boolean clearLastFrame) {
        if (followCall != null) {
            followCall.cancel();
            followCall = null;
        }
        if (player != null) {
            player.stopPlay(clearLastFrame);
        }
    }

    /**
     * Handles taps from both the overlay and every page; page views share ids, so the id alone
     * picks the action and the target is always the item at currentPosition.
     */
    @Override
    public void onClick(View v) {
        View view;
        switch (v.getId()) {
            // Tapping the video toggles a user pause: status 1 means paused by the user, and
            // tapping again resumes and hides the play button.
            case R.id.player_parent:
                final ITCVideoInfo item = videoList.get(currentPosition);
                if (1 == item.playerStatus()) {
                    item.setPlayerStatus(0);
                    if (player != null) {
                        player.resume();
                        coverView.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                    }
                } else {
                    // Pausing sets status 1 before checking the player; if it isn't playing, the
                    // method returns without changing any view.
                    item.setPlayerStatus(1);
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                            coverView.setVisibility(View.GONE);
                            playButton.setVisibility(View.VISIBLE);
                        } else {
                            return;
                        }
                    }
                }
                break;
            case R.id.iv_video_back:
                finish();
                break;
            case R.id.iv_video_more:
                // Menu, avatar, follow, like and gift all need a login; otherwise a confirm dialog
                // offers to open LoginActivity, and the action is dropped.
                if (!UserSession.isLoggedIn(getPageContext())) {
                    Dialogs.showConfirmDialog(getPageContext(),getResources().getString(R.string.please_login), (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            Intent intent = new Intent(getPageContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    showMoreMenu();
                }
                break;
            case R.id.iv_video_avatar:
                if (!UserSession.isLoggedIn(getPageContext())) {
                    Dialogs.showConfirmDialog(getPageContext(),getResources().getString(R.string.please_login), (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            Intent intent = new Intent(getPageContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    openUserProfile();
                }
                break;
            case R.id.iv_video_attention:
                if (!UserSession.isLoggedIn(getPageContext())) {
                    Dialogs.showConfirmDialog(getPageContext(),getResources().getString(R.string.please_login), (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            Intent intent = new Intent(getPageContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // The tapped attention icon is passed so followUser can hide it on success.
                    view = v;
                    followUser(view);
                }
                break;
            case R.id.tv_video_like_count:
                if (!UserSession.isLoggedIn(getPageContext())) {
                    Dialogs.showConfirmDialog(getPageContext(),getResources().getString(R.string.please_login), (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            Intent intent = new Intent(getPageContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    likeVideo();
                }
                break;
            case R.id.iv_video_gift:
                if (!UserSession.isLoggedIn(getPageContext())) {
                    Dialogs.showConfirmDialog(getPageContext(),getResources().getString(R.string.please_login), (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            Intent intent = new Intent(getPageContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // The gift popup gets the current video's id and the source type "2".
                    GiftPopup giftPopup = new GiftPopup(getPageContext(), null);
                    giftPopup.show(getPageContext(), getContainerView(), videoList.get(currentPosition).videoID(), "2");
                }
                break;
            case R.id.tv_video_comment:
            case R.id.tv_video_comment_count:
                showCommentDialog();
                break;
            case R.id.iv_video_cart:
                loadGoodsInfo();
                break;
            case R.id.tv_video_share:
                showSharePanel();
                break;
            default:
                break;
        }
    }

    /**
     * Reads position and mark, builds videoList, then sets up views, adapter, listeners and the
     * start page in that order, since each step uses fields set by the one before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPosition = getIntent().getIntExtra("position", 0);
        markType = getIntent().getIntExtra("mark", 0);
        // With mark -1 the list holds only the Serializable "model" extra, so the feed has a
        // single page.
        if (-1 == markType) {
            UserVideoInfo video =
                    (UserVideoInfo) getIntent().getSerializableExtra("model");
            videoList = new ArrayList<>();
            videoList.add(video);
        } else {
            // Any other mark takes the provider's list; this may be null when no provider is
            // registered.
            videoList = getVideoList();
        }

        if (videoList == null) {
            finish();
        }
        // The base activity's top bar is emptied because the overlay layout supplies its own back
        // and more buttons.
        getTopViewManager().getTopLayout().removeAllViews();
        initView();
        initPager();
        bindListeners();
        setCurrentPage();
        // Phone state callbacks mute the bound player while ringing or off-hook and unmute when
        // idle.
        TelephonyUtil.getInstance().setOnTelephoneListener(this);
        TelephonyUtil.getInstance().initPhoneListener();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases every page's player, then the bound one, and stops the phone and EventBus listeners
     * so nothing calls back into the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cloudView != null) {
            cloudView.onDestroy();
            cloudView = null;
        }
        // releaseAll stops every player held by a page; stopPlayer then also cancels any pending
        // follow call.
        pagerAdapter.releaseAll();
        stopPlayer(true);
        player = null;
        TelephonyUtil.getInstance().uninitPhoneListener();
        unregisterEventBus();
    }

    /**
     * Applies count changes made on other screens to the current video only; events for other
     * videos are dropped.
     */
    @Subscribe
    public void onEventMainThread(final VideoEvent event) {
        int sourcePage = event.getSource();
        // Events tagged with this screen's markType came from this screen and are skipped.
        if (markType == sourcePage) {
            return;
        }

        final UserVideoInfo item = videoList.get(currentPosition);
        String videoId = event.getVideoId();
        // Only the item at currentPosition is compared, so a change to any other page's video is
        // ignored here.
        if (!videoId.equals(item.getVideoID())) {
            return;
        }
        int type = event.getType();
        // Type 3 updates comments, 1 play count (no view is refreshed), and 2 like count and
        // state; the unbound-view fallback is the same adapter refresh used locally.
        switch (type) {
            case 3:
                item.setCommentCount(event.getValue());
                if (commentCountView != null) {
                    commentCountView.setText(item.commentCount());
                } else {
                    verticalViewPager.getAdapter().notifyDataSetChanged();
                }
                break;
            case 1:
                item.setPlayTimes(event.getValue());
                break;
            case 2: {
                item.setPraiseNum(event.getValue());
                item.setIsPraise(event.isPraise());
                if (likeCountView != null) {
                    likeCountView.setText(item.likeCount());
                    if (item.isClickLike()) {
                        likeCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                R.drawable.tc_video_play_like, 0, 0);
                    } else {
                        likeCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                R.drawable.tc_video_play_unlike, 0, 0);
                    }
                } else {
                    verticalViewPager.getAdapter().notifyDataSetChanged();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Call ended or no call: the bound player is unmuted.
     */
    @Override
    public void onIdle() {
        if (player != null) {
            player.setMute(false);
        }
    }

    /**
     * Call in progress: the bound player is muted.
     */
    @Override
    public void onOffhook() {
        if (player != null) {
            player.setMute(true);
        }
    }

    /**
     * Pauses the bound player and its surface when the activity leaves the foreground; the play
     * button is left as it was.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cloudView != null) {
            cloudView.onPause();
        }
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Receives events from every page's player, since each holder registers the activity as
     * listener, so most branches compare txVodPlayer with the bound player first.
     */
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
            int width = param.getInt(TXLiveConstants.EVT_PARAM1);
            int height = param.getInt(TXLiveConstants.EVT_PARAM2);
            if (txVodPlayer != null) {
                // Width at least height is treated as landscape and fitted inside the view; taller
                // videos fill the screen.
                if (width >= height) {
                    // 横屏视频
                    txVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                } else {
                    // 竖屏视频
                    txVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                }
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Progress from the player is ignored while the user drags, so the thumb isn't pulled
            // back.
            if (!seeking && player != null) {
                progressBar.setVisibility(View.VISIBLE);
                // Playback time in seconds is turned into milliseconds, e.g. 3.25 gives 3250.
                int currentProgress = Math.round(player.getCurrentPlaybackTime() * 1000);
                progressBar.setProgress(currentProgress);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // This resumes the bound player, not necessarily the one that sent the event.
            resumePlayer();
        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            // Marks the sending page's holder ready; PLAY_BEGIN then hides the cover only for
            // prepared holders.
            VideoHolder holder = pagerAdapter.findHolderByPlayer(txVodPlayer);
            if (holder != null) {
                holder.prepared = true;
            }
            // Neighbour pages also render first frames, so the cover, success report and play count
            // apply only to the bound player.
            if (player == txVodPlayer) {
                coverView.setVisibility(View.GONE);
                LogReport.getInstance().reportVodPlaySucc(event);
                loadPlayTimes();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
            // Autoplay is off, so a prepared neighbour stays paused; only the bound player is
            // started here.
            if (player == txVodPlayer) {
                player.resume();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // coverView is the bound page's cover, even when the event comes from a neighbour's
            // player.
            VideoHolder holder = pagerAdapter.findHolderByPlayer(txVodPlayer);
            if (holder != null) {
                if (holder.prepared) {
                    coverView.setVisibility(View.GONE);
                }
            }
            ITCVideoInfo item = videoList.get(currentPosition);
            if (item != null) {
                String duration = item.duration();
                int durationInt = NumberUtils.toInt(duration, 0);
                // The duration in seconds sets the bar's range in milliseconds, one second short:
                // duration "15" gives max 14000; a non-numeric duration gives 0 and a max of
                // -1000.
                progressBar.setMax((durationInt - 1) * 1000);
                progressBar.setProgress(0);
                progressBar.setPadding(0, DensityUtils.dip2px(getPageContext(), 13), 0, 0);
                String totalTime =
                        DateUtils.formatTime(NumberUtils.parseLong(duration, 0l) * 1000, "mm:ss");
                durationView.setText(totalTime);
            }
        } else if (event < 0) {
            if (player == txVodPlayer) {
                LogReport.getInstance().reportVodPlayFail(event);
            }
        }
    }

    /**
     * Resumes the surface and bound player, clears the user-pause status and hides the play
     * button, so returning to the screen always resumes playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cloudView != null) {
            cloudView.onResume();
        }
        if (player != null) {
            player.resume();
            ITCVideoInfo item = videoList.get(currentPosition);
            if (item != null) {
                item.setPlayerStatus(0);
            }
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Incoming call: the bound player is muted.
     */
    @Override
    public void onRinging() {
        if (player != null) {
            player.setMute(true);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
    }

    /**
     * One page per video; each instantiated page gets a fresh VideoHolder with its own player, and
     * holders are dropped when their page is destroyed.
     */
    private class VideoPagerAdapter extends PagerAdapter {
        private View.OnClickListener clickListener;
        /**
         * Live holders, at most one per instantiated page; lookups scan it by position or by
         * player.
         */
        ArrayList<VideoHolder> holders = new ArrayList<>();

        public VideoPagerAdapter(View.OnClickListener listener) {
            clickListener = listener;
        }

        /**
         * Stops and removes every holder at exactly this position, repeating the search until none
         * is left, so duplicates are cleared too.
         */
        protected void releasePlayersFrom(int position) {
            while (true) {
                VideoHolder holder = findHolderByPosition(position);
                if (holder != null) {
                    holder.player.stopPlay(true);
                    holders.remove(holder);
                } else {
                    break;
                }
            }
        }

        /**
         * Returns the first holder with this position, or null once its page was destroyed or not
         * yet built.
         */
        public VideoHolder findHolderByPosition(int position) {
            for (int i = 0; i < holders.size(); i++) {
                VideoHolder it = holders.get(i);
                if (it.position == position) {
                    return it;
                }
            }
            return null;
        }

        /**
         * Matches by player identity, so player events can be traced back to their page; returns
         * null for an unknown player.
         */
        public VideoHolder findHolderByPlayer(TXVodPlayer player) {
            for (int i = 0; i < holders.size(); i++) {
                VideoHolder it = holders.get(i);
                if (it.player == player) {
                    return it;
                }
            }
            return null;
        }

        /**
         * Creates and registers a holder whose player renders portrait, reports to the activity,
         * caches to disk and doesn't autoplay.
         */
        protected VideoHolder createHolder(final int position) {
            VideoHolder it = new VideoHolder();
            TXVodPlayer player = new TXVodPlayer(TCVideoPlayActivity.this);
            player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            player.setVodListener(TCVideoPlayActivity.this);
            TXVodPlayConfig playConfig = new TXVodPlayConfig();
            // The cache goes under the app's external files directory in "txcache", keeping up to
            // 5 items; without that directory no cache path is set.
            File cacheFolder = TCVideoPlayActivity.this.getExternalFilesDir(null);
            if (cacheFolder != null) {
                playConfig.setCacheFolderPath(cacheFolder.getAbsolutePath() + "/txcache");
            }
            playConfig.setMaxCacheItems(5);
            player.setConfig(playConfig);
            // With autoplay off, startPlay only loads the video; playback starts when
            // transformPage or the prepared event resumes the bound player.
            player.setAutoPlay(false);
            String playUrl = videoList.get(position).playUrl();
            it.playUrl = playUrl;
            it.player = player;
            it.position = position;
            holders.add(it);
            return it;
        }

        /**
         * Stops and drops this page's player before removing its view, so off-screen pages don't
         * keep playing or holding memory.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtils.log(TCVideoPlayActivity.class.getSimpleName(),
                    "MyPagerAdapter destroyItem, position = " + position);
            releasePlayersFrom(position);
            container.removeView((View) object);
        }

        /**
         * Hides or shows the attention icon on every live page owned by userId: "1" hides it.
         */
        public void updateFollowState(String userId, String isFollow) {
            for (VideoHolder it : holders) {
                if (userId.equals(it.userId)) {
                    it.attentionView.setVisibility("1".equals(isFollow) ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }

        /**
         * Stops every held player and empties the list; used only when the activity is destroyed.
         */
        public void releaseAll() {
            for (VideoHolder it : holders) {
                it.player.stopPlay(true);
            }
            holders.clear();
        }

        /**
         * A null list gives zero pages, so the pager shows nothing.
         */
        @Override
        public int getCount() {
            return videoList == null ? 0 : videoList.size();
        }

        /**
         * Builds one page: inflates it, fills text and images from the item, wires clicks and
         * swipes, and starts loading its player.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i("mira",
                    "MyPagerAdapter instantiateItem, position = " + (position + 1) + "==" + videoList.size());
            // 加载到最后一页时监听列表数据变化
            if (videoList.size() == position + 1) {
                registerDataObserver();
            }

            // Texts, cover and avatar are taken from the item at this page's position.
            ITCVideoInfo item = videoList.get(position);
            View videoView =
                    LayoutInflater.from(container.getContext())
                            .inflate(R.layout.tc_view_video_player_content, null);
            // The page view's id is set to its position.
            videoView.setId(position);
            FrameLayout playerParent = videoView.findViewById(R.id.player_parent);
            TXCloudVideoView cloudView = videoView.findViewById(R.id.player_cloud_view);
            ImageView playButton = videoView.findViewById(R.id.player_iv_play);
            ImageView coverView = videoView.findViewById(R.id.player_iv_cover);
            TextView title = getViewByID(videoView, R.id.tv_video_title);
            TextView address = getViewByID(videoView, R.id.tv_video_address);
            TextView desc = getViewByID(videoView, R.id.tv_video_desc);
            ImageView avatar = getViewByID(videoView, R.id.iv_video_avatar);
            ImageView attention = getViewByID(videoView, R.id.iv_video_attention);
            TextView like = getViewByID(videoView, R.id.tv_video_like_count);
            TextView comment = getViewByID(videoView, R.id.tv_video_comment_count);
            TextView share = getViewByID(videoView, R.id.tv_video_share);
            // Every clickable part of the page goes to the activity's onClick, which tells them
            // apart by view id.
            playerParent.setOnClickListener(clickListener);
            avatar.setOnClickListener(clickListener);
            attention.setOnClickListener(clickListener);
            like.setOnClickListener(clickListener);
            share.setOnClickListener(clickListener);
            comment.setOnClickListener(clickListener);
            // Status 1 (paused by the user) is restored as a visible play button when the page is
            // rebuilt.
            if (1 == item.playerStatus()) {
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
            }
            ImageUtils.loadImage(getPageContext(), R.drawable.default_img, item.frontCover(), coverView);
            title.setText(item.nickName() + "·" + item.addTime());
            String cityName = item.cityName();
            if (TextUtils.isEmpty(cityName)) {
                address.setVisibility(View.GONE);
            } else {
                address.setVisibility(View.VISIBLE);
                address.setText(item.cityName());
            }
            desc.setText(item.title());
            ImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, item.avatar(), avatar);
            // Followed owners get an invisible attention icon, so the layout keeps its space.
            attention.setVisibility(item.isFollow() ? View.INVISIBLE : View.VISIBLE);
            like.setText(item.likeCount());
            like.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                    (item.isClickLike() ? R.drawable.tc_video_play_like :
                            R.drawable.tc_video_play_unlike), 0, 0);
            comment.setText(item.commentCount());
            // Detects horizontal swipes on the video area; the listener returns false, so taps
            // still reach the click listener.
            playerParent.setOnTouchListener(new View.OnTouchListener() {
                float startX;
                float startY;
                float endX;
                float endY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("lena", "onTouch==");
                    // The start point is stored on down and the latest point on each move, then
                    // compared on up.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            endX = event.getX();
                            endY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Mostly vertical moves do nothing; horizontal moves need more than 50
                            // px: e.g. down at x 100 and last move at 180 gives 80 and finishes,
                            // while a move to 20 gives -80 and opens the profile.
                            float distY = endY - startY;//上下移动距离
                            float distX = endX - startX;//左右移动距离
                            //判断是上下滑动还是左右滑动
                            //是左右滑动的话，判断是左滑还是右滑
                            //向右滑，返回        向左滑，跳转到用户主页
                            if (Math.abs(distY) > Math.abs(distX)) {
                                if (distY > 0) {
                                } else if (distY == 0) {
                                } else {
                                }
                            } else if (distX > 0 && (Math.abs(distX) > 50)) {//向右滑动,返回
                                finish();
                            } else if (distX < 0 && (Math.abs(distX) > 50)) {//向左滑动,用户主页
                                if (!UserSession.isLoggedIn(getPageContext())) {
                                    Dialogs.showConfirmDialog(getPageContext(),getResources().getString(R.string.please_login), (dialog, action) -> {
                                        dialog.dismiss();
                                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                                            Intent intent = new Intent(getPageContext(), LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                    return false;
                                }
                                openUserProfile();
                            }
                            break;
                    }
                    return false;
                }
            });
            // The holder is created after the view so its player can render into this page's cloud
            // view.
            VideoHolder holder = createHolder(position);
            holder.userId = item.userID();
            holder.cloudView = cloudView;
            holder.attentionView = attention;
            // The player is attached to the page surface before startPlay so the first frames have
            // somewhere to render.
            holder.player.setPlayerView(cloudView);
            holder.player.startPlay(holder.playUrl);
            container.addView(videoView);
            return videoView;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every live page, so each
         * refresh stops old players and creates new ones.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Pages are keyed by their own root view, the object returned from instantiateItem.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
