/*
 * Full-screen popup with two modes for a bet reward flow. On construction it shows the phone entry
 * section and validates the number before passing it to PhoneInputListener. showApproveState then
 * hides that section, shows the confirm section and rebinds the confirm button. In state "1",
 * confirming hands the ids to BetConfirmListener. Otherwise it calls the standard fish pay API
 * directly and reports the outcome via EventBus or toasts. Both modes use the same sureText
 * button, so the later setOnClickListener replaces the phone check.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests2;
import app.model.holder.BooleanHolder;

import org.greenrobot.eventbus.EventBus;

public class BetRewardWindow extends PopupWindow{
	private TextView sureText;
	private TextView contentText;
	private TextView titleText;
	private LinearLayout sureLayout;
	private LinearLayout toBetLayout;
	/**
	 * Holds the BetConfirmListener. The PhoneInputListener is not stored; it is reached only
	 * through the phone-entry lambda.
	 */
	private BetConfirmListener listener;
	/**
	 * Kept for the string lookups and toasts in showApproveState, which runs after construction.
	 */
	private Context context;
	public BetRewardWindow(final Context context, final PhoneInputListener listener,final BetConfirmListener listener2) {
		super();
		this.context=context;
		this.listener=listener2;
		View contentView = View.inflate(context, R.layout.popwindow_user_bet_reword_to_bet, null);
		toBetLayout=(LinearLayout)contentView.findViewById(R.id.ll_to_bet);
		final EditText betPhoneText=(EditText)contentView.findViewById(R.id.et_to_bet_phone);
		sureLayout=(LinearLayout)contentView.findViewById(R.id.ll_sure_to_bet);
		titleText=(TextView)contentView.findViewById(R.id.tv_sure_to_bet_tittle);
		contentText=(TextView)contentView.findViewById(R.id.tv_sure_to_bet_content);
		TextView cancelText=(TextView)contentView.findViewById(R.id.tv_sure_to_bet_cancel);
		sureText=(TextView)contentView.findViewById(R.id.tv_sure_to_bet_sure);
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
		
		
		cancelText.setOnClickListener(v -> dismiss());
		sureText.setOnClickListener(v -> {
			String phoneString=betPhoneText.getText().toString().trim();
			if(TextUtils.isEmpty(phoneString)){
				MessageUtils.getInstance().showToast(context, R.string.user_center_bet_reword_input_phone);
				return;
			}
			// Only length is checked: any trimmed entry under 11 characters is rejected, and 11 or
			// more passes.
			if(betPhoneText.getText().toString().trim().length()<11){
				MessageUtils.getInstance().showToast(context, R.string.user_center_bet_reword_please_input_phone);
				return;
			}
			// Here listener is the constructor's PhoneInputListener parameter, which shadows the
			// field of the same name. The window stays open afterward.
			listener.onPhoneInput(phoneString);
		});
	}
	
	
	/**
	 * Call after construction, since this switches the visible sections and overwrites the confirm
	 * handler set there. Only the exact string "1" takes the first branch; null or any other value
	 * takes the pay-request branch.
	 */
	public void showApproveState(String state,final String actId,final String fishNameId,final String betId){
		toBetLayout.setVisibility(View.GONE);
		sureLayout.setVisibility(View.VISIBLE);
		if("1".equals(state)){
			titleText.setText(String.format(context.getString(R.string.user_center_bet_reword_window_approved), fishNameId));
			contentText.setText(String.format(context.getString(R.string.user_center_bet_reword_window_to_approved_pay), actId));
			sureText.setText(context.getString(R.string.user_center_bet_reword_window_sure_to_approved));
			sureText.setOnClickListener(v -> {
				dismiss();
				// Closes before notifying, and passes "0" as the last argument.
				listener.onConfirm(actId, fishNameId, betId, "0");
			});
		}else{
			titleText.setText(String.format(context.getString(R.string.user_center_bet_reword_window_to_approved), fishNameId));
			contentText.setText(context.getString(R.string.user_center_bet_reword_window_sure_approved_pirate));
			sureText.setText(context.getString(R.string.user_center_bet_reword_window_approved_pirate));
			// Sends the fish and bet ids with "1", the current user id and "0". The window stays
			// open unless the response reports success.
			sureText.setOnClickListener(v -> ApiRequests2.activityStandardFishPay(fishNameId, betId, "1", UserSession.getUserId(context), "0", (call, response) -> {
				MessageUtils.getInstance().dismissProgressDialog();
				int code = response.code;
				// Code 100 is success: a BooleanHolder(true) event is posted and the window
				// closes. Codes -1 and 100001 show the generic network error toast, and any other
				// code shows the server's message.
				if (100 == code) {
					EventBus.getDefault().post(new BooleanHolder(true));
					dismiss();
				} else if (-1 != code && 100001 != code) {
					MessageUtils.getInstance().showToast(context, response.msg);
				} else {
					//请求失败，请稍后重试
					MessageUtils.getInstance().showToast(context, R.string.hh_net_error);
				}
			}, (call, t) -> ErrorHandler.handleError(context, call, t)));
		}
	} 
	
	
	
	public interface PhoneInputListener{
		void onPhoneInput(String phone);
	
	}
	
	public interface BetConfirmListener{
		void onConfirm(String phone, String actId, String fishNameId, String payCode);
		
	}
	
	
}
