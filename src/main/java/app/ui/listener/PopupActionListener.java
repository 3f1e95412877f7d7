/*
 * Single callback reporting a popup action by type string, with its window.
 */
package app.ui.listener;

import android.widget.PopupWindow;

public interface PopupActionListener {
    void onPopupAction(String type, PopupWindow popup);
}
