/*
 * Lists the user's coupons that can be used on an order, so the user can pick one, and returns the
 * choice to the calling screen. Each page load reads "orderMoney" and "joinID" from the launching
 * intent and sends them to userCouponList. The results go to the base list's LoadDataCallback.
 * After the first successful load, a "no coupon" row is added to the bottom layout. Tapping a
 * coupon is refused if its id appears in the "choosedCouponIDs" extra; otherwise its id and amount
 * go back with RESULT_OK and the page finishes.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserCouponInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserCouponAllInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.user.adapter.CouponAdapter;
import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 订单选择优惠券
 */
public class UserCouponChoiceActivity extends BaseListActivity<UserCouponInfo> {

	/** 不使用优惠券的视图是否待添加 */
	private boolean noChoiceViewPending = true;
	/**
	 * Re-read from the intent on every load and sent unchanged as the order amount in the coupon
	 * query.
	 */
	private String orderMoney;
	/**
	 * Holds the last response with code 100; only its coupon list is used.
	 */
	private UserCouponAllInfo couponAllInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(getResources().getText(R.string.user_center_user_choice_coupon));
		getTopViewManager().getTopLayout().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		// 设置加载中...
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final LoadDataCallback proxy) {
		orderMoney = getIntent().getStringExtra("orderMoney");
		String goodsAndCategoryJson = getIntent().getStringExtra("joinID");

		// Page size is passed before page index here. Code 100 delivers the page's coupons. Code
		// 101 delivers an empty list, which is distinct from the null passed for any other code or
		// a network failure.
		addRequestCallToMap("getCouponList", ApiRequests2.userCouponList(UserSession.getUserId(getPageContext()), orderMoney, "0", "1", goodsAndCategoryJson,
				getPageSize(), getPageIndex(), (call, response)-> {

					int code = response.code;
					if (100 == code) {
						couponAllInfo = (UserCouponAllInfo) response.object;
						proxy.onDataLoaded(couponAllInfo.getLsCoupon());
						// getListData runs again for later pages and reloads, so this flag keeps
						// the no-coupon view from being appended more than once.
						if (noChoiceViewPending) {
							noChoiceViewPending = false;
							getBottomLayout().addView(createNoChoiceView());
						}
					} else if (101 == code) {
						proxy.onDataLoaded(new ArrayList<>());
					} else {
						proxy.onDataLoaded(null);
					}
				}, (call, t)-> proxy.onDataLoaded(null)));
	}

	/**
	 * 创建不使用优惠券的视图
	 * 
	 * @return 创建好的视图
	 */
	private View createNoChoiceView() {
		View couponView = View.inflate(getPageContext(), R.layout.user_coupon_no_choice, null);
		TextView noChoiceCoupon = (TextView) couponView.findViewById(R.id.tv_user_no_choice_coupon);

		noChoiceCoupon.setOnClickListener(v-> {
			Intent intent = new Intent();
			// Declining returns the same two extras as a real choice, with couponID "0" and
			// couponAmount "0.00".
			intent.putExtra("couponID", "0");
			intent.putExtra("couponAmount", "0.00");
			setResult(RESULT_OK, intent);
			finish();
		});
		return couponView;
	}

	@Override
	protected BaseAdapter createAdapter(List<UserCouponInfo> array) {
		// "3" is passed to the adapter as given. Both listener methods are empty, so selection is
		// handled only by onItemClick.
		return new CouponAdapter(getPageContext(), array, "3", new ItemEventListener() {
			@Override
			public void onItemChildClick(int itemPosition, int childItemPosition, View view) {

			}

			@Override
			public void onItemClick2(int itemPosition, View view) {

			}
		});
	}

	@Override
	protected void onItemClick(int position) {
		String couponID = getPageDataList().get(position).getCouponID();

		//已经选过的优惠券不得选
		String choosedCouponIDs = getIntent().getStringExtra("choosedCouponIDs");
		// The match is exact per comma-separated token. With "12,15" and coupon "15", a toast is
		// shown and no result is set. With "12, 15", the token " 15" does not match.
		if (!TextUtils.isEmpty(choosedCouponIDs)) {
			String[] split = choosedCouponIDs.split(",");
			for (int i = 0; i < split.length; i++) {
				String choosedCouponID = split[i];
				if (choosedCouponID.equals(couponID)) {
					MessageUtils.getInstance().showToast(getPageContext(), R.string.user_choiceed_coupon_have_used);
					return;
				}
			}
		}

		Intent intent = new Intent();
		intent.putExtra("couponID", couponID);
		intent.putExtra("couponAmount", getPageDataList().get(position).getCouponAmount());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getPageSize() {
		// Sixteen items per page, passed into each coupon request.
		return 16;
	}
}
