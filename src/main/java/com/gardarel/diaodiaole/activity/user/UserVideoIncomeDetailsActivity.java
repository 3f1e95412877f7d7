/*
 * Shows the income details of one video passed in under "model": a header with its title, reward
 * amount and coin count, an optional card for the goods linked to it, and a two-tab pager of gift
 * and goods income fragments. onCreate reads the model, builds the views through initView and sets
 * LOADING. onPageLoad then requests the goods for the video's ID, and bindData fills every view
 * from the model and the reply. Code 100 binds with goods, code 101 binds with goodsInfo left
 * null, and anything else sets FAILED.
 */
package com.gardarel.diaodiaole.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.live2.LiveGifIncomeFragment;
import com.gardarel.diaodiaole.fragment.live2.LiveGoodsIncomeFragment;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.UserVideoInfo;

import app.net.api.VideoApi;
import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情界面
 */
public class UserVideoIncomeDetailsActivity extends BaseActivity2 {
	private TextView tv_income_details_time;
	private TextView tv_income_details_goods_amount;
	private TextView tv_income_details_gift_amount;
	private ImageView iv_income_details_goods_img;
	private TextView tv_income_details_goods_name;
	private TextView tv_income_details_goods_price;
	private TextView tv_income_details_goods_num;
	private RadioGroup rb_income_details;
	private ViewPager vp_income_details;
	/**
	 * Item from the income list; its video ID keys the goods request and both income fragments.
	 */
	private UserVideoInfo model;
	private LinearLayout ll_income_details_goods;
	private LinearLayout ll_income_details_bg;
	/**
	 * Goods linked to the video; it stays null after a code-101 reply, which hides the goods card.
	 */
	private GoodsInfo goodsInfo;

	/**
	 * Builds and attaches the header once; it must run before bindData, which writes into these
	 * fields.
	 */
	private void initView() {
		View headerView = View.inflate(getPageContext(), R.layout.live_activity_icome_details_top, null);
		tv_income_details_time = getViewByID(headerView, R.id.tv_income_details_time);
		tv_income_details_goods_amount = getViewByID(headerView, R.id.tv_income_details_goods_amount);
		tv_income_details_gift_amount = getViewByID(headerView, R.id.tv_income_details_gift_amount);
		ll_income_details_goods = getViewByID(headerView, R.id.ll_income_details_goods);
		iv_income_details_goods_img = getViewByID(headerView, R.id.iv_income_details_goods_img);
		tv_income_details_goods_name = getViewByID(headerView, R.id.tv_income_details_goods_name);
		tv_income_details_goods_price = getViewByID(headerView, R.id.tv_income_details_goods_price);
		tv_income_details_goods_num = getViewByID(headerView, R.id.tv_income_details_goods_num);
		rb_income_details = getViewByID(headerView, R.id.rg_income_details);
		vp_income_details = getViewByID(headerView, R.id.vp_income_details);
		ll_income_details_bg = getViewByID(headerView, R.id.ll_income_details_bg);
		getContainerView().addView(headerView);
	}

	private void bindData() {
		// Video title followed by the release text, with the video income icon drawn at the start.
		tv_income_details_time.setText(model.getVideoTitle() + getPageContext().getString(R.string.goods_release));
		tv_income_details_time.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_center_video_income_icon, 0, 0, 0);
		// 收入
		tv_income_details_goods_amount.setText(model.getRewardAmount());
		tv_income_details_gift_amount.setText(model.getFishCoin());

		ll_income_details_bg.setBackground(getResources().getDrawable(R.drawable.user_center_income_video_details_bg));
		// The goods card is shown only when the reply carried goods.
		if (goodsInfo != null) {
			ll_income_details_goods.setVisibility(View.VISIBLE);
			ImageUtils.loadImage(getPageContext(), R.drawable.default_img_5_4, goodsInfo.getGoodsImg(), iv_income_details_goods_img);
			tv_income_details_goods_name.setText(goodsInfo.getGoodsName());
			// 价格除最后三位外的部分放大显示
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(getString(R.string.goods_rmb));
			int len = builder.length();
			String amount = goodsInfo.getMemberPrice();
			builder.append(amount);
			// integerLen is the price's length minus its last three characters, so the 16sp span
			// covers only the part before them. For "128.00" it is 3, which enlarges "128" and
			// leaves ".00" at the normal size. The span starts at len, just after the currency
			// prefix.
			int integerLen = amount.substring(0, amount.length() - 3).length();
			builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 16)), len, len + integerLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_income_details_goods_price.setText(builder);
			tv_income_details_goods_num.setText(String.format(getString(R.string.video_income_goods_sell_num_format), goodsInfo.getSaleNum()));
		} else {
			ll_income_details_goods.setVisibility(View.GONE);
		}
		// Checking a tab moves the pager to the page whose index equals that button's position in
		// the group.
		rb_income_details.setOnCheckedChangeListener(($1, checkedId) -> vp_income_details.setCurrentItem(rb_income_details.indexOfChild(rb_income_details.findViewById(checkedId))));
		List<Fragment> fragmentList = new ArrayList<>();
		// The pager holds gift income at index 0 and goods income at index 1, the same indexes the
		// group listener and onPageSelected use for the buttons.
		fragmentList.add(LiveGifIncomeFragment.newInstance(model.getVideoID()));
		fragmentList.add(LiveGoodsIncomeFragment.newInstance(model.getVideoID()));
		SimpleFragmentAdapter adapter = new SimpleFragmentAdapter(getSupportFragmentManager(), fragmentList);
		vp_income_details.setAdapter(adapter);
		// The limit equals the fragment count (2), so both pages stay loaded while switching tabs.
		vp_income_details.setOffscreenPageLimit(fragmentList.size());
		vp_income_details.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Checking the button fires the group listener again, which asks the pager for the
				// page it already shows; the loop then bolds the selected tab and resets the
				// others to the default typeface.
				rb_income_details.check(rb_income_details.getChildAt(position).getId());
				for (int i = 0; i < rb_income_details.getChildCount(); i++) {
					if (position == i) {
						((RadioButton) rb_income_details.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
					} else {
						((RadioButton) rb_income_details.getChildAt(i)).setTypeface(Typeface.DEFAULT);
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
		getTopViewManager().getTitleTextView().setText(R.string.user_center_live_income_details);
		// Must be read before initView and onPageLoad, which both use it.
		model = (UserVideoInfo) getIntent().getSerializableExtra("model");
		initView();

		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// Kept under "liveGoodsInfo". Only codes 100 and 101 reach bindData and SUCCESS; other
		// codes and network failures set FAILED without binding.
		addRequestCallToMap("liveGoodsInfo", VideoApi.getVideoGoodsInfo(model.getVideoID(), (call, response) -> {
			int code = response.code;
			if (100 == code) {
				goodsInfo = (GoodsInfo) response.object;
				// 商品详情
				bindData();
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == code) {
				bindData();
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, throwable) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}
}
