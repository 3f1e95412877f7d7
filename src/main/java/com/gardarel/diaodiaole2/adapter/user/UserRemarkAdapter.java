/*
 * Supplies list rows for UserInfo entries, each with a circular avatar loaded from headImg and the
 * user's remark text. A default head image is passed as the placeholder while the avatar loads.
 * Inflated rows keep their looked-up views in a holder stored in the view tag, so a recycled
 * convertView skips the lookups.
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

public class UserRemarkAdapter extends BaseAdapter2<UserInfo> {

	public UserRemarkAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		UserRemarkHolder remarkHolder;
		if (convertView == null) {
			remarkHolder = new UserRemarkHolder();
			view = View.inflate(getContext(), R.layout.item_user_set_back_list, null);
			remarkHolder.avatar = (ImageView) findView(view, R.id.iv_back_head);
			remarkHolder.remark = (TextView) findView(view, R.id.tv_back_name);
			view.setTag(remarkHolder);
		} else {
			remarkHolder = (UserRemarkHolder) convertView.getTag();
		}
		// The avatar and the text are set on every bind, so a reused row never shows the previous
		// user's data.
		UserInfo info = getList().get(position);
		ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), remarkHolder.avatar);
		remarkHolder.remark.setText(info.getRemarks());
		return view;
	}

	private static class UserRemarkHolder {
		ImageView avatar;
		TextView remark;
	}
}
