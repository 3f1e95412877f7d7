/*
 * Shows an order's logistics details: goods image, courier company, tracking number, a list of
 * tracking entries, and a button that copies the number. onCreate replaces the shared top bar with
 * a custom layout whose header sits below the status bar, then sets the loading state. onPageLoad
 * fetches the details by the "orderID" intent extra, and fillData puts them into the views.
 * logisticsAllInfo stays null until that request succeeds, and both fillData and the copy button
 * read from it.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.StatusBarUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.LogisticsAllInfo;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole2.adapter.user.LogisticsInfoAdapter;

import app.base.ui.activity.BaseActivity2;
import app.net.api.MerchantApi;

/**
 * 物流详情页面
 */
public class LogisticsInfoActivity extends BaseActivity2 implements View.OnClickListener{
    //返回键
    private TextView  backView;
    //商品图片
    private ImageView goodsImageView;
    //快递公司
    private TextView companyNameView;
    //快递单号
    private TextView snView;
    //复制快递单号
    private TextView snCopyView;
    //物流信息列表
    private ListView infoListView;

    /**
     * Set only when the logistics request returns code 100, and null before that.
     */
    private LogisticsAllInfo logisticsAllInfo;

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        snCopyView.setOnClickListener(this);
    }

    private void setupListView(){
        // A zero divider height makes the tracking rows sit against each other with no gap.
        infoListView.setDividerHeight(0);
    }

    private void fillData(){
        ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round,logisticsAllInfo.getGoodsImg(),goodsImageView);
        companyNameView.setText(String.format(getString(R.string.mall_format_logistics_company_name),logisticsAllInfo.getLogisticsCompany()));
        snView.setText(String.format(getString(R.string.mall_format_logistics_sn),logisticsAllInfo.getLogisticsNum()));
        // A null or empty tracking list hides the list view instead of giving it an adapter with
        // nothing in it.
        if(null == logisticsAllInfo.getInfoList() || logisticsAllInfo.getInfoList().size() == 0){
            infoListView.setVisibility(View.GONE);
        }else{
            infoListView.setVisibility(View.VISIBLE);
            infoListView.setAdapter(new LogisticsInfoAdapter(getPageContext(),logisticsAllInfo.getInfoList()));
        }
    }

    private void initView() {
        backView = (TextView) findViewById(R.id.tv_logistics_info_back);
        goodsImageView = (ImageView) findViewById(R.id.iv_logistics_info_goods_img);
        companyNameView = (TextView) findViewById(R.id.tv_logistics_info_company_name);
        snView = (TextView) findViewById(R.id.tv_logistics_info_sn);
        snCopyView = (TextView) findViewById(R.id.tv_logistics_info_sn_copy);
        infoListView = (ListView) findViewById(R.id.lv_logistics_info);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("logisticsInfo", MerchantApi.getLogisticsInfo(getIntent().getStringExtra("orderID"), (call, response) -> {
            int code = response.code;
            if (100 == code) {
                // On code 100 the response is stored first, because fillData reads it. The status
                // bar is made transparent before the views are filled and the content state is
                // shown. Code 101 shows the no-data state, and any other code or a network error
                // shows the failed state.
                logisticsAllInfo = (LogisticsAllInfo) response.object;
                StatusBarUtils.setStatusBarColor(this, R.color.transparent, true);
                fillData();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_logistics_info_back:
                finish();
                break;
            case R.id.tv_logistics_info_sn_copy:
                // Copies the number from the loaded data, not from the formatted text shown in
                // snView.
                AppUtils.copyToClipboard(getPageContext(),logisticsAllInfo.getLogisticsNum());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the top layout removes the shared title bar. The inflated layout's own header
        // frame, which holds the back view, takes its place.
        getTopViewManager().getTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.activity_logistics_info,null);
        FrameLayout flTop = (FrameLayout)view. findViewById(R.id.fl_logistics_info_top);
        // The header is 48dp tall. Its top margin equals the status bar height, so under the
        // immersive status bar the header is drawn just below the bar, not beneath it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtils.dip2px(getPageContext(), 48));
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getPageContext());
        flTop.setLayoutParams(layoutParams);
        getContainerView().addView(view);
        // initView looks views up through the activity, not through the inflated view, so it has
        // to run after addView puts the layout into the window. Called earlier, every field would
        // stay null.
        initView();
        setupListView();
        bindListeners();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
