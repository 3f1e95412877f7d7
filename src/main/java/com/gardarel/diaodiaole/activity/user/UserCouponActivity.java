/*
 * Shows the user's coupons in three tabs, unused, used and expired. A RadioGroup and a ViewPager
 * are kept in step with each other. Each page is a UserCouponFragment told which group to show
 * through a "markType" argument. The starting tab comes from the "index" extra. The public
 * updateTabTitles method rewrites the three tab labels with counts.
 */
package com.gardarel.diaodiaole.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.user.UserCouponFragment;

import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class UserCouponActivity extends BaseActivity {
    private RadioGroup tabGroup;
    private ViewPager viewPager;

    /**
     * Maps pager positions 0–2 to their radio buttons; any other position leaves the check
     * unchanged.
     */
    private void selectTab(int position) {
        if (position == 0) {
            tabGroup.check(R.id.rb_coupon_no_use);
        } else if (1 == position) {
            tabGroup.check(R.id.rb_coupon_have_use);
        } else if (2 == position) {
            tabGroup.check(R.id.rb_coupon_have_over_time);
        }
    }

    private View createView() {
        View view = View.inflate(getPageContext(), R.layout.coupon_info, null);
        tabGroup = view.findViewById(R.id.rg_coupon);
        viewPager = view.findViewById(R.id.vp_coupon);
        ((RadioButton) tabGroup.getChildAt(0)).setText(getString(R.string.coupon_no_use, "0"));
        ((RadioButton) tabGroup.getChildAt(1)).setText(getString(R.string.coupon_have_use, "0"));
        ((RadioButton) tabGroup.getChildAt(2)).setText(getString(R.string.coupon_have_over_time, "0"));
        return view;
    }

    private void bindListeners() {
        // Checking a tab moves the pager. Swiping then checks the matching tab, and that fires
        // this listener with the current page, which leaves the pager where it is.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_coupon_no_use) {
                viewPager.setCurrentItem(0);
            } else if (checkedId == R.id.rb_coupon_have_use) {
                viewPager.setCurrentItem(1);
            } else if (checkedId == R.id.rb_coupon_have_over_time) {
                viewPager.setCurrentItem(2);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // Bolds the tab for the shown page and resets the others; this runs only on page
                // changes after the listeners are bound.
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    if (i == position) {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(getResources().getText(R.string.user_center_coupon));
        getContainerView().addView(createView());
        List<Fragment> fragmentList = new ArrayList<>();
        // The loop gives markType "1", "2" and "3" to pages 0, 1 and 2.
        for (int i = 1; i < 4; i++) {
            Fragment fragment = new UserCouponFragment();
            Bundle b = new Bundle();
            b.putString("markType", "" + i);
            fragment.setArguments(b);
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragmentList));
        // An offscreen limit equal to the page count keeps all three fragments alive, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        int index = getIntent().getIntExtra("index", 0);
        // The initial tab and page are set before bindListeners, so this setup does not run the
        // listeners.
        selectTab(index);
        viewPager.setCurrentItem(index);
        bindListeners();
    }

    /**
     * 刷新Tab标题
     */
    public void updateTabTitles(String noUseNumber, String haveUseNumber, String overNumber) {
        ((RadioButton) tabGroup.getChildAt(0)).setText(getString(R.string.coupon_no_use, noUseNumber));
        ((RadioButton) tabGroup.getChildAt(1)).setText(getString(R.string.coupon_have_use, haveUseNumber));
        ((RadioButton) tabGroup.getChildAt(2)).setText(getString(R.string.coupon_have_over_time, overNumber));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
