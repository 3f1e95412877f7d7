/*
 * Lists the goods of a fish order, one row per TodayFishPriceInfo, with an image, name,
 * specification, styled price and quantity. A mode string and a group position, fixed at
 * construction, decide how a row's confirm layout reports clicks. In mode "0", rows show a divider
 * except the last, and clicks go to onItemClick2 with the row position. In any other mode,
 * dividers are hidden and clicks go to onItemChildClick with both the group position and the row
 * position. SureOrderAdapter builds it in mode "1" for the goods nested in each order row, so
 * goods clicks can be traced back to their order.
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
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 鱼订单商品列表的Adapter
 */
public class FishOrderAdapter extends BaseAdapter2<TodayFishPriceInfo> {
	/**
	 * Receives row clicks; when it is null, the click listeners do nothing.
	 */
	private ItemEventListener listener;
	// "0" 时显示分隔线并回调单项点击，其余时回调带分组位置的点击
	private String mode;
	/**
	 * Position of the enclosing outer row; only the sub-item listener sends it back, so a nested
	 * list can say which outer row was clicked.
	 */
	private int groupPosition;

	public FishOrderAdapter(Context context, List<TodayFishPriceInfo> list, String have, int position,
							ItemEventListener itemEventListener) {
		super(context, list);
		this.listener = itemEventListener;
		this.mode = have;
		this.groupPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		FishOrderViewHolder holder;
		if (null == convertView) {
			holder = new FishOrderViewHolder();
			view = View.inflate(getContext(), R.layout.item_user_center_fish_order_list, null);
			holder.imageView = findView(view, R.id.iv_fish_order_img);
			holder.nameView = findView(view, R.id.tv_fish_order_name);
			holder.chooseView = findView(view, R.id.tv_fish_order_choose);
			holder.priceView = findView(view, R.id.tv_fish_order_price);
			holder.weightView = findView(view, R.id.tv_fish_order_weight);
			holder.dividerView = findView(view, R.id.v_fish_order_line);
			holder.confirmLayout = findView(view, R.id.ll_sure_order);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FishOrderViewHolder) view.getTag();
		}

		TodayFishPriceInfo problemInfo = getList().get(position);
		if ("0".equals(mode)) {
			// The last row hides its divider, so a list with one item shows none.
			if (position == getList().size() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			// A new listener is made on every bind because the row view may be recycled for
			// another position; keeping an old one would report a stale position.
			FishOrderItemClickListener itemClickListener = new FishOrderItemClickListener(position);
			holder.confirmLayout.setOnClickListener(itemClickListener);
		} else {
			holder.dividerView.setVisibility(View.GONE);
			FishOrderSubItemClickListener itemClickListener = new FishOrderSubItemClickListener(position);
			holder.confirmLayout.setOnClickListener(itemClickListener);
		}

		ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, problemInfo.getActualImg(),
				holder.imageView);
		holder.nameView.setText(problemInfo.getFingerLingName());
		holder.chooseView.setText(String.format(getContext().getString(R.string.user_center_today_fish_price_details_choose_type), problemInfo.getSpecificationName()));

		String rmb = getContext().getString(R.string.rmb);
		String price = problemInfo.getPriceNumber();
		String unit = getContext().getString(R.string.user_center_today_fish_price_details_unit);
		SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
		priceBuilder.append(rmb);
		priceBuilder.append(price);
		priceBuilder.append(unit);
		// Enlarges the price digits to 18sp. The span starts after the first character and stops
		// two characters before the end, which relies on the currency text being one character and
		// the unit text being two. For example, with price "12.5" the text has 7 characters and
		// the span covers indices 1 to 5, exactly the price.
		priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 18)), 1, priceBuilder.length() - 2,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.priceView.setText(priceBuilder);
		holder.weightView.setText(problemInfo.getBuyNum()+ getContext().getString(R.string.user_center_today_fish_price_details_unit_num));
		return view;
	}

	private static class FishOrderViewHolder {
		private ImageView imageView;
		private TextView nameView, chooseView, priceView, weightView;
		private LinearLayout confirmLayout;
		private View dividerView;
	}

	/**
	 * 条目点击监听
	 */
	private class FishOrderItemClickListener implements View.OnClickListener {
		/**
		 * Position captured at bind time and reported on click.
		 */
		private int position;

		private FishOrderItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick2(position, v);
			}
		}
	}

	/**
	 * 带分组位置的条目点击监听
	 */
	private class FishOrderSubItemClickListener implements View.OnClickListener {
		/**
		 * Row position within the group, captured at bind time.
		 */
		private int position;

		private FishOrderSubItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				// Reports the group position first and the row position inside that group second.
				listener.onItemChildClick(groupPosition,position, v);
			}
		}
	}
}
