/*
 * Shows a full-screen, transparent popup hosting the club application fragment, which is found
 * through the given FragmentManager. showApply gives that fragment a club and one click listener.
 * The close view only dismisses the popup. The apply view dismisses it and then reports through
 * the callback with a null result.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.user.UserClubApplyFragment;
import com.gardarel.diaodiaole.model.ClubInfo;

public class ClubApplyPopup extends PopupWindow {
	private UserClubApplyFragment applyFragment;
	public ClubApplyPopup(Context context, FragmentManager fragmentManager) {
		View bottomView = View.inflate(context, R.layout.window_club_apply, null);
		// Lookup is by id in the manager, so the fragment must already be attached there before
		// showApply runs.
		applyFragment = (UserClubApplyFragment) fragmentManager.findFragmentById(R.id.fragment_club_apply);
		setContentView(bottomView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
		setFocusable(true);
		setOutsideTouchable(false);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 输入法弹出时调整窗口大小
	}
	public void showApply(ClubInfo club, ResultCallback callback) {
		// One listener serves both buttons inside the fragment and tells them apart by view id;
		// clicks from any other id are ignored.
		applyFragment.bindClub(club, v -> {
				if(R.id.iv_club_close == v.getId()){
					dismiss();
				}else if(R.id.tv_club_apply == v.getId()){
					// Dismiss runs before the callback, so the popup is already closing when the
					// caller reacts; with a null callback the apply tap only closes it.
					dismiss();
					if(callback != null){
						callback.onResult(null);
					}
				}
		});
	}
}
