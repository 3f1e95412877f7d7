/*
 * Wraps the caller's adapter so each row becomes a SwipeRow. The row holds the adapter's view and,
 * when the SwipeMenuCreator fills a menu for that position, a row of buttons laid past the right
 * edge. Touch handling on the list decides when a gesture becomes a horizontal swipe, then scrolls
 * the touched row instead of the list, and on release snaps it open or shut. touchedRow is the row
 * under the current gesture and openRow the one left open; a touch on another row shuts openRow
 * first. Menu buttons report position, menu and index to the OnMenuItemClickListener.
 */
package com.zenvirix.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;

/**
 * A pull-to-refresh list whose rows can be dragged left to reveal a menu of buttons. The
 * SwipeMenuCreator fills each row's menu; a tap on a button goes to the OnMenuItemClickListener.
 * At most one row is open at a time.
 */
public class SwipeListView extends HHSoftRefreshListView {
    /**
     * The distance a finger must move before a drag counts, scaled to the screen.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private boolean swipeEnable = true;
    /**
     * The row under the last ACTION_DOWN, or null when the touch began outside any SwipeRow; it
     * stays set after the gesture ends.
     */
    private SwipeRow touchedRow;
    /**
     * The row last settled open. It is cleared when a touch elsewhere, a menu click, a settle to
     * closed or disabling swipes closes it.
     */
    private SwipeRow openRow;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * True from the moment a gesture is judged a horizontal swipe until UP or CANCEL; while it is
     * set, every move goes to the touched row.
     */
    private boolean swiping;

    public SwipeListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Disabling swipes also shuts a row left open, since no later gesture would close it.
        if (!swipeEnable && openRow != null) {
            openRow.close();
            openRow = null;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The caller's adapter is wrapped so each row comes back as a SwipeRow; passing null
        // clears the adapter.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                swiping = false;
                // The row is looked up on every down, so a touch on a different row closes the
                // open one before any move happens.
                touchedRow = rowAt((int) event.getX(), (int) event.getY());
                if (openRow != null && openRow != touchedRow) {
                    openRow.close();
                    openRow = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // Only a row with a menu can swipe, and only when the move is beyond the slop and
                // more horizontal than vertical. Returning true takes the rest of the gesture from
                // the row's children, which then receive a cancel.
                if (swipeEnable && touchedRow != null && touchedRow.hasMenu()
                        && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    lastX = event.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swiping) {
            // When no child consumed the down, events arrive here without interception, so the
            // same swipe test is repeated on each move.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && swipeEnable && touchedRow != null
                    && touchedRow.hasMenu()) {
                float dx = Math.abs(event.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    swiping = true;
                    lastX = event.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The list is sent a copy of the event as ACTION_CANCEL, so it drops any press
                    // or scroll it began before the gesture turned into a swipe. The copy is
                    // recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
            }
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // lastX - x is positive when the finger moves left, which scrolls the row further
                // open; offsetBy clamps to the menu width.
                touchedRow.offsetBy((int) (lastX - event.getX()));
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // settle snaps at once, without animation. A row that ends open becomes openRow,
                // and an open row dragged shut stops being it.
                if (touchedRow.settle()) {
                    openRow = touchedRow;
                } else if (openRow == touchedRow) {
                    openRow = null;
                }
                return true;
            default:
                // Other actions during a swipe, such as a second pointer, are swallowed.
                return true;
        }
    }

    private SwipeRow rowAt(int x, int y) {
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index. A child that is not a SwipeRow gives null, so no swipe
        // starts there.
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    private View createMenuView(final SwipeRow row, final SwipeMenu menu) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // One TextView per menu item, each as wide as its item's width and as tall as the row.
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            // The index is copied into a final local so each click handler reports its own button.
            final int index = i;
            button.setOnClickListener(v -> {
                // A missing listener counts as false, so the row closes. row.position is read at
                // click time, which after rebinding is the row's current position.
                boolean keepOpen = onMenuItemClickListener != null
                        && onMenuItemClickListener.onMenuItemClick(row.position, menu, index);
                if (!keepOpen) {
                    row.close();
                    if (openRow == row) {
                        openRow = null;
                    }
                }
            });
            layout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    /**
     * A row: the adapter's view across the full width, the menu beyond its right edge, scrolled
     * into sight by the drag.
     */
    private static final class SwipeRow extends ViewGroup {
        private View content;
        private View menuView;
        private int position;

        SwipeRow(Context context) {
            super(context);
        }

        /**
         * Called on every getView. The position is updated, the content is swapped only when the
         * adapter returned a different view, and the menu is always replaced by the freshly built
         * one.
         */
        void bind(View content, View menuView, int position) {
            this.position = position;
            if (this.content != content) {
                if (this.content != null) {
                    removeView(this.content);
                }
                this.content = content;
                // Content goes at index 0 so it stays first, with the menu after it.
                addView(content, 0);
            }
            if (this.menuView != null) {
                removeView(this.menuView);
            }
            this.menuView = menuView;
            if (menuView != null) {
                addView(menuView);
            }
            // A recycled row is reset to closed before it shows its new item.
            scrollTo(0, 0);
        }

        boolean hasMenu() {
            return menuView != null;
        }

        private int menuWidth() {
            return menuView == null ? 0 : menuView.getMeasuredWidth();
        }

        void offsetBy(int dx) {
            // Example: with a 200 px menu, scrollX 150 and dx 80 give 230, clamped to 200; moving
            // right never goes below 0.
            scrollTo(Math.max(0, Math.min(menuWidth(), getScrollX() + dx)), 0);
        }

        /**
         * Opens the row when dragged past half the menu, else closes it; returns whether open.
         */
        boolean settle() {
            // Example: a 200 px menu opens when scrollX is above 100.
            boolean open = getScrollX() > menuWidth() / 2;
            scrollTo(open ? menuWidth() : 0, 0);
            return open;
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams params = content.getLayoutParams();
            // The content gets its fixed layout height when it has one, otherwise it measures to
            // its own content; the row then takes the content's height.
            int heightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            if (menuView != null) {
                // The menu measures to its buttons' width and is forced to the content's height.
                menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            if (menuView != null) {
                // The menu starts at the row's right edge, so it is seen only when scrollX is
                // above 0.
                menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
            }
        }
    }

    /**
     * Wraps the caller's adapter so that each row comes inside a SwipeRow with its menu.
     */
    private final class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old content, which is offered to the wrapped adapter as its
            // convertView; a new row offers null.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(parent.getContext());
            View content = adapter.getView(position, row.content, parent);
            View menuView = null;
            if (menuCreator != null) {
                // A new SwipeMenu is built on every bind. When create returns false or adds no
                // items, the row has no menu and cannot be swiped.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator.create(menu, position) && !menu.getMenuItems().isEmpty()) {
                    menuView = createMenuView(row, menu);
                }
            }
            row.bind(content, menuView, position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its notifyDataSetChanged
            // refreshes the list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the wrapped adapter, so a recycled SwipeRow's content matches
            // the type of the position it is reused for.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
