/*
 * Club member screen with two tabs over a view pager. Each tab hosts a member fragment, and both
 * fragments get the joinID the caller passed in. The RadioGroup and the pager are kept in step in
 * both directions, and the selected tab's text is made larger.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.merchant.ClubMemberFragment;
import com.gardarel.diaodiaole.fragment.merchant.ClubMemberFragment2;
import com.gardarel.diaodiaole.view.NoScrollViewPager;

import app.base.ui.activity.BaseActivity;
import app.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class MerchantClubMemberActivity  extends BaseActivity {
    private TextView backView;
    private RadioGroup tabGroup;
    private NoScrollViewPager contentPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base title bar is hidden because the inflated layout supplies its own back view and
        // tab row.
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        initView();
        // 设置内容,Fragment
        List<Fragment> fragmentList = new ArrayList<>();
        // ClubMemberFragment2 is page 0 and ClubMemberFragment is page 1. This order must match
        // the order of the RadioGroup's children, because tabs map to pages by child index.
        Fragment fragment1 = new ClubMemberFragment2();
        Bundle bundle1 = new Bundle();
        bundle1.putString("joinID",getIntent().getStringExtra("joinID"));
        fragment1.setArguments(bundle1);
        fragmentList.add(fragment1);
        Fragment fragment2 = new ClubMemberFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("joinID",getIntent().getStringExtra("joinID"));
        fragment2.setArguments(bundle2);
        fragmentList.add(fragment2);
        FragmentTabAdapter adapter=new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(),fragmentList);
        contentPager.setAdapter(adapter);
        // 设置缓存页面数量
        contentPager.setOffscreenPageLimit(fragmentList.size());
        // 设置显示项
        tabGroup.check(tabGroup.getChildAt(0).getId());
        // The first tab is checked before bindListeners runs, so the text-size listener does not
        // fire for the initial selection and that tab keeps its layout size.
        contentPager.setCurrentItem(0);
        bindListeners();
    }
    private void bindListeners() {
        backView.setOnClickListener(v -> finish());
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a page by its index among the group's children, e.g.
                // the second button gives position 1. Every child is cast to RadioButton, so the
                // group must hold only radio buttons.
                int position = tabGroup.indexOfChild(tabGroup.findViewById(checkedId));
                contentPager.setCurrentItem(position);
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    if (position == i) {
                        RadioButton childAt = (RadioButton) tabGroup.getChildAt(position);
                        // The selected tab gets 19sp and all others get 17sp, since
                        // setTextSize(float) uses scaled pixels.
                        childAt.setTextSize(19);
                    } else {
                        RadioButton childAt = (RadioButton) tabGroup.getChildAt(i);
                        childAt.setTextSize(17);
                    }
                }
            }
        });
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Syncs the tab when the page changes. The check that follows calls setCurrentItem
                // with the page already shown, and neither listener fires again for an unchanged
                // selection, so the two do not loop.
                tabGroup.check(tabGroup.getChildAt(position).getId());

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
        View view=View.inflate(getPageContext(), R.layout.merchant_activity_club_member, null);
        //顶部标题
        backView = (TextView) view.findViewById(R.id.tv_member_back);
        tabGroup = (RadioGroup) view.findViewById(R.id.rg_member);
        contentPager = (NoScrollViewPager) view.findViewById(R.id.vp_member);
        getContainerView().addView(view);
    }
}
