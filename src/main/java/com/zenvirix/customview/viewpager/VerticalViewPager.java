/*
 * Turns a horizontal ViewPager into a vertical one. A page transformer cancels each page's
 * sideways offset and moves it along y instead, and touch coordinates are mapped from the view's
 * height onto its width, so the stock horizontal drag logic follows vertical finger moves. Caller
 * transformers are wrapped so they run after the vertical placement.
 */
package com.zenvirix.customview.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages up and down: pages are laid out along y by a transformer, and touch
 * events have x and y swapped before the ViewPager sees them.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called directly to install the bare vertical transformer without wrapping it a
        // second time.
        super.setPageTransformer(true, new VerticalTransformer(null));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * The caller's transformer runs after the one that turns the paging vertical.
     */
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // Wrapping keeps the vertical layout in place whatever transformer the caller supplies.
        super.setPageTransformer(reverseDrawingOrder, new VerticalTransformer(transformer));
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Scales rather than simply swaps: with a 1080x1920 view, a touch at y = 480 becomes x =
        // 270, one quarter of the width.
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;
        event.setLocation(newX, newY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // A second swap restores the original coordinates, so children receive the event unchanged
        // if it is not intercepted.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }

    private static final class VerticalTransformer implements PageTransformer {
        private final PageTransformer next;

        VerticalTransformer(PageTransformer next) {
            this.next = next;
        }

        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page away are hidden instead of being moved.
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                // The x offset cancels the pager's horizontal placement, and the y offset puts the
                // page one height above or below per step of position.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
            if (next != null) {
                next.transformPage(page, position);
            }
        }
    }
}
