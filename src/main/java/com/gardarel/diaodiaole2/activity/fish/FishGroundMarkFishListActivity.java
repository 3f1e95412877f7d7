/*
 * Pages through the entries of the activity named by the "activityID" extra, 16 per request.
 * Tapping an item opens a FishTenderWindow at the bottom of the screen. The value the popup
 * returns is submitted together with that item's standard fish ID. When the server answers with
 * code 100, the popup closes and the member-card pay screen opens with the returned signupSN,
 * totalAmount and pay mark "8". Any other code shows the server message as a toast.
 */
package com.gardarel.diaodiaole2.activity.fish;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests2;
import app.net.api.FishingApi;
import app.net.api.JsonUtils;
import app.fish.adapter.MarkFishAdapter;
import app.fish.popup.FishTenderWindow;

import java.util.List;

/**
 * 标鱼活动列表
 */
public class FishGroundMarkFishListActivity extends BaseListActivity<BusinessCenterInfo> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.user_center_activity_fish);
		// 开始加载数据
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected int getPageSize() {
		// The same number is also sent to the server as the page size string.
		return 16;
	}

	@Override
	protected void getListData(final LoadDataCallback callBack) {
		// The call is registered under a key through addRequestCallToMap. The page index and size
		// come from the base list. On failure the callback gets null instead of a list.
		addRequestCallToMap("activityStandardFishList",
			ApiRequests2.activityStandardFishPage(getIntent().getStringExtra("activityID"),
				UserSession.getUserId(getPageContext()),"2", getPageIndex() + "", getPageSize() + "",
				(call, response) -> callBack.onDataLoaded(response.object), (call, throwable) -> callBack.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<BusinessCenterInfo> list) {
		// Only whole-item clicks are handled; child-view clicks do nothing.
		return new MarkFishAdapter(getPageContext(), list, new ItemEventListener() {
			@Override
			public void onItemClick2(int position, View view) {
				showMarkPopup(position);
			}

			@Override
			public void onItemChildClick(int position, int viewId, View view) {
			}
		});
	}

	@Override
	protected void onItemClick(int position) {

	}

	private FishTenderWindow fishPopup;

	/**
	 * Dismisses any popup that is still showing before a new one replaces it, so only one is on
	 * screen.
	 */
	private void showMarkPopup(int position){
		if (fishPopup != null) {
			if (fishPopup.isShowing()) {
				fishPopup.dismiss();
			}
		}
		// The popup's callback value is cast to String, so the popup must hand back a String.
		fishPopup = new FishTenderWindow(getPageContext(), getPageDataList().get(position), (value) -> {
			submitMarkFish(getPageDataList().get(position).getStandardFishID(), (String) value);
		});
		fishPopup.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * valId is the item's standard fish ID, and valId1 is the value chosen in the popup.
	 */
	private void submitMarkFish(String valId, String valId1){
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("fishMarkFishTender", FishingApi.signUpFingerlingSpecification(UserSession.getUserId(getPageContext()), getIntent().getStringExtra("activityID"), valId, valId1, (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			// 100 is the success code. Any other code leaves the popup open and shows the server
			// message.
			if (100 == response.code) {
				if (fishPopup != null) {
					if (fishPopup.isShowing()) {
						fishPopup.dismiss();
					}
				}
				Intent intent = new Intent(getPageContext(), FishGroundMemberCardPayActivity.class);
				intent.putExtra("orderSN", JsonUtils.getJsonString(response.result, "signupSN"));
				intent.putExtra("payAmount", JsonUtils.getJsonString(response.result, "totalAmount"));
				// Pay mark "8" is passed on to the pay screen, which forwards it unchanged to
				// ShopApi.payOrder.
				intent.putExtra("payMark", "8");
				startActivity(intent);
			} else {
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, t) -> {
			ErrorHandler.handleError(getPageContext(), call);
		}));
	}
}
