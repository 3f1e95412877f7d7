/*
 * Shows the user's booking orders as five swipeable pages, each a SubscribeOrderListFragment built
 * with a status code, tied to a TabLayout whose tabs carry a custom view with R.id.tv_tab.
 * onCreate sets the title and inflates the layout, then calls initView, setupTabs and
 * setTabListener in that order, since each needs the fields or tabs the step before made. The
 * selection listener restyles tabs and moves the pager; no counts are fetched here.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.order.SubscribeOrderListFragment;

import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:用户预约订单列表
 */

public class UserSubscribeOrderListActivity extends BaseActivity {

    /**
     * Tab strip whose custom tab views are attached in setupTabs and restyled by the listener.
     */
    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * 设置Tab选择事件监听
     */
    private void setTabListener() {
        // Swaps the underline drawable and text colour between selected and unselected tabs and
        // moves the pager to the tapped tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 被选中
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.main_shape_index_top_line_green);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab))
                        .setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.text_black));
                // Tab and page positions line up because setupWithViewPager made one tab per
                // adapter page in order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 没选中
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            }
        });
    }

    /**
     * 初始化Tab序列
     */
    private void setupTabs() {
        // The status codes run "0", "1", "2", "4", "3", so page 3 lists status "4" and page 4
        // lists "3". Labels come by index from mall_array_subscribe_order_status, so the array
        // must follow this order.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(SubscribeOrderListFragment.newInstance("0"));
        fragmentList.add(SubscribeOrderListFragment.newInstance("1"));
        fragmentList.add(SubscribeOrderListFragment.newInstance("2"));
        fragmentList.add(SubscribeOrderListFragment.newInstance("4"));
        fragmentList.add(SubscribeOrderListFragment.newInstance("3"));
        String[] tabs = getResources().getStringArray(R.array.mall_array_subscribe_order_status);
        viewPager.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(), fragmentList));
        // Keeps all five fragments alive once created, so swiping back does not rebuild them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Tabs exist only after this call, so the custom views are attached after it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.mall_tab_user_order_list);
            // Page 0 is shown first, so tab 0 gets the selected style and the rest the gray one.
            if (i == 0) {
                // 第一个Tab被选中
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, R.drawable.main_shape_index_top_line_green);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(),
                        R.color.text_black));
            } else {
                // 其他Tab未被选中
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, R.drawable.main_shape_index_top_line_bg);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(),
                        R.color.text_gray_deep));
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setText(tabs[i]);
        }
    }

    /**
     * 初始化各个View
     */
    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tl_musol_status);
        viewPager = (ViewPager) findViewById(R.id.vp_musol);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.mall_user_subscribe);
        getContainerView().addView(View.inflate(getPageContext(), R.layout.mall_activity_user_subscribe_order_list, null));
        // initView must come first because setupTabs and setTabListener use the fields it assigns.
        initView();
        setupTabs();
        setTabListener();
    }
}
