/*
 * Drives the shared VideoRecordSDK singleton from a TakePhotoLayout. The constructor initialises
 * the SDK, loads its draft and registers this view as the SDK's record listener, then wires the
 * bottom bar and the right column to it. SDK callbacks for progress, completion and deleted parts
 * become calls on the RecordRefreshListener. A finished recording is packed into a UGCKitResult
 * for the IVideoRecordKit.OnRecordListener. The host calls start() and stop() from its own
 * lifecycle and release() at the end, which also unregisters this view from the SDK.
 */
package com.zenvirix.modules.tencentxiaoshipin;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenvirix.modules.tencentxiaoshipin.imp.RecordRefreshListener;
import com.zenvirix.modules.tencentxiaoshipin.record.TakePhotoLayout;
import com.zenvirix.modules.tencentxiaoshipin.record.c.BeautyPanelCallback;
import com.zenvirix.modules.tencentxiaoshipin.record.c.RecordCallback;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.record.MusicInfo;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.module.record.VideoRecordSDK;
import com.tencent.qcloud.ugckit.module.record.interfaces.IVideoRecordKit;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

/**
 * Segmented video recording view over the shared record SDK. The bottom bar's shutter starts a
 * part, a second tap ends the recording; its album button asks for a video instead. The right
 * column switches the camera.
 */
public class UGCKitVideoRecord extends TakePhotoLayout implements BeautyPanelCallback, VideoRecordSDK.OnVideoRecordListener {
    /**
     * Implemented by the host to open its video picker; it is called when the bottom bar reports
     * onStop.
     */
    public interface OnVideoChooseListener {
        void onChooseVideo();
    }

    /**
     * All three listeners are optional, and every call into them is guarded by a null check, so a
     * missing one just drops that notification.
     */
    private RecordRefreshListener refreshListener;
    private IVideoRecordKit.OnRecordListener recordListener;
    private OnVideoChooseListener videoChooseListener;
    /**
     * The flag handed to switchCamera. It is flipped before each call, so the first tap passes
     * true.
     */
    private boolean frontCamera = false;

    public UGCKitVideoRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Initialisation runs from the constructor. Each inflation of this view therefore
        // re-initialises the shared SDK and takes its record listener over from any earlier view.
        attachContext(context);
    }

    public void attachContext(Context context) {
        VideoRecordSDK.getInstance().initSDK();
        VideoRecordSDK.getInstance().initRecordDraft(context);
        VideoRecordSDK.getInstance().setVideoRecordListener(this);
        // The right column keeps only its switch-camera item. Its clicks come back through this
        // class's BeautyPanelCallback methods, where onStartRecord means switch camera.
        getRecordRightLayout().hideOptions();
        getRecordRightLayout().setOnItemClickListener(this);
        getRecordBottomLayout().setOnItemClickListener(new RecordCallback() {
            @Override
            public void onStart() {
                // The shutter toggles. A tap while a part is recording stops the recording;
                // otherwise a new part is started, and the UI is told only when startRecord
                // returns 0.
                if (VideoRecordSDK.getInstance().getRecordState() == VideoRecordSDK.STATE_START) {
                    VideoRecordSDK.getInstance().stopRecord();
                } else if (VideoRecordSDK.getInstance().startRecord() == 0 && refreshListener != null) {
                    refreshListener.onRecordStart();
                }
            }

            @Override
            public void onStop() {
                if (videoChooseListener != null) {
                    videoChooseListener.onChooseVideo();
                }
            }
        });
    }

    public void setOnVideoChooseListener(OnVideoChooseListener listener) {
        videoChooseListener = listener;
    }

    public void setOnRecordRefreshUIListener(RecordRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        // Progress ticks only matter once recording has left STATE_START; the UI is then put back
        // into its paused look.
        if (refreshListener != null && VideoRecordSDK.getInstance().getRecordState() != VideoRecordSDK.STATE_START) {
            refreshListener.onRecordPause();
        }
    }

    @Override
    public void onRecordEvent() {
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // A negative retCode is a failed recording: it is logged, the UI returns to paused, and
        // the record listener hears nothing.
        if (result.retCode < 0) {
            Log.w("UGCKitVideoRecord", "record failed: " + result.descMsg);
            if (refreshListener != null) {
                refreshListener.onRecordPause();
            }
            return;
        }
        if (refreshListener != null) {
            refreshListener.onRecordFinish();
        }
        if (recordListener != null) {
            UGCKitResult ugcKitResult = new UGCKitResult();
            ugcKitResult.errorCode = result.retCode;
            ugcKitResult.descMsg = result.descMsg;
            // The output path is taken from the SDK, while the cover path is taken from the
            // result.
            ugcKitResult.outputPath = VideoRecordSDK.getInstance().getRecordVideoPath();
            ugcKitResult.coverPath = result.coverPath;
            recordListener.onRecordCompleted(ugcKitResult);
        }
    }

    @Override
    public void onDeleteParts(int partsCount, long duration) {
        if (refreshListener != null) {
            refreshListener.onRecordPause();
        }
    }

    /** The right column's switch-camera item. */
    @Override
    public void onStartRecord() {
        frontCamera = !frontCamera;
        TXUGCRecord record = VideoRecordSDK.getInstance().getRecorder();
        if (record != null) {
            record.switchCamera(frontCamera);
        }
    }

    @Override
    public void onStopRecord() {
    }

    @Override
    public void onShowBeautyPanel() {
    }

    @Override
    public void start() {
        // Preview renders into the layout's video view.
        VideoRecordSDK.getInstance().startCameraPreview(getRecordVideoView());
    }

    @Override
    public void stop() {
        VideoRecordSDK.getInstance().stopCameraPreview();
        // Stopping also pauses any running part, so leaving the screen does not keep recording.
        VideoRecordSDK.getInstance().pauseRecord();
    }

    @Override
    public void release() {
        // Releases the recorder, clears the shared config and unregisters this view. After this,
        // the SDK singleton reports to no view until attachContext runs again.
        VideoRecordSDK.getInstance().releaseRecord();
        UGCKitRecordConfig.getInstance().clear();
        VideoRecordSDK.getInstance().setVideoRecordListener(null);
    }

    /** Pauses a running part; leaves at once without parts, otherwise drops them and cancels. */
    @Override
    public void backPressed() {
        if (VideoRecordSDK.getInstance().getRecordState() == VideoRecordSDK.STATE_START) {
            VideoRecordSDK.getInstance().pauseRecord();
        }
        // Recorded parts are deleted before the cancel is reported, so the part list is empty by
        // the time the listener hears of it.
        if (!VideoRecordSDK.getInstance().getPartManager().getPartsPathList().isEmpty()) {
            VideoRecordSDK.getInstance().deleteAllParts();
        }
        if (recordListener != null) {
            recordListener.onRecordCanceled();
        }
    }

    @Override
    public void setConfig(UGCKitRecordConfig config) {
        // The config goes to the SDK, while setEditVideoFlag writes to the shared
        // UGCKitRecordConfig singleton directly.
        VideoRecordSDK.getInstance().setConfig(config);
    }

    @Override
    public void setEditVideoFlag(boolean needEdit) {
        UGCKitRecordConfig.getInstance().mIsNeedEdit = needEdit;
    }

    @Override
    public void setOnRecordListener(IVideoRecordKit.OnRecordListener listener) {
        recordListener = listener;
    }

    @Override
    public void setOnMusicChooseListener(IVideoRecordKit.OnMusicChooseListener listener) {
    }

    @Override
    public void screenOrientationChange() {
        // On rotation the preview is restarted. A running part is paused first, and recording is
        // not resumed afterwards.
        VideoRecordSDK.getInstance().stopCameraPreview();
        VideoRecordSDK.getInstance().pauseRecord();
        VideoRecordSDK.getInstance().startCameraPreview(getRecordVideoView());
    }

    @Override
    public void setRecordMusicInfo(MusicInfo musicInfo) {
    }

    /**
     * Like the music setters above, these disable calls do nothing in this view.
     */
    @Override
    public void disableRecordSoundEffect() {
    }

    @Override
    public void disableRecordSpeed() {
    }

    @Override
    public void disableRecordMusic() {
    }

    @Override
    public void disableLongPressRecord() {
    }

    @Override
    public void disableTakePhoto() {
    }

    @Override
    public void disableAspect() {
    }

    @Override
    public void disableBeauty() {
    }
}
