/*
 * Checks that NestRadioGroup keeps one checked RadioButton even when the buttons sit in separate
 * LinearLayout rows. It also checks that the listener hears the newly checked id and that
 * clearCheck leaves View.NO_ID.
 */
package com.zenvirix.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NestRadioGroupTest {

    @Test
    public void checkingANestedButtonUnchecksTheOther() {
        NestRadioGroup group = new NestRadioGroup(RuntimeEnvironment.getApplication());
        LinearLayout row1 = new LinearLayout(group.getContext());
        LinearLayout row2 = new LinearLayout(group.getContext());
        RadioButton wechat = new RadioButton(group.getContext());
        RadioButton alipay = new RadioButton(group.getContext());
        // Ids are set because the group tracks and reports the checked button by id.
        wechat.setId(View.generateViewId());
        alipay.setId(View.generateViewId());
        row1.addView(wechat);
        row2.addView(alipay);
        group.addView(row1);
        group.addView(row2);
        // A one-slot array lets the lambda store the last id it heard.
        int[] heard = {View.NO_ID};
        group.setOnCheckedChangeListener((g, checkedId) -> heard[0] = checkedId);

        wechat.setChecked(true);
        alipay.setChecked(true);

        assertFalse(wechat.isChecked());
        assertEquals(alipay.getId(), group.getCheckedRadioButtonId());
        assertEquals(alipay.getId(), heard[0]);
        group.clearCheck();
        assertEquals(View.NO_ID, group.getCheckedRadioButtonId());
    }
}
