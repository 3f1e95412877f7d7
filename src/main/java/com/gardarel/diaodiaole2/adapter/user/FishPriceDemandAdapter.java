/*
 * Binds today's fish price demand rows, each showing a check-state icon, goods image, name,
 * specification, styled price and weight count, plus add and reduce icons. The check icon, reduce
 * icon, count text and add icon all make the same onItemClick2 call with the row position. The
 * listener therefore tells them apart by the clicked View. The adapter keeps no selection or count
 * of its own; it only reflects each TodayFishPriceInfo, so a change shows only after the model is
 * updated and the list is bound again.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 今日鱼价需求列表的Adapter
 */
public class FishPriceDemandAdapter extends BaseAdapter2<TodayFishPriceInfo> {
	/**
	 * Receives every row click; when it is null, clicks are ignored.
	 */
	private ItemEventListener listener;

	public FishPriceDemandAdapter(Context context, List<TodayFishPriceInfo> list, ItemEventListener itemEventListener) {
		super(context, list);
		this.listener = itemEventListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		FishPriceDemandViewHolder holder;
		if (null == convertView) {
			holder = new FishPriceDemandViewHolder();
			view = View.inflate(getContext(), R.layout.item_user_center_today_fish_price_demand_list, null);
			holder.checkStateIcon = findView(view, R.id.img_isc_check_state);
			holder.goodsImage = findView(view, R.id.img_isc_goods);
			holder.nameView = findView(view, R.id.tv_isc_name);
			holder.priceView = findView(view, R.id.tv_isc_price);
			holder.buyNumView = findView(view, R.id.tv_isc_buy_num);
			holder.addIcon = findView(view, R.id.img_isc_num_add);
			holder.reduceIcon = findView(view, R.id.img_isc_num_reduce);
			holder.specificationView = view.findViewById(R.id.tv_isc_specification);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FishPriceDemandViewHolder) view.getTag();
		}

		TodayFishPriceInfo priceInfo = getList().get(position);
		// Only the exact string "1" counts as checked; null or any other value shows the unchecked
		// icon. Both branches set an image, so a recycled row never keeps the previous item's
		// state.
		if ("1".equals(priceInfo.getIsCheckIgnore())) {
			holder.checkStateIcon.setImageResource(R.drawable.sc_checked);
		} else {
			holder.checkStateIcon.setImageResource(R.drawable.sc_unchecked);
		}
		ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, priceInfo.getActualImg(), holder.goodsImage);
		holder.nameView.setText(priceInfo.getFingerLingName());
		holder.specificationView.setText(String.format(getContext().getString(R.string.user_center_today_fish_price_details_choose_type), priceInfo.getSpecificationName()));

		String rmb = getContext().getString(R.string.rmb);
		String price = priceInfo.getPriceNumber();
		String unit = getContext().getString(R.string.user_center_today_fish_price_details_unit);
		SpannableStringBuilder priceBuilder = new SpannableStringBuilder(rmb);
		priceBuilder.append(price);
		priceBuilder.append(unit);
		// Sizes the price digits at 18sp, from index 1 to two characters before the end, which
		// relies on a one-character currency text and a two-character unit text. For example, with
		// price "8" the text has 4 characters and only index 1 is enlarged.
		priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 18)), 1, priceBuilder.length() - 2,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.priceView.setText(priceBuilder);
		holder.buyNumView.setText(priceInfo.getWeightNum());

		// Four separate listener instances carry the same position. They are replaced on each
		// bind, so a recycled row reports its current position.
		holder.checkStateIcon.setOnClickListener(new DemandItemClickListener(position));
		holder.reduceIcon.setOnClickListener(new DemandItemClickListener(position));
		holder.buyNumView.setOnClickListener(new DemandItemClickListener(position));
		holder.addIcon.setOnClickListener(new DemandItemClickListener(position));
		return view;
	}

	private class FishPriceDemandViewHolder {
		private ImageView checkStateIcon, goodsImage, addIcon, reduceIcon;
		private TextView nameView, priceView, buyNumView, specificationView;
	}

	/**
	 * Forwards any clickable part of a demand row to onItemClick2 with the position captured at
	 * bind time.
	 */
	private class DemandItemClickListener implements View.OnClickListener {
		private int position;

		public DemandItemClickListener(int position) {
			super();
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
