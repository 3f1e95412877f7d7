/*
 * Shows a paged list of the users the current user follows. It uses userRelationList with relation
 * argument "2" and FansAdapter in mode 2. Tapping a row opens that user's UserFriendsInfoActivity.
 * The follow button first asks for confirmation, and only a positive answer calls editUserIsUse
 * with "2". The returned relationType is then stored in the row, the adapter is refreshed, and the
 * list is reloaded.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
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
import app.dialog.Dialogs;

import java.util.List;

/**
 * Function: 我的关注页面
 */
public class UserFollowActivity extends BaseListActivity<UserInfo> {

	/**
	 * Kept so cancelFollow can notify it after a row's relationType changes.
	 */
	private FansAdapter adapter;

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.user_my_follow);
		getTopViewManager().getTopLayout().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		// Tapping the empty-state view just switches back to the LOADING state.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v-> {
			// 点击页面重新加载
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		});
		// 设置加载中...
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final LoadDataCallback proxy) {
		// Same request as the fans page but with relation "2". response.object is passed on
		// unchecked, and a failure passes null.
		addRequestCallToMap("userRelationList", ApiRequests2.userRelationList(UserSession.getUserId(getPageContext()), getPageIndex() + "", getPageSize() + "", "2",
				(call, response)-> {
					proxy.onDataLoaded(response.object);
				}, (call, t)-> proxy.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<UserInfo> array) {
		// Mode 2 of the shared adapter; the fans page uses 1.
		adapter = new FansAdapter(getPageContext(), array,new ItemEventListener() {
			@Override
			public void onItemChildClick(int itemPosition, int childItemPosition, View view) {

			}

			@Override
			public void onItemClick2(final int itemPosition, View view) {
				// The follow button never cancels directly. A confirm dialog runs first, and any
				// action other than POSITIVE does nothing.
				switch (view.getId()) {
					case R.id.tv_user_fans_follow:
						// 显示取消关注提示
						Dialogs.showConfirmDialog(getPageContext(),
								getPageContext().getString(R.string.user_center_cancel_follow), (dialog, action)-> {
									if (HHSoftDialogActionEnum.POSITIVE == action) {
										// 取消关注
										cancelFollow(itemPosition);
									}
								});
						break;
					default:
						break;
				}
			}
		},2);
		return adapter;
	}

	@Override
	protected void onItemClick(int position) {
		Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
		intent.putExtra("friendsID", getPageDataList().get(position).getpUserID());
		startActivity(intent);
	}

	/**
	 * 取消关注
	 * 
	 * @param position
	 *            位置
	 */
	private void cancelFollow(final int position) {
		// Sends "2" where the fans page sends "1". The server message is shown for every response,
		// not only failures.
		addRequestCallToMap("editUserIsUse", ApiRequests2.editUserIsUse(UserSession.getUserId(getPageContext()),
				getPageDataList().get(position).getpUserID(), "2", (call, response)-> {
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						// Writes the returned relationType into the row and refreshes the adapter
						// before reloading, so the change shows at once.
						String relationType = JsonUtils.optJsonString(response.result, "relationType");
						getPageDataList().get(position).setRelationType(relationType);
						adapter.notifyDataSetChanged();
						onPageLoad();
					}
				}, (call, t)-> ErrorHandler.handleError(getPageContext(), call)));
	}
}
