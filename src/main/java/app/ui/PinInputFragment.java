/*
 * Drives a six-digit PIN pad shown in a full-screen popup over a list fragment. showPinWindow
 * inflates the pad layout, resets the entered digits, wires every key to this fragment's onClick
 * and shows the popup at the bottom. onClick then appends or removes digits, keeping passNum equal
 * to the length of topassword and filling one dot per digit. When the sixth digit lands, the
 * collected string, the Bundle given to showPinWindow and the popup are passed to the subclass's
 * onPinComplete.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;

import app.base.ui.fragment.BaseListFragment;

public abstract class PinInputFragment<T> extends BaseListFragment<T> implements View.OnClickListener{
    /**
     * Six indicator dots, filled left to right; showPinWindow reassigns them from each newly
     * inflated layout, so they point at the latest popup content.
     */
    private ImageView dot1, dot2, dot3, dot4, dot5, dot6;
    /**
     * Created on the first showPinWindow and reused afterwards; later calls only replace its
     * content view.
     */
    private PopupWindow popupWindow;
    /**
     * Number of digits entered so far, from 0 to 6, kept equal to topassword.length() by every
     * branch of onClick.
     */
    private int passNum = 0;
    /**
     * Digits entered so far, in order; showPinWindow resets it to empty.
     */
    private String topassword = "";
    /**
     * Bundle passed to showPinWindow, handed unchanged to onPinComplete together with the finished
     * PIN.
     */
    private Bundle arguments;

    @Override
    public void onClick(View v) {
        // Ids not listed below change nothing.
        switch (v.getId()) {
            // The delete key clears the dot that matches the current count and then drops the last
            // digit, so with "123" entered it empties dot3 and leaves "12".
            case R.id.img_psw_del:
                switch (passNum) {
                    // Nothing to delete; this case also keeps substring(0, length - 1) from
                    // running on an empty string, which would throw.
                    case 0:
                        break;
                    case 1:
                        // Resource id 0 removes the ImageView's image and returns the dot to its
                        // empty look.
                        dot1.setImageResource(0);
                        passNum--;
                        topassword = topassword.substring(0, topassword.length()-1);
                        break;
                    case 2:
                        dot2.setImageResource(0);
                        passNum--;
                        topassword = topassword.substring(0, topassword.length()-1);
                        break;
                    case 3:
                        dot3.setImageResource(0);
                        passNum--;
                        topassword = topassword.substring(0, topassword.length()-1);
                        break;
                    case 4:
                        dot4.setImageResource(0);
                        passNum--;
                        topassword = topassword.substring(0, topassword.length()-1);
                        break;
                    case 5:
                        dot5.setImageResource(0);
                        passNum--;
                        topassword = topassword.substring(0, topassword.length()-1);
                        break;
                    // Deleting after a completed PIN reopens the sixth slot, so typing another
                    // digit calls onPinComplete again with the new string.
                    case 6:
                        dot6.setImageResource(0);
                        passNum--;
                        topassword = topassword.substring(0, topassword.length()-1);
                        break;
                }
                break;
            // Every digit key follows one pattern: ignore the key once six digits are in, append
            // the digit, increase the count, then fill the dot whose number equals the new count.
            case R.id.tv_psw_1:
                // Once six digits are entered, further digit keys do nothing until a delete or a
                // new showPinWindow call.
                if (passNum >= 6) {
                    break;
                }
                topassword += "1";
                passNum++;
                // The switch runs on the count after the increment, so the key that brings the
                // count to k fills dot k.
                switch (passNum) {
                    case 1:
                        dot1.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 2:
                        dot2.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 3:
                        dot3.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 4:
                        dot4.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 5:
                        dot5.setImageResource(R.drawable.account_pwd_round);
                        break;
                    // Only the sixth digit triggers completion; the popup is not dismissed here,
                    // so closing it is left to onPinComplete.
                    case 6:
                        dot6.setImageResource(R.drawable.account_pwd_round);
                        onPinComplete(arguments, topassword, popupWindow);
                        break;
                }
                break;
            // Same flow as the 1 key, appending "2".
            case R.id.tv_psw_2:
                if (passNum >= 6) {
                    break;
                }
                // Because the digit is appended before the switch, onPinComplete sees all six
                // characters: five digits "12345" plus this key give "123452".
                topassword += "2";
                passNum++;
                switch (passNum) {
                    case 1:
                        dot1.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 2:
                        dot2.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 3:
                        dot3.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 4:
                        dot4.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 5:
                        dot5.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 6:
                        dot6.setImageResource(R.drawable.account_pwd_round);
                        onPinComplete(arguments, topassword, popupWindow);
                        break;
                }
                break;
            case R.id.tv_psw_3:
                if (passNum >= 6) {
                    break;
                }
                topassword += "3";
                passNum++;
                switch (passNum) {
                    case 1:
                        dot1.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 2:
                        dot2.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 3:
                        dot3.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 4:
                        dot4.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 5:
                        dot5.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 6:
                        dot6.setImageResource(R.drawable.account_pwd_round);
                       onPinComplete(arguments, topassword, popupWindow);
                        break;
                }
                break;
            // Keys 4 through 9 repeat the same append, count and fill steps with their own
            // character.
            case R.id.tv_psw_4:
                if (passNum >= 6) {
                    break;
                }
                topassword += "4";
                passNum++;
                switch (passNum) {
                    case 1:
                        dot1.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 2:
                        dot2.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 3:
                        dot3.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 4:
                        dot4.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 5:
                        dot5.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 6:
                        dot6.setImageResource(R.drawable.account_pwd_round);
                        onPinComplete(arguments, topassword, popupWindow);
                        break;
                }
                break;
            case R.id.tv_psw_5:
                if (passNum >= 6) {
                    break;
                }
                topassword += "5";
                passNum++;
                switch (passNum) {
                    case 1:
                        dot1.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 2:
                        dot2.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 3:
                        dot3.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 4:
                        dot4.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 5:
                        dot5.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 6:
                        dot6.setImageResource(R.drawable.account_pwd_round);
                        onPinComplete(arguments, topassword, popupWindow);
                        break;
                }
                break;
            case R.id.tv_psw_6:
                if (passNum >= 6) {
                    break;
                }
                topassword += "6";
                passNum++;
                switch (passNum) {
                    case 1:
                        dot1.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 2:
                        dot2.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 3:
                        dot3.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 4:
                        dot4.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 5:
                        dot5.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 6:
                        dot6.setImageResource(R.drawable.account_pwd_round);
                        onPinComplete(arguments, topassword, popupWindow);
                        break;
                }
                break;
            case R.id.tv_psw_7:
                if (passNum >= 6) {
                    break;
                }
                topassword += "7";
                passNum++;
                switch (passNum) {
                    case 1:
                        dot1.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 2:
                        dot2.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 3:
                        dot3.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 4:
                        dot4.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 5:
                        dot5.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 6:
                        dot6.setImageResource(R.drawable.account_pwd_round);
                        onPinComplete(arguments, topassword, popupWindow);
                        break;
                }
                break;
            case R.id.tv_psw_8:
                if (passNum >= 6) {
                    break;
                }
                topassword += "8";
                passNum++;
                switch (passNum) {
                    case 1:
                        dot1.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 2:
                        dot2.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 3:
                        dot3.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 4:
                        dot4.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 5:
                        dot5.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 6:
                        dot6.setImageResource(R.drawable.account_pwd_round);
                        onPinComplete(arguments, topassword, popupWindow);
                        break;
                }
                break;
            case R.id.tv_psw_9:
                if (passNum >= 6) {
                    break;
                }
                topassword += "9";
                passNum++;
                switch (passNum) {
                    case 1:
                        dot1.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 2:
                        dot2.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 3:
                        dot3.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 4:
                        dot4.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 5:
                        dot5.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 6:
                        dot6.setImageResource(R.drawable.account_pwd_round);
                        onPinComplete(arguments, topassword, popupWindow);
                        break;
                }
                break;
            // The 0 key is stored as the character "0" like any other digit, so a PIN such as
            // "012345" keeps its leading zero.
            case R.id.tv_psw_0:
                if (passNum >= 6) {
                    break;
                }
                topassword += "0";
                passNum++;
                switch (passNum) {
                    case 1:
                        dot1.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 2:
                        dot2.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 3:
                        dot3.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 4:
                        dot4.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 5:
                        dot5.setImageResource(R.drawable.account_pwd_round);
                        break;
                    case 6:
                        dot6.setImageResource(R.drawable.account_pwd_round);
                        onPinComplete(arguments, topassword, popupWindow);
                        break;
                }

                break;

            // Cancel only dismisses the popup; the entered digits stay in the fields until the
            // next showPinWindow resets them.
            case R.id.tv_putin_cancel:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Must run before any key can be pressed, since it assigns the dot fields and creates the
     * popup that onClick uses.
     */
    protected void showPinWindow(int messageResId, Bundle bundle) {
        // Resetting here starts each showing with no digits, even if the previous one was
        // cancelled part way.
        topassword = "";
        passNum = 0;
        arguments = bundle;
        // A fresh layout is inflated on every call, so no dot state from an earlier showing
        // carries over.
        final View contentView = View.inflate(getPageContext(), R.layout.pwd_window_putin, null);
        // The popup instance is kept across calls, and its content is swapped to the new layout
        // further down.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView);
        }
        TextView tv_put_in_hint = (TextView) getViewByID(contentView, R.id.tv_put_in_hint);
        // The prompt text comes from the resource id the caller passes, so one pad can serve
        // different requests.
        tv_put_in_hint.setText(messageResId);
        TextView tv_cancel = (TextView) getViewByID(contentView, R.id.tv_putin_cancel);
        TextView tv_1 = (TextView) getViewByID(contentView, R.id.tv_psw_1);
        TextView tv_2 = (TextView) getViewByID(contentView, R.id.tv_psw_2);
        TextView tv_3 = (TextView) getViewByID(contentView, R.id.tv_psw_3);
        TextView tv_4 = (TextView) getViewByID(contentView, R.id.tv_psw_4);
        TextView tv_5 = (TextView) getViewByID(contentView, R.id.tv_psw_5);
        TextView tv_6 = (TextView) getViewByID(contentView, R.id.tv_psw_6);
        TextView tv_7 = (TextView) getViewByID(contentView, R.id.tv_psw_7);
        TextView tv_8 = (TextView) getViewByID(contentView, R.id.tv_psw_8);
        TextView tv_9 = (TextView) getViewByID(contentView, R.id.tv_psw_9);
        TextView tv_0 = (TextView) getViewByID(contentView, R.id.tv_psw_0);
        dot1 = (ImageView) getViewByID(contentView, R.id.img_psw1);
        dot2 = (ImageView) getViewByID(contentView, R.id.img_psw2);
        dot3 = (ImageView) getViewByID(contentView, R.id.img_psw3);
        dot4 = (ImageView) getViewByID(contentView, R.id.img_psw4);
        dot5 = (ImageView) getViewByID(contentView, R.id.img_psw5);
        dot6 = (ImageView) getViewByID(contentView, R.id.img_psw6);
        // Each dot is a square sixth of the width left after subtracting dip2px(87) from the
        // screen width; with a 1080 px screen and dip2px returning 261 that is (1080 - 261) / 6 =
        // 136 px, as integer division drops the fraction.
        int width = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 87.0F))/6;
        // One LayoutParams instance is shared by all six dots, which gives them identical size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        dot1.setLayoutParams(layoutParams);
        dot2.setLayoutParams(layoutParams);
        dot3.setLayoutParams(layoutParams);
        dot4.setLayoutParams(layoutParams);
        dot5.setLayoutParams(layoutParams);
        dot6.setLayoutParams(layoutParams);
        ImageView dot_del = (ImageView) getViewByID(contentView, R.id.img_psw_del);

        // Every digit key, the cancel text and the delete image send their clicks to this
        // fragment's onClick, which tells them apart by view id.
        tv_cancel.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        tv_6.setOnClickListener(this);
        tv_7.setOnClickListener(this);
        tv_8.setOnClickListener(this);
        tv_9.setOnClickListener(this);
        tv_0.setOnClickListener(this);
        dot_del.setOnClickListener(this);
        dot1 = (ImageView) getViewByID(contentView, R.id.img_psw1);

        // Swapping the content view ties the reused popup to the layout whose views were just
        // wired.
        popupWindow.setContentView(contentView);
        // Focusable, not outside-touchable and sized to the full window, the popup covers the
        // screen and holds focus while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 防悬浮
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Sets the animation used when the popup appears and disappears.
        popupWindow.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        // 显示在底部
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Called on the sixth digit with the Bundle from showPinWindow, the six-character PIN and the
     * popup; the popup is passed in because onClick leaves it open.
     */
    protected abstract void onPinComplete(Bundle arguments, String pin, PopupWindow popupWindow);
}
