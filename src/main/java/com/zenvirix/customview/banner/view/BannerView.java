/*
 * Runs a self-turning banner on a ViewPager, with a row of page dots laid over its bottom edge.
 * setPages installs an adapter that reads the shared pages list and rebuilds one dot per item, and
 * the pager's page-selected callback repaints the dots. Auto-turning lives in one Runnable posted
 * on a main-thread handler. start() and pause() set the looping flag and its pending post, while
 * touch, attach and detach only cancel or repost it, so turning resumes after a finger lifts or
 * the view returns to a window.
 */
package com.zenvirix.customview.banner.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.customview.pager.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged banner: one page per item, drawn by the holders the creator gives; start() turns the
 * pages every few seconds (wrapping from the last to the first; a finger on the banner holds the
 * turn, which waits its full time again after the finger lifts), pause() stops that; a row of
 * dots shows the current page.
 */
public class BannerView extends FrameLayout {
    /**
     * Milliseconds between two turns, and also the wait before the first turn after start(), a
     * finger lift or a re-attach.
     */
    private static final long LOOP_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicators = new ArrayList<>();
    /**
     * Bound to the main looper, so the turn runs on the UI thread that owns the ViewPager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by the adapter, the dots and the loop; replaced as a whole by setPages and never
     * null.
     */
    private List<?> pages = new ArrayList<>();
    private OnPageClickListener pageClickListener;
    private int unselectedRes;
    private int selectedRes;
    private boolean looping;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the chain, so with fewer than two pages nothing
            // turns until start() is called again.
            if (!looping || pages.size() < 2) {
                return;
            }
            // The modulo wraps the last page to the first: with 3 pages and page 2 showing, (2 +
            // 1) % 3 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
            // Each run schedules the next, which keeps the turning going.
            handler.postDelayed(this, LOOP_DELAY);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        // -1 is MATCH_PARENT, so the pager fills the banner; the dot row, added afterwards, is
        // drawn on top of it.
        addView(viewPager, new LayoutParams(-1, -1));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(8);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        // -2 is WRAP_CONTENT, so the row is only as wide as its dots and sits at the bottom centre
        // until setIndicatorAlign changes the gravity.
        addView(indicatorLayout, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Repaints the dots whenever a page becomes current, whether by swipe or by the loop.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /**
     * Shows one page per item; each page's view comes from a new holder of the creator.
     */
    public <T> void setPages(List<T> pages, BannerHolderCreator creator) {
        // A null list becomes an empty one, so getCount and buildIndicators can always call
        // size().
        this.pages = pages == null ? new ArrayList<T>() : pages;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the field rather than the argument, so the count always matches the list
                // the dots were built from.
                return BannerView.this.pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each instantiation gets its own holder, so a page recreated after destroyItem is
                // built and bound afresh.
                BannerViewHolder<Object> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, BannerView.this.pages.get(position));
                // The listener field is read at click time, so a listener set after setPages still
                // gets clicks; position is the one captured when this page was made.
                view.setOnClickListener(v -> {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, position);
                    }
                });
                // The returned view is also the adapter's key object, which is what
                // isViewFromObject compares.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Dots follow the new list; they are painted for the pager's current item.
        buildIndicators();
    }

    public void start() {
        // Clears any pending post first, so repeated start() calls leave one turn in flight rather
        // than several.
        pause();
        looping = true;
        handler.postDelayed(loopRunnable, LOOP_DELAY);
    }

    public void pause() {
        looping = false;
        // Only this method and start() change looping, so touch and window events cannot restart a
        // banner that was paused.
        handler.removeCallbacks(loopRunnable);
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIndicatorAlign(IndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        // Any value other than RIGHT, including CENTER and null, centres the row horizontally.
        params.gravity = Gravity.BOTTOM | (align == IndicatorAlign.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(params);
    }

    /**
     * Drawables of the dots: unselected and selected.
     */
    public void setIndicatorRes(int unselectedRes, int selectedRes) {
        this.unselectedRes = unselectedRes;
        this.selectedRes = selectedRes;
        // Repaints at once with the new drawables instead of waiting for the next page change.
        updateIndicators(viewPager.getCurrentItem());
    }

    /**
     * Background colour of the dot row.
     */
    public void setIndicatorsBg(int color) {
        indicatorLayout.setBackgroundColor(color);
    }

    public void setBannerPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger on the banner cancels the pending turn so the page does not move under it.
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(loopRunnable);
        } else if (looping && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            handler.postDelayed(loopRunnable, LOOP_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancelled the post but left looping set; reattaching reposts it with a full
        // delay.
        if (looping) {
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, LOOP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    private void buildIndicators() {
        // Removes the old dots first so a second setPages does not leave extra dots behind.
        indicatorLayout.removeAllViews();
        indicators.clear();
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
            indicators.add(dot);
        }
        updateIndicators(viewPager.getCurrentItem());
    }

    private void updateIndicators(int current) {
        for (int i = 0; i < indicators.size(); i++) {
            boolean selected = i == current;
            int res = selected ? selectedRes : unselectedRes;
            // A resource of 0 means none has been set, so a drawn oval takes its place.
            if (res != 0) {
                indicators.get(i).setImageResource(res);
            } else {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                // The selected dot is opaque white and the others are white with alpha 0x80.
                dot.setColor(selected ? 0xffffffff : 0x80ffffff);
                indicators.get(i).setImageDrawable(dot);
            }
        }
    }

    private int dp(int value) {
        // Adds 0.5 before truncating to round to the nearest pixel: 6dp at density 2.75 gives 16.5
        // + 0.5, which becomes 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public enum IndicatorAlign {
        CENTER, RIGHT
    }

    public interface OnPageClickListener {
        void onPageClick(View view, int position);
    }
}
