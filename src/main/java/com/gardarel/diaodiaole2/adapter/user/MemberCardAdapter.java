/*
 * Lists UserInfo member cards as full-width rows with a rounded background image, a title
 * combining grade and join name, a balance, a memo and a "use" button. Each bind resizes the card
 * frame to a 3:1 box that fills the screen width less the side margins. Taps on the use view are
 * sent to the ItemEventListener given to the constructor, tagged with the row position.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class MemberCardAdapter extends BaseAdapter2<UserInfo> {
	/**
	 * May be null; clicks are then ignored.
	 */
	private ItemEventListener listener;
	public MemberCardAdapter(Context context, List<UserInfo> list,ItemEventListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberCardViewHolder memberCardViewHolder;
		if (convertView == null) {
			memberCardViewHolder = new MemberCardViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_user_member_card_list, null);
			memberCardViewHolder.frameLayout = (FrameLayout) findView(convertView,R.id.fl_user_member_bg);
			memberCardViewHolder.bgImageView = (ImageView) findView(convertView,R.id.iv_user_member_bg);
			memberCardViewHolder.titleView = (TextView) findView(convertView,R.id.tv_user_member_tittle);
			memberCardViewHolder.moneyView = (TextView) findView(convertView,R.id.tv_user_member_money);
			memberCardViewHolder.contentView = (TextView) findView(convertView,R.id.tv_user_member_content);
			memberCardViewHolder.useView = (TextView) findView(convertView,R.id.tv_user_member_use);
			convertView.setTag(memberCardViewHolder);
		} else {
			memberCardViewHolder = (MemberCardViewHolder) convertView.getTag();
		}
		UserInfo memberCardInfo = (UserInfo) getList().get(position);

		// Width is the screen width minus 30 dp, matching the 15 dp left and right margins below,
		// and height is a third of it; e.g. a 1080 px screen where 30 dp is 90 px gives 990 by
		// 330.
		int maxWith = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 30);
		int itemHeight = maxWith / 3;

		// LinearLayout params only take effect if the frame's parent in the item layout is a
		// LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWith, itemHeight);
		params.leftMargin = DensityUtils.dip2px(getContext(), 15);
		params.rightMargin = DensityUtils.dip2px(getContext(), 15);
		params.topMargin = DensityUtils.dip2px(getContext(), 10);
		params.bottomMargin = DensityUtils.dip2px(getContext(), 10);
		memberCardViewHolder.frameLayout.setLayoutParams(params);

		ImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_3_1,
				memberCardInfo.getBackgroundGallery(), memberCardViewHolder.bgImageView);
		// Title takes the form grade name followed by the join name in parentheses.
		memberCardViewHolder.titleView.setText(memberCardInfo.getGradeName()+"("+memberCardInfo.getJoinName()+")");
		memberCardViewHolder.moneyView.setText(memberCardInfo.getBalance());
		memberCardViewHolder.contentView.setText(memberCardInfo.getCardMemo());
		// A new listener is attached on every bind so a recycled row reports its current position,
		// not the one it was first created for.
		PositionClickListener clickListener = new PositionClickListener(position);
		memberCardViewHolder.useView.setOnClickListener(clickListener);
		return convertView;
	}

	private class PositionClickListener implements View.OnClickListener{
		int position;
		private PositionClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Passes the tapped use view along with the position through onItemClick2.
			if (listener != null) {
				listener.onItemClick2(position, v);
			}
		}
	}

	private static class MemberCardViewHolder {
		FrameLayout frameLayout;
		ImageView bgImageView;
		TextView titleView;
		TextView moneyView;
		TextView contentView;
		TextView useView;
	}
}
