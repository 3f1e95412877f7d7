/*
 * Shows a full-screen transparent popup that hosts the fragment found under fragment_live_room and
 * forwards a room ID to it. The constructor looks that fragment up in the given FragmentManager by
 * id, so refreshMembers works only when the fragment is present there. A tap on the root view
 * dismisses the popup.
 */
package app.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.live.LiveRoomRankAndMemberFragment;

public class LiveMemberPopup extends PopupWindow {
	private LiveRoomRankAndMemberFragment memberFragment;

	public LiveMemberPopup(Context context, FragmentManager fm) {
		View contentView = View.inflate(context, R.layout.live_window_room_member,
				null);
		memberFragment = (LiveRoomRankAndMemberFragment) fm
				.findFragmentById(R.id.fragment_live_room);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);//弹窗宽度
		setHeight(LayoutParams.MATCH_PARENT);//弹窗高度
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,
				R.color.transparent)));//设置背景颜色
		setFocusable(true);
		setOutsideTouchable(true);
		setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		contentView.setOnClickListener(v -> dismiss());
	}

	public void refreshMembers(String roomID) {
		// Each call passes the room ID to setupTabs. The popup keeps no room state of its own.
		memberFragment.setupTabs(roomID);
	}

}
