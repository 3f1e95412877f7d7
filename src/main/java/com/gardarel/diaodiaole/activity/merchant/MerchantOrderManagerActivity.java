/*
 * Shows a merchant's orders as six swipeable pages under a tab strip, one MerchantOrderFragment
 * per order status, all built for the joinID from the launching intent. onCreate reads that ID,
 * adds the layout that supplies tabLayout and viewPager, wires the search button and only then
 * calls setupTabs, which needs all of them. Each tab uses a custom view whose bottom line and
 * colour are restyled by a selection listener. updateTabCounts later rewrites the titles of tabs 1
 * to 5 with counts that start out as "0".
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.fragment.merchant.MerchantOrderFragment;
import com.gardarel.diaodiaole.model.viewmodel.MerchantOrderListInfo;

import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家后台管理--订单管理
 **/
public class MerchantOrderManagerActivity extends BaseActivity {
    /**
     * Assigned by createContentView; setupTabs and updateTabCounts dereference these, so they must
     * be set first.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Value of the "joinID" intent extra, handed to every page fragment, so it is read before
     * setupTabs builds them.
     */
    private String joinId;

    /**
     * 设置tab内容
     */
    private void setupTabs() {
        // Index i here labels page i of fragmentList. Each count-bearing format is filled with "0"
        // until updateTabCounts supplies real numbers.
        List<String> titleList = new ArrayList<>();
        titleList.add(0, getString(R.string.goods_manager_all));
        titleList.add(1, String.format(getString(R.string.order_waiting_send), "0"));
        titleList.add(2, String.format(getString(R.string.order_waiting_pick_up), "0"));
        titleList.add(3, String.format(getString(R.string.order_waiting_receipt), "0"));
        titleList.add(4, String.format(getString(R.string.order_waiting_evaluation), "0"));
        titleList.add(5, String.format(getString(R.string.order_complete), "0"));
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // The second argument is not in tab order: page 2 gets "5" while pages 3 to 5 get "2", "3"
        // and "4". Adding or moving a tab means editing titleList, this list and the indexes in
        // updateTabCounts together.
        fragmentList.add(MerchantOrderFragment.newInstance(joinId, "0"));
        fragmentList.add(MerchantOrderFragment.newInstance(joinId, "1"));
        fragmentList.add(MerchantOrderFragment.newInstance(joinId, "5"));
        fragmentList.add(MerchantOrderFragment.newInstance(joinId, "2"));
        fragmentList.add(MerchantOrderFragment.newInstance(joinId, "3"));
        fragmentList.add(MerchantOrderFragment.newInstance(joinId, "4"));
        SimpleFragmentAdapter adapter = new SimpleFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit equal to the page count keeps all six fragments alive, so switching tabs does
        // not recreate a page.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates the tabs, so custom views can only be attached after it; the
        // title is set on the custom TextView, not on the tab itself.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.merchant_item_order_tab_top);
            // Tab 0 is already selected when this runs and the listener below is not yet added, so
            // its selected style is applied by hand; without this the first tab would look
            // unselected until touched.
            if (i == 0) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_green);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextSize(16);
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setText(titleList.get(i));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_green);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextSize(16);
                viewPager.setCurrentItem(tab.getPosition());
            }

            // The selected and unselected styles differ only in the bottom drawable and the text
            // colour; the size is 16 in both.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray_deep));
                ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setTextSize(16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 创建主界面布局
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.merchant_activity_order_manager, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_merchant_order_manager);
        viewPager = (ViewPager) view.findViewById(R.id.vp_merchant_order_manager);
        return view;
    }

    /**
     * Leaves tab 0's title alone and fills the formats of tabs 1 to 5 from countsInfo. It needs
     * setupTabs to have run, because the custom views it writes into are attached there.
     */
    public void updateTabCounts(MerchantOrderListInfo countsInfo) {
        ((TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.tv_tab)).setText(String.format(getString(R.string.order_waiting_send), countsInfo.getNeedDeliverGoods()));
        ((TextView) tabLayout.getTabAt(2).getCustomView().findViewById(R.id.tv_tab)).setText(String.format(getString(R.string.order_waiting_pick_up), countsInfo.getNeedWaitSendSelfNum()));
        ((TextView) tabLayout.getTabAt(3).getCustomView().findViewById(R.id.tv_tab)).setText(String.format(getString(R.string.order_waiting_receipt), countsInfo.getNeedReceivedNum()));
        ((TextView) tabLayout.getTabAt(4).getCustomView().findViewById(R.id.tv_tab)).setText(String.format(getString(R.string.order_waiting_evaluation), countsInfo.getNeedEvaluatedNum()));
        ((TextView) tabLayout.getTabAt(5).getCustomView().findViewById(R.id.tv_tab)).setText(String.format(getString(R.string.order_complete), countsInfo.getCompletedNum()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.order_manager);
        joinId = getIntent().getStringExtra("joinID");
        getContainerView().addView(createContentView());
        getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_black, 0, 0, 0);
        // The search screen gets type "9" and the same joinID extra, so its results stay scoped to
        // this merchant.
        getTopViewManager().getMoreTextView().setOnClickListener((v) -> {
            Intent intent = new Intent(getPageContext(), SearchActivity.class);
            intent.putExtra("type", "9");
            intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
            startActivity(intent);
        });
        setupTabs();
    }
}
