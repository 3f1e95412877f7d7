/*
 * Plays one video in a Jzvd player, taking the video and cover URLs from the Intent extras
 * videoUrl and videoImg. onCreate clears the top bar and inflates the player layout, then
 * loadCover sets up the player and asks Glide for the cover. When the bitmap arrives it fills the
 * poster view, and the fullscreen button, time labels and progress bar are made visible. Pausing
 * releases all Jzvd videos, and the back key goes to Jzvd first.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gardarel.diaodiaole.R;

import app.base.ui.activity.BaseActivity;

/**
 * 视频播放页面
 */

public class UserVideoPlayActivity extends BaseActivity {

    private String coverUrl;//封面图片地址
    private String videoUrl;//视频地址
    private JzvdStd videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top bar is emptied because the layout has its own back button, wired in
        // createContentView.
        getTopViewManager().getTopLayout().removeAllViews();
        // This must come before loadCover, which uses the videoPlayer field set in
        // createContentView.
        getContainerView().addView(createContentView());
        coverUrl = getIntent().getStringExtra("videoImg");
        videoUrl = getIntent().getStringExtra("videoUrl");
        loadCover();

    }

    /**
     * 获取视频图片，加载图片
     */
    private void loadCover() {
        // The player is set up before the cover loads, so it plays with or without a cover.
        // These are static settings on Jzvd, so they apply to every player in the process. With
        // SAVE_PROGRESS false, playback does not resume from a stored position.
        Jzvd.SAVE_PROGRESS = false;
        Jzvd.setVideoImageDisplayType(2);
        // Passes an empty title.
        videoPlayer.setUp(videoUrl
                , "", 0);
        // An exception while starting the load is printed and ignored, leaving the player without
        // a cover.
        try {
            Glide.with(getPageContext())
                    .asBitmap()
                    .load(coverUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // These changes happen only if Glide delivers the bitmap; otherwise
                            // the poster and controls stay as the player and layout set them.
                            videoPlayer.posterImageView.setImageBitmap(resource);
                            videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            videoPlayer.fullscreenButton.setVisibility(View.VISIBLE);
                            videoPlayer.currentTimeTextView.setVisibility(View.VISIBLE);
                            videoPlayer.totalTimeTextView.setVisibility(View.VISIBLE);
                            videoPlayer.progressBar.setVisibility(View.VISIBLE);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载布局
     */
    private View createContentView() {

        View mContentView = View.inflate(getPageContext(), R.layout.activity_video_play, null);
        ImageView backButton = (ImageView) getViewByID(mContentView, R.id.iv_video_back);
        videoPlayer = (JzvdStd) getViewByID(mContentView, R.id.jz_video_play);
        backButton.setOnClickListener(v -> finish());
        return mContentView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause stops playback whenever the screen leaves the foreground, not only
        // when it closes.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // A true result means Jzvd handled the back press itself, so the activity is not finished.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
