// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp.TXVodPlayer): video decoding and drawing are
// a device's, so nothing is shown. The player keeps its state: startPlay of a non-empty URL answers 0
// and reports PREPARED, then (with auto-play) FIRST_I_FRAME and PLAY_BEGIN on the main looper;
// pause/resume/seek/stopPlay change the state the getters report.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private boolean autoPlay = true;
    private boolean playing;
    private boolean started;
    private boolean mute;
    private float position;
    private int renderMode;
    private int renderRotation;
    private boolean hardwareDecode;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    /**
     * Always answers true in this stub, whereas the real player answers false where hardware
     * decoding is not available.
     */
    public boolean enableHardwareDecode(boolean enable) {
        hardwareDecode = enable;
        return true;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /**
     * No PLAY_PROGRESS or PLAY_END event follows in this stub, unlike the real player, which
     * reports progress while playing and the end of the video.
     */
    public int startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        started = true;
        position = 0;
        playing = autoPlay;
        event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED);
        if (autoPlay) {
            event(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME);
            event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        }
        return 0;
    }

    private void event(int event) {
        Bundle param = new Bundle();
        mainHandler.post(() -> {
            if (started && listener != null) {
                listener.onPlayEvent(this, event, param);
            }
        });
    }

    public int stopPlay(boolean clearLastFrame) {
        started = false;
        playing = false;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (started) {
            playing = true;
        }
    }

    public void seek(float seconds) {
        position = Math.max(0, seconds);
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }

    /**
     * The view's size in this stub, not the video's resolution that the real player reports.
     */
    public int getWidth() {
        return playerView == null ? 0 : playerView.getWidth();
    }

    public int getHeight() {
        return playerView == null ? 0 : playerView.getHeight();
    }
}
