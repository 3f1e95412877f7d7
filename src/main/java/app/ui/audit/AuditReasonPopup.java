/*
 * Shows a full-width popup holding one reason text; callers set the message with setReason and
 * then place it with showBelowAnchor, which pins it to the screen's left edge just under the
 * anchor view.
 */
package app.ui.audit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;

/**
 * 视频审核失败原因弹窗
 */

public class AuditReasonPopup extends PopupWindow {
	private TextView reasonText;
	/**
	 * Kept so showBelowAnchor can convert its 20dp gap into pixels.
	 */
	private Context context;

	public AuditReasonPopup(Context context) {
		super(context);
		//引入布局
		this.context = context;
		View view = View.inflate(context, R.layout.video_window_audit_reason, null);
		reasonText = view.findViewById(R.id.tv_video_audit_reason);
		setContentView(view);
		//设置窗口宽度和高度
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);//设置窗口可点击
		setOutsideTouchable(true);//设置窗口可触摸外部边界
		//设置窗口动画
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		//更新窗口状态
		update();
		//设置背景透明
		ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
		// A non-null background lets the outside-touch setting dismiss the window on older
		// platform versions.
		setBackgroundDrawable(dw);
	}

	public void setReason(String reason) {
		reasonText.setText(reason);
	}

	public void showBelowAnchor(View anchor) {
		// With a null anchor the call does nothing and the popup stays hidden.
		if (anchor == null) {
			return;
		}
		int[] anchorLocation = new int[2];
		anchor.getLocationOnScreen(anchorLocation);
		// x is 0 with full width. y is the anchor's bottom edge on screen plus 20dp, for example 400
		// + 60 = 460 px at 3 px per dp.
		showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchorLocation[1] + anchor.getHeight() + DensityUtils.dip2px(context, 20));
	}
}
