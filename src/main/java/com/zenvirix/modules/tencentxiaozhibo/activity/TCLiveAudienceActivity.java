/*
 * Runs the audience side of a live broadcast: it reads a LiveRecordInfo from the "model" intent
 * extra, enters the MLVBLiveRoom whose id is the anchor's user ID, and plays the stream into the
 * video view. onCreate runs initViews, initData (which calls joinRoom) and setListeners in that
 * order, because the later steps read views and fields that the earlier ones set. Room callbacks
 * and this viewer's own actions all pass through appendChatEntity into one chat list. Custom room
 * commands are numbered: 2 means join, 3 means quit, 4 means like, and 1 is shown as chat text.
 * The roomJoined flag pairs each joinRoom with one exitRoom, and the bottom and title bars handle
 * praise, chat, gifts, goods purchase, report and follow.
 */
package com.zenvirix.modules.tencentxiaozhibo.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveBottomLayout;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveTitleLayout;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;
import com.gardarel.diaodiaole.activity.mall.ConfirmOrderActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.model.RewardGiftInfo;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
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

import app.base.ui.activity.BaseActivity;
import frame.core.live.view.listener.LiveBottomClickListener;
import frame.core.live.view.listener.LiveTitleClickListener;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.net.api.JsonUtils;
import app.net.api.LiveApi;
import app.net.api.ShopApi;
import app.net.api.ApiRequests2;
import app.popup.GiftPopup;
import app.popup.GoodsSpecPopup;
import app.popup.VideoReportPopup;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Module: 直播观看
 */

public class TCLiveAudienceActivity extends BaseActivity {
    /**
     * Log tag shared by the room listener and the exit callbacks.
     */
    static final String TAG = TCLiveAudienceActivity.class.getSimpleName();
    private TXCloudVideoView videoView;
    private LiveTitleLayout titleLayout;
    private LiveBottomLayout bottomLayout;
    private ImageView backgroundImage;
    private TextView reportView;
    private ListView msgListView;
    private TCChatMsgListAdapter chatAdapter;
    private TCInputTextMsgDialog inputDialog;
    private TCHeartLayout heartLayout;
    /**
     * Rate limiter for praise taps. It is created lazily by whichever praise method runs first,
     * and both methods then share that one instance.
     */
    private TCFrequeControl frequeControl;
    private SVGAImageView giftView;
    private GoodsInfo goodsInfo;//商品信息
    private VideoReportPopup reportPopup;//举报
    private GoodsSpecPopup goodsPopup;//选择规格

    private MLVBLiveRoom liveRoom;

    private String roomId;//房间号
    private String coverUrl;//封面图片
    private String selfUserId;//自己的ID
    private String selfNickname;//自己的昵称
    private String selfHeadImg;//自己的头像
    private LiveRecordInfo liveRecordInfo;//直播信息
    /**
     * Anchor's user ID. It is used as the target for follow, profile and order attribution, and
     * the same value is used as the room id.
     */
    private String anchorUserId;
    /**
     * Starts from the record's looking count. onMemberQuit decrements it and never lets it go
     * below zero.
     */
    private long audienceCount;//观看人数
    /**
     * Starts from the record's praise count and is raised by one for each own praise that gets
     * past the limiter and for each like received.
     */
    private long praiseCount;//点赞数
    /**
     * Set as soon as enterRoom is requested, not when it succeeds. exitRoom checks it so the room
     * is left only once, even when the error path and onDestroy both call exitRoom.
     */
    private boolean roomJoined = false;
    /**
     * One dialog instance is reused; showErrorDialog checks isAdded so it is never attached twice.
     */
    private ErrorDialogFragment errorDialog = new ErrorDialogFragment();
    /**
     * Backing list for chatAdapter. Only appendChatEntity changes it, and it is capped at about
     * 1000 entries.
     */
    private ArrayList<TCChatEntity> chatEntities = new ArrayList<>();
    /**
     * Becomes true after the server accepts the first praise. Later taps then skip the server call
     * and only animate and broadcast.
     */
    private boolean praised = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's own title and bottom bars replace the base activity's top bar, so the base
        // top layout is emptied.
        getTopViewManager().getTopLayout().removeAllViews();
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the room after the base teardown. This is a no-op if the error path has already
        // left, because roomJoined is then false.
        exitRoom();
    }

    /**
     * 点赞直播间
     */
    private void sendPraise() {
        // The limiter is built on first use with init(5, 1). Only taps for which canTrigger
        // returns true go any further.
        if (frequeControl == null) {
            frequeControl = new TCFrequeControl();
            frequeControl.init(5, 1);
        }
        if (frequeControl.canTrigger()) {
            if (praised) {
                addPraise();
            } else {
                // The first accepted praise is recorded on the server. Only a response code of 100
                // marks it done and plays the local praise; any other code shows the server
                // message.
                addRequestCallToMap("livePraise", LiveApi.addLivePraiseRecord(selfUserId, liveRecordInfo.getLiveRecordID(), (call, response) -> {
                    if (100 == response.code) {
                        praised = true;
                        addPraise();
                    } else {
                        MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
            }
        }
    }

    /**
     * 播放礼物动画
     *
     * @param giftUrl 礼物链接
     */
    private void playGiftAnimation(String giftUrl) {
        // The gift is played as an SVGA animation decoded from the given URL.
        Log.i("gift", "loadGiftAnimation==" + giftUrl);
        try {
            // Decoding is asynchronous. onComplete binds the decoded item to giftView and starts
            // it, and a parse error does nothing, so the view just stays blank.
            SVGAParser.Companion.shareParser().decodeFromURL(new URL(giftUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    giftView.setVideoItem(videoItem);
                    giftView.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        } catch (MalformedURLException e) {
            // A malformed gift URL is only logged, and no animation plays.
            e.printStackTrace();
        }
    }

    private void initViews() {
        // The layout is inflated without a parent and then added to the base container, so every
        // view lookup goes through this inflated root.
        View view = View.inflate(getPageContext(), R.layout.activity_audience, null);
        videoView = view.findViewById(R.id.anchor_video_view);//视频区域
        // Sets the margins of the player's debug log overlay.
        videoView.setLogMargin(10, 10, 45, 55);//调试日志
        titleLayout = view.findViewById(R.id.view_live_title);//标题
        bottomLayout = view.findViewById(R.id.view_live_bottom);//底部菜单
        backgroundImage = view.findViewById(R.id.iv_audience_background);//背景图片
        msgListView = view.findViewById(R.id.im_msg_listview);
        heartLayout = view.findViewById(R.id.heart_layout);
        reportView = view.findViewById(R.id.tv_live_report);//举报按钮
        giftView = view.findViewById(R.id.iv_live_svga);//礼物动画
        getContainerView().addView(view);
    }

    private void initData() {
        //初始化礼物动画
        SVGAParser.Companion.shareParser().init(this);

        //初始化相关id
        liveRecordInfo = (LiveRecordInfo) getIntent().getSerializableExtra("model");
        // Everything below depends on the "model" extra being a LiveRecordInfo. If it is missing,
        // liveRecordInfo is null here.
        coverUrl = liveRecordInfo.getLiveCoverImg();
        anchorUserId = liveRecordInfo.getUserID();
        liveRecordInfo.getNickName();
        liveRecordInfo.getHeadImg();
        liveRecordInfo.getAccountID();
        // The room is keyed by the anchor's user ID, not by the live record ID.
        roomId = liveRecordInfo.getUserID();
        // Counts arrive as strings and fall back to 0 when NumberUtils cannot parse them.
        audienceCount = NumberUtils.parseLong(liveRecordInfo.getLookingCount(), 0);
        praiseCount = NumberUtils.parseLong(liveRecordInfo.getPraiseNum(), 0);

        //初始自己的信息
        UserInfo userInfo = UserSession.loadLiveUserInfo(getPageContext());
        selfUserId = userInfo.getUserID();
        selfNickname = userInfo.getNickName();
        selfHeadImg = userInfo.getHeadImg();

        //显示标题等
        titleLayout.showRecordInfo(liveRecordInfo);
        // The bottom bar is configured from the recommended goods ID.
        bottomLayout.updateBottomBar(liveRecordInfo.getRecommendGoodsID());

        //显示封面
        loadCoverImage();

        msgListView.setVisibility(View.VISIBLE);
        // The adapter and the list share chatEntities, so appendChatEntity only needs to call
        // notifyDataSetChanged.
        chatAdapter = new TCChatMsgListAdapter(this, msgListView, chatEntities);
        msgListView.setAdapter(chatAdapter);

        inputDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        inputDialog.setmOnTextSendListener((msg, isDanmu) -> {
            // An empty message is ignored without sending anything.
            if (msg.length() == 0) return;
            try {
                byte[] contentText = msg.getBytes("utf8");
                // Caps the message at 160 UTF-8 bytes rather than 160 characters. For example, 53
                // Chinese characters at 3 bytes each make 159 bytes and are sent, while 54 make
                // 162 and are rejected with a toast.
                if (contentText.length > 160) {
                    Toast.makeText(this, "输入内容过长", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }

            TCChatEntity entity = new TCChatEntity();
            // Own messages are shown locally straight away as type 0 with the "我:" prefix, before
            // the room confirms the send.
            entity.setSenderName("我:");
            entity.setContent(msg);
            entity.setType(0);
            appendChatEntity(entity);

            // liveRoom is assigned further down in initData, before any listener can fire, so it
            // is set by the time a user sends a message.
            liveRoom.sendRoomTextMsg(msg, new AudienceMsgCallback(TCLiveAudienceActivity.this));
        });

        // The room is a shared singleton, so joinRoom must install this screen's listener, and
        // exitRoom clears it again.
        liveRoom = MLVBLiveRoom.sharedInstance(this);
        joinRoom();

        //进房后稍作等待
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        // Tapping the video hides the floating report button opened from the bottom bar.
        videoView.setOnClickListener(view -> reportView.setVisibility(View.GONE));

        reportView.setOnClickListener(view -> showReportDialog());

        titleLayout.setOnItemClickListener(new LiveTitleClickListener() {
            @Override
            public void onCloseClick() {//关闭
                finish();
            }

            @Override
            public void onFollowClick() {//关注
                toggleFollow();
            }

            @Override
            public void onAnchorClick() {//查看主播信息
                // Opens the anchor's profile, passing the anchor's user ID as "friendsID".
                Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                intent.putExtra("friendsID", anchorUserId);
                startActivity(intent);
            }

            @Override
            public void onMemberClick(String userId) {

            }

            @Override
            public void onMemberCountClick() {

            }

            @Override
            public void onFishingClick(String recordId) {

            }

            @Override
            public void onFarmClick(String model) {

            }

            @Override
            public void onClubClick() {

            }
        });

        bottomLayout.setOnItemClickListener(new LiveBottomClickListener() {
            @Override
            public void onMoreClick(View viewState) {//举报
                int[] location = new int[2];
                viewState.getLocationOnScreen(location);
                // Centres a 40dp-wide report button over the tapped view. For example, with
                // density 3, x = 600px and width = 100px, left = 600 + 50 - 120/2 = 590px, and the
                // bottom margin is 60dp = 180px.
                int left = location[0] + viewState.getWidth() / 2 - DensityUtils.dip2px(getPageContext(), 40) / 2;
                int bottom = DensityUtils.dip2px(getPageContext(), 60);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reportView.getLayoutParams();
                // The margins are changed in place on the existing params object and not
                // reassigned; making the view visible then shows it at that spot.
                params.setMargins(left, 0, 0, bottom);
                reportView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPraiseClick() {//点赞
                sendPraise();
            }

            @Override
            public void onMessageInputClick() {//聊天
                showInputDialog("");
            }

            @Override
            public void onShareClick() {

            }

            @Override
            public void onGiftClick() {//打赏
                // The gift popup hands back the chosen gift. Only a non-null RewardGiftInfo makes
                // the SVGA view visible and plays its GIF URL.
                GiftPopup giftPopup = new GiftPopup(getPageContext(), data -> {
                    RewardGiftInfo info = (RewardGiftInfo) data;
                    if (info != null) {
                        giftView.setVisibility(View.VISIBLE);
                        playGiftAnimation(info.getGiftGIF());
                    }
                });
                // Opens the gift popup for this live record, passing the argument "1".
                giftPopup.show(getPageContext(), getContainerView(), liveRecordInfo.getLiveRecordID(), "1");
            }

            @Override
            public void onCartClick() {//商品
                showGoodsInfo();
            }
        });

        //点击消息条目
        msgListView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Only entries whose type is not 0 open the input, prefilled with "@sender ". These
            // are the join, quit and like notices of types 1 and 2.
            if (chatEntities.get(i).getType() != 0) {
                showInputDialog("@" + chatEntities.get(i).getSenderName() + " ");
            }
        });
    }

    /**
     * 显示商品信息
     */
    private void showGoodsInfo() {
        //展示规格窗口
        String goodsId = liveRecordInfo.getRecommendGoodsID();
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // Loads the spec and price data for the recommended goods. A new GoodsSpecPopup is built
        // on each successful load, so goodsInfo and goodsPopup always refer to the latest
        // response.
        addRequestCallToMap("getGoodInfo", ApiRequests2.specificationPriceList(goodsId, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                //创建商品规格属性
                goodsInfo = (GoodsInfo) response.object;
                goodsPopup = new GoodsSpecPopup(getPageContext());
                goodsPopup.bindGoods(goodsInfo);
                // The popup reports an action type, a quantity and an id. Type "1" adds to the
                // cart and "2" buys now, and any other type only closes the popup.
                goodsPopup.setPresenter((type, num, id) -> {
                    if (goodsPopup.isShowing())
                        goodsPopup.dismiss();
                    if ("1".equals(type)) {//添加到购物车
                        addGoodsToCart(id, num);
                    } else if ("2".equals(type)) {//立即购买
                        buyNow(id, num);
                    }
                });
                goodsPopup.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    /**
     * 立即购买
     *
     * @param goodsId 商品id
     * @param number  购买数量
     */
    private void buyNow(String goodsId, String number) {
        // Relies on goodsInfo set by showGoodsInfo. The goods ID comes from goodsInfo, while the
        // id chosen in the popup is passed alongside it.
        String id = goodsInfo.getGoodsID();
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // On code 100 the order preview from response.object opens in ConfirmOrderActivity, with
        // source type "3", the live record as keyID and the anchor as source user.
        ShopApi.confirmOrder(userId, id, goodsId, number, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                if (goodsPopup.isShowing()) goodsPopup.dismiss();
                Intent intent = new Intent(getPageContext(), ConfirmOrderActivity.class);
                intent.putExtra("model", (Serializable) response.object);
                intent.putExtra("sourceType", "3");
                intent.putExtra("keyID", liveRecordInfo.getLiveRecordID());
                intent.putExtra("sourceUserID", anchorUserId);
                intent.putExtra("jumpSource", "0");
                startActivity(intent);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * 添加商品到购物车
     *
     * @param goodsId 商品id
     * @param num     商品数量
     */
    private void addGoodsToCart(String goodsId, String num) {
        // Same id pairing as buyNow, sent to the cart with source "2" and tagged with the anchor's
        // user ID and the live record ID.
        String id = goodsInfo.getGoodsID();
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ShopApi.addToShopCart(userId, id, goodsId, num, "2",
                liveRecordInfo.getUserID(), liveRecordInfo.getLiveRecordID(), (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // The server message is shown whatever the response code.
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                }, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error));
    }

    /**
     * 显示封面图片
     */
    private void loadCoverImage() {
        // A null or empty cover falls back to the splash drawable. Otherwise Glide loads the URL
        // as a bitmap.
        if (TextUtils.isEmpty(coverUrl)) {
            backgroundImage.setImageResource(R.drawable.splash);
        } else {
            Glide.with(getPageContext())
                    .asBitmap()
                    .load(coverUrl)
                    .into(backgroundImage);
        }
    }

    /**
     * 点击关注(取消关注)
     */
    private void toggleFollow() {
        // Asks for the opposite of the current state: "2" when the anchor is followed ("1"),
        // otherwise "1".
        String isUse = "1".equals(liveRecordInfo.getIsFollow()) ? "2" : "1";
        addRequestCallToMap("videoFollow", ApiRequests2.editUserIsUse(selfUserId, anchorUserId, isUse, (call, response) -> {
            if (response.code == 100) {
                String type = JsonUtils.getJsonString(response.result, "relationType");
                // The new state is read back from relationType in the response rather than
                // assumed. Types "1" and "4" count as followed ("1"), and any other type counts as
                // not followed ("0").
                String isFollow = ("1".equals(type) || "4".equals(type)) ? "1" : "0";
                liveRecordInfo.setIsFollow(isFollow);
                titleLayout.setFollowState(liveRecordInfo.getIsFollow());
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
    }

    /**
     * 显示举报对话框
     */
    private void showReportDialog() {
        // The floating report button hides as soon as the dialog opens.
        reportView.setVisibility(View.GONE);
        if (reportPopup == null) {
            // The popup is built once and reused. The callback is set again on each call, but it
            // only captures fields, so each version behaves the same.
            reportPopup = new VideoReportPopup(getPageContext(), reportView);
        }
        reportPopup.setCallback(data -> {
            Bundle bundle = (Bundle) data;
            MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
            // The popup's Bundle supplies "type" and "content". The popup closes only when the
            // server accepts the report with code 100.
            addRequestCallToMap("reportLive", ApiRequests2.videoReport(UserSession.getUserId(getPageContext()),
                    liveRecordInfo.getLiveRecordID(), bundle.getString("type"), bundle.getString("content"), "2",
                    (call, response) -> {
                        MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                        MessageUtils.getInstance().dismissProgressDialog();
                        if (100 == response.code) {
                            reportPopup.dismiss();
                        }
                    }, (call, error) -> ErrorHandler.handleError(getPageContext(), call)));
        });
        if (!reportPopup.isShowing()) {
            reportPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    private void addPraise() {
        if (heartLayout != null) {
            // The heart animation plays for each accepted praise tap, even when the broadcast
            // below is held back.
            heartLayout.addFavor();
        }
        // addPraise is called only from sendPraise, which has already created the limiter with
        // init(5, 1), so both checks share that instance.
        if (frequeControl == null) {
            frequeControl = new TCFrequeControl();
            frequeControl.init(2, 1);
        }
        if (frequeControl.canTrigger()) {
            //点赞数加1，并发送信息到观众端
            praiseCount = praiseCount + 1;
            // Raises the room's "praise" custom field by 1 and broadcasts command 4. Other clients
            // handle that command in onMemberLike.
            liveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);
            liveRoom.sendRoomCustomMsg(String.valueOf(4), "", null);
        }
    }

    private void showInputDialog(String text) {
        inputDialog.setMsgContent(text);
        // The dialog is widened to the full display width and the soft keyboard is requested on
        // show.
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = inputDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为全屏
        inputDialog.getWindow().setAttributes(p);
        inputDialog.setCancelable(true);
        inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputDialog.show();
    }

    private void showErrorDialog(String errorMsg) {
        // Leaves the room first, so no further room callbacks reach this screen while the dialog
        // is up.
        exitRoom();

        if (!errorDialog.isAdded() && !isFinishing()) {
            Bundle args = new Bundle();
            args.putString("errorMsg", errorMsg);
            errorDialog.setArguments(args);
            errorDialog.setCancelable(false);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(errorDialog, "loading");
            // commitAllowingStateLoss lets the dialog be added even after the activity's state has
            // been saved. A room callback can arrive at such a time.
            transaction.commitAllowingStateLoss();
        }
    }

    private void handleAnchorExit(AnchorInfo anchor) {
        // Stops playback of the departed anchor's remote view. The screen itself stays open.
        liveRoom.stopRemoteView(anchor);
    }

    private void joinRoom() {
        if (roomJoined) {
            return;
        }

        // Own name and avatar are set before entering, so the messages sent from here carry them.
        liveRoom.setSelfProfile(selfNickname, selfHeadImg);

        liveRoom.setListener(new IMLVBLiveRoomListener() {
            @Override
            public void onAnchorEnter(AnchorInfo anchorInfo) {
                Log.i(TAG, "onAnchorEnter==" + anchorInfo.toString());
            }

            @Override
            public void onAnchorExit(AnchorInfo anchorInfo) {
                Log.i(TAG, "onAnchorExit==" + anchorInfo.toString());
                handleAnchorExit(anchorInfo);
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

            }

            @Override
            public void onDebugLog(String log) {

            }

            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                // Error code -7 is handled as the account having logged in elsewhere: the user is
                // logged out and returned to MainActivity. Every other error ends viewing through
                // the error dialog.
                if (errorCode == -7) {
                    forceLogout();
                } else {
                    showErrorDialog("视频流播放失败，Error:");
                }
            }

            @Override
            public void onRoomDestroy(String roomId) {
                Log.i(TAG, "onRoomDestroy==" + roomId);
                showErrorDialog("直播已结束");
            }

            @Override
            public void onAudienceEnter(AudienceInfo audienceInfo) {
                Log.i(TAG, "onAudienceEnter==" + audienceInfo.toString());
            }

            @Override
            public void onAudienceExit(AudienceInfo audienceInfo) {
                Log.i(TAG, "onAudienceExit==" + audienceInfo.toString());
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
            public void onRecvRoomTextMsg(String roomID, String userId, String userName,
                                          String userAvatar, String message) {
                TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
                showChatMessage(userInfo, message);
            }

            @Override
            public void onRecvRoomCustomMsg(String roomID, String userId, String userName,
                                            String userAvatar, String cmd, String message) {
                TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
                int cmdValue;
                try {
                    // Custom commands are decimal strings. A value that cannot be parsed is logged
                    // and dropped, and unknown numbers fall to the default branch and are ignored.
                    cmdValue = Integer.parseInt(cmd);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "onRecvRoomCustomMsg unknown cmd==" + cmd);
                    return;
                }
                switch (cmdValue) {
                    case 1:
                        showChatMessage(userInfo, message);
                        break;
                    case 2:
                        onMemberJoin(userInfo);
                        break;
                    case 3:
                        onMemberQuit(userInfo);
                        break;
                    case 4:
                        onMemberLike(userInfo);
                        break;
                    default:
                        break;
                }
            }
        });

        liveRoom.enterRoom(roomId, liveRecordInfo.getLiveUrl(), videoView, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed entry goes through showErrorDialog, which also resets roomJoined
                // through exitRoom.
                showErrorDialog("加入房间失败，Error:" + errorCode);
            }

            @Override
            public void onSuccess() {
                // The cover image hides once entry succeeds, and the join notice (command 2) is
                // broadcast only after that.
                backgroundImage.setVisibility(View.GONE);
                //发送"用户进房"请求的自定义消息
                liveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
            }
        });
        // Marked as joined right after the request is made, whatever the later callback reports.
        roomJoined = true;
    }

    private void exitRoom() {
        if (roomJoined) {
            if (liveRoom != null) {
                // The quit notice (command 3) is sent before leaving so other clients can show it.
                // The flag and listener are then cleared at once, without waiting for the exit
                // callback.
                liveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
                liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        TXLog.w(TAG, "exit room error : " + errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        TXLog.d(TAG, "exit room success ");
                    }
                });
                roomJoined = false;
                liveRoom.setListener(null);
            }
        }
    }

    public void onMemberJoin(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        // Falls back to the user ID when the nickname is empty.
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "加入直播");
        } else {
            entity.setContent(userInfo.nickname + "加入直播");
        }
        entity.setType(1);
        appendChatEntity(entity);
    }

    public void onMemberQuit(TCSimpleUserInfo userInfo) {
        // Repeated quit notices cannot push the count below zero. At 0 they are only logged.
        if (audienceCount > 0) {
            audienceCount = audienceCount - 1;
        } else {
            Log.d(TAG, "接受多次退出请求，目前人数为负数");
        }
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "退出直播");
        } else {
            entity.setContent(userInfo.nickname + "退出直播");
        }
        entity.setType(2);
        appendChatEntity(entity);
    }

    public void onMemberLike(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "点了个赞");
        } else {
            entity.setContent(userInfo.nickname + "点了个赞");
        }
        if (heartLayout != null) {
            heartLayout.addFavor();
        }
        // Each like received raises the local count by one and plays a heart, whatever the sender.
        praiseCount = praiseCount + 1;
        entity.setType(1);
        appendChatEntity(entity);
    }

    private void appendChatEntity(final TCChatEntity entity) {
        // Every change to chatEntities and the adapter goes through a Runnable posted to the
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Trims only once the list passes 1000 entries, and then back to 900. For example,
                // 1001 entries lose the oldest 101 and become 901 once the new one is added.
                if (chatEntities.size() > 1000) {
                    while (chatEntities.size() > 900) {
                        chatEntities.remove(0);
                    }
                }
                chatEntities.add(entity);
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void showChatMessage(TCSimpleUserInfo userInfo, String content) {
        TCChatEntity entity = new TCChatEntity();
        // Remote chat is labelled with the bare nickname, without the "我:" prefix used for own
        // messages.
        entity.setSenderName(userInfo.nickname);
        entity.setContent(content);
        entity.setType(0);
        appendChatEntity(entity);
    }

    private void forceLogout() {
        MessageUtils.getInstance().showToast(getPageContext(), "您的账号已在其他地方登录，您被迫下线。");
        TCUserMgr.getInstance().logout();
        Intent intent = new Intent(getPageContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the task so that MainActivity opens a fresh one and this
        // screen is not kept beneath it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
