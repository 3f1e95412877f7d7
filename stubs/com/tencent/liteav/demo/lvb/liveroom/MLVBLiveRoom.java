// Stand-in for the Tencent MLVB live-room demo module (com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom,
// with this app's hh* additions): the anchor pushes a stream and opens a room, viewers play a stream and
// join its room, room messages go to the other members. No video is captured, pushed or decoded; the
// rooms live in memory (LiveRoomService) and every result arrives on the main thread.
package com.tencent.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MLVBLiveRoom {
    private static MLVBLiveRoom instance;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected IMLVBLiveRoomListener listener;
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private LiveRoomService.Room room;
    private String selfUserID = "";
    private String selfName;
    private String selfAvatar;
    private TXCloudVideoView videoView;
    private Bitmap cameraMuteImage;
    private boolean frontCamera = true;
    private boolean previewing;
    private boolean pushing;
    private boolean playing;
    private boolean paused;

    /**
     * The context is ignored here, while the real module builds its pusher and player with it.
     */
    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (instance == null) {
            instance = new MLVBLiveRoom();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.leave();
            instance.listener = null;
            instance = null;
        }
    }

    public void setSelfProfile(String userName, String userAvatar) {
        selfName = userName;
        selfAvatar = userAvatar;
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        videoView = view;
        previewing = true;
    }

    /**
     * The bitmap is only kept. The real module hands it to its pusher to send while the camera is
     * paused.
     */
    public void setCameraMuteImage(Bitmap bitmap) {
        cameraMuteImage = bitmap;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /**
     * Starts pushing to pushUrl, runs the app's register step, then opens the room named after the
     * stream (the last path segment of the URL).
     */
    public void hhCreateRoom(String pushUrl, String userID, IMLVBLiveRoomListener.RegisterRoomTask task,
                             IMLVBLiveRoomListener.CreateRoomCallback callback) {
        if (TextUtils.isEmpty(pushUrl)) {
            handler.post(() -> callback.onError(-1, "push url is empty"));
            return;
        }
        selfUserID = userID == null ? "" : userID;
        pushing = true;
        task.register(new IMLVBLiveRoomListener.RegisterRoomCallback() {
            @Override
            public void onSuccess() {
                String roomID = Uri.parse(pushUrl).getLastPathSegment();
                room = LiveRoomService.join(TextUtils.isEmpty(roomID) ? selfUserID : roomID, MLVBLiveRoom.this);
                room.pushURL = pushUrl;
                String id = room.roomID;
                handler.post(() -> callback.onSuccess(id));
            }

            @Override
            public void onError(int errCode, String errInfo) {
                pushing = false;
                handler.post(() -> callback.onError(errCode, errInfo));
            }
        });
    }

    public void enterRoom(String roomID, String playUrl, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        hhEnterRoom(roomID, playUrl, view, callback);
    }

    /** Plays playUrl in view and joins room roomID; an empty URL or room fails with -1. */
    public void hhEnterRoom(String roomID, String playUrl, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        // Apart from these empty-argument checks, entering never fails here. The real module can
        // also report errors from its room service and player.
        if (TextUtils.isEmpty(roomID) || TextUtils.isEmpty(playUrl)) {
            handler.post(() -> {
                if (callback != null) {
                    callback.onError(-1, "room or play url is empty");
                }
            });
            return;
        }
        leave();
        videoView = view;
        playing = true;
        room = LiveRoomService.join(roomID, this);
        AudienceInfo audience = new AudienceInfo();
        audience.userID = selfUserID;
        audience.userInfo = selfName;
        for (MLVBLiveRoom other : LiveRoomService.others(room, this)) {
            other.post(l -> l.onAudienceEnter(audience));
        }
        handler.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        hhExitRoom(callback);
    }

    public void hhExitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        leave();
        handler.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void hhPauseRoom() {
        paused = true;
    }

    public void hhResumeRoom() {
        paused = false;
    }

    public void stopRemoteView(AnchorInfo anchorInfo) {
        playing = false;
    }

    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        LiveRoomService.Room current = room;
        if (current == null) {
            handler.post(() -> {
                if (callback != null) {
                    callback.onError(-1, "not in a room");
                }
            });
            return;
        }
        for (MLVBLiveRoom other : LiveRoomService.others(current, this)) {
            other.post(l -> l.onRecvRoomTextMsg(current.roomID, selfUserID, selfName, selfAvatar, message));
        }
        handler.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        LiveRoomService.Room current = room;
        if (current == null) {
            handler.post(() -> {
                if (callback != null) {
                    callback.onError(-1, "not in a room");
                }
            });
            return;
        }
        for (MLVBLiveRoom other : LiveRoomService.others(current, this)) {
            other.post(l -> l.onRecvRoomCustomMsg(current.roomID, selfUserID, selfName, selfAvatar, cmd, message));
        }
        handler.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** Changes a numeric field of the room (SET, or INC/DEC by value). */
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, Object value, IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        LiveRoomService.Room current = room;
        if (current == null) {
            if (callback != null) {
                handler.post(() -> callback.onError(-1, "not in a room"));
            }
            return;
        }
        int amount = value instanceof Number ? ((Number) value).intValue() : 0;
        synchronized (current) {
            int old = current.customInfo.containsKey(key) ? current.customInfo.get(key) : 0;
            current.customInfo.put(key, op == MLVBCommonDef.CustomFieldOp.SET ? amount
                    : op == MLVBCommonDef.CustomFieldOp.INC ? old + amount : old - amount);
        }
        if (callback != null) {
            handler.post(callback::onSuccess);
        }
    }

    /** Whether a stream is being pushed (anchor) or played (viewer). */
    public boolean isPushing() {
        return pushing;
    }

    public boolean isPlaying() {
        return playing;
    }

    protected void setPlaying(boolean playing) {
        this.playing = playing;
    }

    private void leave() {
        LiveRoomService.Room current = room;
        room = null;
        if (current != null) {
            LiveRoomService.leave(current, this);
            boolean anchorLeft = pushing;
            AudienceInfo audience = new AudienceInfo();
            audience.userID = selfUserID;
            audience.userInfo = selfName;
            for (MLVBLiveRoom other : LiveRoomService.others(current, this)) {
                if (anchorLeft) {
                    other.post(l -> l.onRoomDestroy(current.roomID));
                } else {
                    other.post(l -> l.onAudienceExit(audience));
                }
            }
        }
        pushing = false;
        playing = false;
        previewing = false;
    }

    private interface Event {
        void deliver(IMLVBLiveRoomListener listener);
    }

    private void post(Event event) {
        handler.post(() -> {
            IMLVBLiveRoomListener l = listener;
            if (l != null) {
                event.deliver(l);
            }
        });
    }
}
