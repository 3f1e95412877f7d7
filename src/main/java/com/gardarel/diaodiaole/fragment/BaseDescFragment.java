/*
 * Shows a title and a body text, filled from the "title" and "content" arguments or later through
 * setTexts, with the top bar emptied.
 */
package com.gardarel.diaodiaole.fragment;

import android.view.View;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;

import app.base.ui.fragment.BaseFragment;

public class BaseDescFragment extends BaseFragment {
    private TextView titleView;
    private TextView contentView;

    @Override
    protected void initView() {
        getTopViewManager().getTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.fragment_base_desc, null);
        getContainerView().addView(view);
        titleView = (TextView) getViewByID(view, R.id.tv_desc_title);
        contentView = (TextView) getViewByID(view, R.id.tv_desc_content);

        if (getArguments() != null) {
            titleView.setText(getArguments().getString("title"));
            contentView.setText(getArguments().getString("content"));
        }
    }

    /**
     * Works only after initView has assigned both views; before that the fields are null.
     */
    public void setTexts(String title, String content) {
        titleView.setText(title);
        contentView.setText(content);
    }
}
