package com.gardarel.diaodiaole.activity.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.OrderRefundInfo;
import com.gardarel.diaodiaole.utils.AppUtils;

import app.mall.adapter.CommentThumbAdapter;
import app.net.api.ShopApi;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.StringUtils;

/**
 * 功能: 申请退款处理页面
 */
public class UserOrderApplyRefundDealActivity extends BaseActivity2 implements View.OnClickListener {
	/*-********************控件变量定义区域**********************-*/
	private TextView stateTitleView, stateNameView, refundAddressView, refundConsigneeView, refundTelView;
	private TextView logisticsNameView, logisticsSnView, explainView, refundMoneyView, applyTimeView, dealTimeView, copyLogisticsButton;
	private ImageView stateIcon;
	private LinearLayout logisticsLayout, dealTimeLayout;
	private HHAtMostGridView galleryGrid;
	/*-********************类相关变量定义区域**********************-*/
	private OrderRefundInfo refundInfo;
	/*-*******************系统回调方法区域*************************-*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Shows the details of one refund application, looked up by the applyID from the intent.
		// onCreate hides the top bar, finds the views, binds the copy button and puts the load
		// manager into LOADING. The overridden onPageLoad then fetches the details through
		// ShopApi.getRefundDetail. Code 100 stores the OrderRefundInfo, fills the views and marks
		// success. Codes -1 and 100001 mark failure, any other code marks no data, and a request
		// error also marks failure.
		super.onCreate(savedInstanceState);
		getTopViewManager().setVisibility(View.GONE);
		View view = View.inflate(getPageContext(), R.layout.mall_activity_user_order_apply_refund_deal, null);
		getContainerView().addView(view);
		initView();
		bindListeners();
		// The page stays in LOADING until a response or error callback changes the state.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void bindListeners() {
		copyLogisticsButton.setOnClickListener(this);
	}

	/*-********************其他方法定义区域**********************-*/
	private void initView() {
		stateTitleView = findViewById(R.id.tv_muoard_deal_state_title);
		stateIcon = findViewById(R.id.iv_muoard_deal_state);
		stateNameView = findViewById(R.id.tv_muoard_deal_state_name);
		refundAddressView = findViewById(R.id.tv_muoard_refund_address);
		refundConsigneeView = findViewById(R.id.tv_muoard_refund_consignee);
		refundTelView = findViewById(R.id.tv_muoard_refund_tel);
		logisticsLayout = findViewById(R.id.ll_muoard_logistics);
		logisticsNameView = findViewById(R.id.tv_muoard_logistics_name);
		logisticsSnView = findViewById(R.id.tv_muoard_logistics_sn);
		copyLogisticsButton = findViewById(R.id.tv_muoard_copy_logistics_sn);
		explainView = findViewById(R.id.tv_muoard_explain);
		refundMoneyView = findViewById(R.id.tv_muoard_refund_money);
		galleryGrid = findViewById(R.id.gv_refund_gallery);
		applyTimeView = findViewById(R.id.tv_muoard_refund_apply_time);
		dealTimeLayout = findViewById(R.id.ll_muoard_refund_deal_time);
		dealTimeView = findViewById(R.id.tv_muoard_refund_deal_time);
	}

	/**
	 * refundInfo must already be set; this runs only from the code-100 branch.
	 */
	private void fillData() {
		// Deal states "5", "4" and "1" pick the complete, refuse and doing title, icon and colors.
		// Any other state leaves the header as the layout defines it.
		if (refundInfo.getDealState().equals("5")) {
			stateTitleView.setText(getString(R.string.mall_refund_title_complete));
			stateTitleView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
			stateIcon.setImageResource(R.drawable.shape_bg_refund_state_complete);
			stateNameView.setText(getString(R.string.mall_refund_state_complete));
			stateNameView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.mall_refund_title_green));
		} else if ("4".equals(refundInfo.getDealState())) {
			stateTitleView.setText(getString(R.string.mall_refund_title_refuse));
			stateTitleView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.colorRed));
			stateIcon.setImageResource(R.drawable.shape_bg_refund_state_refuse);
			stateNameView.setText(getString(R.string.mall_refund_state_refuse));
			stateNameView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.colorRed));
		} else if ("1".equals(refundInfo.getDealState())) {
			stateTitleView.setText(getString(R.string.mall_refund_title_doing));
			stateTitleView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.mall_refund_title_green));
			stateIcon.setImageResource(R.drawable.shape_bg_refund_state_doing);
			stateNameView.setText(getString(R.string.mall_refund_state_doing));
			stateNameView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.coupon_orange_price));
		}
		refundAddressView.setText(refundInfo.getRefundAddress());
		refundConsigneeView.setText(refundInfo.getRefundConsignee());
		refundTelView.setText(refundInfo.getRefundTel());
		// The logistics row appears only when a logistics number is present.
		if (!TextUtils.isEmpty(refundInfo.getLogisticsNumber())) {
			logisticsLayout.setVisibility(View.VISIBLE);
			logisticsNameView.setText(refundInfo.getCompanyName());
			logisticsSnView.setText(refundInfo.getLogisticsNumber());
		} else {
			logisticsLayout.setVisibility(View.GONE);
		}
		explainView.setText(refundInfo.getApplyReason());
		// A null or empty gallery list hides the grid; otherwise a CommentThumbAdapter displays
		// the images.
		if (refundInfo.getRefundGalleryList() == null || refundInfo.getRefundGalleryList().size() == 0) {
			galleryGrid.setVisibility(View.GONE);
		} else {
			galleryGrid.setVisibility(View.VISIBLE);
			CommentThumbAdapter adapter = new CommentThumbAdapter(getPageContext(), refundInfo.getRefundGalleryList());
			galleryGrid.setAdapter(adapter);
		}
		// The refund fee is inserted into the sc_format_price format string.
		refundMoneyView.setText(String.format(getString(R.string.sc_format_price), refundInfo.getRefundFees()));
		applyTimeView.setText(refundInfo.getApplyTime());
		// The deal-time row is hidden when the deal time is empty; the text is set either way.
		if (StringUtils.isEmpty(refundInfo.getDealTime())) {
			dealTimeLayout.setVisibility(View.GONE);
		}
		dealTimeView.setText(refundInfo.getDealTime());
	}

	/*-********************网络数据请求区域**********************-*/
	@Override
	protected void onPageLoad() {
		String applyID = getIntent().getStringExtra("applyID");
		addRequestCallToMap("goodsRefundDetails", ShopApi.getRefundDetail(applyID, (call1, response) -> {
			int code = response.code;
			if (100 == code) {
				refundInfo = (OrderRefundInfo) response.object;
				fillData();
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (-1 == code || 100001 == code) {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			} else {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			}
		}, (call1, e) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_muoard_copy_logistics_sn) {
			// Copies the logistics number of the loaded refund to the clipboard.
			AppUtils.copyToClipboard(getPageContext(), refundInfo.getLogisticsNumber());
		}
	}

}
