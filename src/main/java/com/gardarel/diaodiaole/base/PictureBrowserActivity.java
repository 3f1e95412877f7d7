/*
 * Full-screen pager over the images in "flag_image_list", opening at "flag_image_position". The
 * base top bar is emptied, and a black frame holds the pager and a centred "n/total" counter that
 * follows page changes. Each page loads the big image, or the thumbnail when the big one is empty.
 * A tap closes the page, and a long press downloads the image into the pictures directory under a
 * time-based name.
 */
package com.gardarel.diaodiaole.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zenvirix.imp.IImageBrower;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.ui.activity.BaseActivity;
import app.base.utils.DownloadUtils;
import app.config.FilePaths;

/**
 * 图片浏览：左右滑动查看 "flag_image_list" 中的大图，从 "flag_image_position" 开始；长按保存到相册。
 */
public class PictureBrowserActivity extends BaseActivity {
    private List<IImageBrower> imageList = new ArrayList<>();
    private TextView positionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base title bar so the images fill the screen.
        getTopViewManager().getTopLayout().removeAllViews();
        int position = getIntent().getIntExtra("flag_image_position", 0);
        // If the extra is missing, imageList stays empty and the pager has no pages.
        List<IImageBrower> list = (List<IImageBrower>) getIntent().getSerializableExtra("flag_image_list");
        if (list != null) {
            imageList.addAll(list);
        }
        FrameLayout layout = new FrameLayout(getPageContext());
        layout.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(getPageContext());
        layout.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        positionView = new TextView(getPageContext());
        positionView.setTextColor(Color.WHITE);
        // The top padding is in raw pixels, not dp, so the counter's offset varies with screen
        // density.
        positionView.setPadding(0, 40, 0, 0);
        layout.addView(positionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        getContainerView().addView(layout);

        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        // The start index is set after the adapter, because setCurrentItem needs the pages to
        // exist.
        viewPager.setCurrentItem(position);
        // Opening at index 0 is not a page change and fires no onPageSelected, so the first
        // counter text is set here.
        showPosition(position);
    }

    private void showPosition(int position) {
        // Shows a one-based index; for example, position 2 of 5 images reads 3/5.
        positionView.setText((position + 1) + "/" + imageList.size());
    }

    private static String imageUrl(IImageBrower image) {
        // Falls back to the thumbnail when the big image is null or empty.
        return TextUtils.isEmpty(image.bigImage()) ? image.thumbImage() : image.bigImage();
    }

    /**
     * 保存图片：网络图片下载到相册目录，结果由 DownloadListener 提示
     */
    private void saveImage(IImageBrower image) {
        String url = imageUrl(image);
        // The current time in milliseconds names the file, so saves made at different moments get
        // different names.
        String savePath = FilePaths.PictureDir.picturesDir + System.currentTimeMillis() + ".jpg";
        // The completion lambda does nothing with its result.
        DownloadUtils.downloadFile(url, savePath, new DownloadListener(this, savePath), result -> {
        });
    }

    /**
     * 通知相册扫描新保存的图片
     */
    void notifyGallery(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView itself, as instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(getPageContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            IImageBrower image = imageList.get(position);
            Glide.with(PictureBrowserActivity.this).load(imageUrl(image)).into(imageView);
            // A tap anywhere on the image closes the browser.
            imageView.setOnClickListener(v -> finish());
            imageView.setOnLongClickListener(v -> {
                saveImage(image);
                return true;
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes a page's ImageView when the pager drops it, so only pages near the current
            // one stay in the layout.
            container.removeView((View) object);
        }
    }
}
