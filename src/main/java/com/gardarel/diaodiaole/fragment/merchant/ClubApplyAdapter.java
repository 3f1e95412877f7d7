/*
 * A ListView adapter for club join applications. Each row shows the applicant's round head image,
 * nickname and time, plus refuse and accept buttons. Clicks on both buttons go to one
 * ItemEventListener with the row position and the clicked view, so the caller tells the two
 * buttons apart by view id. Rows are recycled through a view holder kept in the row's tag.
 */
package com.gardarel.diaodiaole.fragment.merchant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubApplyJoinInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

class ClubApplyAdapter extends BaseAdapter2<ClubApplyJoinInfo> {
	/**
	 * May be null; button clicks are then ignored.
	 */
	private ItemEventListener actionListener;

	public ClubApplyAdapter(Context context, List<ClubApplyJoinInfo> lsItems, ItemEventListener actionListener) {
		super(context, lsItems);
		this.actionListener = actionListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ApplyViewHolder holder;
		// Inflates and looks up the child views only when there is no recycled row; otherwise the
		// holder comes back from the tag.
		if (null == convertView) {
			holder = new ApplyViewHolder();
			convertView = View.inflate(getContext(), R.layout.merchant_item_club_apply, null);
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_member_apply_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_member_apply_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_member_apply_time);
			holder.refuseView = (TextView) convertView.findViewById(R.id.tv_member_apply_refuse);
			holder.acceptView = (TextView) convertView.findViewById(R.id.tv_member_apply_accept);
			convertView.setTag(holder);
		} else {
			holder = (ApplyViewHolder) convertView.getTag();
		}
		ClubApplyJoinInfo info = getList().get(position);
		ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(),holder.headView);
		holder.nameView.setText(info.getNickName());
		holder.timeView.setText(info.getAddTime());
		// Fresh listeners are set on every bind so that a recycled row reports its current
		// position, not the one it was built for.
		holder.refuseView.setOnClickListener(new ApplyClickListener(position));
		holder.acceptView.setOnClickListener(new ApplyClickListener(position));
		return convertView;
	}

	private class ApplyViewHolder {
		ImageView headView;
		TextView nameView, timeView, refuseView, acceptView;
	}

	/**
	 * Shared by both buttons; onItemClick2 receives the clicked view so the caller can switch on
	 * its id.
	 */
	private class ApplyClickListener implements View.OnClickListener {
		private int position;

		public ApplyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (actionListener != null) {
				actionListener.onItemClick2(position, view);
			}
		}
	}
}
