/*
 * Shows one row per UserInfo with a circular avatar, a nickname and a draw count. A fresh row is
 * inflated and its three child views are stored in a holder set as the view's tag. A recycled row
 * reuses that holder, and every call rebinds the row from the list entry at position.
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

public class DrawNumbersAdapter extends BaseAdapter2<UserInfo> {

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            用户
	 */
	public DrawNumbersAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		DrawNumbersViewHolder holder;
		if (null == convertView) {
			holder = new DrawNumbersViewHolder();
			view = View.inflate(getContext(), R.layout.item_user_center_draw_numbers_list, null);
			holder.headView = findView(view, R.id.iv_numbers_head);
			holder.nameView = findView(view, R.id.tv_numbers_name);
			holder.numView = findView(view, R.id.tv_numbers_num);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DrawNumbersViewHolder) view.getTag();
		}

		UserInfo userInfo = getList().get(position);
		// default_head_circle is passed as the placeholder drawable while the head image loads
		// into the ImageView, which may be a recycled one.
		ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), holder.headView);
		holder.nameView.setText(userInfo.getNickName());
		holder.numView.setText(userInfo.getDrawNum());

		return view;
	}

	/**
	 * Caches the row's child views so that recycled rows skip the findView lookups.
	 */
	private static class DrawNumbersViewHolder {
		private ImageView headView;
		private TextView nameView, numView;
	}
}
