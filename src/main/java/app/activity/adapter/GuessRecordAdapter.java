/*
 * Binds guess records. Each row shows an avatar, nickname and login name, and the bet time cut to
 * minute precision with a suffix. It also shows a label for which guess won and a prize block
 * whose parts appear according to the user address ID and the isSendAward flag. Clicks on the
 * avatar, nickname, address-copy and issue-prize views go to the ItemEventListener with the row
 * position, and the caller tells them apart by the view passed in.
 */
package app.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.ui.adapter.BaseAdapter2;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GuessRecordInfo;

import java.util.List;

/**
 * guess list adapter
 */
public class GuessRecordAdapter extends BaseAdapter2<GuessRecordInfo> {

	/**
	 * The listener may be null, in which case clicks are ignored.
	 */
	private ItemEventListener listener;

	public GuessRecordAdapter(Context context, List<GuessRecordInfo> list,
			ItemEventListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GuessResultHolder holder;
		if (convertView == null) {
			holder = new GuessResultHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_guess_result, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_guess_result_avatar);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.tv_guess_result_nickname);
			holder.telText = (TextView) convertView
					.findViewById(R.id.tv_guess_result_tel);
			holder.guessedTypeText = (TextView) convertView
					.findViewById(R.id.tv_guess_result_guessed_type);
			holder.issuedIcon = (ImageView) convertView
					.findViewById(R.id.iv_guess_result_Issued);
			holder.usernameLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_guess_result_username);
			holder.usernameText = (TextView) convertView
					.findViewById(R.id.tv_guess_result_username);
			holder.userTelText = (TextView) convertView
					.findViewById(R.id.tv_guess_result_user_tel);
			holder.addressLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_guess_result_user_address);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.tv_guess_result_user_address);
			holder.addressDivider = (View) convertView
					.findViewById(R.id.view_guess_result_user_address);
			holder.addressCopyText = (TextView) convertView
					.findViewById(R.id.tv_guess_result_user_address_copy);
			holder.timeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_guess_result_time);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_guess_result_time);
			holder.issuedPrizeText = (TextView) convertView
					.findViewById(R.id.tv_guess_result_issued_prize);
			holder.bottomLine = (View) convertView
					.findViewById(R.id.view_bottom_line);
			convertView.setTag(holder);
		} else {
			holder = (GuessResultHolder) convertView.getTag();
		}
		GuessRecordInfo info = getList().get(position);
		// 设置头像
		ImageUtils.loadCircleImage(getContext(),
				R.drawable.default_head_circle,
				info.getHeadImg(), holder.avatar);
		// 设置昵称
		holder.nicknameText.setText(info.getNickName());
		// 设置电话
		holder.telText.setText(info.getLoginName());
		// 设置下注时间
		String timeText = DateUtils.convertDateFormat(info.getAddTime(),
				"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
		// The conversion turns the stored "yyyy-MM-dd HH:mm:ss" form into "yyyy-MM-dd HH:mm",
		// dropping only the seconds, and then appends the localized suffix.
		holder.timeText.setText(timeText
				+ getContext().getString(R.string.match_sign_up_do));
		// 设置猜中类型
		if ("1".equals(info.getIsChampionWin())
				&& "0".equals(info.getIsNumWin())) {
			// The three checks cover mutually exclusive flag pairs: champion only, number only,
			// and both. If neither flag is "1", or a flag holds some other value, none of them
			// sets the label.
			holder.guessedTypeText
					.setText(getContext().getString(
							R.string.guess_result_guessed_champion));
		}
		if ("1".equals(info.getIsNumWin())
				&& "0".equals(info.getIsChampionWin())) {
			holder.guessedTypeText.setText(
					getContext().getString(R.string.guess_result_guessed_num));
		}
		if ("1".equals(info.getIsChampionWin())
				&& "1".equals(info.getIsNumWin())) {
			holder.guessedTypeText
					.setText(getContext().getString(
							R.string.guess_result_guessed_all));
		}
		// 判断领奖情况
		if ("0".equals(info.getUserAddressID())){
			// A user address ID of "0" hides the whole prize block and is checked before the award
			// flag, so isSendAward has no effect in that case.
			holder.usernameLayout.setVisibility(View.GONE);
			holder.addressLayout.setVisibility(View.GONE);
			holder.issuedIcon.setVisibility(View.GONE);
			holder.issuedPrizeText.setVisibility(View.GONE);
		}else if ("1".equals(info.getIsSendAward())) {// 已领奖
			// With an award flag of "1", the recipient details and the issued icon are shown, and
			// the copy button, its divider and the issue-prize button are hidden.
			holder.usernameLayout.setVisibility(View.VISIBLE);
			holder.addressLayout.setVisibility(View.VISIBLE);
			holder.addressDivider.setVisibility(View.GONE);
			holder.addressCopyText.setVisibility(View.GONE);
			holder.issuedIcon.setVisibility(View.VISIBLE);
			holder.issuedPrizeText.setVisibility(View.GONE);

			holder.usernameText.setText(info.getConsignee());
			holder.userTelText.setText(info.getTelPhone());
			// The city name and the address detail are joined with no separator between them.
			holder.addressText.setText(info.getCityName()
					+ info.getAddressDetail());
		} else if("0".equals(info.getIsSendAward())){// 未领奖
			// With an award flag of "0", the details, copy button and issue-prize button are shown
			// without the icon. Any other flag value matches no branch, so no visibility is set
			// here.
			holder.usernameLayout.setVisibility(View.VISIBLE);
			holder.addressLayout.setVisibility(View.VISIBLE);
			holder.addressDivider.setVisibility(View.VISIBLE);
			holder.addressCopyText.setVisibility(View.VISIBLE);
			holder.issuedIcon.setVisibility(View.GONE);
			holder.issuedPrizeText.setVisibility(View.VISIBLE);

			holder.usernameText.setText(info.getConsignee());
			holder.userTelText.setText(info.getTelPhone());
			holder.addressText.setText(info.getCityName()
					+ info.getAddressDetail());
		}

		// Each bind attaches new listeners that carry the current position, so recycled rows
		// report the right item.
		holder.avatar.setOnClickListener(new GuessClickListener(position));
		holder.nicknameText.setOnClickListener(new GuessClickListener(position));
		holder.addressCopyText
				.setOnClickListener(new GuessClickListener(position));
		holder.issuedPrizeText
				.setOnClickListener(new GuessClickListener(position));

		return convertView;

	}

	/**
	 * 点击事件监听类
	 */
	private class GuessClickListener implements View.OnClickListener {
		/**
		 * This is the position captured when the row was bound, and it is passed to onItemClick2
		 * together with the clicked view.
		 */
		int position;

		public GuessClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClick2(position, v);
			}
		}
	}

	static class GuessResultHolder {
		ImageView avatar;// 头像
		TextView nicknameText;// 昵称
		TextView telText;// 手机号
		TextView guessedTypeText;// 猜中类型
		ImageView issuedIcon;// 收奖图标
		LinearLayout usernameLayout;// 收件人姓名布局
		TextView usernameText;// 收件人姓名
		TextView userTelText;// 收件人电话
		LinearLayout addressLayout;// 收件人地址布局
		TextView addressText;// 收件人地址
		View addressDivider;// 收件人地址分割线
		TextView addressCopyText;// 收件人地址复制
		LinearLayout timeLayout;// 下注时间布局
		TextView timeText;// 下注时间
		TextView issuedPrizeText;// 颁发奖品
		View bottomLine;// 底部分割线
	}
}
