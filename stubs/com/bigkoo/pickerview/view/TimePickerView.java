// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): the date/time picker, here a dialog
// with one NumberPicker per shown field (year, month, day, hour, minute, second as setType says),
// kept inside the range; confirming reports the picked Date.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder builder;
    public final NumberPicker[] pickers = new NumberPicker[6];
    public AlertDialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        Calendar value = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        LinearLayout row = new LinearLayout(builder.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            NumberPicker picker = new NumberPicker(builder.context);
            int min = value.getActualMinimum(FIELDS[i]);
            // Month to second ranges come from the start value only, so days do not follow a
            // changed month or year, and only years are narrowed by the range; the library reworks
            // its day wheel as they change and narrows months and days at the range's ends.
            int max = value.getActualMaximum(FIELDS[i]);
            if (i == 0) {
                min = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
                max = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
            }
            int offset = i == 1 ? 1 : 0;
            picker.setMinValue(min + offset);
            picker.setMaxValue(max + offset);
            picker.setValue(Math.max(min, Math.min(max, value.get(FIELDS[i]))) + offset);
            pickers[i] = picker;
            if (builder.type[i]) {
                row.addView(picker);
            }
        }
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> builder.listener.onTimeSelect(getTime().getTime(), row))
                .create();
        dialog.show();
    }

    /** The picked time; fields not shown keep the start value, and the result stays in the range. */
    public Calendar getTime() {
        Calendar picked = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        picked.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (builder.type[i]) {
                picked.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        if (builder.startDate != null && picked.before(builder.startDate)) {
            return (Calendar) builder.startDate.clone();
        }
        if (builder.endDate != null && picked.after(builder.endDate)) {
            return (Calendar) builder.endDate.clone();
        }
        return picked;
    }
}
