/*
 * Draws a donut chart with leader lines and two-line labels for a list of DiscSlice values.
 * setItems stores the list and its integer total, which onDraw needs before drawing; onMeasure
 * derives the outer and inner radii from the height. onDraw moves the origin to the view center,
 * fills one arc per slice clockwise from the 3 o'clock direction, covers the middle with a white
 * circle, then places labels. Each label's end point is spaced against the previous label on the
 * same side so the labels do not overlap. Labels whose anchors fall in the lower-left or
 * upper-right quarters are held on a stack and placed in reverse order.
 */
package com.gardarel.diaodiaole.view.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.gardarel.diaodiaole.R;

import java.util.List;
import java.util.Stack;

/**
 * 描述：饼图控件
 */
public class DiscView extends View {
    private List<DiscSlice> items;
    private int radius;    //圆盘半径
    private int innerRadius;    //圆盘内圆半径
    private Paint slicePaint = new Paint();    //扇块绘制
    private Paint textPaint;
    private RectF bounds;    //圆盘的外围
    /**
     * Sum of all slice values, recomputed by setItems; each slice's angle is value / total * 360.
     */
    private int total;
    /**
     * Also the vertical unit for spacing labels and the cap on the sideways elbow of a leader.
     */
    private int offset = 40;    //标注线的长度
    private int edgeMargin = 30;    //四周的留边
    private int textSize = 20;

    private void init() {
        slicePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.text_black));
        textPaint.setTextSize(textSize);
    }

    public DiscView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 绘制内圆
     *
     * @param canvas 画布
     */
    private void drawCenter(Canvas canvas) {
        slicePaint.setColor(getResources().getColor(R.color.white));
        // Drawn at (0, 0) because drawPie has already moved the origin to the view center; this
        // circle hides the inner part of every slice.
        canvas.drawCircle(0, 0, innerRadius, slicePaint);
    }

    /**
     * 绘制标注线及标签
     *
     * @param src   开始点
     * @param dst   结束点
     * @param canvas 画布
     * @param item  数据项
     */
    private void drawLeader(Point src, Point dst, Canvas canvas, DiscSlice item) {
        Log.e("AAA", src + "  " + dst);
        slicePaint.setColor(item.getColor());
        // 起始点以小圆点表示
        canvas.drawCircle(src.x, src.y, radius / 20, slicePaint);
        // mid starts as the start point, so a level leader is a single straight segment.
        Point mid = src;
        // 当结束点处在水平线上（与起始点Y坐标相同）时，直接画一条线；否则绘制两条线段
        if (dst.y != src.y) {
            // 在Y坐标上，结束点与起始点高度相同
            mid = new Point(0, dst.y);
            // 检测线条长度是否超过阀门值，如超过，按阀门值进行调减
            int offsetAbsY = Math.abs(src.y - dst.y);
            // Caps the elbow at offset (40): with src.y 56 and dst.y 136, the elbow moves 40
            // sideways rather than 80.
            if (offsetAbsY > offset) {
                offsetAbsY = offset;
            }

            // 根据Ｘ坐标所处区域决定拐点的方向
            if (src.x > 0) {
                // Bends outward, to the right for anchors right of center and to the left
                // otherwise, keeping the line off the pie.
                mid.x = src.x + offsetAbsY;
            } else {
                mid.x = src.x - offsetAbsY;
            }

            // 画一条线段到拐点
            canvas.drawLine(src.x, src.y, mid.x, mid.y, slicePaint);
        }

        // 在终点处绘制标注
        drawLabel(canvas, dst, item);

        // 画一条线段到终点
        canvas.drawLine(mid.x, mid.y, dst.x, dst.y, slicePaint);
    }

    // 绘制饼图
    private void drawPie(Canvas canvas) {
        // The translation stays for the rest of onDraw, so drawCenter and drawLabels work in
        // center-based coordinates.
        canvas.translate(getWidth() / 2, getHeight() / 2);    //移动到中心
        bounds = new RectF(-radius, -radius, radius, radius);

        float startDegree = 0;
        float sweepDegree = 0;
        for (DiscSlice item : items) {
            slicePaint.setColor(item.getColor());
            // Each slice starts where the previous one ended: values 1, 1, 2 give sweeps 90, 90,
            // 180 starting at 0, 90, 180 degrees.
            startDegree += sweepDegree;
            sweepDegree = item.getValue() * 1.0f / total * 360;
            canvas.drawArc(bounds, startDegree, sweepDegree, true, slicePaint);
        }
    }

    // 绘制标签
    private void drawLabels(Canvas canvas) {
        // 保存每个标签的起始夹角
        float[] sumDegree = new float[items.size()];
        // 保存每个标签的线段起始点坐标
        Point[] srcPoints = new Point[items.size()];
        // 用栈保存同一象限内的位置
        Stack<Point> posStack = new Stack<>();
        Point src;
        Point dst = null;

        for (int i = 0; i < items.size(); i++) {
            // 获得各扇块对应的角度夹角
            sumDegree[i] = items.get(i).getValue() * 1.0f / total * 360;
            // 计算各线段起始点的坐标
            float angle = sumDegree[i] / 2 + (i > 0 ? sumDegree[i - 1] : 0);
            src = calcPointOnCircle(angle);
            srcPoints[i] = src;

            // 计算各线段的结束点坐标
            dst = calcLabelPoint(src, dst);

            // sumDegree用于存放下一个的起始角
            if (i > 0) {
                // Turns the entry into a cumulative end angle for the next iteration, which must
                // happen after the mid-angle above has read the single sweep.
                sumDegree[i] += sumDegree[i - 1];
            }

            // 根据线段起始点的位置来决定是否入栈
            if (src.x < 0 && src.y > 0 || src.x > 0 && src.y < 0) {
                // A stacked anchor in a different quarter than the stack top ends the previous
                // run: that run is drawn with its items ending at i - 1, and the previous anchor
                // becomes the next reference.
                if (!posStack.isEmpty() && !isSameQuadrant(posStack.peek(), src)) {
                    // 当前圆弧标记与前一个不在同一象限，表明前一象限的圆弧标记已处理结束
                    // 换言之，前一象限有多少个标注，将在此时确定争取位置，以避免重叠
                    drawStackedLabels(posStack, i - 1, canvas, null);
                    dst = srcPoints[i - 1];
                }

                posStack.push(src);

                // 当象限内处理到最后一个标签时，特别调用
                if (i == items.size() - 1) {
                    // The final item closes the run itself, using the first slice's anchor as the
                    // spacing reference.
                    drawStackedLabels(posStack, i, canvas, srcPoints[0]);
                }
            } else {
                if (!posStack.isEmpty()) {
                    // A non-stacked item also closes any open run, then recomputes its own end
                    // point against the previous anchor.
                    drawStackedLabels(posStack, i - 1, canvas, null);
                    dst = calcLabelPoint(src, srcPoints[i - 1]);
                }

                drawLeader(src, dst, canvas, items.get(i));
            }
        }
    }

    /**
     * 绘制标签
     *
     * @param canvas 画布
     * @param point  位置
     * @param item   数据项
     */
    private void drawLabel(Canvas canvas, Point point, DiscSlice item) {
        drawLabelText(canvas, point, item.getName(), true);
        drawLabelText(canvas, point, item.getDescription(), false);
    }

    /**
     * 绘制标签文字
     *
     * @param canvas       画布
     * @param point        位置
     * @param label        标签
     * @param topAlignment 顶部是否对齐
     */
    private void drawLabelText(Canvas canvas, Point point, String label, boolean topAlignment) {
        if (label != null) {
            float startX = point.x;
            // 当文字处在右侧时，需要减去文本的长度后才能正确绘制
            if (point.x > 0) {
                // Right-side text is shifted left by its own width so that it ends at the margin.
                startX -= measureTextWidth(label);
            }
            // 当绘制标签的第一行时，需要对齐顶部，第二行时对齐底部
            float startY = point.y + (topAlignment ? -(offset - textSize) / 2 : (offset + textSize) / 2);
            canvas.drawText(label, startX, startY, textPaint);
        }
    }

    /**
     * 计算字符串的长度
     *
     * @param text 字符串
     * @return 字符串长度
     */
    private float measureTextWidth(String text) {
        return textPaint.measureText(text);
    }

    /**
     * 计算标注的终点坐标
     *
     * @param src 起点
     * @return 终点
     */
    private Point calcEdgePoint(Point src) {
        Point dst = new Point();

        // 根据起始点的x坐标决定终点在圆心的左边还是右边
        if (src.x > 0) {
            // Labels end edgeMargin (30) inside the right or left view edge.
            dst.x = getWidth() / 2 - edgeMargin;
        } else {
            dst.x = -getWidth() / 2 + edgeMargin;
        }

        // 根据起始点是否处在中间位置来决定增加的偏移量（主要用于标签折叠时的情形）
        if (Math.abs(src.y) > radius * 5 / 6) {
            // 根据起始点的y坐标正负来决定偏移量的方向
            dst.y = src.y + (src.y > 0 ? offset : -offset);
        } else {
            // Only anchors within five sixths of the radius of the horizontal axis keep their
            // height; with radius 70 the limit is 58, so an anchor at y 80 ends at y 120.
            dst.y = src.y;
        }
        Log.e("TTT", src + "  " + dst);
        return dst;
    }

    /**
     * 计算标注的终点坐标，避免与前一个标注重叠
     *
     * @param src 起始点
     * @param former 前一个终点
     * @return 终点
     */
    private Point calcLabelPoint(Point src, Point former) {
        // 当起始点与前一点不在同一侧（即x坐标相乘为小于0的实数）时，直接计算边缘终点
        // 假如是同一侧，则检测y的高度与前一个的Ｙ坐标之差是否小于阀门值，或前一个已越过当前点，此时使用特殊坐标
        if (former != null && src.x * former.x >= 0) {
            // Same-side labels collide when the previous end is under 1.5 offsets (60) away
            // vertically, or already lies farther from the horizontal axis in this anchor's
            // direction; this end is then placed 2 offsets (80) beyond the previous one. Anchors
            // at x = 0 count as being on either side.
            if (Math.abs(former.y - src.y) < offset * 3 / 2 || (src.y >= 0 && former.y > src.y || src.y < 0 && former.y < src.y)) {
                Point dst = new Point();

                // 在Ｘ轴上比较简单，分别是左右边际
                if (src.x > 0) {
                    dst.x = getWidth() / 2 - edgeMargin;
                } else {
                    dst.x = -getWidth() / 2 + edgeMargin;
                }

                // Y上，需要在前一个的基础上多出偏移量，以区分开
                dst.y = (src.y >= 0 ? former.y + offset * 2 : former.y - offset * 2);

                return dst;
            }
        }

        // With no collision, the end point depends only on the anchor.
        return calcEdgePoint(src);
    }

    // 根据圆心角度，获取半径8/7处的坐标
    private Point calcPointOnCircle(float degree) {
        Point pt = new Point();
        // The anchor lies at 8/7 of the radius, just outside the pie: radius 70 at 45 degrees
        // gives (56, 56) after truncation.
        pt.x = (int) (Math.cos(Math.toRadians(degree)) * radius * 8.0 / 7.0);
        pt.y = (int) (Math.sin(Math.toRadians(degree)) * radius * 8.0 / 7.0);
        return pt;
    }

    // 判断两点是否在同一象限
    private boolean isSameQuadrant(Point pos1, Point pos2) {
        // Zero coordinates pass the sign test against any value, so a point on an axis matches
        // every quarter.
        return pos1.x * pos2.x >= 0 && pos1.y * pos2.y >= 0;
    }

    // 处理堆叠在同一象限的标签
    private void drawStackedLabels(Stack<Point> posStack, int idx, Canvas canvas, Point referencePoint) {
        Point pos1;
        Point pos2 = referencePoint;
        // Pops in reverse order, so idx counts down from the last pushed item to keep each anchor
        // paired with its DiscSlice; each end point is spaced against the one placed just before
        // it.
        while (!posStack.isEmpty()) {
            pos1 = posStack.pop();
            pos2 = calcLabelPoint(pos1, pos2);
            drawLeader(pos1, pos2, canvas, items.get(idx--));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制饼图
        drawPie(canvas);

        // 绘制中间白色区域
        drawCenter(canvas);

        // 绘制标签
        drawLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The outer radius is a quarter of the height (6/24) and the inner one a fifth, so height
        // 280 gives 70 and 56; the width does not affect either radius.
        radius = height * 6 / 24;
        innerRadius = height / 5;

        setMeasuredDimension(width, height);
    }

    // 实现数据源设置
    public void setItems(List<DiscSlice> items) {
        this.items = items;

        // Resets before summing so that repeated calls do not accumulate; invalidate then
        // schedules onDraw.
        total = 0;
        for (DiscSlice item : items) {
            total += item.getValue();
        }

        // 更新画面
        invalidate();
    }

}
