/*
 * Shows the receipt of a finished scan payment. onCreate styles the top bar, builds the views and
 * starts loading. onPageLoad requests the details for the "sn" extra, and on code 100 fillPayInfo
 * writes them into the views. The sure button closes the page.
 */
package com.gardarel.diaodiaole.activity.user;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.UserScanPaySuccessInfo;

import app.base.ui.activity.BaseActivity2;
import app.net.api.ApiRequests2;

// 扫码支付成功页面
public class UserScanPaySuccessActivity extends BaseActivity2 {

	private TextView payIdView, addressView, timeView, styleView, discountView, sureView,
			payMoneyView;

	/**
	 * Set from the detail response on code 100, just before fillPayInfo reads it.
	 */
	private UserScanPaySuccessInfo successInfo;

	/**
	 * 填充支付金额信息
	 */
	private void fillPayInfo() {
		SpannableString payMoneyText = new SpannableString(successInfo.getPayAmount());
		// Example: "128.50" splits to "128", so characters 0 to 3 are drawn at 25sp while ".50"
		// keeps the layout size. With no dot, the whole amount is enlarged.
		String[] payMoneyArray = successInfo.getPayAmount().split("\\.");
		payMoneyText.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 25.0F)), 0,
				payMoneyArray[0].length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		payMoneyView.setText(payMoneyText);
		payIdView.setText(successInfo.getPayNumber());
		addressView.setText(successInfo.getJoinName());
		timeView.setText(successInfo.getPayTime());
		// Pay type "1" is labeled balance and "2" Alipay; any other value gets the WeChat label.
		if ("1".equals(successInfo.getPayType())) {
			styleView.setText(getString(R.string.scan_pay_extra_pay));
		} else if ("2".equals(successInfo.getPayType())) {
			styleView.setText(getString(R.string.scan_pay_ali_pay));
		} else {
			styleView.setText(getString(R.string.scan_pay_wei));
		}
		discountView.setText(successInfo.getCouponAmount());
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		View contentView = View.inflate(getPageContext(), R.layout.activity_scan_pay_success, null);

		getContainerView().addView(contentView);
		payIdView = (TextView) contentView.findViewById(R.id.tv_san_pay_id);
		// These activity-level lookups find the views because the content was added to the
		// container just above, so they must stay after addView.
		addressView = (TextView) findViewById(R.id.tv_scan_pay_address);
		timeView = (TextView) findViewById(R.id.tv_scan_pay_time);
		styleView = (TextView) findViewById(R.id.tv_scan_pay_style);
		discountView = (TextView) findViewById(R.id.tv_scan_pay_discount);
		sureView = (TextView) contentView.findViewById(R.id.tv_scan_pay_sure);
		payMoneyView = (TextView) contentView.findViewById(R.id.tv_recharge_pay_money);
		sureView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onPageLoad() {
		String sn = getIntent().getStringExtra("sn");
		// Code 100 fills the receipt, 101 shows the no-data state, and any other code or a request
		// error shows the failed state.
		addRequestCallToMap("getSuccessInfo", ApiRequests2.underlinePayDetails(sn,(baseRequest, baseResult)->{
					switch (baseResult.code) {
					case 100:
						successInfo = (UserScanPaySuccessInfo) baseResult.object;
						fillPayInfo();
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						break;
					case 101:
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						break;
					default:
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						break;
					}},(baseRequest, error)-> {
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTopLayout().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		// 8 is View.GONE, which hides the divider under the title bar.
		getTopViewManager().setLineVisibility(8);
		getTopViewManager().getTitleTextView().setText(R.string.scan_pay_success);
		// 初始化视图
		initView();
		// 开始加载
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

}
