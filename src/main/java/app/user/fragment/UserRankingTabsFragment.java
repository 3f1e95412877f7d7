/*
 * Builds a six-tab ranking screen. It inflates a layout holding a TabLayout and a ViewPager into
 * the base container, creates one child fragment per tab title and binds them through
 * FragmentTabAdapter. Each child receives the joinID and dateType from this fragment's own
 * arguments, plus a mark value chosen by tab index. Each tab gets a custom view whose text is
 * white and bold while selected, and hint-colored and normal otherwise. initView must run
 * initContentView before loadTabs, because loadTabs uses the views it assigns.
 */
package app.user.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardarel.diaodiaole.R;

import app.adapter.FragmentTabAdapter;
import app.base.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UserRankingTabsFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Child fragments in tab order; this list is handed to the pager adapter.
     */
    private List<Fragment> fragments;

    private void initContentView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_user_rank_list, null);
        getContainerView().addView(view);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_user_ranking_list_class);
        viewPager = (ViewPager) view.findViewById(R.id.vp_user_ranking_list_class);
    }

    private void loadTabs() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.user_ranking_list_class_1));
        titles.add(getString(R.string.user_ranking_list_class_2));
        titles.add(getString(R.string.user_ranking_list_class_3));
        titles.add(getString(R.string.user_ranking_list_class_4));
        titles.add(getString(R.string.user_ranking_list_class_5));
        titles.add(getString(R.string.user_ranking_list_class_6));
        fragments = new ArrayList<>();
        List<String> list = new ArrayList<>();
        // Index-to-fragment mapping: 0, 1 and 2 give UserRankCachedFragment with mark 1, 2 and 3.
        // Index 3 gives UserRankingFragment with mark 1. Indices 4 and 5 give UserRankFragment
        // with mark 1 and 2.
        for (int i = 0; i < titles.size(); i++) {
            if (i <= 2) {
                UserRankCachedFragment fragment = new UserRankCachedFragment();
                Bundle bundle = new Bundle();
                // Requires arguments on this fragment; if getArguments() returned null this call
                // would throw.
                bundle.putString("joinID", getArguments().getString("joinID"));
                bundle.putString("dateType", getArguments().getString("dateType"));
                if (i == 0) {
                    bundle.putString("mark", "1");
                } else if (i == 1) {
                    bundle.putString("mark", "2");
                } else {
                    bundle.putString("mark", "3");
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else if (i == 3) {
                UserRankingFragment fragment = new UserRankingFragment();
                Bundle bundle = new Bundle();
                bundle.putString("joinID", getArguments().getString("joinID"));
                bundle.putString("dateType", getArguments().getString("dateType"));
                bundle.putString("mark", "1");
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                UserRankFragment fragment = new UserRankFragment();
                Bundle bundle = new Bundle();
                bundle.putString("joinID", getArguments().getString("joinID"));
                bundle.putString("dateType", getArguments().getString("dateType"));
                if (i == 4) {
                    bundle.putString("mark", "1");
                } else {
                    bundle.putString("mark", "2");
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            // list ends up an exact copy of titles. It supplies both the adapter's page titles and
            // the custom tab texts.
            list.add(titles.get(i));
        }
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), this.getPageContext(), fragments, list.toArray(new String[list.size()]));
        viewPager.setAdapter(adapter);
        // The limit equals the tab count, so all six child fragments stay alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setCurrentItem(0);
        // setupWithViewPager builds the tabs from the pager adapter, so the custom views below can
        // only be set after it. They are applied to each tab by index.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_user_ranking_list);
            // Tab 0 is styled as selected because setCurrentItem(0) made it the starting page.
            if (i == 0) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_user_ranking_list_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_white));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_user_ranking_list_text)).setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_user_ranking_list_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black_hint));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_user_ranking_list_text)).setTypeface(Typeface.DEFAULT);
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tab_user_ranking_list_text)).setText(list.get(i));
        }
        // Keeps the custom text styling in step with the selection and moves the pager to the
        // chosen tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_user_ranking_list_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_white));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_user_ranking_list_text)).setTypeface(Typeface.DEFAULT_BOLD);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_user_ranking_list_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black_hint));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_user_ranking_list_text)).setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initView() {
        // Clears the inherited top bar, then builds the views and the tabs in the order loadTabs
        // needs.
        getTopViewManager().getTopLayout().removeAllViews();
        initContentView();
        loadTabs();
    }
}
