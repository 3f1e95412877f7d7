/*
 * Shows a web page in the base activity's container, with its title taken from the intent. If the
 * intent carries a url, the page loads at once; otherwise the activity enters the loading state,
 * and onPageLoad asks UserApi2 for a link by explainId. A response code of 100 with a non-empty
 * link loads the page and sets success; anything else sets no-data, and a request failure sets
 * failed. loadPage keeps the WebView hidden until progress reaches 100, keeps links inside the
 * WebView and hands .apk links to ACTION_VIEW.
 */
package com.gardarel.diaodiaole.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ExplainSetting;

import app.net.api.UserApi2;

import app.base.ui.activity.BaseActivity2;

/**
 * 网页帮助页面
 */
public class WebViewHelperActivity extends BaseActivity2
{
	private WebView webView;
	private ProgressBar progressBar;
	private String url;
	
	/** 启用硬件加速 */
	private void enableHardwareAcceleration()
	{
		try
		{
			// Any exception while setting the flag is ignored, and the page loads without it.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		catch (Exception e)
		{
		}
	}
	
	public View createContentView()
	{
		View view = View.inflate(getPageContext(), R.layout.hhsoft_base_activity_webview_help,
			null);
		progressBar = (ProgressBar) getViewByID(view, R.id.progressBar);
		webView = (WebView) getViewByID(view, R.id.wv_helper);
		return view;
	}
	
	/**
	 * 加载网页
	 */
	protected void loadPage(WebView webView, String url)
	{
		// Stays invisible until the progress callback reports 100.
		webView.setVisibility(View.INVISIBLE);
		enableHardwareAcceleration();
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url)
			{
				webView.getHitTestResult();
				// Every non-empty url is handled here and returns true: .apk links go to
				// ACTION_VIEW, while others load in this WebView. An empty url falls back to the
				// default handling.
				if (!TextUtils.isEmpty(url))
				{
					// 点击h5页面中文件类型
					if (url.endsWith(".apk"))
					{
						//如果遇到是apk文件，则直接打开浏览器下载
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
					else
					{
						// 在当前WebView中加载地址
						webView.loadUrl(url);
					}
					return true;
				}
				return super.shouldOverrideUrlLoading(webView, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				// At 100 the bar hides and the page appears; any other value shows the bar at that
				// progress, for example 40.
				if (newProgress == 100)
				{
					progressBar.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				}
				else
				{
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(webView, newProgress);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化控件和数据
		getTopViewManager().getTitleTextView().setText(getIntent().getStringExtra("title"));
		getTopViewManager().getMoreLayout().setVisibility(View.GONE);
		getContainerView().addView(createContentView());
		getContainerView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		// The field holds either this intent url or the link fetched in onPageLoad.
		url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			loadPage(webView, url);
		} else {
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		}
	}

	@Override
	protected void onPageLoad() {
		final String explainId = getIntent().getStringExtra("explainId");
		final String methodName = "getExplainSettingUrl";
		addRequestCallToMap(methodName, UserApi2.getExplainSetting(explainId, (call, response) -> {
			ExplainSetting data = (ExplainSetting) response.object;
			// getLinkUrl is called only when the code is 100; any other code gives an empty url
			// and leads to NODATA.
			url = 100 == response.code ? data.getLinkUrl() : "";
			if (!TextUtils.isEmpty(url)) {
				loadPage(webView, url);
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			}
		}, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}
}
