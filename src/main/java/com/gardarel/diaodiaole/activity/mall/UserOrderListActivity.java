/*
 * Shows the user's shop orders as seven swipeable pages, each a UserOrderListFragment built with a
 * status code, tied to a TabLayout whose tabs carry a custom view holding the TextView
 * R.id.tv_tab. onCreate fills the title bar, inflates the layout, then calls initView, setupTabs
 * and setTabListener in that order, since each step needs the fields or tabs the one before made;
 * it then opens the page given by the "posi" extra. On every onResume the order counts are fetched
 * from ShopApi and, on code 100, written into the labels of tabs 1 to 6.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.order.UserOrderListFragment;
import com.gardarel.diaodiaole.model.OrderCountInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ShopApi;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:我的订单列表
 */

public class UserOrderListActivity extends BaseActivity {

    /**
     * Tab strip whose tabs get their custom view in setupTabs; updateTabCounts and the selection
     * listener both read R.id.tv_tab from that view.
     */
    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * Rewrites tab labels from the counts. For tabs 1, 2, 3, 5 and 6 a count of exactly "0"
     * restores the plain label from mall_array_order_status, and any other value fills the
     * matching format string; a pay count of "3", for example, goes into
     * format_order_status_wait_pay. Tab 4 is only set, to its plain label, when the collect-goods
     * count is "0".
     */
    private void updateTabCounts(OrderCountInfo countInfo) {
        String[] tabs = getResources().getStringArray(R.array.mall_array_order_status);
        // Starts at 1, so tab 0 keeps the label setupTabs gave it.
        for (int i = 1; i < tabLayout.getTabCount(); i++) {
            // getCustomView is set only in setupTabs, so this must run after it; onResume, which
            // calls this through loadOrderCounts, follows onCreate.
            TextView tvTab = (TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
            if (i == 1) {
                if ("0".equals(countInfo.getNeedPaymentNum())) {
                    tvTab.setText(tabs[1]);
                } else {
                    tvTab.setText(String.format(getString(R.string.format_order_status_wait_pay), countInfo.getNeedPaymentNum()));
                }
            } else if (i == 2) {
                if ("0".equals(countInfo.getNeedSendNum())) {
                    tvTab.setText(tabs[2]);
                } else {
                    tvTab.setText(String.format(getString(R.string.format_order_status_wait_send), countInfo.getNeedSendNum()));
                }
            } else if (i == 3) {
                if ("0".equals(countInfo.getNeedCollectGoodsNum())) {
                    tvTab.setText(tabs[3]);
                } else {
                    tvTab.setText(String.format(getString(R.string.format_order_status_wait_receipt), countInfo.getNeedCollectGoodsNum()));
                }
            } else if (i == 4) {
                if ("0".equals(countInfo.getNeedCollectGoodsNum())) {
                    tvTab.setText(tabs[4]);
                }
            } else if (i == 5) {
                if ("0".equals(countInfo.getNeedEvaluateNum())) {
                    tvTab.setText(tabs[5]);
                } else {
                    tvTab.setText(String.format(getString(R.string.format_order_status_wait_comment), countInfo.getNeedEvaluateNum()));
                }
            } else if (i == 6) {
                if ("0".equals(countInfo.getNeedRefundNum())) {
                    tvTab.setText(tabs[6]);
                } else {
                    tvTab.setText(String.format(getString(R.string.format_order_status_refund), countInfo.getNeedRefundNum()));
                }
            }
        }
    }

    /**
     * 设置Tab选择事件监听
     */
    private void setTabListener() {
        // Keeps each tab's underline drawable and text colour in step with the selection and moves
        // the pager to the tapped tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 被选中
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.main_shape_index_top_line_green);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab))
                        .setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.text_black));
                // Tab positions match pager indexes because setupWithViewPager built one tab per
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
        // The status codes run "0", "1", "2", "3", "6", "4", "5", so page 4 lists status "6" and
        // pages 5 and 6 list "4" and "5". Labels are taken by index from mall_array_order_status,
        // so the array order must follow this list.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(UserOrderListFragment.newInstance("0"));
        fragmentList.add(UserOrderListFragment.newInstance("1"));
        fragmentList.add(UserOrderListFragment.newInstance("2"));
        fragmentList.add(UserOrderListFragment.newInstance("3"));
        fragmentList.add(UserOrderListFragment.newInstance("6"));
        fragmentList.add(UserOrderListFragment.newInstance("4"));
        fragmentList.add(UserOrderListFragment.newInstance("5"));
        String[] tabs = getResources().getStringArray(R.array.mall_array_order_status);
        viewPager.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(), fragmentList));
        // The limit equals the page count, so all seven fragments stay alive once created instead
        // of being rebuilt when swiped out of range.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Creates the tabs from the adapter pages. Custom views can only be attached after this
        // call, which is why the loop follows it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabs.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.mall_tab_user_order_list);
            // Tab 0 is styled as selected because the pager starts on page 0; every other tab gets
            // the gray, unselected style.
            if (i == 0) {
                // 第一个Tab被选中
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.main_shape_index_top_line_green);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.text_black));
            } else {
                // 其他Tab未被选中
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setText(tabs[i]);
        }
    }

    /**
     * 初始化各个View
     */
    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tl_muol_status);
        viewPager = (ViewPager) findViewById(R.id.vp_muol);
    }

    /**
     * Fetches counts for the session's user id. Only response code 100 updates the tabs, other
     * codes are ignored, and request failures go to ErrorHandler.
     */
    public void loadOrderCounts() {
        ShopApi.getOrderCount(UserSession.getUserId(getPageContext()), (call, response) -> {
            if (response.code == 100) {
                updateTabCounts((OrderCountInfo) response.object);
            }
        }, (call, ex) -> ErrorHandler.handleError(getPageContext(), call, ex));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.mall_user_order);
        getTopViewManager().getMoreTextView().setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.main_green));
        getTopViewManager().getMoreTextView().setText(R.string.order_subscribe);
        getTopViewManager().getMoreLayout().setOnClickListener(v -> startActivity(new Intent(getPageContext(), UserSubscribeOrderListActivity.class)));
        getContainerView().addView(View.inflate(getPageContext(), R.layout.mall_activity_user_order_list, null));
        initView();
        setupTabs();
        setTabListener();
        // The "posi" extra defaults to 0. This runs after setTabListener, so the tab restyling
        // follows the chosen page.
        viewPager.setCurrentItem(getIntent().getIntExtra("posi", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every return to this screen, so the counts refresh after orders change
        // elsewhere.
        loadOrderCounts();
    }
}
