/*
 * A ScrollView that forwards each scroll position change to one optional listener, set through
 * setScrollViewListener.
 */
package com.gardarel.diaodiaole.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，对外提供滑动监听接口
 */
public class ObservableScrollView extends ScrollView {
	
	
	private ScrollViewListener listener = null;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Without a listener, scroll changes are handled only by the base class; setting null
		// removes the callback.
		if (listener != null) {
			listener.onScrollChanged2(this, l, t, oldl, oldt);
		}
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		this.listener = listener;
	}
	
	public interface ScrollViewListener {
        void onScrollChanged2(ObservableScrollView scrollView,
                int x, int y, int oldx, int oldy);
    }

}
