/*
 * Shows one news item. onCreate binds the views and sets the loading state. onPageLoad then
 * fetches the details by the "newsID" extra, stores newsInfo and calls loadContentWeb, which loads
 * the item's content page in a WebView. When the page reports full progress, bindNewsContent fills
 * the header with a video player, a single picture or no media, plus the title, the formatted time
 * and a share button. newsInfo is shared by these steps and by the share handler, so
 * bindNewsContent depends on the request having succeeded first. Playback is released on pause,
 * and back is first offered to the video player.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.NewsInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.HtmlUtils;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity2;
import app.net.api.ApiRequests;
import app.popup.SharePopup;

public class ChatDailyFishFunDetailActivity extends BaseActivity2 {
    private JzvdStd videoPlayer;
    private FrameLayout mediaContainer;
    private ImageView mediaImage, mediaMask;
    private TextView titleView, timeView, infoView;
    private WebView webView;

    /**
     * Created on the first share tap and reused after that.
     */
    private SharePopup shareDialog;

    private NewsInfo newsInfo;

    /**
     * Asks for a hardware-accelerated window before the web content loads. Any exception is
     * swallowed, so the page still loads without it.
     */
    private void configureWindow() {
        try {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        } catch (Exception e) {
        }
    }

    private void bindNewsContent() {
        getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.top_share_black, 0);
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {

            // The share info is built once from newsInfo, with the news content converted to plain
            // text as the description.
            if (shareDialog == null) {
                HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                shareInfo.setActivity(ChatDailyFishFunDetailActivity.this);
                shareInfo.setLocalImagePath(MediaUtils.newCropImagePath());
                shareInfo.setImageUrl(newsInfo.getShareImg());
                shareInfo.setShareDesc(HtmlUtils.toPlainText(newsInfo.getNewsContent()));
                shareInfo.setShareTitle(newsInfo.getShareTitle());
                shareInfo.setLinkUrl(newsInfo.getShareUrl());
                shareDialog = new SharePopup(getPageContext(), shareInfo, 0);
            }
            if (!shareDialog.isShowing()) {
                shareDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
            }
        });
        // The video player is shown only when both a video URL and a poster image exist. Otherwise
        // the single picture is shown, or no media at all when there is no picture.
        if (!TextUtils.isEmpty(newsInfo.getVideoUrl()) && !TextUtils.isEmpty(newsInfo.getVideoImg())) {
            videoPlayer.setVisibility(View.VISIBLE);
            mediaContainer.setVisibility(View.GONE);

            //视频显示16:9
            ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
            // Uses integer division before multiplying. A 1080px-wide screen gives 1080 / 16 = 67,
            // times 9 = 603px.
            layoutParams.height = ScreenUtils.getScreenWidth(getPageContext()) / 16 * 9;

            // Turns off the player's saved-progress resume, so the video starts from the
            // beginning.
            Jzvd.SAVE_PROGRESS = false;
            Jzvd.setVideoImageDisplayType(2);
            videoPlayer.setUp(newsInfo.getVideoUrl(), "", 0);
            videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            videoPlayer.fullscreenButton.setVisibility(View.VISIBLE);
            videoPlayer.currentTimeTextView.setVisibility(View.VISIBLE);
            videoPlayer.totalTimeTextView.setVisibility(View.VISIBLE);
            videoPlayer.progressBar.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(getPageContext(), R.drawable.default_img_16_9, newsInfo.getVideoImg(), videoPlayer.posterImageView);
        } else {
            videoPlayer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(newsInfo.getNewsOtherImg())) {
                //没有图片
                mediaContainer.setVisibility(View.GONE);
            } else {
                mediaContainer.setVisibility(View.VISIBLE);
                mediaMask.setVisibility(View.GONE);
                ImageUtils.loadImage(getPageContext(), R.drawable.default_img_16_9, newsInfo.getNewsOtherImg(), mediaImage);
            }
        }
        titleView.setText(newsInfo.getNewsTitle());
        // Shortens the server time from seconds to minutes, for example 2000-01-01 08:30:15
        // becomes 2000-01-01 08:30.
        String timeStr = DateUtils.convertDateFormat(newsInfo.getShowTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        timeView.setText(timeStr);

    }

    private void loadContentWeb() {
        webView.setVisibility(View.VISIBLE);
        configureWindow();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The header is bound and the page marked loaded only once progress reaches 100.
                if (newProgress == 100) {
                    //加载完成
                    bindNewsContent();
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
        // A zero color makes the WebView background transparent.
        webView.setBackgroundColor(0);
        Log.e("demo", "getContentUrl==" + newsInfo.getContentUrl());
        webView.loadUrl(newsInfo.getContentUrl());
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_chat_daily_fish_fun_detail, null);
        getContainerView().addView(contentView);
        videoPlayer = (JzvdStd) contentView.findViewById(R.id.jz_video_play_chat_daily_fish_fun_detail);
        mediaContainer = (FrameLayout) contentView.findViewById(R.id.fl_chat_daily_fish_fun_detail_media);
        mediaImage = (ImageView) contentView.findViewById(R.id.iv_chat_daily_fish_fun_detail_media);
        mediaMask = (ImageView) contentView.findViewById(R.id.iv_chat_daily_fish_fun_detail_media_mask);
        titleView = (TextView) contentView.findViewById(R.id.tv_daily_fish_fun_detail_title);
        timeView = (TextView) contentView.findViewById(R.id.tv_daily_fish_fun_detail_time);
        infoView = (TextView) contentView.findViewById(R.id.tv_daily_fish_fun_detail_info);
        webView = (WebView) contentView.findViewById(R.id.wv_daily_fish_fun_detail_info);
    }

    @Override
    protected void onPageLoad() {
        String newsID = getIntent().getStringExtra("newsID");
        // Code 100 stores the item and starts loading its page; 101 shows the no-data state; any
        // other code or a network error shows the failure state.
        addRequestCallToMap("requestCall", ApiRequests.getNewsDetail(UserSession.getUserId(getPageContext()), newsID, (call, response) -> {
            int code = response.code;
            if (code == 100) {
                //请求成功
                newsInfo = (NewsInfo) response.object;
                loadContentWeb();
            } else if (code == 101) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Defaults to false. onResume clears it after resuming playback, so a pending resume happens
     * only once.
     */
    private boolean resumeVideoPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all players when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeVideoPending) {
            Jzvd.goOnPlayOnResume();
            resumeVideoPending = false;
        }
    }
}
