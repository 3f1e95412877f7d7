/*
 * Builds the page's top bar once from the base_top_view layout and keeps each of its parts, so
 * pages change them directly. The constructor inflates the layout, looks up every part by id, and
 * either hides the back area or hooks the given tap handler to it. The getters hand out the live
 * views, and the three visibility setters act on the whole bar, the right-hand area or the
 * divider.
 */
package app.base.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;

/**
 * The page's top bar: a back button on the left, the title in the middle, a "more" text on the
 * right and a divider line below.
 */
public class TopViewManager {
    private final LinearLayout topLayout;
    private final LinearLayout backLayout;
    private final TextView backTextView;
    private final LinearLayout contentLayout;
    private final TextView titleTextView;
    private final LinearLayout moreLayout;
    private final TextView moreTextView;
    private final View lineView;

    /**
     * @param onBack what a tap on the back button does, or null to hide the button
     */
    public TopViewManager(Context context, View.OnClickListener onBack) {
        // Inflated with no parent, so the caller must add getTopLayout() into its own layout. The
        // root of base_top_view has to be a LinearLayout, or this cast throws a
        // ClassCastException.
        topLayout = (LinearLayout) View.inflate(context, R.layout.base_top_view, null);
        backLayout = topLayout.findViewById(R.id.base_top_back_layout);
        backTextView = topLayout.findViewById(R.id.base_top_back);
        contentLayout = topLayout.findViewById(R.id.base_top_content);
        titleTextView = topLayout.findViewById(R.id.base_top_title);
        moreLayout = topLayout.findViewById(R.id.base_top_more_layout);
        moreTextView = topLayout.findViewById(R.id.base_top_more);
        lineView = topLayout.findViewById(R.id.base_top_line);
        // GONE rather than INVISIBLE, so the back area takes no room in the bar. The listener goes
        // on the whole back layout, not only on its text.
        if (onBack == null) {
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setOnClickListener(onBack);
        }
    }

    public LinearLayout getTopLayout() {
        return topLayout;
    }

    public LinearLayout backLayout() {
        return backLayout;
    }

    public TextView backTextView() {
        return backTextView;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public LinearLayout getMoreLayout() {
        return moreLayout;
    }

    public TextView getMoreTextView() {
        return moreTextView;
    }

    public View getLineView() {
        return lineView;
    }

    /**
     * Acts on the whole bar, so hiding it also hides the title, the back area and the divider.
     */
    public void setVisibility(int visibility) {
        topLayout.setVisibility(visibility);
    }

    public void setMenuVisibility(int visibility) {
        moreLayout.setVisibility(visibility);
    }

    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }
}
