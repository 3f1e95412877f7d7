/*
 * Shows the report types loaded from the server and returns the tapped one to the calling screen.
 * The base list class drives loading through getListData and builds rows with createAdapter.
 * onItemClick puts the type's name and id into the result under the keys ChatComplaintActivity
 * reads, then finishes.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.ChatComplaintTypeInfo;

import app.base.ui.activity.BaseListActivity;
import app.net.api.ApiRequests;
import app.chat.adapter.ComplaintTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天中举报类型选择
 */
public class ChatComplaintTypeChooseActivity extends BaseListActivity<ChatComplaintTypeInfo> {

	@Override
	protected void getListData(final LoadDataCallback callBack) {
		// Code 100 passes the server list on and 101 passes an empty list. Any other code, or a
		// network error, passes null, which reports a load failure.
		addRequestCallToMap("requestCall", ApiRequests.getReportTypes((call, response) -> {
			int code = response.code;
			if (code == 100) {
				callBack.onDataLoaded(response.object);
			} else if (code == 101) {
				callBack.onDataLoaded(new ArrayList<ChatComplaintTypeInfo>());
			} else {
				callBack.onDataLoaded(null);
			}
		}, (call, error) -> callBack.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<ChatComplaintTypeInfo> list) {
		return new ComplaintTypeAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClick(int position) {
		Intent intent = new Intent();
		intent.putExtra("chooseTypeInfo", getPageDataList().get(position).getReportTypeName());
		intent.putExtra("chooseTypeID", getPageDataList().get(position).getReportTypeID());
		// RESULT_OK is required, because the caller ignores any other result code.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected int getPageSize() {
		// Number of items requested per page.
		return 16;
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.chat_complaint_type);
		getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);

		// Starts in the loading state, and tapping the no-data view switches back to loading.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		});
	}

}
