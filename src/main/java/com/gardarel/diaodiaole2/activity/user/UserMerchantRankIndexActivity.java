/*
 * Shows a full-screen merchant ranking with three tabs. Each tab is a UserRankingTabsFragment for
 * the same "joinID" and a dateType of "1", "2" or "3". onCreate clears the default top bar and
 * runs initView, which inflates the layout and binds the views. initFragments runs after it,
 * because it needs viewPager and tabGroup. Afterwards a checked tab moves the pager, and a swiped
 * page checks the matching tab and restyles all tabs.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.StatusBarUtils;
import com.gardarel.diaodiaole.R;

import app.user.fragment.UserRankingTabsFragment;
import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家排行榜首页
 *
 */
public class UserMerchantRankIndexActivity extends BaseActivity {
    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private List<Fragment> fragments;
    private ImageView backImage;

    @Override
    protected boolean isImmersiveStatusBar() {
        // Immersive mode is why initView sizes its own status-bar spacer and makes the status bar
        // transparent.
        return true;
    }

    private void initFragments() {
        String joinID = getIntent().getStringExtra("joinID");
        fragments = new ArrayList<>();
        // Loop index i gives dateType "1", "2", "3" to pager positions 0, 1, 2. onPageSelected
        // uses the page position as a RadioGroup child index, so the group needs at least as many
        // children as there are fragments.
        for (int i = 1; i <= 3; i++) {
            Fragment fragment = new UserRankingTabsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("joinID", joinID);
            bundle.putString("dateType", i + "");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the fragment count (3), so all pages stay alive and switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Both listeners are attached only after these two calls, so the restyling in
        // onPageSelected does not run here. The first tab keeps its layout styling until a page is
        // selected.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        viewPager.setCurrentItem(0);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is turned into a child index, which is also the pager position.
                viewPager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkedId)));
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Checking the tab fires onCheckedChanged, which calls setCurrentItem with the
                // page already shown, so the two listeners do not bounce back and forth.
                tabGroup.check(tabGroup.getChildAt(arg0).getId());
                // For example, selecting page 1 makes child 1 white, bold, 19sp and underlined,
                // while children 0 and 2 get the hint colour, normal weight, 17sp and no bottom
                // drawable.
                for (int i = 0, j = tabGroup.getChildCount(); i < j; i++) {
                    if (arg0 == i) {
                        ((RadioButton) tabGroup.getChildAt(i)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(19);
                        ((RadioButton) tabGroup.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.main_shape_index_top_line_bg);
                    } else {
                        ((RadioButton) tabGroup.getChildAt(i)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black_hint));
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(17);
                        ((RadioButton) tabGroup.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.color.transparent);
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
        View contentView = View.inflate(getPageContext(), R.layout.activity_user_rank_list, null);
        getContainerView().addView(contentView);
        // The page's own back image replaces the top bar that onCreate cleared, and it simply
        // finishes the activity.
        backImage = (ImageView) contentView.findViewById(R.id.iv_user_ranking_list_back_top);
        tabGroup = (RadioGroup) contentView.findViewById(R.id.rg_user_ranking_list);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp_user_ranking_list);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 设置状态栏高度
        View viewStatus = findViewById(R.id.tv_user_rank_status_bar);
        // The spacer takes the status bar's height, but it is shown only when the status bar is
        // translucent; otherwise it is removed from layout.
        viewStatus.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getPageContext());
        viewStatus.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base top bar is emptied because this page draws its own header, including the back
        // image.
        getTopViewManager().getTopLayout().removeAllViews();
        initView();
        initFragments();
    }

}
