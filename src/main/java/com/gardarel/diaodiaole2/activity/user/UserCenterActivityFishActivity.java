/*
 * Pages through the standard fish of one activity, given by the activityID extra, sixteen rows per
 * request. Each successful response also carries summary amounts. When the signed-in user matches
 * the userID extra, the screen adds a top-bar button that opens UserCenterAddFishActivity with
 * request code 1, inserts a summary header once, and refills that header on every load. A
 * RESULT_OK reply to the add request resets to page 1 and reloads. A tap on a row's reward view
 * opens UserCenterBetRecordActivity for that row's standard fish, again only for the owner.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.ActivityFishAdapter;

import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动的标准鱼列表
 */
public class UserCenterActivityFishActivity extends BaseListActivity<BusinessCenterInfo> {
	private TextView fishRewardTextView, fishWriteTextView, fishNoWriteTextView;
	/**
	 * Both come from the launching Intent; userId is compared with the session user id to decide
	 * whether the owner-only controls appear.
	 */
	private String activityId, userId;
	/**
	 * Latest successful response; refreshSummary reads its amounts.
	 */
	private BusinessCenterInfo info;
	/**
	 * Stays null until createHeaderView runs, which is how getListData adds the header only once
	 * across repeated page loads.
	 */
	private View headerView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.user_center_activity_fish);
		Intent intent = getIntent();

		activityId = intent.getStringExtra("activityID");
		userId = intent.getStringExtra("userID");
		// Tapping the no-data view puts the state back to LOADING, the same state set just below
		// to begin the first load.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA,
				v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(LoadDataCallback pageListRequestListener) {
		// Response codes map to the base list callback: 100 delivers the page of fish, 101 an
		// empty list, and any other code or a request failure null.
		addRequestCallToMap("activityStandardFishList", ApiRequests2.activityStandardFishBusinessList(activityId,
				UserSession.getUserId(getPageContext()), "1", getPageIndex() + "", getPageSize() + "", (call, response) -> {
					int code = response.code;
					if (100 == code) {
						info=(BusinessCenterInfo) response.object;
						// Owner check: the session user id must equal the userID extra, so other
						// users see the plain list without the add button, header or summary.
						if (UserSession.getUserId(getPageContext()).equals(userId)) {
							getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.user_center_national_finshing_add,0);
							getTopViewManager().getMoreTextView().setOnClickListener(v -> {
								Intent intent = new Intent(getPageContext(), UserCenterAddFishActivity.class);
								intent.putExtra("activityID", activityId);
								startActivityForResult(intent,1);
							});
							// createHeaderView must run before refreshSummary, because it is what
							// assigns the three summary TextViews.
							if(headerView==null) {
								getPageListView().addHeaderView(createHeaderView());
							}
							refreshSummary();
						}
						pageListRequestListener.onDataLoaded(info.getLsActivityStandardFish());
					} else if (101 == code) {
						pageListRequestListener.onDataLoaded(new ArrayList<>());
					} else {
						pageListRequestListener.onDataLoaded(null);
					}
				}, (call, e) -> pageListRequestListener.onDataLoaded(null)));
	}

	@Override
	protected void onItemClick(int position) {
	}

	@Override
	protected BaseAdapter createAdapter(List<BusinessCenterInfo> dataList) {
		return new ActivityFishAdapter(getPageContext(), dataList, new ItemEventListener() {
			@Override
			public void onItemClick2(int position, View v) {
				// Only a tap on the reward view by the owner opens the bet record; position
				// indexes the page data list, whose standardFishID is passed on.
				if(v.getId()==R.id.tv_activity_fish_reword && UserSession.getUserId(getPageContext()).equals(userId)){
					Intent intent = new Intent(getPageContext(), UserCenterBetRecordActivity.class);
					intent.putExtra("standardFishID",getPageDataList().get(position).getStandardFishID());
					startActivity(intent);
				}
			}

			@Override
			public void onItemChildClick(int position, int childPosition, View v) {

			}
		});
	}

	@Override
	protected int getPageSize() {
		// Sent as a string with the current page index on each list request.
		return 16;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK and request code 1 is the add-fish screen; starting again from
		// page 1 lets the new fish appear in a fresh first page.
		if(-1==resultCode&&requestCode==1){
			setPageIndex(1);
			onPageLoad();
		}
	}

	/**绑定数据*/
	private void refreshSummary(){
		// Amounts go through NumberUtils.formatNumber before display, and the two write-off values
		// are placed into their format strings.
		fishRewardTextView.setText(NumberUtils.formatNumber(info.getBonusesAmount()));
		fishWriteTextView.setText(String.format(getPageContext().getString(R.string.user_center_activity_fish_written_off),NumberUtils.formatNumber(info.getWriteoAmount())));
		fishNoWriteTextView.setText(String.format(getPageContext().getString(R.string.user_center_activity_fish_not_written_off),NumberUtils.formatNumber(info.getNoWriteoAmount())));
	}

	/**添加Header添加View*/
	private View createHeaderView() {
		// Assigning headerView here is what the null check in getListData relies on.
		headerView = View.inflate(getPageContext(), R.layout.include_user_center_activity_fish_top, null);
		fishRewardTextView = (TextView) getViewByID(headerView,R.id.tv_activity_fish_reward);
		fishWriteTextView = (TextView) getViewByID(headerView,R.id.tv_activity_fish_written);
		fishNoWriteTextView = (TextView) getViewByID(headerView,R.id.tv_activity_fish_no_written);
		return headerView;
	}

}
