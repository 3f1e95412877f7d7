// Stand-in for the Tencent beauty demo module (com.tencent.liteav.demo.beauty.BeautyPanel): the beauty
// settings panel. It draws no sliders; it applies the default levels to its proxy and clear() resets them.
package com.tencent.liteav.demo.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BeautyPanel extends FrameLayout {
    private IBeautyKit proxy;

    public BeautyPanel(Context context) {
        super(context);
    }

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProxy(IBeautyKit proxy) {
        this.proxy = proxy;
        apply(new BeautyParams());
    }

    public void clear() {
        apply(new BeautyParams());
    }

    private void apply(BeautyParams params) {
        if (proxy != null) {
            proxy.setBeautyStyle(params.mBeautyStyle);
            proxy.setBeautyLevel(params.mBeautyLevel);
            proxy.setWhitenessLevel(params.mWhiteLevel);
            proxy.setRuddyLevel(params.mRuddyLevel);
        }
    }
}
