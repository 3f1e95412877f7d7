/*
 * Shows fishing platforms split into category tabs, with one FishingPlatformFragment per category
 * inside a ViewPager. onPageLoad fetches the category list and puts an "all" entry with id "0" at
 * its front. setupTabs then builds the fragments, the pager adapter and custom tab views, giving
 * each fragment its category id and this page's "join_id" extra as arguments. A tab listener swaps
 * the selection styling. The first tab is styled by hand because it is already selected before
 * that listener exists.
 */
package com.gardarel.diaodiaole.activity.fishing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.fishing.FishingPlatformFragment;
import com.gardarel.diaodiaole.model.FishingPlatformClassInfo;

import app.net.api.FishingApi;
import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class FishingPlatformAllActivity extends BaseActivity2 {

	private ViewPager viewPager;
	private TabLayout tabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getContainerView().addView(createHeaderView());
		getTopViewManager().getTitleTextView().setText(R.string.fishing_all_fishing_platform);
		getTopViewManager().getLineView().setVisibility(View.GONE);
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

	}

	/**
	 * Only inflates the layout and keeps references; the pager stays empty until the categories
	 * arrive.
	 */
	private View createHeaderView() {
		View view = View.inflate(getPageContext(), R.layout.activity_all_fishing_platform, null);
		tabLayout = (TabLayout) getViewByID(view, R.id.tl_all_fishing_platform);
		viewPager = (ViewPager) getViewByID(view, R.id.vp_all_fishing_platform);
		return view;
	}

	@Override
	protected void onPageLoad() {
		addRequestCallToMap("allFishingPlatformClass", FishingApi.getFishingPlatformClassList((call, response) -> {
			// Only code 100 builds tabs; any other code, 101 included, shows the failed state. The
			// prepended entry means a reply of 3 categories gives 4 tabs, with the "all" tab
			// first.
			if (100 == response.code) {
				classList = (List<FishingPlatformClassInfo>) response.object;
				FishingPlatformClassInfo info = new FishingPlatformClassInfo();
				info.setFishingPlatformClassID("0");
				info.setFishingPlatformClassName(getString(R.string.user_center_user_all));
				classList.add(0, info);

				setupTabs();
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, throwable) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * Filled by onPageLoad before setupTabs reads it. Index i of classList, fragments and titleStr
	 * always describes the same tab.
	 */
	private List<FishingPlatformClassInfo> classList;
	private List<Fragment> fragments;

	private void setupTabs() {
		fragments = new ArrayList<>();
		String[] titleStr = new String[classList.size()];

		for (int i = 0; i < classList.size(); i++) {
			Fragment fragment = new FishingPlatformFragment();
			Bundle bundle = new Bundle();
			bundle.putString("class_id", classList.get(i).getFishingPlatformClassID());
			bundle.putString("join_id", getIntent().getStringExtra("join_id"));
			fragment.setArguments(bundle);
			fragments.add(fragment);
			titleStr[i] = classList.get(i).getFishingPlatformClassName();
		}

		FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragments, titleStr);
		viewPager.setAdapter(adapter);
		// The offscreen limit equals the tab count, so once created every fragment stays alive and
		// is not rebuilt when the user swipes back.
		viewPager.setOffscreenPageLimit(classList.size());
		viewPager.setCurrentItem(0);
		tabLayout.setupWithViewPager(viewPager);

		//设置指示器的样式
		for (int i = 0; i < classList.size(); i++) {
			// setupWithViewPager created the tabs with default views. Each one gets the custom
			// layout here, and its text is set from titleStr.
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tab.setCustomView(R.layout.tab_index_match);
			// Tab 0 is already selected when the listener below is added, so onTabSelected never
			// fires for it; its selected style is applied here instead.
			if (i == 0) {
				TextView tv = tab.getCustomView().findViewById(R.id.tab_text);
				tv.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_light));
				tv.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.shape_match_class_30));
			}
			((TextView) tab.getCustomView().findViewById(R.id.tab_text)).setText(titleStr[i]);
		}
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				TextView tv = tab.getCustomView().findViewById(R.id.tab_text);
				tv.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_light));
				tv.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.shape_match_class_30));
				// Keeps the pager in step with the tapped tab. The unselected callback then
				// restores the gray text and the unchecked background.
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				TextView tv = tab.getCustomView().findViewById(R.id.tab_text);
				tv.setTextColor(ContextCompat.getColor(getPageContext(), R.color.radio_appointment_gray));
				tv.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.bg_shape_match_uncheck));
			}
		});
	}
}
