/*
 * Shows a paged list of the current user's fans. Rows come from userRelationList with relation
 * argument "1", and the shared FansAdapter runs in mode 1. Tapping a row opens
 * UserFriendsInfoActivity for that user. Tapping the row's follow button calls editUserIsUse with
 * "1". The returned relationType is then written into the row, the adapter is refreshed, and the
 * page is reloaded.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.user.adapter.FansAdapter;
import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;

import java.util.List;

/**
 * Function: 我的粉丝页面
 */
public class UserFansActivity extends BaseListActivity<UserInfo> {

	/**
	 * Kept so editRelation can notify it after changing a row's relationType.
	 */
	private FansAdapter adapter;

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.user_my_fans);
		getTopViewManager().getTopLayout().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		// Tapping the empty-state view only switches back to the LOADING state, as done at
		// startup.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v-> {
			// 点击页面重新加载
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		});
		// 设置加载中...
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final LoadDataCallback proxy) {
		// Index and size are sent as strings, in that order. response.object is handed to the
		// callback whatever the response code, and a network failure hands null.
		addRequestCallToMap("userRelationList", ApiRequests2.userRelationList(UserSession.getUserId(getPageContext()), getPageIndex() + "", getPageSize() + "", "1",
				(call, response)-> {
					proxy.onDataLoaded(response.object);
				}, (call, t)-> {
						proxy.onDataLoaded(null);
				}));
	}

	@Override
	protected BaseAdapter createAdapter(List<UserInfo> array) {
		// The trailing 1 selects the adapter mode; the follow page builds the same adapter with 2.
		adapter = new FansAdapter(getPageContext(), array, new ItemEventListener() {
			@Override
			public void onItemChildClick(int itemPosition, int childItemPosition, View view) {

			}

			@Override
			public void onItemClick2(int itemPosition, View view) {
				// Only the follow button inside a row triggers a request; other child clicks are
				// ignored.
				switch (view.getId()) {
					case R.id.tv_user_fans_follow:
						editRelation(itemPosition);
						break;
					default:
						break;
				}
			}
		},1);
		return adapter;
	}

	@Override
	protected void onItemClick(int position) {
		Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
		intent.putExtra("friendsID", getPageDataList().get(position).getpUserID());
		startActivity(intent);
	}

	/**
	 * 修改与该粉丝的关注关系
	 * 
	 * @param position
	 *            位置
	 */
	private void editRelation(final int position) {
		addRequestCallToMap("editUserIsUse", ApiRequests2.editUserIsUse(UserSession.getUserId(getPageContext()),
				getPageDataList().get(position).getpUserID(), "1", (call, response)-> {
					if (100 == response.code) {
						// The server's relationType is written into the row and the adapter is
						// notified, so the button changes at once. onPageLoad then reloads the
						// list.
						String relationType = JsonUtils.optJsonString(response.result, "relationType");
						getPageDataList().get(position).setRelationType(relationType);
						adapter.notifyDataSetChanged();
						onPageLoad();
					} else {
						// Only a non-100 response shows its message; success stays silent. Network
						// failures go to ErrorHandler.
						MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, t)-> ErrorHandler.handleError(getPageContext(), call)));
	}

}
