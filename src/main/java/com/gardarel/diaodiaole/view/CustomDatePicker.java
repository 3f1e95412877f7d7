/*
 * Extends the platform date picker to read and write its value as a year-month-day string and to
 * restyle its wheels. On construction it collects the inner NumberPicker wheels. The divider
 * colour and margin setters then walk that list, so they only affect wheels found at that point.
 */
package com.gardarel.diaodiaole.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//时间选择器
public class CustomDatePicker extends DatePicker {

    /**
     * Filled once in the constructor, in on-screen order, with the wheels from the inner layout;
     * it may hold two or three entries.
     */
    private List<NumberPicker> mPickers;

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPickers();
    }

    private void initPickers() {
        mPickers = new ArrayList<NumberPicker>();
        // 第1步，通过getChildAt(0)获取容器LinearLayout,通过getChildAt(0)获取内嵌的LinearLayout（包含了三个时间选择条）;
        LinearLayout ll_container = (LinearLayout) getChildAt(0);
        // Assumes the first child and its first child are both LinearLayouts whose children are
        // all NumberPickers; any other layout makes these casts throw ClassCastException during
        // construction.
        LinearLayout ll_container_inner = (LinearLayout) ll_container.getChildAt(0);
        // 第2步，通过ll_container_inner.getChildCount()获取它内部的孩子个数（有的是3个，有的只有2个）;
        for (int i = 0; i < ll_container_inner.getChildCount(); i++) {
            // 第3步，getChildAt(i)获取内层LinearLayout中对应的时间选择条NumberPicker;
            NumberPicker picker = (NumberPicker) ll_container_inner.getChildAt(i);
            // 第4步，将时间选择条添加到我们的集合中;
            mPickers.add(i, picker);
        }
    }

    /**
     * 格式化为两位数,例如：1月是01， 2月是02
     */
    private String formatTwoDigits(int digit) {
        // Pads only up to two digits, so 7 becomes 07 while a four-digit year passes unchanged.
        return String.format("%02d", digit);
    }

    /**
     * 获取时间，格式 "xxxx-xx-xx"
     */
    public String getDate() {
        // getMonth is zero-based, hence the plus one: a month value of 2 is written as 03.
        return formatTwoDigits(getYear()) + "-" +
                formatTwoDigits((getMonth() + 1)) + "-" +
                formatTwoDigits(getDayOfMonth());
    }

    /**
     * 设置时间，格式 "xxxx-xx-xx"；
     */
    public void setDate(String datetime) {
        // 第一步，按照中间的"-"分隔开;
        String[] date = null;
        if (!TextUtils.isEmpty(datetime)) {
            date = datetime.split("-");
        }
        // 第二步，判断时间分隔成的数组的合法性，各项参数必须完整，否则默认设置为当天时间;
        if (date != null && date.length == 3) {
            // The month part is turned back to zero-based before updateDate; a part that is not a
            // number makes parseInt throw NumberFormatException, which is not caught here.
            updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        } else {
            // 当传入时间为空（亦或时间格式不合法）时，默认为当天;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int day2 = calendar.get(Calendar.DATE);
            //获取月份，0表示1月份
            int month2 = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            updateDate(year, month2, day2);
        }
    }

    /**
     * 改变年月日时间分割线的颜色;
     */
    public void setDividerColor(int color) {
        for (int i = 0; i < mPickers.size(); i++) {
            // 获取三个NumberPicker;
            NumberPicker picker = mPickers.get(i);
            try {
                // 通过查看NumberPicker源码，发现里面的属性为mSelectionDivider;
                Field f = NumberPicker.class.getDeclaredField("mSelectionDivider");
                f.setAccessible(true);
                // 改变它的属性值;
                f.set(picker, new ColorDrawable(color));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置NumberPicker之间空隙
     */
    public void setPickerMargin(int margin) {
        for (NumberPicker picker : mPickers) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picker.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
            if (Build.VERSION.SDK_INT >= 17) {
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
            }
            picker.setLayoutParams(params);
        }
    }
}
