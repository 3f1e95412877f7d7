/*
 * Camera screen built on TakePhotoLayout that drives the shared VideoRecordSDK singleton for
 * preview, photo capture, camera switching, background music and finished recordings. init wires
 * it up: it registers this view as the SDK's record listener, routes the bottom layout's start
 * action to a snapshot handed to the photo listener and its stop action to the album listener, and
 * writes fixed beauty settings into the shared UGCKitRecordConfig. The host calls start to show
 * the preview, stop to halt preview and pause recording, and release to free the recorder and
 * detach the listener. A finished recording either goes through startEdit and processVideo, which
 * run ProcessKit behind a progress fragment, or is reported straight to the record listener,
 * depending on the config's mIsNeedEdit flag.
 */
package com.zenvirix.modules.tencentxiaoshipin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenvirix.modules.tencentxiaoshipin.imp.RecordRefreshListener;
import com.zenvirix.modules.tencentxiaoshipin.record.TakePhotoLayout;
import com.zenvirix.modules.tencentxiaoshipin.record.c.BeautyPanelCallback;
import com.zenvirix.modules.tencentxiaoshipin.record.c.RecordCallback;
import com.gardarel.diaodiaole.R;
import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.qcloud.ugckit.UGCKit;
import com.tencent.qcloud.ugckit.UGCKitImpl;
import com.tencent.qcloud.ugckit.basic.OnUpdateUIListener;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.component.dialog.ProgressDialogUtil;
import com.tencent.qcloud.ugckit.component.dialogfragment.ProgressFragmentUtil;
import com.tencent.qcloud.ugckit.module.ProcessKit;
import com.tencent.qcloud.ugckit.module.effect.VideoEditerSDK;
import com.tencent.qcloud.ugckit.module.record.MusicInfo;
import com.tencent.qcloud.ugckit.module.record.RecordMusicManager;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.module.record.VideoRecordSDK;
import com.tencent.qcloud.ugckit.module.record.interfaces.IRecordButton;
import com.tencent.qcloud.ugckit.module.record.interfaces.IVideoRecordKit;
import com.tencent.qcloud.ugckit.utils.DialogUtil;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.qcloud.ugckit.utils.TelephonyUtil;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

public class UGCKitCameraTake extends TakePhotoLayout implements BeautyPanelCallback, IRecordButton.OnRecordButtonListener, VideoRecordSDK.OnVideoRecordListener {
    /**
     * Taken from getContext() in init, so this view must be inflated with a FragmentActivity
     * context or the cast throws.
     */
    private FragmentActivity hostActivity;
    private RecordRefreshListener refreshListener;
    private IVideoRecordKit.OnRecordListener recordListener;
    private IVideoRecordKit.OnAlbumChooseListener albumListener;
    private IVideoRecordKit.OnTakePhotoListener photoListener;
    /**
     * Tracks which camera was last requested; it starts false and is flipped before each switch.
     */
    private boolean frontCamera = false;
    private ProgressDialogUtil progressDialog;
    /**
     * Created by startEdit and used by processVideo and its callbacks; it stays null until the
     * first edit.
     */
    private ProgressFragmentUtil progressFragment;

    public UGCKitCameraTake(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        hostActivity = (FragmentActivity) getContext();
        VideoRecordSDK.getInstance().initSDK();
        VideoRecordSDK.getInstance().initRecordDraft(context);
        // Makes onRecordComplete and onDeleteParts reach this view; release sets the listener back
        // to null.
        VideoRecordSDK.getInstance().setVideoRecordListener(this);
        // 设置点击回调
        getRecordRightLayout().setOnItemClickListener(this);
        // 设置拍照、选择回调
        getRecordBottomLayout().setOnItemClickListener(new RecordCallback() {
            // The bottom layout's start action takes a still from the recorder instead of
            // recording. The bitmap goes to the photo listener, or is dropped if none is set.
            @Override
            public void onStart() {
                // 拍照
                VideoRecordSDK.getInstance().getRecorder().snapshot(new TXRecordCommon.ITXSnapshotListener() {
                    @Override
                    public void onSnapshot(Bitmap bmp) {
                        if (photoListener != null) {
                            photoListener.onTakePhoto(bmp);
                        }
                    }
                });
            }

            // The stop action opens the album chooser instead of stopping anything.
            @Override
            public void onStop() {
                if (albumListener != null) {
                    albumListener.onChooseImage();
                }
            }
        });

        // Starts listening for phone state; stop undoes this with uninitPhoneListener.
        TelephonyUtil.getInstance().initPhoneListener();
        progressDialog = new ProgressDialogUtil(hostActivity);

        // 更新配置
        UGCKitRecordConfig config = UGCKitRecordConfig.getInstance();
        // 更新美颜配置
        BeautyParams beautyParams = new BeautyParams();
        // A new BeautyParams replaces whatever the shared config held, so every init resets beauty
        // to these fixed levels before the SDK receives the config.
        config.mBeautyParams = beautyParams;
        config.mBeautyParams.mBeautyStyle = 0;
        config.mBeautyParams.mBeautyLevel = 4;
        config.mBeautyParams.mWhiteLevel = 1;
        VideoRecordSDK.getInstance().initConfig(config);
        VideoRecordSDK.getInstance().updateBeautyParam(config.mBeautyParams);
        // Tapping the preview brings back the bottom and right layouts that onShowBeautyPanel and
        // setRecordMusicInfo hide.
        getRecordVideoView().setOnClickListener(v -> {
            getRecordBottomLayout().setVisibility(View.VISIBLE);
            getRecordRightLayout().setVisibility(View.VISIBLE);
        });
    }

    /**
     * 切换摄像头
     */
    @Override
    public void onStartRecord() {
        // Each call flips frontCamera first, so the first call passes true to switchCamera.
        toggleCamera();
    }

    @Override
    public void onRecordEvent() {
    }

    @Override
    public void onTakePhoto() {
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordPause() {
    }

    @Override
    public void onRecordProgress(long milliSecond) {
    }

    /**
     * 录制完成
     */
    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // The result code is logged before any check, so failed recordings are reported as well.
        LogReport.getInstance().uploadLogs("videorecord", result.retCode, result.descMsg);
        // Only non-negative codes are handled; a negative code makes no further change here.
        if (result.retCode >= 0) {
            progressDialog.dismissProgressDialog();
            if (UGCKitRecordConfig.getInstance().mIsNeedEdit) {
                // Edit path: the recorded file is preprocessed, and the listener later gets its
                // result from ProcessKit instead of from here.
                startEdit(result.videoPath);
            } else {
                if (recordListener != null) {
                    UGCKitResult ugcKitResult = new UGCKitResult();
                    // The output path is taken from VideoRecordSDK, while the edit path uses
                    // result.videoPath.
                    String videoPath = VideoRecordSDK.getInstance().getRecordVideoPath();
                    ugcKitResult.errorCode = result.retCode;
                    ugcKitResult.descMsg = result.descMsg;
                    ugcKitResult.outputPath = videoPath;
                    ugcKitResult.coverPath = result.coverPath;
                    recordListener.onRecordCompleted(ugcKitResult);
                }
                if (refreshListener != null) {
                    refreshListener.onRecordFinish();
                }
            }
        }
    }

    @Override
    public void onDeleteParts(int partsCount, long duration) {
        // Removing parts is reported to the refresh listener as a pause.
        if (refreshListener != null) {
            refreshListener.onRecordPause();
        }
    }

    @Override
    public void onStopRecord() {

    }

    private void processVideo(String videoPath) {
        TXVideoInfoReader videoInfoReader = TXVideoInfoReader.getInstance(UGCKit.getAppContext());
        TXVideoEditConstants.TXVideoInfo videoInfo = videoInfoReader.getVideoFileInfo(videoPath);
        // A null info means the file's details could not be read. An error dialog is shown, the
        // progress fragment opened by startEdit is closed, and the recording is treated as
        // canceled.
        if (null == videoInfo) {
            String error = getResources().getString(R.string.tc_video_preprocess_activity_edit_failed);
            String reason = getResources().getString(R.string.ugckit_does_not_support_android_version_below_4_3);
            DialogUtil.showDialog(UGCKitImpl.getAppContext(), error, reason, null);
            progressFragment.dismissLoadingProgress();
            if (recordListener != null) {
                recordListener.onRecordCanceled();
            }
        } else {
            VideoEditerSDK.getInstance().initSDK();
            VideoEditerSDK.getInstance().getEditer().setVideoPath(videoPath);
            VideoEditerSDK.getInstance().setTXVideoInfo(videoInfo);
            // startTime是0，duration是视频长度
            VideoEditerSDK.getInstance().setCutterStartTime(0, videoInfo.duration);

            // The listener is registered before startProcess so that progress, completion and
            // cancel callbacks reach this view.
            ProcessKit.getInstance().setOnUpdateUIListener(new OnUpdateUIListener() {
                @Override
                public void onUIProgress(float progress) {
                    // Progress arrives as a fraction; for example, 0.42 becomes 42 percent.
                    progressFragment.updateGenerateProgress((int) (progress * 100));
                }

                @Override
                public void onUIComplete(int retCode, String descMsg) {
                    progressFragment.dismissLoadingProgress();
                    if (recordListener != null) {
                        // This result carries only the code and message, unlike the direct path,
                        // which also sets the output and cover paths.
                        UGCKitResult result = new UGCKitResult();
                        result.errorCode = retCode;
                        result.descMsg = descMsg;
                        recordListener.onRecordCompleted(result);
                    }
                }

                @Override
                public void onUICancel() {
                    if (recordListener != null) {
                        recordListener.onRecordCanceled();
                    }
                }
            });
            ProcessKit.getInstance().startProcess();
        }
    }

    @Override
    public void start() {
        // The preview renders into the layout's video view; screenOrientationChange restarts it
        // the same way.
        VideoRecordSDK.getInstance().startCameraPreview(getRecordVideoView());
    }

    @Override
    public void stop() {
        Log.d("UGCKitVideoRecord", "stop");
        TelephonyUtil.getInstance().uninitPhoneListener();
        VideoRecordSDK.getInstance().stopCameraPreview();
        VideoRecordSDK.getInstance().pauseRecord();
    }

    @Override
    public void release() {
        Log.d("UGCKitVideoRecord", "release");
        // Frees the recorder, clears the shared config including mIsNeedEdit, and detaches the
        // listener so the SDK no longer calls this view.
        VideoRecordSDK.getInstance().releaseRecord();
        UGCKitRecordConfig.getInstance().clear();
        VideoRecordSDK.getInstance().setVideoRecordListener(null);
    }

    @Override
    public void backPressed() {
        Log.d("UGCKitVideoRecord", "backPressed");
        // 录制界面的返回：
        //（1）如果正在录制，则先暂停。
        //（2）如果没有录制片段，直接退出录制界面。
        //（3）否则需要用户确认后，再退出界面。
        if (VideoRecordSDK.getInstance().getRecordState() == VideoRecordSDK.STATE_STOP) {
            // 处于停止状态，直接退出。
            if (recordListener != null) {
                recordListener.onRecordCanceled();
            }
            return;
        }
        // Recording is paused first so it does not keep running while the exit decision is made.
        if (VideoRecordSDK.getInstance().getRecordState() == VideoRecordSDK.STATE_START) {
            VideoRecordSDK.getInstance().pauseRecord();
        }
        // With no recorded parts there is nothing to lose, so the screen exits without asking.
        if (VideoRecordSDK.getInstance().getPartManager().getPartsPathList().size() == 0) {
            if (recordListener != null) {
                recordListener.onRecordCanceled();
            }
            return;
        }
        showCancelDialog();
    }

    private void showCancelDialog() {
        // The dialog is not cancelable, so the user must choose. Giving up deletes every recorded
        // part and cancels; the other button only closes the dialog and leaves recording paused.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.cancel_record)).setCancelable(false)
                .setMessage(R.string.confirm_cancel_record_content)
                .setPositiveButton(R.string.give_up, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 删除所有分片
                        VideoRecordSDK.getInstance().deleteAllParts();
                        if (recordListener != null) {
                            recordListener.onRecordCanceled();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.wrong_click), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    public void setConfig(UGCKitRecordConfig config) {
        VideoRecordSDK.getInstance().setConfig(config);
    }

    @Override
    public void setEditVideoFlag(boolean needEdit) {
        // Writes the shared config flag that onRecordComplete reads; release clears the config.
        UGCKitRecordConfig.getInstance().mIsNeedEdit = needEdit;
    }

    @Override
    public void setOnRecordListener(IVideoRecordKit.OnRecordListener listener) {
        recordListener = listener;
    }

    public void setOnAlbumChooseListener(IVideoRecordKit.OnAlbumChooseListener listener) {
        albumListener = listener;
    }

    @Override
    public void setOnMusicChooseListener(IVideoRecordKit.OnMusicChooseListener listener) {

    }

    public void setOnTakePhotoListener(IVideoRecordKit.OnTakePhotoListener onTakePhotoListener) {
        photoListener = onTakePhotoListener;
    }

    @Override
    public void screenOrientationChange() {
        Log.d("UGCKitVideoRecord", "screenOrientationChange");
        // Stops preview and pauses recording before restarting the preview on the same view.
        VideoRecordSDK.getInstance().stopCameraPreview();
        VideoRecordSDK.getInstance().pauseRecord();
        VideoRecordSDK.getInstance().startCameraPreview(getRecordVideoView());
    }

    @Override
    public void setRecordMusicInfo(MusicInfo musicInfo) {
        if (musicInfo != null) {
            Log.d("UGCKitVideoRecord", "music name:" + musicInfo.name + ", path:" + musicInfo.path);
        }
        // Both control layouts are hidden even when musicInfo is null; tapping the preview shows
        // them again.
        getRecordBottomLayout().setVisibility(View.INVISIBLE);
        getRecordRightLayout().setVisibility(View.INVISIBLE);
        TXUGCRecord txuGrecord = VideoRecordSDK.getInstance().getRecorder();
        if (txuGrecord != null && musicInfo != null) {
            // The value returned by setBGM is stored as the track duration on the caller's
            // MusicInfo.
            int duration = txuGrecord.setBGM(musicInfo.path);
            musicInfo.duration = duration;
            Log.d("UGCKitVideoRecord", "music duration:" + musicInfo.duration);
        }
        // Preview music starts whether or not a track was set.
        RecordMusicManager.getInstance().startPreviewMusic();
    }

    /**
     * 点击美颜Item回调
     */
    @Override
    public void onShowBeautyPanel() {
        // The layouts are set to GONE while the beauty panel shows; tapping the preview restores
        // them.
        getRecordBottomLayout().setVisibility(View.GONE);
        getRecordRightLayout().setVisibility(View.GONE);
    }

    @Override
    public void disableRecordSoundEffect() {
    }

    @Override
    public void disableRecordSpeed() {

    }

    @Override
    public void disableRecordMusic() {

    }

    private void startEdit(String videoPath) {
        // A new progress fragment is made for each edit; its stop button closes it and stops
        // ProcessKit.
        progressFragment = new ProgressFragmentUtil(hostActivity);
        progressFragment.showLoadingProgress(new ProgressFragmentUtil.IProgressListener() {
            @Override
            public void onStop() {
                progressFragment.dismissLoadingProgress();
                ProcessKit.getInstance().stopProcess();
            }
        });
        // progressFragment is assigned above because processVideo and its callbacks dereference
        // it.
        processVideo(videoPath);
    }

    public void setOnRecordRefreshUIListener(RecordRefreshListener listener) {
        refreshListener = listener;
    }

    private void toggleCamera() {
        frontCamera = !frontCamera;
        // When the recorder is null only the flag changes, so the next call passes the opposite
        // value.
        TXUGCRecord record = VideoRecordSDK.getInstance().getRecorder();
        if (record != null) {
            record.switchCamera(frontCamera);
        }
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
