/*
 * Bottom-tab host. It builds a row of equal-width radio buttons from the subclass's titles and
 * icons and shows one lazily created fragment at a time in the content container. Every tap goes
 * through setCurrentTab, which asks onTabClick first, then hides the current fragment and shows or
 * adds the new one under the tag "tab" plus its index. These tags and the saved container id let
 * onCreate find restored fragments after recreation.
 */
package com.gardarel.diaodiaole.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * 底部标签页的宿主：内容容器放 Fragment，底部栏 bottomTabLayout 放一排标签按钮（RadioGroup）。
 * 子类给出每个标签的图标、标题和 Fragment；点击标签时先问 onTabClick，返回 false 时不切换。
 */
public abstract class BaseActivity extends app.base.ui.activity.BaseActivity {
    /** 底部标签栏，子类可在上面加角标 */
    protected RelativeLayout bottomTabLayout;
    private RadioGroup tabGroup;
    private Fragment[] tabFragments;
    /**
     * -1 means no tab is shown yet, so setCurrentTab then hides nothing.
     */
    private int currentTab = -1;
    private static final String KEY_CONTAINER_ID = "base_tab_container_id";

    /** 每个标签的图标（选择器） */
    protected abstract int[] getTabIcons();

    /** 标签对应的 Fragment，没有时返回 null（只响应点击） */
    protected abstract Fragment getTabFragment(int position);

    /** 每个标签的标题 */
    protected abstract String[] getTabTitles();

    /** 创建一个标签按钮 */
    protected abstract RadioButton createTabButton();

    /** 标签栏背景 */
    protected abstract Drawable getTabBackground();

    /**
     * 点击标签
     *
     * @return true 切换到该标签，false 保持当前标签
     */
    protected boolean onTabClick(int position) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reusing the saved container id keeps restored fragments attached to a view with the id
        // they were added under.
        int containerId = savedInstanceState != null ? savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID) : View.NO_ID;
        getContainerView().setId(containerId != View.NO_ID ? containerId : View.generateViewId());
        String[] titles = getTabTitles();
        int[] icons = getTabIcons();
        tabFragments = new Fragment[titles.length];
        // Finds fragments the fragment manager restored, by tag, and takes the one that is not
        // hidden as the current tab, so the next switch hides it.
        for (int i = 0; i < tabFragments.length; i++) {
            tabFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (tabFragments[i] != null && !tabFragments[i].isHidden()) {
                currentTab = i;
            }
        }
        bottomTabLayout = new RelativeLayout(getPageContext());
        bottomTabLayout.setBackground(getTabBackground());
        tabGroup = new RadioGroup(getPageContext());
        tabGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < titles.length; i++) {
            RadioButton button = createTabButton();
            button.setId(View.generateViewId());
            button.setText(titles[i]);
            button.setGravity(Gravity.CENTER);
            // icons needs at least as many entries as titles, or this index fails.
            button.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            int position = i;
            button.setOnClickListener(v -> setCurrentTab(position));
            // Width 0 with weight 1 splits the bar evenly; for example, four tabs each take a
            // quarter.
            tabGroup.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        bottomTabLayout.addView(tabGroup, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getBottomLayout().addView(bottomTabLayout);
        // Selects tab 0 at every creation, including after a restore where another tab was
        // visible.
        setCurrentTab(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, getContainerView().getId());
    }

    /**
     * 选中某个标签（经过 onTabClick）；onTabClick 返回 false 时选中状态回到当前标签
     */
    protected void setCurrentTab(int position) {
        if (position < 0 || position >= tabFragments.length) {
            return;
        }
        if (!onTabClick(position)) {
            if (currentTab >= 0) {
                // The tapped radio button has already checked itself, so the previous tab's button
                // is checked again. Button i is child i because the buttons were added in order.
                tabGroup.check(tabGroup.getChildAt(currentTab).getId());
            } else {
                tabGroup.clearCheck();
            }
            return;
        }
        tabGroup.check(tabGroup.getChildAt(position).getId());
        // Tapping the tab that is already shown only re-checks its button.
        if (position == currentTab) {
            return;
        }
        // Fragments are created on first use. If getTabFragment returns null, the tab stays
        // checked but the content and currentTab do not change.
        if (tabFragments[position] == null) {
            tabFragments[position] = getTabFragment(position);
        }
        if (tabFragments[position] == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && tabFragments[currentTab] != null) {
            transaction.hide(tabFragments[currentTab]);
        }
        if (tabFragments[position].isAdded()) {
            transaction.show(tabFragments[position]);
        } else {
            // The tag lets onCreate find this fragment again after recreation.
            transaction.add(getContainerView().getId(), tabFragments[position], "tab" + position);
        }
        // Allowing state loss lets a switch commit even after the state has been saved, but such a
        // change may not survive recreation.
        transaction.commitAllowingStateLoss();
        currentTab = position;
    }
}
