/*
 * Binds SignUpInfo items into the same row layout as the supporter ranking list, setting only the
 * nickname and the circular head image. The holder is kept in the view tag, so recycled rows reuse
 * their lookups.
 */
package app.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ui.adapter.BaseAdapter2;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.SignUpInfo;

import java.util.List;

/**
 * 赛事应援列表适配器
 */
public class SupporterListAdapter extends BaseAdapter2<SignUpInfo> {

	/**
	 * The list is typed to SignUpInfo, which is what getView reads for each position.
	 */
	public SupporterListAdapter(Context context, List<SignUpInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SupporterViewHolder holder;
		if (convertView == null) {
			holder = new SupporterViewHolder();

			convertView = View.inflate(getContext(), R.layout.item_activity_support,
					null);
			// Child views are found through the base class's findView helper, as in the ranking
			// adapter that uses the same layout.
			holder.headImage = (ImageView) findView(convertView,
					R.id.iv_match_activity_support_head);
			holder.nameText = (TextView) findView(convertView,
					R.id.iv_match_activity_supporter_name);
			holder.topThreeIcon = (ImageView) findView(convertView,
					R.id.iv_match_activity_supporter_top_three);
			convertView.setTag(holder);
		} else {
			holder = (SupporterViewHolder) convertView.getTag();
		}
		// 设置姓名
		holder.nameText.setText(getList().get(position).getNickName());
		// 设置头像
		ImageUtils.loadCircleImage(getContext(),
				R.drawable.default_head_circle, getList().get(position)
						.getHeadImg(), holder.headImage);
		return convertView;
	}

	/**
	 * Unlike the other holders, this one is a non-static inner class; it still only caches the
	 * three child views.
	 */
	private class SupporterViewHolder {
		ImageView headImage;// 头像
		TextView nameText;// 姓名
		ImageView topThreeIcon;// 第1、2、3名的头像框
	}
}
