/*
 * Lists BusinessCenterInfo records with a circular head image, nickname, amount, title and date,
 * where memberType picks which record fields fill the amount and title. Rows are reused through a
 * BuyRecordViewHolder kept in the view tag. Types "1" to "4" each set amount, date and title; any
 * other type sets only the head image and name.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class MemberCardBuyAdapter extends BaseAdapter2<BusinessCenterInfo> {

	/**
	 * Fixed for the adapter's lifetime; every row is bound by the same type.
	 */
	private String memberType;
	public MemberCardBuyAdapter(Context context, List<BusinessCenterInfo> list,String memberType) {
		super(context, list);
		this.memberType = memberType;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuyRecordViewHolder recordViewHolder;
		if (convertView == null) {
			recordViewHolder = new BuyRecordViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_member_card_buy_list, null);
			recordViewHolder.headImageView = (ImageView) findView(convertView,R.id.iv_buy_head);
			recordViewHolder.nameView = (TextView) findView(convertView,R.id.tv_buy_name);
			recordViewHolder.amountView = (TextView) findView(convertView,R.id.tv_buy_money);
			recordViewHolder.titleView = (TextView) findView(convertView,R.id.tv_buy_tittle);
			recordViewHolder.dateView = (TextView) findView(convertView,R.id.tv_buy_date);
			convertView.setTag(recordViewHolder);
		} else {
			recordViewHolder = (BuyRecordViewHolder) convertView.getTag();
		}
		BusinessCenterInfo recordInfo = (BusinessCenterInfo) getList().get(position);

		ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, recordInfo.getHeadImg(),
				recordViewHolder.headImageView);
		recordViewHolder.nameView.setText(recordInfo.getNickName());
		// Type "1" shows the paid amount and an order number formatted into a string resource,
		// while type "2" shows the buy price and grade name.
		if("1".equals(memberType)){
			recordViewHolder.amountView.setText(recordInfo.getPayAmount());
			recordViewHolder.dateView.setText(recordInfo.getAddTime());
			recordViewHolder.titleView.setText(String.format(getContext().getString(R.string.user_center_member_card_buy_ordersn),recordInfo.getOrderSN()));
		}else if("2".equals(memberType)){
			recordViewHolder.amountView.setText(recordInfo.getBuyPrice());
			recordViewHolder.dateView.setText(recordInfo.getAddTime());
			recordViewHolder.titleView.setText(recordInfo.getGradeName());
		}
		else if("3".equals(memberType)){
			// Type "3" shows the changed amount, and its title is the memo alone unless an
			// additional name is present, in which case memo, a resource label and that name are
			// joined with single spaces.
			recordViewHolder.amountView.setText(recordInfo.getChangeAmount());
			recordViewHolder.dateView.setText(recordInfo.getAddTime());
			if(!TextUtils.isEmpty(recordInfo.getAdditionalName())){
				recordViewHolder.titleView.setText(recordInfo.getMemo()+" "+getContext().getString(R.string.user_center_member_card_buy_fish_name_add)+" "+recordInfo.getAdditionalName());
			}else{
				recordViewHolder.titleView.setText(recordInfo.getMemo());
			}

		}
		else if("4".equals(memberType)){
			// Type "4" shows the paid amount with the memo as title.
			recordViewHolder.amountView.setText(recordInfo.getPayAmount());
			recordViewHolder.dateView.setText(recordInfo.getAddTime());
			recordViewHolder.titleView.setText(recordInfo.getMemo());
		}

		return convertView;
	}

	private static class BuyRecordViewHolder {
		ImageView headImageView;
		TextView nameView;
		TextView amountView;
		TextView titleView;
		TextView dateView;
	}
}
