/*
 * Shows a full-screen popup with a ten-digit keypad and six entry boxes, collects a six-digit code
 * and hands it to a subclass. showPasswordPopup resets the entry state, inflates a fresh layout,
 * rebinds the six box views and the keypad clicks, and reuses one PopupWindow across calls. Keypad
 * taps reach onClick, which sends digits to appendDigit and the delete key to deleteDigit. Both
 * methods keep inputText and inputCount in step and fill or clear the box that matches the count.
 * When the sixth digit arrives, onPasswordComplete receives the code and the window, and this
 * class does not dismiss the popup itself.
 */
package com.gardarel.diaodiaole.base;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;

import app.base.ui.activity.BaseActivity2;

/**
 * Subclasses supply onPasswordComplete and call showPasswordPopup with the string resource for the
 * hint.
 */
public abstract class BasePasswordPopup extends BaseActivity2 implements View.OnClickListener {
    /**
     * Created on the first showPasswordPopup call and kept afterwards; later calls only swap its
     * content view.
     */
    private PopupWindow popupWindow;
    /**
     * These point at the boxes of the most recently inflated layout, so digit changes update the
     * popup being shown.
     */
    private ImageView pwdImage1, pwdImage2, pwdImage3, pwdImage4, pwdImage5, pwdImage6;
    /**
     * Number of digits entered, kept equal to inputText.length() and within 0 to 6.
     */
    private int inputCount = 0;
    private String inputText = "";

    /**
     * Adds a digit only while fewer than six are entered, then fills the box for the new count. A
     * tap after the sixth digit changes nothing and does not call onPasswordComplete again.
     */
    private void appendDigit(String digit) {
        if (inputCount >= 6) {
            return;
        }
        inputText += digit;
        inputCount++;
        switch (inputCount) {
            case 1:
                pwdImage1.setImageResource(R.drawable.account_pwd_round);
                break;
            case 2:
                pwdImage2.setImageResource(R.drawable.account_pwd_round);
                break;
            case 3:
                pwdImage3.setImageResource(R.drawable.account_pwd_round);
                break;
            case 4:
                pwdImage4.setImageResource(R.drawable.account_pwd_round);
                break;
            case 5:
                pwdImage5.setImageResource(R.drawable.account_pwd_round);
                break;
            case 6:
                pwdImage6.setImageResource(R.drawable.account_pwd_round);
                onPasswordComplete(inputText, popupWindow);
                break;
        }
    }

    /**
     * Clears the box for the current count before decrementing, because box N holds the Nth digit.
     * For example, with "123" entered, box 3 is cleared, the text becomes "12" and the count
     * becomes 2. With nothing entered, no case matches and the guard leaves the state unchanged.
     */
    private void deleteDigit() {
        switch (inputCount) {
            case 1:
                pwdImage1.setImageResource(0);
                break;
            case 2:
                pwdImage2.setImageResource(0);
                break;
            case 3:
                pwdImage3.setImageResource(0);
                break;
            case 4:
                pwdImage4.setImageResource(0);
                break;
            case 5:
                pwdImage5.setImageResource(0);
                break;
            case 6:
                pwdImage6.setImageResource(0);
                break;
        }
        if (inputCount > 0) {
            inputText = inputText.substring(0, inputText.length() - 1);
            inputCount--;
        }
    }

    protected void showPasswordPopup(int hintResId) {
        // Entry starts empty on every show, including after a cancel, which dismisses the popup
        // without resetting the digits.
        inputText = "";
        inputCount = 0;
        // A new view is inflated each time, so no filled boxes from an earlier entry carry over.
        View view = View.inflate(getPageContext(), R.layout.pwd_window_putin, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view);
        }
        TextView titleView = (TextView) getViewByID(view, R.id.tv_put_in_hint);
        titleView.setText(hintResId);
        TextView cancelView = (TextView) getViewByID(view, R.id.tv_putin_cancel);

        TextView psw1Text = (TextView) getViewByID(view, R.id.tv_psw_1);
        TextView psw2Text = (TextView) getViewByID(view, R.id.tv_psw_2);
        TextView psw3Text = (TextView) getViewByID(view, R.id.tv_psw_3);
        TextView psw4Text = (TextView) getViewByID(view, R.id.tv_psw_4);
        TextView psw5Text = (TextView) getViewByID(view, R.id.tv_psw_5);
        TextView psw6Text = (TextView) getViewByID(view, R.id.tv_psw_6);
        TextView psw7Text = (TextView) getViewByID(view, R.id.tv_psw_7);
        TextView psw8Text = (TextView) getViewByID(view, R.id.tv_psw_8);
        TextView psw9Text = (TextView) getViewByID(view, R.id.tv_psw_9);
        TextView psw0Text = (TextView) getViewByID(view, R.id.tv_psw_0);

        pwdImage1 = (ImageView) getViewByID(view, R.id.img_psw1);
        pwdImage2 = (ImageView) getViewByID(view, R.id.img_psw2);
        pwdImage3 = (ImageView) getViewByID(view, R.id.img_psw3);
        pwdImage4 = (ImageView) getViewByID(view, R.id.img_psw4);
        pwdImage5 = (ImageView) getViewByID(view, R.id.img_psw5);
        pwdImage6 = (ImageView) getViewByID(view, R.id.img_psw6);

        // Six boxes share the screen width minus 87dp.
        int imageWidth = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 87.0F)) / 6;
        // On a 1080px screen where 87dp is 261px, each box is (1080 - 261) / 6 = 136px after
        // integer division; one params object makes all six boxes the same square size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        pwdImage1.setLayoutParams(layoutParams);
        pwdImage2.setLayoutParams(layoutParams);
        pwdImage3.setLayoutParams(layoutParams);
        pwdImage4.setLayoutParams(layoutParams);
        pwdImage5.setLayoutParams(layoutParams);
        pwdImage6.setLayoutParams(layoutParams);

        ImageView imageDeleteView = (ImageView) getViewByID(view, R.id.img_psw_del);

        cancelView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        psw1Text.setOnClickListener(this);
        psw2Text.setOnClickListener(this);
        psw3Text.setOnClickListener(this);
        psw4Text.setOnClickListener(this);
        psw5Text.setOnClickListener(this);
        psw6Text.setOnClickListener(this);
        psw7Text.setOnClickListener(this);
        psw8Text.setOnClickListener(this);
        psw9Text.setOnClickListener(this);
        psw0Text.setOnClickListener(this);

        imageDeleteView.setOnClickListener(this);

        pwdImage1 = (ImageView) getViewByID(view, R.id.img_psw1);

        // The content is set on every call because the reused window may still hold a view
        // inflated by an earlier call.
        popupWindow.setContentView(view);
        // Focusable so the popup takes input focus while open; outside touches do not close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        // Shown pinned to the bottom, and it fills the screen because of the MATCH_PARENT sizes
        // above.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Digit keys append their own digit and the delete image removes the last one. Cancel only
        // dismisses and leaves the entered digits until the next show resets them.
        switch (v.getId()) {
            case R.id.img_psw_del:
                deleteDigit();
                break;
            case R.id.tv_putin_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_psw_0:
                appendDigit("0");
                break;
            case R.id.tv_psw_1:
                appendDigit("1");
                break;
            case R.id.tv_psw_2:
                appendDigit("2");
                break;
            case R.id.tv_psw_3:
                appendDigit("3");
                break;
            case R.id.tv_psw_4:
                appendDigit("4");
                break;
            case R.id.tv_psw_5:
                appendDigit("5");
                break;
            case R.id.tv_psw_6:
                appendDigit("6");
                break;
            case R.id.tv_psw_7:
                appendDigit("7");
                break;
            case R.id.tv_psw_8:
                appendDigit("8");
                break;
            case R.id.tv_psw_9:
                appendDigit("9");
                break;
        }
    }

    /**
     * Called from appendDigit each time the sixth digit is entered, with the full code and the
     * popup window, so the subclass can close the window or keep it open.
     */
    protected abstract void onPasswordComplete(String inputText, PopupWindow popupWindow);
}
