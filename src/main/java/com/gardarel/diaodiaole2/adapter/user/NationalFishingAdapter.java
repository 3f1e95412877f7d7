/*
 * Shows national fishing contest entries from BusinessCenterInfo: title, date range, bonus amount
 * and standard fish count. Whether an entry is still running decides the styling. When getIsEnding
 * is "0", the row gets dark text, a bold amount in the green color and no finished badge. Any
 * other value greys the texts, uses the normal typeface and shows the badge. Both branches set
 * each styled property, so a recycled row never keeps the previous entry's look.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.List;

/**
 * 全国比钓列表的Adapter
 */
public class NationalFishingAdapter extends BaseAdapter2<BusinessCenterInfo> {

	public NationalFishingAdapter(Context context, List<BusinessCenterInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		NationalFishingViewHolder holder;
		if (null == convertView) {
			holder = new NationalFishingViewHolder();
			view = View.inflate(getContext(), R.layout.item_user_center_national_fishing_list, null);
			holder.titleView = findView(view, R.id.tv_user_national_fishing_tittle);
			holder.dateView = findView(view, R.id.tv_user_national_fishing_date);
			holder.moneyView = findView(view, R.id.tv_user_national_fishing_money);
			holder.numView = findView(view, R.id.tv_user_national_fishing_num);
			holder.finishIcon = findView(view, R.id.iv_user_national_fishing_finish);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (NationalFishingViewHolder) view.getTag();
		}

		BusinessCenterInfo centerInfo = getList().get(position);

		// Any value other than "0", including null, is styled as finished.
		if ("0".equals(centerInfo.getIsEnding())) {
			holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
			holder.dateView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_deep));
			holder.moneyView
					.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
			holder.moneyView.setTypeface(Typeface.DEFAULT_BOLD);
			holder.numView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_deep));
			holder.finishIcon.setVisibility(View.GONE);
		} else {
			holder.titleView
					.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black_shallow));
			holder.dateView
					.setTextColor(
							ContextCompat.getColor(getContext(), R.color.text_gray_deep_shallow));
			holder.moneyView
					.setTextColor(
							ContextCompat.getColor(getContext(), R.color.text_gray_deep_shallow));
			holder.moneyView.setTypeface(Typeface.DEFAULT);
			holder.numView
					.setTextColor(
							ContextCompat.getColor(getContext(), R.color.text_gray_deep_shallow));
			holder.finishIcon.setVisibility(View.VISIBLE);
		}
		holder.titleView.setText(centerInfo.getActivityName());
		// Only the first ten characters of the start and end times are shown; a time string that
		// is null or shorter than ten characters makes this line throw.
		holder.dateView.setText(
				String.format(getContext().getString(R.string.user_center_national_fishing_date),
						centerInfo.getStartTime().substring(0, 10), centerInfo.getEndTime().substring(0, 10)));
		// The bonus passes through NumberUtils.formatNumber before it goes into the format string.
		holder.moneyView.setText(
				String.format(getContext().getString(R.string.user_center_national_fishing_money),
						NumberUtils.formatNumber(centerInfo.getBonusesAmount())));
		holder.numView.setText(String
				.format(getContext().getString(R.string.user_center_national_fishing_num), centerInfo.getStandardFishNum()));
		return view;
	}

	/**
	 * Caches the four texts and the finished badge so recycled rows skip the lookups.
	 */
	private static class NationalFishingViewHolder {
		private TextView titleView, dateView, moneyView, numView;
		private ImageView finishIcon;
	}
}
