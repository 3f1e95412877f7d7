/*
 * Builds a grid of chosen images from nested horizontal rows and rebuilds every child view from
 * the models list each time that list changes. setConfig must run first, because it fixes the
 * square cell size and clears the list, and every later rebuild reads config. Images come in
 * through addImages, which is capped at maxCount, or through setImageList. They leave through
 * removeImage or a delete tap. Each rebuild also appends an add cell while the view is editable
 * and not full. The configured GalleryImageListener loads pictures and handles taps; with no
 * listener set, cells keep the default drawable and only delete taps have an effect.
 */
package com.gardarel.diaodiaole.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片控件：按列排列已选图片，末尾是添加按钮（未满且可编辑时），每张图片可删除和点击查看。
 * 加载图片、查看、添加和删除的动作交给 GalleryImageListener。
 */
public class GalleryUploadImageView extends LinearLayout {
    /** 添加按钮的标记 */
    private static final String ADD = "add";

    /**
     * Null until setConfig; addImages, setImageList and removeImage all read it, through refresh.
     */
    private GalleryUploadConfig config;
    private List<GalleryUploadImageInfo> models = new ArrayList<>();
    /**
     * Side of each square cell in pixels, computed only in setConfig, so config changes made later
     * take effect only after setConfig is called again.
     */
    private int itemSize;

    /**
     * 图片回调
     */
    public interface GalleryImageListener {
        /** 加载图片 */
        void loadImage(String imageUrl, ImageView imageView);

        /** 点击图片查看，list 为已选图片 */
        void onImageClick(int position, List<GalleryUploadImageInfo> list);

        /** 点击添加，参数为还能选的图片数 */
        void onAddImage(int remainCount);

        /** 删除了一张图片 */
        void onImageDelete(int position, String imagePath);
    }

    /**
     * 控件配置
     */
    public static class GalleryUploadConfig {
        private int maxCount = 9;
        private int columnCount = 4;
        private int spacing = 0;
        /**
         * Defaults to the screen width in pixels; if the grid is narrower than the screen, set
         * this to its real width, or the cells add up to more than the grid's width.
         */
        private int totalWidth;
        private int addImageResource = R.drawable.base_gallery_add;
        private int defaultImageResource = R.drawable.default_img_round;
        private boolean editable = true;
        private boolean allowVideo = false;
        private GalleryImageListener imageListener;

        public GalleryUploadConfig(Context context) {
            totalWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setColumnCount(int columnCount) {
            this.columnCount = columnCount;
        }

        public void setSpacing(int spacing) {
            this.spacing = spacing;
        }

        public void setTotalWidth(int totalWidth) {
            this.totalWidth = totalWidth;
        }

        public void setAddImageResource(int addImageResource) {
            this.addImageResource = addImageResource;
        }

        public void setDefaultImageResource(int defaultImageResource) {
            this.defaultImageResource = defaultImageResource;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public void setAllowVideo(boolean allowVideo) {
            this.allowVideo = allowVideo;
        }

        public void setImageListener(GalleryImageListener imageListener) {
            this.imageListener = imageListener;
        }
    }

    public GalleryUploadImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public GalleryUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 设置配置，须在其他方法前调用
     */
    public void setConfig(GalleryUploadConfig config) {
        this.config = config;
        // Integer division shares the width left after the gaps among the columns: 1080 px,
        // spacing 10 and 4 columns give (1080 - 30) / 4 = 262. columnCount must be at least 1.
        itemSize = (config.totalWidth - config.spacing * (config.columnCount - 1)) / config.columnCount;
        // Replacing the config also discards every chosen image.
        models.clear();
        refresh();
    }

    /**
     * 添加本地图片（路径）
     */
    public void addImages(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // Paths beyond the cap are dropped silently: with maxCount 9 and 7 already chosen,
            // only the first 2 of 4 new paths are kept.
            if (getChooseImageSize() < config.maxCount) {
                models.add(new GalleryUploadImageInfo(path));
            }
        }
        refresh();
    }

    /**
     * 设置已有图片（如编辑时的网络图片）
     */
    public void setImageList(List<GalleryUploadImageInfo> list) {
        models.clear();
        if (list != null) {
            // Not capped by maxCount; with maxCount or more items the add cell is simply not
            // shown.
            models.addAll(list);
        }
        refresh();
    }

    /**
     * 已选图片，不含添加按钮
     */
    public List<GalleryUploadImageInfo> getChooseImageList() {
        // Returns a copy, so changing the returned list does not change the view.
        return new ArrayList<>(models);
    }

    public int getChooseImageSize() {
        return models.size();
    }

    public void removeImage(int position) {
        // Positions outside the list are ignored.
        if (position >= 0 && position < models.size()) {
            models.remove(position);
            refresh();
        }
    }

    /**
     * 重新绘制：每行 columnCount 个，最后是添加按钮
     */
    private void refresh() {
        // Every cell is rebuilt, so the index each click handler captured always matches the
        // models as of the latest refresh.
        removeAllViews();
        List<GalleryUploadImageInfo> items = new ArrayList<>(models);
        // The add cell takes a grid slot: 5 images, maxCount 9 and 4 columns give 6 cells, one
        // full row and then a row with one image and the add cell.
        if (config.editable && models.size() < config.maxCount) {
            items.add(new GalleryUploadImageInfo(ADD));
        }
        LinearLayout rowLayout = null;
        for (int i = 0; i < items.size(); i++) {
            int column = i % config.columnCount;
            // A new row starts at every multiple of columnCount; since i starts at 0, rowLayout is
            // set before the first addView below.
            if (column == 0) {
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Every row, the last one included, gets spacing below it.
                rowParams.setMargins(0, 0, 0, config.spacing);
                addView(rowLayout, rowParams);
            }
            LayoutParams itemParams = new LayoutParams(itemSize, itemSize);
            // Only the last column has no right margin, so cells plus gaps span totalWidth less
            // the rounding remainder.
            if (column != config.columnCount - 1) {
                itemParams.setMargins(0, 0, config.spacing, 0);
            }
            rowLayout.addView(createItemView(i, items.get(i)), itemParams);
        }
    }

    private View createItemView(int index, GalleryUploadImageInfo model) {
        View itemView = View.inflate(getContext(), R.layout.view_item_upload_image_list, null);
        ImageView image = itemView.findViewById(R.id.iv_gallery_upload_image);
        ImageView deleteView = itemView.findViewById(R.id.iv_gallery_upload_delete);
        // Video and GIF badges are always hidden.
        itemView.findViewById(R.id.iv_gallery_upload_video).setVisibility(GONE);
        itemView.findViewById(R.id.tv_gallery_upload_gif).setVisibility(GONE);
        image.setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The add cell is recognised by its marker path, not by its position.
        if (ADD.equals(model.thumbImage())) {
            image.setImageResource(config.addImageResource);
            deleteView.setVisibility(GONE);
            image.setOnClickListener(v -> {
                if (config.imageListener != null) {
                    // At least 1 whenever the add cell can be tapped, since it exists only while
                    // fewer than maxCount images are chosen and the grid is rebuilt after each
                    // change.
                    config.imageListener.onAddImage(config.maxCount - models.size());
                }
            });
            return itemView;
        }
        // The default drawable shows until the listener's loader replaces it.
        image.setImageResource(config.defaultImageResource);
        if (config.imageListener != null) {
            config.imageListener.loadImage(model.thumbImage(), image);
        }
        image.setOnClickListener(v -> {
            if (config.imageListener != null) {
                // Sends a copy of the chosen list; index counts within it.
                config.imageListener.onImageClick(index, getChooseImageList());
            }
        });
        deleteView.setVisibility(config.editable ? VISIBLE : GONE);
        deleteView.setOnClickListener(v -> {
            if (config.imageListener != null) {
                config.imageListener.onImageDelete(index, model.thumbImage());
            }
            // 回调中已删除（removeImage）时不再重复删除
            if (index < models.size() && models.get(index) == model) {
                removeImage(index);
            }
        });
        return itemView;
    }
}
