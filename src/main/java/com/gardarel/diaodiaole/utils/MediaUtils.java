/*
 * Builds file paths under the app's storage directories, configures and launches the picture
 * selector, starts the image browser and video player activities, and reads sizes, covers and
 * thumbnails from media data. Path helpers create their directory before returning a path, so
 * callers can write straight to it. extractVideoThumbnail relies on createMediaFile for its output
 * file and returns a path only when the JPEG was written. The three picture selector methods share
 * one configuration and differ only in the request code and the video length limit.
 */
package com.gardarel.diaodiaole.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvirix.hhsoftsdkkit.picture.HHSoftPictureVideoPlayActivity;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelectionModel;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.imp.IImageBrower;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.base.PictureBrowserActivity;
import com.gardarel.diaodiaole.model.viewmodel.MainIndexChildVideoInfo;

import app.config.FilePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 媒体相关的工具类
 */
public class MediaUtils {

    /**
     * 新的裁剪后的图片路径
     *
     * @return 新路径
     */
    public static String newCropImagePath() {
        // The millisecond timestamp names the file, so two calls within the same millisecond
        // return the same path.
        HHSoftFileUtils.createDirectory(FilePaths.rootPath);
        return FilePaths.rootPath + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 传递图片名称获取图片的路径
     *
     * @param imageName 图片的名称
     * @return 图片的路径
     */
    public static String getImagePath(String imageName) {
        // The name is appended as given, so it must carry its own extension; only the directory is
        // created, not the file.
        HHSoftFileUtils.createDirectory(FilePaths.rootPath);
        return FilePaths.rootPath + imageName;
    }


    /**
     * Returns a timestamped JPEG path in the pictures directory, or null if anything throws; on
     * Android 11 and later it also asks the media store to list that path as an image.
     */
    public static String createCropImagePath() {
        try {
            HHSoftFileUtils.createDirectory(FilePaths.PictureDir.picturesDir);

            Context context = HuahanApplication.getAppContext();

            //裁剪图片的文件名
            String videoThumImageName = "IMG_CROP_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpg";
            // Both branches build the same file; only the media store row differs.
            File videoThumImageFile;
            //如果SDK_INT >= 30（即Android 11及以上版本）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //创建videoThumImageFile,设定为根目录下的指定目录，文件名是videoThumImageName的JPG图片文件，然后获取videoThumImagePath
                videoThumImageFile = new File(FilePaths.PictureDir.picturesDir + videoThumImageName);
                // The row carries the absolute path, the display name and the JPEG MIME type of
                // the file the crop will be written to.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, videoThumImageFile.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, videoThumImageName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                try {
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (IllegalArgumentException refused) {
                    // Since Android 10 the media store refuses a row that names its file (_data);
                    // the path is still where the crop is written.
                }
            } else {
                videoThumImageFile = new File(FilePaths.PictureDir.picturesDir + videoThumImageName);
            }
            // The path is returned whether or not the media store accepted the row.
            return videoThumImageFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取缓存的路径
     *
     * @param imageName 图片的名称
     * @return 缓存的路径
     */
    public static String getCachePath(String imageName) {
        // Cache files sit under basePath, not under rootPath as the image paths do.
        HHSoftFileUtils.createDirectory(FilePaths.basePath);
        return FilePaths.basePath + imageName;
    }

    /**
     * Same directory as getCachePath with a water_ prefix, so for one name the two paths never
     * collide.
     */
    public static String getWatermarkPath(String imageName) {
        HHSoftFileUtils.createDirectory(FilePaths.basePath);
        return FilePaths.basePath + "water_" + imageName;
    }

    /*
         pictureType :选择的类型
         maxSelectNum:问题描述  最大选择数量
         compress:问题描述   是否需要压缩 true需要  false不需要

      */
    public static void openPictureSelector(Context context, int pictureType, int maxSelectNum, boolean compress) {
        //设置图片文件的保存路径
        HHSoftFileUtils.createDirectory(FilePaths.rootPath);
        // The context is cast to Activity because the selector is started for a result; any other
        // Context throws ClassCastException here.
        PictureSelectionModel picturePictureSelector = PictureSelector.create(((Activity) context)).openGallery(pictureType);
        picturePictureSelector.theme(R.style.app_picture_style);
        picturePictureSelector.maxSelectNum(maxSelectNum);
        picturePictureSelector.minSelectNum(1);
        picturePictureSelector.imageSpanCount(4);
        picturePictureSelector.selectionMode(2);
        picturePictureSelector.previewImage(false);

        picturePictureSelector.previewVideo(false);
        picturePictureSelector.enablePreviewAudio(true);
        picturePictureSelector.isCamera(true);
        picturePictureSelector.isZoomAnim(false);

        picturePictureSelector.setOutputCameraPath("DiaoDiaoLe");

        picturePictureSelector.enableCrop(false);
        picturePictureSelector.compress(compress);
        picturePictureSelector.synOrAsy(false);
        picturePictureSelector.isGif(false);
        picturePictureSelector.minimumCompressSize(200);
        picturePictureSelector.glideOverride(160, 160);
        picturePictureSelector.withAspectRatio(1, 1);
        picturePictureSelector.freeStyleCropEnabled(true);
        picturePictureSelector.showCropFrame(true);
        picturePictureSelector.showCropGrid(true);
        picturePictureSelector.circleDimmedLayer(false);
        picturePictureSelector.openClickSound(false);

        picturePictureSelector.videoMaxSecond(15);
        picturePictureSelector.videoMinSecond(1);
        // The result returns to the Activity's onActivityResult under request code 188, which the
        // caller must check for.
        picturePictureSelector.forResult(188);

    }

    /**
     * Same configuration as openPictureSelector, except that the result arrives under the given
     * requestCode.
     */
    public static void openPictureSelectorWithLimit(Context context, int pictureType, int maxSelectNum, boolean compress,int requestCode) {
        //设置图片文件的保存路径
        HHSoftFileUtils.createDirectory(FilePaths.rootPath);
        PictureSelectionModel picturePictureSelector = PictureSelector.create(((Activity) context)).openGallery(pictureType);
        picturePictureSelector.theme(R.style.app_picture_style);
        picturePictureSelector.maxSelectNum(maxSelectNum);
        picturePictureSelector.minSelectNum(1);
        picturePictureSelector.imageSpanCount(4);
        picturePictureSelector.selectionMode(2);
        picturePictureSelector.previewImage(false);

        picturePictureSelector.previewVideo(false);
        picturePictureSelector.enablePreviewAudio(true);
        picturePictureSelector.isCamera(true);
        picturePictureSelector.isZoomAnim(false);

        picturePictureSelector.setOutputCameraPath("DiaoDiaoLe");

        picturePictureSelector.enableCrop(false);
        picturePictureSelector.compress(compress);
        picturePictureSelector.synOrAsy(false);
        picturePictureSelector.isGif(false);
        picturePictureSelector.minimumCompressSize(200);
        picturePictureSelector.glideOverride(160, 160);
        picturePictureSelector.withAspectRatio(1, 1);
        picturePictureSelector.freeStyleCropEnabled(true);
        picturePictureSelector.showCropFrame(true);
        picturePictureSelector.showCropGrid(true);
        picturePictureSelector.circleDimmedLayer(false);
        picturePictureSelector.openClickSound(false);

        picturePictureSelector.videoMaxSecond(15);
        picturePictureSelector.videoMinSecond(1);
        picturePictureSelector.forResult(requestCode);

    }


    /**
     * Same configuration as openPictureSelector, except that maxCount sets the longest selectable
     * video in seconds.
     */
    public static void openPictureSelectorWithMaxCount(Context context, int pictureType, int maxSelectNum, boolean compress,int maxCount) {
        //设置图片文件的保存路径
        HHSoftFileUtils.createDirectory(FilePaths.rootPath);
        PictureSelectionModel picturePictureSelector = PictureSelector.create(((Activity) context)).openGallery(pictureType);
        picturePictureSelector.theme(R.style.app_picture_style);
        picturePictureSelector.maxSelectNum(maxSelectNum);
        picturePictureSelector.minSelectNum(1);
        picturePictureSelector.imageSpanCount(4);
        picturePictureSelector.selectionMode(2);
        picturePictureSelector.previewImage(false);

        picturePictureSelector.previewVideo(false);
        picturePictureSelector.enablePreviewAudio(true);
        picturePictureSelector.isCamera(true);
        picturePictureSelector.isZoomAnim(false);

        picturePictureSelector.setOutputCameraPath("DiaoDiaoLe");

        picturePictureSelector.enableCrop(false);
        picturePictureSelector.compress(compress);
        picturePictureSelector.synOrAsy(false);
        picturePictureSelector.isGif(false);
        picturePictureSelector.minimumCompressSize(200);
        picturePictureSelector.glideOverride(160, 160);
        picturePictureSelector.withAspectRatio(1, 1);
        picturePictureSelector.freeStyleCropEnabled(true);
        picturePictureSelector.showCropFrame(true);
        picturePictureSelector.showCropGrid(true);
        picturePictureSelector.circleDimmedLayer(false);
        picturePictureSelector.openClickSound(false);

        // The 15-second limit of the other two methods is replaced by maxCount here.
        picturePictureSelector.videoMaxSecond(maxCount);
        picturePictureSelector.videoMinSecond(1);
        picturePictureSelector.forResult(188);

    }

    /**
     * Returns a File under rootPath named fileName plus .jpg for mediaType 1 or .mp4 for mediaType
     * 2; any other type, or a directory that cannot be created, gives null. The file itself is not
     * created.
     */
    public static File createMediaFile(String fileName, int mediaType) {
        File mediaFile;
        File mediaStorageDir = new File(FilePaths.rootPath);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                LogUtils.error("xiao", "failed to create directory");
                return null;
            }
        }
        if (mediaType == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName + ".jpg");
        } else if (mediaType == 2) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * 获取视频封面
     *
     * @return 视频封面
     */
    public static String getVideoCover(MainIndexChildVideoInfo videoInfo) {
        // A post without a video URL uses the big image of its first gallery entry, or "" when the
        // gallery is null or empty; a post with a video uses its video image.
        return TextUtils.isEmpty(videoInfo.getVideoUrl()) ?
                (videoInfo.getGalleryList() == null || videoInfo.getGalleryList().size() == 0 ?
                        "" : videoInfo.getGalleryList().get(0).getBigImg()) :
                videoInfo.getVideoImg();
    }

    /**
     * Any exception from Glide is printed and the ImageView is left as it was.
     */
    public static void showLoadingGif(Context context, ImageView imageView) {
        try {
            Glide.with(context).load(R.drawable.main_index_living_gif).into(imageView);//加载图片
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is put as a Serializable extra, so its elements must be serializable to reach
     * PictureBrowserActivity along with the start position.
     */
    public static void openImageBrowser(Context context, int currentPosition, ArrayList<? extends IImageBrower> imgList) {
        //图片浏览Item 跳转到图片浏览
        Intent intent = new Intent(context, PictureBrowserActivity.class);
        intent.putExtra("flag_image_position", currentPosition);
        intent.putExtra("flag_image_list", imgList);
        context.startActivity(intent);
    }

    /**
     * 解析图片的宽、高
     */
    public static int[] parseImageSize(String imageUrl) {
        int[] imageSize = new int[2];
        //格式 xxx.png_750x893.jpg
        if (!TextUtils.isEmpty(imageUrl) && (imageUrl.startsWith("http") || imageUrl.startsWith("https"))) {
            String[] imageArray = imageUrl.substring(imageUrl.lastIndexOf("_") + 1, imageUrl.lastIndexOf(".")).split("x");
            // Any other number of x-separated parts, or parts that are not integers, leave both
            // values at 0.
            if (imageArray.length == 2) {
                //数据是正确的，有宽、高尺寸
                try {
                    imageSize[0] = Integer.parseInt(imageArray[0]);
                    imageSize[1] = Integer.parseInt(imageArray[1]);
                } catch (NumberFormatException e) {
                    imageSize[0] = 0;
                    imageSize[1] = 0;
                }
            } else {
                //解析不出来，宽、高都设置为0
                imageSize[0] = 0;
                imageSize[1] = 0;
            }
        } else {
            //解析不出来，宽、高都设置为0
            imageSize[0] = 0;
            imageSize[1] = 0;
        }
        return imageSize;
    }

    /**
     * 播放视频
     *
     * @param context   上下文
     * @param videoPath 网络视频地址
     */
    public static void playVideo(Context context, String videoPath) {
        // The path travels under video_path to the SDK's video play activity.
        Intent intent = new Intent(context, HHSoftPictureVideoPlayActivity.class);
        intent.putExtra("video_path", videoPath);
        context.startActivity(intent);
    }

    /**
     * 获取视频缩略图
     *
     * @param videoPath 视频本地路径
     * @return 缩略图路径
     */
    public static String extractVideoThumbnail(String videoPath) {
        // Returns the path of a JPEG frame saved under rootPath, or "" when the path is empty, no
        // frame is read or writing fails; a setDataSource failure releases the retriever and is
        // rethrown to the caller.
        boolean thumbImageState;
        String videoThumImagePath = "";
        if (TextUtils.isEmpty(videoPath)) {
            videoThumImagePath = "";
        } else {
            //创建 MediaMetadataRetriever对象
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            //使用MediaMetadataRetriever解析资源的方法setDataSource(videPath)
            try {
                media.setDataSource(videoPath);
            } catch (RuntimeException e) {
                try {
                    media.release();
                } catch (java.io.IOException ex) {
                    ex.printStackTrace();
                }
                throw e;
            }

            //获取视频缩略图地址
            String videoThumImageName = new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date());
            File videoThumImageFile = createMediaFile(videoThumImageName, 1);

            //使用getFrameAtTime读取第一帧作为视频的缩略图
            Bitmap videoThumImage = media.getFrameAtTime();

            if (videoThumImage != null) {
                Log.e("chen", "videoThumImage==" + videoThumImageFile.getPath());
                try {
                    FileOutputStream videoThumImageFos = new FileOutputStream(videoThumImageFile);
                    try {
                        // Quality 90 on the 0 to 100 JPEG scale; compress returns false when the
                        // bitmap could not be written.
                        thumbImageState = videoThumImage.compress(Bitmap.CompressFormat.JPEG, 90, videoThumImageFos);
                        if (thumbImageState) {
                            // 图片已写入，关闭流出错时仍视为成功
                            try {
                                videoThumImageFos.flush();
                                videoThumImageFos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.error("chen", "getThumbImage==error==" + Log.getStackTraceString(e));
                            }
                        }
                    } finally {
                        // This close also runs when compress throws or returns false; closing an
                        // already closed FileOutputStream has no effect.
                        videoThumImageFos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("chen", "getThumbImage==error==" + Log.getStackTraceString(e));
                    thumbImageState = false;
                }
            } else {
                thumbImageState = false;
            }
            // The retriever is released whether or not a thumbnail was written.
            try {
                media.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            if (thumbImageState) {
                videoThumImagePath = videoThumImageFile.getPath();
            }
        }
        return videoThumImagePath;
    }
}
