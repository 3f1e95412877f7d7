/*
 * Searches the sign-up records of one standard fish entry by keyword and lists them in pages of 16
 * through BetsRewardAdapter. The top bar is swapped for a search bar. Pressing the keyboard search
 * action stores the trimmed text as keyword, resets to page 1 and switches the loader to LOADING.
 * getListData then sends keyword, standardFishId, page index and page size to the sign-up
 * endpoint.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;
import com.gardarel.diaodiaole2.adapter.user.BetsRewardAdapter;

import app.base.ui.activity.BaseListActivity;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: UserCenterBetRecordSearchActivity
 */
public class UserCenterBetRecordSearchActivity extends BaseListActivity<BusinessCenterInfo> implements
		View.OnClickListener {
	private ImageView backButton;
	private EditText searchEditText;
	/**
	 * keyword starts empty and changes only on a non-empty search. standardFishId comes from the
	 * "standardFishID" extra.
	 */
	private String keyword = "",standardFishId;

	/**
	 * The same value is sent as the page size in each request.
	 */
	@Override
	protected int getPageSize() {
		return 16;
	}


	@Override
	protected void onItemClick(int MAXID) {

	}

	@Override
	protected void getListData(LoadDataCallback arg0) {
		// Code 100 passes the sign-up list out of the BusinessCenterInfo reply. Code 101 passes an
		// empty list, meaning no results. Any other code or a transport error passes null, which
		// the list base treats as a failed load.
		addRequestCallToMap("fingerlingspecificationsignup", ApiRequests2.fingerlingSpecificationSignUp(keyword, standardFishId,
				getPageIndex() + "", getPageSize() + "", (call, response) -> {
					int code = response.code;
					if (100 == code) {
						arg0.onDataLoaded(((BusinessCenterInfo) response.object).getLsFingerLingSignup());
					} else if (101 == code) {
						arg0.onDataLoaded(new ArrayList<>());
					} else {
						arg0.onDataLoaded(null);
					}
				}, (call, error) -> arg0.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<BusinessCenterInfo> list) {
		return new BetsRewardAdapter(getPageContext(),list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_top_search_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * The default title bar is cleared before the search bar is added, so only the search bar
	 * shows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTopLayout().removeAllViews();
		standardFishId = getIntent().getStringExtra("standardFishID");
		// 隐藏键盘
		hideKeyboard();
		getTopViewManager().getTopLayout().addView(createTopView());
		bindSearchAction();
	}

	// 隐藏键盘
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input manager is active and a focused view with a
		// window token exists; otherwise nothing happens.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private void bindSearchAction() {
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// Only the IME search action is handled; returning false for other actions leaves
				// them to the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String input = searchEditText.getText().toString().trim();
					// Blank or whitespace-only input keeps the previous keyword and shows a toast
					// instead of searching.
					if (!TextUtils.isEmpty(input)) {
						keyword = input;
						// Going back to page 1 before LOADING makes a new keyword restart the list
						// rather than append to old pages.
						setPageIndex(1);
						// 请求网络前显示动画
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
					} else {
						MessageUtils.getInstance()
								.showToast(getPageContext(), R.string.please_input_searchcontenr);
					}
					// The search action is consumed even when the input was empty.
					return true;
				}
				return false;
			}
		});
	}

	private View createTopView() {
		View view = View.inflate(getPageContext(),
				R.layout.include_user_center_bet_record_search_top, null);
		backButton = (ImageView) getViewByID(view, R.id.iv_top_search_back);
		searchEditText = (EditText) getViewByID(view, R.id.et_search_key_word);
		// The back arrow is routed through onClick, which finishes the screen.
		backButton.setOnClickListener(this);
		return view;
	}
}
