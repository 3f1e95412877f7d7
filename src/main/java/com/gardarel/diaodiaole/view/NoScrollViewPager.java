/*
 * A ViewPager that, while scrolling is disabled, ignores touch swipes and switches pages without
 * the sliding animation.
 */
package com.gardarel.diaodiaole.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    /**
     * 是否禁止滑动
     */
    private boolean scrollDisabled = true;

    /**
     * Instantiates a new No scroll view pager.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false stops the pager from taking gestures, so touches still reach its child
        // pages.
        if (scrollDisabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollDisabled) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Forces the non-smooth variant, so any page change by index jumps straight to the target.
        super.setCurrentItem(item, false);
    }
}
