/*
 * Side panel of three tappable blocks, for switch camera, beauty and connect, inflated from
 * view_record_right_layout. Taps go to a single BeautyPanelCallback, and the icon, text and
 * visibility of the connect block can be set from outside.
 */
package com.zenvirix.modules.tencentxiaoshipin.record;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.modules.tencentxiaoshipin.record.c.BeautyPanelCallback;
import com.gardarel.diaodiaole.R;

public class RecordRightLayout extends RelativeLayout implements View.OnClickListener {

	private ImageView switchCameraIcon;
	private TextView switchCameraText;
	private RelativeLayout switchCameraLayout;

	private ImageView beautyIcon;
	private TextView beautyText;
	private RelativeLayout beautyLayout;

	private ImageView connectIcon;
	private TextView connectText;
	private RelativeLayout connectLayout;

	private BeautyPanelCallback listener;
	private Activity activity;

	public RecordRightLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// The cast needs the view to be created with an Activity context; any other context throws
		// ClassCastException here.
		activity = (Activity) getContext();
		RelativeLayout.inflate(activity, R.layout.view_record_right_layout, this);
		
		switchCameraLayout = findViewById(R.id.layout_switch_camera);
		switchCameraIcon = findViewById(R.id.iv_switch_camera);
		switchCameraText = findViewById(R.id.tv_switch_camera);
		switchCameraLayout.setOnClickListener(this);

		beautyLayout = findViewById(R.id.layout_beauty);
		beautyIcon = findViewById(R.id.iv_beauty);
		beautyText = findViewById(R.id.tv_beauty);
		beautyLayout.setOnClickListener(this);

		connectLayout = findViewById(R.id.layout_connect);
		connectIcon = findViewById(R.id.iv_connect);
		connectText = findViewById(R.id.tv_connect);
		connectLayout.setOnClickListener(this);
	}

	/**
	 * true shows the interconnected icon and text, false shows the interconnected-end pair;
	 * visibility is not changed.
	 */
	public void setConnectState(boolean isConnect) {
		if (isConnect) {
			connectIcon.setImageResource(R.drawable.live_interconnected_icon);
			connectText.setText(R.string.live_interconnected);
		} else {
			connectIcon.setImageResource(R.drawable.live_interconnected_end_icon);
			connectText.setText(R.string.live_interconnected_end);
		}
	}

	/**
	 * Hides beauty and connect but leaves switch camera showing; connect can be shown again with
	 * setConnectVisible.
	 */
	public void hideOptions() {
		beautyLayout.setVisibility(GONE);
		connectLayout.setVisibility(GONE);
	}

	public void setConnectVisible(boolean visible) {
		if (visible) {
			connectLayout.setVisibility(VISIBLE);
		} else {
			connectLayout.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Beauty calls onShowBeautyPanel, switch camera calls onStartRecord and connect calls
		// onStopRecord. The listener must be set before the first tap, because it is called
		// without a null check.
		int i = v.getId();
		if (i == R.id.layout_beauty) {
			listener.onShowBeautyPanel();

		} else if (i == R.id.layout_switch_camera) {
			listener.onStartRecord();

		} else if (i == R.id.layout_connect) {
			listener.onStopRecord();

		}
	}

	public void setOnItemClickListener(BeautyPanelCallback listener) {
		this.listener = listener;
	}
}
