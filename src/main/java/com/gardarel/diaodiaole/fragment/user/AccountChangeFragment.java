/*
 * A RecyclerView list of account change records with pull-to-refresh and load-more enabled.
 * requestData reads "mark" from the arguments on every call and sends the user id, queryDate, mark
 * and page index to accountChangeList. queryDate starts from the "data" argument in initView.
 * reload replaces queryDate with the host activity's date and loads again.
 */
package com.gardarel.diaodiaole.fragment.user;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.activity.user.UserMyWalletActivity;
import com.gardarel.diaodiaole.model.AccountChangeRecord;
import com.gardarel.diaodiaole.utils.UserSession;

import app.ui.list.BaseListFragment;
import app.user.adapter.AccountChangeAdapter;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

public class AccountChangeFragment extends BaseListFragment<AccountChangeRecord> {
	/**
	 * Assigned in requestData and passed to the adapter in createAdapter.
	 */
	private String mark;
	private String queryDate;

	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return true;
	}

	@Override
	protected int getTotalItemCount() {
		// Returns a fixed 16.
		return 16;
	}

	@Override
	protected RecyclerView.Adapter createAdapter(List<AccountChangeRecord> items) {
		return new AccountChangeAdapter(getPageContext(), items, mark, new ItemEventListener() {
			@Override
			public void onItemClick2(int position, View view) {

			}

			@Override
			public void onItemChildClick(int parentPosition, int index, View view) {
			}
		});
	}

	@Override
	protected void requestData(LoadDataCallback callback) {
		mark = getArguments().getString("mark");
		addRequestCallToMap("getMoneyDetails", ApiRequests2.accountChangeList(UserSession.getUserId(getContext()),
				queryDate, mark, getPageIndex(), (call, response) -> {
					int code = response.code;
					// Code 100 carries data, code 101 becomes an empty list, and any other code or
					// a failure passes null.
					if (100 == code) {
						callback.onDataLoaded(response.object);
					} else if (101 == code) {
						callback.onDataLoaded(new ArrayList<>());
					} else {
						callback.onDataLoaded(null);
					}

				}, (call, tr) -> {
					callback.onDataLoaded(null);
				}));
	}

	public void reload() {
		// The cast requires the host activity to be UserMyWalletActivity; any other host throws
		// ClassCastException.
		queryDate = ((UserMyWalletActivity) getActivity()).getQueryDate();
		onPageLoad();
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void initView() {
		super.initView();
		getTopViewManager().getTopLayout().removeAllViews();

		queryDate = getArguments().getString("data");

		// A GridLayoutManager with one span lays the records out as a single column.
		GridLayoutManager manager = new GridLayoutManager(getPageContext(), 1);
		recyclerView.setLayoutManager(manager);

		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}
}
