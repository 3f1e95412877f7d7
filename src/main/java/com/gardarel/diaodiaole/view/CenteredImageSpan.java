/*
 * Draws an image span so its drawable sits vertically centred on the text line rather than on the
 * baseline.
 */
package com.gardarel.diaodiaole.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

	public CenteredImageSpan(Context context, final int resourceId, int verticalAlignment) {
		super(context, resourceId, verticalAlignment);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		//图片垂直居中于文字：修改canvas.translate的纵向偏移
		int ttop = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x, ttop);
		b.draw(canvas);
		canvas.restore();
	}
}
