/*
 * Runs the anchor side of a camera live broadcast. onCreate builds the views, reads the launch
 * extras and wires listeners. Once the four media and storage permissions are held, startPublish
 * starts the local preview and room listener, fetches a push URL, creates the room and registers a
 * live record on the server. Incoming room custom messages are routed by an integer command to
 * handlers that update the chat list, the member list, the counters and a gift queue whose
 * animations play one at a time. pkUrl decides between full-screen and split layouts, and every
 * exit path closes the server record and leaves the room.
 */
package com.zenvirix.modules.tencentxiaozhibo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvirix.hhsoftsdkkit.proxy.DownloadCallback;
import com.zenvirix.hhsoftsdkkit.utils.EncodeUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.tencentxiaoshipin.record.RecordRightLayout;
import com.zenvirix.modules.tencentxiaoshipin.record.c.BeautyPanelCallback;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveBottomLayout;
import com.zenvirix.modules.tencentxiaozhibo.view.LiveTitleLayout;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.fishing.FishingLiveSpotSelectActivity;
import com.gardarel.diaodiaole.model.LiveMemberInfo;
import com.gardarel.diaodiaole.model.RewardGiftInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveMsgGifInfo;
import com.gardarel.diaodiaole.model.viewmodel.LiveMsgLiveConnectInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.liteav.demo.beauty.BeautyPanel;
import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.liteav.demo.lvb.liveroom.ui.fragment.LiveRoomBeautyKit;
import com.tencent.qcloud.xiaozhibo.anchor.FinishDetailDialogFragment;
import com.tencent.qcloud.xiaozhibo.audience.TCFrequeControl;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatEntity;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatMsgListAdapter;
import com.tencent.qcloud.xiaozhibo.common.msg.TCSimpleUserInfo;
import com.tencent.qcloud.xiaozhibo.common.ui.ErrorDialogFragment;
import com.tencent.qcloud.xiaozhibo.common.utils.TCUtils;
import com.tencent.qcloud.xiaozhibo.common.widget.TCInputTextMsgDialog;
import com.tencent.qcloud.xiaozhibo.common.widget.like.TCHeartLayout;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.net.api.JsonUtils;
import app.net.api.LiveApi;
import app.config.PrefKeys;
import app.popup.LiveMemberPopup;
import app.popup.SharePopup;
import app.popup.ShareVideoPopup2;
import frame.core.live.view.listener.LiveBottomClickListener;
import frame.core.live.view.listener.LiveTitleClickListener;
import app.base.utils.DownloadUtils;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.PreferenceUtils;
import app.dialog.Dialogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Counters and the handle* methods, onLiveTick and showFinishDialog are protected, so a subclass
 * can read the statistics and react to room events or the per-second tick.
 */
public class TCLiveAnchorCameraActivity extends BaseActivity {
    static final String TAG = TCLiveAnchorCameraActivity.class.getSimpleName();

    /**
     * "0" means no server record exists yet. createRoom replaces it with the ID from
     * addLiveRecord, and requestLiveConnect does nothing while it is still "0".
     */
    private String liveRecordId = "0";
    /**
     * Set from the spot-selection result (request code 10) and sent with every bind or unbind
     * request.
     */
    private String fishingPlatformId = "0";

    private String roomTitle;//房间名称
    private String coverPic;//封面url
    private String userHeadPic;//用户头像
    private String userNick;//用户名称
    private String userId;//主播id
    private String userAccountId;
    private String userLocation;
    private String longitude;
    private String latitude;//用户经纬度
    private String goodsId;//商品ID
    private String liveClassId;
    /**
     * Publishing starts only when all four are held; they are checked in checkVideoPermission and
     * again in onPermissionsGranted.
     */
    private String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Filled by requestPushUrl; createRoom passes it to both the room SDK and addLiveRecord.
     */
    private String pushUrl = "";
    /**
     * A non-empty value switches updatePKLayout into split mode. It comes from "pkUrl" in the
     * addLiveRecord reply or from "floatLiveUrl" after a bind, and is cleared after an unbind.
     */
    private String pkUrl = "";
    /**
     * Overwritten from the "live_is_connect" extra and passed unchanged to addLiveRecord.
     */
    private String isConnect = "0";

    private TXCloudVideoView anchorVideoView;
    private RelativeLayout anchorVideoTop;
    private RelativeLayout anchorVideoBottom;
    private ListView msgListView;
    private SVGAImageView giftSvgaView;
    private LinearLayout giftContainer;
    private LiveTitleLayout titleLayout;
    private LiveBottomLayout bottomLayout;
    private RecordRightLayout rightLayout;
    private BeautyPanel beautyPanel;
    private TCLivePKPlayFragment pkPlayFragment;

    private TCFrequeControl frequeControl;//发消息控制器
    private TCInputTextMsgDialog inputDialog;
    private ErrorDialogFragment errorDialog;
    private SharePopup sharePopup;
    private ShareVideoPopup2 sharePwdPopup;
    private LiveMemberPopup moreMenuPopup;

    private TCChatMsgListAdapter chatAdapter;//聊天列表
    private ArrayList<TCChatEntity> chatEntities = new ArrayList<>();
    /**
     * Insertion-ordered, so getFirstGift returns the oldest row. Because handleGiftMsg evicts the
     * oldest row before adding a third key, it holds at most two entries.
     */
    private Map<String, LiveMsgGifInfo> giftMap = new LinkedHashMap<>();
    /**
     * Queue of animation URLs whose head is the one being loaded or played. The head is removed
     * only after it finishes or fails, which then starts the next one.
     */
    private List<String> gifPaths = Collections.synchronizedList(new ArrayList<>());
    /**
     * True from the moment playNextGift takes the head until onFinished or skipFailedGift clears
     * it, so a second load cannot start in between.
     */
    private boolean isGiftLoading = false;

    private TCHeartLayout heartLayout;//点赞view动画
    private List<LiveMemberInfo> members = new ArrayList<>();//会员列表
    private Timer timer;//计时器
    private ElapsedTimerTask timerTask;

    /**
     * Set only when the isFish preference is "1"; it decides whether the connect button is shown
     * in either layout.
     */
    private boolean isPlayingConnect = false;
    /**
     * Chosen by updatePKLayout and resetPKLayout. The right-side button unbinds (mode "2") while
     * it is true, and otherwise opens spot selection.
     */
    private boolean isPKMode = false;
    /**
     * Counts each distinct joining user plus the anchor, and is never decremented, so it is the
     * total for the finish dialog.
     */
    protected long totalMemberCount = 0;//总计观看人数
    /**
     * Current audience shown in the title. It is decremented on exit but never below zero.
     */
    protected long anchorMemberCount = 0;//主播留存人数
    protected long heartCount = 0;//点赞数
    /**
     * Incremented on the timer thread once per second after the room is created.
     */
    protected long liveSeconds = 0;//直播时长（秒）

    protected MLVBLiveRoom liveRoom;

    /**
     * Reads the launch extras and sets up chat, gifts, input and the room profile. It must run
     * after initView, because it uses rightLayout, msgListView, giftContainer and the other views
     * that initView looks up.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
        roomTitle = intent.getStringExtra("room_title");
        coverPic = intent.getStringExtra("cover_pic");
        userHeadPic = intent.getStringExtra("user_headpic");
        userNick = intent.getStringExtra("user_nick");
        userAccountId = intent.getStringExtra("user_account_id");
        userLocation = intent.getStringExtra("user_location");
        latitude = intent.getStringExtra("lat");
        longitude = intent.getStringExtra("lng");
        goodsId = intent.getStringExtra("goods_id");
        liveClassId = intent.getStringExtra("live_class_id");
        isConnect = intent.getStringExtra("live_is_connect");
        if ("1".equals(PreferenceUtils.getValue(getPageContext(), PrefKeys.isFish))) {
            isPlayingConnect = true;
            rightLayout.setConnectVisible(true);
        }

        //初始化发消息频率控制器
        if (frequeControl == null) {
            frequeControl = new TCFrequeControl();
            frequeControl.init(5, 1);
        }
        msgListView.setVisibility(View.VISIBLE);
        // The adapter shares chatEntities, so addChatEntity changes the list in place and then
        // only needs to notify.
        chatAdapter = new TCChatMsgListAdapter(this, msgListView, chatEntities);
        msgListView.setAdapter(chatAdapter);
        giftContainer.setVisibility(View.VISIBLE);
        giftContainer.removeAllViews();

        // One loop per gift makes onFinished fire after a single play, which is what advances the
        // gift queue.
        giftSvgaView.setLoops(1);
        giftSvgaView.setClearsAfterStop(true);
        // The shared parser must be initialised before playGiftAnimation decodes from it.
        SVGAParser.Companion.shareParser().init(getPageContext());

        //初始化消息输入框
        inputDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        // Empty text is ignored and the limit is in UTF-8 bytes. For example, 60 Chinese
        // characters are 180 bytes and are rejected, while 160 ASCII characters pass. Accepted
        // text is echoed locally as "我:" before it is sent, so it shows even if sending fails.
        inputDialog.setmOnTextSendListener((msg, tab) -> {
            if (msg.length() != 0) {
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
                entity.setSenderName("我:");
                entity.setContent(msg);
                entity.setType(0);
                addChatEntity(entity);
                // liveRoom is assigned further down, which is before the dialog can ever be shown,
                // so the lambda always sees it set.
                liveRoom.sendRoomTextMsg(msg, new AnchorCameraMsgCallback(this));
            }
        });

        //错误提示框
        errorDialog = new ErrorDialogFragment();
        //直播间sdk接入
        liveRoom = MLVBLiveRoom.sharedInstance(this);
        // Falls back to the user ID so that the room profile and the title never get an empty
        // nickname.
        if (TextUtils.isEmpty(userNick)) {
            userNick = userId;
        }
        liveRoom.setSelfProfile(userNick, userHeadPic);

        titleLayout.showAnchorInfo(userHeadPic, userNick, userAccountId);
        bottomLayout.updateForAudience(goodsId);
        //美颜面板
        LiveRoomBeautyKit kit = new LiveRoomBeautyKit(liveRoom);
        beautyPanel.setProxy(kit);
    }

    /**
     * Inflates the screen, looks up every view later used by initIntentData and initListeners, and
     * adds the root to the base container.
     */
    private void initView() {
        View rootView = View.inflate(getPageContext(), R.layout.activity_anchor_camera, null);
        anchorVideoView = rootView.findViewById(R.id.anchor_video_view);
        anchorVideoView.setLogMargin(10, 10, 45, 55);
        titleLayout = rootView.findViewById(R.id.view_live_title);
        bottomLayout = rootView.findViewById(R.id.view_live_bottom);
        rightLayout = rootView.findViewById(R.id.view_live_right);
        beautyPanel = rootView.findViewById(R.id.beauty_panel);
        msgListView = rootView.findViewById(R.id.im_msg_listview);
        giftContainer = rootView.findViewById(R.id.ll_msg_gift);
        giftSvgaView = rootView.findViewById(R.id.svg_img);
        heartLayout = rootView.findViewById(R.id.heart_layout);
        anchorVideoTop = rootView.findViewById(R.id.anchor_video_top);
        anchorVideoBottom = rootView.findViewById(R.id.anchor_video_bottom);
        // The second-stream player is a fragment declared in the layout and looked up through the
        // support fragment manager.
        pkPlayFragment = (TCLivePKPlayFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_pk);
        getContainerView().addView(rootView);
    }

    /**
     * Decodes a cached local animation file. On success it shows and starts it, and the
     * SVGACallback in initListeners then pops the queue when it ends. A parse error, or an
     * exception such as a missing file, drops the head through skipFailedGift so that the queue
     * keeps moving.
     */
    private void playGiftAnimation(String url) {
        Log.i(TAG, "loadAnimation==url==" + url);
        try {
            File file = new File(url);
            SVGAParser.Companion.shareParser().decodeFromInputStream(new FileInputStream(file), "svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    Log.i(TAG, "loadAnimation==onComplete==");
                    giftSvgaView.setVisibility(View.VISIBLE);
                    giftSvgaView.setVideoItem(videoItem);
                    giftSvgaView.startAnimation();
                }

                @Override
                public void onError() {
                    Log.i(TAG, "loadAnimation==onError==");
                    skipFailedGift();
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "loadAnimation==" + Log.getStackTraceString(e));
            skipFailedGift();
        }
    }

    private void initListeners() {
        // Tapping the video closes an open beauty panel and restores the overlays, matching the
        // hide branch of onShowBeautyPanel.
        anchorVideoView.setOnClickListener(v -> {
            if (beautyPanel.isShown()) {
                beautyPanel.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                msgListView.setVisibility(View.VISIBLE);
                giftContainer.setVisibility(View.VISIBLE);
            }
        });

        titleLayout.setOnItemClickListener(new LiveTitleClickListener() {
            @Override
            public void onAnchorClick() {
                Intent headIntent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                headIntent.putExtra("friendsID", userId);
                startActivity(headIntent);
            }

            @Override
            public void onClubClick() {
            }

            @Override
            public void onFishingClick(String fishingId) {
            }

            @Override
            public void onMemberClick(String memberId) {
            }

            @Override
            public void onFarmClick(String farmId) {

            }

            @Override
            public void onFollowClick() {
            }

            @Override
            public void onCloseClick() {
                onBackPressed();
            }

            @Override
            public void onMemberCountClick() {
                showMoreMenu();
            }
        });

        rightLayout.setOnItemClickListener(new BeautyPanelCallback() {
            @Override
            public void onShowBeautyPanel() {
                // Toggles between the beauty panel and the chat, gift and bottom overlays, so that
                // only one of the two groups is visible.
                if (beautyPanel.isShown()) {
                    beautyPanel.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    msgListView.setVisibility(View.VISIBLE);
                    giftContainer.setVisibility(View.VISIBLE);
                } else {
                    beautyPanel.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    msgListView.setVisibility(View.GONE);
                    giftContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartRecord() {//切换摄像头
                if (liveRoom != null) {
                    liveRoom.switchCamera();
                }
            }

            @Override
            public void onStopRecord() {
                // Acts as the connect toggle. In PK mode it unbinds straight away; otherwise a
                // spot must be picked first, and onActivityResult (code 10) then binds.
                if (isPKMode) {
                    requestLiveConnect();
                } else {
                    Intent intent = new Intent(getPageContext(), FishingLiveSpotSelectActivity.class);
                    startActivityForResult(intent, 10);
                }
            }
        });

        bottomLayout.setOnItemClickListener(new LiveBottomClickListener() {
            @Override
            public void onMessageInputClick() {
                showInputDialog();
            }

            @Override
            public void onPraiseClick() {

            }

            @Override
            public void onGiftClick() {

            }

            @Override
            public void onMoreClick(View v) {

            }

            @Override
            public void onCartClick() {

            }

            @Override
            public void onShareClick() {
                showSharePopup();
            }
        });

        // onFinished removes the just-played head, clears the loading flag and tries the next
        // queued gift. With loops set to 1 this happens once per gift.
        giftSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                Log.i(TAG, "SVGACallback==onFinished==");
                isGiftLoading = false;
                gifPaths.remove(0);
                playNextGift();
            }

            @Override
            public void onStep(int i, double v) {
                Log.i(TAG, "SVGACallback==onStep==" + i + "==" + v);
            }

            @Override
            public void onRepeat() {
                Log.i(TAG, "SVGACallback==onRepeat==");
            }
        });
    }

    /**
     * Runs once the room SDK reports the room created. It starts the elapsed-time timer and counts
     * the anchor, so with no viewers the title shows "1".
     */
    private void onAnchorCreated() {
        startTimer();
        totalMemberCount++;
        anchorMemberCount++;
        titleLayout.setAnchorMemberCount(anchorMemberCount + "");
    }

    /**
     * Posted to the UI thread because room callbacks and handlers may call it from elsewhere. When
     * the list exceeds 1000 entries it drops the oldest down to 900, so after the add 901 remain.
     */
    private void addChatEntity(final TCChatEntity entity) {
        runOnUiThread(() -> {
            if (chatEntities.size() > 1000) {
                while (chatEntities.size() > 900) {
                    chatEntities.remove(0);
                }
            }
            chatEntities.add(entity);
            chatAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Does nothing when the queue is empty, a load is in progress or an animation is playing. The
     * head is only read here, not removed. The cache name is the part after the last '/', so
     * "…/x/rose.svga" becomes "rose.svga", and URLs sharing that last segment share one cache
     * file.
     */
    private void playNextGift() {
        if (gifPaths.size() <= 0 || isGiftLoading || giftSvgaView.isAnimating()) {
            return;
        }
        isGiftLoading = true;
        String giftUrl = gifPaths.get(0);
        String fileName = giftUrl.substring(giftUrl.lastIndexOf("/") + 1);
        Log.i(TAG, "fileName==" + fileName);
        String cachePath = MediaUtils.getImagePath(fileName);
        // A missing file is downloaded first; its completion plays it, and its failure skips it.
        if (!HHSoftFileUtils.isFileExist(cachePath)) {
            DownloadUtils.downloadFile(giftUrl, cachePath, new DownloadCallback() {
                @Override
                public void onProgress(int progess) {
                }

                @Override
                public void onCompleted() {
                    Log.i(TAG, "downloadFile==onCompleted==");
                    playGiftAnimation(cachePath);
                }

                @Override
                public void onFailed(String path) {
                    Log.i(TAG, "downloadFile==onCompleted==" + path);
                    skipFailedGift();
                }
            }, disposable -> {
            });
        } else {
            playGiftAnimation(cachePath);
        }
    }

    /**
     * Download and parse failures may arrive off the UI thread, so the queue change and the retry
     * are posted there. The size check keeps an already-empty queue from throwing.
     */
    private void skipFailedGift() {
        runOnUiThread(() -> {
            isGiftLoading = false;
            if (gifPaths.size() > 0) {
                gifPaths.remove(0);
            }
            playNextGift();
        });
    }

    /**
     * Removes both the map entry and the row whose tag equals the map key. A null argument is
     * ignored, which covers getFirstGift on an empty map.
     */
    private void removeGiftView(LiveMsgGifInfo giftInfo) {
        if (giftInfo != null) {
            giftMap.remove(giftInfo.getMapKey());
            View giftView = findGiftView(giftInfo.getMapKey());
            if (giftView != null) {
                giftContainer.removeView(giftView);
            }
        }
    }

    /**
     * Increments the room custom field "liveConnect" by 1 on every call, for bind and unbind
     * alike, then broadcasts the connect state as custom command "12" with a JSON body.
     */
    private void sendLiveConnectMsg(LiveMsgLiveConnectInfo connectInfo) {
        liveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "liveConnect", 1, null);
        liveRoom.sendRoomCustomMsg(String.valueOf(12), connectInfo.toMsgJsonStr(),
                new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        Log.i(TAG, "sendLiveConnectMsg==onError==" + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "sendLiveConnectMsg==onSuccess==");
                    }
                });
    }

    /**
     * The popup is created once, but its callback is rebound on every show; the chosen share type
     * leads to the password popup.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new SharePopup(getPageContext());
        }
        sharePopup.bindCallback(shareType -> showSharePwdPopup((Integer) shareType));
        if (!sharePopup.isShowing()) {
            sharePopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    private void showSharePwdPopup(int shareType) {
        if (sharePwdPopup == null) {
            sharePwdPopup = new ShareVideoPopup2(getPageContext());
        }
        // Encodes "liveRecordId,userId,1" with EncodeUtils, URI-escapes it and wraps it in "##".
        // Before a record exists the ID part is "0".
        String encodePwd = "##" + Uri.encode(EncodeUtils.encode(liveRecordId + "," + userId + ",1")) + "##";
        String mShareText = String.format(getString(R.string.live_share_pwd_hint_format), userNick, encodePwd);
        sharePwdPopup.bindShareText(mShareText, shareType);
        if (!sharePwdPopup.isShowing()) {
            sharePwdPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Stretches the input dialog to the display width each time and asks for the soft keyboard to
     * be visible.
     */
    private void showInputDialog() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams dialogParams = inputDialog.getWindow().getAttributes();
        dialogParams.width = defaultDisplay.getWidth();
        inputDialog.getWindow().setAttributes(dialogParams);
        inputDialog.setCancelable(true);
        inputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputDialog.show();
    }

    /**
     * Called from onCreate when permissions are already held, or from onPermissionsGranted. It
     * starts the preview, applies the default BeautyParams values, registers the room listener and
     * a muted-camera image, then requests the push URL, which in turn creates the room.
     */
    private void startPublish() {
        Log.i(TAG, "startPublish==");
        anchorVideoView.setVisibility(View.VISIBLE);
        liveRoom.startLocalPreview(false, anchorVideoView);
        BeautyParams beautyParams = new BeautyParams();
        liveRoom.getBeautyManager().setBeautyStyle(beautyParams.mBeautyStyle);
        liveRoom.getBeautyManager().setBeautyLevel(beautyParams.mBeautyLevel);
        liveRoom.getBeautyManager().setWhitenessLevel(beautyParams.mWhiteLevel);
        liveRoom.getBeautyManager().setRuddyLevel(beautyParams.mRuddyLevel);
        liveRoom.getBeautyManager().setFaceSlimLevel(beautyParams.mFaceSlimLevel);
        liveRoom.getBeautyManager().setEyeScaleLevel(beautyParams.mBigEyeLevel);

        //设置直播间事件回调
        liveRoom.setListener(new IMLVBLiveRoomListener() {
            @Override
            public void onError(int errorCode, String errorInfo, Bundle extraInfo) {
                Log.i(TAG, "onError==" + errorCode + "==" + errorInfo);
                //错误码 -7 不退出直播间
                if (errorCode != -7) {
                    // Any other error code stops the timer, leaves the room and shows the blocking
                    // error dialog.
                    showErrorAndExit(errorCode, errorInfo);
                }
            }

            @Override
            public void onDebugLog(String log) {
                Log.i(TAG, "onDebugLog==" + log);
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
                Log.i(TAG, "onWarning==" + warningCode + "==" + warningMsg);
            }

            @Override
            public void onRoomDestroy(String roomID) {
                Log.i(TAG, "onRoomDestroy==" + roomID);
                // Room dissolution goes through the same exit path, with code 0.
                showErrorAndExit(0, "房间已解散");
            }

            @Override
            public void onAnchorEnter(AnchorInfo anchorInfo) {
                Log.i(TAG, "onAnchorEnter==" + anchorInfo.toString());
            }

            @Override
            public void onAnchorExit(AnchorInfo anchorInfo) {
                Log.i(TAG, "onAnchorExit==" + anchorInfo.toString());
            }

            @Override
            public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
                Log.i(TAG, "onRequestJoinAnchor==" + anchorInfo.toString() + "==" + reason);
            }

            @Override
            public void onKickoutJoinAnchor() {
                Log.i(TAG, "onKickoutJoinAnchor==");
            }

            @Override
            public void onRequestRoomPK(AnchorInfo anchorInfo) {
                Log.i(TAG, "onRequestRoomPK==" + anchorInfo.toString());
            }

            @Override
            public void onQuitRoomPK(AnchorInfo anchorInfo) {
                Log.i(TAG, "onQuitRoomPK==" + anchorInfo.toString());
            }

            @Override
            public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
                Log.i(TAG, "onRecvRoomTextMsg==" + roomID + "==" + userID + "==" + userName);
                TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
                handleTextMsg(userInfo, message);
            }

            @Override
            public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
                Log.i(TAG, "onRecvRoomCustomMsg==" + roomID + "==" + userID + "==" + userName);
                TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
                // The command string must parse as an integer; anything else is logged and
                // dropped. Values 1, 2, 3, 4 and 11 go to the text, enter, exit, like and gift
                // handlers. Every other value is ignored, including "12", which sendLiveConnectMsg
                // sends.
                final int vvalue;
                try {
                    vvalue = Integer.parseInt(cmd);
                } catch (NumberFormatException e) {
                    Log.i(TAG, "onRecvRoomCustomMsg==unknown cmd==" + cmd);
                    return;
                }
                switch (vvalue) {
                    case 1:
                        handleTextMsg(userInfo, message);
                        break;
                    case 2:
                        handleMemberEnter(userInfo);
                        break;
                    case 3:
                        handleMemberExit(userInfo);
                        break;
                    case 4:
                        handleLike(userInfo);
                        break;
                    case 11:
                        handleGiftMsg(userInfo, message);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAudienceEnter(AudienceInfo audienceInfo) {
                Log.i(TAG, "onAudienceEnter==" + audienceInfo.toString());
            }

            @Override
            public void onAudienceExit(AudienceInfo audienceInfo) {
                Log.i(TAG, "onAudienceExit==" + audienceInfo.toString());
            }
        });

        // Image the SDK is given for when the camera is muted.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish);
        liveRoom.setCameraMuteImage(bitmap);

        requestPushUrl();
    }

    /**
     * Only explains the denial; publishing stays stopped until the permissions are granted.
     */
    @Override
    protected void onPermissionsDenied(List<String> list) {
        super.onPermissionsDenied(list);
        Dialogs.showPermissionDialog(getPageContext(), getString(R.string.permission_apply_video_tip),
                (dialog, which) -> {
                    dialog.dismiss();
                });
    }

    /**
     * Re-checks all four permissions so that publishing starts only when every one is held.
     */
    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        if (hasPermissions(permissions)) {
            startPublish();
        }
    }

    /**
     * Only the first call creates the timer. It is a daemon timer whose first tick comes after 1 s
     * and then every 1 s.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer(true);
            timerTask = new ElapsedTimerTask();
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * Empty hook, run on the UI thread once per tick.
     */
    protected void onLiveTick(long liveSeconds) {
    }

    /**
     * Increments liveSeconds on the timer thread. The posted lambda reads the field when the UI
     * thread runs it, not when it was posted.
     */
    private class ElapsedTimerTask extends TimerTask {
        @Override
        public void run() {
            liveSeconds++;
            runOnUiThread(() -> onLiveTick(liveSeconds));
        }
    }

    /**
     * Stops the timer and leaves the room, then shows the non-cancelable error dialog. The isAdded
     * check shows it at most once, nothing is shown while finishing, and commitAllowingStateLoss
     * lets it be added after state was saved.
     */
    protected void showErrorAndExit(int errorCode, String errorMsg) {
        stopTimer();
        exitRoom();
        if (!errorDialog.isAdded() &&
                !TCLiveAnchorCameraActivity.this.isFinishing()) {
            Bundle args = new Bundle();
            args.putInt("errorCode", errorCode);
            args.putString("errorMsg", errorMsg);
            errorDialog.setArguments(args);
            errorDialog.setCancelable(false);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(errorDialog, "loading");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Closes the server record, exits the SDK room and clears the listener so that later SDK
     * events no longer reach this activity. It runs from the exit confirmation, from the error
     * path and from onDestroy, and each call sends the close request again.
     */
    private void exitRoom() {
        requestStopLiveConnect();
        liveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.e(TAG, "exitRoom failed, errorCode = " + errorCode + " errMessage = " + errorMessage);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "exitRoom Success");
            }
        });
        liveRoom.setListener(null);
    }

    /**
     * Only the positive button leaves the room and shows the summary; the activity itself is not
     * finished here.
     */
    public void confirmExit(String message, Boolean finish) {
        Dialogs.showConfirmDialogNotCancelable(getPageContext(), message,
                (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        exitRoom();
                        showFinishDialog();
                    }
                });
    }

    /**
     * Builds the summary from the counters. For example, liveSeconds goes through
     * TCUtils.formattedTime, and a heartCount of 25 becomes "25" via %d.
     */
    protected void showFinishDialog() {
        DialogFragment dialogFragment = new FinishDetailDialogFragment();
        Bundle args = new Bundle();
        args.putString("time", TCUtils.formattedTime(liveSeconds));
        args.putString("heartCount", String.format(Locale.CHINA, "%d", heartCount));
        args.putString("totalMemberCount", String.format(Locale.CHINA, "%d", totalMemberCount));
        dialogFragment.setArguments(args);
        dialogFragment.setCancelable(false);
        if (dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        } else {
            dialogFragment.show(getFragmentManager(), "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10, the spot picker, is handled. A missing result intent is ignored;
        // otherwise the chosen platform ID is stored and a bind is sent, which uses mode "1"
        // because this path runs outside PK mode.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10:
                    if (data == null) {
                        return;
                    } else {
                        fishingPlatformId = data.getStringExtra("fishingPlatformID");
                        requestLiveConnect();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a gift record with count 1. A map key already shown only raises its count and
     * relabels the row, for example "x1" becomes "x2", with no second animation. A new key evicts
     * the oldest row if two are shown, adds a row with its own removal timer, and queues its
     * animation.
     */
    public void handleGiftMsg(TCSimpleUserInfo userInfo, String giftMessage) {
        Log.i(TAG, "handleGifMsg==");
        LiveMsgGifInfo gifMsg = new LiveMsgGifInfo();
        gifMsg.setUserID(userInfo.userid);
        gifMsg.setUserName(userInfo.nickname);
        gifMsg.setUserAvatar(userInfo.avatar);
        RewardGiftInfo gift = new RewardGiftInfo(giftMessage);
        gifMsg.setGiftID(gift.getRewardGiftID());
        gifMsg.setGiftName(gift.getGiftName());
        gifMsg.setGiftImg(gift.getGiftImg());
        gifMsg.setGiftGIFT(gift.getGiftGIF());
        gifMsg.setGiftNum(1);
        runOnUiThread(() -> {
            if (giftMap.containsKey(gifMsg.getMapKey())) {
                LiveMsgGifInfo giftInfo = giftMap.get(gifMsg.getMapKey());
                giftInfo.setGiftNum(giftInfo.getGiftNum() + 1);
                if (giftContainer.getChildCount() > 0) {
                    View giftView = findGiftView(gifMsg.getMapKey());
                    if (giftView != null) {
                        TextView tvNum = getViewByID(giftView, R.id.tv_gift_num);
                        tvNum.setText("x" + giftInfo.getGiftNum());
                    }
                }
            } else {
                if (giftMap.size() > 1) {
                    LiveMsgGifInfo firstGift = getFirstGift();
                    if (firstGift != null) {
                        firstGift.timer.cancel();
                    }
                    removeGiftView(firstGift);
                }
                giftContainer.addView(createGiftView(gifMsg));
                gifMsg.startTimer(gift1 -> removeGiftView((LiveMsgGifInfo) gift1));
                giftMap.put(gifMsg.getMapKey(), gifMsg);

                gifPaths.add(gifMsg.getGiftGIFT());
                playNextGift();
            }
        });
    }

    /**
     * Only user IDs not already listed raise the counters and join the member list, so a repeated
     * enter is not double-counted. A chat line is always added, using the user ID when the
     * nickname is empty.
     */
    protected void handleMemberEnter(TCSimpleUserInfo userInfo) {
        LiveMemberInfo member = findMember(userInfo.userid);
        if (member == null) {
            totalMemberCount++;
            anchorMemberCount++;

            member = new LiveMemberInfo();
            member.setUserID(userInfo.userid);
            member.setNickName(userInfo.nickname);
            member.setHeadImg(userInfo.avatar);
            members.add(member);
            titleLayout.setMembers(anchorMemberCount + "", members);
        }

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "加入直播");
        } else {
            entity.setContent(userInfo.nickname + "加入直播");
        }
        entity.setType(1);
        addChatEntity(entity);
    }

    /**
     * The audience count never goes below zero, and totalMemberCount is left unchanged so that the
     * summary keeps everyone who came. A departure from an unknown ID still adds a chat line.
     */
    protected void handleMemberExit(TCSimpleUserInfo userInfo) {
        LiveMemberInfo member = findMember(userInfo.userid);
        if (member != null) {
            if (anchorMemberCount > 0) {
                anchorMemberCount--;
            }
            members.remove(member);
            titleLayout.setMembers(anchorMemberCount + "", members);
        }

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "退出直播");
        } else {
            entity.setContent(userInfo.nickname + "退出直播");
        }
        entity.setType(2);
        addChatEntity(entity);
    }

    /**
     * Each like plays one heart, adds one to heartCount and adds a chat line.
     */
    protected void handleLike(TCSimpleUserInfo userInfo) {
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
        heartCount++;
        entity.setType(3);
        addChatEntity(entity);
    }

    /**
     * Used both for SDK text messages and for custom command 1.
     */
    protected void handleTextMsg(TCSimpleUserInfo userInfo, String msg) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(msg);
        entity.setType(0);
        addChatEntity(entity);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always goes through the confirmation dialog.
        confirmExit("当前正在直播，是否退出直播？", false);
    }

    /**
     * The theme is set before super.onCreate and the screen is kept on. The init calls must stay
     * in this order because later steps use the views and fields set by earlier ones. Publishing
     * starts here only if the permissions are already held.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.BeautyTheme);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        getTopViewManager().getTopLayout().removeAllViews();
        initView();
        initIntentData();
        initListeners();
        if (checkVideoPermission()) {
            startPublish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every gift row's timer so that none fires against this activity after it is
        // destroyed.
        if (giftMap.size() > 0) {
            for (Map.Entry<String, LiveMsgGifInfo> entry : giftMap.entrySet()) {
                entry.getValue().timer.cancel();
            }
            giftMap.clear();
        }
        stopTimer();
        exitRoom();
        super.onDestroy();
    }

    /**
     * Does nothing while the popup is showing, and refreshes its members for the current record
     * before showing it.
     */
    private void showMoreMenu() {
        if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
            return;
        }
        if (moreMenuPopup == null) {
            moreMenuPopup = new LiveMemberPopup(getPageContext(), getSupportFragmentManager());
        }
        moreMenuPopup.refreshMembers(liveRecordId);
        moreMenuPopup.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The row's tag is the gift's map key; findGiftView relies on it to find the row for updates
     * and removal.
     */
    private View createGiftView(LiveMsgGifInfo gifMsg) {
        View giftView = View.inflate(getPageContext(), R.layout.live_item_audience_gift_list, null);
        ImageView ivUserHead = getViewByID(giftView, R.id.iv_gift_user_head);
        TextView tvUserName = getViewByID(giftView, R.id.tv_gift_user_name);
        TextView tvGiftName = getViewByID(giftView, R.id.tv_gift_name);
        ImageView ivGiftImg = getViewByID(giftView, R.id.iv_gift_img);
        TextView tvNum = getViewByID(giftView, R.id.tv_gift_num);
        ImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, gifMsg.getUserAvatar(), ivUserHead);
        tvUserName.setText(gifMsg.getUserName());
        tvGiftName.setText(String.format(getString(R.string.live_gift_send_format), gifMsg.getGiftName()));
        ImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_circle, gifMsg.getGiftImg(), ivGiftImg);
        tvNum.setText("x" + gifMsg.getGiftNum());
        giftView.setTag(gifMsg.getMapKey());
        return giftView;
    }

    /**
     * Linear scan of the container by tag; returns null when there is no match or no rows.
     */
    private View findGiftView(String mapKey) {
        if (this.giftContainer.getChildCount() > 0) {
            for (int index = 0; index < this.giftContainer.getChildCount(); index++) {
                View chileView = this.giftContainer.getChildAt(index);
                if (((String) chileView.getTag()).equals(mapKey)) {
                    return chileView;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan by user ID; returns null when the user is not listed.
     */
    private LiveMemberInfo findMember(String userId) {
        if (this.members.size() > 0) {
            for (LiveMemberInfo member : this.members) {
                if (member.getUserID().equals(userId)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * The loop body returns on its first pass, so this yields the oldest insertion in the
     * LinkedHashMap, or null when it is empty.
     */
    private LiveMsgGifInfo getFirstGift() {
        for (Iterator<Map.Entry<String, LiveMsgGifInfo>> it = this.giftMap.entrySet().iterator(); it.hasNext(); ) {
            return it.next().getValue();
        }
        return null;
    }

    /**
     * A response code of 100 stores pushUrl and continues to createRoom; any other code only shows
     * the server message, and the room is never created.
     */
    private void requestPushUrl() {
        LiveApi.getPushUrl(userId, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                pushUrl = JsonUtils.getJsonString(response.result, "pushUrl");
                createRoom();
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error));
    }

    /**
     * The SDK creates the room with the push URL and calls this lambda, which registers the live
     * record on the server. The record ID and pkUrl are stored and the layout is updated before
     * success is reported. A server error passes its code and message on, and a network error
     * reports -1. The room callback then starts the session or shows the error and exits.
     */
    private void createRoom() {
        liveRoom.hhCreateRoom(pushUrl, userId, (callback) -> {
            LiveApi.addLiveRecord(UserSession.getUserId(getPageContext()), pushUrl, roomTitle, liveClassId, userLocation, latitude,
                    longitude, goodsId, isConnect, coverPic,
                    (call, response) -> {
                        int code = response.code;
                        if (100 == code) {
                            liveRecordId = JsonUtils.getJsonString(response.result, "liveRecordId");
                            pkUrl = JsonUtils.getJsonString(response.result, "pkUrl");
                            updatePKLayout();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(code, response.msg);
                            }
                        }
                    }, (call, error) -> {
                        if (callback != null) {
                            callback.onError(-1, getString(R.string.zenvirix_net_error));
                        }
                    });
        }, new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onSuccess(String roomId) {
                Log.i(TAG, "onSuccess==创建直播间成功==" + roomId);
                onAnchorCreated();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.i(TAG, "onError==创建直播房间失败==" + errorCode + "==" + errorInfo);
                showErrorAndExit(errorCode, "创建直播房间失败");
            }
        });
    }

    /**
     * A null or empty ID is normalised to "0" before the close request is sent; its reply is
     * ignored and only failures are handled.
     */
    private void requestStopLiveConnect() {
        liveRecordId = TextUtils.isEmpty(liveRecordId) ? "0" : liveRecordId;

        LiveApi.closeLiveRecord(userId, liveRecordId, (call, response) -> {

        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error));
    }

    /**
     * Only the task is cancelled. timer stays non-null, so a later startTimer call does nothing.
     */
    private void stopTimer() {
        if (timer != null) {
            timerTask.cancel();
        }
    }

    /**
     * Without a server record this does nothing. Mode "2" (PK mode) unbinds and mode "1" binds. On
     * success the layout is updated and the new state is broadcast: open "1" with the returned URL
     * after a bind, and "0" with an empty URL after an unbind.
     */
    private void requestLiveConnect() {
        liveRecordId = TextUtils.isEmpty(liveRecordId) ? "0" : liveRecordId;
        if ("0".equals(liveRecordId)) {
            return;
        }
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String mConnect = isPKMode ? "2" : "1";
        LiveApi.bindOrUnbindLiveConnect(userId, liveRecordId, fishingPlatformId, mConnect, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                if ("1".equals(mConnect)) {
                    pkUrl = JsonUtils.getJsonString(response.result, "floatLiveUrl");
                    updatePKLayout();
                    LiveMsgLiveConnectInfo connectInfo = new LiveMsgLiveConnectInfo();
                    connectInfo.setLiveRecordID(liveRecordId);
                    connectInfo.setIsOpen("1");
                    connectInfo.setLiveLinkUrl(pkUrl);
                    sendLiveConnectMsg(connectInfo);
                } else {
                    pkUrl = "";
                    resetPKLayout();
                    LiveMsgLiveConnectInfo connectInfo = new LiveMsgLiveConnectInfo();
                    connectInfo.setLiveRecordID(liveRecordId);
                    connectInfo.setIsOpen("0");
                    connectInfo.setLiveLinkUrl(pkUrl);
                    sendLiveConnectMsg(connectInfo);
                }
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error));
    }

    /**
     * A non-empty pkUrl splits the screen into two equal views. The height is width/4*3 with
     * integer division first, so a width of 1080 gives 810 and a width of 1081 also gives 810.
     * Otherwise the anchor view fills the screen and the second stream stops. The connect button
     * shows the opposite state in each mode.
     */
    private void updatePKLayout() {
        int width = ScreenUtils.getScreenWidth(getPageContext());
        if (!TextUtils.isEmpty(pkUrl)) {
            isPKMode = true;
            if (isPlayingConnect) {
                rightLayout.setConnectVisible(true);
                rightLayout.setConnectState(false);
            } else {
                rightLayout.setConnectVisible(false);
            }
            anchorVideoTop.getLayoutParams().width = width;
            anchorVideoTop.getLayoutParams().height = width / 4 * 3;
            anchorVideoBottom.getLayoutParams().width = width;
            anchorVideoBottom.getLayoutParams().height = anchorVideoTop.getLayoutParams().height;
            pkPlayFragment.play(pkUrl);
            anchorVideoBottom.setVisibility(View.VISIBLE);
        } else {
            isPKMode = false;
            if (isPlayingConnect) {
                rightLayout.setConnectVisible(true);
                rightLayout.setConnectState(true);
            } else {
                rightLayout.setConnectVisible(false);
            }
            anchorVideoTop.getLayoutParams().width = width;
            anchorVideoTop.getLayoutParams().height = ScreenUtils.getScreenHeight(getPageContext());
            if (pkPlayFragment != null) {
                pkPlayFragment.stopPlay();
            }
            anchorVideoBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Same result as the empty-pkUrl branch of updatePKLayout, used after an unbind.
     */
    private void resetPKLayout() {
        isPKMode = false;
        if (isPlayingConnect) {
            rightLayout.setConnectVisible(true);
            rightLayout.setConnectState(true);
        } else {
            rightLayout.setConnectVisible(false);
        }
        int width = ScreenUtils.getScreenWidth(getPageContext());
        anchorVideoTop.getLayoutParams().width = width;
        anchorVideoTop.getLayoutParams().height = ScreenUtils.getScreenHeight(getPageContext());
        if (pkPlayFragment != null) {
            pkPlayFragment.stopPlay();
        }
        anchorVideoBottom.setVisibility(View.GONE);
    }

    /**
     * Requests any missing permission and returns false; the outcome then arrives in
     * onPermissionsGranted or onPermissionsDenied.
     */
    private boolean checkVideoPermission() {
        if (!hasPermissions(permissions)) {
            requestPermission(getString(R.string.please_open_video), permissions);
            return false;
        }
        return true;
    }
}
