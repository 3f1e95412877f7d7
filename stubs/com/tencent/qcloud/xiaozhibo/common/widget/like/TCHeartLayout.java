// Stand-in for the Tencent Xiaozhibo demo module (common.widget.like.TCHeartLayout): the rising hearts of
// likes. Each like shows a heart that goes away after a moment; there is no path animation.
package com.tencent.qcloud.xiaozhibo.common.widget.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TCHeartLayout extends RelativeLayout {
    public TCHeartLayout(Context context) {
        super(context);
    }

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(android.R.drawable.star_on);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        postDelayed(() -> removeView(heart), 1500);
    }
}
