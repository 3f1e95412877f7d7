/*
 * Shows the detail of one theme. This means an image gallery, a video cover, the name with a
 * leading icon, the creation time, and a web page loaded from the theme's detail URL. start()
 * passes the "themeID" extra. onCreate inflates the layout, binds the views through initView and
 * sets the loading state. onPageLoad fetches the theme by that id and, on code 100, stores it in
 * theme before calling fillViews. fillViews relies on both initView having run and theme being
 * non-null. Image sizes are set only once Glide delivers each bitmap, so the gallery and the cover
 * resize after the text has already been filled.
 */
package com.gardarel.diaodiaole2.activity.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.view.X5WebView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.ThemeInfo;
import com.gardarel.diaodiaole.utils.banner.GalleryClickListener;
import com.gardarel.diaodiaole.utils.banner.TypedStringImageBannerLoader;
import com.gardarel.diaodiaole.view.CenteredImageSpan;

import app.net.api.ThemeApi;
import app.base.ui.activity.BaseActivity2;

public class ThemeInfoActivity extends BaseActivity2 {

    private BannerView bannerView;
    private FrameLayout videoContainer;
    private ImageView videoCover;
    private ImageView videoPlayIcon;
    private TextView themeNameText;
    private TextView addTimeText;
    private X5WebView webView;

    private ThemeInfo theme;

    /**
     * Sets the window's hardware-acceleration flag and ignores any exception. fillViews calls it
     * just before the web view loads its page.
     */
    private void enableHardwareAcceleration() {
        try {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
    }

    /**
     * The only extra set is "themeID", which onPageLoad reads.
     */
    public static void start(Context context, String themeID) {
        Intent intent = new Intent(context, ThemeInfoActivity.class);
        intent.putExtra("themeID", themeID);
        context.startActivity(intent);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        bannerView = (BannerView) findViewById(R.id.bv_theme_info_gallery);
        videoContainer = (FrameLayout) findViewById(R.id.fl_theme_info_video);
        videoCover = (ImageView) findViewById(R.id.iv_theme_info_video_cover);
        videoPlayIcon = (ImageView) findViewById(R.id.iv_theme_info_video_play_icon);
        themeNameText = (TextView) findViewById(R.id.tv_theme_info_theme_name);
        addTimeText = (TextView) findViewById(R.id.tv_theme_info_add_time);
        webView = (X5WebView) findViewById(R.id.wv_theme_info);
    }

    /**
     * 填充页面
     */
    private void fillViews() {

        // The gallery is shown only for a non-null, non-empty list; otherwise it is hidden and
        // paused.
        if (null != theme.getGalleryList() && theme.getGalleryList().size() > 0) {
            // 图集
            bannerView.setVisibility(View.VISIBLE);
            try {
                // Only the first gallery image is downloaded as a bitmap, to measure its aspect
                // ratio. The banner's size, pages, click handling and autoplay are all configured
                // in the callback once that bitmap is ready.
                Glide.with(getPageContext()).asBitmap().load(theme.getGalleryList().get(0).getBigImg()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // The width is always the screen width. A square or portrait first image
                        // gets a square box, and a landscape one gets a 16:9 box. The division
                        // runs before the multiplication, so with a 1080 px screen the height is
                        // 1080 / 16 = 67, times 9 = 603.
                        bannerView.getLayoutParams().width = ScreenUtils.getScreenWidth(getPageContext());
                        if (height >= width) {
                            bannerView.getLayoutParams().height = ScreenUtils.getScreenWidth(getPageContext());
                        } else {
                            bannerView.getLayoutParams().height = ScreenUtils.getScreenWidth(getPageContext()) / 16 * 9;
                        }
                        bannerView.setIndicatorVisible(false);
                        bannerView.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);
                        bannerView.setPages(theme.getGalleryList(), new com.zenvirix.customview.pager.holder.BannerHolderCreator() {
                            @Override
                            public com.zenvirix.customview.pager.holder.BannerViewHolder createViewHolder() {
                                // The second argument is true when the first image is square or
                                // portrait, which matches the sizing chosen above.
                                return new TypedStringImageBannerLoader("1", height >= width);
                            }
                        });
                        // 这里设置图集点击效果
                        bannerView.setBannerPageClickListener(new GalleryClickListener(getPageContext(), theme.getGalleryList()));
                        // Pages rotate automatically only when there is more than one image; a
                        // single image stays paused.
                        if (theme.getGalleryList().size() > 1) {
                            bannerView.start();
                        } else {
                            bannerView.pause();
                        }
                    }
                });
            } catch (Exception e) {
                // This catch sees only exceptions raised while the Glide request is being started;
                // the callback runs later, outside this try.
                bannerView.setVisibility(View.GONE);
                bannerView.pause();
            }
        } else {
            bannerView.setVisibility(View.GONE);
            bannerView.pause();
        }

        // 视频
        if (!TextUtils.isEmpty(theme.getVideoCoverImg())) {
            try {
                videoContainer.setVisibility(View.VISIBLE);
                Glide.with(getPageContext()).asBitmap().load(theme.getVideoCoverImg()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // The same rule as the gallery applies: full screen width, square for
                        // portrait or square covers, otherwise 16:9. These layout params are set
                        // before the cover is loaded into videoCover, so the image fills the
                        // computed box.
                        videoCover.getLayoutParams().width = ScreenUtils.getScreenWidth(getPageContext());
                        if (height >= width) {
                            videoCover.getLayoutParams().height = ScreenUtils.getScreenWidth(getPageContext());
                        } else {
                            videoCover.getLayoutParams().height = ScreenUtils.getScreenWidth(getPageContext()) / 16 * 9;
                        }
                        ImageUtils.loadImage(getPageContext(), R.drawable.default_img_16_9, theme.getVideoCoverImg(), videoCover);
                    }
                });
            } catch (Exception e) {
                videoContainer.setVisibility(View.GONE);
            }
        } else {
            videoContainer.setVisibility(View.GONE);
        }

        // 名称
        SpannableStringBuilder sb = new SpannableStringBuilder("  "+theme.getThemeName());
        CenteredImageSpan innerImageSpan = new CenteredImageSpan(getPageContext(), R.drawable.topic_logo_blue, 1);
        sb.setSpan(innerImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        themeNameText.setText(sb);

        // 时间
        addTimeText.setText(String.format(getString(R.string.theme_format_create_time), theme.getAddTime()));

        enableHardwareAcceleration();

        // The detail page loads last, after the window flag has been set.
        webView.loadUrl(theme.getThemeDetailUrl());
    }

    @Override
    protected void onPageLoad() {
        String themeID = getIntent().getStringExtra("themeID");
        addRequestCallToMap("themeInfo", ThemeApi.getThemeInfo(themeID, (call, response) -> {
            int code = response.code;
            // Code 100 fills the views before switching to SUCCESS, so the content is populated
            // when it becomes visible. Code 101 shows NODATA, and any other code or a request
            // error shows FAILED.
            if (100 == code) {
                theme = (ThemeInfo) response.object;
                fillViews();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.theme);
        // The theme layout is added to the base container, and initView binds the fields that
        // fillViews later uses.
        View contentView = View.inflate(getPageContext(), R.layout.acticity_theme_info, null);
        getContainerView().addView(contentView);
        initView();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
