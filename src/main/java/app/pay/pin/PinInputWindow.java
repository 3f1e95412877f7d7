/*
 * Implements a six-digit PIN keypad in a full-screen popup. Digit keys append to an input string,
 * the delete key removes the last digit, and six image slots show a dot for each digit entered.
 * count and inputStr are kept in step, and once the sixth digit is entered the whole string is
 * passed to the PopupActionListener together with this window. The popup does not dismiss itself
 * when input is complete; only the cancel key dismisses it.
 */
package app.pay.pin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;

import app.ui.listener.PopupActionListener;

/**
 * 支出pin框输入框：
 */
public class PinInputWindow extends PopupWindow implements OnClickListener {
	/**
	 * Slots one to six in left-to-right order; slot n shows the dot while count is at least n.
	 */
	private ImageView img_1;
	private ImageView img_2;
	private ImageView img_3;
	private ImageView img_4;
	private ImageView img_5;
	private ImageView img_6;

	/**
	 * Number of digits entered; it stays between 0 and 6 and equals inputStr.length().
	 */
	private int count = 0;
	private String inputStr = "";

	private PopupActionListener listener;

	public PinInputWindow(Context context, PopupActionListener callBack) {
		super(context);
		listener = callBack;
		View contentView = View.inflate(context, R.layout.pwd_window_putin, null);
		//取消按钮
		TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_putin_cancel);
		//数字按键
		TextView tv_psw_1 = (TextView) contentView.findViewById(R.id.tv_psw_1);
		TextView tv_psw_2 = (TextView) contentView.findViewById(R.id.tv_psw_2);
		TextView tv_psw_3 = (TextView) contentView.findViewById(R.id.tv_psw_3);
		TextView tv_psw_4 = (TextView) contentView.findViewById(R.id.tv_psw_4);
		TextView tv_psw_5 = (TextView) contentView.findViewById(R.id.tv_psw_5);
		TextView tv_psw_6 = (TextView) contentView.findViewById(R.id.tv_psw_6);
		TextView tv_psw_7 = (TextView) contentView.findViewById(R.id.tv_psw_7);
		TextView tv_psw_8 = (TextView) contentView.findViewById(R.id.tv_psw_8);
		TextView tv_psw_9 = (TextView) contentView.findViewById(R.id.tv_psw_9);
		TextView tv_psw_0 = (TextView) contentView.findViewById(R.id.tv_psw_0);
		//密码框输入点
		img_1 = (ImageView) contentView.findViewById(R.id.img_psw1);
		img_2 = (ImageView) contentView.findViewById(R.id.img_psw2);
		img_3 = (ImageView) contentView.findViewById(R.id.img_psw3);
		img_4 = (ImageView) contentView.findViewById(R.id.img_psw4);
		img_5 = (ImageView) contentView.findViewById(R.id.img_psw5);
		img_6 = (ImageView) contentView.findViewById(R.id.img_psw6);
		//密码框的显示
		int windowWidth = ScreenUtils.getScreenWidth(context);
		// 每个密码位的尺寸
		int pwdWidth = (windowWidth - DensityUtils.dip2px(context, 107.0F))/6;
		// The six square slots share the screen width less 107dp. For example, 1080px wide at
		// density 3 gives (1080 - 321) / 6 = 126px per side, with integer division dropping the
		// remainder, and one LayoutParams instance gives every slot that same size.
		LayoutParams layoutParams = new LayoutParams(pwdWidth, pwdWidth);
		img_1.setLayoutParams(layoutParams);
		img_2.setLayoutParams(layoutParams);
		img_3.setLayoutParams(layoutParams);
		img_4.setLayoutParams(layoutParams);
		img_5.setLayoutParams(layoutParams);
		img_6.setLayoutParams(layoutParams);
		//键盘删除按钮
		ImageView img_del = (ImageView) contentView.findViewById(R.id.img_psw_del);

		tv_cancle.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_psw_1.setOnClickListener(this);
		tv_psw_2.setOnClickListener(this);
		tv_psw_3.setOnClickListener(this);
		tv_psw_4.setOnClickListener(this);
		tv_psw_5.setOnClickListener(this);
		tv_psw_6.setOnClickListener(this);
		tv_psw_7.setOnClickListener(this);
		tv_psw_8.setOnClickListener(this);
		tv_psw_9.setOnClickListener(this);
		tv_psw_0.setOnClickListener(this);

		img_del.setOnClickListener(this);


		img_1 = (ImageView) contentView.findViewById(R.id.img_psw1);
		setContentView(contentView);
		setFocusable(true);
		setOutsideTouchable(false);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new BitmapDrawable());
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setAnimationStyle(R.style.hh_window_share_anim);

	}


	@Override
	public void onClick(View v) {
		// Dispatch uses the clicked view's id, so each key only needs this window registered as
		// its listener; ids not listed are ignored.
		switch (v.getId()) {
			case R.id.img_psw_del:
				delData();
				break;
			case R.id.tv_putin_cancel:
				dismiss();
				break;
			case R.id.tv_psw_0:
				inputData("0");
				break;
			case R.id.tv_psw_1:
				inputData("1");
				break;
			case R.id.tv_psw_2:
				inputData("2");
				break;
			case R.id.tv_psw_3:
				inputData("3");
				break;
			case R.id.tv_psw_4:
				inputData("4");
				break;
			case R.id.tv_psw_5:
				inputData("5");
				break;
			case R.id.tv_psw_6:
				inputData("6");
				break;
			case R.id.tv_psw_7:
				inputData("7");
				break;
			case R.id.tv_psw_8:
				inputData("8");
				break;
			case R.id.tv_psw_9:
				inputData("9");
				break;
		}
	}

	// 删除
	private void delData(){
		// The slot cleared is the one at the current count, the last filled one, before count is
		// lowered; with count 0 no case matches and nothing changes.
		switch (count) {
			case 1:
				img_1.setImageResource(0);
				break;
			case 2:
				img_2.setImageResource(0);
				break;
			case 3:
				img_3.setImageResource(0);
				break;
			case 4:
				img_4.setImageResource(0);
				break;
			case 5:
				img_5.setImageResource(0);
				break;
			case 6:
				img_6.setImageResource(0);
				break;

		}
		// Example: inputStr "123" with count 3 clears slot three, becomes "12" and count becomes
		// 2.
		if (count > 0){
			//如果数据输入位数大于0，这可以删除，
			inputStr = inputStr.substring(0, inputStr.length()-1);
			count--;
		}
	}

	// 输入
	private void inputData(String str){
		// Digits beyond the sixth are dropped, but the switch still runs with count 6, so each
		// further digit press calls the listener again with the same six-digit string.
		if (count < 6) {
			inputStr = inputStr + str;
			count++;
		}
		// Only the slot matching the new count is filled; for example, the fourth digit sets the
		// dot in img_4.
		switch (count) {
			case 1:
				img_1.setImageResource(R.drawable.account_pwd_round);
				break;
			case 2:
				img_2.setImageResource(R.drawable.account_pwd_round);
				break;
			case 3:
				img_3.setImageResource(R.drawable.account_pwd_round);
				break;
			case 4:
				img_4.setImageResource(R.drawable.account_pwd_round);
				break;
			case 5:
				img_5.setImageResource(R.drawable.account_pwd_round);
				break;
			case 6:
				img_6.setImageResource(R.drawable.account_pwd_round);
				// The listener receives the completed string and this window, so it can dismiss or
				// reuse the popup itself.
				if (listener!=null){
					listener.onPopupAction(inputStr, this);
				}
				break;
		}

	}
}
