/*
 * Builds a tabbed pager of appointment-order lists, one tab per fishing-platform class fetched
 * from the server. initView attaches the layout and enters the loading state. onPageLoad requests
 * the class list; on code 100 it stores the list and calls setupTabs, which creates one child list
 * per class carrying the class ID plus this fragment's mark, type and join ID. The selected tab's
 * text is black and bold and the others are gray and normal; the first tab gets the selected style
 * at setup. Any other response code, or a failed request, leaves the screen in the failed state.
 */
package app.fishing.platform;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformClassInfo;

import app.adapter.FragmentTabAdapter;
import app.base.ui.fragment.BasePageFragment;
import app.net.api.FishingApi;

import java.util.ArrayList;
import java.util.List;

public class FishPlatformAllFragment extends BasePageFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Filled only by a successful onPageLoad, and setupTabs reads it, so setupTabs must not run
     * before that.
     */
    private List<FishingPlatformClassInfo> platformClasses;
    private List<Fragment> fragments;

    private View buildView() {
        View view = View.inflate(getPageContext(), R.layout.activity_all_fishing_platform, null);
        tabLayout = (TabLayout) getViewByID(view, R.id.tl_all_fishing_platform);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_all_fishing_platform);
        return view;
    }

    /**
     * Leaves joinID unset, so setupTabs reads null for it and passes null as the join ID to every
     * child.
     */
    public static FishPlatformAllFragment newInstance(String mark, String type) {
        FishPlatformAllFragment fragment = new FishPlatformAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mark", mark);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the join ID, which the child lists send in place of the user ID when type is "2".
     */
    public static FishPlatformAllFragment newInstanceWithJoin(String mark, String type, String joinId) {
        FishPlatformAllFragment fragment = new FishPlatformAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mark", mark);
        bundle.putString("type", type);
        bundle.putString("joinID", joinId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupTabs() {
        fragments = new ArrayList<>();
        // Titles are gathered in class order, so index i of the titles, the fragments and the tabs
        // all refer to the same class.
        String[] tabTitles = new String[platformClasses.size()];
        String mark = getArguments().getString("mark");
        String type = getArguments().getString("type");
        String joinId = getArguments().getString("joinID");
        for (int i = 0; i < platformClasses.size(); i++) {
            fragments.add(FishPlatformAppointmentOrderFragment.newInstance(platformClasses.get(i).getFishingPlatformClassID(), mark, type, joinId));
            tabTitles[i] = platformClasses.get(i).getFishingPlatformClassName();
        }
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getChildFragmentManager(), getPageContext(), fragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        // The off-screen limit equals the class count; with three classes, a limit of 3 keeps all
        // three lists alive once created.
        viewPager.setOffscreenPageLimit(platformClasses.size());
        viewPager.setCurrentItem(0);
        // Linking the tab layout creates one tab per adapter page, which is why getTabAt is only
        // called after this line.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < platformClasses.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab gets a custom view whose tab_text shows the class name. Only the first tab
            // is styled black and bold here, matching the page chosen by setCurrentItem(0).
            tab.setCustomView(R.layout.fish_tab_index_appointment);
            if (i == 0) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT_BOLD);//设置粗体
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setText(tabTitles[i]);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT_BOLD);//设置粗体
                // Keeps the pager on the page of the tab tapped in the bar.
                viewPager.setCurrentItem(tab.getPosition());
            }

            // Returns the tab being left to gray, normal text, so only the selected tab stands
            // out.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_gray));
                ((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setTypeface(Typeface.DEFAULT);//设置正常
            }
        });
    }

    @Override
    protected void initView() {
        getTopViewManager().getTopLayout().removeAllViews();
        getContainerView().addView(buildView());
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // The class list is cast without a check. setupTabs runs before the state switches to
        // SUCCESS, so the tabs already exist when the content is shown.
        addRequestCallToMap("allFishingPlatformClass", FishingApi.getFishingPlatformClassList(
                (call, response) -> {
                    if (100 == response.code) {
                        platformClasses = (List<FishingPlatformClassInfo>) response.object;
                        setupTabs();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, ex) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }
}
