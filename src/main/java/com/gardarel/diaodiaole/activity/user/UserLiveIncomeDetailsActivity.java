/*
 * Shows the income for one live session: its start and open time, the reward and coin amounts, an
 * optional goods card, and two tabbed fragments for gift and goods income. onCreate reads the
 * LiveRecordInfo from the "model" extra and inflates the views through initView. onPageLoad asks
 * LiveApi for the session's goods. On code 100 or 101 it calls showDetails and marks the page
 * SUCCESS; on any other code or a failure it marks it FAILED. showDetails depends on both
 * liveRecord and the view fields being set, so it must follow onCreate.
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
import com.gardarel.diaodiaole.fragment.live.LiveGifIncomeFragment;
import com.gardarel.diaodiaole.fragment.live.LiveGoodsIncomeFragment;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.LiveRecordInfo;

import app.net.api.LiveApi;
import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播收益详情
 */

public class UserLiveIncomeDetailsActivity extends BaseActivity2 {
    /**
     * Set from the intent in onCreate before any request is made; every request and fragment uses
     * its live record id.
     */
    private LiveRecordInfo liveRecord;
    /**
     * Assigned only on code 100. It stays null on code 101, which keeps the goods card hidden.
     */
    private GoodsInfo goods;
    private TextView timeView, goodsAmountView, giftAmountView, goodsNameView, goodsPriceView, goodsNumView;
    private LinearLayout goodsLayout, backgroundLayout;
    private RadioGroup tabGroup;
    private ViewPager viewPager;
    private ImageView goodsImage;

    /**
     * Runs on each successful load. It fills the texts, shows or hides the goods card, and wires
     * the tab group and the pager together.
     */
    private void showDetails() {
//        时间预览
        timeView.setText(String.format(getString(R.string.live_income_open_time_format),
                liveRecord.getStartTime()) + "  " + liveRecord.getOpenTime());
        goodsAmountView.setText(liveRecord.getRewardAmount());
        giftAmountView.setText(liveRecord.getFishCoin());
        timeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.user_center_live_income_icon, 0, 0, 0);
        backgroundLayout.setBackground(getResources().getDrawable(R.drawable.user_center_income_details_bg));
        // The goods card is shown only when the goods request returned an object.
        if (goods != null) {
            goodsLayout.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(getPageContext(), R.drawable.default_img_5_4, goods.getGoodsImg(), goodsImage);
            goodsNameView.setText(goods.getGoodsName());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String rmb = getString(R.string.goods_rmb);
            builder.append(rmb);
            // pos is the index where the price digits begin, right after the currency prefix.
            int pos = builder.length();
            String value = goods.getMemberPrice();
            builder.append(value);
            // 价格去掉末尾三位后的整数部分放大显示
            int end = value.substring(0, value.length() - 3).length() + pos;
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 16)), pos, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            goodsPriceView.setText(builder);
            goodsNumView.setText(String.format(getString(R.string.live_income_goods_sell_num_format), goods.getSaleNum()));

        }else {
            goodsLayout.setVisibility(View.GONE);
        }
        // A tab click moves the pager to the checked button's index among the group's children.
        // The page listener checks the tab back, and RadioGroup.check ignores an id that is
        // already checked, so the two listeners do not loop.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> viewPager.setCurrentItem(tabGroup.indexOfChild(tabGroup.findViewById(checkedId))));

        // Fragment order must match the order of the radio buttons: index 0 is gift income and
        // index 1 is goods income. Both receive the same live record id.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(LiveGifIncomeFragment.newInstance(liveRecord.getLiveRecordID()));
        fragments.add(LiveGoodsIncomeFragment.newInstance(liveRecord.getLiveRecordID()));

        viewPager.setAdapter(new SimpleFragmentAdapter(getSupportFragmentManager(), fragments));
        // The offscreen limit equals the page count, so both pages stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Syncs the tab with a page reached by swiping, then makes only the selected tab
                // bold.
                tabGroup.check(tabGroup.getChildAt(position).getId());
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    if (i == position) {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        ((RadioButton) tabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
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
        // The top view is inflated and appended to the base container. Its view references are
        // kept for showDetails to fill later.
        View topView = View.inflate(getPageContext(), R.layout.live_activity_icome_details_top, null);
        timeView = getViewByID(topView, R.id.tv_income_details_time);
        goodsAmountView = getViewByID(topView, R.id.tv_income_details_goods_amount);
        giftAmountView = getViewByID(topView, R.id.tv_income_details_gift_amount);
        goodsLayout = getViewByID(topView, R.id.ll_income_details_goods);
        goodsImage = getViewByID(topView, R.id.iv_income_details_goods_img);
        goodsNameView = getViewByID(topView, R.id.tv_income_details_goods_name);
        goodsPriceView = getViewByID(topView, R.id.tv_income_details_goods_price);
        goodsNumView = getViewByID(topView, R.id.tv_income_details_goods_num);
        tabGroup = getViewByID(topView, R.id.rg_income_details);
        viewPager = getViewByID(topView, R.id.vp_income_details);
        backgroundLayout = getViewByID(topView, R.id.ll_income_details_bg);
        getContainerView().addView(topView);
    }

    @Override
    protected void onPageLoad() {
        // Registered under the key "liveGoodsInfo" and keyed by the live record id taken from the
        // intent extra.
        addRequestCallToMap("liveGoodsInfo", LiveApi.getLiveGoodsInfo(liveRecord.getLiveRecordID(),
                (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        goods = (GoodsInfo) response.object;
                        showDetails();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        showDetails();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_live_income);
        // The extra must be the LiveRecordInfo that the income list put under "model"; liveRecord
        // is used without a null check.
        liveRecord = (LiveRecordInfo) getIntent()
                .getSerializableExtra("model");
        initView();
        // The page starts in the LOADING state, which leads to onPageLoad and its goods request.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
