/*
 * Shows the user's pond appointment orders as two swipeable pages above a two-button RadioGroup.
 * onCreate inflates the layout, builds both FishPlatformAllFragment pages and the adapter, and
 * selects the first page. Only then does it attach the listeners, which keep the checked tab and
 * the current pager page in step and restyle both tab labels. The back arrow closes the screen.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;

import app.adapter.FragmentTabAdapter;
import app.fishing.platform.FishPlatformAllFragment;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 鱼塘预约订单
 */
public class FishPlatformAppointmentOrderIndexActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private RadioGroup tabGroup;
    private ViewPager viewPager;
    private RadioButton appointmentTab;
    private RadioButton completeTab;

    /**
     * Caches the back arrow, tab group, pager and both tab buttons in fields for the listeners,
     * and hides the search icon, which this screen does not use.
     */
    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_my_appointment, null);
        backButton = (ImageView) getViewByID(contentView, R.id.iv_my_appointment_back);
        tabGroup = (RadioGroup) getViewByID(contentView, R.id.rg_my_appointment);
        viewPager = (ViewPager) getViewByID(contentView, R.id.vp_my_appointment);
        appointmentTab = (RadioButton) getViewByID(contentView, R.id.rb_my_appointment_appointment);
        completeTab = (RadioButton) getViewByID(contentView, R.id.rb_my_appointment_complete);
        ((ImageView) getViewByID(contentView, R.id.iv_my_appointment_search)).setVisibility(View.GONE);
        return contentView;
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The page index is the checked button's child position in the group, so the tab order
            // in the layout must match the fragment order in onCreate. The selected tab becomes
            // 19sp bold and the other 17sp regular.
            int index = tabGroup.indexOfChild(tabGroup.findViewById(checkedId));
            viewPager.setCurrentItem(index);
            if (0 == index) {
                appointmentTab.setTextSize(19);
                appointmentTab.setTypeface(Typeface.DEFAULT_BOLD);
                completeTab.setTextSize(17);
                completeTab.setTypeface(Typeface.DEFAULT);
            } else {
                appointmentTab.setTextSize(17);
                appointmentTab.setTypeface(Typeface.DEFAULT);
                completeTab.setTextSize(19);
                completeTab.setTypeface(Typeface.DEFAULT_BOLD);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the tab also fires the group listener, which sets the pager to the page
                // it is already on and applies the same styling again.
                tabGroup.check(tabGroup.getChildAt(position).getId());
                if (0 == position) {
                    appointmentTab.setTextSize(19);
                    appointmentTab.setTypeface(Typeface.DEFAULT_BOLD);
                    completeTab.setTextSize(17);
                    completeTab.setTypeface(Typeface.DEFAULT);
                } else {
                    appointmentTab.setTextSize(17);
                    appointmentTab.setTypeface(Typeface.DEFAULT);
                    completeTab.setTextSize(19);
                    completeTab.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        getContainerView().addView(createContentView());
        List<Fragment> fragmentList = new ArrayList<>();
        // Both pages use the same fragment class. The first argument is "1" for the first tab and
        // "2" for the second; the second argument is "1" for both.
        fragmentList.add(FishPlatformAllFragment.newInstance("1", "1"));
        fragmentList.add(FishPlatformAllFragment.newInstance("2", "1"));
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragmentList));
        // A limit equal to the list size (2) keeps both pages alive, so swiping does not recreate
        // the other page.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // This runs before bindListeners, so this first check neither goes through the tab
        // listener nor applies the tab styling. The layout's own text styles hold until the first
        // switch.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        viewPager.setCurrentItem(0);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_appointment_back:
                finish();
                break;

            default:
                break;
        }
    }

}
