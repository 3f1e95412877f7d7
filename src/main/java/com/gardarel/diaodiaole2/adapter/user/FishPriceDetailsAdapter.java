/*
 * Lists the specifications of one fish with their prices, one row per TodayFishPriceInfo: the
 * specification name and the price followed by a unit string. Rows are recycled through a holder
 * stored in the view tag. Each getView call rebinds both texts from the list entry at position,
 * and the adapter sets no click handling.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 今日鱼价详情价格列表Adapter
 */
public class FishPriceDetailsAdapter extends BaseAdapter2<TodayFishPriceInfo> {

	public FishPriceDetailsAdapter(Context context, List<TodayFishPriceInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		FishPriceDetailsViewHolder holder;
		if (null == convertView) {
			holder = new FishPriceDetailsViewHolder();
			view = View.inflate(getContext(), R.layout.item_user_center_today_fish_price_details_price_list, null);
			holder.nameView = findView(view, R.id.tv_specifications_name);
			holder.priceView = findView(view, R.id.tv_specifications_price);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FishPriceDetailsViewHolder) view.getTag();
		}

		TodayFishPriceInfo priceInfo = getList().get(position);
		holder.nameView.setText(priceInfo.getSpecificationName());
		// Plain concatenation, so this list shows no currency text and no size span on the price.
		holder.priceView
				.setText(priceInfo.getPriceNumber() + getContext().getString(R.string.user_center_today_fish_price_details_unit));
		return view;
	}

	private static class FishPriceDetailsViewHolder {
		private TextView nameView, priceView;
	}
}
