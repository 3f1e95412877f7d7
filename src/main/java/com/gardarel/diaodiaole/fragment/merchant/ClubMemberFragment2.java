/*
 * Lists join applications for one club and lets the user accept or refuse each. initView reads the
 * club id from the "joinID" argument, and requestData must run after it because it sends that id
 * with each page. Row buttons reach auditApply through the ClubApplyAdapter listener. auditApply
 * submits the decision, shows the server message and, on code 100, puts the page back into loading
 * to reload the list.
 */
package com.gardarel.diaodiaole.fragment.merchant;

import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubApplyJoinInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.MerchantApi;
import app.base.ui.fragment.BaseListFragment;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部
 */
public class ClubMemberFragment2 extends BaseListFragment<ClubApplyJoinInfo> {
	/**
	 * Null until initView reads the "joinID" argument.
	 */
	private String joinId;

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected BaseAdapter createAdapter(List<ClubApplyJoinInfo> items) {
		return new ClubApplyAdapter(getPageContext(), items, new ItemEventListener() {
			@Override
			public void onItemClick2(int position, View view) {
				// The accept button sends state "1" and the refuse button sends "2"; other view
				// ids do nothing.
				switch (view.getId()) {
				case R.id.tv_member_apply_accept://申请成功
					auditApply(position, "1");
					break;
				case R.id.tv_member_apply_refuse://拒绝申请
					auditApply(position, "2");
					break;
				}
			}

			@Override
			public void onItemChildClick(int parentPosition, int index, View view) {

			}
		});
	}

	@Override
	protected void requestData(LoadDataCallback callback) {
		// The page index is sent as a string, together with the fixed state argument "1".
		addRequestCallToMap("clubMember", MerchantApi.getClubApplyJoinList(getPageIndex() + "", joinId, "1",
				(call, response) -> {
					int code = response.code;
					// Code 100 carries data, code 101 yields an empty list rather than null so it
					// is reported apart from a failure, and any other code passes null.
					if (100 == code) {
						callback.onDataLoaded(response.object);
					} else if (101 == code) {
						callback.onDataLoaded(new ArrayList<>());
					} else {
						callback.onDataLoaded(null);
					}
				}, (call, tr) -> callback.onDataLoaded(null)));
	}

	@Override
	protected void onItemClick(int index) {
		
	}

	@Override
	protected void initView() {
		super.initView();
		getTopViewManager().getTopLayout().setVisibility(View.GONE);
		getContainerView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		joinId = getArguments().getString("joinID");
		LogUtils.log("dev", "joinID===" + joinId);
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void auditApply(int position, String applyState) {
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		// The position indexes the current page data list, which gives the application id to
		// audit.
		addRequestCallToMap("auditClubApply", MerchantApi.auditClubApplyJoin(getPageDataList().get(position).getApplyJoinID(),
				applyState, UserSession.getUserId(getPageContext()),
				(call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					// Only code 100 reloads the list; the message is shown as a toast for every
					// code.
					if (100 == response.code) {
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
					}
				}, (call, tr) -> {
					// Failures are passed to ErrorHandler with the failed call.
					ErrorHandler.handleError(getPageContext(), call);
				}));
	}
}
