/*
 * Shows a selection panel for one today-fish-price item passed in the intent. The user picks one
 * price specification, enters a quantity, and then either submits it as a demand or goes on to an
 * order confirmation screen. onCreate reads the TodayFishPriceInfo extra, inflates the layout into
 * the container, wires the three buttons, fills the header and builds one clickable tag per entry
 * of getLsPrice(). Tapping a tag records its specificationPriceID in a field shared with
 * addToDemand and buildOrderAndFinish. Both of those refuse to continue until that field is set
 * and the quantity is at least 1.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.net.api.ApiRequests2;
import app.model.holder.BooleanHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 今日鱼价-商品详情（规格）
 */
public class UserCenterTodayFishPriceDetailsSpecificationsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Item passed in by the caller under the key "todayFishPriceInfo"; its getLsPrice() list is
     * indexed in the same order as the tags in fl_specifications_type.
     */
    private TodayFishPriceInfo todayFishPriceInfo;
    private ImageView iv_specifications_img;
    private TextView tv_specifications_name, tv_specifications_choose, tv_specifications_price;
    private ImageView iv_specifications_close;
    private EditText et_specifications_num;
    private TextView tv_specifications_add, tv_specifications_buy;
    private FlexboxLayout fl_specifications_type;
    /**
     * ID of the specification the user last tapped; it stays null until a tag is clicked, which is
     * what the empty check in both submit paths relies on.
     */
    private String specificationPriceID;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared top bar so the page shows only the inflated panel.
        getTopViewManager().getTopLayout().removeAllViews();
        todayFishPriceInfo = (TodayFishPriceInfo) getIntent()
                .getSerializableExtra("todayFishPriceInfo");
        // Inflation must come before the next three calls, since they read the view fields
        // assigned in setContentView.
        getContainerView().addView(setContentView());
        bindListener();
        showData();
        setTagFlow();
        // Sets the window to fill the screen in both directions once the content is in place.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * 解析规格列表
     */
    private void setTagFlow() {
        // Removes earlier tags so calling this again rebuilds the list instead of appending
        // duplicates.
        fl_specifications_type.removeAllViews();
        int margin = DensityUtils.dip2px(getPageContext(), 10);
        int padding = DensityUtils.dip2px(getPageContext(), 3);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only right and bottom margins are set, giving 10dp gaps between tags as the flexbox
        // wraps them onto new lines; this one params object is reused for every tag.
        layoutParams.setMargins(0, 0, margin, margin);
        for (int i = 0; i < todayFishPriceInfo.getLsPrice().size(); i++) {
            // Label reads name, currency string, price and unit; e.g. a spec "Large" at price 12
            // shows as "Large", a space, the currency string, a space, then "12" followed by the
            // unit string.
            String tagInfo = todayFishPriceInfo.getLsPrice().get(i).getSpecificationName() + " " + getPageContext().getString(R.string.rmb) + " "
                    + todayFishPriceInfo.getLsPrice().get(i).getPriceNumber() + getPageContext().getString(R.string.user_center_today_fish_price_details_unit);//显示的标签码
            TextView textView = new TextView(getPageContext());
            textView.setTextSize(14);
            // The tag is the child count before this view is added, so the tags run 0, 1, 2 and
            // match the index of the specification in getLsPrice().
            textView.setTag(fl_specifications_type.getChildCount());
            textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.shape_bg_transparent_gray_5);
            textView.setOnClickListener(v -> {
                // Walks every tag so the tapped one is highlighted and all others are reset,
                // leaving exactly one selected look at a time.
                for (int j = 0; j < fl_specifications_type.getChildCount(); j++) {
                    // Tags are compared as strings; a match means j is the tapped tag's index,
                    // which is then used to read the same entry of getLsPrice().
                    if (fl_specifications_type.getChildAt(j).getTag().toString().equals
                            (((TextView) v).getTag().toString())) {
                        specificationPriceID = todayFishPriceInfo.getLsPrice().get(j).getSpecificationPriceID();
                        ((TextView) fl_specifications_type.getChildAt(j)).setBackground(ContextCompat.getDrawable(getPageContext(),R.drawable.shape_bg_transparent_green_5));
                        ((TextView) fl_specifications_type.getChildAt(j)).setTextColor(ContextCompat.getColor(getPageContext(),R.color.mall_refund_title_green));
                        tv_specifications_choose.setText(String.format(getPageContext().getString(R.string.user_center_today_fish_price_details_choose_type), todayFishPriceInfo.getLsPrice().get(j).getSpecificationName()));
                        String rmb = getPageContext().getString(R.string.rmb);
                        String price = todayFishPriceInfo.getLsPrice().get(j).getPriceNumber();
                        String unit = getPageContext().getString(R.string.user_center_today_fish_price_details_unit);
                        //构造SpannableString
                        SpannableStringBuilder builder = new SpannableStringBuilder(rmb);
                        builder.append(price);
                        builder.append(unit);
                        //设置价格数字的字体大小
                        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 18)), 1, builder.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv_specifications_price.setText(builder);
                    } else {
                        //未选中的规格恢复默认样式
                        fl_specifications_type.getChildAt(j).setBackgroundResource(R.drawable.shape_bg_transparent_gray_5);
                        ((TextView) fl_specifications_type.getChildAt(j)).setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
                    }
                }
            });
            textView.setText(tagInfo);
            fl_specifications_type.addView(textView, layoutParams);
        }
    }

    /**
     * Close, add and buy all route to onClick, which dispatches on view ID.
     */
    private void bindListener() {
        iv_specifications_close.setOnClickListener(this);
        tv_specifications_add.setOnClickListener(this);
        tv_specifications_buy.setOnClickListener(this);
    }

    /**
     * 数据填充
     */
    @SuppressLint("SetTextI18n")
    private void showData() {
        ImageUtils.loadImage(getPageContext(),R.drawable.default_img,todayFishPriceInfo.getActualImg(),iv_specifications_img);
        tv_specifications_name.setText(todayFishPriceInfo.getFingerLingName());
        // The choose line starts as a prompt and is replaced with the chosen specification name
        // when a tag is clicked.
        tv_specifications_choose.setText(getPageContext().getString(R.string.mall_please_choose_specification));
    }

    /**
     * 添加需求
     */
    private void addToDemand() {
        // Both submit paths run the same two checks in this order: a specification must be picked,
        // then the quantity must be at least 1.
        if (TextUtils.isEmpty(specificationPriceID)) {
            MessageUtils.getInstance().showToast(getPageContext(),R.string.user_center_today_fish_price_details_please_specification);
            return;
        }
        String buyNum = et_specifications_num.getText().toString().trim();
        // Empty or unparseable input counts as 0, so "" and "abc" fail, "0.5" fails as below 1,
        // and "2" passes; the trimmed text itself is what gets sent.
        if (NumberUtils.parseFloat(buyNum, 0) < 1) {
            MessageUtils.getInstance().showToast(getPageContext(),R.string.user_center_today_fish_price_details_please_input_min_num);
            return;
        }
        // The progress dialog cannot be cancelled by the user and is dismissed in both the
        // response and the error callbacks.
        MessageUtils.getInstance().showProgressDialog(getPageContext(),R.string.waiting, false);
        // The request is stored under "addDemandInfo" through the base activity's request map.
        addRequestCallToMap("addDemandInfo", ApiRequests2.addDemandInfo(specificationPriceID,
                UserSession.getUserId(getPageContext()), buyNum, (call, res) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(),res.msg);
            // Only code 100 closes the page; on any other code the server message is still shown
            // and the panel stays open for another try.
            if (100 == res.code) {
                // Posts BooleanHolder(true) on the default EventBus so subscribers elsewhere can
                // react to the new demand before this panel finishes.
                EventBus.getDefault().post(new BooleanHolder(true));
                finish();
            }
        }, (call, error) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), call, error);
        }));
    }

    /**
     * 构建订单
     */
    private void buildOrderAndFinish() {
        if (TextUtils.isEmpty(specificationPriceID)) {
            MessageUtils.getInstance().showToast(getPageContext(),R.string.user_center_today_fish_price_details_please_specification);
            return;
        }
        String buyNum = et_specifications_num.getText().toString().trim();
        if (NumberUtils.parseFloat(buyNum, 0) < 1) {
            MessageUtils.getInstance().showToast(getPageContext(),R.string.user_center_today_fish_price_details_please_input_min_num);
            return;
        }
        // Opens the confirmation screen with mark "0", the chosen specification and the quantity
        // as a string; the order list screen opens the same activity with mark "1" and an orderID
        // instead.
        Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceSureOrderAndOrderDetailsActivity.class);
        intent.putExtra("mark", "0");
        intent.putExtra("specificationPriceID", specificationPriceID);
        intent.putExtra("buyNum", buyNum);
        startActivity(intent);
        // Closes the panel right after launching, so going back from the confirmation does not
        // return here.
        finish();
    }

    private View setContentView() {
        // Inflated with a null parent because onCreate adds the view to the container itself.
        @SuppressLint("InflateParams") View view = View.inflate(getPageContext(),
                R.layout.popwindow_user_center_today_fish_price_specifications, null);
        iv_specifications_img = (ImageView) view.findViewById(R.id.iv_specifications_img);
        tv_specifications_name = (TextView) view.findViewById(R.id.tv_specifications_name);
        tv_specifications_choose = (TextView) view.findViewById(R.id.tv_specifications_choose);
        tv_specifications_price = (TextView) view.findViewById(R.id.tv_specifications_price);
        iv_specifications_close = (ImageView) view.findViewById(R.id.iv_specifications_close);
        fl_specifications_type = (FlexboxLayout) view.findViewById(R.id.fl_specifications_type);
        et_specifications_num = (EditText) view.findViewById(R.id.et_specifications_num);
        tv_specifications_add = (TextView) view.findViewById(R.id.tv_specifications_add);
        tv_specifications_buy = (TextView) view.findViewById(R.id.tv_specifications_buy);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each button ID maps to one action; any other clicked view is ignored.
        switch (v.getId()) {
            case R.id.iv_specifications_close:
                finish();
                break;
            case R.id.tv_specifications_add:
                addToDemand();
                break;
            case R.id.tv_specifications_buy:
                buildOrderAndFinish();
                break;
        }
    }
}
