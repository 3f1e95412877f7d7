// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): the builder of the date/time picker.
// Holds the settings the app makes; build() gives a TimePickerView (a dialog of NumberPickers).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean[] type = {true, true, true, false, false, false};
    public String title = "";
    /**
     * Labels, text size and colors are stored but never read by this stub's picker, which shows
     * bare numbers; the library prints the labels beside its wheels and applies the size and
     * colors.
     */
    public String[] labels = {"", "", "", "", "", ""};
    public int textSize = 18;
    public int textColorOut;
    public int textColorCenter;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder setContentTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int color) {
        this.textColorOut = color;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
