/*
 * Bottom bar with a shutter button and an album button, inflated from
 * view_take_photo_bottom_layout, that reports taps to a RecordCallback.
 */
package com.zenvirix.modules.tencentxiaoshipin.record;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvirix.modules.tencentxiaoshipin.record.c.RecordCallback;
import com.gardarel.diaodiaole.R;

public class TakePhotoBottomLayout extends RelativeLayout
		implements View.OnClickListener {

	private ImageView takePhotoButton;
	private ImageView albumButton;

	private Activity activity;
	private RecordCallback listener;

	public TakePhotoBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Needs an Activity context, because the cast fails otherwise.
		activity = (Activity) getContext();
		RelativeLayout.inflate(activity, R.layout.view_take_photo_bottom_layout, this);
		takePhotoButton = findViewById(R.id.iv_camera_take_picture);
		takePhotoButton.setOnClickListener(this);
		albumButton = findViewById(R.id.iv_camera_album);
		albumButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The album button calls onStop and the shutter calls onStart; when no listener is set,
		// taps are ignored.
		int i = v.getId();
		if (i == R.id.iv_camera_album) {
			if (listener != null) {
				listener.onStop();
			}
		} else if (i == R.id.iv_camera_take_picture) {
			if (listener != null) {
				listener.onStart();
			}
		}
	}

	/**
	 * Replaces any earlier listener; passing null turns taps off.
	 */
	public void setOnItemClickListener(RecordCallback listener) {
		this.listener = listener;
	}


}
