package com.zenvirix.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that grows with its content up to android:maxHeight and scrolls beyond it. Without
 * android:maxHeight it grows without limit.
 */
public class LimitMaxHeightGridView extends GridView {
    private int maxHeight = Integer.MAX_VALUE >> 2;

    public LimitMaxHeightGridView(Context context) {
        super(context);
    }

    public LimitMaxHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        maxHeight = a.getDimensionPixelSize(0, maxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
