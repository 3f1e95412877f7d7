/*
 * Tracks one checked RadioButton among the descendants of a LinearLayout, at any depth. Each
 * button is found when its branch is added, given an id if it has none, and wired to a shared
 * listener that routes a check to check(id). check unchecks the previous button, checks the new
 * one and notifies the listener. A flag stops its own setChecked calls from re-entering it.
 */
package com.zenvirix.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit at any depth inside nested layouts: checking one
 * unchecks the others, and the listener hears the id of the checked one.
 */
public class NestRadioGroup extends LinearLayout {
    /**
     * View.NO_ID means nothing is checked.
     */
    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * True only inside check, while check changes the buttons itself.
     */
    private boolean protectFromCheckedChange;
    private final CompoundButton.OnCheckedChangeListener childListener = (buttonView, isChecked) -> {
        // Unchecks are ignored, so only the newly checked button drives a change.
        if (protectFromCheckedChange || !isChecked) {
            return;
        }
        check(buttonView.getId());
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's other addView overloads pass through this one, so every added child is
        // scanned; buttons added later inside a nested layout that is already attached are not.
        super.addView(child, index, params);
        attachButtons(child);
    }

    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // check finds buttons by id, so each one needs an id.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // If several buttons are already checked, the last one scanned stays checked and
                // the earlier ones are unchecked.
                check(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    private void check(int id) {
        // Checking the current button again does nothing and does not notify the listener.
        if (id == checkedId) {
            return;
        }
        protectFromCheckedChange = true;
        if (checkedId != View.NO_ID) {
            // findViewById searches every descendant and returns the first view with that id.
            View old = findViewById(checkedId);
            if (old instanceof RadioButton) {
                ((RadioButton) old).setChecked(false);
            }
        }
        if (id != View.NO_ID) {
            View now = findViewById(id);
            if (now instanceof RadioButton) {
                ((RadioButton) now).setChecked(true);
            }
        }
        protectFromCheckedChange = false;
        checkedId = id;
        if (onCheckedChangeListener != null) {
            // Called after checkedId is updated, so getCheckedRadioButtonId inside the callback
            // returns the new id; clearCheck reports View.NO_ID.
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    /**
     * The id of the checked RadioButton, or View.NO_ID (-1) when none is checked.
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }
}
