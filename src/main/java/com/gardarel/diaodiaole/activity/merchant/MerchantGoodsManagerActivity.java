/*
 * Shows a merchant's goods in three swipeable pages tied to a row of radio tabs, and lets the
 * merchant start adding a new item. onCreate builds the layout and links tabs to pages. It then
 * creates one MerchantGoodsFragment per state value -1, 0 and 1, each given the joinID from the
 * launching intent. The top-bar add button opens a popup that starts MerchantAddGoodsActivity with
 * request code 1, and a successful result makes every page reload.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.merchant.MerchantGoodsFragment;

import app.popup.BottomSelectPopup;
import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:商家商品管理
 */
public class MerchantGoodsManagerActivity extends BaseActivity {

	private RadioGroup tabGroup;
	private RadioButton putOnShelvesTab;
	private ViewPager goodsPager;
	private BottomSelectPopup addGoodsPopup;
	/**
	 * joinId and goodsSourceType come from the launching intent and are passed on unchanged;
	 * goodsType holds the last popup choice, "1", "2" or "3".
	 */
	private String joinId,goodsSourceType,goodsType;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.commodity_manager);
		joinId = getIntent().getStringExtra("joinID");
		goodsSourceType = getIntent().getStringExtra("goodsSourceType");
		// createContentView assigns tabGroup, putOnShelvesTab and goodsPager, so it must run
		// before initListeners and the pager setup below, which read those fields.
		getContainerView().addView(createContentView());
		initListeners();
		getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.merchant_manager_add, 0, 0, 0);
		getTopViewManager().getMoreTextView().setOnClickListener(v -> {
			// The popup is built on the first tap and reused afterwards.
			if (addGoodsPopup == null) {
				addGoodsPopup = new BottomSelectPopup(getPageContext(), v1 -> {
					Intent intent;
					switch (v1.getId()) {
						// The three options differ only in goodsType, and "type" is always "1".
						// Request code 1 is the value onActivityResult checks before refreshing
						// the pages.
						case R.id.tv_add_normal_goods:
							goodsType = "1";
							intent = new Intent(getPageContext(), MerchantAddGoodsActivity.class);
							intent.putExtra("type","1");
							intent.putExtra("goodsType",goodsType);
							intent.putExtra("joinID",joinId);
							intent.putExtra("goodsSourceType",goodsSourceType);

							startActivityForResult(intent, 1);
							break;
						case R.id.tv_add_seck_goods:
							goodsType = "2";
							intent = new Intent(getPageContext(), MerchantAddGoodsActivity.class);
							intent.putExtra("type","1");
							intent.putExtra("goodsType",goodsType);
							intent.putExtra("joinID",joinId);
							intent.putExtra("goodsSourceType",goodsSourceType);
							startActivityForResult(intent, 1);
							break;
						case R.id.tv_add_subscribe_goods:
							goodsType = "3";
							intent = new Intent(getPageContext(), MerchantAddGoodsActivity.class);
							intent.putExtra("type","1");
							intent.putExtra("goodsType",goodsType);
							intent.putExtra("joinID",joinId);
							intent.putExtra("goodsSourceType",goodsSourceType);
							startActivityForResult(intent, 1);
							break;
					}
					addGoodsPopup.dismiss();
				});
			}
			if (!addGoodsPopup.isShowing()) {
				addGoodsPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
			}
		});

		// 初始化fragment
		fragments = new ArrayList<>();
		// The loop yields states "-1", "0" and "1", so page 0 gets "-1". Page order must match the
		// order of the radio buttons, because pager index and tab child index are used
		// interchangeably.
		for (int i = -1; i < 2; i++) {
			Fragment fragment = new MerchantGoodsFragment();
			Bundle bundle = new Bundle();
			bundle.putString("state", i + "");
			bundle.putString("joinID", joinId);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		goodsPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), getPageContext(), fragments));
		// A limit equal to the page count keeps all three fragments alive while swiping, so
		// changing tabs does not rebuild them.
		goodsPager.setOffscreenPageLimit(fragments.size());
		tabGroup.check(tabGroup.getChildAt(0).getId());
		goodsPager.setCurrentItem(0);
	}

	private void initListeners() {
		// Checking a tab moves the pager to that tab's child index, and selecting a page checks
		// the matching tab, so both stay in step whichever one the user touches.
		tabGroup.setOnCheckedChangeListener((group, checkedId) -> goodsPager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkedId))));

		goodsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabGroup.check(tabGroup.getChildAt(position).getId());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
	}

	private View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.merchant_activity_goods_manager, null);
		tabGroup = view.findViewById(R.id.rg_goods_manager);
		putOnShelvesTab = view.findViewById(R.id.rb_goods_manager_put_on_shelves);
		goodsPager = view.findViewById(R.id.vp_goods_manager);
		// The label shows 0 until setPutOnShelvesCount supplies a count.
		putOnShelvesTab.setText(String.format(getPageContext().getString(R.string.goods_manager_put_on_shelves), "0"));
		return view;
	}

	/**
	 * The tab is created in onCreate, so this must not be called before then.
	 */
	public void setPutOnShelvesCount(String count) {
		putOnShelvesTab.setText(String.format(getPageContext().getString(R.string.goods_manager_put_on_shelves), count));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the add-goods screen triggers a reload, and every page is
		// refreshed, not just the visible one.
		if(resultCode == Activity.RESULT_OK&&requestCode==1){//添加商品成功
			for (int i = 0; i < fragments.size(); i++) {
				((MerchantGoodsFragment)fragments.get(i)).refreshData();
			}
		}

	}
}
