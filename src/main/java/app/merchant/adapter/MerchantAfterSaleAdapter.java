/*
 * Lists merchant after-sale entries, each row showing a state label, a nested non-interactive list
 * of the goods involved, and a total amount. The state label's text, colour and icon depend only
 * on whether the deal state is "1". The total comes from the entry's own fee for refund type "0",
 * or is summed from the goods prices for type "1". The nested list gets a new
 * AfterSaleGoodsAdapter on every bind, fed with the entry's goods and apply time.
 */
package app.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MerchantAfterSaleListInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantOrderGoodsInfo;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.List;

/**
 * 商家 售后
 * 
 */
public class MerchantAfterSaleAdapter extends BaseAdapter2<MerchantAfterSaleListInfo> {

	public MerchantAfterSaleAdapter(Context context, List<MerchantAfterSaleListInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AfterSaleViewHolder holder;
		if (convertView == null) {
			holder = new AfterSaleViewHolder();
			convertView = View.inflate(getContext(), R.layout.merchant_item_after_sale, null);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_after_sale_state);
			holder.goodsList = (HHAtMostListView) convertView.findViewById(R.id.lv_after_sale_goods);
			holder.totalText = (TextView) convertView.findViewById(R.id.tv_after_sale_total_amount);
			convertView.setTag(holder);
		} else {
			holder = (AfterSaleViewHolder) convertView.getTag();
		}
		MerchantAfterSaleListInfo info = getList().get(position);
		// Only "1" counts as pending; every other value, including null, is shown as processed.
		if ("1".equals(info.getDealState())) {
			holder.stateText.setText(R.string.pending);
			holder.stateText.setTextColor(getContext().getResources().getColor(R.color.main_green));
			holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pending, 0, 0, 0);
		} else {
			holder.stateText.setText(R.string.processed);
			holder.stateText.setTextColor(getContext().getResources().getColor(R.color.text_black));
			holder.stateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.processed, 0, 0, 0);
		}
		// For any refund type other than "0" or "1", the total text is not set, so a recycled row
		// keeps the previous entry's total.
		if ("0".equals(info.getApplyRefundType())) {
			holder.totalText.setText(String.format(getContext().getString(R.string.merchant_order_list_total_amount), info.getGoodsTotalFees()));
		}
		else if ("1".equals(info.getApplyRefundType())) {
			// 计算合计金额
			double totalAccounte = 0;
			// Each goods price must parse as a double, or parseDouble throws. For example, prices
			// "12.5" and "3" sum to 15.5, which is then passed to formatDecimal with 2 places.
			for (int i = 0; i < info.getOrderGoodsList().size(); i++) {
				totalAccounte += Double.parseDouble(info.getOrderGoodsList().get(i).getGoodsPrice());
			}
			holder.totalText.setText(String.format(getContext().getString(R.string.merchant_order_list_total_amount), NumberUtils.formatDecimal(totalAccounte, 2)));
		}
		// The nested list is disabled so that it takes no click or pressed state of its own.
		holder.goodsList.setClickable(false);
		holder.goodsList.setPressed(false);
		holder.goodsList.setEnabled(false);
		holder.goodsList.setAdapter(new AfterSaleGoodsAdapter(getContext(), info.getOrderGoodsList(), info.getApplyTime()));
		return convertView;
	}

	private static class AfterSaleViewHolder {
		/** 售后状态 */
		TextView stateText;
		/** 商品列表 */
		HHAtMostListView goodsList;
		/** 合计金额 */
		TextView totalText;

	}

}
