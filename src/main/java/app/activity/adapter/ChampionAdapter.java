/*
 * Binds SignUpInfo items into champion rows. Each row shows a circular head image with a default
 * placeholder, the nickname, the account ID in the phone field, and the sign-up time followed by a
 * localized suffix. Views are cached in a ChampionHolder kept in the row's tag, so recycled rows
 * reuse their lookups.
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
 * 冠军列表
 */
public class ChampionAdapter extends BaseAdapter2<SignUpInfo> {

	/**
	 * The untyped list goes straight to the base class, and getView reads each item as a
	 * SignUpInfo.
	 */
	public ChampionAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChampionHolder holder;
		if (convertView == null) {
			holder = new ChampionHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_match_setting_champion, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_match_setting_champion);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_match_setting_champion_name);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_match_setting_champion_time);
			holder.telText = (TextView) convertView
					.findViewById(R.id.tv_match_setting_champion_tel);
			convertView.setTag(holder);
		} else {
			holder = (ChampionHolder) convertView.getTag();
		}
		SignUpInfo info = getList().get(position);
		// 设置头像
		ImageUtils.loadCircleImage(getContext(),
				R.drawable.default_img_circle, info.getHeadImg(), holder.imageView);
		// 设置姓名
		holder.nameText.setText(info.getNickName());
		// 设置电话
		holder.telText.setText(info.getAccountID());
		// 设置报名时间
		String addTime = info.getAddTime();
		// The add time and the suffix are joined by plain string concatenation, so the time text
		// appears exactly as the model returns it.
		holder.timeText.setText(addTime
				+ getContext().getString(R.string.setting_champion_sign_up));
		return convertView;
	}

	/**
	 * Each field maps to one child view that is found once, at inflation.
	 */
	static class ChampionHolder {
		ImageView imageView;// 头像
		TextView nameText;// 姓名
		TextView timeText;// 时间
		TextView telText;// 电话
	}
}
