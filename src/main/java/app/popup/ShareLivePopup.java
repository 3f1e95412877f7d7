/*
 * Shows a full-screen popup for a shared live broadcast: a square cover, the host's nickname and a
 * button to open the stream. bindRecord must be called after construction to fill the views and
 * wire the open button. Tapping that button either fetches the live record and starts the audience
 * player, or, when the broadcast is not live, closes the popup with a toast. The close icon only
 * dismisses the popup.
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
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.LiveRecordInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.utils.ErrorHandler;
import app.net.api.LiveApi;

public class ShareLivePopup extends PopupWindow {
	private ImageView shareImageView, closeImageView;
	private TextView shareTitle, openLive;
	private Context context;

	public ShareLivePopup(Context context) {
		this.context = context;
		View contentView = View.inflate(context, R.layout.window_share_in_live,
				null);
		shareImageView = (ImageView) contentView.findViewById(R.id.iv_share_img);
		closeImageView = (ImageView) contentView.findViewById(R.id.iv_share_close);
		shareTitle = (TextView) contentView.findViewById(R.id.tv_share_title);
		openLive = (TextView) contentView.findViewById(R.id.tv_share_open);
		// The cover is square, with a side equal to the screen width minus 120dp. On a 1080 px
		// screen where 120dp converts to 360 px, the cover is 720 × 720 px.
		int width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context,120);
		shareImageView.getLayoutParams().width = width;
		shareImageView.getLayoutParams().height = width;
		closeImageView.setOnClickListener(v -> {
			dismiss();
		});
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(
				ContextCompat.getColor(context, R.color.defaultBlackTranslucent)));
		setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}


	public void bindRecord(LiveRecordInfo model) {
		ImageUtils.loadRoundImage(context, R.drawable.default_img_round, model.getLiveCoverImg(),
				shareImageView, new int[]{12, 12, 0, 0});
		shareTitle.setText(model.getNickName());
		// Only a live state of "1" opens the room. Any other value, including null, closes the
		// popup and shows the finished message. Each bindRecord call replaces this listener.
		openLive.setOnClickListener(v -> {
			if ("1".equals(model.getLiveState())) {
				joinLiveRoom(model.getLiveRecordID());
			} else {
				dismiss();
				MessageUtils.getInstance().showToast(context, context.getString(R.string.live_state_finish));
			}
		});
	}

	/**
	 * 进入直播间
	 */
	private void joinLiveRoom(String liveRecordID) {
		//获取用户ID
		String userID = UserSession.getUserId(context);
		MessageUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
		// On a response the progress dialog is dismissed first. Code 100 closes this popup and
		// starts the audience player with mark -1 and the record returned by the server. Any other
		// code shows the server message and keeps the popup open.
		LiveApi.getLiveRecordModel(userID, liveRecordID, (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				dismiss();
				LiveRecordInfo model = (LiveRecordInfo) response.object;
				Intent intent = new Intent(context, TCLiveAudiencePlayActivity.class);
				intent.putExtra("mark", -1);
				intent.putExtra("model", model);
				context.startActivity(intent);
			} else {
				MessageUtils.getInstance().showToast(context, response.msg);
			}
		}, (call, throwable) -> ErrorHandler.handleError(context, call, throwable));
	}
}
