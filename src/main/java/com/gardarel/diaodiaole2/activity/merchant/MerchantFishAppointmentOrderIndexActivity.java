/*
 * Shows a merchant's fishing appointment orders for one venue as two swipeable pages. Each page is
 * a FishPlatformAllFragment built with the joinID from the launching Intent. The RadioGroup tabs
 * and the ViewPager keep each other in step: checking a tab moves the pager, and swiping the pager
 * checks the matching tab. Both listeners restyle the selected tab larger and bold. initView must
 * fill the view fields before onCreate uses them, and listeners are attached only after the first
 * tab is checked.
 */
package com.gardarel.diaodiaole2.activity.merchant;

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
import app.base.ui.activity.BaseActivity;
import app.fishing.platform.FishPlatformAllFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂钓预约订单列表
 */
public class MerchantFishAppointmentOrderIndexActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private RadioGroup tabGroup;
    private RadioButton appointmentTab;
    private RadioButton completeTab;
    private ViewPager viewPager;

    /**
     * Pages in tab order: index 0 pairs with the first RadioGroup child and index 1 with the
     * second.
     */
    private List<Fragment> fragments;

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener in the shown code, so the switch
        // has a single case.
        switch (v.getId()){
            case R.id.iv_my_appointment_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The inflated layout carries its own back button and tabs, so the shared top bar is
        // hidden.
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        getContainerView().addView(initView());

        fragments = new ArrayList<>();
        String joinID = getIntent().getStringExtra("joinID");
        // Both pages get the same joinID and the same second argument, and differ only in the
        // first argument passed to the factory.
        fragments.add(FishPlatformAllFragment.newInstanceWithJoin("1","2",joinID));
        fragments.add(FishPlatformAllFragment.newInstanceWithJoin("2","2",joinID));
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(),getPageContext(),fragments));
        // Keeping every page alive means switching tabs does not recreate either fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        // This check runs before initListeners, so no listener fires and no restyling happens for
        // this initial selection.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        viewPager.setCurrentItem(0);
        initListeners();
    }

    private void initListeners(){
        backButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener((group,checkedId)->{
            // Maps the checked button's id back to its position in the group, which is used
            // directly as the page index.
            int index = tabGroup.indexOfChild(tabGroup.findViewById(checkedId));
            viewPager.setCurrentItem(index);
            // The selected tab gets 19sp bold text and the other 17sp regular; onPageSelected
            // repeats the same rule.
            if (index == 0){
                appointmentTab.setTextSize(19);
                appointmentTab.setTypeface(Typeface.DEFAULT_BOLD);
                completeTab.setTextSize(17);
                completeTab.setTypeface(Typeface.DEFAULT);
            }else{
                appointmentTab.setTextSize(17);
                appointmentTab.setTypeface(Typeface.DEFAULT);
                completeTab.setTextSize(19);
                completeTab.setTypeface(Typeface.DEFAULT_BOLD);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Checking the tab here also triggers the RadioGroup listener, which asks for the
                // page that is already showing.
                tabGroup.check(tabGroup.getChildAt(i).getId());
                if (i == 0){
                    appointmentTab.setTextSize(19);
                    appointmentTab.setTypeface(Typeface.DEFAULT_BOLD);
                    completeTab.setTextSize(17);
                    completeTab.setTypeface(Typeface.DEFAULT);
                }else {
                    appointmentTab.setTextSize(17);
                    appointmentTab.setTypeface(Typeface.DEFAULT);
                    completeTab.setTextSize(19);
                    completeTab.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private View initView(){
        View view = View.inflate(getPageContext(), R.layout.activity_my_appointment,null);
        backButton = getViewByID(view,R.id.iv_my_appointment_back);
        tabGroup = getViewByID(view,R.id.rg_my_appointment);
        viewPager = getViewByID(view,R.id.vp_my_appointment);
        appointmentTab = getViewByID(view,R.id.rb_my_appointment_appointment);
        completeTab = getViewByID(view,R.id.rb_my_appointment_complete);
        // The layout includes a search icon that this screen hides.
        ImageView searchButton = getViewByID(view,R.id.iv_my_appointment_search);
        searchButton.setVisibility(View.GONE);
        return view;
    }


}
