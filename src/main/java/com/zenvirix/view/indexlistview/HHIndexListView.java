/*
 * Stacks three children in a FrameLayout: a full-size ListView, a 24 dp letter bar on the right
 * edge and a 72 dp overlay in the centre. The letter bar maps a touch's y to one of 27 letters and
 * calls onLetterTouched. That method shows the overlay and asks the IndexListAdapter for the
 * letter's first row, and lifting the finger hides the overlay again. The adapter must be set
 * through setAdapter so the bar can query it.
 */
package com.zenvirix.view.indexlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a letter bar along its right edge: touching a letter scrolls the list to the first
 * row of that letter's group and shows the letter large in the middle.
 */
public class HHIndexListView extends FrameLayout {
    /**
     * 26 letters plus "#", the group IndexListAdapter uses for indexes not starting with A-Z. The
     * bar splits its height evenly among them.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final ListView listView;
    private final LetterBar letterBar;
    private final TextView letterOverlay;
    private IndexListAdapter adapter;

    public HHIndexListView(Context context) {
        this(context, null);
    }

    public HHIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        listView = new ListView(context);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        // The list is added first so the bar and the overlay draw above it.
        addView(listView, new LayoutParams(-1, -1));
        letterBar = new LetterBar(context);
        addView(letterBar, new LayoutParams((int) (24 * density), -1, Gravity.RIGHT));
        letterOverlay = new TextView(context);
        letterOverlay.setTextSize(36);
        letterOverlay.setTextColor(Color.WHITE);
        letterOverlay.setGravity(Gravity.CENTER);
        letterOverlay.setBackgroundColor(0x99000000);
        letterOverlay.setVisibility(GONE);
        int size = (int) (72 * density);
        addView(letterOverlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setAdapter(IndexListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Colour of the letters of the bar.
     */
    public void setTextColor(int color) {
        // Reaches into the bar's paint directly; invalidate redraws the letters in the new colour.
        letterBar.paint.setColor(color);
        letterBar.invalidate();
    }

    private void onLetterTouched(String letter) {
        letterOverlay.setText(letter);
        letterOverlay.setVisibility(VISIBLE);
        if (adapter != null) {
            int position = adapter.getPositionForLetter(letter);
            // A letter with no rows gives -1: the overlay still shows the letter, but the list
            // stays where it is.
            if (position >= 0) {
                listView.setSelection(position);
            }
        }
    }

    private class LetterBar extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LetterBar(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Each letter gets an equal cell. Adding a third of the text size to the middle of the
            // cell lowers the baseline so the glyph sits roughly centred.
            float cell = getHeight() / (float) LETTERS.length;
            for (int i = 0; i < LETTERS.length; i++) {
                canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every event other than UP or CANCEL (the down and each move) selects a letter, so
            // dragging along the bar scrolls through the groups.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                letterOverlay.setVisibility(GONE);
                return true;
            }
            // Example: on a 540 px bar, y = 100 gives 100 / 540 * 27 = 5, which is "F". Touches
            // above or below the bar give indexes outside 0..26, which are clamped to "A" or "#".
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            onLetterTouched(LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))]);
            return true;
        }
    }
}
