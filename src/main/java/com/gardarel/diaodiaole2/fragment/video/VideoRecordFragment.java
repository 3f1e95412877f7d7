/*
 * Embeds a camera view that can take photos or pick images from the album, and sends the resulting
 * file paths to VideoGalleryPublishActivity. The camera's start, stop and release follow the
 * fragment lifecycle: it starts in onStart, stops in onStop, is released in onDestroy, and is torn
 * down and rebuilt through onHiddenChanged. It starts only once the media permissions are held. If
 * they are missing, they are requested, and onPermissionsGranted starts the camera later. The
 * "isTakeGoods" argument from newInstance is passed along to every publish screen this fragment
 * opens.
 */
package com.gardarel.diaodiaole2.fragment.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.modules.tencentxiaoshipin.UGCKitCameraTake;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole2.activity.video.VideoGalleryPublishActivity;
import com.tencent.qcloud.ugckit.basic.UGCKitResult;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.module.record.interfaces.IVideoRecordKit;

import app.base.ui.fragment.BaseFragment;
import app.base.utils.NumberUtils;
import app.config.Permissions;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.List;

public class VideoRecordFragment extends BaseFragment {


	/**
	 * Created from the inflated layout in initView. Every lifecycle callback below calls it
	 * without a null check, so initView must run before any of them.
	 */
	private UGCKitCameraTake cameraTake;

	public static VideoRecordFragment newInstance(String isTakeGoods) {
		Bundle args = new Bundle();
		args.putString("isTakeGoods",isTakeGoods);
		VideoRecordFragment fragment = new VideoRecordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initView() {
		getTopViewManager().getTopLayout().removeAllViews();
		// The record theme is set on the hosting activity, not just on this fragment.
		getActivity().setTheme(R.style.RecordActivityTheme);

		View root = View.inflate(getPageContext(), R.layout.tc_fragment_take_photo, null);
		cameraTake = (UGCKitCameraTake) getViewByID(root,R.id.view_take_photo);
		ImageView ivClose = (ImageView) getViewByID(root, R.id.iv_video_close);
		getContainerView().addView(root);

		// Passing true skips cameraTake.init. The only call with false comes from onHiddenChanged,
		// after the view was released.
		setupRecordKit(true);
		ivClose.setOnClickListener(v -> cameraTake.backPressed());

	}



	/**
	 * Returns false and starts a permission request when any media permission is missing. Callers
	 * start the camera only on true.
	 */
	private boolean checkVideoPermission() {
		if (!hasPermissions(Permissions.mediaPerms)) {
			requestPermission(getString(R.string.please_open_video),Permissions.mediaPerms);
			return false;
		}
		return true;
	}

	private void setupRecordKit(boolean fromFragment) {
		if(!fromFragment){
			cameraTake.init(getPageContext());
		}
		// 获取默认配置
		UGCKitRecordConfig recordConfig = UGCKitRecordConfig.getInstance();
		if(getArguments()!=null && getArguments().containsKey("videoTime")){
			// "videoTime" is read as whole seconds and stored in milliseconds, e.g. "15" becomes
			// 15000. newInstance never puts this key, and the config object comes from
			// getInstance, so the value carries over to any later use of that same object.
			recordConfig.mMaxDuration  = NumberUtils.toInt(getArguments().getString("videoTime"),0)*1000;
		}
		cameraTake.setConfig(recordConfig);
		// 相册选择回调
		cameraTake.setOnAlbumChooseListener(() -> {
			// Opens the image picker. Its result is delivered to onActivityResult under request
			// code 188.
			MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofImage(), 9,true);
		});
		// 拍摄图片回调
		cameraTake.setOnTakePhotoListener((bitmap) -> {
			if (bitmap != null) {
				//创建裁剪后的文件名
				String path = MediaUtils.newCropImagePath();
				// The photo is written at quality 100 to a fresh path. The publish screen is
				// opened only if the save succeeds, and a failed save does nothing.
				boolean suc = HHSoftFileUtils.saveBitmap(bitmap, path, 100);
				if (suc) {
					Intent intent = new Intent(getPageContext(),VideoGalleryPublishActivity.class);
					intent.putExtra("isTakeGoods",getArguments().getString("isTakeGoods"));
					intent.putExtra("savePath",path);
					startActivity(intent);
				}
			}
		});
		cameraTake.setOnRecordListener(new IVideoRecordKit.OnRecordListener() {
			@Override
			public void onRecordCompleted(UGCKitResult ugcKitResult) {

			}

			@Override
			public void onRecordCanceled() {
				// Cancelling a recording closes the whole hosting activity.
				getActivity().finish();
			}
		});

	}


	@Override
	protected void onPermissionsDenied(List<String> perms) {
		super.onPermissionsDenied(perms);
		// The dialog's only action is to dismiss it; the camera stays stopped.
		Dialogs.showPermissionDialog(getPageContext(), getString(R.string.permission_apply_video_tip),
				(dialog, which) -> dialog.dismiss());
	}


	@Override
	protected void onPermissionsGranted() {
		super.onPermissionsGranted();
		// Checks the permissions again, because this callback alone does not show that every media
		// permission was granted.
		if (hasPermissions(Permissions.mediaPerms)) {
			cameraTake.start();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Any handling in this switch happens only for RESULT_OK.
				case 0:
					getActivity().finish();
					break;
				// 相册选择结果
				case 188:
					// With no selection, the method returns without opening the publish screen.
					List<MediaItem> imageLists =PictureSelector.obtainMultipleResult(data);
					if (imageLists == null || imageLists.size() == 0) {
						return;
					}
					ArrayList<String> imageList = new ArrayList<>();
					for (MediaItem bean : imageLists) {
						// The compressed file is preferred when one exists. Paths keep the
						// picker's order in the "list" extra.
						imageList.add(bean.isCompressed()?bean.getCompressPath():bean.getPath());
					}
					Intent videoIntent = new Intent(getPageContext(),VideoGalleryPublishActivity.class);
					videoIntent.putExtra("isTakeGoods",getArguments().getString("isTakeGoods"));
					videoIntent.putStringArrayListExtra("list",imageList);
					startActivity(videoIntent);
					break;
				default:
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
		// Passes orientation changes on to the camera view.
		cameraTake.screenOrientationChange();
	}

	@Override
	public void onDestroy() {
		// Released before super.onDestroy, while the view is still attached.
		cameraTake.release();
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding stops and releases the camera; showing sets it up again and starts it once
		// permission is held, otherwise from onPermissionGranted.
		if(hidden) {
			cameraTake.stop();
			cameraTake.release();
		} else {
			setupRecordKit(false);
			if (checkVideoPermission()) {
				cameraTake.start();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Together with onStop, this ties camera use to the visible span of the fragment.
		if (checkVideoPermission()) {
			cameraTake.start();
		}
	}

	@Override
	public void onStop() {
		cameraTake.stop();
		super.onStop();
	}
}
