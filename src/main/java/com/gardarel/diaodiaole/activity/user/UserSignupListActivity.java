/*
 * Shows the user's signups as three pages of the same list fragment, told apart by a "mark"
 * argument of "1", "2" or "3". A radio group acts as the tab bar: checking a button moves the
 * pager, and swiping the pager checks the matching button and restyles it. onCreate builds the
 * views before setupPager, which needs the group and the pager.
 */
package com.gardarel.diaodiaole.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;

import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity;
import app.user.fragment.UserSignupListFragment;

import java.util.ArrayList;
import java.util.List;

//我的报名
public class UserSignupListActivity extends BaseActivity {
	private ImageView backButton;
	private RadioGroup filterGroup;
	private ViewPager pager;

	private void setupPager() {
		List<Fragment> fragments = new ArrayList<>();
		// Page i gets mark i + 1. The group must have at least three children in the same order,
		// since button index and page index are used interchangeably.
		for (int i = 0; i < 3; i++) {
			Fragment fragment = new UserSignupListFragment();
			Bundle args = new Bundle();
			if (i == 0) {
				args.putString("mark", "1");
			} else if (i == 1) {
				args.putString("mark", "2");
			} else {
				args.putString("mark", "3");
			}
			fragment.setArguments(args);
			fragments.add(fragment);
		}
		pager.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(),
				fragments));

		// A limit equal to the page count keeps all three fragments alive while swiping.
		pager.setOffscreenPageLimit(fragments.size());
		filterGroup.check(filterGroup.getChildAt(0).getId());
		pager.setCurrentItem(0);
		filterGroup
				.setOnCheckedChangeListener((group, checkedId) -> pager.setCurrentItem(filterGroup.indexOfChild(filterGroup.findViewById(checkedId))));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 设置单选的组的选择第几项
				filterGroup.check(filterGroup.getChildAt(position).getId());
				for (int i = 0; i < filterGroup.getChildCount(); i++) {
					// The selected tab gets bold text at size 19; every other tab gets normal text
					// at size 17.
					if (position == i) {
						// 要加粗的RadioButton
						((RadioButton) filterGroup.getChildAt(i))
								.setTypeface(Typeface.DEFAULT_BOLD);

						((RadioButton) filterGroup.getChildAt(i))
								.setTextSize(19);

					} else {
						((RadioButton) filterGroup.getChildAt(i))
								.setTypeface(Typeface.DEFAULT);
						((RadioButton) filterGroup.getChildAt(i))
								.setTextSize(17);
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

	private void initView() {
		View contentView = View.inflate(getPageContext(),
				R.layout.activity_user_sign_up, null);
		getContainerView().addView(contentView);
		backButton = (ImageView) contentView
				.findViewById(R.id.iv_user_sign_up_back);
		filterGroup = (RadioGroup) contentView
				.findViewById(R.id.rg_user_signup_filter);
		pager = (ViewPager) contentView.findViewById(R.id.vp_user_signup);
		backButton.setOnClickListener(v -> finish());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared top bar is cleared because this layout supplies its own back button, wired in
		// initView.
		getTopViewManager().getTopLayout().removeAllViews();
		initView();

		setupPager();

	}
}
