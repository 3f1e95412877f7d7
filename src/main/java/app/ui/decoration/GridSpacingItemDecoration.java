/*
 * Computes per-item offsets that space the cells of a GridLayoutManager or
 * StaggeredGridLayoutManager grid evenly, with optional spacing on the outer edges. getItemOffsets
 * first skips items outside the header/footer range. It then finds the item's column, its row when
 * the layout can report one, and whether it spans the whole row, and derives left/right from the
 * column and top/bottom from the row. spanCount and firstRowIndex are fields updated during these
 * calls, so values set for one item carry over to the next.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Overwritten during grid calls; for a GridLayoutManager it is the number of cells of the
     * current item's span size that fit in a row.
     */
    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private int footerCount = 0;
    /**
     * Position of the first full-span item found among the first spanCount positions of a
     * staggered grid, or -1 until one is seen; once set, it is never reset.
     */
    private int firstRowIndex = -1;
    private int headerCount;//头部Header个数

    /**
     * 网格间隔
     *
     * @param spacing     像素px
     * @param includeEdge 两边是否有间隔
     */
    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int currentPos = parent.getChildAdapterPosition(view);
        // Items before headerCount, or within the last footerCount positions, return without any
        // offsets being set.
        if (currentPos < headerCount || currentPos > itemCount - 1 - footerCount) return;
        int column;        //列索引
        int row;           //行索引，-1表示未知
        boolean fullSpan;  //是否占满整行
        boolean lastLine = false;      //不在第一行
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();//获取设置的列数
            int spanSize = spanSizeLookup.getSpanSize(currentPos);//获取当前Item占据的列数
            // Example: 4 spans and an item of span size 2 give 2 columns, and a span index of 2
            // then maps to column 1.
            this.spanCount = spanCount / spanSize;//最终的列数 = 列数/占用列数
            column = spanSizeLookup.getSpanIndex(currentPos, spanCount) / spanSize;//当前列
            row = spanSizeLookup.getSpanGroupIndex(currentPos, spanCount) - headerCount;//当前行
            fullSpan = false;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams gridLayoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            column = gridLayoutParams.getSpanIndex();
            // A staggered grid cannot report a row, so -1 sends the top-spacing decision to the
            // position-based checks below.
            row = -1;
            fullSpan = gridLayoutParams.isFullSpan();
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            spanCount = staggeredGridLayoutManager.getSpanCount();
        } else {
            fullSpan = false;
            row = -1;
            column = 0;
        }
        int position = currentPos - headerCount;
        if (includeEdge) {
            if (fullSpan) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // Splits spacing so that every gap, edges included, equals the full spacing. With
                // spacing 30 and 3 columns, left/right are 30/10 for column 0, 20/20 for column 1
                // and 10/30 for column 2, so adjacent cells add up to 30 and both edges get 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
            }
            if (row > -1) {
                // Only first-row cells get top spacing, while every cell gets bottom spacing, so
                // rows are separated by exactly one spacing.
                if (row < 1 && position < spanCount) {
                    //给第一行设置上间距
                    outRect.top = spacing;
                }
            } else {
                if (firstRowIndex == -1 && position < spanCount && fullSpan) {
                    //记录第一行中第一个占满整行的位置
                    firstRowIndex = position;
                }
                // Any position at or after the recorded full-span item, or past the first
                // spanCount positions, counts as below the first row and gets no top spacing.
                if ((firstRowIndex != -1 && position >= firstRowIndex) || position >= spanCount) {
                    lastLine = true;
                }
                if (!lastLine) {
                    outRect.top = spacing;
                }
            }
            outRect.bottom = spacing;
        } else {
            if (fullSpan) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // Without edges, the outer sides get nothing and inner gaps still total spacing:
                // with 30 and 3 columns, left/right are 0/20, 10/10 and 20/0.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }
            if (row > -1) {
                if (row >= 1) {
                    //非第一行设置上间距
                    outRect.top = spacing;
                }
            } else {
                if (firstRowIndex == -1 && position < spanCount && fullSpan) {
                    //记录第一行中第一个占满整行的位置
                    firstRowIndex = position;
                }
                // Top spacing is withheld from position 0, and from a non-full-span item within
                // the first spanCount positions while no full-span item has been recorded; every
                // other item gets spacing above.
                if (!(position < spanCount && (!fullSpan || position == 0) && (firstRowIndex == -1 || position == 0))) {
                    //非第一行设置上间距
                    outRect.top = spacing;
                }
            }
        }
    }
}
