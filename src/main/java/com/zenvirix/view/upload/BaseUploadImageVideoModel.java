/*
 * Holds one tile of the upload grid: a type code, thumbnail, large and source image strings, a
 * video path, a gallery id and watermark and local flags. Constructors fill it directly, from a
 * picked MediaItem or from a GalleryInfo. The IImageBrower methods then hand these values to an
 * image browser, with bigImage falling back to the thumbnail and isGif testing that resolved
 * image.
 */
package com.zenvirix.view.upload;

import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.imp.IImageBrower;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;

import java.util.Map;

/**
 * 上传图片或视频model
 */
public class BaseUploadImageVideoModel implements IImageBrower {

    /**
     * Stays "0" unless setGalleryId is called; the upload view treats "0" as an image still to
     * upload when it collects images in editable mode.
     */
    private String galleryId = "0";
    /**
     * "1" means image and "2" means video; the view compares these exact strings.
     */
    private String type = "1";
    /**
     * The view stores the literal "add" here to mark placeholder tiles that open a picker instead
     * of showing media.
     */
    private String thumbImage = "";
    private String bigImage = "";
    private String sourceImage = "";
    private String videoPath = "";
    //选择的图片是否标记
    private boolean isWaterMake = true;
    //是否是本地
    private boolean isLocal = true;

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getType() {
        return type;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public boolean isWaterMake() {
        return isWaterMake;
    }

    public void setWaterMake(boolean isWaterMake) {
        this.isWaterMake = isWaterMake;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public BaseUploadImageVideoModel() {
    }

    public BaseUploadImageVideoModel(String thumbImage) {
        this.type = "1";
        this.thumbImage = thumbImage;
    }

    public BaseUploadImageVideoModel(String type, String thumbImage) {
        this.type = type;
        this.thumbImage = thumbImage;
    }

    public BaseUploadImageVideoModel(String type, String videoPath, String thumbImage) {
        this.type = type;
        this.videoPath = videoPath;
        this.thumbImage = thumbImage;
    }

    public BaseUploadImageVideoModel(MediaItem pictureInfo) {
        // A MediaItem counts as video only when its MIME type maps to PictureMimeType.ofVideo();
        // everything else becomes an image "1".
        this.type = PictureMimeType.ofVideo() == PictureMimeType.getMediaType(pictureInfo.getMimeType()) ? "2" : "1";
        if ("2".equals(type)) {
            Log.e("chen", "BaseUploadImageVideoModel==" + pictureInfo.getPath());
            // Video tiles show a frame taken from the file, used as both thumbnail and large
            // image, while the file itself goes to videoPath.
            String thumUrl = MediaUtils.extractVideoThumbnail(pictureInfo.getPath());
            Log.e("chen", "BaseUploadImageVideoModel====" + thumUrl);
            this.thumbImage = thumUrl;
            this.bigImage = thumUrl;
            this.videoPath = pictureInfo.getPath();
        } else {
            // Images use the compressed copy when the picker produced one, otherwise the original
            // path.
            String url = pictureInfo.isCompressed() ? pictureInfo.getCompressPath() : pictureInfo.getPath();
            this.thumbImage = url;
            this.bigImage = url;
        }
    }

    public BaseUploadImageVideoModel(GalleryInfo galleryInfo, boolean isLocal) {
        // The gallery entry's own id is not copied; the tile keeps "0" until setGalleryId is
        // called.
        this.galleryId = "0";
        // An empty gallery type defaults to "1", so an untyped GalleryInfo is handled as an image.
        type = TextUtils.isEmpty(galleryInfo.getGalleryType()) == true ? "1" : galleryInfo.getGalleryType();
        if (TextUtils.isEmpty(type)) {
            thumbImage = galleryInfo.getThumbImg();
            bigImage = galleryInfo.getBigImg();
            sourceImage = galleryInfo.getSourceImg();
        } else {
            // For videos the gallery's source field holds the video file, so it goes to videoPath
            // rather than sourceImage.
            if ("2".equals(type)) {
                thumbImage = galleryInfo.getThumbImg();
                bigImage = galleryInfo.getBigImg();
                videoPath = galleryInfo.getSourceImg();
            } else {
                thumbImage = galleryInfo.getThumbImg();
                bigImage = galleryInfo.getBigImg();
                sourceImage = galleryInfo.getSourceImg();
            }
        }
        this.isLocal = isLocal;
    }

    @Override
    public String imageType() {
        return type;
    }

    @Override
    public String thumbImage() {
        return thumbImage;
    }

    @Override
    public String bigImage() {
        // An empty large image falls back to the thumbnail, e.g. a model built only from a
        // thumbnail path returns that path here.
        return TextUtils.isEmpty(bigImage) ? thumbImage : bigImage;
    }

    @Override
    public String sourceImage() {
        return sourceImage;
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        return null;
    }

    @Override
    public String videoPath() {
        return videoPath;
    }

    @Override
    public boolean isGif() {
        // Either a content-based GIF check or a name ending in "gif" marks the tile as a GIF.
        return HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.getFileType(HuahanApplication.getAppContext(), bigImage()) || bigImage().endsWith("gif");

    }
}
