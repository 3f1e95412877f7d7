/*
 * Hosts three audience list pages in a ViewPager behind a TabLayout. Each page is built with type
 * "0", "1" or "2" and titled with the all, fishing or city string. Tabs use a custom layout whose
 * text view is restyled as tabs are selected and unselected, so the highlighted tab follows the
 * visible page.
 */
package com.gardarel.diaodiaole.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.live.LiveAudienceListFragment;

import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播首页框架
 */
public class LiveIndexActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_business_fish_live);
        View view = View.inflate(getPageContext(), R.layout.fragment_index_match, null);
        tabLayout = getViewByID(view, R.id.tl_index_match);
        viewPager = getViewByID(view, R.id.vp_index_match);
        getContainerView().addView(view);
        //初始化Fragment列表
        fragments = new ArrayList<>();
        // The fragment order must match the titles and the three tabs: index i in fragments,
        // titles and tabs refers to the same page.
        fragments.add(LiveAudienceListFragment.newInstance("0", ""));
        fragments.add(LiveAudienceListFragment.newInstance("1", ""));
        fragments.add(LiveAudienceListFragment.newInstance("2", ""));

        //viewPager集中管理Fragment
        String[] titles = new String[3];
        titles[0] = getString(R.string.live_type_all);
        titles[1] = getString(R.string.live_type_fishing);
        titles[2] = getString(R.string.live_type_city);
        FragmentTabAdapter fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragments, titles);
        viewPager.setAdapter(fragmentAdapter);
        // With three pages, a limit of 3 keeps every page alive once created instead of rebuilding
        // it on swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
//将两者关联起来
        tabLayout.setupWithViewPager(viewPager);
        int itemCount = 3;
        for (int i = 0; i < itemCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The custom view must be set before the listener below runs, because every callback
            // reads the tab_text view from it.
            tab.setCustomView(R.layout.tab_index_match);
            // Tab 0 is styled as selected by hand because it is already selected when the listener
            // is added below, so onTabSelected never fires for it.
            if (i == 0) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_light));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.shape_match_class_30));
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setText(titles[i]);
        }
//监听tab点击
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_light));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.shape_match_class_30));
                // Keeps the pager on the tapped tab's page while the same callback swaps that
                // tab's text to the selected colors.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.radio_appointment_gray));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.bg_shape_match_uncheck));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
