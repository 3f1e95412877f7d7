/*
 * Shows a full-screen, transparent popup whose text comes from a description fragment looked up
 * through the given FragmentManager, with a close icon that dismisses it. The constructor wires
 * the layout and finds the fragment; showDesc then passes a title and content to that fragment.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.BaseDescFragment;

public class BaseDescPopup extends PopupWindow {
	private BaseDescFragment descFragment;
	private ImageView closeView;

	public BaseDescPopup(Context context, FragmentManager fragmentManager) {
		View bottomView = View.inflate(context, R.layout.window_base_desc, null);
		// The fragment is looked up by id in the manager, not in the inflated layout, so that
		// manager must already hold a fragment with R.id.fragment_desc before showDesc is called.
		descFragment = (BaseDescFragment) fragmentManager.findFragmentById(R.id.fragment_desc);
		closeView = (ImageView) bottomView.findViewById(R.id.iv_desc_close);
		setContentView(bottomView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
		setFocusable(true);
		// Touches outside the content do not dismiss the window, so the close icon is the way to
		// close it.
		setOutsideTouchable(false);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 输入法弹出时调整窗口大小
		closeView.setOnClickListener(v -> dismiss());
	}

	public void showDesc(String title, String content) {
		descFragment.setTexts(title, content);
	}
}
