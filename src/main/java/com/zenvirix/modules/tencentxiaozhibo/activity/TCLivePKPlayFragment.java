/*
 * Plays one PK stream URL into a video view inside this fragment through the shared live-room
 * instance. initView inflates the player layout and then obtains the room. play stores the URL and
 * calls startPlay, which installs a room listener and starts PK playback. stopPlay, onDestroy and
 * playback or room failures all go through exitPKRoom. The isPlaying flag guards both starting and
 * exiting, so repeated calls do nothing. Error -7 logs the user out and restarts the main activity
 * in a fresh task.
 */
package com.zenvirix.modules.tencentxiaozhibo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoomImpl2;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.qcloud.ugckit.module.upload.TCUserMgr;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.base.ui.fragment.BaseFragment;

public class TCLivePKPlayFragment extends BaseFragment {

    private final static String TAG = TCLivePKPlayFragment.class.getSimpleName();
    /**
     * Shared instance that is only assigned in initValues, so play must not run before initView.
     */
    private MLVBLiveRoomImpl2 liveRoom;
    private TXCloudVideoView playerView;
    /**
     * Set right after playback is requested and cleared in exitPKRoom. startPlay returns early
     * while it is true, and exitPKRoom only acts while it is true.
     */
    private boolean isPlaying = false;
    private String playUrl = "";

    private void initValues() {
        liveRoom = MLVBLiveRoomImpl2.sharedInstance(getPageContext());
        Log.i(TAG, "initValues==" + liveRoom);
    }

    private void initPlayView() {
        View mainView = View.inflate(getPageContext(), R.layout.activity_pk_play, null);
        playerView = mainView.findViewById(R.id.anchor_video_view_pk);
        playerView.setLogMargin(10, 10, 45, 55);
        // The inflated layout is added to the base fragment's container rather than used as the
        // fragment's root view.
        getContainerView().addView(mainView);
    }

    private void stopRemoteView(AnchorInfo anchor) {
        liveRoom.stopRemoteView(anchor);
    }


    /**
     * 退出PK房间，message 参数未使用
     */
    private void stopPlayWithMessage(String message) {
        exitPKRoom();
    }

    private void kickOut() {
        MessageUtils.getInstance().showToast(getPageContext(), "您的账号已在其他地方登录，您被迫下线。");
        // Logs out before navigating, so the main activity starts in a logged-out state.
        TCUserMgr.getInstance().logout();

        Intent intent = new Intent(getPageContext(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK discards the whole current task, including the live
        // screen, so Back cannot return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void startPlay() {
        Log.i(TAG, "startPlay==" + liveRoom);
        if (isPlaying) {
            return;
        }
        // Replaces any listener already on the shared room. exitPKRoom resets it to null.
        liveRoom.setListener(new IMLVBLiveRoomListener() {
            @Override
            public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
                Log.i(TAG, "onError==" + errorMsg);
                //错误码：-7 用户被踢，请检查是否其他手机上已经登录了该 userId。
                if (errorCode == -7) {
                    kickOut();
                } else {
                    // Every error other than -7 tears down the PK playback. The message text is
                    // not shown.
                    stopPlayWithMessage("视频流播放失败，Error:");
                }
            }

            @Override
            public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
            }

            @Override
            public void onDebugLog(String log) {
            }

            @Override
            public void onRoomDestroy(String roomId) {
                Log.i(TAG, "onRoomDestroy==" + roomId);
                stopPlayWithMessage("直播已结束");
            }

            @Override
            public void onAnchorEnter(AnchorInfo anchor) {
                Log.i(TAG, "onAnchorEnter==" + anchor.toString());
            }

            @Override
            public void onAnchorExit(AnchorInfo anchor) {
                Log.i(TAG, "onAnchorExit==" + anchor.toString());
                // Only the departing anchor's remote view is stopped; isPlaying is left unchanged.
                stopRemoteView(anchor);
            }

            @Override
            public void onAudienceEnter(AudienceInfo audience) {
                Log.i(TAG, "onAudienceEnter==" + audience.toString());
            }

            @Override
            public void onAudienceExit(AudienceInfo audience) {
                Log.i(TAG, "onAudienceExit==" + audience.toString());
            }

            @Override
            public void onRequestJoinAnchor(AnchorInfo anchor, String reason) {
            }

            @Override
            public void onKickoutJoinAnchor() {
            }

            @Override
            public void onRequestRoomPK(AnchorInfo anchor) {

            }

            @Override
            public void onQuitRoomPK(AnchorInfo anchor) {

            }

            @Override
            public void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, String message) {
            }

            @Override
            public void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar, String cmd, String message) {
            }
        });

        Log.i(TAG, "startPlay==mPKUrl==" + playUrl);
        // The result arrives asynchronously. isPlaying is set right after this call rather than in
        // onSuccess, so a failure that reaches onError still finds it true and exitPKRoom really
        // exits.
        liveRoom.hhPKStartPlay(playUrl, playerView, new IMLVBLiveRoomListener.EnterRoomCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                stopPlayWithMessage("播放失败，Error:" + errorCode);
            }
        });
        isPlaying = true;
    }

    /**
     * 退出房间
     */
    private void exitPKRoom() {
        if (isPlaying && liveRoom != null) {
            // The exit result is only logged. Local state is cleared at once without waiting for
            // this callback.
            liveRoom.hhPKExitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onSuccess() {
                    TXLog.d(TAG, "exit room success ");
                }

                @Override
                public void onError(int errorCode, String errorInfo) {
                    TXLog.w(TAG, "exit room error : " + errorInfo);
                }
            });
            isPlaying = false;
            // Detaching the listener stops later room events from reaching this fragment.
            liveRoom.setListener(null);
        }

    }

    public void play(String url) {
        Log.i(TAG, "play==" + url);
        playUrl = url;
        // If a stream is already playing, startPlay returns early: the new URL is stored, but the
        // old stream keeps playing until stopPlay is called.
        startPlay();
        try {
            // Blocks the calling thread for 200 ms after playback starts. An interruption is only
            // printed.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void stopPlay() {
        exitPKRoom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When nothing is playing, exitPKRoom does nothing here.
        exitPKRoom();
    }

    @Override
    protected void initView() {
        // Empties the base fragment's top bar before the player layout is added.
        getTopViewManager().getTopLayout().removeAllViews();
        initPlayView();
        initValues();

    }
}
