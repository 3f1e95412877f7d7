/*
 * Shows a full-screen popup for a shared video: a square thumbnail, a title with the author's
 * nickname and a line naming the user who shared it. bindVideo fills these views and wires two
 * actions. The open button fetches the video by ID and starts the player. Tapping the sharer's
 * name closes the popup and opens that user's profile. The close icon only dismisses the popup.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.modules.tencentxiaoshipin.activity.TCVideoPlayActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.utils.ErrorHandler;
import app.net.api.VideoApi;

public class ShareVideoPopup extends PopupWindow {
	private ImageView shareImageView, closeImageView;
	private TextView shareTitle, shareName, openVideo;
	private Context context;

	public ShareVideoPopup(Context context) {
		this.context = context;
		View contentView = View.inflate(context,
				R.layout.window_share_in_video, null);
		shareImageView = (ImageView) contentView.findViewById(R.id.iv_share_img);
		closeImageView = (ImageView) contentView.findViewById(R.id.iv_share_close);
		shareTitle = (TextView) contentView.findViewById(R.id.tv_share_title);
		openVideo = (TextView) contentView.findViewById(R.id.tv_share_open);
		shareName = (TextView) contentView.findViewById(R.id.tv_share_name);
		// The thumbnail is square, with a side equal to the screen width minus 120dp, so it scales
		// with the screen the same way as the live share popup.
		int width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context,120);
		shareImageView.getLayoutParams().width = width;
		shareImageView.getLayoutParams().height = width;
		closeImageView.setOnClickListener(v -> {
			dismiss();
		});
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);//弹窗宽度
		setHeight(LayoutParams.MATCH_PARENT);//弹窗高度
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(
				ContextCompat.getColor(context, R.color.defaultBlackTranslucent)));//设置背景颜色
		setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 播放视频
	 */
	private void playVideo(String videoID) {
		//获取用户ID
		String userID = UserSession.getUserId(context);
		MessageUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
		// On code 100 the popup closes and the player starts with mark -1 and the video returned
		// by the server, not the model bound earlier. Other codes show the server message and keep
		// the popup open. Request failures go to ErrorHandler.
		VideoApi.getUserVideo(userID, videoID, (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				dismiss();
				UserVideoInfo model = (UserVideoInfo) response.object;
				Intent intent = new Intent(context, TCVideoPlayActivity.class);
				intent.putExtra("mark", -1);
				intent.putExtra("model", model);
				context.startActivity(intent);
			} else {
				MessageUtils.getInstance().showToast(context, response.msg);
			}
		}, (call, throwable) -> ErrorHandler.handleError(context, call, throwable));
	}

	public void bindVideo(UserVideoInfo model) {
		ImageUtils.loadRoundImage(context, R.drawable.default_img_round_5_2,
				model.getVideoImg(), shareImageView, new int[]{12, 12, 0, 0});
		shareTitle.setText(String.format(context.getString(R.string.share_video_title_format),
				model.getNickName()));
		shareName.setText(String.format(context.getString(R.string.share_name_format),
				model.getShareUserName()));
		openVideo.setOnClickListener(v -> {
			// The video is fetched again by ID on each tap rather than played straight from the
			// bound model.
			playVideo(model.getVideoID());
		});
		// The profile is opened for the sharer's user ID, not the video author's, and the popup is
		// dismissed before the activity starts.
		shareName.setOnClickListener(v -> {
			dismiss();
			Intent intent = new Intent(context, UserFriendsInfoActivity.class);
			intent.putExtra("friendsID", model.getShareUserID());
			context.startActivity(intent);
		});
	}
}
