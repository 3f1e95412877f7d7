/*
 * A screen for picking a start and end date with one CustomDatePicker, limited to dates from
 * 2020-01-01 through today. Tapping the start or end view rebinds the picker so later picks are
 * written into that view, and the start view is the first target. The confirm view reads both
 * texts, puts them in order, and returns them as "startTime" and "endTime" extras with RESULT_OK
 * before closing.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.view.CustomDatePicker;

import app.base.ui.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择开始结束时间
 */
public class MerchantStatisticsChooseTimeActiivity extends BaseActivity {

    private CustomDatePicker datePicker;
    private TextView startTimeView, endTimeView, sureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.please_choose_time);
        getContainerView().addView(createContentView());
        datePicker.setDividerColor(0xFF4CC97D);
        datePicker.setPickerMargin(10);
        long minMillisecond = DateUtils.parseDate("2020-01-01", "yyyy-MM-dd").getTime();
        datePicker.setMinDate(minMillisecond);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; the unpadded text still parses with
        // yyyy-MM-dd.
        String maxDateString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + (calendar.get(Calendar.DATE));
        long maxMillisecond = DateUtils.parseDate(maxDateString, "yyyy-MM-dd").getTime();
        datePicker.setMaxDate(maxMillisecond);
        bindListeners();
        // The start view is the first target, so picks go into it until the end view is tapped.
        initDatePicker(startTimeView);

    }

    /**
     * Resets the picker to today and writes each picked date into the given view.
     */
    private void initDatePicker(TextView textView) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DATE);
        datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The text comes from the picker's own getDate rather than the callback's year,
                // month and day.
                textView.setText(datePicker.getDate());
                textView.setTextColor(getResources().getColor(R.color.main_green));
            }
        });
    }

    private void bindListeners() {
        startTimeView.setOnClickListener(view -> initDatePicker(startTimeView));
        endTimeView.setOnClickListener(view -> {
            // The end view is filled with the picker's current date right away, so tapping it
            // leaves it non-empty even before any new pick.
            endTimeView.setText(datePicker.getDate());
            initDatePicker(endTimeView);
        });

        sureView.setOnClickListener(view -> {
            String startTime;
            String endTime;
            // With no end date, both bounds take the start date, giving a one-day range.
            if (TextUtils.isEmpty(endTimeView.getText().toString().trim())) {
                startTime = startTimeView.getText().toString().trim();
                endTime = startTimeView.getText().toString().trim();
            } else {
                // The end text is passed first, so true means the end is later and the order is
                // kept. Otherwise the two are swapped: an end earlier than the start becomes the
                // start, and equal dates swap to the same values.
                if (isStartAfterEnd(endTimeView.getText().toString().trim(), startTimeView.getText().toString().trim())) {
                    startTime = startTimeView.getText().toString().trim();
                    endTime = endTimeView.getText().toString().trim();
                } else {
                    startTime = endTimeView.getText().toString().trim();
                    endTime = startTimeView.getText().toString().trim();
                }
            }
            Intent intent = new Intent();
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            setResult(RESULT_OK, intent);
            finish();
        });

    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.merchant_activity_choose_time, null);
        startTimeView = (TextView) view.findViewById(R.id.tv_choose_time_start);
        endTimeView = (TextView) view.findViewById(R.id.tv_choose_time_end);
        datePicker = (CustomDatePicker) view.findViewById(R.id.dp_choose_time);
        sureView = (TextView) view.findViewById(R.id.tv_choose_time_sure);
        startTimeView.setText(datePicker.getDate());
        return view;
    }

    /**
     * Returns true if the first date lies after the second one.
     */
    public static boolean isStartAfterEnd(final String orderTime, final String nowTime) {
        // Unlike its variable name, the result is true only when the first date is strictly later.
        // Equal dates give false.
        boolean isBefore = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null, date2 = null;
        try {
            date1 = simpleDateFormat.parse(orderTime);
            date2 = simpleDateFormat.parse(nowTime);
        } catch (ParseException e) {
            // After a parse failure the matching date stays null, and the getTime call below then
            // throws a NullPointerException.
            e.printStackTrace();
        }

        long time1 = date1.getTime();
        long time2 = date2.getTime();

        if (time1 > time2) {
            isBefore = true;
        } else if (time1 == time2) {
            isBefore = false;
        } else if (time1 < time2) {
            isBefore = false;
        }

        return isBefore;
    }

}
