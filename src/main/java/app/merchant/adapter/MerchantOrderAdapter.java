/*
 * Lists merchant orders, each row showing the buyer's circular head image, nickname, order state
 * name, total quantity and amount, and a nested list of the ordered goods. A send-goods label
 * appears only for orders in state "2", and its text depends on the distribution type. Tapping the
 * shop area forwards the row position and the tapped view to the ItemEventListener given to the
 * constructor. The nested goods list is rebuilt with a new OrderGoodsAdapter on every bind and
 * disabled so it does not react to touches.
 */
package app.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MerchantOrderInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 商家订单列表适配器
 * 
 */
public class MerchantOrderAdapter extends BaseAdapter2<MerchantOrderInfo> {
	/**
	 * This may be null, in which case taps on the shop area do nothing.
	 */
	private ItemEventListener listener;

	public MerchantOrderAdapter(Context context, List<MerchantOrderInfo> list, ItemEventListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if (convertView == null) {
			holder = new OrderViewHolder();
			convertView = View.inflate(getContext(), R.layout.merchant_item_order, null);
			holder.shopHead = (ImageView) convertView.findViewById(R.id.iv_merchant_order_shop_head);
			holder.shopName = (TextView) convertView.findViewById(R.id.tv_merchant_order_shop_name);
			holder.orderState = (TextView) convertView.findViewById(R.id.tv_merchant_order_state);
			holder.goodsList = (HHAtMostListView) convertView.findViewById(R.id.lv_merchant_order_goods);
			holder.totalAmount = (TextView) convertView.findViewById(R.id.tv_merchant_order_goods_total_amount);
			holder.sendText = (TextView) convertView.findViewById(R.id.tv_merchant_order_goods_send);
			holder.shopLayout = (RelativeLayout) convertView.findViewById(R.id.rl_merchant_order_shop);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		MerchantOrderInfo info = getList().get(position);
		ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(),
				holder.shopHead);
		holder.shopName.setText(info.getNickName());
		holder.orderState.setText(info.getOrderStateName());
		// The format string takes the buy count first and the paid amount second.
		holder.totalAmount.setText(String.format(getContext().getString(R.string.order_format_total_num_and_money), info.getSumBuyNum(), info.getPayAmount()));

		if ("2".equals(info.getOrderState())) {
			holder.sendText.setVisibility(View.VISIBLE);
			
			// Distribution type "2" shows the picked-up text; any other value shows the send-goods
			// text.
			if("2".equals(info.getDistributionType())){
				holder.sendText.setText(R.string.buyer_picked_up);
			}else{
				holder.sendText.setText(R.string.to_send_goods);
			}
			
		} else {
			// The label is hidden explicitly because a recycled row may have shown it for an
			// earlier order.
			holder.sendText.setVisibility(View.GONE);
		}
		
		holder.goodsList.setAdapter(new OrderGoodsAdapter(getContext(), info.getOrderGoodsList()));
		holder.goodsList.setClickable(false);
		holder.goodsList.setPressed(false);
		holder.goodsList.setEnabled(false);
		// A new listener is set on each bind, so a recycled row reports its current position
		// rather than the one it was created for.
		holder.shopLayout.setOnClickListener(new OrderItemClickListener(position));
		return convertView;
	}

	/**
	 * 店铺区域点击，回调给监听器
	 * 
	 */
	private class OrderItemClickListener implements View.OnClickListener {
		/**
		 * This is the adapter position captured when the row was bound.
		 */
		int position;

		public OrderItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.onItemClick2(position, view);
			}
		}
	}

	/**
	 * 订单列表holder
	 * 
	 */
	private static class OrderViewHolder {
		/** 店铺头像 */
		ImageView shopHead;
		/** 店铺名称 */
		TextView shopName;
		/** 订单状态 */
		TextView orderState;
		/** 商品列表 */
		HHAtMostListView goodsList;
		/** 合计商品数量和金额 */
		TextView totalAmount;
		/** 去发货 */
		TextView sendText;
		/** 店铺区域 */
		RelativeLayout shopLayout;
	}
}
