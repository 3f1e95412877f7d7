/*
 * Shows event activities in tabs, one per category. onPageLoad requests the list, and on code 100
 * setupTabs builds one MatchIndexFragment per category inside a ViewPager linked to a TabLayout.
 * Each fragment receives the mark, its category id, and the sourceType and joinID extras. The
 * header's search button opens SearchActivity with mostly fixed parameters. The tab custom views
 * are styled by hand, and a selection listener swaps text colour and underline between selected
 * and unselected tabs.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.model.viewmodel.EventIndexListInfo;

import app.adapter.FragmentTabAdapter;
import app.match.fragment.MatchIndexFragment;
import app.net.api.EventActivityApi;
import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 赛事活动列表页
 */
public class MatchActiveListActivity extends BaseActivity2 {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    /**
     * Fixed at "1" and passed unchanged to the search screen and to every tab fragment.
     */
    private String mark = "1";
    /**
     * Filled by a code-100 response and read by setupTabs for the category ids and names.
     */
    private EventIndexListInfo listInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.match_active);
        getTopViewManager().getTitleTextView().getPaint().setFakeBoldText(true);
        // Turns the header's more text view into a search button by drawing an icon on its right,
        // with 15dp of right padding added below.
        getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_black, 0);
        int paddingRight = DensityUtils.dip2px(getPageContext(), 15.0F);
        getTopViewManager().getMoreTextView().setPadding(0, 0, paddingRight, 0);
        View.OnClickListener listener = view -> {
            Intent intent = new Intent(getPageContext(), SearchActivity.class);
            intent.putExtra("mark", mark);
            intent.putExtra("classID", "0");
            intent.putExtra("sourceType", "2");
            intent.putExtra("type", "4");
            // joinID is passed through from this screen's own intent, while the other search
            // extras are constants.
            intent.putExtra("joinID", getIntent().getStringExtra("joinID"));
            startActivity(intent);
        };
        getTopViewManager().getMoreTextView().setOnClickListener(listener);
        initView();
        // The loading state remains until the request in onPageLoad answers.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_match_active_list, null);
        getContainerView().addView(view);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_match_active_list);
        viewPager = (ViewPager) view.findViewById(R.id.vp_match_active_list);
    }

    /**
     * 设置tabLayout显示
     */
    private void setupTabs() {
        fragments = new ArrayList<>();
        // Titles and fragments are filled in the same order, so tab i shows the name of category i
        // and holds that category's fragment.
        String[] strings = new String[listInfo.getLsEventActivitiesClass().size()];
        for (int i = 0; i < listInfo.getLsEventActivitiesClass().size(); i++) {
            Fragment f = new MatchIndexFragment();
            Bundle b = new Bundle();
            b.putString("mark", mark);
            b.putString("classID", listInfo.getLsEventActivitiesClass().get(i).getEventActivitiesClassID());
            b.putString("sourceType", getIntent().getStringExtra("sourceType"));
            b.putString("joinID", getIntent().getStringExtra("joinID"));
            f.setArguments(b);
            fragments.add(f);
            strings[i] = listInfo.getLsEventActivitiesClass().get(i).getEventActivitiesClassName();
        }
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragments, strings);
        viewPager.setAdapter(tabAdapter);
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        // setupWithViewPager builds the tabs from the adapter, so the custom views have to be
        // applied after this call, as the loop below does.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < listInfo.getLsEventActivitiesClass().size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_match_active_list);
            // Only the first tab starts in the selected style (dark text, dark underline),
            // matching setCurrentItem(0); every other tab gets grey text and a transparent
            // underline.
            if (i == 0) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_fishing_platform_time_price_line_black);
            } else {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_fishing_platform_time_price_line_transparent);
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setText(strings[i]);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_fishing_platform_time_price_line_black);
                // Selecting a tab also moves the pager to that tab's position.
                viewPager.setCurrentItem(tab.getPosition());
            }

            // Restores the grey text and transparent underline on the tab being left.
            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_fishing_platform_time_price_line_transparent);
            }
        });
    }

    @Override
    protected void onPageLoad() {

        // Requests page 1 with a size of 16, using fixed filter arguments plus the sourceType and
        // joinID extras; the categories in the reply become the tabs.
        Call mS = EventActivityApi.getEventActivityList(1, 16, "1", "0", "  ", getIntent().getStringExtra("sourceType"),getIntent().getStringExtra("joinID"), (call, response) -> {

            if (100 == response.code) {
                listInfo = (EventIndexListInfo)response.object;
                setupTabs();

                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (response.code == 101) {
                // Code 101 still ends in the success state, but setupTabs is not called, so no
                // adapter or tabs are set.
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);

            }
        }, ((call, throwable) -> {
            // A transport failure shows the failed state, just like any code other than 100 or
            // 101.
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
        addRequestCallToMap("matchList", mS);
    }
}
