// Stand-in for the Tencent UGCKit module (module.record.interfaces.IVideoRecordKit): what a record view
// offers, with the listeners it reports to (album and photo listeners as this app's copy has them).
package com.tencent.qcloud.ugckit.module.record.interfaces;

import android.graphics.Bitmap;

import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.record.MusicInfo;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;

public interface IVideoRecordKit {
    void start();

    void stop();

    void release();

    void backPressed();

    void setConfig(UGCKitRecordConfig config);

    void setEditVideoFlag(boolean needEdit);

    void setOnRecordListener(OnRecordListener listener);

    void setOnMusicChooseListener(OnMusicChooseListener listener);

    void screenOrientationChange();

    void setRecordMusicInfo(MusicInfo musicInfo);

    void disableRecordSoundEffect();

    void disableRecordSpeed();

    void disableRecordMusic();

    void disableLongPressRecord();

    void disableTakePhoto();

    void disableAspect();

    void disableBeauty();

    interface OnRecordListener {
        void onRecordCanceled();

        void onRecordCompleted(UGCKitResult result);
    }

    interface OnMusicChooseListener {
        void onChooseMusic(int position);
    }

    interface OnAlbumChooseListener {
        void onChooseImage();
    }

    interface OnTakePhotoListener {
        void onTakePhoto(Bitmap bitmap);
    }
}
