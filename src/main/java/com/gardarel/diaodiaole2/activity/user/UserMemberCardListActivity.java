/*
 * Lists the current user's member cards, sixteen per page, with the user ID taken from
 * UserSession. Taps arrive through the adapter's ItemEventListener, whose onItemClick2 opens
 * FishGroundDetailsActivity with that row's joinID; the activity's own onItemClick and
 * onItemChildClick do nothing.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.adapter.user.MemberCardAdapter;

import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会员卡列表
 *
 */
public class UserMemberCardListActivity extends BaseListActivity<UserInfo> {

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void getListData(LoadDataCallback dataCallback) {
		// Code 100 passes the response object on, 101 gives an empty list, and any other code or a
		// request failure gives null.
		addRequestCallToMap("userMemberCardList", ApiRequests2.userMemberCardList(UserSession.getUserId(getPageContext()), getPageIndex() + "", getPageSize() + "", (call, response) -> {
      switch (response.code) {
        case 100:
          dataCallback.onDataLoaded(response.object);
          break;
        case 101:
          dataCallback.onDataLoaded(new ArrayList<UserInfo>());
          break;
        default:
          dataCallback.onDataLoaded(null);
          break;
      }
    }, (call, e) -> dataCallback.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<UserInfo> infoList) {
		return new MemberCardAdapter(getPageContext(), infoList, new ItemEventListener() {
			@Override
			public void onItemClick2(int position, View view) {
				Intent intent = new Intent(getPageContext(), FishGroundDetailsActivity.class);
				// The position indexes the rows already loaded, and the row's joinID picks the
				// venue shown.
				intent.putExtra("joinID", getPageDataList().get(position).getJoinID());
				startActivity(intent);
			}

			@Override
			public void onItemChildClick(int parentPosition, int position, View view) {

			}
		});
	}

	@Override
	protected void onItemClick(int position) {

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.user_center_wallet_member);
		// Clicking the no-data view switches back to LOADING; the LOADING state is then set for
		// the first load.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}
}
