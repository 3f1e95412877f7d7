/*
 * Draws a prize wheel with one colored sector per entry of mStrings. Each sector gets its label
 * along its arc and an icon chosen by the matching mPrizeType entry. onMeasure makes the view
 * square and sets halfSize and radius. onDraw recomputes prizeCount from mStrings on every pass
 * and lays sectors clockwise from 12 o'clock. startRotate spins the whole view with an
 * ObjectAnimator based on that count, then calls the listener when the spin ends. Callers must
 * supply the strings, types and bitmaps through the setters. The setters only store references, so
 * changes appear on the next draw.
 */
package com.gardarel.diaodiaole2.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LuckyPanView extends View {
	/**
	 * Keyed by prize type. drawPrizeIcon reads keys 2, 3 and 4 for type "2", "3" and "4" sectors.
	 */
	private SparseArray<Bitmap> myBitmap;
	/**
	 * Indexed by sector number. Both color arrays hold ten entries, so onDraw supports at most ten
	 * prizes.
	 */
	private int[] sectorColors;
	private int[] sectorBgColors;
	/**
	 * Rebuilt on every draw with each sector's start angle, in drawArc degrees.
	 */
	private int[] sectorStarts;
	private Paint arcPaint;
	/**
	 * Advanced one sector at a time in onDraw and read by drawPrizeText, so the label follows the
	 * sector currently being drawn.
	 */
	private int startAngle;
	private Paint sectorPaint;
	private RectF drawRect;
	private int radius;
	private Paint textPaint;
	private float textSize;
	private int halfSize;
	private int sweepAngle;
	private ObjectAnimator rotateAnimator;
	private List<String> mStrings;
	private List<String> mPrizeType;
	/**
	 * Set only in onDraw from mStrings.size(). Until a draw happens it stays 0, which startRotate
	 * divides by.
	 */
	private int prizeCount;
	private OnRotateListener listener;
	private int finalAngle;
	public LuckyPanView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LuckyPanView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics());
		initPaints();
	}

	private void drawPrizeIcon(Canvas canvas, int i) {
        Bitmap bitmap = myBitmap.get(i);
        canvas.save();
        canvas.translate(halfSize, halfSize);

        // Icon angle is measured from 12 o'clock. Adding half a sector puts each icon in the
        // middle of its sector.
        canvas.rotate(i * sweepAngle + sweepAngle / 2f);
        // Integer division by 10 comes before the float conversion. For example, radius 150 gives
        // r = 15 and y = -100, so the icon square is (-15,-115,15,-85) and sits two thirds of the
        // way out, toward the rotated 12 o'clock.
        float r = radius / 10;
        float y = -2 * radius / 3f;
        RectF dialRect = new RectF(0 - r, y - r, 0 + r, y + r);
        // Types other than "2", "3" and "4" get no icon. mPrizeType must hold at least as many
        // entries as mStrings.
        if ("2".equals(mPrizeType.get(i))) {
			canvas.drawBitmap(myBitmap.get(2), null, dialRect, null);
		} else if ("3".equals(mPrizeType.get(i))) {
			canvas.drawBitmap(myBitmap.get(3), null, dialRect, null);
		} else if ("4".equals(mPrizeType.get(i))) {
			canvas.drawBitmap(myBitmap.get(4), null, dialRect, null);
		}
        canvas.restore();
	}

	private void drawPrizeText(Canvas canvas, String string) {
		Path textPath = new Path();
		// The label path is the current sector's outer arc, so text curves along the rim.
		textPath.addArc(drawRect, startAngle, sweepAngle);
		float textSize = textPaint.measureText(string);
		// This is a distance along the path. Half of the sector's arc length minus half the text
		// width centers the text. For example, radius 150 and 6 prizes give about 78.5 - 20 = 58
		// for 40 px of text.
		int textStartAngle = (int) (2 * radius * Math.PI / prizeCount / 2 - textSize / 2f);
		// 文字超出扇形弧长的 4/5 时分两行绘制
		if (textSize>(int) ((360 / prizeCount) * Math.PI * radius / 180)*4/5){
			// The line splits when the width exceeds 4/5 of the arc, in integer math: with 6
			// prizes and radius 150, (int)157.08 * 4 / 5 = 125. The split is at the middle
			// character, and each half is centered on its own.
			String newPrize1 = string.substring(0,string.length()/2);
			String newPrize2 = string.substring(string.length()/2,string.length());
			float textSize1 = textPaint.measureText(newPrize1);
			float textSize2 = textPaint.measureText(newPrize2);
			int textStartAngle1 = (int) (2 * radius * Math.PI / prizeCount / 2 - textSize1 / 2f);
			int textStartAngle2 = (int) (2 * radius * Math.PI / prizeCount / 2 - textSize2 / 2f);
			int textStartY = (int) (1.5 *(textPaint.ascent()+textPaint.descent()));
			canvas.drawTextOnPath(newPrize1, textPath, textStartAngle1, radius/6, textPaint);
			canvas.drawTextOnPath(newPrize2, textPath, textStartAngle2, radius/6 - textStartY, textPaint);
		}else {
			canvas.drawTextOnPath(string, textPath, textStartAngle, radius/6, textPaint);
		}
	}

	private void initPaints() {
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Paint.Style.STROKE);
		sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFffffff);
        textPaint.setTextSize(textSize);

		mStrings = new ArrayList<>();
		myBitmap = new SparseArray<>();
		prizeCount = 0;

        // Ten entries in a two-color pattern, so neighboring sectors alternate when the count is
        // even.
        sectorColors = new int[]{
                Color.parseColor("#FFE761"),Color.parseColor("#ffaf12"),Color.parseColor("#FFE761"),Color.parseColor("#ffaf12"),Color.parseColor("#FFE761"),Color.parseColor("#ffaf12"),Color.parseColor("#FFE761"),Color.parseColor("#ffaf12"),Color.parseColor("#FFE761"),Color.parseColor("#ffaf12") };
		sectorBgColors = new int[]{
                Color.parseColor("#7A3E00"),Color.parseColor("#7A3E00"),Color.parseColor("#7A3E00"),Color.parseColor("#7A3E00"),Color.parseColor("#7A3E00"),Color.parseColor("#7A3E00"),Color.parseColor("#7A3E00"),Color.parseColor("#7A3E00"),Color.parseColor("#7A3E00"),Color.parseColor("#7A3E00")};
	}
	public void startRotate(int position) {
		int prizeCount = this.prizeCount;
        // The value is integer math, e.g. 6 prizes and position 2 give 60 * 4 = 240. Position 0
        // gives a full 360.
        finalAngle = 360 / prizeCount * (prizeCount - position);
		rotateAnimator = ObjectAnimator
                .ofFloat(this, "rotation", 0f, finalAngle + 1800f - 360 / prizeCount / 2);
		rotateAnimator.setDuration(5000);
		rotateAnimator.setRepeatCount(0);
		rotateAnimator.setInterpolator(new DecelerateInterpolator());
		rotateAnimator.setAutoCancel(true);
		rotateAnimator.start();
		rotateAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (listener != null) {
                    // Maps the end angle into (0, 360], e.g. 240 becomes 30, 360 becomes -90 and
                    // then 270, and 270 becomes 0 and then 270. This happens only when a listener
                    // is set, and the listener receives an empty string.
                    finalAngle = 270 - finalAngle;
                    if (finalAngle < 0) {
                        finalAngle = 360 + finalAngle;
                    } else if (finalAngle == 0) {
                        finalAngle = 270;
                    }
                    listener.onResult("");
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
	}
	public SparseArray<Bitmap> getMyBitmap() {
		return myBitmap;
	}

	public List<String> getmPrizeType() {
		return mPrizeType;
	}

	public List<String> getmStrings() {
		return mStrings;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		getmStrings();
		getMyBitmap();
		getmPrizeType();
		int height = mStrings.size();
		// The count comes from mStrings on each draw, so setmStrings affects startRotate only
		// after a redraw.
		prizeCount = height;
		sectorStarts = new int[prizeCount];
		if (prizeCount == 0) {
			return;
		}
		// The wheel background is decoded from resources on every draw and drawn 23 dp beyond the
		// padding on each side.
		Bitmap bitmapTest = BitmapFactory.decodeResource(getResources(), R.drawable.luckypan_bg, null);
		RectF destRect2 = new RectF(getPaddingLeft() - DensityUtils.dip2px(getContext(), 23), getPaddingLeft() - DensityUtils.dip2px(getContext(), 23),
				halfSize * 2 - getPaddingLeft() + DensityUtils.dip2px(getContext(), 23), halfSize * 2 - getPaddingLeft() + DensityUtils.dip2px(getContext(), 23));
		canvas.drawBitmap(bitmapTest, null, destRect2, null);
		// Integer degrees: 7 prizes give 51 each, so the sectors cover 357 degrees.
		sweepAngle = 360 / prizeCount;
		startAngle = -90;
		// All four insets use the left padding, matching how onMeasure computes radius.
		drawRect = new RectF(getPaddingLeft(), getPaddingLeft(), halfSize * 2 - getPaddingLeft(), halfSize * 2
				- getPaddingLeft());
		int j = 0;
		for (; j < prizeCount; j++) {
			sectorPaint.setColor(sectorColors[j]);
			canvas.drawArc(drawRect, startAngle, sweepAngle, true, sectorPaint);

			textPaint.setColor(sectorBgColors[j]);
            drawPrizeText(canvas, mStrings.get(j));
			// The local copy keeps the sector's own start for sectorStarts after the field has
			// moved on, e.g. 6 prizes record -90, -30, 30, 90, 150, 210.
			int startAngle = this.startAngle;
			this.startAngle = startAngle + sweepAngle;
			sectorStarts[j] = startAngle;

            drawPrizeIcon(canvas, j);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The measure mode is ignored and the smaller size is taken, e.g. 400x300 becomes 300x300
		// with halfSize 150 and radius (300 - 2*paddingLeft)/2.
		sizeWidth = Math.min(sizeWidth, sizeHeight);
		sizeHeight = sizeWidth;
		halfSize = sizeWidth / 2;
		radius = (sizeWidth - getPaddingLeft() * 2) / 2;
		setMeasuredDimension(sizeWidth, sizeHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// 以圆心为原点计算触摸点的角度
			float centerX = event.getX() - halfSize;
			float centerY = event.getY() - halfSize;
			float angle = 0f;
			// Touch points are converted to degrees clockwise from 3 o'clock, because screen y
			// grows downward. Left half: 180 + atan. Upper right: 360 + atan, giving 270 to 360.
			// Lower right: atan alone, giving 0 to 90.
			if ((centerX < 0f && centerY > 0f) || (centerX < 0f && centerY < 0f)) {
				angle = 180f;
			} else if (centerX > 0f && centerY < 0f) {
				angle = 360f;
			}
			double atan = Math.atan(centerY / centerX);
			angle += (float) Math.toDegrees(atan);
			int width = (int) Math.sqrt(centerX * centerX + centerY * centerY);
			if (width < radius) {
				Arrays.binarySearch(sectorStarts, (int) angle);
			}
			// Returning true on ACTION_DOWN keeps the rest of the gesture's events coming to this
			// view.
			return true;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onTouchEvent(event);
	}

	public interface OnRotateListener {
		void onResult(String angle);
	}

	public void setListener(OnRotateListener listener) {
		this.listener = listener;
	}

	/**
	 * Stores the caller's instance as-is, so later changes the caller makes to it appear on the
	 * next draw.
	 */
	public void setMyBitmap(SparseArray<Bitmap> myBitmap) {
		this.myBitmap = myBitmap;
	}

	public void setmPrizeType(List<String> mPrizeType) {
		this.mPrizeType = mPrizeType;
	}

	public void setmStrings(List<String> mStrings) {
		this.mStrings = mStrings;
	}
}
