/*
 * Binds each BusinessCenterInfo in the adapter's list to a row showing its name and its per-item
 * amount. getView inflates a new row only when no recycled view is given. It caches the row's two
 * text views in a holder stored as the view tag, then fills them from the list entry at the
 * requested position.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 活动明细列表的Adapter
 */
public class ActivityDetailsAdapter extends BaseAdapter2<BusinessCenterInfo> {

	public ActivityDetailsAdapter(Context context, List<BusinessCenterInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ActivityDetailsViewHolder holder;
		// Only a fresh row is inflated and searched for its child views; a recycled convertView
		// already carries its holder in the tag, so those lookups are skipped.
		if (convertView == null) {
			holder = new ActivityDetailsViewHolder();
			view = View.inflate(getContext(), R.layout.item_user_center_activity_details_list, null);
			holder.nameView = findView(view, R.id.tv_details_name);
			holder.moneyView = findView(view, R.id.tv_details_money);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ActivityDetailsViewHolder) view.getTag();
		}

		BusinessCenterInfo activityDetails = getList().get(position);
		holder.nameView.setText(activityDetails.getFingerLingName());

		// The amount is put into a format string resource, so the placeholder in that resource
		// must accept the type that getEachAmount returns, or String.format throws.
		holder.moneyView.setText(
				String.format(getContext().getString(R.string.user_center_public_activity_details_unit), activityDetails.getEachAmount()));

		return view;
	}

	/**
	 * 活动明细界面的ViewHolder
	 */
	private static class ActivityDetailsViewHolder {
		private TextView nameView, moneyView;
	}
}
