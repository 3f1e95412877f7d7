/*
 * Lists sign-up or guess participants. Each row shows an avatar, nickname, login name and time
 * with a suffix. It also has one action button whose presence and style depend on the item's
 * isEventChampin flag together with a status string that is fixed when the adapter is created.
 * Clicks on that button reach the ItemEventListener with the row position.
 */
package app.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.base.ui.adapter.BaseAdapter2;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.SignUpInfo;

import java.util.List;

/**
 * 报名/参与竞猜列表
 */
public class SignUpOrGuessAdapter extends BaseAdapter2<SignUpInfo> {
	private ItemEventListener listener;
	/**
	 * The status applies to every row; getView only checks it against "1" and "2".
	 */
	private String status;

	public SignUpOrGuessAdapter(Context context, String status, List list,
			ItemEventListener listener) {
		super(context, list);
		this.listener = listener;
		this.status = status;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SignUpHolder holder;
		if (convertView == null) {
			holder = new SignUpHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_match_signup_or_guess_person, null);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.iv_item_match_signup_or_guess_person_head);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_item_match_signup_or_guess_person_name);
			holder.telText = (TextView) convertView
					.findViewById(R.id.tv_item_match_signup_or_guess_person_tel);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_item_match_signup_or_guess_person_time);
			holder.settingText = (TextView) convertView
					.findViewById(R.id.tv_item_match_signup_or_guess_person_setting);
			convertView.setTag(holder);
		} else {
			holder = (SignUpHolder) convertView.getTag();
		}
		SignUpInfo info = getList().get(position);
		// 设置头像
		ImageUtils.loadCircleImage(getContext(),
				R.drawable.default_head_circle,
				info.getHeadImg(), holder.headImage);
		// 设置姓名
		holder.nameText.setText(info.getNickName());
		// 设置电话
		holder.telText.setText(info.getLoginName());
		// 设置报名/竞猜时间
		holder.timeText
				.setText(info.getAddTime()
						+ getContext().getString(R.string.match_sign_up_do));

		// An item flagged "1" shows a gray cancel button only when status is "2". Any other item
		// shows a green set button only when status is "1". Every other combination hides the
		// button. For example, status "1" with flag "1" hides it, while status "1" with flag "0"
		// shows the green button.
		if ("1".equals(info.getIsEventChampin())) {
			if ("2".equals(status)) {
				holder.settingText.setVisibility(View.VISIBLE);
				holder.settingText.setText(getContext().getString(
						R.string.match_signup_Or_guessing_person_cancel));
				holder.settingText.setTextColor(ContextCompat.getColor(getContext(),
						R.color.text_black));
				// Text, color and background are all set whenever the button is shown, so a
				// recycled row never keeps the other branch's styling.
				holder.settingText.setBackground(ContextCompat.getDrawable(getContext(),
						R.drawable.shape_bg_gray_btn_4));
			} else {
				holder.settingText.setVisibility(View.GONE);
			}
		} else {
			if ("1".equals(status)) {
				holder.settingText.setVisibility(View.VISIBLE);
				holder.settingText.setText(getContext().getString(
						R.string.match_signup_Or_guessing_person_setted));
				holder.settingText.setTextColor(ContextCompat.getColor(getContext(),
						R.color.mall_refund_title_green));
				holder.settingText.setBackground(ContextCompat.getDrawable(getContext(),
						R.drawable.shape_bg_green_btn_4));
			} else {
				holder.settingText.setVisibility(View.GONE);
			}
		}
		// The listener is attached on every bind, whether the button is visible or not, so it
		// always carries the current position.
		holder.settingText.setOnClickListener(new SignUpClickListener(position));
		return convertView;
	}

	/**
	 * 点击事件监听类
	 */
	private class SignUpClickListener implements View.OnClickListener {
		int position;

		public SignUpClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// A null listener makes the click do nothing.
			if (listener != null) {
				listener.onItemClick2(position, v);
			}
		}
	}

	static class SignUpHolder {
		ImageView headImage;// 头像
		TextView nameText;// 姓名
		TextView telText;// 电话
		TextView timeText;// 报名/竞猜时间
		TextView settingText;// 设置为冠军
	}
}
