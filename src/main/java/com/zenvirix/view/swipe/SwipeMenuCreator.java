package com.zenvirix.view.swipe;

/**
 * Fills the menu of the row at position; returns whether the row gets the menu.
 */
public interface SwipeMenuCreator {
    boolean create(SwipeMenu menu, int position);
}
