/*
 * Full-screen form for a prize winner's shipping address, in either an edit mode or a read-only
 * view. In edit mode the user fills in name, phone and address and must keep the agreement toggle
 * selected. Confirm validates in that order and stops with a toast at the first failure. In view
 * mode the fields are filled from the first winning address and disabled, and the agreement and
 * confirm controls are hidden.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishNameInfo;

public class NamePrizeAddressWindow extends PopupWindow{

	/**
	 * Type "0" selects edit mode and "1" selects view mode. Any other value skips both branches
	 * and leaves the layout's defaults. mFishNameInfo is read only in view mode, and then it must
	 * hold at least one winning address, since get(0) is used.
	 */
	public NamePrizeAddressWindow(final Context context, final int position, String type,final FishNameInfo mFishNameInfo, final PrizeAddressListener listener) {
		super();
		View contentView = View.inflate(context, R.layout.popwindow_user_center_name_prize_add_address, null);
		ImageView closeImage=(ImageView)contentView.findViewById(R.id.iv_user_prize_close);
		TextView titleText=(TextView)contentView.findViewById(R.id.tv_user_prize_tittle);
		final EditText nameText=(EditText)contentView.findViewById(R.id.et_user_prize_name);
		final EditText phoneText=(EditText)contentView.findViewById(R.id.et_user_prize_phone);
		final EditText addressText=(EditText)contentView.findViewById(R.id.et_user_prize_address);
		final TextView agreeText=(TextView)contentView.findViewById(R.id.tv_user_prize_agree);
		TextView sureText=(TextView)contentView.findViewById(R.id.tv_user_prize_sure);
		setClippingEnabled(false);
		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
				context, R.color.transparent)));
		setFocusable(true);
		setOutsideTouchable(false);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setClippingEnabled(false);
		
		if("0".equals(type)){//地址编辑
			titleText.setText(context.getString(R.string.user_center_name_prize_edit));
			agreeText.setVisibility(View.VISIBLE);
			sureText.setVisibility(View.VISIBLE);
		}else if("1".equals(type)){//获奖地址(仅供查看)
			titleText.setText(context.getString(R.string.user_center_name_prize_address));
			agreeText.setVisibility(View.GONE);
			sureText.setVisibility(View.GONE);
			nameText.setText(mFishNameInfo.getLsWinningAddress().get(0).getConsignee());
			phoneText.setText(mFishNameInfo.getLsWinningAddress().get(0).getTelPhone());
			addressText.setText(mFishNameInfo.getLsWinningAddress().get(0).getAddressDetail());
			nameText.setEnabled(false);
			phoneText.setEnabled(false);
			addressText.setEnabled(false);
		}
		
		// The agreement starts selected, so a user who never touches it passes that check. Each
		// tap flips it.
		agreeText.setSelected(true);
		agreeText.setOnClickListener(v -> agreeText.setSelected(!agreeText.isSelected()));
		closeImage.setOnClickListener(v -> dismiss());
		sureText.setOnClickListener(v -> {
			String prizeName=nameText.getText().toString().trim();
			
			if(TextUtils.isEmpty(prizeName)){
				MessageUtils.getInstance().showToast(context, R.string.user_center_name_prize_input_address_name);
				return;
			}
			String prizePhone=phoneText.getText().toString().trim();
			if(TextUtils.isEmpty(prizePhone)){
				MessageUtils.getInstance().showToast(context, R.string.user_center_name_prize_input_address_phone);
				return;
			}
			// The phone needs at least 11 characters after trimming; length is the only format
			// check.
			if(phoneText.getText().toString().trim().length()<11){
				MessageUtils.getInstance().showToast(context, R.string.user_center_address_real_phone);
				return;
			}
			
			String prizeAddress=addressText.getText().toString().trim();
			if(TextUtils.isEmpty(prizeAddress)){
				MessageUtils.getInstance().showToast(context, R.string.user_center_name_prize_input_address_receive);
				return;
			}
			// Checked last, after all three fields pass.
			if(!agreeText.isSelected()){
				MessageUtils.getInstance().showToast(context, R.string.user_center_name_prize_please_address_explain);
				return;
			}
			// Submitting does not close the window. The constructor's position is returned along
			// with the three trimmed values.
			listener.onAddressSubmit(position, prizeName, prizePhone, prizeAddress);
		});
		
	}
	
	
	public interface PrizeAddressListener{
		void onAddressSubmit(int position, String prizeName,
							 String prizePhone, String prizeAddress);
	}
}
