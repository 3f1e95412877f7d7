package com.zenvirix.view.swipe;

/**
 * A tap on button index of the menu of the row at position. Returning false closes the row,
 * true keeps it open.
 */
public interface OnMenuItemClickListener {
    boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}
