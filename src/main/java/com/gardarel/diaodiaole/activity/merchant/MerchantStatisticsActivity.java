/*
 * Shows a merchant's order count, total amount and a two-slice disc of settled against unsettled
 * amounts for a date range. The range starts as the first of the current month through today. It
 * is changed either through a separate choose-time screen, whose result comes back in
 * onActivityResult, or through an in-page date picker. Each accepted change stores the new dates
 * in startTime and endTime and sets the load state back to LOADING, as onCreate does. onPageLoad
 * sends joinId and the current range to the statistics request, stores the reply in
 * statisticsInfo, and draws it through showStatistics.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MerchantStatisticsInfo;
import com.gardarel.diaodiaole.view.statistics.DiscSlice;
import com.gardarel.diaodiaole.view.statistics.DiscView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import app.base.ui.activity.BaseActivity2;
import app.net.api.MerchantApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 统计
 */
public class MerchantStatisticsActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Merchant id read from the "joinID" intent extra and sent with every statistics request.
     */
    private String joinId;
    /**
     * Range bounds as year-month-day text; they are read by onPageLoad and by the date picker's
     * order checks.
     */
    private String startTime;
    private String endTime;
    private TextView backView, startTimeView, endTimeView, orderNumberView, orderTotalPriceView;
    private DiscView discView;
    /**
     * Set only by a successful reply in onPageLoad, and read by showStatistics right after.
     */
    private MerchantStatisticsInfo statisticsInfo;

    /**
     * Amounts arrive as strings, and a non-numeric value makes Double.parseDouble throw. The
     * unsettled share is 100 minus the rounded settled share, so the two labels add up to 100
     * whenever the total is not zero; a zero total shows both as 0. Example: settled 1 and
     * unsettled 2 give 33.33, shown as 33 and 67.
     */
    private void showStatistics() {
        orderNumberView.setText(statisticsInfo.getOrderNum());
        orderTotalPriceView.setText(statisticsInfo.getOrderTotalAmount());
        double settled = Double.parseDouble(statisticsInfo.getSettledAmount());
        double unSettled = Double.parseDouble(statisticsInfo.getUnsettledAmount());
        double totalSettled = settled + unSettled;
        float settledPercent = totalSettled == 0 ? 0 : (float) (settled / totalSettled) * 100;
        float unSettledPercent = totalSettled == 0 ? 0 : 100 - Math.round(settledPercent);
        List<DiscSlice> slices = new ArrayList<>();
        // Slice sizes truncate while labels round, so a settled share of 66.67 gives a slice of 66
        // labelled 67, and the unsettled share becomes 100 - 67 = 33.
        DiscSlice settledSlice = new DiscSlice((int) settledPercent, "¥" + statisticsInfo.getSettledAmount(), String.format(getPageContext().getString(R.string.settled_accounts_percent), Math.round(settledPercent) + ""),
                getResources().getColor(R.color.main_green));
        DiscSlice unSettledSlice = new DiscSlice((int) unSettledPercent, "¥" + statisticsInfo.getUnsettledAmount(), String.format(getPageContext().getString(R.string.unsettlement_percent), Math.round(unSettledPercent) + ""),
                getResources().getColor(R.color.orange_price));
        slices.add(settledSlice);
        slices.add(unSettledSlice);
        discView.setItems(slices);
    }

    /**
     * Parses both strings as yyyy-MM-dd and returns true when the end is on or after the start, so
     * equal dates pass; a parse failure is printed and yields false. Unpadded parts such as month
     * "3" still parse.
     */
    private static boolean isStartNotAfterEnd(final String mStartYear, final String mEndYear) {
        boolean isEndMoreThanStart = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDay = simpleDateFormat.parse(mStartYear);
            Date endDay = simpleDateFormat.parse(mEndYear);
            long diff = endDay.getTime() - startDay.getTime();
            if (diff >= 0) {
                isEndMoreThanStart = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isEndMoreThanStart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen draws its own back view, so the shared top bar is hidden.
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        joinId = getIntent().getStringExtra("joinID");
        getContainerView().addView(createContentView());
        bindListeners();
        // This runs after createContentView has set the default range and bindListeners has
        // attached the clicks, so the first request uses the current-month dates.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.merchant_activity_statistics, null);
        backView = (TextView) view.findViewById(R.id.tv_statistics_back);
        startTimeView = (TextView) view.findViewById(R.id.tv_statistics_start_time);
        endTimeView = (TextView) view.findViewById(R.id.tv_statistics_end_time);
        orderNumberView = (TextView) view.findViewById(R.id.tv_order_number);
        orderTotalPriceView = (TextView) view.findViewById(R.id.tv_data_order_tatal_price);
        discView = (DiscView) view.findViewById(R.id.dv_data);
        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1; month and day are not zero-padded, so March
        // gives "3" rather than "03".
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DATE);
        startTime = nowYear + "-" + nowMonth + "-" + 1;
        endTime = nowYear + "-" + nowMonth + "-" + nowDay;
        // Until a range is chosen, the start view shows a label instead of the dates, in larger
        // bold text.
        startTimeView.setText(getPageContext().getString(R.string.user_ranking_list_top_month));
        startTimeView.setTextSize(18);
        startTimeView.setTypeface(Typeface.DEFAULT_BOLD);
        // The disc starts with these fixed slices; showStatistics replaces them through setItems
        // once a reply arrives.
        List<DiscSlice> mItems = new ArrayList<>();
        mItems.add(new DiscSlice(23, "Google", "56.23", getResources().getColor(R.color.black)));
        mItems.add(new DiscSlice(35, "阿里巴巴", "45.56", getResources().getColor(R.color.blue)));
        mItems.add(new DiscSlice(2, "华为", "45.56", getResources().getColor(R.color.black)));
        mItems.add(new DiscSlice(3, "斗鱼", "45.56", getResources().getColor(R.color.blue)));
        mItems.add(new DiscSlice(12, "头条", "334.25", getResources().getColor(R.color.blue)));
        mItems.add(new DiscSlice(13, "IBM", "37.25", getResources().getColor(R.color.black)));

        discView.setItems(mItems);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The start view opens the choose-time screen with request code 0, the end view opens the
        // in-page picker for the end date, and the back view closes the screen.
        switch (view.getId()) {
            case R.id.tv_statistics_start_time:
                Intent intent = new Intent(getPageContext(), MerchantStatisticsChooseTimeActiivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_statistics_back:
                finish();
                break;
            case R.id.tv_statistics_end_time:
                showDatePicker(2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the choose-time screen's request code 0 with RESULT_OK is handled; the result
        // intent must carry both "startTime" and "endTime".
        if (resultCode == RESULT_OK && requestCode == 0) {
            startTime = data.getStringExtra("startTime");
            endTime = data.getStringExtra("endTime");
            // Both dates are shown on two lines in smaller, regular text, replacing the bold month
            // label.
            startTimeView.setText(startTime + "\n" + endTime);
            startTimeView.setTextSize(12);
            startTimeView.setTypeface(Typeface.DEFAULT);
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }


    /**
     * A pickType of 1 edits the start date and any other value edits the end date; onClick passes
     * 2, so the end-date branch runs. Each pick is checked against the other bound, and a pick
     * that would put the start after the end is refused with a toast.
     */
    private void showDatePicker(final int pickType) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        // Calendar months here count from 0, so 0 is January and 11 is December; the picker spans
        // 100 years either side of the current year.
        startDate.set(year - 100, 0, 1);
        endDate.set(year + 100, 11, 31);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String fillTime = DateUtils.formatDate(date, "yyyy-MM-dd");
                if (1 == pickType) {
                    if (isStartNotAfterEnd(fillTime, endTime)) {
                        startTime = fillTime;
                        startTimeView.setText(fillTime);
                        startTimeView.setTextColor(getResources().getColor(R.color.common_white));
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    } else {
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.please_choose_end_time_again);
                    }
                } else if (isStartNotAfterEnd(startTime, fillTime)) {
                    endTimeView.setText(fillTime);
                    endTime = fillTime;
                    endTimeView.setTextColor(getResources().getColor(R.color.common_white));
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                } else {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.please_choose_end_time_again);
                }
            }
        });
        timePickerBuilder.setTextColorCenter(getResources().getColor(R.color.text_black));
        timePickerBuilder.setTextColorOut(getResources().getColor(R.color.text_gray));
        timePickerBuilder.setDate(selectedDate);
        // The six flags show year, month and day and hide hour, minute and second.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timePickerBuilder.setRangeDate(startDate, endDate);
        timePickerBuilder.build().show();
    }


    @Override
    protected void onPageLoad() {
        // The call is stored under "statistics". Code 100 stores the reply and draws it before
        // switching to SUCCESS, code 101 shows the no-data state, and any other code or a
        // transport failure shows FAILED.
        addRequestCallToMap("statistics", MerchantApi.getStoreStatistics(joinId, startTime, endTime, (call, response) -> {
            int code = response.code;
            if (100 == code) {
                statisticsInfo = (MerchantStatisticsInfo) response.object;
                showStatistics();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }
}
