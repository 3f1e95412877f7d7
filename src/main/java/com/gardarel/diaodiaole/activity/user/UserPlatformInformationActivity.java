/*
 * Shows news lists grouped by news class, one swipeable tab per class. onCreate adds the tab strip
 * and pager to the base container, sets the title, and wires a search button that opens
 * SearchActivity with type "2". It then puts the page into the loading state. onPageLoad fetches
 * the class list and puts an "all" class with id "0" at the front. setupTabs then builds one
 * NewsListFragment per class and styles each tab, and it relies on the views that initView stored.
 * A tab-selection listener keeps the highlighted tab and the visible page in step.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.fragment.user.NewsListFragment;
import com.gardarel.diaodiaole.model.NewsClassInfo;

import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity2;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户平台资讯界面
 *
 */
public class UserPlatformInformationActivity extends BaseActivity2 {
    /**
     * One fragment per entry of newsClasses, in the same order, handed to the pager adapter.
     */
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Server classes with the synthetic "all" entry at index 0; its size sets the tab count and
     * the offscreen page limit.
     */
    private List<NewsClassInfo> newsClasses;

    /**
     * Reuses the match index layout and keeps references to its tab strip and pager for setupTabs.
     */
    private View initView() {
        View contentView = View.inflate(getPageContext(), R.layout.fragment_index_match, null);
        tabLayout = (TabLayout) getViewByID(contentView, R.id.tl_index_match);
        viewPager = (ViewPager) getViewByID(contentView, R.id.vp_index_match);
        return contentView;
    }

    @Override
    protected void onPageLoad() {
        // Codes 100 and 101 both take the first branch, so either one builds the tabs from
        // response.object.
        addRequestCallToMap("newsClassList", ApiRequests2.newsClassList((call, response) -> {
            int code = response.code;
            if (100 == code || 101 == code) {
                // The list must accept inserts, because the "all" entry is added at index 0 below.
                newsClasses = (List<NewsClassInfo>) response.object;
                // Synthetic entry with id "0" and the "all" title; for example, three server
                // classes give four tabs, with ids "0" followed by the server ids.
                NewsClassInfo info = new NewsClassInfo();
                info.setNewsClassID("0");
                info.setNewsClassName(getString(R.string.fishing_all));
                newsClasses.add(0, info);
                setupTabs();
                // Success is shown only after the tabs exist, so the loading view covers the empty
                // pager until then.
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    //创建TabList
    private void setupTabs() {
        fragments = new ArrayList<>();
        // Titles run parallel to fragments: tabTitles[i] labels fragments[i].
        String[] tabTitles = new String[newsClasses.size()];
        for (int i = 0; i < newsClasses.size(); i++) {
            Fragment fragment = new NewsListFragment();
            Bundle bundle = new Bundle();
            // Each list fragment reads its class id from the "news_class_id" argument.
            bundle.putString("news_class_id", newsClasses.get(i).getNewsClassID());
            fragment.setArguments(bundle);
            fragments.add(fragment);
            tabTitles[i] = newsClasses.get(i).getNewsClassName();
        }
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // With the limit equal to the class count, every page is kept once created; with four tabs
        // the limit is 4 and no page is torn down while swiping.
        viewPager.setOffscreenPageLimit(newsClasses.size());
        viewPager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter titles, so the custom views must
        // be applied after it, in the loop below.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < newsClasses.size(); i++) {
            // getTabAt(i) depends on the adapter count matching newsClasses.size().
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_user_platform_information);
            // The first tab is styled as selected by hand, because the listener is added only
            // afterwards and does not see the initial selection.
            if (i == 0) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_green));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_green);
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setText(tabTitles[i]);
        }
        // Selection colours are handled here: green text and a green underline when selected,
        // white_light and the background line when unselected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            // The parameter named tabLayout here is the selected Tab, not the field.
            @Override
            public void onTabSelected(TabLayout.Tab tabLayout) {
                ((TextView) tabLayout.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_green));
                ((TextView) tabLayout.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_green);
                // Moves the pager to the tapped tab's position.
                viewPager.setCurrentItem(tabLayout.getPosition());
            }

            // Resets the tab that lost selection, so only one tab looks active.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_light));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is added first, so tabLayout and viewPager are set before the list
        // request can call setupTabs.
        getContainerView().addView(initView());
        getTopViewManager().getTitleTextView().setText(R.string.user_center_user_platform_information);
        getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_top_gray, 0, 0, 0);
        // The search button opens the search screen with type "2".
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), SearchActivity.class);
            intent.putExtra("type", "2");
            startActivity(intent);
        });
        // Loading state stays until onPageLoad's callback moves it to success, no data or failed.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
