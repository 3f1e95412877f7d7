/*
 * Lists UserInfo records as rows showing a circular head image, nickname, grade name and add time.
 * getView inflates item_user_buy_member_card_record only when it gets no recycled row, caches its
 * four views in a BuyRecordViewHolder stored as the row's tag, and binds the item at the requested
 * position on every call.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class BuyMemberCardRecordAdapter extends BaseAdapter2<UserInfo> {

	public BuyMemberCardRecordAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}




	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuyRecordViewHolder recordViewHolder;
		// A null convertView means there is no row to recycle, so the layout is inflated and
		// looked up once here; a recycled row instead reads its holder back from the tag, which
		// relies on every row of this adapter carrying a BuyRecordViewHolder.
		if (convertView == null) {
			recordViewHolder = new BuyRecordViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_buy_member_card_record, null);
			recordViewHolder.headImageView = (ImageView) findView(convertView,R.id.iv_buy_record_head);
			recordViewHolder.nameView = (TextView) findView(convertView,R.id.tv_buy_record_name);
			recordViewHolder.titleView = (TextView) findView(convertView,R.id.tv_buy_record_tittle);
			recordViewHolder.dateView = (TextView) findView(convertView,R.id.tv_buy_record_date);
			convertView.setTag(recordViewHolder);
		} else {
			recordViewHolder = (BuyRecordViewHolder) convertView.getTag();
		}
		UserInfo recordInfo = (UserInfo) getList().get(position);

		// All four views are rewritten on each call, so a recycled row never keeps text or an
		// image from the item it showed before.
		ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, recordInfo.getHeadImg(),
				recordViewHolder.headImageView);
		recordViewHolder.nameView.setText(recordInfo.getNickName());
		recordViewHolder.titleView.setText(recordInfo.getGradeName());
		recordViewHolder.dateView.setText(recordInfo.getAddTime());

		return convertView;
	}

	/**
	 * Static so holders keep no reference to the adapter; it only caches view lookups for one row.
	 */
	private static class BuyRecordViewHolder {
		ImageView headImageView;
		TextView nameView;
		TextView titleView;
		TextView dateView;
	}
}
