/*
 * Shows a full-screen popup with a single report entry. Tapping that entry forwards the click to
 * the caller's listener, and a tap anywhere else on the content dismisses the popup.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardarel.diaodiaole.R;

public class IndexReportPopup extends PopupWindow {
	public IndexReportPopup(Context context, View.OnClickListener listener) {
		View view = View.inflate(context, R.layout.pop_index_report, null);
		// The report view's click does not dismiss the popup; the caller's listener receives the
		// report view itself and decides what happens next.
		TextView reportVideo = (TextView) view.findViewById(R.id.tv_report_video);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable cd = new ColorDrawable(ContextCompat.getColor(context, R.color.defaultBlackTranslucent));
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//监听
		reportVideo.setOnClickListener(v -> listener.onClick(v));
		view.setOnClickListener(v -> dismiss());
	}
}
