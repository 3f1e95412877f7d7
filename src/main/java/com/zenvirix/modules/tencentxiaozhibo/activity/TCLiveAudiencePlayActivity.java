/*
 * Plays a vertically swipeable list of live streams for a viewer, one stream per page, and carries
 * the room's chat, likes, gifts, follow, club, report, share and shopping actions. The activity
 * takes its records either from the intent or from a shared list provider, builds pages through
 * the inner pager adapter, and enters a room only after a page settles in the center. The page
 * transformer then binds the activity's view fields to that page. Selecting another page calls
 * releaseResources, which leaves the room, cancels pending requests and closes popups, so exactly
 * one room is live at a time. Room events arrive through listeners and are posted to the handler
 * before they touch the current page's state.
 */
package com.zenvirix.modules.tencentxiaozhibo.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zenvirix.customview.viewpager.VerticalViewPager;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.EncodeUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveBottomLayout;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveTitleLayout;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;
import com.gardarel.diaodiaole.activity.mall.ConfirmOrderActivity;
import com.gardarel.diaodiaole.activity.user.UserClubInfoActivity;
import com.gardarel.diaodiaole.model.ClubInfo;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.model.RewardGiftInfo;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveAnchorJoinInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveMemberGatherInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveMsgGifInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveMsgLiveConnectInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoomImpl2;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.qcloud.ugckit.module.upload.TCUserMgr;
import com.tencent.qcloud.xiaozhibo.audience.TCFrequeControl;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatEntity;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatMsgListAdapter;
import com.tencent.qcloud.xiaozhibo.common.msg.TCSimpleUserInfo;
import com.tencent.qcloud.xiaozhibo.common.ui.ErrorDialogFragment;
import com.tencent.qcloud.xiaozhibo.common.widget.TCInputTextMsgDialog;
import com.tencent.qcloud.xiaozhibo.common.widget.like.TCHeartLayout;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;
import app.net.api.LiveApi;
import app.net.api.ShopApi;
import app.popup.ClubApplyPopup;
import app.popup.GiftPopup;
import app.popup.GoodsSpecPopup;
import app.popup.LiveMemberPopup;
import app.popup.SharePopup;
import app.popup.ShareVideoPopup2;
import app.popup.VideoReportPopup;
import lib.common.live.list.LiveListManager;
import frame.core.live.view.listener.LiveBottomClickListener;
import lib.common.live.list.callback.LiveListProvider;
import frame.core.live.view.listener.LiveTitleClickListener;
import core.kit.live.room.model.LivePageData;
import app.base.utils.DownloadUtils;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * 观看直播
 */

public class TCLiveAudiencePlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One dialog instance is reused for every fatal playback or room error; showError checks
     * isAdded so it is never added twice.
     */
    private ErrorDialogFragment errorDialog = new ErrorDialogFragment();

    /**
     * Main room client. It plays the anchor stream, sends and receives chat and custom messages,
     * and updates the room's custom counters.
     */
    private MLVBLiveRoom liveRoom;
    /**
     * Second client that only plays the linked PK stream into pkVideoView; its listener reacts
     * only to errors.
     */
    private MLVBLiveRoomImpl2 pkLiveRoom;
    /**
     * These view fields point into whichever page the transformer last saw at offset 0. They stay
     * null until the first page settles, so every user is null-checked or runs after enterRoom.
     */
    private TXCloudVideoView anchorVideoView;
    private RelativeLayout anchorVideoLayout;
    private TXCloudVideoView pkVideoView;
    private RelativeLayout pkVideoLayout;
    private ImageView backgroundImage;
    private TextView reportView;

    /**
     * True from the moment enterRoom starts until releaseResources or exitRooms leaves. It guards
     * against entering twice while the transformer fires repeatedly at offset 0.
     */
    private boolean roomEntered = false;
    /**
     * Key of the shared list provider. The value -1 means a single record passed in the intent and
     * no provider.
     */
    private int listMark = 0;
    /**
     * Skips resume handling on the onResume that directly follows onCreate, because the rooms were
     * never paused at that point.
     */
    private boolean firstResume = true;

    private VerticalViewPager viewPager;
    private LivePagerAdapter pagerAdapter;

    /**
     * initialPosition is the page requested by the intent. currentPosition is the selected page
     * and indexes liveRecords in every action handler.
     */
    private int initialPosition;
    private int currentPosition;

    /**
     * When listMark is not -1, this is the provider's own list, so member count or follow changes
     * made here are seen by the provider, and paging appends to it.
     */
    private List<LiveRecordInfo> liveRecords;
    private UserInfo userInfo;

    /**
     * Each field keeps the latest call of its kind so that releaseResources can cancel it when the
     * user swipes away.
     */
    private Call<String> followRequest;
    private Call<String> goodsRequest;
    private Call<String> praiseRequest;
    private Call<String> giftListRequest;
    private Call<String> memberListRequest;
    private Call<String> clubRequest;
    private Call<String> anchorJoinRequest;

    private TCHeartLayout heartLayout;

    private SharePopup shareTypePopup;
    private ShareVideoPopup2 shareInfoPopup;
    private GiftPopup giftPopup;
    private LiveMemberPopup buyPopup;
    private ClubApplyPopup clubPopup;
    private VideoReportPopup reportPopup;

    private TCInputTextMsgDialog inputMsgDialog;

    /**
     * Throttles how often a like is reported to the room; see showFavor.
     */
    private TCFrequeControl frequencyControl;

    private LiveTitleLayout titleLayout;
    private SVGAImageView svgaView;

    private GoodsSpecPopup goodsPopup;
    /**
     * Set by showRecommendGoods and read later by payGoods and createOrder, so those two must only
     * run after a goods response has arrived.
     */
    private GoodsInfo recommendGoods;

    /**
     * Builds one page per live record and keeps per-page UI state in LivePageData, keyed by page
     * position. Only the adapter touches gift rows, the SVGA queue and the chat list. Every public
     * method takes a position and returns quietly when that page has no data.
     */
    private class LivePagerAdapter extends PagerAdapter {

        /**
         * Entries are created in instantiateItem and are not removed in destroyItem, so a recycled
         * position's data is overwritten when the page is built again.
         */
        private Map<Integer, LivePageData> pageDataMap;
        private View.OnClickListener clickListener;
        private LiveTitleClickListener profileNavigator;
        private LiveBottomClickListener actionListener;

        public LivePagerAdapter(View.OnClickListener clickListener, LiveTitleClickListener profileNavigator, LiveBottomClickListener actionListener) {
            pageDataMap = new HashMap<>();
            this.clickListener = clickListener;
            this.profileNavigator = profileNavigator;
            this.actionListener = actionListener;
        }

        /**
         * Gift rows are tagged with the gift's map key in createGiftView, so a row is found by
         * comparing tags. Returns null when nothing matches or the layout is empty.
         */
        private View findGiftView(LivePageData pageData, String giftKey) {
            if (pageData.giftLayout.getChildCount() > 0) {
                for (int i = 0; i < pageData.giftLayout.getChildCount(); i++) {
                    View childView = pageData.giftLayout.getChildAt(i);
                    String tag = (String) childView.getTag();
                    if (tag.equals(giftKey)) {
                        return childView;
                    }
                }
            }
            return null;
        }

        /**
         * Returns whichever entry the giftMap iterator yields first, or null for an empty map.
         * showGift uses it as the row to evict.
         */
        private LiveMsgGifInfo getFirstGift(LivePageData pageData) {
            Iterator<Map.Entry<String, LiveMsgGifInfo>> iterator = pageData.giftMap.entrySet().iterator();
            if (iterator.hasNext()) {
                return iterator.next().getValue();
            }
            return null;
        }

        /**
         * Inflates one gift row. The tag set at the end is the key that findGiftView and
         * removeGift use to locate the row again.
         */
        private View createGiftView(LiveMsgGifInfo giftInfo) {
            View giftView = View.inflate(getPageContext(), R.layout.live_item_audience_gift_list, null);
            ImageView userHead = (ImageView) getViewByID(giftView, R.id.iv_gift_user_head);
            TextView userName = (TextView) getViewByID(giftView, R.id.tv_gift_user_name);
            TextView giftName = (TextView) getViewByID(giftView, R.id.tv_gift_name);
            ImageView giftImage = (ImageView) getViewByID(giftView, R.id.iv_gift_img);
            TextView giftNum = (TextView) getViewByID(giftView, R.id.tv_gift_num);

            ImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, giftInfo.getUserAvatar(), userHead);
            userName.setText(giftInfo.getUserName());
            giftName.setText(String.format(getString(R.string.live_gift_send_format), giftInfo.getGiftName()));
            ImageUtils.loadImage(getPageContext(), R.drawable.default_img_circle, giftInfo.getGiftImg(), giftImage);
            // The count label reads like "x3"; showGift rewrites it in place when the same key
            // arrives again.
            giftNum.setText("x" + giftInfo.getGiftNum());

            giftView.setTag(giftInfo.getMapKey());
            return giftView;
        }

        /**
         * Decodes a cached SVGA file and plays it on the page's view. When decoding fails, either
         * through the parser's onError or through an exception such as a missing file, the head
         * URL is dropped and the next queued gift is tried, so one bad file does not stall the
         * queue.
         */
        private void loadSvgaGift(LivePageData pageData, String filePath) {
            if (pageData == null) {
                return;
            }
            try {
                File fileEntry = new File(filePath);
                SVGAParser.Companion.shareParser()
                        .decodeFromInputStream(new FileInputStream(fileEntry), "svga", new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                Log.i("tester", "loadAnimation==onComplete==");
                                // The view is made visible here because clearPage hides it with
                                // GONE when the user leaves the page.
                                pageData.svgaView.setVisibility(View.VISIBLE);
                                pageData.svgaView.setVideoItem(videoItem);
                                pageData.svgaView.startAnimation();
                            }

                            @Override
                            public void onError() {
                                Log.i("tester", "loadAnimation==onError==");
                                if (pageData.svgaUrls.size() > 0) {
                                    pageData.svgaUrls.remove(0);
                                    playNextGift(pageData);
                                }
                            }
                        }, true);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("tester", "loadAnimation==" + Log.getStackTraceString(e));
                if (pageData.svgaUrls.size() > 0) {
                    pageData.svgaUrls.remove(0);
                    playNextGift(pageData);
                }
            }
        }

        /**
         * Plays the head of the page's SVGA URL queue. The file is cached under the last path
         * segment of the URL, for example a URL ending in "/rose.svga" is stored as "rose.svga". A
         * missing file is downloaded first and loaded on completion; a cached one is loaded
         * directly.
         */
        private void playNextGift(LivePageData pageData) {
            // Playback starts only when the queue is non-empty and svgaView.isAnimating() returns false.
            // Otherwise the URL simply waits in the queue for the callback to advance it.
            if (pageData.svgaUrls.size() > 0 && !pageData.svgaView.isAnimating()) {
                String giftUrl = pageData.svgaUrls.get(0);
                // Two URLs that end in the same file name share one cache entry, because the name
                // is the only part kept.
                final String destPath = MediaUtils.getCachePath(giftUrl.substring(giftUrl.lastIndexOf("/") + 1));
                if (!HHSoftFileUtils.isFileExist(destPath)) {
                    DownloadUtils.downloadFile(giftUrl, destPath, new com.zenvirix.hhsoftsdkkit.proxy.DownloadCallback() {
                        @Override
                        public void onStart(String filePath) {
                            Log.i("tester", "downloadFile==onCompleted==" + filePath);
                        }

                        @Override
                        public void onCompleted() {
                            Log.i("tester", "downloadFile==onCompleted==");
                            loadSvgaGift(pageData, destPath);
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onFailed(String msg) {
                            // A failed download drops the head and recurses, so every queued URL
                            // gets one attempt until the queue is empty or a view starts
                            // animating.
                            if (pageData.svgaUrls.size() > 0) {
                                pageData.svgaUrls.remove(0);
                                playNextGift(pageData);
                            }
                        }
                    }, disposable -> {
                    });
                } else {
                    loadSvgaGift(pageData, destPath);
                }
            }
        }

        /**
         * Called both from showGift's eviction and from the gift's own timer. It finds the page
         * through the position stored in the gift, removes the map entry first and then the row if
         * it is still attached.
         */
        private void removeGift(LiveMsgGifInfo giftInfo) {
            LivePageData pageData = pageDataMap.get(giftInfo.pos);
            if (giftInfo != null) {
                pageData.giftMap.remove(giftInfo.getMapKey());
                View giftView = findGiftView(pageData, giftInfo.getMapKey());
                if (giftView != null) {
                    pageData.giftLayout.removeView(giftView);
                }
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Cancels the display timer of every gift still shown on the page so no timer fires into a
         * destroyed view, then detaches the page. The LivePageData entry itself stays in the map.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LivePageData pageData = pageDataMap.get(position);
            if (pageData == null) {
                return;
            }

            if (pageData.giftMap.size() > 0) {
                Set<Map.Entry<String, LiveMsgGifInfo>> entrySet = pageData.giftMap.entrySet();
                for (Map.Entry<String, LiveMsgGifInfo> entry : entrySet) {
                    entry.getValue().timer.cancel();
                }
                pageData.giftMap.clear();
            }
            container.removeView((View) object);
        }

        protected LivePageData createPageData(int position) {
            LivePageData pageData = new LivePageData();
            pageDataMap.put(position, pageData);
            return pageData;
        }

        @Override
        public int getCount() {
            // Reads the activity's list on every call, so records appended by the provider appear
            // once notifyDataSetChanged runs.
            return liveRecords == null ? 0 : liveRecords.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Building the last page asks the provider for more records. For example, with 10
            // records, instantiating position 9 triggers refreshPageAdapter before the user gets
            // there.
            if (liveRecords.size() == position + 1) {
                refreshPageAdapter();
            }

            View view = View.inflate(getPageContext(), R.layout.activity_audience, null);
            // The view id is set to the position; no lookup by this id is done in this activity.
            view.setId(position);

            TXCloudVideoView videoView = (TXCloudVideoView) getViewByID(view, R.id.anchor_video_view);
            TXCloudVideoView pkView = (TXCloudVideoView) getViewByID(view, R.id.anchor_video_view_pk);
            // Both video views get the same log overlay margins.
            videoView.setLogMargin(10, 10, 45, 55);
            pkView.setLogMargin(10, 10, 45, 55);

            LinearLayout floatLayout = (LinearLayout) getViewByID(view, R.id.ll_live_title_fish_float);
            TextView floatName = (TextView) getViewByID(view, R.id.tv_live_title_fish_float_name);
            // The float badge starts hidden; only updateAnchorFloat can show it.
            floatLayout.setVisibility(View.GONE);

            // 直播头部信息
            LiveTitleLayout titleLayout = (LiveTitleLayout) getViewByID(view, R.id.view_live_title);

            // 底部按钮信息
            LiveBottomLayout bottomLayout = (LiveBottomLayout) getViewByID(view, R.id.view_live_bottom);

            // 封面
            ImageView backgroundImage = (ImageView) getViewByID(view, R.id.iv_audience_background);

            // 举报
            TextView reportView = (TextView) getViewByID(view, R.id.tv_live_report);

            TCHeartLayout heartLayout = (TCHeartLayout) getViewByID(view, R.id.heart_layout);

            SVGAImageView svgaView = (SVGAImageView) getViewByID(view, R.id.iv_live_svga);

            ListView msgListView = (ListView) getViewByID(view, R.id.im_msg_listview);
            LinearLayout giftContainer = (LinearLayout) getViewByID(view, R.id.ll_msg_gift);

            LiveRecordInfo liveRecord = liveRecords.get(position);
            titleLayout.showRecordInfo(liveRecord);
            bottomLayout.updateBottomBar(liveRecord.getRecommendGoodsID());

            if (TextUtils.isEmpty(liveRecord.getLiveCoverImg())) {
                backgroundImage.setImageResource(R.drawable.splash);
            } else {
                Glide.with((Context) getPageContext())
                        .asBitmap()
                        .load(liveRecord.getLiveCoverImg())
                        .into(backgroundImage);
            }

            msgListView.setVisibility(View.VISIBLE);
            // One loop with clearing after stop means each gift animation plays once and leaves an
            // empty view, which lets onFinished advance the queue.
            svgaView.setLoops(1);
            svgaView.setClearsAfterStop(true);
            giftContainer.setVisibility(View.VISIBLE);
            // Clears leftover gift rows from any earlier use of the inflated layout before the
            // page gets fresh state.
            giftContainer.removeAllViews();

            // The page state must be registered before the SVGA callback is set, because the
            // callback looks the state up by position when it fires.
            LivePageData pageData = createPageData(position);
            pageData.titleLayout = titleLayout;
            pageData.giftLayout = giftContainer;
            pageData.floatLayout = floatLayout;
            pageData.floatNameView = floatName;
            pageData.svgaView = svgaView;
            // The chat adapter is bound to the page's own chatList, which addChatEntity mutates
            // before calling notifyDataSetChanged.
            pageData.chatAdapter = new TCChatMsgListAdapter(getPageContext(), msgListView, pageData.chatList);
            msgListView.setAdapter(pageData.chatAdapter);

            // Report and video taps go to the activity's onClick. Video taps only hide the report
            // button.
            reportView.setOnClickListener(clickListener);
            videoView.setOnClickListener(clickListener);
            pkView.setOnClickListener(clickListener);

            titleLayout.setOnItemClickListener(profileNavigator);
            bottomLayout.setOnItemClickListener(actionListener);

            svgaView.setCallback(new SVGACallback() {
                @Override
                public void onStep(int frame, double percentage) {

                }

                @Override
                public void onFinished() {
                    // The state is fetched again at finish time rather than captured, so a page
                    // rebuilt at the same position uses its current data.
                    LivePageData pageData = pageDataMap.get(position);
                    if (pageData != null && pageData.svgaUrls.size() > 0) {
                        // Finishing drops the head and starts the next queued gift, which is what
                        // keeps the queue moving after the first play.
                        pageData.svgaUrls.remove(0);
                        playNextGift(pageData);
                    }
                }

                @Override
                public void onRepeat() {

                }
            });

            container.addView(view);

            return view;
        }

        /**
         * Shows the float name only when it is non-empty and differs from the fish name. Otherwise
         * the badge keeps the visibility it already has, which starts as GONE.
         */
        public void updateAnchorFloat(int pagePos, LiveAnchorJoinInfo anchorJoinInfo) {
            LivePageData pageData = pageDataMap.get(pagePos);
            if (pageData == null) {
                return;
            }
            if (!TextUtils.isEmpty(anchorJoinInfo.getFloatName()) && !anchorJoinInfo.getFloatName().equals(anchorJoinInfo.getFishName())) {
                pageData.floatLayout.setVisibility(View.VISIBLE);
                pageData.floatNameView.setText(anchorJoinInfo.getFloatName());
            }
        }

        /**
         * Shows a received or sent gift on a page. A key that is already shown bumps its count,
         * for example "x2" becomes "x3", and nothing new is queued. A new key adds a row, starts a
         * timer that later removes it, and queues the animation URL.
         */
        public void showGift(int pagePos, LiveMsgGifInfo giftInfo) {
            Log.i("tester", "notifyLiveMsgGift==");
            LivePageData pageData = pageDataMap.get(pagePos);
            if (pageData == null || giftInfo == null) {
                return;
            }

            if (pageData.giftMap.containsKey(giftInfo.getMapKey())) {
                LiveMsgGifInfo updateInfo = pageData.giftMap.get(giftInfo.getMapKey());
                updateInfo.setGiftNum(updateInfo.getGiftNum() + 1);
                if (pageData.giftLayout.getChildCount() > 0) {
                    View childView = findGiftView(pageData, giftInfo.getMapKey());
                    if (childView != null) {
                        TextView giftNum = (TextView) getViewByID(childView, R.id.tv_gift_num);
                        giftNum.setText("x" + updateInfo.getGiftNum());
                    }
                }
            } else {
                // At most two gift rows are kept. When two are shown and a third key arrives, the
                // first one the iterator yields has its timer cancelled and is removed before the
                // new row is added.
                if (pageData.giftMap.size() > 1) {
                    LiveMsgGifInfo removeInfo = getFirstGift(pageData);
                    if (removeInfo != null) {
                        removeInfo.timer.cancel();
                    }
                    removeGift(removeInfo);
                }
                pageData.giftLayout.addView(createGiftView(giftInfo));
                // When the gift's timer expires, its row is removed through removeGift, which
                // finds the page through the gift's pos field.
                giftInfo.startTimer(giftObject -> {
                    LiveMsgGifInfo removeInfo = (LiveMsgGifInfo) giftObject;
                    removeGift(removeInfo);
                });
                pageData.giftMap.put(giftInfo.getMapKey(), giftInfo);
                // The SVGA queue is a list of URLs, and the head is the one currently loading or
                // playing. The head is removed in the view callback set in instantiateItem or when
                // it fails to load, after which the next entry is tried.
                pageData.svgaUrls.add(giftInfo.getGiftGIFT());
                pageData.refreshGifts();

                // A queue of size one means it was empty before this add and nothing is playing,
                // so playback has to be started here; otherwise the finish callback will reach
                // this URL.
                if (pageData.svgaUrls.size() == 1) {
                    playNextGift(pageData);
                }
            }
        }

        public void updateMemberList(int pagePos, LiveMemberGatherInfo gatherInfo) {
            LivePageData pageData = pageDataMap.get(pagePos);
            if (pageData == null) {
                return;
            }
            pageData.titleLayout.showMemberGather(gatherInfo);
        }

        /**
         * Appends one chat line to the page. When the list grows past 1000 entries it is trimmed
         * from the oldest side down to 900, so after the add it holds 901.
         */
        public void addChatEntity(int pagePos, TCChatEntity entity) {
            LivePageData pageData = pageDataMap.get(pagePos);
            if (pageData == null) {
                return;
            }
            ArrayList<TCChatEntity> entityList = pageData.chatList;
            if (entityList.size() > 1000) {
                while (entityList.size() > 900) {
                    entityList.remove(0);
                }

            }
            entityList.add(entity);
            pageData.chatAdapter.notifyDataSetChanged();
        }

        /**
         * Stops the page's gift animations when the user leaves it. The queue is cleared first, so
         * any finish callback that follows finds nothing to advance, and the view is hidden.
         */
        public void clearPage(int pagePos) {
            LivePageData pageData = pageDataMap.get(pagePos);
            if (pageData == null) {
                return;
            }

            pageData.svgaUrls.clear();
            if (pageData.svgaView.isAnimating()) {
                pageData.svgaView.stopAnimation();
            }
            pageData.svgaView.setVisibility(View.GONE);

        }

        /**
         * Existing pages are never rebuilt on notifyDataSetChanged; only the page count changes
         * when the provider appends records.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_UNCHANGED;
        }
    }

    /**
     * Asks the provider to load more records and refreshes the pager count when the data arrives.
     * It does nothing when no provider is registered for listMark.
     */
    private void refreshPageAdapter() {
        LiveListProvider presenter = getPresenter();
        if (presenter != null) {
            presenter.requestData(userData -> viewPager.getAdapter().notifyDataSetChanged());
        }
    }

    /**
     * Tells the provider that record data changed, used after the online count is written into a
     * shared record.
     */
    private void notifyLiveDataChanged() {
        LiveListProvider presenter = getPresenter();
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    /**
     * Handles clicks in a page's title bar. Actions that concern the anchor use the record at
     * currentPosition, not the page that was clicked.
     */
    private class NavigationListener implements LiveTitleClickListener {
        @Override
        public void onFishingClick(String joinId) {
            Intent intent = new Intent(getPageContext(), FishGroundDetailsActivity.class);
            intent.putExtra("joinID", joinId);
            startActivity(intent);
        }

        @Override
        public void onAnchorClick() {
            LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
            Intent servantIntent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
            servantIntent.putExtra("friendsID", liveRecord.getUserID());
            servantIntent.putExtra("isFromAnchor", true);
            startActivity(servantIntent);
        }

        @Override
        public void onFarmClick(String joinId) {
            Intent brandIntent = new Intent(getPageContext(), FishBrandDetailActivity.class);
            brandIntent.putExtra("join_id", joinId);
            startActivity(brandIntent);
        }

        @Override
        public void onClubClick() {
            // 加载俱乐部信息
            loadClubInfo();
        }

        @Override
        public void onMemberClick(String userId) {
            Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
            intent.putExtra("friendsID", userId);
            intent.putExtra("isFromAnchor", true);
            startActivity(intent);
        }

        @Override
        public void onFollowClick() {
            // 关注主播
            toggleFollow();
        }

        @Override
        public void onCloseClick() {
            // 关闭直播
            finish();
        }

        @Override
        public void onMemberCountClick() {
            // 查看当前直播间成员
            showBuyPopup();
        }
    }

    /**
     * Handles the bottom bar. Each action delegates to an activity method that works on the record
     * at currentPosition.
     */
    private class RoomActionListener implements LiveBottomClickListener {

        @Override
        public void onMoreClick(View anchorView) {
            // Places the report button centered above the tapped view. For example, a view at
            // x=900 that is 100 px wide, at a density of 3 (40 dp = 120 px), gives 900 + 50 - 60 =
            // 890 px left margin, with a 60 dp bottom margin.
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int marginLeft = location[0] + anchorView.getWidth() / 2
                    - DensityUtils.dip2px(getPageContext(), 40) / 2;
            int marginBottom = DensityUtils.dip2px(getPageContext(), 60);

            if (reportView != null) {
                ((RelativeLayout.LayoutParams) reportView.getLayoutParams())
                        .setMargins(marginLeft, 0, 0, marginBottom);
                reportView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPraiseClick() {
            // 点赞
            praiseLive();
        }

        @Override
        public void onMessageInputClick() {
            // 发表评论，或点话聊天
            showInputDialog("");
        }

        @Override
        public void onShareClick() {
            // 分享直播
            showSharePopup();
        }

        @Override
        public void onGiftClick() {
            // 赠送礼物
            showGiftPopup();
        }

        @Override
        public void onCartClick() {
            // 查看推荐商品
            showRecommendGoods();
        }

    }

    /**
     * 获取推荐商品信息
     */
    private void showRecommendGoods() {
        // 显示推荐商品界面
        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);

        // Fetches the record's recommended goods with its specs and opens the spec popup. The
        // action code "1" from the popup adds the goods to the cart and "2" goes to order
        // confirmation.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);

        // The response is stored in recommendGoods before the finishing check, because the popup
        // actions read it back later.
        addRequestCallToMap("getGoodInfo", goodsRequest = ApiRequests2.specificationPriceList(liveRecord.getRecommendGoodsID(), (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                recommendGoods = (GoodsInfo) response.object;
                // Returns before building any UI when the activity is closing, because the
                // response can arrive late.
                if (isFinishing()) return;

                goodsPopup = new GoodsSpecPopup(getPageContext());
                goodsPopup.bindGoods(recommendGoods);
                goodsPopup.setPresenter((action, buyNum, skuID) -> {
                    // The popup closes before either action starts, so its progress dialog is not
                    // covered.
                    if (goodsPopup.isShowing()) {
                        goodsPopup.dismiss();
                    }
                    if ("1".equals(action)) {
                        payGoods(skuID, buyNum);
                    } else if ("2".equals(action)) {
                        createOrder(skuID, buyNum);
                    }
                });
                goodsPopup.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }

        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    /**
     * Reloads the room's member summary. The online count is written into the shared record and
     * the title is updated. Failures are ignored because the reload repeats on every join or exit
     * message.
     */
    private void loadMemberList() {
        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
        addRequestCallToMap("getLiveRoomMemberList", memberListRequest = LiveApi.getLiveMemberList(userInfo.getUserID(), liveRecord.getLiveRecordID(), (call, response) -> {
            if (100 == response.code) {
                if (isFinishing()) return;

                LiveMemberGatherInfo gatherInfo = (LiveMemberGatherInfo) response.object;
                liveRecord.setLookingCount(gatherInfo.getOnlineNum());

                // The update goes to currentPosition at response time, which may differ from the
                // page the request was made for.
                pagerAdapter.updateMemberList(currentPosition, gatherInfo);
                notifyLiveDataChanged();
            }
        }, (call, throwable) -> {
        }));
    }

    /**
     * 获取直播主播信息
     */
    private void loadAnchorJoinInfo() {
        // Fetches the anchor's join info. The record is captured before the request, and the
        // response is dropped when the user has since moved to another record.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
        addRequestCallToMap("userClubInfo", anchorJoinRequest = ApiRequests2.liveJoinInfo(liveRecord.getLiveRecordID(), (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                if (isFinishing()) return;

                // Compares the captured record with the current one so a late response never fills
                // a different stream's title or float.
                if (!liveRecord.equals(liveRecords.get(currentPosition))) {
                    return;
                }
                titleLayout.showJoinInfo((LiveAnchorJoinInfo) response.object);
                // The same response feeds both the activity-level title layout and the current
                // page's float badge.
                pagerAdapter.updateAnchorFloat(currentPosition, (LiveAnchorJoinInfo) response.object);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call, throwable)));
    }

    /**
     * 加载俱乐部信息
     */
    private void loadClubInfo() {
        // 显示俱乐部信息
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Loads the club that belongs to the current record's join ID and shows it in the club
        // popup.
        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
        addRequestCallToMap("userClubInfo", clubRequest = ApiRequests2.clubInfo(userInfo.getUserID(), liveRecord.getJoinID(), (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                if (isFinishing()) return;

                showClubPopup((ClubInfo) response.object);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call, throwable)));
    }

    /**
     * The popup is created once and reused. Its confirm action either opens the club page for a
     * member ("1") or sends a join request.
     */
    private void showClubPopup(ClubInfo clubInfo) {
        if (clubPopup == null) {
            clubPopup = new ClubApplyPopup(getPageContext(), getSupportFragmentManager());
        }
        clubPopup.showApply(clubInfo, o -> {
            if ("1".equals(clubInfo.getIsJoin())) {
                Intent intent = new Intent(getPageContext(), UserClubInfoActivity.class);
                intent.putExtra("model", clubInfo);
                startActivity(intent);
            } else {
                applyClub(clubInfo);
            }
        });
        clubPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 申请俱乐部
     *
     * @param clubInfo 俱乐部信息
     */
    private void applyClub(ClubInfo clubInfo) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The join request's result toast is shown only when the current record still belongs to
        // the same club.
        addRequestCallToMap("userClubApply", ApiRequests2.addClubApplyJoin(userInfo.getUserID(), clubInfo.getJoinID(), (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (liveRecords.get(currentPosition).getJoinID().equals(clubInfo.getJoinID())) {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call, throwable)));
    }

    /**
     * Looks up the shared provider registered under listMark. It returns null when none is
     * registered, for example when listMark is -1.
     */
    private LiveListProvider getPresenter() {
        return LiveListManager.getInstance().getListProvider(listMark);
    }

    private List<LiveRecordInfo> getLiveRecordList() {
        LiveListProvider presenter = getPresenter();
        if (presenter != null) {
            return presenter.getDataList();
        }
        return null;
    }

    /**
     * Tapping either video hides the report button shown by onMoreClick. Tapping the report button
     * opens the report popup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.anchor_video_view:
            case R.id.anchor_video_view_pk:
                if (reportView != null) {
                    reportView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_live_report:
                // 举报直播
                showReportDialog();
                break;
        }
    }

    /**
     * The heart animation always plays. The room's praise counter and the like message with code
     * 4, which other viewers handle in onRecvRoomCustomMsg, go out only when requestPraise is true
     * and the frequency control allows another trigger.
     */
    private void showFavor(boolean requestPraise) {
        if (heartLayout != null) {
            heartLayout.addFavor();
        }
        // 这里限制点赞
        if (frequencyControl != null && frequencyControl.canTrigger()) {
            if (requestPraise) {
                liveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);
                liveRoom.sendRoomCustomMsg(String.valueOf(4), "", null);
            }
        }
    }

    /**
     * 点赞
     */
    private void praiseLive() {
        // A record already marked as praised only animates locally. Otherwise the praise is
        // recorded on the server first, and on success the record is marked and its count raised
        // by one before the like is sent to the room.
        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
        if ("1".equals(liveRecord.getIsPraised())) {
            // 直接压入点赞动画
            showFavor(false);
        } else {
            addRequestCallToMap("livePraise", praiseRequest = LiveApi.addLivePraiseRecord(userInfo.getUserID(), liveRecord.getLiveRecordID(), (call, response) -> {
                if (100 == response.code) {
                    if (isFinishing()) return;

                    liveRecord.setIsPraised("1");
                    // The stored count is a string. "12" becomes "13", and a non-numeric value
                    // falls back to 0 and becomes "1".
                    liveRecord.setPraiseNum(NumberUtils.toInt(liveRecord.getPraiseNum(), 0) + 1 + "");
                    // 压入点赞动画
                    showFavor(true);
                } else {
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call, throwable)));
        }
    }

    /**
     * 分享主播
     */
    private void showSharePopup() {
        // The popup is reused, but its callback is bound again on each show. The callback value is
        // the chosen share type, which is passed on to shareLive.
        if (shareTypePopup == null) {
            shareTypePopup = new SharePopup(getPageContext());
        }
        shareTypePopup.bindCallback((callback) -> {
            shareLive((int) callback);
        });
        if (!shareTypePopup.isShowing()) {
            shareTypePopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    private void shareLive(int type) {
        if (shareInfoPopup == null) {
            shareInfoPopup = new ShareVideoPopup2(getPageContext());
        }
        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
        // The share code joins the record ID, the viewer's user ID and "1" with commas, encodes
        // that, URI-escapes the result and wraps it in "##" markers before inserting it into the
        // share text.
        String encodeParam = EncodeUtils.encode(liveRecord.getLiveRecordID() + "," + userInfo.getUserID() + "," + "1");

        String param = "##" + Uri.encode(encodeParam) + "##";
        String msg = String.format(getString(R.string.live_share_pwd_hint_format), liveRecord.getNickName(), param);
        shareInfoPopup.bindShareText(msg, type);
        if (!shareInfoPopup.isShowing()) {
            shareInfoPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 赠送礼物
     */
    private void showGiftPopup() {
        // A new gift popup is built on each call. On selection the gift is sent to the room and
        // also shown at once on the current page through the handler, using the viewer's own
        // profile as the sender.
        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
        giftPopup = new GiftPopup(getPageContext(), callback -> {
            RewardGiftInfo giftInfo = (RewardGiftInfo) callback;
            if (giftInfo != null) {
                sendGift(giftInfo);

                LiveMsgGifInfo liveMsgGifInfo = new LiveMsgGifInfo();
                liveMsgGifInfo.setUserID(userInfo.getUserID());
                liveMsgGifInfo.setUserName(userInfo.getNickName());
                liveMsgGifInfo.setUserAvatar(userInfo.getHeadImg());
                liveMsgGifInfo.setGiftID(giftInfo.getRewardGiftID());
                liveMsgGifInfo.setGiftName(giftInfo.getGiftName());
                liveMsgGifInfo.setGiftImg(giftInfo.getGiftImg());
                liveMsgGifInfo.setGiftGIFT(giftInfo.getGiftGIF());
                liveMsgGifInfo.setGiftNum(1);
                liveMsgGifInfo.pos = currentPosition;

                handler.post(() -> pagerAdapter.showGift(currentPosition, liveMsgGifInfo));
            }
        });
        // The popup hands back the gift list request so it is tracked and can be cancelled in
        // releaseResources.
        giftPopup.showWithCallback(getPageContext(), getContainerView(), liveRecord.getLiveRecordID(), "1", call -> {
            addRequestCallToMap("liveGiftInfo", giftListRequest = (Call<String>) call);
        });
    }

    /**
     * Sending a gift does three things: it raises the room's "gift" counter by one, posts a
     * readable chat line, and sends custom message 11 with the gift as JSON. handleGiftMsg on the
     * receiving side rebuilds that JSON.
     */
    private void sendGift(RewardGiftInfo giftInfo) {

        liveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "gift", 1, null);
        String msgStr = String.format(getString(R.string.live_gift_msg_format), userInfo.getNickName(), giftInfo.getGiftName());
        liveRoom.sendRoomTextMsg(msgStr, null);

        liveRoom.sendRoomCustomMsg(String.valueOf(11), giftInfo.toMsgJsonStr(), new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Log.i("tester", "onError==" + errInfo);
            }

            @Override
            public void onSuccess() {
                Log.i("tester", "sendGiftMsg==onSuccess==");
            }
        });
    }

    /**
     * Opens the member popup for the current record. It returns at once when the popup is already
     * showing, so the list is not refreshed twice.
     */
    private void showBuyPopup() {
        if (buyPopup != null && buyPopup.isShowing()) {
            return;
        }
        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
        if (buyPopup == null) {
            buyPopup = new LiveMemberPopup(getPageContext(), getSupportFragmentManager());
        }
        buyPopup.refreshMembers(liveRecord.getLiveRecordID());
        buyPopup.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 更新关注状态
     */
    private void toggleFollow() {
        // The request type is "2" when the viewer already follows the anchor and "1" otherwise.
        // The returned relationType then decides the new state: "1" or "4" counts as following and
        // anything else as not following.
        LiveRecordInfo liveRecordInfo = liveRecords.get(currentPosition);
        String type = "1".equals(liveRecordInfo.getIsFollow()) ? "2" : "1";
        addRequestCallToMap("videoFollow", followRequest = ApiRequests2.editUserIsUse(userInfo.getUserID(), liveRecordInfo.getUserID(), type, (call, response) -> {
            if (response.code == 100) {
                if (isFinishing()) return;

                String relationType = JsonUtils.getJsonString(response.result, "relationType");
                liveRecordInfo.setRelationType(relationType);
                liveRecordInfo.setIsFollow("1".equals(relationType) || "4".equals(relationType) ? "1" : "0");
                if (titleLayout != null) {
                    titleLayout.setFollowState(liveRecordInfo.getIsFollow());
                }
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call, throwable)));

    }

    /**
     * 举报视频
     */
    private void showReportDialog() {
        // Hides the report button, then shows a reusable report popup. Its callback reads "type"
        // and "content" from the returned Bundle and submits them for the current record.
        if (reportView != null) {
            reportView.setVisibility(View.GONE);
        }
        if (reportPopup == null) {
            reportPopup = new VideoReportPopup(getPageContext(), reportView);
        }
        reportPopup.setCallback(callback -> {
            Bundle bundle = (Bundle) callback;
            MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
            LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
            addRequestCallToMap("reportLive", ApiRequests2.videoReport(UserSession.getUserId(getPageContext()),
                    liveRecord.getLiveRecordID(), bundle.getString("type"),
                    bundle.getString("content"), "2", (call, response) -> {
                        MessageUtils.getInstance().dismissProgressDialog();
                        if (100 == response.code) {
                            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (reportPopup.isShowing()) {
                                reportPopup.dismiss();
                            }
                        } else {
                            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                        }
                    }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call)));
        });
        if (!reportPopup.isShowing()) {
            reportPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    private void stopAnchorView(AnchorInfo anchorInfo) {
        liveRoom.stopRemoteView(anchorInfo);
    }

    //通知开播者观众状态变化
    private void reportAudienceState(String state) {
        // Tells the server whether the viewer entered ("1") or left ("2") the current record's
        // room. Both outcomes are ignored.
        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
        LiveApi.setLiveInOrOut(userInfo.getUserID(), liveRecord.getLiveRecordID(), state, (call, response) -> {
        }, (call, throwable) -> {
        });
    }

    /**
     * Opens the chat input at full display width with the keyboard shown. inputMsgDialog is
     * created in initLiveRooms, so this must not run before onCreate has finished.
     */
    private void showInputDialog(String content) {
        inputMsgDialog.setMsgContent(content);

        //调整dialog的宽度
        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = inputMsgDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = dis.getWidth();
        inputMsgDialog.getWindow().setAttributes(p);     //设置生效
        inputMsgDialog.setCancelable(true);

        inputMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        inputMsgDialog.show();
    }

    /**
     * Wires the room listeners and the pager callbacks. It needs liveRoom, pkLiveRoom and
     * viewPager to exist already, which is why onCreate calls it after initViewPager and
     * initLiveRooms.
     */
    private void setupListeners() {
        liveRoom.setListener(new IMLVBLiveRoomListener() {

            @Override
            public void onAudienceEnter(AudienceInfo audienceInfo) {

            }

            @Override
            public void onAudienceExit(AudienceInfo audienceInfo) {

            }

            @Override
            public void onAnchorEnter(AnchorInfo anchorInfo) {

            }

            @Override
            public void onAnchorExit(AnchorInfo anchorInfo) {
                Log.i("tester", "onAnchorExit==" + anchorInfo.toString());
                // 主播退出释放主播视频资源
                stopAnchorView(anchorInfo);
            }

            @Override
            public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

            }

            @Override
            public void onKickoutJoinAnchor() {

            }

            @Override
            public void onRequestRoomPK(AnchorInfo anchorInfo) {

            }

            @Override
            public void onQuitRoomPK(AnchorInfo anchorInfo) {

            }

            @Override
            public void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, final String message) {
                Log.d("tester", "onRecvRoomTextMsg====" + message);
                TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
                showTextMsg(userInfo, message);
            }

            @Override
            public void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar, String cmd, String message) {
                Log.d("tester", "onRecvRoomCustomMsg==" + cmd + "==" + message);
                TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
                // The command string has to be a decimal number. Codes with no case here are
                // ignored. Codes 2 and 3 reload the member list and add a join or exit line; 4, 1,
                // 11 and 12 are the like, text, gift and PK link messages sent by this or other
                // clients.
                switch (Integer.valueOf(cmd)) {
                    case 11:
                        handleGiftMsg(userInfo, message);
                        break;
                    case 2:
                        loadMemberList();
                        showUserJoin(userInfo);
                        break;
                    case 3:
                        loadMemberList();
                        showUserExit(userInfo);
                        break;
                    case 4:
                        showLikeMsg(userInfo);
                        break;
                    case 1:
                        showTextMsg(userInfo, message);
                        break;
                    case 12:
                        handlePkConnect(userInfo, message);
                        break;
                }
            }

            @Override
            public void onRoomDestroy(String roomId) {
                // 主播断开连接，直播结束
                Log.i("tester", "onRoomDestroy==" + roomId);
                // Ending the room shows the blocking error dialog, which also releases the room
                // through showError.
                showError("直播已结束");
            }

            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                // 如果是被踢出
                if (errorCode == -7) {
                    onKickedOut();
                } else {
                    showError("视频流播放失败，Error:");
                }

            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

            }

            @Override
            public void onDebugLog(String log) {

            }
        });

        // The PK client has no message or anchor handling; only its errors are acted on, in the
        // same way as the main room's.
        pkLiveRoom.setListener(new IMLVBLiveRoomListener() {

            @Override
            public void onAudienceEnter(AudienceInfo audienceInfo) {

            }

            @Override
            public void onAudienceExit(AudienceInfo audienceInfo) {

            }

            @Override
            public void onAnchorEnter(AnchorInfo anchorInfo) {

            }

            @Override
            public void onAnchorExit(AnchorInfo anchorInfo) {

            }

            @Override
            public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {

            }

            @Override
            public void onKickoutJoinAnchor() {

            }

            @Override
            public void onRequestRoomPK(AnchorInfo anchorInfo) {

            }

            @Override
            public void onQuitRoomPK(AnchorInfo anchorInfo) {

            }

            @Override
            public void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, final String message) {

            }

            @Override
            public void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar, String cmd, String message) {

            }

            @Override
            public void onRoomDestroy(String roomId) {

            }

            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                // 如果是被踢出
                if (errorCode == -7) {
                    onKickedOut();
                } else {
                    showError("视频流播放失败，Error:");
                }
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

            }

            @Override
            public void onDebugLog(String log) {

            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtils.log("tester", "onPageSelected==" + position);

                // Leaves the old room before currentPosition changes, because releaseResources and
                // reportAudienceState read the record at the old position.
                releaseResources();

                currentPosition = position;

                // Shows the cover again so the previous page has a placeholder until a room
                // succeeds; these fields still point to the old page at this point.
                if (backgroundImage != null) {
                    backgroundImage.setVisibility(View.VISIBLE);
                }

                if (reportView != null) {
                    reportView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // The transformer is called for every visible page on each scroll step. Only the page at
        // offset exactly 0, the settled page, rebinds the activity's view fields and enters its
        // room.
        viewPager.setPageTransformer(false, (view, position) -> {
            LogUtils.log("tester", "setPageTransformer==" + position);
            if (position != 0.0f) return;
            ViewGroup layout = (ViewGroup) view;
            anchorVideoView = layout.findViewById(R.id.anchor_video_view);
            pkVideoView = layout.findViewById(R.id.anchor_video_view_pk);
            anchorVideoLayout = layout.findViewById(R.id.anchor_video);
            pkVideoLayout = layout.findViewById(R.id.anchor_video_pk);
            backgroundImage = layout.findViewById(R.id.iv_audience_background);
            reportView = layout.findViewById(R.id.tv_live_report);
            titleLayout = layout.findViewById(R.id.view_live_title);
            heartLayout = layout.findViewById(R.id.heart_layout);
            svgaView = layout.findViewById(R.id.iv_live_svga);

            // enterRoom returns at once while roomEntered is true, so repeated calls at offset 0
            // on the same page do nothing until releaseResources resets the flag.
            enterRoom();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    // 展示评论消息
    protected void showTextMsg(TCSimpleUserInfo userInfo, String message) {
        // Type 0 is used for regular chat lines; the join and like notices use 1 and the exit
        // notice uses 2.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(message);
        entity.setType(0);
        postChatEntity(entity);
    }

    /**
     * Every chat change goes through the handler, so listener threads never mutate the adapter's
     * list. The position is read when the runnable runs, not when it is posted.
     */
    private void postChatEntity(TCChatEntity entity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.addChatEntity(currentPosition, entity);
            }
        });
    }

    public void showUserJoin(TCSimpleUserInfo user) {
        TCChatEntity entity = new TCChatEntity();
        // 加入房间
        entity.setSenderName("");
        // Falls back to the user ID when the nickname is empty, as the exit and like notices do.
        if (TextUtils.isEmpty(user.nickname)) {
            entity.setContent(user.userid + "加入直播");
        } else {
            entity.setContent(user.nickname + "加入直播");
        }
        entity.setType(1);
        postChatEntity(entity);
    }

    public void showUserExit(TCSimpleUserInfo user) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        if (TextUtils.isEmpty(user.nickname)) {
            entity.setContent(user.userid + "退出直播");
        } else {
            entity.setContent(user.nickname + "退出直播");
        }
        entity.setType(2);
        postChatEntity(entity);
    }

    /**
     * 收到礼物
     */
    public void handleGiftMsg(TCSimpleUserInfo user, String message) {
        Log.i("tester", "handleGifMsg==");
        LiveMsgGifInfo liveMsgGifInfo = new LiveMsgGifInfo();
        liveMsgGifInfo.setUserID(user.userid);
        liveMsgGifInfo.setUserName(user.nickname);
        liveMsgGifInfo.setUserAvatar(user.avatar);

        // The message body is the JSON produced by RewardGiftInfo.toMsgJsonStr in sendGift.
        RewardGiftInfo giftInfo = new RewardGiftInfo(message);
        liveMsgGifInfo.setGiftID(giftInfo.getRewardGiftID());
        liveMsgGifInfo.setGiftName(giftInfo.getGiftName());
        liveMsgGifInfo.setGiftImg(giftInfo.getGiftImg());
        liveMsgGifInfo.setGiftGIFT(giftInfo.getGiftGIF());
        liveMsgGifInfo.setGiftNum(1);
        liveMsgGifInfo.pos = currentPosition;

        handler.post(() -> pagerAdapter.showGift(currentPosition, liveMsgGifInfo));
    }

    /**
     * 添加点赞消息
     */
    public void showLikeMsg(TCSimpleUserInfo user) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(user.nickname)) {
            entity.setContent(user.userid + "点了个赞");
        } else {
            entity.setContent(user.nickname + "点了个赞");
        }
        // A like from another viewer plays the local heart animation as well as adding the chat
        // notice.
        if (heartLayout != null) {
            heartLayout.addFavor();
        }
        entity.setType(1);
        postChatEntity(entity);
    }

    /**
     * 显示错误框
     */
    private void showError(String errorMsg) {
        // Releases the room before the dialog check, so the room is left even when the dialog is
        // already visible or the activity is finishing.
        releaseResources();

        if (errorDialog.isAdded() || isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("errorMsg", errorMsg);
        errorDialog.setArguments(bundle);
        errorDialog.setCancelable(false);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(errorDialog, "loading");
        // Committing while allowing state loss lets the dialog be added even after the activity
        // state has been saved, for example when an error callback arrives in the background.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while streams play; the flag is set before super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // Defaults: a mark of 0 selects provider 0 and a position of 0 selects the first page.
        listMark = getIntent().getIntExtra("mark", 0);
        initialPosition = getIntent().getIntExtra("position", 0);

        // 获取数据
        if (-1 == listMark) {
            // The single-record mode builds its own one-item list, so paging in instantiateItem
            // finds no provider and loads nothing.
            LiveRecordInfo liveRecord = (LiveRecordInfo) getIntent().getSerializableExtra("model");
            liveRecords = new ArrayList<>();
            liveRecords.add(liveRecord);
        } else {
            liveRecords = getLiveRecordList();
        }

        if (liveRecords == null) {
            // 获取数据失败
            finish();
        }

        // The order matters: the pager must exist before the adapter is set in initLiveRooms, and
        // both room clients must exist before setupListeners registers on them.
        initViewPager();

        initLiveRooms();

        setupListeners();

        // Selecting the initial page lets the transformer find it at offset 0 and enter its room.
        viewPager.setCurrentItem(initialPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitRooms();
    }

    /**
     * Leaves both rooms on destroy and always detaches both listeners, even when no room was
     * entered, so no callback reaches a destroyed activity.
     */
    private void exitRooms() {
        //退出直播房间
        if (roomEntered) {
            if (liveRoom != null) {
                // Custom message 3 tells the other viewers this viewer left, which makes them
                // reload their member list.
                liveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
                liveRoom.hhExitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        TXLog.w("tester", "exit room error : " + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        TXLog.d("tester", "exit room success ");
                    }
                });
                reportAudienceState("2");
                liveRoom.setListener(null);
                pkLiveRoom.hhPKExitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        TXLog.w("tester", "exit room error : " + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        TXLog.d("tester", "exit room success ");
                    }
                });
                pkLiveRoom.setListener(null);
                roomEntered = false;
            }
        }
        if (liveRoom != null) {
            liveRoom.setListener(null);
            pkLiveRoom.setListener(null);
        }
    }

    /**
     * Leaves the current room and resets per-page state. It detaches no listeners, unlike
     * exitRooms, so the next room's events still arrive. Called on page change and before an error
     * dialog.
     */
    private void releaseResources() {
        if (roomEntered) {
            if (liveRoom != null) {
                liveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
                liveRoom.hhExitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        TXLog.w("tester", "exit room error : " + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        TXLog.d("tester", "exit room success ");
                    }
                });
                reportAudienceState("2");
                pkLiveRoom.hhPKExitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        TXLog.w("tester", "exit room error : " + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        TXLog.d("tester", "exit room success ");
                    }
                });
                roomEntered = false;
            }
        }

        // Stops the leaving page's gift animations; currentPosition still refers to that page
        // here.
        pagerAdapter.clearPage(currentPosition);

        // Cancels the request kinds tracked in fields so their callbacks do not update the next
        // page. The club apply and report requests are not tracked here.
        if (followRequest != null) {
            followRequest.cancel();
            followRequest = null;
        }

        if (goodsRequest != null) {
            goodsRequest.cancel();
            goodsRequest = null;
        }

        if (praiseRequest != null) {
            praiseRequest.cancel();
            praiseRequest = null;
        }

        if (giftListRequest != null) {
            giftListRequest.cancel();
            giftListRequest = null;
        }

        if (memberListRequest != null) {
            memberListRequest.cancel();
            memberListRequest = null;
        }

        if (clubRequest != null) {
            clubRequest.cancel();
            clubRequest = null;
        }

        if (anchorJoinRequest != null) {
            anchorJoinRequest.cancel();
            anchorJoinRequest = null;
        }

        if (goodsPopup != null && goodsPopup.isShowing()) {
            goodsPopup.dismiss();
        }

        if (reportPopup != null && reportPopup.isShowing()) {
            reportPopup.dismiss();
        }

        if (giftPopup != null && giftPopup.isShowing()) {
            giftPopup.dismiss();
        }

        if (buyPopup != null && buyPopup.isShowing()) {
            buyPopup.dismiss();
        }

        if (shareTypePopup != null && shareTypePopup.isShowing()) {
            shareTypePopup.dismiss();
        }

        if (shareInfoPopup != null && shareInfoPopup.isShowing()) {
            shareInfoPopup.dismiss();
        }

        if (clubPopup != null && clubPopup.isShowing()) {
            clubPopup.dismiss();
        }

        if (inputMsgDialog != null && inputMsgDialog.isShowing()) {
            inputMsgDialog.pauseDismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("sample", "onPause==");
        if (liveRoom != null) {
            liveRoom.hhPauseRoom();
        }
        if (pkLiveRoom != null) {
            pkLiveRoom.hhPauseRoom();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("sample", "onResume==");
        // The first onResume only clears the flag. Later ones resume both clients paused in
        // onPause.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (liveRoom != null) {
            liveRoom.hhResumeRoom();
        }
        if (pkLiveRoom != null) {
            pkLiveRoom.hhResumeRoom();
        }
    }

    private void initViewPager() {
        getTopViewManager().getTopLayout().removeAllViews();
        View contentView = View.inflate(getPageContext(), R.layout.activity_audience_play, null);
        viewPager = (VerticalViewPager) getViewByID(contentView, R.id.vertical_view_pager);
        // Keeps up to two pages on each side of the current one, so as many as five pages and
        // their gift timers exist at once.
        viewPager.setOffscreenPageLimit(2);
        getContainerView().addView(contentView);
    }

    private void initLiveRooms() {
        // The SVGA parser is a shared instance and is initialized before any page can queue an
        // animation.
        SVGAParser.Companion.shareParser().init(this);

        userInfo = UserSession.loadLiveUserInfo(getPageContext());

        pagerAdapter = new LivePagerAdapter(this, new NavigationListener(), new RoomActionListener());
        viewPager.setAdapter(pagerAdapter);

        inputMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        inputMsgDialog.setmOnTextSendListener((msg, danmuOpen) -> {
            // Empty messages are dropped. The limit is 160 bytes of UTF-8, not 160 characters; for
            // example, 60 Chinese characters take 180 bytes and are rejected.
            if (msg.length() == 0) {
                return;
            }
            try {
                if (msg.getBytes("utf8").length > 160) {
                    Toast.makeText(this, "输入内容过长", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            TCChatEntity entity = new TCChatEntity();
            // The viewer's own line is added locally before sending, so it appears even if the
            // send fails.
            entity.setSenderName("我:");
            entity.setContent(msg);
            entity.setType(0);
            postChatEntity(entity);

            liveRoom.sendRoomTextMsg(msg, new AudiencePlayMsgCallback(this));
        });

        liveRoom = MLVBLiveRoom.sharedInstance(this);
        pkLiveRoom = MLVBLiveRoomImpl2.sharedInstance(this);
        // The viewer's nickname and avatar are set as the room profile so other clients can show
        // them with chat and gift messages.
        liveRoom.setSelfProfile(userInfo.getNickName(), userInfo.getHeadImg());

        // 控制点赞频率
        if (frequencyControl == null) {
            frequencyControl = new TCFrequeControl();
            frequencyControl.init(5, 1);
        }
    }

    /**
     * Enters the current record's room with its stream URL and sets up the PK view. The flag is
     * set synchronously before the callbacks, so a second call while entering is a no-op.
     */
    private void enterRoom() {
        if (roomEntered) return;

        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
        liveRoom.hhEnterRoom(liveRecord.getRoomNum(), liveRecord.getLiveUrl(), anchorVideoView, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                showError("直播已结束");
            }

            @Override
            public void onSuccess() {
                // On success the cover is hidden, custom message 2 announces the join, the server
                // is told "1", and the member list and anchor info are loaded.
                backgroundImage.setVisibility(View.GONE);
                liveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
                reportAudienceState("1");
                loadMemberList();
                loadAnchorJoinInfo();
            }
        });

        // The PK setup runs right after the enter request, without waiting for it to succeed.
        startPkPlay(liveRecord.getPkUrl());

        roomEntered = true;
    }

    /**
     * Lays out the two video areas. With a PK URL both take full width at a 4:3 height, for
     * example 1080 / 4 * 3 = 810 px, and the second stream starts playing. Without one, the PK
     * area is hidden and the anchor video fills the screen.
     */
    private void startPkPlay(String linkUrl) {
        // Returns before the transformer has bound the layouts, so a PK message that arrives early
        // changes nothing on screen.
        if (pkVideoLayout == null || anchorVideoLayout == null) {
            return;
        }

        int width = ScreenUtils.getScreenWidth(getPageContext());
        if (!TextUtils.isEmpty(linkUrl)) {
            pkVideoLayout.setVisibility(View.VISIBLE);
            pkVideoLayout.getLayoutParams().width = width;
            // The division happens first in integer arithmetic: a width of 1082 gives 270 * 3 =
            // 810, not 811.
            int height = width / 4 * 3;
            pkVideoLayout.getLayoutParams().height = height;
            anchorVideoLayout.getLayoutParams().width = width;
            anchorVideoLayout.getLayoutParams().height = height;

            pkLiveRoom.hhPKStartPlay(linkUrl, pkVideoView, new IMLVBLiveRoomListener.EnterRoomCallback() {
                @Override
                public void onError(int errCode, String errInfo) {
                    showError("播放失败，Error:" + errCode);
                }

                @Override
                public void onSuccess() {

                }
            });
        } else {
            int height = ScreenUtils.getScreenHeight(getPageContext());
            pkVideoLayout.setVisibility(View.GONE);
            anchorVideoLayout.getLayoutParams().width = width;
            anchorVideoLayout.getLayoutParams().height = height;
        }
    }

    /**
     * Applies a PK link message only when it names the current record. The URL is stored on the
     * record, so entering this room again starts the PK stream.
     */
    public void handlePkConnect(TCSimpleUserInfo user, String message) {
        LiveRecordInfo currentRecord = liveRecords.get(currentPosition);
        LiveMsgLiveConnectInfo linkInfo = new LiveMsgLiveConnectInfo(message);
        if (currentRecord.getLiveRecordID().equals(linkInfo.getLiveRecordID())) {
            currentRecord.setPkUrl(linkInfo.getLiveLinkUrl());
            startPkPlay(linkInfo.getLiveLinkUrl());
        }
    }

    /**
     * Adds the chosen spec and quantity of the recommended goods to the cart, passing the anchor's
     * user ID and the record ID along with the item. The result message is shown whatever the
     * code.
     */
    private void payGoods(String skuID, String buyNum) {
        String goodsID = recommendGoods.getGoodsID();
        String userId = UserSession.getUserId(getPageContext());
        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ShopApi.addToShopCart(userId, goodsID, skuID, buyNum, "2", liveRecord.getUserID(), liveRecord.getLiveRecordID(), (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call, throwable));
    }

    /**
     * Asks the server to confirm an order and, on success, opens the confirmation page with the
     * returned model, the source type "2" and the anchor and record IDs.
     */
    private void createOrder(String skuID, String buyNum) {
        String goodsID = recommendGoods.getGoodsID();
        String userId = UserSession.getUserId(getPageContext());
        LiveRecordInfo liveRecord = liveRecords.get(currentPosition);
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ShopApi.confirmOrder(userId, goodsID, skuID, buyNum, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                Intent intent = new Intent(getPageContext(), ConfirmOrderActivity.class);
                intent.putExtra("model", (Serializable) response.object);
                intent.putExtra("sourceType", "2");
                intent.putExtra("keyID", liveRecord.getLiveRecordID());
                intent.putExtra("sourceUserID", liveRecord.getUserID());
                intent.putExtra("jumpSource", "0");
                startActivity(intent);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * Shows a notice, logs the user out and restarts the main activity in a cleared task, which
     * closes this activity along with the rest of the task.
     */
    private void onKickedOut() {
        MessageUtils.getInstance().showToast(getPageContext(), "您的账号已在其他地方登录，您被迫下线。");
        TCUserMgr.getInstance().logout();
        Intent intent = new Intent(getPageContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
