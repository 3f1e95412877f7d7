/*
 * Callbacks for keyword lists: item taps, tab switches, and choosing or deleting keywords.
 */
package app.ui.listener;

import android.view.View;

public interface KeywordListener {
    void onItemClick(int position, View tvView);
    void onTabSelected(int position);
    void onKeywordSelected(String keyword);
    void onKeywordDeleted(String keyword);
}
