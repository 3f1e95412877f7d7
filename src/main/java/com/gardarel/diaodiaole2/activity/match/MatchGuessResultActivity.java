/*
 * Shows two GuessResultFragment pages in a ViewPager under a RadioGroup of tabs, with the base top
 * bar emptied and a back image of its own. setupViewPager gives both pages the launching "joinID"
 * and a "mark" argument: "2" for the first page and "1" for the second. Tabs and pages are then
 * kept in step in both directions. Checking a tab moves the pager, and a page change checks the
 * matching tab and restyles every tab.
 */
package com.gardarel.diaodiaole2.activity.match;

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
import app.match.fragment.GuessResultFragment;

import java.util.ArrayList;
import java.util.List;

public class MatchGuessResultActivity extends BaseActivity {

    private RadioGroup tabGroup;
    private ViewPager viewPager;
    private ImageView backButton;

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_match_guess_result, null);
        getContainerView().addView(view);
        backButton = (ImageView) view.findViewById(R.id.iv_match_guess_result_back);
        tabGroup = (RadioGroup) view.findViewById(R.id.gv_match_guess_result_group);
        viewPager = (ViewPager) view.findViewById(R.id.vp_match_guess_result);
        //返回
        backButton.setOnClickListener(view1 -> finish());
    }

    /**
     * The page count of 2 must match the number of RadioGroup children, because page positions and
     * child indexes are used interchangeably below.
     */
    private void setupViewPager() {
        String joinId = getIntent().getStringExtra("joinID");
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Fragment fragment = new GuessResultFragment();
            Bundle bundle = new Bundle();
            //根据下标判断要创建的fragment
            if (i == 0) {
                bundle.putString("mark", "2");
            } else {
                bundle.putString("mark", "1");
            }
            bundle.putString("joinID", joinId);//参赛类型ID
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(), fragments));
        //设置预加载
        viewPager.setOffscreenPageLimit(fragments.size());
        // The first tab is checked before the checked-change listener is attached, so this check
        // does not call setCurrentItem.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        viewPager.setCurrentItem(0);
        // Converts the checked button id into its child index, which equals the page position.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(tabGroup.indexOfChild(
                tabGroup.findViewById(checkedId))));
        //添加页面更改事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            //当滑动状态改变时调用
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            //当当前页面被滑动时调用
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Checking the tab here fires the checked-change listener, which calls setCurrentItem
            // with the position already shown. The loop then makes the selected tab bold at 19 and
            // the others plain at 17.
            @Override
            //当新的页面被选中时调用
            public void onPageSelected(int position) {
                //把导航选中调整为当前下标
                tabGroup.check(tabGroup.getChildAt(position).getId());
                //遍历全部菜单，给选中的菜单加粗，没选中的菜单普通化
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    //当前下标等于遍历的下标，给当前下标的按钮加粗，未选中的取消加粗
                    if (position == i) {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);//加粗
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(19);//增大字体
                    } else {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);//取消加粗
                        ((RadioButton) tabGroup.getChildAt(i)).setTextSize(17);//减小字体
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base top layout is emptied so that only this page's own back image is shown.
        super.onCreate(savedInstanceState);
        //隐藏标题
        getTopViewManager().getTopLayout().removeAllViews();
        //初始化界面
        initView();
        //设置ViewPager
        setupViewPager();
    }
}
