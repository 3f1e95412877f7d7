/*
 * Lists member card purchase records for the intent's joinID and memberCardID, sixteen per page,
 * and opens UserFriendsInfoActivity with the tapped row's user ID.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole2.adapter.user.BuyMemberCardRecordAdapter;

import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买会员卡记录列表
 *
 */
public class UserMemberCardBuyRecordActivity extends BaseListActivity<UserInfo> {
	private String joinId;
	private String memberCardId;

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void getListData(LoadDataCallback dataCallback) {
		// Code 100 passes the response object straight on, 101 gives an empty list meaning no
		// records, and any other code or a failed request gives null.
		addRequestCallToMap("memberCardBuyRecordList", ApiRequests2.memberCardBuyRecordList(joinId, memberCardId, getPageIndex() + "", getPageSize() + "", (call, response) -> {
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
		return new BuyMemberCardRecordAdapter(getPageContext(), infoList);
	}

	@Override
	protected void onItemClick(int position) {
		Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
		// The position indexes the rows already loaded into getPageDataList.
		intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.user_center_member_card_buy_record);
		// Both extras are read before LOADING is set, so the first request has its parameters.
		joinId = getIntent().getStringExtra("joinID");
		memberCardId = getIntent().getStringExtra("memberCardID");
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}
}
