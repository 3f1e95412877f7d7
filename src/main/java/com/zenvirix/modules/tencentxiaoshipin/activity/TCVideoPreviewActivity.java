/*
 * Plays one video full screen for preview, using the path from the "key_video_editer_path" extra,
 * through a TXVodPlayer drawn into a TXCloudVideoView. onCreate builds both and starts playback at
 * once. onPause and onResume pause and resume the player through the three flags, and onDestroy
 * stops it and drops both references.
 */
package com.zenvirix.modules.tencentxiaoshipin.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gardarel.diaodiaole.R;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.base.ui.activity.BaseActivity;

public class TCVideoPreviewActivity extends BaseActivity implements ITXVodPlayListener {

	/**
	 * Set only when startPlay returns 0 and cleared by stopPlayback; the lifecycle pause and
	 * resume act only while it is true.
	 */
	boolean playing = false;
	/**
	 * When true, onPause leaves the player running.
	 */
	boolean suppressPause = false;
	/**
	 * Set when onPause paused the player, so onResume resumes only a pause that onPause made, and
	 * then clears the mark.
	 */
	boolean pausedByLifecycle = false;

	private TXCloudVideoView videoView;
	private String videoPath;

	private TXVodPlayConfig playConfig = null;
	private TXVodPlayer player = null;

	/**
	 * A non-zero result from startPlay returns false and leaves playing false, so onPause and
	 * onResume then leave the player alone.
	 */
	private boolean startPlayback() {
		player.setPlayerView(videoView);
		player.setVodListener(this);
		player.enableHardwareDecode(false);

		player.setRenderRotation(0);

			player.setRenderMode(1);


		player.setConfig(playConfig);

		int ret = player.startPlay(videoPath);
		Log.i("chen", "startPlay==" + ret);
		if (ret != 0) {
			return false;
		}
		playing = true;
		return true;
	}


	protected void stopPlayback(boolean isNeedClear) {
		if (player != null) {
			// The listener is detached first so that no play events arrive after the stop.
			player.setVodListener(null);
			player.stopPlay(isNeedClear);
			playing = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getTopViewManager().getTopLayout().setVisibility(View.GONE);
		View view = View.inflate(getPageContext(), R.layout.tc_activity_video_preview, null);
		videoView = view.findViewById(R.id.video_view);
		videoView.disableLog(true);
		getContainerView().addView(view);

		videoPath = getIntent().getStringExtra("key_video_editer_path");
		player = new TXVodPlayer(this);
		playConfig = new TXVodPlayConfig();

		startPlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.onDestroy();
		stopPlayback(true);
		player = null;
		videoView = null;
	}


	@Override
	public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
		Log.i("chen", "onNetStatus==" + txVodPlayer);
	}



	@Override
	protected void onPause() {
		super.onPause();
		videoView.onPause();
		if (playing && !suppressPause) {
			player.pause();
			pausedByLifecycle = true;
		}
	}

	@Override
	public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
		Log.i("chen", "onPlayEvent==" + i);
		if (videoView != null) {
			videoView.setLogText(null, bundle, i);
		} else {
			if (i == 2006) {
				player.resume();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.onResume();
		if (playing && pausedByLifecycle) {
			player.resume();
			pausedByLifecycle = false;
		}
	}
}
