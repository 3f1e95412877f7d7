/*
 * Searches fishing farms by name, loading 16 per page through the shared list base class. Each
 * page request sends the current search box text, plus two values read from UserSession as the
 * latitude and longitude arguments. Pressing the search action with non-empty text reloads from
 * page 1 and saves the term to search history off the UI thread. Tapping a farm opens its detail
 * page, or the login page when the stored user id is "0".
 */
package com.gardarel.diaodiaole.activity.fishing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;

import app.adapter.item.FishingFarmAdapter;
import app.net.api.FishingApi;
import app.database.SearchHistoryDao;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class FishingFarmSearchResultActivity extends BaseListActivity<FishingPlatformOrderInfo> {

	private EditText searchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupSearchBar();
		getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
		// Tapping the empty-state view switches the page back to the loading state.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void setupSearchBar() {
		getTopViewManager().getTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.top_search_result, null);
		searchEdit = (EditText) getViewByID(view, R.id.et_search_key_word);
		searchEdit.setHint(getString(R.string.match_please_input_name_search));

		ImageView clearView = (ImageView) getViewByID(view, R.id.iv_search_key_word_clean);
		TextView cancelView = (TextView) getViewByID(view, R.id.tv_search_key_word_close);

		String keyword = getIntent().getStringExtra("searchContent");
		searchEdit.setText(keyword);
		// Places the cursor after the prefilled keyword so that typing continues at its end.
		searchEdit.setSelection(keyword.length());

		clearView.setOnClickListener(v -> searchEdit.setText(""));
		cancelView.setOnClickListener(v -> finish());
		// The search action is always consumed, so blank input is swallowed without a reload.
		// Other editor actions return false, leaving them to default handling.
		searchEdit.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				String content = searchEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(content)) {
					setPageIndex(1);
					onPageLoad();

					// History is saved under user id "0" when no user id is stored. The write runs
					// on a new thread so the database work stays off the UI thread.
					String userId = UserSession.getUserId(getPageContext());
					if (TextUtils.isEmpty(userId)) {
						userId = "0";
					}
					final String finalUserId = userId;
					new Thread(() -> SearchHistoryDao.getInstance(getPageContext()).saveSearchHistory(finalUserId, content,
							getIntent().getStringExtra("type"))).start();
				}
				return true;
			}
			return false;
		});

		getTopViewManager().getTopLayout().addView(view);
	}

	@Override
	protected void getListData(LoadDataCallback callback) {
		// The values returned by getLiveRoomId and getLiveRoomKey fill the latitude and longitude
		// positions of getFarmList as they are.
		String latitude = UserSession.getLiveRoomId(getPageContext());
		String longitude = UserSession.getLiveRoomKey(getPageContext());
		String searchContent = searchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(searchContent)) {
			searchContent = "";
		}

		addRequestCallToMap("allFarm", FishingApi.getFarmList(getPageIndex(), getPageSize(), latitude, longitude,
				searchContent, (call, response) -> {
					// Code 100 passes the page data to the callback and 101 passes an empty list.
					// Any other code or a network failure passes null.
					if (100 == response.code) {
						callback.onDataLoaded(response.object);
					} else if (101 == response.code) {
						callback.onDataLoaded(new ArrayList<>());
					} else {
						callback.onDataLoaded(null);
					}
				}, (call, throwable) -> callback.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<FishingPlatformOrderInfo> list) {
		return new FishingFarmAdapter(getPageContext(), list);
	}

	@Override
	protected void onItemClick(int position) {
		// A user id of "0" opens the login page and skips the detail page. After logging in, the
		// user has to tap the row again.
		if ("0".equals(UserSession.getUserId(getPageContext()))) {
			startActivity(new Intent(getPageContext(), LoginActivity.class));
			return;
		}

		Intent intent = new Intent(getPageContext(), FishBrandDetailActivity.class);
		intent.putExtra("join_id", getPageDataList().get(position).getJoinID());
		startActivity(intent);
	}

	@Override
	protected int getPageSize() {
		return 16;
	}
}
