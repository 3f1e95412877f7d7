/*
 * Recording page that hosts a UGCKitVideoRecord view. newInstance stores the maximum time, maximum
 * size and goods flag as string arguments, and initRecord turns them into the recorder config. A
 * finished recording or a video picked from the gallery passes goToVideoEdit's size check before
 * VideoEditActivity opens. The recorder starts in onStart or when shown again, once media
 * permissions are held, and stops in onStop or when hidden. Its record start, pause and finish
 * events are passed on to an optional listener.
 */
package com.zenvirix.modules.tencentxiaoshipin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.modules.tencentxiaoshipin.UGCKitVideoRecord;
import com.zenvirix.modules.tencentxiaoshipin.imp.RecordRefreshListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.video.VideoEditActivity;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.module.record.VideoRecordSDK;
import com.tencent.qcloud.ugckit.module.record.interfaces.IVideoRecordKit;

import app.config.Permissions;
import app.base.ui.fragment.BaseFragment;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;

import java.util.List;

/**
 * Module:   VideoRecordFragment
 * <p>
 * 视频录制页面
 */
public class VideoRecordFragment extends BaseFragment implements RecordRefreshListener {

	private UGCKitVideoRecord recordView;
	/**
	 * Optional outside listener for the recorder's start, pause and finish events; while it is
	 * null those events are dropped.
	 */
	private RecordRefreshListener listener;

	public static VideoRecordFragment newInstance(String maxTime, String maxSize, String typeCode) {
		Bundle args = new Bundle();
		args.putString("videoTime", maxTime);
		args.putString("videoSize", maxSize);
		args.putString("isTakeGoods", typeCode);
		VideoRecordFragment fragment = new VideoRecordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Returns true when media permissions are held; otherwise asks for them with a rationale and
	 * returns false, which leaves onPermissionsGranted to start the recorder.
	 */
	private boolean checkPermission() {
		if (!hasPermissions(Permissions.mediaPerms)) {
			requestPermission(getString(R.string.please_open_video), Permissions.mediaPerms);
			return false;
		}
		return true;
	}

	//初始化录制
	private void initRecord(boolean isHome) {
		// initView's first call passes true; the re-show path passes false, so the recorder view
		// is attached to the page context again after the release done on hide.
		if (!isHome) {
			recordView.attachContext(getPageContext());
		}
		UGCKitRecordConfig mConfig = UGCKitRecordConfig.getInstance();
		String videoTime = "15";
		if (getArguments() != null) {
			//设置最大录制时间
			videoTime = getArguments().getString("videoTime");
			// Seconds become milliseconds in the shared config instance: an argument of "60" gives
			// 60000.
			mConfig.mMaxDuration = NumberUtils.toInt(videoTime, 0) * 1000;
		}
		recordView.setConfig(mConfig);
		// Copied into a final local because the lambda can only capture effectively final
		// variables; the picker allows a single video under the same seconds value.
		String finalVideoTime = videoTime;
		recordView.setOnVideoChooseListener(() -> MediaUtils.openPictureSelectorWithMaxCount(getPageContext(), PictureMimeType.ofVideo(), 1, false, NumberUtils.toInt(finalVideoTime, 0)));
		//录制
		recordView.setOnRecordListener(new IVideoRecordKit.OnRecordListener() {

			@Override
			public void onRecordCanceled() {
				getActivity().finish();
			}

			@Override
			public void onRecordCompleted(UGCKitResult result) {
				// The part manager's duration is divided by 1000 and one is added, so 14500 gives
				// "15" and 15000 gives "16".
				int duration = VideoRecordSDK.getInstance().getPartManager().getDuration();
				//视频完成
				goToVideoEdit(result.coverPath, result.outputPath, duration / 1000 + 1 + "");
			}
		});
	}

	/**
	 * Shows a toast and stops when fileSize / 1024 plus one exceeds the videoSize argument. With a
	 * limit of 10240, a size of 10485000 passes (10239 + 1) but 10486000 fails (10240 + 1). An
	 * empty videoUrl skips the check.
	 */
	private void goToVideoEdit(String videoCover, String videoUrl, String videoDuration) {
		if (getArguments() != null) {
			int videoSize = NumberUtils.toInt(getArguments().getString("videoSize"), 0);
			if (!TextUtils.isEmpty(videoUrl)) {
				long fileSize = HHSoftFileUtils.getFileSize(videoUrl);
				int currentSize = NumberUtils.toInt("" + fileSize / 1024, 0);
				if (currentSize + 1 > videoSize) {
					MessageUtils.getInstance().showToast(getPageContext(), R.string.video_size_limit_error);
					return;
				}
			}
		}
		Intent intent = new Intent(getPageContext(), VideoEditActivity.class);
		intent.putExtra("videoCover", videoCover);
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("videoDuration", videoDuration);
		// The arguments set by newInstance are read again here and passed on to the editor.
		intent.putExtra("isTakeGoods", getArguments().getString("isTakeGoods"));
		intent.putExtra("videoTime", getArguments().getString("videoTime"));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void initView() {
		getTopViewManager().getTopLayout().removeAllViews();
		getActivity().setTheme(R.style.RecordActivityTheme);
		View mContentView = View.inflate(getPageContext(), R.layout.tc_fragment_video_record, null);
		recordView = getViewByID(mContentView, R.id.view_record);
		ImageView ivVideoClose = getViewByID(mContentView, R.id.iv_video_close);
		getContainerView().addView(mContentView);
		initRecord(true);
		// The close icon and handleBackPressed both route to the recorder's own back handling.
		ivVideoClose.setOnClickListener(v -> recordView.backPressed());
		recordView.setOnRecordRefreshUIListener(this);
	}

	public void handleBackPressed() {
		recordView.backPressed();
	}

	public void setRecordListener(RecordRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void onRecordStart() {
		if (listener != null) {
			listener.onRecordStart();
		}
	}

	@Override
	public void onRecordPause() {
		if (listener != null) {
			listener.onRecordPause();
		}
	}

	@Override
	public void onRecordFinish() {
		if (listener != null) {
			listener.onRecordFinish();
		}
	}

	@Override
	protected void onPermissionsDenied(List<String> mPerms) {
		super.onPermissionsDenied(mPerms);
		Dialogs.showPermissionDialog(getPageContext(), getString(R.string.permission_apply_video_tip), (dialog, which) -> dialog.dismiss());
	}

	@Override
	protected void onPermissionsGranted() {
		super.onPermissionsGranted();
		// Starts only if every media permission is now held.
		if (hasPermissions(Permissions.mediaPerms)) {
			recordView.start();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Request 0 is the editor opened by goToVideoEdit; a RESULT_OK from it closes the
				// host activity.
				case 0:
					//删除视频编辑
					getActivity().finish();
					break;
				// Request 188 is read as a picker result and only its first item is used. Its
				// duration is divided by 1000 and one is added, so 9800 gives "10", and a
				// thumbnail taken from its path becomes the cover.
				case 188:
					MediaItem firstCEXLocalMedia = PictureSelector.obtainMultipleResult(data).get(0);
					int duration = NumberUtils.toInt(firstCEXLocalMedia.getDuration() + "", 0) / 1000;
					goToVideoEdit(MediaUtils.extractVideoThumbnail(firstCEXLocalMedia.getPath()), firstCEXLocalMedia.getPath(), duration + 1 + "");
					break;
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//监听屏幕旋转改变
		recordView.screenOrientationChange();
	}


	@Override
	public void onDestroy() {
		recordView.release();
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding stops and releases the recorder. Showing the fragment again attaches it anew and
		// starts it once media permissions are held.
		if (hidden) {
			recordView.stop();
			recordView.release();
		} else {
			initRecord(false);
			if (checkPermission()) {
				recordView.start();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without permission this only sends the request; the start then happens in
		// onPermissionsGranted.
		if (checkPermission()) {
			recordView.start();
		}
	}

	@Override
	public void onStop() {
		recordView.stop();
		super.onStop();
	}

}
