/*
 * Lets the user pick one specification of a goods item, set a quantity, and send the choice to the
 * cart or straight to purchase. bindGoods stores the GoodsInfo, fills in the name, image and
 * member price, and calls refreshSpecs, which rebuilds a flex row of chips from the specification
 * list. Tapping an in-stock chip makes it the only selected entry and rebuilds the chips, which
 * also puts that spec's image, label and price in the header. The plus, minus, cart and buy views
 * all go through onClick. The two buttons call submitOrder, which passes the operating type, count
 * text and selected price id to the presenter.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.GoodsSpecificationPriceInfo;

import app.ui.listener.PublishListener;
import app.base.utils.NumberUtils;

public class GoodsSpecPopup extends PopupWindow implements android.view.View.OnClickListener {
	/**
	 * Set by bindGoods; the select flags on its specification list are the only record of which
	 * spec is chosen.
	 */
	private GoodsInfo goodsInfo;
	private Context context;
	/**
	 * Receives the confirmed order from submitOrder, so it must be set before a cart or buy tap.
	 */
	private PublishListener presenter;
	private TextView countView,cartButton,buyButton,nameView,chosenView, priceView;//数量,加入购物车,立即购买
	private ImageView imageView, addView, cutView;
	private LinearLayout specLayout;//规格布局

	@SuppressLint("InflateParams")
	public GoodsSpecPopup(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflator.inflate(R.layout.mall__index_window_goods_choose_specification, null);
		LinearLayout bkLayout = (LinearLayout) view.findViewById(R.id.ll_goods_windows_bg_video);
		this.nameView = (TextView) view.findViewById(R.id.tv_mwgcs_buy_goods_name_video);
		this.imageView = (ImageView) view.findViewById(R.id.img_goods_detail_w_video);
		this.priceView = (TextView) view.findViewById(R.id.tv_shop_detail_w_price_video);
		this.chosenView = (TextView) view.findViewById(R.id.tv_shop_detail_w_choose_video);
		this.specLayout = (LinearLayout) view.findViewById(R.id.ll_goods_detail_w_spec_video);
		this.addView = (ImageView) view.findViewById(R.id.iv_goods_detail_w_add_video);
		this.cutView = (ImageView) view.findViewById(R.id.iv_goods_detail_w_cut_video);
		this.countView = (TextView) view.findViewById(R.id.tv_goods_detail_w_count_video);
		this.cartButton = (TextView) view.findViewById(R.id.tv_mwgcs_add_shopping_cart_video);
		this.buyButton = (TextView) view.findViewById(R.id.tv_mwgcs_buy_at_once_video);
		addView.setOnClickListener(this);
		cutView.setOnClickListener(this);
		cartButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		setContentView(view);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultHalfTransparent)));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 输入法弹出时调整窗口大小
		// This empty listener consumes taps on the inner panel, so only taps on the surrounding
		// area reach the root listener below and dismiss the popup.
		bkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		view.setOnClickListener((v)-> dismiss());
	}
	/**
	 * 格式化价格
	 */
	private SpannableString formatPrice(String price) {
		// The span offsets assume the format string puts exactly one character before the price.
		// From index 1 through the end of the integer part, the text is enlarged to 18sp. For
		// example, with "12.50" the split gives "12", so characters 1 to 3 are enlarged and ".50"
		// keeps the default size. A price with no dot is enlarged in full.
		SpannableString spannableString = new SpannableString(String.format(context.getString(R.string.sc_format_price), price));
		String[] arr = price.split("\\.");
		spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(context, 18)), 1, arr[0].length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannableString;
	}
	/**
	 * 刷新规格UI
	 */
	private void refreshSpecs() {
		// Old chips are cleared first; without this, each refresh would add another row under the
		// previous one.
		specLayout.removeAllViews();
		// A null or empty specification list hides the whole spec area, and the header keeps the
		// values set by bindGoods.
		if (goodsInfo.getLsSpecificationPrice() != null && goodsInfo.getLsSpecificationPrice().size() > 0) {
			specLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			View view = View.inflate(context, R.layout.mall_window_item_goods_specification, null);
			FlexboxLayout flexLayout = (FlexboxLayout) view.findViewById(R.id.flex_goods_w);
			// 设置外边距
			int padding = DensityUtils.dip2px(context, 10);
			// This one margins object is shared by every chip: half of the 10dp padding, that is
			// 5dp, on each side.
			FlexboxLayout.LayoutParams margins = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
			margins.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
			for (int i = 0; i < goodsInfo.getLsSpecificationPrice().size(); i++) {
				GoodsSpecificationPriceInfo info = goodsInfo.getLsSpecificationPrice().get(i);
				TextView specText = new TextView(context);
				specText.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
						DensityUtils.dip2px(context, 30)));
				specText.setTextSize(12);
				specText.setPadding(padding, padding / 2, padding, padding / 2);
				specText.setGravity(Gravity.CENTER);
				specText.setText(info.getSpecificationName());
				specText.setTag(i);
				// 添加到flexLayout对象中
				flexLayout.addView(specText, margins);
				if (info.isSelect()) {
					// 选中的样式
					specText.setTextColor(Color.parseColor("#FF27B260"));
					// Only a selected chip updates the header image, the chosen label and the
					// price. If nothing is selected, the header keeps the goods image and member
					// price.
					specText.setBackgroundResource(R.drawable.shape_bg_transparent_green_5);
					// 设置图片
					ImageUtils.loadImage(context, R.drawable.default_img, info.getSpecificationImg(), imageView);
					chosenView.setText(context.getString(R.string.mall_choosed)+" "+info.getSpecificationName());
					//设置价格
					priceView.setText(formatPrice(info.getSpecificationPrice()));
				} else {
					// 未选中的样式
					specText.setTextColor(Color.parseColor("#FF323232"));
					specText.setBackgroundResource(R.drawable.shape_bg_transparent_gray_5);
				}
				// Each chip gets its own listener holding its list position, which it uses when
				// tapped to find its entry.
				specText.setOnClickListener(new SpecClickListener(i));
			}
			specLayout.addView(view, linearLayoutParams);
		}else{
			specLayout.setVisibility(View.GONE);
		}
	}
	private class SpecClickListener implements View.OnClickListener {
		private int index;
		public SpecClickListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			Log.i("GoodsSpec", "执行点击事件==" + index);
			GoodsSpecificationPriceInfo temp = goodsInfo.getLsSpecificationPrice().get(index);
			// Stock is parsed with a default of 0, so a missing or non-numeric stock counts as
			// sold out and only shows a toast.
			if (NumberUtils.toInt(temp.getSpecificationStock(),0)>0) {
				// Setting every other entry to false keeps the selection exclusive: at most one
				// spec is selected after a tap.
				for (int i = 0; i < goodsInfo.getLsSpecificationPrice().size(); i++) {
					if (i == index) {
						goodsInfo.getLsSpecificationPrice().get(i).setSelect(true);
					} else {
						goodsInfo.getLsSpecificationPrice().get(i).setSelect(false);
					}
				}
				// Rebuilding the chips redraws both the chip styles and the header for the new
				// selection.
				refreshSpecs();
			}else{
				MessageUtils.getInstance().showToast(context,R.string.mall_stock_not_enough);
			}

		}
	}
	/**
	 * 提交订单
	 */
	private void submitOrder(int btnViewId) {
		// 判断选中的是什么
		String priceId = "";
		// The null check sits in the loop condition, so a null list leaves priceId empty and leads
		// to the prompt below.
		for (int i = 0; goodsInfo.getLsSpecificationPrice() != null && i < goodsInfo.getLsSpecificationPrice().size(); i++) {
			GoodsSpecificationPriceInfo info = goodsInfo.getLsSpecificationPrice().get(i);
			if (info.isSelect()) {
				// 选中当前规格
				priceId = info.getSpecificationPriceID();
				break;
			}
		}
		// With no selected spec, a toast asks the user to choose one and the presenter is not
		// called.
		if(TextUtils.isEmpty(priceId)){
			MessageUtils.getInstance().showToast(context,R.string.mall_please_choose_specification);
			return;
		}
		String operatingType = "";
		// The cart button maps to type "1" and the buy button to "2"; any other id returns without
		// sending anything.
		if(R.id.tv_mwgcs_add_shopping_cart_video == btnViewId){
			operatingType = "1";
		}else if(R.id.tv_mwgcs_buy_at_once_video == btnViewId){
			operatingType = "2";
		}else{
			return;
		}
		// The count is sent as the displayed text, not as a parsed number.
		String count = countView.getText().toString().trim();
		presenter.onPublishConfirm(operatingType,count,priceId);
	}
	public void bindGoods(GoodsInfo info) {
		this.goodsInfo = info;
		// 名称
		this.nameView.setText(info.getGoodsName());
		// 图片
		ImageUtils.loadImage(context, R.drawable.default_img, info.getGoodsImg(), imageView);
		//已选提示
		chosenView.setText("");
		//价格
		priceView.setText(formatPrice(info.getMemberPrice()));
		//distributionType为2时隐藏加入购物车
		cartButton.setVisibility("2".equals(info.getDistributionType()) ? View.GONE : View.VISIBLE);
		// Rebuilding after the reset lets a preselected spec put its own image, label and price
		// back in the header.
		refreshSpecs();
	}
	public void setPresenter(PublishListener presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		// Unparsable count text counts as 0, so a tap on plus then shows 1.
		int num = NumberUtils.toInt(countView.getText().toString().trim(),0);
		switch (v.getId()) {
			case R.id.iv_goods_detail_w_add_video:
				num ++;
				countView.setText(String.valueOf(num));
				break;
			case R.id.iv_goods_detail_w_cut_video:
				// Minus is ignored below 2, so the count never drops under 1: for example, 3
				// becomes 2, but 1 stays 1. Plus has no upper limit.
				if(num < 2){
					return;
				}
				num --;
				countView.setText(String.valueOf(num));
				break;
			// The cart and buy cases fall through to the same submitOrder call, which tells them
			// apart by view id.
			case R.id.tv_mwgcs_add_shopping_cart_video://加入购物车
			case R.id.tv_mwgcs_buy_at_once_video:
				submitOrder(v.getId());
				break;
			default:
				break;
		}
	}

}
