package com.zenvirix.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a SwipeMenuCreator puts in one row's menu.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
