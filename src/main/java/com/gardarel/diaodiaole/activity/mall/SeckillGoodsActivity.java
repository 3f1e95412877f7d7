/*
 * Shows a full-screen page of two SeckillGoodsFragment pages in a ViewPager kept in step with a
 * RadioGroup of tabs. onCreate hides the shared top bar and adds the inflated layout to the base
 * container. It then finds the views, builds the pager and binds the listeners, in that order,
 * because the later steps use the fields the first one sets. Checking a tab moves the pager and
 * enlarges that tab's text, and swiping to a page checks the matching tab, which then runs the tab
 * listener.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.order.SeckillGoodsFragment;

import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SeckillGoodsActivity extends BaseActivity {
	/*-********************控件变量定义区域**********************-*/
	private TextView backView;

	private RadioGroup tabGroup;

	private ViewPager viewPager;

	/*-*******************系统回调方法区域*************************-*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The top layout is hidden because this layout supplies its own back view.
		getTopViewManager().getTopLayout().setVisibility(View.GONE);
		View view = View.inflate(getPageContext(), R.layout.mall_activity_seckill_goods, null);
		getContainerView().addView(view);
		initView();
		setupPager();
		bindListeners();
	}

	/*-********************其他方法定义区域**********************-*/

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		backView.setOnClickListener((v) -> finish());
		// Tab child index i is used as page index i, so the group's children must be the tab
		// buttons in page order.
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//获取子控件在radioGroup中的index
				int index = tabGroup.indexOfChild(tabGroup
						.findViewById(checkedId));
				viewPager.setCurrentItem(index);

				// Every child is cast to RadioButton and resized: 19 for the checked tab and 17
				// for the others.
				for (int i = 0; i < tabGroup.getChildCount(); i++) {
					if (index == i) {
						((RadioButton) tabGroup.getChildAt(index)).setTextSize(19);
					} else {
						((RadioButton) tabGroup.getChildAt(i)).setTextSize(17);
					}
				}
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Checking the tab here fires onCheckedChanged, which sets the already-current
				// item and applies the text sizes, so a swipe and a tap end in the same state.
				tabGroup.check(tabGroup.getChildAt(arg0).getId());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * The mark travels in the arguments Bundle, so the framework can rebuild the fragment with the
	 * same value.
	 */
	private Fragment createFragment(String mark) {
		Fragment fragment = new SeckillGoodsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("mark", mark);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void setupPager() {
		List<Fragment> fragmentList = new ArrayList<>();
		fragmentList.add(createFragment("0"));
		fragmentList.add(createFragment("1"));
		FragmentTabAdapter fAdapter = new FragmentTabAdapter(
				getSupportFragmentManager(), getPageContext(), fragmentList);
		viewPager.setAdapter(fAdapter);
		// The offscreen limit equals the page count (2), so both fragments stay alive while the
		// user switches tabs.
		viewPager.setOffscreenPageLimit(fragmentList.size());
	}

	/**
	 * 初始化布局控件
	 */
	private void initView() {
		backView = (TextView) findViewById(R.id.tv_msg_back);
		tabGroup = (RadioGroup) findViewById(R.id.rg_msg);
		viewPager = (ViewPager) findViewById(R.id.vp_msg);
	}

}
