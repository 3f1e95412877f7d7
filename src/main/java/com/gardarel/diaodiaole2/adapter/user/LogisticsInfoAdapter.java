/*
 * Supplies timeline rows for LogisticsInfo entries. Each acceptTime is split into a month-day
 * label and an hour-minute label, and the station text is shown beside a point image. Position 0
 * is styled as the current entry with black text, a larger description and its own point drawable;
 * every later row uses gray text and a plain point. Row views are recycled through a holder kept
 * in the tag.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.LogisticsInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class LogisticsInfoAdapter extends BaseAdapter2<LogisticsInfo> {

	public LogisticsInfoAdapter(Context context, List<LogisticsInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		LogisticsHolder logisticsHolder;
		if (convertView == null) {
			view = View.inflate(getContext(), R.layout.item_logistics_info, null);
			logisticsHolder = new LogisticsHolder();
			logisticsHolder.date = (TextView) view.findViewById(R.id.tv_ili_date);
			logisticsHolder.time = (TextView) view.findViewById(R.id.tv_ili_time);
			logisticsHolder.desc = (TextView) view.findViewById(R.id.tv_ili_desc);
			logisticsHolder.point = (ImageView) view.findViewById(R.id.iv_ili_point);
			view.setTag(logisticsHolder);
		} else {
			logisticsHolder = (LogisticsHolder) view.getTag();
		}
		// Styling is set in both branches because a recycled view may have come from position 0;
		// without the else part, older entries would keep black text and the current-point image.
		if (position == 0) {
			logisticsHolder.date.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
			logisticsHolder.desc.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
			// setTextSize(float) takes sp units, so 16 here and 14 below are scaled text sizes.
			logisticsHolder.desc.setTextSize(16);
			logisticsHolder.point.setImageResource(R.drawable.logistics_current_point);
		} else {
			logisticsHolder.date.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
			logisticsHolder.desc.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
			logisticsHolder.desc.setTextSize(14);
			logisticsHolder.point.setImageResource(R.drawable.shape_bg_logistics_point);
		}
		LogisticsInfo info = getList().get(position);
		// acceptTime must match yyyy-MM-dd HH:mm:ss. The same timestamp is parsed twice: this
		// label keeps only month and day, and the label below keeps only hours and minutes.
		logisticsHolder.date.setText(DateUtils.convertDateFormat(info.getAcceptTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd"));
		logisticsHolder.time.setText(DateUtils.convertDateFormat(info.getAcceptTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
		logisticsHolder.desc.setText(info.getAcceptStation());
		return view;
	}

	/**
	 * Caches the four child views of an inflated row so getView skips the lookups on reuse.
	 */
	private static class LogisticsHolder {
		TextView date;
		TextView time;
		TextView desc;
		ImageView point;
	}
}
