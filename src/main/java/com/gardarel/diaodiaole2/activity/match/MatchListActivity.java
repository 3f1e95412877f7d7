/*
 * Loads the match categories with one request and builds a tab for each category, each tab backed
 * by a MatchIndexWhiteFragment. onPageLoad calls getEventActivityList with mark "0" and the
 * launching "sourceType" and "joinID" extras. On code 100 it stores the EventIndexListInfo, runs
 * setupTabs and switches the load state to success; code 101 maps to the no-data state, and any
 * other code or a failure maps to the failed state. The search action in the top bar opens
 * SearchActivity and forwards the same joinID.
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
import app.base.ui.activity.BaseActivity2;
import app.net.api.EventActivityApi;
import app.match.fragment.MatchIndexWhiteFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛列表
 */
public class MatchListActivity extends BaseActivity2 {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private EventIndexListInfo listInfo;
    /**
     * The same mark is sent in the list request and to every fragment, and it is not changed in
     * this class.
     */
    private String mark = "0";

    /**
     * Runs only after a successful load, because it reads listInfo. It builds one fragment and one
     * title per category, in the same order.
     */
    private void setupTabs() {
        fragments = new ArrayList<>();
        // The titles array is indexed like the fragments list, so the adapter pairs each title
        // with its page.
        String[] titleStrings = new String[listInfo.getLsEventActivitiesClass().size()];
        for (int i = 0; i < listInfo.getLsEventActivitiesClass().size(); i++) {
            Fragment fragment = new MatchIndexWhiteFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mark", mark);
            bundle.putString("classID", listInfo.getLsEventActivitiesClass().get(i).getEventActivitiesClassID());
            // Each fragment receives the launching intent's sourceType and joinID unchanged, along
            // with its own category id.
            bundle.putString("sourceType", getIntent().getStringExtra("sourceType"));//来源类型
            bundle.putString("joinID", getIntent().getStringExtra("joinID"));//参赛类型ID
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titleStrings[i] = listInfo.getLsEventActivitiesClass().get(i).getEventActivitiesClassName();
        }
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragments, titleStrings));
        //设置预加载
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        // setupWithViewPager creates the tabs from the adapter, so the custom views can only be
        // attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns a tab for every index below the category count, since each category has
        // one page.
        for (int i = 0; i < listInfo.getLsEventActivitiesClass().size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_match_active_list);
            // Tab 0 is styled as selected by hand. It was already selected before the listener
            // below was added, so onTabSelected never runs for it.
            if (i == 0) {
                ((TextView) tabAt.getCustomView().findViewById(R.id.tab_match_active_list_text)).setTextColor(ContextCompat
                        .getColor(getPageContext(), R.color.text_black));
                ((TextView) tabAt.getCustomView().findViewById(R.id.tab_match_active_list_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.shape_fishing_platform_time_price_line_black);
            } else {
                ((TextView) tabAt.getCustomView().findViewById(R.id.tab_match_active_list_text)).setTextColor(ContextCompat
                        .getColor(getPageContext(), R.color.text_gray));
                ((TextView) tabAt.getCustomView().findViewById(R.id.tab_match_active_list_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.shape_fishing_platform_time_price_line_transparent);
            }
            ((TextView) tabAt.getCustomView().findViewById(R.id.tab_match_active_list_text)).setText(titleStrings[i]);
        }
        // Selection changes only restyle tabs: black text with the black underline when selected,
        // gray text with the transparent underline when not.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setTextColor(ContextCompat
                        .getColor(getPageContext(), R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.shape_fishing_platform_time_price_line_black);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setTextColor(ContextCompat
                        .getColor(getPageContext(), R.color.text_gray));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_match_active_list_text)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.shape_fishing_platform_time_price_line_transparent);
            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_match_list, null);
        getContainerView().addView(contentView);
        tabLayout = contentView.findViewById(R.id.tl_match_list);
        viewPager = contentView.findViewById(R.id.vp_match_list);
    }

    /**
     * Tabs and fragments are built only when code 100 arrives; any other outcome leaves the pager
     * empty and shows the matching load state.
     */
    @Override
    protected void onPageLoad() {
        String sourceType = getIntent().getStringExtra("sourceType");//来源类型
        String joinID = getIntent().getStringExtra("joinID");//参赛类型ID
        addRequestCallToMap("matchList", EventActivityApi.getEventActivityList(1, 16, mark, "0", "", sourceType, joinID, (call, response) -> {
            if (response.code == 100) {
                // For code 100, response.object is expected to be an EventIndexListInfo; setupTabs
                // reads its category list.
                this.listInfo = (EventIndexListInfo) response.object;
                setupTabs();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (response.code == 101) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.match_list_title_info);
        getTopViewManager().getTitleTextView().getPaint().setFakeBoldText(true);
        // Puts the search icon to the right of the top bar's more text, with 15dp of padding on
        // the right side.
        getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_black, 0);
        getTopViewManager().getMoreTextView().setPadding(0, 0, DensityUtils.dip2px(getPageContext(), 15), 0);
        getTopViewManager().getMoreTextView().setOnClickListener((view) -> {
            Intent intent = new Intent(getPageContext(), SearchActivity.class);
            intent.putExtra("mark", "1");
            intent.putExtra("classID", "0");//赛事活动分类ID
            intent.putExtra("sourceType", "2");
            intent.putExtra("type", "3");
            // Only joinID comes from this page's intent; the other search extras are fixed values.
            intent.putExtra("joinID",getIntent().getStringExtra("joinID"));//参赛类型ID
            startActivity(intent);
        });
        initView();
        // The page starts in the loading state until onPageLoad's callback changes it.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
