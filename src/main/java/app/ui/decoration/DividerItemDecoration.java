/*
 * Draws a divider after each RecyclerView item in a chosen range, using either the theme's
 * listDivider drawable or a solid color set by setColorDivider. getItemOffsets reserves the
 * divider's thickness at the bottom (orientation 1) or at the right (orientation 0) of each item,
 * and onDraw paints into that reserved space through drawHorizontal or drawVertical. Both passes
 * use the same skip rule built from skipStart and skipEnd, so only items that received space get a
 * divider. The drawable and dividerPaint are never both set, because setColorDivider clears the
 * drawable; when both are null, no space is reserved and nothing is drawn.
 */
package app.ui.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read once in the constructor; if the theme defines no listDivider, getDrawable returns null
     * and the decoration does nothing until setColorDivider is called.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Thickness in pixels for the color divider, stored as passed; unlike the two insets it is not
     * run through dpToPx.
     */
    private int dividerSize;
    /**
     * Insets in pixels, converted from dp in setColorDivider; they shorten the color divider at
     * both ends along its length and have no effect on the drawable divider.
     */
    private int dividerInsetStart;
    private int dividerInsetEnd;
    private Context context;
    private Paint dividerPaint;
    private Drawable divider;
    //0为横向，1为纵向
    private int orientation;
    /**
     * Filled by getDecoratedBoundsWithMargins for each child while drawing, and reused rather than
     * allocated per child.
     */
    private Rect tempRect = new Rect();
    /**
     * Items whose adapter position is below skipStart, or above lastPosition - skipEnd, get no
     * offset and no divider. Example: 10 items with skipStart 0 and skipEnd 1 give lastPosition 9,
     * so positions 0 to 8 get dividers and the last item does not.
     */
    private int skipStart = 0;
    private int skipEnd = 1;

    /**
     * The orientation is validated first, so an invalid value throws before the theme is read.
     */
    public DividerItemDecoration(Context context, int orientation, int skipStart, int skipEnd) {
        this.context = context;
        this.skipStart = skipStart;
        this.skipEnd = skipEnd;
        setOrientation(orientation);
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }


    //在每个item右侧绘制竖直分割线
    private void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Saved so the padding clip below can be undone by restore at the end, and later drawing
        // is not clipped by it.
        c.save();
        final int top;
        final int bottom;
        // With clipToPadding, dividers span the padded area and are clipped to it; otherwise they
        // run the full height of the RecyclerView.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        int allItemCount = state.getItemCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);

            // Uses the same range test as getItemOffsets, so a divider is drawn only where space
            // was reserved. A view with no adapter position reports NO_POSITION (-1), which is
            // below any non-negative skipStart and is skipped.
            if ((childPosition < skipStart) || (childPosition > allItemCount - skipEnd))
                continue;

            if (divider != null) {
                parent.getDecoratedBoundsWithMargins(child, tempRect);
                // The decorated bounds include the right offset from getItemOffsets. Ending at
                // their right edge and reaching back by the intrinsic width puts the drawable
                // inside that reserved strip, and adding translationX keeps it with the item while
                // it animates.
                final int right = tempRect.right + Math.round(child.getTranslationX());
                final int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (dividerPaint != null) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The color divider starts just past the child's right margin and is dividerSize
                // wide, which matches the right offset reserved for it.
                int left = child.getRight() + params.rightMargin;
                int right = left + dividerSize;
                c.drawRect(left, top + dividerInsetStart, right, bottom - dividerInsetEnd, dividerPaint);
            }
        }
        c.restore();
    }

    //在每个item下方绘制水平分割线
    private void drawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(),
                    right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        int allItemCount = state.getItemCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);

            if ((childPosition < skipStart) || (childPosition > allItemCount - skipEnd))
                continue;

            if (divider != null) {
                parent.getDecoratedBoundsWithMargins(child, tempRect);
                // Mirrors drawVertical: the drawable ends at the bottom of the decorated bounds,
                // inside the bottom offset, and follows translationY.
                final int bottom = tempRect.bottom + Math.round(child.getTranslationY());
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (dividerPaint != null) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The insets shorten the line horizontally; the line sits just below the child's
                // bottom margin and is dividerSize tall.
                int l = left + dividerInsetStart;
                int r = right - dividerInsetEnd;
                int t = child.getBottom() + params.bottomMargin;
                int b = t + dividerSize;
                c.drawRect(l, t, r, b, dividerPaint);
            }
        }
        c.restore();
    }

    public int dpToPx(float value) {
        // Scales by display density and adds 0.5 before truncating, which rounds to the nearest
        // pixel: 15 dp at density 1.5 is 22.5, plus 0.5 is 23.0, which truncates to 23.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public DividerItemDecoration setOrientation(int orientation) {
        // Only 0 and 1 are accepted. With 1, dividers go below items (a vertically stacked list);
        // with 0, they go to the right of items.
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
        return this;
    }

    public DividerItemDecoration setColorDivider(@ColorRes int colorResource,
                                                 int dividerSize, float dividerInsetStart, float dividerInsetEnd) {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(ContextCompat.getColor(context, colorResource));
        this.dividerSize = dividerSize;
        this.dividerInsetStart = dpToPx(dividerInsetStart);
        this.dividerInsetEnd = dpToPx(dividerInsetEnd);
        // Dropping the drawable makes the color path the only one used by getItemOffsets and the
        // draw methods; the method returns this so calls can be chained.
        divider = null;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no divider source, every item gets zero offsets.
        if (divider == null && dividerPaint == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        int allItemCount = state.getItemCount() - 1;
        int childPosition = parent.getChildAdapterPosition(view);
        boolean showDivider = (skipStart <= childPosition) && (childPosition <= allItemCount - skipEnd);

        if (orientation == 1) {
            if (showDivider) {
                // Orientation 1 reserves space at the bottom only, using the drawable's intrinsic
                // height or, for a color divider, dividerSize.
                outRect.set(0, 0, 0, divider != null? divider.getIntrinsicHeight() : dividerSize);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            if (showDivider) {
                outRect.set(0, 0, divider != null? divider.getIntrinsicWidth() : dividerSize, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing is drawn without a layout manager or a divider source. Orientation 1 draws
        // horizontal lines under items, and orientation 0 draws vertical lines to their right.
        if (parent.getLayoutManager() == null || (divider == null && dividerPaint == null)) {
            return;
        }
        if (orientation == 1) {
            drawHorizontal(c, parent, state);
        } else {
            drawVertical(c, parent, state);
        }
    }
}
