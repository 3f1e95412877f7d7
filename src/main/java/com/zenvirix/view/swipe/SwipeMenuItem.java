/*
 * Holds the look of one swipe-menu button. A SwipeMenuCreator sets it through the public setters,
 * and code in this package reads it through the package-private getters. Setters that take a
 * resource id resolve it at once through the stored Context, so the item keeps only resolved
 * drawables and strings.
 */
package com.zenvirix.view.swipe;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of a SwipeListView row menu: its width, background, icon and title.
 */
public class SwipeMenuItem {
    /**
     * Used only to resolve resource ids in the setters; no getter touches it.
     */
    private final Context context;
    /**
     * Stays 0 until setWidth is called.
     */
    private int width;
    private Drawable background;
    private Drawable icon;
    private String title;
    /**
     * Defaults are a 15 sp title in opaque white (ARGB 0xffffffff), kept unless the setters change
     * them.
     */
    private int titleSize = 15;
    private int titleColor = 0xffffffff;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /**
     * Replaces any background set before; whichever background setter ran last wins.
     */
    public void setBackgroundColor(int color) {
        this.background = new ColorDrawable(color);
    }

    public void setBackgroundResource(int resId) {
        this.background = ContextCompat.getDrawable(context, resId);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * 0 means no icon.
     */
    public void setIcon(int resId) {
        // So setIcon(0) also clears an icon set earlier.
        this.icon = resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int resId) {
        // The string is looked up now, so the item keeps the text of the current resources.
        this.title = context.getString(resId);
    }

    /**
     * In sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    int getWidth() {
        return width;
    }

    Drawable getBackground() {
        return background;
    }

    Drawable getIcon() {
        return icon;
    }

    String getTitle() {
        return title;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getTitleColor() {
        return titleColor;
    }
}
