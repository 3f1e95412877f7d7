/*
 * Shows a merchant join page in a WebView above an apply button whose label follows the audit
 * state of a MerchantWantJoinInfo. initView inflates the views and binds the info passed in the
 * "model" argument. setJoinInfo binds a new info later and needs the views to exist already.
 * Tapping the button hands the "type" argument to the hosting MerchantSettleActivity.
 */
package com.gardarel.diaodiaole.fragment.merchant;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.merchant.MerchantSettleActivity;
import com.gardarel.diaodiaole.model.viewmodel.MerchantWantJoinInfo;

import app.base.ui.fragment.BaseFragment;

public class MerchantSettleFragment extends BaseFragment implements View.OnClickListener{
    /**
     * From the "type" argument; passed unchanged to openJoinPage.
     */
    private String type;
    private WebView webView;
    private TextView applyButton;
    private MerchantWantJoinInfo joinInfo;

    private void bindData(){
        String state=joinInfo.getAuditState();
        String joinID=joinInfo.getJoinID();
        // A color value of 0 is fully transparent.
        webView.setBackgroundColor(0);//设置背景色
        // JavaScript is enabled because onPageFinished runs an injected script.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, an injected script sets the WebKit text fill color of the
                // body to a fixed color.
                view.loadUrl("javascript:function modifyTextColor(){" +
                        "document.getElementsByTagName('body')[0].style.webkitTextFillColor='#E6E6E6'" +
                        "};" +
                        //在页面加载时执行函数modifyTextColor
                        "modifyTextColor();");
            }
        });
        webView.loadUrl(joinInfo.getJoinUrl());
        applyButton.setOnClickListener(this);
        // States "1", "2" and "3" choose the label, and any other state keeps the layout's text.
        // Only "3" also sets the text size to 14sp.
        if ("1".equals(state)){
            applyButton.setText(R.string.application);
        }else if ("2".equals(state)){
            applyButton.setText(R.string.settled);
        }else if ("3".equals(state)){
            applyButton.setText(R.string.application_turn_down);
            applyButton.setTextSize(14);
        }
    }

    private View createView(){
        View view = View.inflate(getPageContext(), R.layout.merchant_fragment_settle, null);
        webView = (WebView) view.findViewById(R.id.wv_settle);
        applyButton= (TextView) view.findViewById(R.id.tv_settle_application);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_settle_application:
                // openJoinPage is called only when the host is a MerchantSettleActivity.
                if(getActivity() instanceof MerchantSettleActivity) {
                    ((MerchantSettleActivity) getActivity()).openJoinPage(type);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        getContainerView().addView(createView());
        //获取类型
        type = getArguments().getString(("type"));
        // The model is read as a Serializable and bound at once, so the argument must be present
        // or bindData fails on null.
        joinInfo= (MerchantWantJoinInfo) getArguments().getSerializable("model");
        bindData();
    }
    /**
     * Call only after initView, because bindData uses webView and applyButton.
     */
    public void setJoinInfo(MerchantWantJoinInfo info){
        this.joinInfo=info;
        bindData();

    }
}
