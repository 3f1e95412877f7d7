/*
 * Lists the user's fish orders. Each row shows the order time, a status label, a nested list of
 * its goods, a goods count, the deposit price and up to two action buttons. The order state string
 * picks the status text, its color, and which buttons appear with which labels. Both buttons send
 * the same listener call with the order position, so the listener tells actions apart by the
 * clicked View and the order state. Goods are shown through a FishOrderAdapter built in mode "1",
 * with this row's position as the group position and the same listener, so goods clicks come back
 * through onItemChildClick carrying the order position.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 确认订单列表的Adapter
 */
public class SureOrderAdapter extends BaseAdapter2<TodayFishPriceInfo> {
	/**
	 * Shared with the nested goods adapters, so order clicks and goods clicks reach the same
	 * listener.
	 */
	private ItemEventListener listener;

	public SureOrderAdapter(Context context, List<TodayFishPriceInfo> list, ItemEventListener itemEventListener) {
		super(context, list);
		this.listener = itemEventListener;
	}

	@SuppressLint("StringFormatMatches")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		SureOrderViewHolder holder;
		if (null == convertView) {
			holder = new SureOrderViewHolder();
			view = View.inflate(getContext(), R.layout.item_user_center_today_fish_price_sure_order_list_list, null);
			holder.dateView = findView(view, R.id.tv_sure_order_date);
			holder.statusView = findView(view, R.id.tv_sure_order_status);
			holder.goodsList = findView(view, R.id.lv_sure_order_list);
			holder.numView = findView(view, R.id.tv_sure_order_num);
			holder.priceView = findView(view, R.id.tv_sure_order_price);
			holder.sureView = findView(view, R.id.tv_sure_order_sure);
			holder.submitView = findView(view, R.id.tv_sure_order_submit);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SureOrderViewHolder) view.getTag();
		}

		TodayFishPriceInfo orderInfo = getList().get(position);

		holder.dateView.setText(orderInfo.getAddtime());

		// One listener bound to this position serves both buttons.
		SureOrderClickListener clickListener = new SureOrderClickListener(position);
		holder.sureView.setOnClickListener(clickListener);
		// 根据订单状态的值显示不同的文字(1.待付款 2.配送中 3.运输中 4.已完成 5.已取消)
		if ("1".equals(orderInfo.getOrderState())) {
			// 待支付
			holder.statusView.setText(getContext().getString(R.string.mall_subscribe_order_wait_pay));
			// Only the waiting-for-payment state shows both buttons, with the sure button
			// relabeled as cancel and the submit button as pay.
			holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
			holder.sureView.setVisibility(View.VISIBLE);
			holder.submitView.setVisibility(View.VISIBLE);
			holder.sureView.setText(getContext().getString(R.string.user_center_today_fish_price_sure_order_cancel));
			holder.submitView.setText(getContext().getString(R.string.user_center_today_fish_price_sure_order_to_pay));
			// submitView gets a listener only here; every other listed state hides it. An order
			// state outside 1 to 5 matches no branch and leaves the status, colors and buttons as
			// a recycled row last showed them.
			holder.submitView.setOnClickListener(clickListener);
		} else if ("2".equals(orderInfo.getOrderState())) {
			// 配送中
			holder.statusView.setText(getContext().getString(R.string.user_center_today_fish_price_sure_order_list_distribution));
			holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
			// While the order is being delivered, no action is offered, so both buttons are
			// hidden.
			holder.sureView.setVisibility(View.GONE);
			holder.submitView.setVisibility(View.GONE);
		} else if ("3".equals(orderInfo.getOrderState())) {
			// 运输中
			holder.statusView.setText(getContext().getString(R.string.user_center_today_fish_price_sure_order_list_transport));
			holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
			// In transport only the sure button shows, labeled for confirming the order.
			holder.sureView.setVisibility(View.VISIBLE);
			holder.submitView.setVisibility(View.GONE);
			holder.sureView.setText(getContext().getString(R.string.user_center_today_fish_price_sure_order_sure));
		} else if ("4".equals(orderInfo.getOrderState())) {
			// 已完成
			holder.sureView.setVisibility(View.VISIBLE);
			holder.submitView.setVisibility(View.GONE);
			holder.sureView.setText(getContext().getString(R.string.user_center_today_fish_price_sure_order_delete));
			holder.statusView.setText(getContext().getString(R.string.match_already_complete));
			holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
		} else if ("5".equals(orderInfo.getOrderState())) {
			// 已取消
			holder.statusView.setText(getContext().getString(R.string.zenvirix_cancelled));
			holder.statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
			holder.sureView.setVisibility(View.VISIBLE);
			holder.submitView.setVisibility(View.GONE);
			holder.sureView.setText(getContext().getString(R.string.user_center_today_fish_price_sure_order_delete));
		}
		// The goods count is the size of the goods list, or 0 when that list is null.
		holder.numView.setText(String.format(getContext().getString(R.string.user_center_today_fish_price_sure_order_list_goods_num),
				orderInfo.getGoodslit() == null ? 0 : orderInfo.getGoodslit().size()));
		String rmb = getContext().getString(R.string.rmb);
		String price = orderInfo.getOrderDeposit();
		SpannableStringBuilder priceBuilder = new SpannableStringBuilder(rmb);
		// The currency text is set to 12sp. SPAN_INCLUSIVE_EXCLUSIVE keeps this span from growing
		// over the amount appended at its end.
		priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 12)), 0, rmb.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		priceBuilder.append(price);
		// The deposit gets 14sp. Both spans use rmb.length(), so they do not depend on how long
		// the currency text is. For example, a one-character prefix and deposit "30.00" give spans
		// 0–1 and 1–6.
		priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 14)), rmb.length(), priceBuilder.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.priceView.setText(priceBuilder);

		// A nested adapter is built on every bind. With no goods, the adapter is cleared so a
		// recycled row does not show another order's goods.
		if (orderInfo.getGoodslit() != null && orderInfo.getGoodslit().size() > 0) {
			FishOrderAdapter adapter = new FishOrderAdapter(getContext(), orderInfo.getGoodslit(), "1", position, listener);
			holder.goodsList.setAdapter(adapter);
		} else {
			holder.goodsList.setAdapter(null);
		}
		return view;
	}

	private static class SureOrderViewHolder {
		private TextView dateView, statusView, numView, priceView, sureView, submitView;
		private HHAtMostListView goodsList;
	}

	/**
	 * Sends button clicks to onItemClick2 with the order position captured at bind time.
	 */
	private class SureOrderClickListener implements View.OnClickListener {
		private int position;

		private SureOrderClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.onItemClick2(position, view);
			}
		}
	}
}
