/*
 * Shows a full-screen, translucent list of guess-count options built from the given list, with a
 * close icon that dismisses it. Item taps go straight to the caller's listener.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.LimitMaxHeightListView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GuessCountSettingInfo;

import f.h.a.b.match.GuessCountAdapter;

import java.util.List;

public class GuessNumPopup extends PopupWindow {

	public GuessNumPopup(Context context, List<GuessCountSettingInfo> guessNum, AdapterView.OnItemClickListener itemClickListener) {
		View view = View.inflate(context, R.layout.pop_guess_num, null);
		setContentView(view);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultBlackTranslucent)));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 输入法弹出时调整窗口大小
		ImageView closeView = (ImageView) view.findViewById(R.id.iv_guess_num_pop_close);
		// The view is the height-limited list subclass, held as a plain ListView because only the
		// base API is used.
		ListView listView = (LimitMaxHeightListView) view.findViewById(R.id.lv_guess_num);
		listView.setAdapter(new GuessCountAdapter(context, guessNum));
		// The popup does not dismiss itself on an item tap, so the caller's listener must close it
		// if needed.
		listView.setOnItemClickListener(itemClickListener);
		closeView.setOnClickListener(v -> dismiss());
	}
}
