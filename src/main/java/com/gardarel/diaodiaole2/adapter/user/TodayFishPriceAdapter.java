/*
 * Binds fish price cards, each with an image, name, styled price and buy button, sized so two
 * cards sit side by side across the screen. Each getView call recomputes the card width from the
 * screen width, applies it to the container, and makes the image a square of that width before
 * filling the texts. The buy button reports onItemClick2 with the row position; this adapter
 * attaches no other click handling.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 今日鱼价Adapter
 */
public class TodayFishPriceAdapter extends BaseAdapter2<TodayFishPriceInfo> {
	/**
	 * Receives buy-button clicks; when it is null, they are ignored.
	 */
	private ItemEventListener listener;

	public TodayFishPriceAdapter(Context context, List<TodayFishPriceInfo> list, ItemEventListener itemEventListener) {
		super(context, list);
		this.listener = itemEventListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		TodayFishPriceViewHolder holder;
		if (null == convertView) {
			holder = new TodayFishPriceViewHolder();
			view = View.inflate(getContext(), R.layout.item_user_center_today_fish_price_list, null);
			holder.containerLayout = findView(view, R.id.ll_user_fish_price);
			holder.goodsImage = findView(view, R.id.iv_user_fish_price_img);
			holder.nameView = findView(view, R.id.tv_user_fish_price_name);
			holder.priceView = findView(view, R.id.tv_user_fish_price_price);
			holder.buyView = findView(view, R.id.tv_user_fish_price_buy);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TodayFishPriceViewHolder) view.getTag();
		}

		TodayFishPriceInfo priceInfo = getList().get(position);

		// Half of the screen width after subtracting 47dp, using integer division. For example, a
		// 1080px screen at density 3 gives (1080 − 141) / 2 = 469px.
		int itemWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 47)) / 2;
		// New layout params are set on every bind, so a recycled card always matches the current
		// screen width.
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(itemWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.containerLayout.setLayoutParams(llParams);

		// The image is a square of the card width.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		holder.goodsImage.setLayoutParams(imgParams);
		ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, priceInfo.getFingerLingImg(), holder.goodsImage);
		holder.nameView.setText(priceInfo.getFingerLingName());
		SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
		priceBuilder.append(getContext().getString(R.string.rmb));
		priceBuilder.append(priceInfo.getPriceNumber());
		priceBuilder.append(getContext().getString(R.string.user_center_business_fish_price));
		// Enlarges the price digits to 16sp, from index 1 to three characters before the end,
		// which relies on a one-character currency text and a three-character unit text. For
		// example, with price "25" the text has 6 characters and the span covers indices 1 to 3.
		priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 16)), 1, priceBuilder.length() - 3,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.priceView.setText(priceBuilder);

		// A fresh listener per bind keeps a recycled card reporting its current position.
		PriceItemClickListener itemClickListener = new PriceItemClickListener(position);
		holder.buyView.setOnClickListener(itemClickListener);

		return view;
	}

	private static class TodayFishPriceViewHolder {
		private ImageView goodsImage;
		private TextView nameView, priceView, buyView;
		private LinearLayout containerLayout;
	}

	/**
	 * 购买按钮的点击监听
	 */
	private class PriceItemClickListener implements View.OnClickListener {
		private int position;

		private PriceItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick2(position, v);
			}
		}
	}
}
