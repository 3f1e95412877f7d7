/*
 * Lays out upload tiles as a vertical stack of horizontal rows backed by a list of
 * BaseUploadImageVideoModel kept in a fixed shape: chosen images first, then an image "add"
 * placeholder while below maxCount, and in IMAGE_AND_VIDEO mode a last slot holding either the
 * video "add" placeholder or the chosen video. setOptions must run first, since it sizes the
 * tiles, seeds the placeholders and renders. The add, delete and replace methods edit the list and
 * redraw every row. Tile taps, and deletions in editable mode, go to the UploadListener from the
 * options, and the getters read images and the video back by position.
 */
package com.zenvirix.view.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.HuahanApplication;

import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片或者视频View
 */
public class BaseUploadImageVideoView extends LinearLayout {
    private LinearLayout.LayoutParams rowParams;

    /**
     * 媒体类型
     */
    public enum MediaType {IMAGE, IMAGE_AND_VIDEO}

    private UploadOptions options;
    private LinearLayout.LayoutParams itemParams;
    /**
     * Built in computeItemSizes: ordinary tiles carry a right margin of spacing, and the last
     * column has none so the row ends flush.
     */
    private LinearLayout.LayoutParams lastItemParams;
    private FrameLayout.LayoutParams imageParams;

    private int itemSize;
    private int itemSpacing = 0;

    /**
     * The last one or two entries are placeholders or the video slot; most methods here index from
     * the end and rely on that layout.
     */
    private List<BaseUploadImageVideoModel> models = new ArrayList<>();

    public BaseUploadImageVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //绘制每一行的布局
    private void renderRows(List<BaseUploadImageVideoModel> data) {
        removeAllViews();
        int itemsLength = data.size();
        // Rows are the ceiling of count / columns: 6 tiles in 4 columns give row 1 and remainder
        // 2, so 2 rows, the first with 4 tiles and the last with 2.
        int row = itemsLength / options.columnCount;
        int model = itemsLength % options.columnCount;
        int rows = row + (model > 0 ? 1 : 0);
        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setLayoutParams(rowParams);
            addView(rowLayout);
            int columnCount;
            if (model == 0) {
                columnCount = options.columnCount;
            } else {
                columnCount = model;
            }
            // Every row except the last is full; only the last row may hold the remainder.
            if (i != rows - 1) {
                columnCount = options.columnCount;
            }
            // Tiles are placed row-major, so row i starts at i * columnCount.
            int index = i * options.columnCount;
            //列
            for (int j = 0; j < columnCount; j++) {
                BaseUploadImageVideoModel models = data.get(index + j);
                // createItemView reads the models field, not data; every call here passes models
                // itself.
                View itemView = createItemView(index + j, j);
                rowLayout.addView(itemView);
            }
        }
    }

    /**
     * 获取加载失败图片
     */
    private int getDefaultImage() {
        // -1 is the unset marker in UploadOptions and selects the bundled default drawable.
        if (-1 == options.defaultImageRes) {
            return R.drawable.default_img_round;
        }
        return options.defaultImageRes;
    }


    // 每一个item
    private View createItemView(final int index, final int column) {
        final BaseUploadImageVideoModel model = models.get(index);
        View itemView = View.inflate(getContext(),
                R.layout.view_item_upload_image_list, null);
        FrameLayout item = (FrameLayout) itemView
                .findViewById(R.id.fl_gallery_upload_item);
        ImageView image = (ImageView) itemView
                .findViewById(R.id.iv_gallery_upload_image);
        ImageView ivDelete = (ImageView) itemView
                .findViewById(R.id.iv_gallery_upload_delete);
        ImageView ivPlay = (ImageView) itemView
                .findViewById(R.id.iv_gallery_upload_video);
        TextView tvGif = itemView.findViewById(R.id.tv_gallery_upload_gif);
        // Only the final column gets lastItemParams without a right margin, so tile widths plus
        // spacing add up to extraValue.
        if (column == options.columnCount - 1) {
            item.setLayoutParams(lastItemParams);
        } else {
            item.setLayoutParams(itemParams);
        }
        image.setLayoutParams(imageParams);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Images always come before the placeholders and the video slot, so index is also
                // the image's position in the list from getBrowserImageList.
                if (options.listener != null) {
                    if ("2".equals(model.getType())) {
                        // A video placeholder opens the video picker; a chosen video is played
                        // from its path.
                        if ("add".equals(model.getThumbImage())) {
                            options.listener.onChooseVideo();
                        } else {
                            options.listener
                                    .playVideo(model.getVideoPath());
                        }
                    } else {
                        // The image placeholder asks for the remaining room only, e.g. maxCount 9
                        // with 3 chosen images requests 6.
                        if ("add".equals(model.getThumbImage())) {
                            /**
                             * 添加图片
                             */
                            options.listener
                                    .onAddClick(options.maxCount
                                            - getChooseImageSize());
                        } else {
                            /**
                             * 查看图片
                             */
                            options.listener.showBrowser(index,
                                    getBrowserImageList());
                        }
                    }

                }
            }
        });
        if ("add".equals(model.getThumbImage())) {
            if ("2".equals(model.getType())) {
                image.setImageResource(R.drawable.base_add_video_icon);
            } else {
                image.setImageResource(R.drawable.base_add_image_icon);
            }
            ivDelete.setVisibility(GONE);
            ivPlay.setVisibility(GONE);
        } else {
            // Real tiles call loadImage without a null check, so a listener must be set before any
            // non-placeholder model is rendered.
            options.listener.loadImage(model.getThumbImage(), image);
            if ("1".equals(model.getType())) {
                ivPlay.setVisibility(GONE);
                // The GIF badge is checked only for local paths; any string starting with "http",
                // which covers "https", hides it.
                if (model.getThumbImage().startsWith("http")
                        || model.getThumbImage().startsWith("https")) {
                    tvGif.setVisibility(View.GONE);
                } else {
                    if (HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.getFileType(HuahanApplication.getAppContext(), model.getThumbImage())) {
                        tvGif.setVisibility(View.VISIBLE);
                    } else {
                        tvGif.setVisibility(View.GONE);
                    }
                }
            } else {
                ivPlay.setVisibility(VISIBLE);
            }
            ivDelete.setVisibility(VISIBLE);
            ivDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In editable mode the view leaves its list untouched and only reports the
                    // deletion to the listener; otherwise it edits the list itself.
                    if (options.editable) {
                        if (options.listener != null) {
                            if ("2".equals(model.getType())) {
                                options.listener
                                        .removeVideo(
                                                index,
                                                models
                                                        .get(index));
                            } else {
                                options.listener
                                        .removeByGalleryId(
                                                index,
                                                models.get(index)
                                                        .getGalleryId());
                            }
                        }
                    } else {
                        // 需要将添加视频按钮显示出来
                        if ("2".equals(model.getType())) {
                            // Removing a video restores the video placeholder rather than
                            // shrinking the grid.
                            replaceWithVideoAdd(index);
                        } else {
                            deleteModel(index);
                        }
                    }
                }
            });
        }
        return itemView;
    }

    /**
     * 计算item的尺寸
     */
    private void computeItemSizes() {
        itemSpacing = options.spacing;
        rowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(0, 0, 0, itemSpacing);
        // Tile side uses integer division: extraValue 1000, spacing 10 and 4 columns give (1000 -
        // 30) / 4 = 242; an unset extraValue of 0 gives (0 - 30) / 4 = -7.
        itemSize = (options.extraValue - itemSpacing
                * (options.columnCount - 1)) / options.columnCount;
        itemParams = new LayoutParams(itemSize, itemSize);
        itemParams.setMargins(0, 0, itemSpacing, 0);
        lastItemParams = new LayoutParams(itemSize, itemSize);
        imageParams = new FrameLayout.LayoutParams(itemSize, itemSize);
    }

    private void initAddItems() {
        setOrientation(VERTICAL);
        // Seeds one image add tile, plus a trailing video add tile in IMAGE_AND_VIDEO mode; the
        // list is not cleared first, so each extra call appends more placeholders.
        BaseUploadImageVideoModel model = new BaseUploadImageVideoModel(
                "1", "add");
        models.add(model);
        if (MediaType.IMAGE_AND_VIDEO == options.mediaType) {
            BaseUploadImageVideoModel children = new BaseUploadImageVideoModel("2", "add");
            models.add(children);
        }
        renderRows(models);
    }

    /**
     * 添加model
     */
    public void addModels(List<BaseUploadImageVideoModel> list) {
        // Null or empty input leaves the grid unchanged and skips the redraw.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                BaseUploadImageVideoModel model = list.get(i);
                // With no placeholders in the list the model is simply appended.
                if (models.size() == 0) {
                    models.add(model);
                } else {
                    if (MediaType.IMAGE == options.mediaType) {
                        // New images go in front of the trailing add tile.
                        models.add(models.size() - 1, model);

                    } else if (MediaType.IMAGE_AND_VIDEO == options.mediaType) {
                        // Images go in front of the last two slots; any other type replaces the
                        // last slot, whether that is the video placeholder or an earlier video.
                        if ("1".equals(model.getType())) {
                            models.add(models.size() - 2, model);
                        } else {
                            models.remove(models.size() - 1);
                            models.add(model);
                        }
                    }
                }

            }
            if (MediaType.IMAGE == options.mediaType) {
                // Once images reach maxCount the add tile is dropped: maxCount 9 with 9 images
                // plus the tile gives size 10, so the tile goes.
                if (models.size() == options.maxCount + 1) {
                    models.remove(models.size() - 1);
                }
            } else if (MediaType.IMAGE_AND_VIDEO == options.mediaType) {
                if (models.size() == options.maxCount + 2) {
                    // Here the image add tile sits second to last, just before the video slot, so
                    // that index is removed.
                    models.remove(models.size() - 2);
                }
            }
            renderRows(models);
        }
    }

    /**
     * 删除某一个图片后需要将+显示出来 (删除图片)
     */
    public void deleteModel(int index) {
        models.remove(index);
        if (MediaType.IMAGE == options.mediaType) {
            int length = models.size();
            // The add tile is absent only when the list was full, so deleting an image puts it
            // back at the end.
            if (!"add".equals(models.get(length - 1).getThumbImage())) {
                BaseUploadImageVideoModel model = new BaseUploadImageVideoModel(
                        "1", "add");
                models.add(model);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == options.mediaType) {
            // length is the index of the video slot; the entry before it is checked, and a missing
            // image add tile is reinserted just before the video slot.
            int length = models.size() - 1;
            if (!"add".equals(models.get(length - 1).getThumbImage())) {
                BaseUploadImageVideoModel model = new BaseUploadImageVideoModel(
                        "1", "add");
                models.add(length, model);
            }
        }
        renderRows(models);
    }

    /**
     * 在某一个位置替换为添加视频按钮(添加视频)
     */
    public void replaceWithVideoAdd(int index) {
        // The video placeholder is always appended at the end, so the layout holds only when index
        // is the last (video) slot.
        models.remove(index);
        BaseUploadImageVideoModel model = new BaseUploadImageVideoModel(
                "2", "add");
        models.add(model);
        renderRows(models);
    }

    /**
     * 对外提供Option
     */
    public void setOptions(UploadOptions options) {
        // Sizes must exist before initAddItems renders the first tiles.
        this.options = options;
        computeItemSizes();
        initAddItems();
    }

    /**
     * 获取除去+之外的图片集合
     */
    public List<BaseUploadImageVideoModel> getBrowserImageList() {
        List<BaseUploadImageVideoModel> images = new ArrayList<>();
        // Editable mode keeps real images of type "1"; non-editable mode copies everything and
        // strips placeholders by position.
        if (options.editable) {
            for (BaseUploadImageVideoModel imagePath : models) {
                // +位置不要)
                if (!"add".equals(imagePath.getThumbImage()) && "1".equals(imagePath.getType())) {
                    images.add(imagePath);
                }
            }
        } else {
            images.addAll(models);
            if (MediaType.IMAGE == options.mediaType) {
                int delete = models.size() - 1;
                // +位置不要)
                if ("add".equals(images.get(delete).getThumbImage())) {
                    images.remove(delete);
                }
            } else if (MediaType.IMAGE_AND_VIDEO == options.mediaType) {
                // The last slot is dropped whether it holds a video or its placeholder, then the
                // image add tile if it is present.
                int delete = models.size() - 1;
                // +位置不要)
                images.remove(delete);
                int deleteChildren = delete - 1;
                if ("add".equals(images.get(deleteChildren).getThumbImage())) {
                    images.remove(deleteChildren);
                }
            }

        }
        return images;
    }

    // 获取上传图片的集合，单独拎出来使用
    public List<BaseUploadImageVideoModel> getChooseImageList() {
        List<BaseUploadImageVideoModel> images = new ArrayList<>();
        // Editable mode also requires galleryId "0", so images that already carry a gallery id are
        // left out.
        if (options.editable) {
            for (BaseUploadImageVideoModel imagePath : models) {
                // +位置不要)
                if (!"add".equals(imagePath.getThumbImage())
                        && "0".equals(imagePath.getGalleryId())
                        && "1".equals(imagePath.getType())) {
                    images.add(imagePath);
                }
            }
        } else {
            images.addAll(models);
            // +位置不要
            if (MediaType.IMAGE == options.mediaType) {
                int delete = models.size() - 1;
                if ("add".equals(images.get(delete).getThumbImage())) {
                    images.remove(delete);
                }
            } else if (MediaType.IMAGE_AND_VIDEO == options.mediaType) {
                int delete = models.size() - 1;
                images.remove(delete);
                int deleteChildren = delete - 1;
                if ("add".equals(images.get(deleteChildren).getThumbImage())) {
                    images.remove(deleteChildren);
                }
            }
        }
        return images;
    }

    public int getChooseImageSize() {
        if (models == null || models.size() == 0) {
            return 0;
        }
        // Counts chosen images from where the add tile sits; if the tile is gone the list is full
        // and maxCount is returned, e.g. [image, image, add, video add] gives 4 - 2 = 2.
        if (MediaType.IMAGE == options.mediaType) {
            // +位置不要
            if ("add".equals(models.get(models.size() - 1).getThumbImage())) {
                return models.size() - 1;
            }
        } else if (MediaType.IMAGE_AND_VIDEO == options.mediaType) {
            // +位置不要
            if ("add".equals(models.get(models.size() - 2).getThumbImage())) {
                return models.size() - 2;
            }
        }
        return options.maxCount;
    }

    /**
     * 获取选择视频的缩略图
     */
    public String getChooseVideoImagePath() {
        if (MediaType.IMAGE_AND_VIDEO == options.mediaType) {
            // Reads the last slot; with no video chosen this is the placeholder, so the result is
            // the literal "add".
            return models.get(models.size() - 1).getThumbImage();
        } else {
            return "";
        }
    }

    /**
     * 获取选择的视频文件
     */
    public String getChooseVideoPath() {
        if (MediaType.IMAGE_AND_VIDEO == options.mediaType) {
            return models.get(models.size() - 1).getVideoPath();
        } else {
            return "";
        }
    }

    /**
     * 获取本地视频缩略图
     */
    public String getLocalVideoImagePath() {
        // Only a last slot whose galleryId converts to 0 counts as local; the placeholder also has
        // "0", so with no video chosen this returns "add".
        if (MediaType.IMAGE_AND_VIDEO == options.mediaType && NumberUtils.toInt(models.get(models.size() - 1).getGalleryId(), 0) == 0) {
            return models.get(models.size() - 1).getThumbImage();
        } else {
            return "";
        }
    }

    /**
     * 获取本地视频文件
     */
    public String getLocalVideoPath() {
        // With no video chosen the placeholder's videoPath is its empty default.
        if (MediaType.IMAGE_AND_VIDEO == options.mediaType && NumberUtils.toInt(models.get(models.size() - 1).getGalleryId(), 0) == 0) {
            return models.get(models.size() - 1).getVideoPath();
        } else {
            return "";
        }
    }

    /**
     * Builder-style settings read once at setOptions time; each setter returns this for chaining.
     */
    public static class UploadOptions {
        private UploadListener listener;
        private int maxCount = 9;
        private int columnCount = 4;
        private int spacing = 10;
        /**
         * Total row width the tile size is derived from, together with spacing and columnCount.
         */
        private int extraValue;
        private int defaultImageRes = -1;
        /**
         * When true, deletions go to the listener instead of changing the list, and the image
         * getters filter by type and gallery id.
         */
        private boolean editable = false;
        private MediaType mediaType = MediaType.IMAGE;

        public UploadOptions(Context context) {

        }

        public UploadOptions setEditable(boolean value) {
            editable = value;
            return this;
        }

        public UploadOptions setMaxCount(int value) {
            maxCount = value;
            return this;
        }

        public UploadOptions setMediaType(MediaType value) {
            mediaType = value;
            return this;
        }


        public UploadOptions setSpacing(int value) {
            spacing = value;
            return this;
        }

        public UploadOptions setExtraValue(int value) {
            extraValue = value;
            return this;
        }

        public UploadOptions setListener(UploadListener listener) {
            this.listener = listener;
            return this;
        }
    }


    /**
     * Callbacks from tile taps: showBrowser gets the tapped index and image list, onAddClick the
     * number of images still allowed, removeByGalleryId and removeVideo fire only in editable
     * mode, and loadImage draws every real thumbnail.
     */
    public interface UploadListener {

        void showBrowser(int index, List<BaseUploadImageVideoModel> images);

        void onAddClick(int amount);

        void removeByGalleryId(int index, String galleryId);

        void removeVideo(int index, BaseUploadImageVideoModel videoModel);

        void playVideo(String videoPath);

        void onChooseVideo();

        // 加载图片的方式根据外侧需要随便写
        void loadImage(String url, ImageView image);

    }
}
