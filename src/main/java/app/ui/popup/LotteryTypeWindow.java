/*
 * Full-screen chooser for a lottery prize type. Each option closes the window and reports a fixed
 * string type id together with the position given at construction, which is echoed back unchanged.
 * Cancel just closes.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardarel.diaodiaole.R;

public class LotteryTypeWindow extends PopupWindow {
	
	/**
	 * The listener is called without a null check, so it must be non-null by the time an option is
	 * tapped.
	 */
	public LotteryTypeWindow(Context context,final int position, final LotteryTypeListener listener) {
		super();
		View contentView = View.inflate(context, R.layout.popwindow_user_center_lottery_set_type, null);
		TextView fishText=(TextView)contentView.findViewById(R.id.tv_set_fish);
		TextView packetText=(TextView)contentView.findViewById(R.id.tv_set_red_package);
		TextView goodsText=(TextView)contentView.findViewById(R.id.tv_set_goods);
		TextView vipText=(TextView)contentView.findViewById(R.id.tv_set_member);
		TextView thxText=(TextView)contentView.findViewById(R.id.tv_set_thanks);
		TextView cancelText=(TextView)contentView.findViewById(R.id.tv_set_cancel);
		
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
		// Type ids by option are fish 3, red packet 4, goods 1, member 2 and thanks 5. They do not
		// follow the order the options are declared in, so receivers should match by id.
		fishText.setOnClickListener(v -> {
			dismiss();
			listener.onTypeSelected("3", position);
		});
		packetText.setOnClickListener(v -> {
			dismiss();
			listener.onTypeSelected("4", position);
		});
		goodsText.setOnClickListener(v -> {
			dismiss();
			listener.onTypeSelected("1", position);
		});
		vipText.setOnClickListener(v -> {
			dismiss();
			listener.onTypeSelected("2", position);
		});
		thxText.setOnClickListener(v -> {
			dismiss();
			listener.onTypeSelected("5", position);
		});
	}
	
	
	/**
	 * Receives the chosen type id string and the position passed to the constructor.
	 */
	public interface LotteryTypeListener{
		 void onTypeSelected(String typeId, int position);
		
	}
	
}
