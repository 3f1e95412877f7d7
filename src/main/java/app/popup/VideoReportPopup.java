/*
 * Collects a report type and a written reason for a video and returns them to the caller as a
 * Bundle. The anchor view is disabled while the popup exists and re-enabled when it is dismissed,
 * so it cannot be tapped again in the meantime. The radio group maps the first button to type "1"
 * and any other button to "2". Confirm checks the reason and hands "type" and "content" to the
 * callback.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;

public class VideoReportPopup extends PopupWindow {
	private String reportType;
	private EditText reasonEdit;
	private RadioGroup reportGroup;
	private RadioButton videoButton1;
	private RadioButton videoButton2;
	private TextView titleView;
	private ResultCallback callback;

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public VideoReportPopup(Context context, View anchor) {
		// Starts at "1" to match the first radio button, which is checked below before the group
		// listener is attached, so that listener does not set this value.
		reportType = "1";
		// The anchor is disabled as soon as the popup is built, and only the dismiss listener
		// below enables it again.
		anchor.setEnabled(false);
		View view = View.inflate(context, R.layout.pop_report_video, null);
		reasonEdit = (EditText) view.findViewById(R.id.et_report_reason);
		reportGroup = (RadioGroup) view.findViewById(R.id.rg_user_video_report);
		titleView = (TextView) view.findViewById(R.id.tv_report_title);
		videoButton1 = (RadioButton) view.findViewById(R.id.rb_user_video_button1);
		videoButton2 = (RadioButton) view.findViewById(R.id.rb_user_video_button2);
		TextView cancelView = (TextView) view.findViewById(R.id.tv_report_cancel);
		TextView sureView = (TextView) view.findViewById(R.id.tv_report_sure);
		//设置默认被选中
		videoButton1.setChecked(true);
		//进行选择
		reportGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the first button gives "2", so adding a third button
				// would also report "2".
				if(checkedId == videoButton1.getId()){
					reportType = "1";
				}else{
					reportType = "2";
				}
			}
		});
		cancelView.setOnClickListener((v)-> dismiss());
		sureView.setOnClickListener((v)->{
				String content = reasonEdit.getText().toString().trim();
				// A blank or whitespace-only reason shows a toast and sends nothing.
				if (TextUtils.isEmpty(content)) {
					MessageUtils.getInstance().showToast(context, R.string.please_input_report_reason);
					return;
				}
				// Confirm does not dismiss the popup, so the callback has to close it after a
				// successful report.
				if (callback != null) {
					Bundle bundle = new Bundle();
					bundle.putString("type",reportType);
					bundle.putString("content",content);
					callback.onResult(bundle);
				}
		});
		setContentView(view);//设置view
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹窗窗口宽
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹窗窗口高
		setFocusable(true);//设置弹窗内区域能获取焦点
		// 设置弹窗背景
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultBlackTranslucent)));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//输入法弹出时调整窗口大小
		// Re-enabling the anchor on every dismiss, whether through cancel, the caller or outside
		// handling, puts the trigger view back in use.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				//恢复按钮可用
				anchor.setEnabled(true);
			}
		});
	}
}
