/*
 * Shows one news item: a title and time above a web view that loads the item's URL, plus an
 * optional bottom order button. onPageLoad fetches the details using the "news_id" extra and the
 * session user id. On code 100 it stores newsInfo and calls loadWebPage. Only when the web view
 * first reports 100% progress does bindData fill the text and bottom bar and switch the page to
 * success. The order button starts UserChooseBuyActivity with request code 0x0A, and
 * onActivityResult greys the button out when that screen returns RESULT_OK.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.view.X5WebView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.NewsInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.base.ui.activity.BaseActivity2;
import app.net.api.ApiRequests2;

/**
 * 用户平台资讯详情
 *
 */
public class UserPlatformInformationDetailActivity extends BaseActivity2 {

    /**
     * Created in createContentView; loadWebPage configures it and loads newsInfo's URL.
     */
    private X5WebView webView;
    /**
     * Set from the detail response before loadWebPage; read by both loadWebPage and bindData.
     */
    private NewsInfo newsInfo;
    /**
     * 标题、时间
     */
    private TextView titleView, timeView, submitButton;
    /**
     * Guards the first 100% progress report. onProgressChanged can report 100 more than once, and
     * without this flag each report would add another bottom bar.
     */
    private boolean firstLoad = true;


    /**
     * Called only from the progress callback, so newsInfo is already set.
     */
    private void bindData() {
        Log.i("debug", "bindData: ");
        // 设置显示内容
        titleView.setText(newsInfo.getNewsTitle());
        // The time text is the add time followed by a suffix string.
        timeView.setText(newsInfo.getAddTime() + getString(R.string.user_platform_information_time));

        // isSubmit must be exactly "1" to show the bottom bar; any other value, null included,
        // shows nothing because equals is called on the literal.
        String isSubmit = newsInfo.getIsSubmit();//0-不显示，1-显示
        String isOrderable = newsInfo.getIsOrderable();
        if ("1".equals(isSubmit)) {
            View bottomView = View.inflate(getPageContext(), R.layout.bottom_user_platform_detail, null);
            getBottomLayout().addView(bottomView);
            submitButton = (TextView) bottomView.findViewById(R.id.tv_bottom_platform_detail);
            // isOrderable "1" gives a clickable order button; anything else shows the
            // already-ordered text in grey with no listener.
            if ("1".equals(isOrderable)) {
                submitButton.setText(getString(R.string.user_submit_choose_buy));

                submitButton.setOnClickListener(v -> {
                    Intent chooseBuyIntent = new Intent(getPageContext(), UserChooseBuyActivity.class);
                    // Forwards the same news id this screen was opened with.
                    chooseBuyIntent.putExtra("news_id", getIntent().getStringExtra("news_id"));
                    // Request code 0x0A is matched in onActivityResult.
                    startActivityForResult(chooseBuyIntent, 0x0A);
                });
            } else {
                submitButton.setText(getString(R.string.user_submit_choose_buy_alrdeay));
                submitButton.setTextColor(getResources().getColor(R.color.text_gray_deep));
                submitButton.setBackground(getResources().getDrawable(R.drawable.shape_bg_gray_90));
            }
        }
    }

    /**
     * 创建web页面
     *
     * @return view
     */
    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_user_platform_informatiom_detail, null);
        titleView = (TextView) getViewByID(contentView, R.id.tv_platform_information_detail_title);
        timeView = (TextView) getViewByID(contentView, R.id.tv_platform_information_detail_time);
        webView = (X5WebView) getViewByID(contentView, R.id.wv_platform_information_detail);
        return contentView;
    }

    private void loadWebPage() {
        // Colour 0 makes the web view background transparent.
        webView.setBackgroundColor(0);
        webView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport and overview mode are off, so the page lays out at the view's width
        // without zooming out.
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(newsInfo.getNewsUrl());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    Log.i("debug", "onProgressChanged:  == 100");
                    // At full progress a script sets the body's text fill colour to the value
                    // written in it. This runs on every 100 report, not only the first.
                    view.loadUrl("javascript:function modifyTextColor(){document.getElementsByTagName('body')[0].style.webkitTextFillColor='#E6E6E6'};modifyTextColor();");
                    if (firstLoad) {
                        firstLoad = false;
                        bindData();
                        // Success is shown only after the page has loaded, so the loading view
                        // covers the screen until the content is ready.
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                }
                super.onProgressChanged(webView, newProgress);
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // The session user id is sent with the request alongside the news id.
        String userId = UserSession.getUserId(getPageContext());

        addRequestCallToMap("newsDetails", ApiRequests2.newsDetails(getIntent().getStringExtra("news_id"), userId,
                (call, response) -> {
                    // 100 loads the page, 101 shows no data, and any other code or a network
                    // failure shows failed.
                    switch (response.code) {
                        case 100:
                            newsInfo = (NewsInfo) response.object;
                            loadWebPage();
                            break;
                        case 101:
                            getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            break;
                        default:
                            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            break;
                    }
                }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for request 0x0A. submitButton exists by then, because only
        // bindData creates the button that starts that request.
        if (RESULT_OK == resultCode) {
            if (0x0A == requestCode) {
                // Disabling clicks and applying the same grey style as bindData's already-ordered
                // branch stops a second order.
                submitButton.setClickable(false);
                submitButton.setText(getString(R.string.user_submit_choose_buy_alrdeay));
                submitButton.setTextColor(getResources().getColor(R.color.text_gray_deep));
                submitButton.setBackground(getResources().getDrawable(R.drawable.shape_bg_gray_90));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建视图内容
        getContainerView().addView(createContentView());
        //顶部标题
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        // 设置加载中状态
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
