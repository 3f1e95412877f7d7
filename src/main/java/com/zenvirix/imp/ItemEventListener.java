package com.zenvirix.imp;

import android.view.View;

/**
 * Taps inside list rows, handed from an adapter to its screen: a row (or a view of it) at a
 * position, or a view of a nested item (childPosition) within a row.
 */
public interface ItemEventListener {
    void onItemClick2(int position, View view);

    void onItemChildClick(int position, int childPosition, View view);
}
