/*
 * Shows a match's entrants on two tabs: SignUpListFragment with mark "1" and
 * ChampionSignUpFragment with mark "2", each a page in a pager. The radio tabs and the pager are
 * kept in step in both directions. onCreate builds the view, then wires the buttons, then sets up
 * the pager from the "activitiesID" and "isToGuessPlayer" extras. The search button opens
 * SearchActivity with a mark and type chosen by whichever tab is checked.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.view.NoScrollViewPager;

import app.match.fragment.ChampionSignUpFragment;
import app.match.fragment.SignUpListFragment;
import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
* @Description: 报名和竞猜人列表
*/
public class MatchSignupOrGuessingPersonListActivity extends BaseActivity implements View.OnClickListener {

	private ImageView searchButton, backButton;// 搜索,返回
	private RadioButton signupRadioButton, guessingRadioGroup;
	private RadioGroup tabGroup;
	private NoScrollViewPager viewPager;
	private List<Fragment> fragments;
	/**
	 * Read in initViewPagerAndTabs, then passed to both fragments and to the search screen.
	 */
	private String activitiesId;// 活动Id

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getTopViewManager().getTopLayout().removeAllViews();
		initView();
		initListeners();
		initViewPagerAndTabs();
	}

	private void initView() {

		View view = View.inflate(getPageContext(), R.layout.activity_match_signup_or_guessing_persion, null);
		// The layout goes into the base container after the top bar is cleared, and it supplies
		// its own back and search buttons.
		getContainerView().addView(view);
		searchButton = (ImageView) view.findViewById(R.id.iv_match_signup_or_guessing_person_search);
		backButton = (ImageView) view.findViewById(R.id.iv_match_signup_or_guessing_person_back);
		signupRadioButton = (RadioButton) view.findViewById(R.id.rb_match_signup_or_guessing_person_signup);
		guessingRadioGroup = (RadioButton) view.findViewById(R.id.rb_match_signup_or_guessing_person_guessing);
		tabGroup = (RadioGroup) view.findViewById(R.id.rg_match_signup_or_guessing_person);
		viewPager = (NoScrollViewPager) view.findViewById(R.id.vp_match_signup_or_guessing_person);
		// 返回事件
		backButton.setOnClickListener(v -> {
			finish();
		});
	}

	private void initListeners() {
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void initViewPagerAndTabs() {

		activitiesId = getIntent().getStringExtra("activitiesID");
		Fragment signupPersonListFragment = new SignUpListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("activitiesID", activitiesId);
		// The two search screens send these same mark values, "1" and "2", as their list filter.
		bundle.putString("mark", "1");
		signupPersonListFragment.setArguments(bundle);

		Fragment championSignupFragment = new ChampionSignUpFragment();
		Bundle championBundle = new Bundle();
		championBundle.putString("activitiesID", activitiesId);
		championBundle.putString("mark", "2");
		championSignupFragment.setArguments(championBundle);

		fragments = new ArrayList<Fragment>();
		fragments.add(signupPersonListFragment);
		fragments.add(championSignupFragment);
		viewPager.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(), fragments));
		// A limit equal to the page count, which is 2, keeps both fragments alive when switching
		// tabs.
		viewPager.setOffscreenPageLimit(fragments.size());
		tabGroup.check(tabGroup.getChildAt(0).getId());
		viewPager.setCurrentItem(0);

		// A value of "1" opens the second tab and styles it bold at 19 with the first tab at 17;
		// any other value keeps the first tab.
		if ("1".equals(getIntent().getStringExtra("isToGuessPlayer"))) {
			tabGroup.check(tabGroup.getChildAt(1).getId());
			viewPager.setCurrentItem(1);

			((RadioButton) tabGroup.getChildAt(1)).setTypeface(Typeface.DEFAULT_BOLD);
			((RadioButton) tabGroup.getChildAt(1)).setTextSize(19);
			((RadioButton) tabGroup.getChildAt(0)).setTypeface(Typeface.DEFAULT);
			((RadioButton) tabGroup.getChildAt(0)).setTextSize(17);

		} else {
			tabGroup.check(tabGroup.getChildAt(0).getId());
			viewPager.setCurrentItem(0);
		}

		// The listener is registered after the initial selection, so the checks above don't fire
		// it. A tab tap moves the pager to that tab's child index.
		tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
                int index = tabGroup.indexOfChild(tabGroup.findViewById(checkedId));
                viewPager.setCurrentItem(index);
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Checking the tab fires the group listener, which then asks the pager for the
				// page it already shows.
				tabGroup.check(tabGroup.getChildAt(position).getId());
				// The selected tab is bold at 19sp and every other tab is plain at 17sp.
				for (int i = 0; i < tabGroup.getChildCount(); i++) {
					if (position == i) {
						((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
						((RadioButton) tabGroup.getChildAt(i)).setTextSize(19);
					} else {
						((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
						((RadioButton) tabGroup.getChildAt(i)).setTextSize(17);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_match_signup_or_guessing_person_search://搜索
				Intent intent = new Intent(getPageContext(), SearchActivity.class);
				intent.putExtra("activitiesID", activitiesId);
				// With the sign-up tab checked, the search gets mark "1" and type "19"; otherwise
				// it gets mark "2" and type "20".
				if (signupRadioButton.isChecked())
				{
					intent.putExtra("mark","1");
					intent.putExtra("type", "19");
				} else {
					intent.putExtra("mark","2");
					intent.putExtra("type", "20");
				}
				startActivity(intent);
				break;

			case R.id.iv_match_signup_or_guessing_person_back://返回
				finish();
				break;
		}
	}

}
