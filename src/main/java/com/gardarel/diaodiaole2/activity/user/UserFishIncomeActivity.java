/*
 * Shows a paged list of monthly fish-fee order rows for one join ID, with a summary header above
 * the list. The base list class drives paging with a page size of 16. Each page request sends the
 * selected month, join ID, page index and size, and a code-100 reply both replaces the header and
 * feeds the rows to the list callback. The month starts as the current yyyy-MM and changes only
 * through the year-month picker, which resets to page 1 and reloads. Tapping the header title
 * opens a help popup that is created once and reused.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.os.Bundle;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;
import com.gardarel.diaodiaole2.adapter.user.MemberCardBuyAdapter;

import app.base.ui.activity.BaseListActivity;
import app.base.utils.NumberUtils;
import app.net.api.ApiRequests2;
import app.ui.popup.FishIncomeHelpPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserFishIncomeActivity extends BaseListActivity<BusinessCenterInfo>
		implements View.OnClickListener {
	/**
	 * Holds the data from the latest code-100 reply; createHeaderView reads its totals, so it must
	 * be set before the header is built.
	 */
	private BusinessCenterInfo businessInfo;
	/**
	 * Month filter as yyyy-MM, sent with every page request and shown in the header; the empty
	 * initial value is replaced in onCreate.
	 */
	private String selectedMonth = "";
	/**
	 * Read from the "joinID" intent extra and passed unchanged to each request.
	 */
	private String joinId;
	private FishIncomeHelpPopup filterPopup;
	/**
	 * Both point at views inside the most recently built header and stay null until the first
	 * code-100 reply.
	 */
	private TextView titleView, chooseTimeView;

	@Override
	protected int getPageSize() {
		// Rows requested per page, sent as a string with each request.
		return 16;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		joinId = getIntent().getStringExtra("joinID");
		initCurrentMonth();
		// Tapping the no-data view switches back to the loading state, the same state set at the
		// end of onCreate.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		});
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initCurrentMonth() {
		// Uses the same yyyy-MM format the month picker writes, so the request value and the
		// header label keep one shape.
		selectedMonth = DateUtils.getCurrentDate("yyyy-MM");
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return true;
	}

	@Override
	protected void onItemClick(int pageIndex) {
	}

	@Override
	protected void getListData(
			final LoadDataCallback getListDataCallBack) {
		// Code 100 rebuilds the header and returns the page rows. Code 101 returns an empty list
		// (no data) and, on page 1, blanks the header amounts. Any other code or a network error
		// passes null to the list callback.
		addRequestCallToMap("fishingPlatForMorderFishFees",
				ApiRequests2.fishingPlatformOrderFishFees(selectedMonth, joinId,
						getPageIndex() + "",
						getPageSize() + "", (call, response) -> {
							if (response.code == 100) {
								businessInfo = (BusinessCenterInfo) response.object;
								// The header is rebuilt on every code-100 reply, later pages
								// included, so the old views are removed first; this keeps a
								// single header showing fresh totals.
								getTopViewManager().getTopLayout().removeAllViews();
								View headerView = createHeaderView();
								getTopViewManager().getTopLayout().addView(headerView);
								getListDataCallBack
										.onDataLoaded(businessInfo.getLsPlatformOrder());
							} else if (response.code == 101) {
								// chooseTimeView is only set in createHeaderView, so when it is
								// null no header was inflated and clearHeaderAmounts would find no
								// views to blank.
								if (getPageIndex() == 1 && chooseTimeView != null) {
									clearHeaderAmounts();
								}
								getListDataCallBack
										.onDataLoaded(new ArrayList<BusinessCenterInfo>());
							} else {
								getListDataCallBack.onDataLoaded(null);
							}
						}, (call, e) -> getListDataCallBack.onDataLoaded(null)));
	}

	private void clearHeaderAmounts() {
		// Looks the amount views up inside the top layout, so a header must already be there; it
		// blanks only the amounts and leaves the month label.
		View header = getTopViewManager().getTopLayout();
		((TextView) header.findViewById(R.id.tv_user_fish_amount)).setText("");
		((TextView) header.findViewById(R.id.tv_user_member_card_buy_amount)).setText("");
		((TextView) header.findViewById(R.id.tv_user_member_card_buy_income)).setText("");
	}

	private View createHeaderView() {
		View topView = View.inflate(getPageContext(), R.layout.include_user_fish_income_top,
				null);
		TextView amountView = getViewByID(topView, R.id.tv_user_member_card_buy_amount);
		ImageView backView = getViewByID(topView, R.id.tv_user_member_card_buy_back);
		TextView barView = getViewByID(topView, R.id.tv_user_member_card_buy_bar);
		titleView = getViewByID(topView, R.id.tv_user_member_card_buy_tittle);
		TextView fishView = getViewByID(topView, R.id.tv_user_fish_amount);
		LinearLayout amountLayout = getViewByID(topView,
				R.id.ll_user_member_card_buy_amount);
		chooseTimeView = getViewByID(topView,
				R.id.tv_user_member_card_buy_choose_time);
		TextView incomeView = (TextView) getViewByID(topView,
				R.id.tv_user_member_card_buy_income);
		chooseTimeView.setText(selectedMonth);
		// The spacer matches the status bar height and is shown only under a translucent status
		// bar, where the amount block also gets 20dp of bottom padding.
		barView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getPageContext());
		barView.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);
		if (isTranslucentStatus()) {
			amountLayout.setPadding(0, 0, 0,
					DensityUtils.dip2px(getPageContext(), 20F));
		} else {
			amountLayout.setPadding(0, 0, 0, 0);
		}
		backView.setOnClickListener(v -> finish());
		chooseTimeView.setOnClickListener(this);
		titleView.setOnClickListener(this);
		// Today's points, total points and total pay amount all come from businessInfo, which is
		// assigned just before this method runs in the code-100 branch.
		fishView.setText(NumberUtils.formatNumber(businessInfo.getTodayPoint()));
		amountView.setText(NumberUtils.formatNumber(businessInfo.getTotalPoint()));
		incomeView.setText(String.format(
				getPageContext().getString(R.string.user_center_member_card_buy_income),
				NumberUtils
						.formatNumber(businessInfo.getTotalPayAmount())));
		return topView;
	}

	@Override
	protected BaseAdapter createAdapter(List<BusinessCenterInfo> modelList) {
		return new MemberCardBuyAdapter(getPageContext(), modelList,"4");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_user_member_card_buy_choose_time:
				showMonthPicker();
				break;
			case R.id.tv_user_member_card_buy_tittle:
				showFilterPopup();
				break;
		}
	}

	private void showMonthPicker() {
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		Calendar selectedDate = Calendar.getInstance();
		// The picker range runs from January 1st, 120 years before the current year, up to now,
		// and it opens on the current month rather than on the month chosen before.
		startDate.set(selectedDate.get(Calendar.YEAR) - 120, Calendar.JANUARY, 1, 0, 0);
		TimePickerBuilder builder = new TimePickerBuilder(getPageContext(), (date, v) -> {
			selectedMonth = DateUtils.formatDate(date, "yyyy-MM");
			chooseTimeView.setText(selectedMonth);
			// Going back to page 1 makes the new month load from its first page, and a 101 reply
			// then blanks the header amounts.
			setPageIndex(1);
			onPageLoad();
		});
		builder.setTextColorOut(getResources().getColor(R.color.text_gray));
		builder.setTextColorCenter(getResources().getColor(R.color.text_black));
		builder.setDate(selectedDate);
		builder.setRangeDate(startDate, endDate);
		// Only the year and month columns are enabled, matching the yyyy-MM value.
		builder.setType(new boolean[]{true, true, false, false, false, false});
		builder.build().show();
	}

	private void showFilterPopup() {
		// A popup already on screen is dismissed before it is shown again, and the same instance
		// is kept for later taps.
		if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
		}
		if (filterPopup == null) {
			filterPopup = new FishIncomeHelpPopup(getPageContext());
		}
		// Skips showing once the activity is destroyed, because the popup is anchored to titleView
		// in this window.
		if (!isDestroyed()) {
			filterPopup.showAsDropDown(titleView);
		}
	}
}
