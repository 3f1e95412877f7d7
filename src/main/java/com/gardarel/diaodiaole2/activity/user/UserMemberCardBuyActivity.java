/*
 * Shows one of three monthly statistics pages for the intent's joinID, picked by the mark extra:
 * "1", "2" or "3" each call their own report request with the selected month, page index and page
 * size. Each code-100 page replaces statistics and rebuilds the header, which shows the totals, a
 * title chosen by mark and the month button; the rows go to MemberCardBuyAdapter together with
 * mark. Picking a month in the picker resets the page index to 1 and reloads. With any other mark,
 * getListData sends no request.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.os.Bundle;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;
import com.gardarel.diaodiaole2.adapter.user.MemberCardBuyAdapter;

import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 商品收入、会员卡购买、会员卡消费统计
 */
public class UserMemberCardBuyActivity extends BaseListActivity<BusinessCenterInfo> implements View.OnClickListener {
    private String joinId;
    /**
     * Chooses both the request in getListData and the header title; a value other than "1" to "3"
     * sends no request and leaves the title untouched.
     */
    private String mark;
    /**
     * Replaced by every successful page, and by an empty one for a first page of code 101.
     * createHeaderView reads it, so the header is built only after one of these.
     */
    private BusinessCenterInfo statistics;
    /**
     * Year-month string sent as the month parameter and shown on the month button; empty only
     * until onCreate calls initCurrentMonth.
     */
    private String selectedMonth = "";
    /**
     * Reassigned on every header rebuild, so the picker callback writes to the newest header's
     * button.
     */
    private TextView timeView;

    private void initCurrentMonth() {
        selectedMonth = DateUtils.getCurrentDate("yyyy-MM");
    }

    // 统计头部
    private View createHeaderView() {
        // A new header is inflated on each call; callers empty the top layout before adding it, so
        // only one stays.
        View headerView = View.inflate(getPageContext(), R.layout.include_user_member_card_buy_top, null);
        TextView amountView = (TextView) getViewByID(headerView, R.id.tv_user_member_card_buy_amount);
        ImageView backButton = (ImageView) getViewByID(headerView, R.id.tv_user_member_card_buy_back);
        TextView titleBar = (TextView) getViewByID(headerView, R.id.tv_user_member_card_buy_bar);
        TextView titleView = (TextView) getViewByID(headerView, R.id.tv_user_member_card_buy_tittle);
        timeView = (TextView) getViewByID(headerView, R.id.tv_user_member_card_buy_choose_time);
        TextView incomeView = (TextView) getViewByID(headerView, R.id.tv_user_member_card_buy_income);
        titleBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getPageContext());
        titleBar.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);
        timeView.setText(selectedMonth);
        // Adds 20dp of bottom padding to the title under a translucent status bar and none
        // otherwise.
        if (isTranslucentStatus()) {
            titleView.setPadding(0, 0, 0, DensityUtils.dip2px(getPageContext(), 20));
        } else {
            titleView.setPadding(0, 0, 0, 0);
        }
        backButton.setOnClickListener(v -> {
            finish();
        });
        timeView.setOnClickListener(this);
        if ("1".equals(mark)) {
            titleView.setText(getPageContext().getString(R.string.user_center_business_goods_today_income_income));
        } else if ("2".equals(mark)) {
            titleView.setText(getPageContext().getString(R.string.user_center_business_goods_today_member_card_buy));
        } else if ("3".equals(mark)) {
            titleView.setText(getPageContext().getString(R.string.user_center_business_goods_today_member_card_consumption));
        }
        // Both totals come from statistics, so callers must assign it before building the header.
        amountView.setText(NumberUtils.formatNumber(statistics.getTotalPoint()));
        incomeView.setText(String.format(getPageContext().getString(R.string.user_center_member_card_buy_income), NumberUtils.formatNumber(statistics.getTotalPayAmount())));
        return headerView;
    }

    // 提供选择时间方式，选择月份
    private void showMonthPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar.set takes a 0-based month, so 0, 1 means 1 January of the year 120 years back;
        // the end is now, so future months cannot be picked.
        startDate.set(selectedDate.get(Calendar.YEAR) - 120, 0, 1, 0, 0);
        TimePickerBuilder builder = new TimePickerBuilder(getPageContext(), (date, v) -> {
            selectedMonth = DateUtils.formatDate(date, "yyyy-MM");
            timeView.setText(selectedMonth);
            // Resets to the first page before reloading, so the new month's list starts over
            // instead of appending to the old one.
            setPageIndex(1);
            onPageLoad();
        });
        builder.setTextColorOut(getResources().getColor(R.color.text_gray));
        builder.setTextColorCenter(getResources().getColor(R.color.text_black));
        builder.setDate(selectedDate);
        builder.setRangeDate(startDate, endDate);
        // Only the year and month columns are shown.
        builder.setType(new boolean[]{true, true, false, false, false, false});
        builder.build().show();
    }

    @Override
    protected int getPageSize() {
        // Sixteen rows per request, sent as a string next to the page index.
        return 16;
    }

    @Override
    protected void getListData(LoadDataCallback dataCallback) {
        if ("1".equals(mark)) {
            // The request is stored under its report name through addRequestCallToMap.
            addRequestCallToMap("orderInfoGoodsReport", ApiRequests2.orderInfoGoodsReport(selectedMonth, joinId, getPageIndex() + "", getPageSize() + "", (call, response) -> {
                switch (response.code) {
                    case 100:
                        statistics = (BusinessCenterInfo) response.object;
                        getTopViewManager().getTopLayout().removeAllViews();
                        getTopViewManager().getTopLayout().addView(createHeaderView());
                        // Only code 100 hands over rows, taken from the lsOrder list of the
                        // statistics object.
                        dataCallback.onDataLoaded(statistics.getLsOrder());
                        break;
                    case 101:
                        // Code 101 yields an empty list, while any other code or a request error
                        // yields null, so the two outcomes stay distinct. A first page of 101 (a
                        // month without records) shows the header with zero totals.
                        if (getPageIndex() == 1) {
                            statistics = new BusinessCenterInfo();
                            getTopViewManager().getTopLayout().removeAllViews();
                            getTopViewManager().getTopLayout().addView(createHeaderView());
                        }
                        dataCallback.onDataLoaded(new ArrayList<BusinessCenterInfo>());
                        break;
                    default:
                        dataCallback.onDataLoaded(null);
                        break;
                }
            }, (call, e) -> dataCallback.onDataLoaded(null)));
        } else if ("2".equals(mark)) {
            // Same response handling as mark "1", with the member card purchase report.
            addRequestCallToMap("memberCardBuyRecordReport", ApiRequests2.memberCardBuyRecordReport(selectedMonth, joinId, getPageIndex() + "", getPageSize() + "", (call, response) -> {
                switch (response.code) {
                    case 100:
                        statistics = (BusinessCenterInfo) response.object;
                        getTopViewManager().getTopLayout().removeAllViews();
                        getTopViewManager().getTopLayout().addView(createHeaderView());
                        dataCallback.onDataLoaded(statistics.getLsOrder());
                        break;
                    case 101:
                        if (getPageIndex() == 1) {
                            statistics = new BusinessCenterInfo();
                            getTopViewManager().getTopLayout().removeAllViews();
                            getTopViewManager().getTopLayout().addView(createHeaderView());
                        }
                        dataCallback.onDataLoaded(new ArrayList<BusinessCenterInfo>());
                        break;
                    default:
                        dataCallback.onDataLoaded(null);
                        break;
                }
            }, (call, e) -> dataCallback.onDataLoaded(null)));
        } else if ("3".equals(mark)) {
            // Same response handling again, with the member card consumption report.
            addRequestCallToMap("memberCardConsumptionRecordReport", ApiRequests2.memberCardConsumptionRecordReport(selectedMonth, joinId, getPageIndex() + "", getPageSize() + "", (call, response) -> {
                switch (response.code) {
                    case 100:
                        statistics = (BusinessCenterInfo) response.object;
                        getTopViewManager().getTopLayout().removeAllViews();
                        getTopViewManager().getTopLayout().addView(createHeaderView());
                        dataCallback.onDataLoaded(statistics.getLsOrder());
                        break;
                    case 101:
                        if (getPageIndex() == 1) {
                            statistics = new BusinessCenterInfo();
                            getTopViewManager().getTopLayout().removeAllViews();
                            getTopViewManager().getTopLayout().addView(createHeaderView());
                        }
                        dataCallback.onDataLoaded(new ArrayList<BusinessCenterInfo>());
                        break;
                    default:
                        dataCallback.onDataLoaded(null);
                        break;
                }
            }, (call, e) -> dataCallback.onDataLoaded(null)));
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<BusinessCenterInfo> infoList) {
        // The adapter receives mark along with the rows.
        return new MemberCardBuyAdapter(getPageContext(), infoList, mark);
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_member_card_buy_choose_time:
                // Only the month button is routed here; the header's back button has its own
                // listener.
                showMonthPicker();
                break;

        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        joinId = getIntent().getStringExtra("joinID");
        mark = getIntent().getStringExtra("mark");
        // Runs before the LOADING state is set, so the month parameter is filled in.
        initCurrentMonth();
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }
}
