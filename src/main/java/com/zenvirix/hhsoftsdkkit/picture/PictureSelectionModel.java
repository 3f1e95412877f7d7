package com.zenvirix.hhsoftsdkkit.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;

/**
 * Settings for one trip to the gallery, ending in forResult. The device's own picker draws the
 * gallery, so the settings of the kit's former in-app gallery screen (theme, grid, preview,
 * camera button, crop frame, sounds, thumbnails) have nothing to act on and are accepted as they
 * are; those that shape the result (count, single/multiple, gif, video length, compression) are
 * applied by PictureSelector.obtainMultipleResult.
 */
public class PictureSelectionModel {
    private static final int MULTIPLE = 2;

    private final Activity activity;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int selectionMode = MULTIPLE;
    private boolean compress;
    private int minimumCompressSize = 100;
    private boolean gif = true;
    private int videoMaxSecond = Integer.MAX_VALUE / 1000;
    private int videoMinSecond;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int styleId) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    /**
     * 1 single, 2 multiple.
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    /**
     * Files up to this many KB are kept as they are.
     */
    public PictureSelectionModel minimumCompressSize(int sizeKb) {
        this.minimumCompressSize = sizeKb;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean open) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        this.videoMaxSecond = seconds;
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        this.videoMinSecond = seconds;
        return this;
    }

    /**
     * Starts the system picker; its answer comes back to the activity's onActivityResult under
     * requestCode, to be read with PictureSelector.obtainMultipleResult.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(PictureMimeType.mimeFilter(mimeType));
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (MULTIPLE == selectionMode && maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        PictureSelector.remember(this);
        activity.startActivityForResult(intent, requestCode);
    }

    Context getContext() {
        return activity.getApplicationContext();
    }

    int getMimeType() {
        return mimeType;
    }

    int getMaxSelectNum() {
        return MULTIPLE == selectionMode ? maxSelectNum : 1;
    }

    boolean isCompress() {
        return compress;
    }

    int getMinimumCompressSize() {
        return minimumCompressSize;
    }

    boolean isGifAllowed() {
        return gif;
    }

    int getVideoMaxSecond() {
        return videoMaxSecond;
    }

    int getVideoMinSecond() {
        return videoMinSecond;
    }
}
