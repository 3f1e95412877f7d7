// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): the options picker, here a dialog
// with one NumberPicker over the items' texts; confirming reports the picked index.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private List<T> items;
    public AlertDialog dialog;
    public NumberPicker picker;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        picker = new NumberPicker(builder.context);
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            // Items are shown by String.valueOf only, on one wheel; the library also takes nested
            // lists and asks IPickerViewData items for getPickerViewText().
            texts[i] = String.valueOf(items.get(i));
        }
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setWrapSelectorWheel(false);
        dialog = new AlertDialog.Builder(builder.context)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (!items.isEmpty()) {
                        builder.listener.onOptionsSelect(picker.getValue(), 0, 0, picker);
                    }
                })
                .create();
        dialog.show();
    }
}
