/*
 * Hosts a collection page with two fragments in a ViewPager paired with a RadioGroup:
 * UserCollectGoodsFragment on page 0 and CollectGoodsFragment on page 1. onCreate empties the base
 * top bar and adds the inflated layout, and inflateView also stores the view fields. It then binds
 * the back click and sets up the pager. Tab checks move the pager, and page selections check the
 * tab, then bold and enlarge it while resetting the others.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;

import app.user.fragment.CollectGoodsFragment;
import app.user.fragment.UserCollectGoodsFragment;
import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 收藏页面
 */
public class UserCollectListActivity extends BaseActivity implements View.OnClickListener {
	/*-********************控件变量定义区域**********************-*/
	private ImageView backView;

	private RadioGroup tabGroup;

	private ViewPager viewPager;
	/*-********************类相关变量定义区域**********************-*/
	private List<Fragment> fragments;

	/*-********************其他方法定义区域**********************-*/

	private void bindListeners() {
		backView.setOnClickListener(this);
	}

	private void setupPager() {
		UserCollectGoodsFragment goodsFragment = new UserCollectGoodsFragment();
		CollectGoodsFragment goodsFragment2 = new CollectGoodsFragment();
		// List order fixes the page index that each tab at the same child index selects.
		fragments = new ArrayList<>();
		fragments.add(goodsFragment);
		fragments.add(goodsFragment2);


		FragmentTabAdapter fAdapter = new FragmentTabAdapter(
				getSupportFragmentManager(), getPageContext(), fragments);
		viewPager.setAdapter(fAdapter);
		viewPager.setOffscreenPageLimit(fragments.size());

		// The first tab is checked and page 0 selected before either listener is attached. The
		// bold, enlarged styling therefore runs only after a later page change, and until then the
		// first tab keeps its layout style.
		tabGroup.check(tabGroup.getChildAt(0).getId());
		viewPager.setCurrentItem(0);

		tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
			//获取子控件在radioGroup中的index
			int index = tabGroup.indexOfChild(tabGroup
					.findViewById(checkedId));
			viewPager.setCurrentItem(index);
		});
		// A page selection checks the tab, which fires the tab listener with the same index; the
		// pager is already on that page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				tabGroup.check(tabGroup.getChildAt(arg0).getId());
				// Every child is cast to RadioButton: the selected one gets bold 19 and the rest
				// get normal 17.
				for (int i = 0; i < tabGroup.getChildCount(); i++) {
					if (arg0 == i) {
						((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
						((RadioButton) tabGroup.getChildAt(i)).setTextSize(19);
					} else {
						((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
						((RadioButton) tabGroup.getChildAt(i)).setTextSize(17);
					}
				}
			}
		});
	}

	private View inflateView() {
		View view = View.inflate(getPageContext(), R.layout.include_user_center_collect, null);
		backView = (ImageView) getViewByID(view, R.id.iv_collect_back);
		tabGroup = (RadioGroup) getViewByID(view, R.id.gv_collect_group);
		viewPager = (ViewPager) getViewByID(view, R.id.vp_collect_pager);
		return view;
	}

	/*-******************布局点击事件区域***********************-*/

	@Override
	public void onClick(View v) {
		// Only the back image is handled; clicks from any other view registered here are ignored.
		int id = v.getId();
		if (id == R.id.iv_collect_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The top layout is emptied rather than hidden; its views are removed.
		getTopViewManager().getTopLayout().removeAllViews();
		getContainerView().addView(inflateView());
		bindListeners();
		setupPager();
	}
}
