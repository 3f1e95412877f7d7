/*
 * Runs a search screen whose behaviour depends on a "type" code from the launching intent. It
 * swaps the top bar for a search field and a history panel. Per-user history for that type is
 * loaded on a worker thread and handed back through the handler so it can be drawn as tappable
 * chips. A keyboard search or a chip tap sends the keyword to a result screen chosen by the type,
 * except types 11, 16 and 17, which return it to the caller and close. Clearing history deletes
 * the rows on a worker thread and then empties the panel through the same handler.
 */
package com.gardarel.diaodiaole.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.fishing.FishingBasanSearchResultActivity;
import com.gardarel.diaodiaole.activity.fishing.FishingClubSearchResultActivity;
import com.gardarel.diaodiaole.activity.fishing.FishingFarmSearchResultActivity;
import com.gardarel.diaodiaole.activity.mall.IndexMallSearchResultActivity;
import com.gardarel.diaodiaole.activity.mall.LifeCircleClassListActivity;
import com.gardarel.diaodiaole.activity.match.MatchSearchResultActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantAfterSaleSearchResultActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantOrderSearchResultActivity;
import com.gardarel.diaodiaole.activity.user.UserPlatformInformationSearchResultActivity;
import com.gardarel.diaodiaole.activity.video.VideoSearchResultActivity;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.getui.WeakRefHandler;
import com.gardarel.diaodiaole2.activity.fish.FishGroundSearchResultActivity;
import com.gardarel.diaodiaole2.activity.match.GuessingPersonSearchActivity;
import com.gardarel.diaodiaole2.activity.match.SignupPersonSearchActivity;
import com.gardarel.diaodiaole2.activity.merchant.MerchantFishPlatformSearchResultActivity;
import com.gardarel.diaodiaole2.activity.user.UserDrawNumRecordResultActivity;
import com.gardarel.diaodiaole2.fragment.video.SearchVideoListFragment;

import app.database.SearchHistoryDao;
import app.dialog.Dialogs;

import app.base.ui.activity.BaseActivity;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private TextView backView;
	private EditText searchEditText;
	private ImageView clearHistoryView;
	private FlexboxLayout historyLayout;
	private List<String> historyList;
	private String searchType;
	private String userId;
	/**
	 * Worker threads post their results here rather than touching views themselves. Each message
	 * is forwarded to handleMessage.
	 */
	@SuppressLint("HandlerLeak")
	private WeakRefHandler<Activity> handler = new WeakRefHandler<Activity>(this) {

		@Override
		public void onMessage(android.os.Message msg) {
			SearchActivity.this.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or empty type falls back to "1". That type also gets the video fragment and
		// routes to IndexSearchResultActivity.
		searchType = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(searchType)) {
			searchType = "1";
		}
		// The top bar is emptied first so that initView can add the search bar as its only child.
		getTopViewManager().getTopLayout().removeAllViews();
		initView();
		addVideoFragment();
		bindListeners();
		loadHistory();
	}

	private void addVideoFragment() {
		if ("1".equals(searchType)) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fl_search_video, new SearchVideoListFragment());
			transaction.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets a keyword saved before opening a result screen appear
		// when the user comes back. On first launch this runs after the load started in onCreate,
		// so history is fetched twice.
		loadHistory();
	}

	private void loadHistory() {
		new Thread(() -> {
			// Users with no id share the key "0", so anonymous history is stored and cleared under
			// that one id.
			userId = UserSession.getUserId(getPageContext());
			if (TextUtils.isEmpty(userId)) {
				userId = "0";
			}
			// The whole list is replaced on the worker thread. It is read later on the main thread
			// by renderHistory and the chip click listener.
			historyList = SearchHistoryDao.getInstance(getPageContext())
					.getSearchHistory(userId, searchType);
			sendMessageWhat(0);

		}).start();

	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		clearHistoryView.setOnClickListener(this);
		searchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action triggers a search. Returning false in
						// every path leaves the editor's default handling in place.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							final String search = searchEditText.getText()
									.toString().trim();
							// A blank keyword is refused with a toast, except for types 11, 16 and
							// 17. Those return the keyword to the calling screen, so blank is
							// allowed; for example, type "3" with only spaces shows the toast,
							// while type "16" passes "" back.
							if (TextUtils.isEmpty(search)
									&& !"11".equals(searchType)
									&& !"16".equals(searchType)
									&& !"17".equals(searchType)) {
								MessageUtils.getInstance().showToast(getPageContext(), R.string.please_input_searchcontenr);
								return false;
							}
							// The id is read again so the saved entry is filed under whoever is
							// signed in at the moment of the search.
							userId = UserSession.getUserId(getPageContext());
							if (TextUtils.isEmpty(userId)) {
								userId = "0";
							}
							// The save is not waited for, and the result screen opens right away.
							// The new entry therefore shows only on the next loadHistory.
							new Thread(
									() -> SearchHistoryDao.getInstance(getPageContext())
											.saveSearchHistory(userId, search,
													searchType)).start();
							openSearchResult(search);
						}
						return false;
					}
				});

	}

	@Override
	public void onBackPressed() {
		// If the video player consumes the back press, the activity stays open.
		if (Jzvd.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any video started from the fragment is released as soon as the screen leaves the
		// foreground.
		Jzvd.releaseAllVideos();
	}

	private void openSearchResult(String keywords) {
		// The field is filled here as well, so a tapped chip shows its keyword, with the cursor
		// placed after the last character.
		searchEditText.setText(keywords);
		searchEditText.setSelection(keywords.length());
		Intent target = null;
		switch (searchType) {
		case "1":
			target = new Intent(getPageContext(), IndexSearchResultActivity.class);
			break;
		case "2":
			target = new Intent(
					getPageContext(), UserPlatformInformationSearchResultActivity.class);
			break;
		// Types 3 and 4 open the same screen. The "type" extra added below tells it which one was
		// used, and the source and join ids are copied from this screen's intent.
		case "3":
		case "4":
			target = new Intent(getPageContext(), MatchSearchResultActivity.class);
			target.putExtra("sourceType", getIntent().getStringExtra("sourceType"));
			target.putExtra("joinID", getIntent().getStringExtra("joinID"));
			break;
		case "5":
			// 视频搜索
			target = new Intent(getPageContext(), VideoSearchResultActivity.class);
			break;
		case "6":
			break;
		case "8":
			//商家搜索售后
			target = new Intent(getPageContext(), MerchantAfterSaleSearchResultActivity.class);
			break;
		case "9":
			//商家搜索订单
			target = new Intent(getPageContext(), MerchantOrderSearchResultActivity.class);
			break;
		case "10":
			target = new Intent(getPageContext(), LifeCircleClassListActivity.class);
			break;
		case "12":
			target = new Intent(getPageContext(), MerchantFishPlatformSearchResultActivity.class);
			target.putExtra("joinID", getIntent().getStringExtra("joinID"));
			target.putExtra("fishingPlatformClassID", getIntent().getStringExtra("fishingPlatformClassID"));
			break;
		case "13":
			target = new Intent(getPageContext(), FishingBasanSearchResultActivity.class);
			break;
		case "14":
			//钓鱼农场查询
			target = new Intent(getPageContext(), FishingFarmSearchResultActivity.class);
			break;
		case "15":
			//钓鱼俱乐部查询
			target = new Intent(getPageContext(), FishingClubSearchResultActivity.class);
			break;
		case "18":
			target = new Intent(
					getPageContext(), FishGroundSearchResultActivity.class);
			target.putExtra("mark", getIntent().getStringExtra("mark"));
			break;
		case "19":
			target = new Intent(getPageContext(), SignupPersonSearchActivity.class);
			target.putExtra("activitiesID", getIntent().getStringExtra("activitiesID"));
			target.putExtra("mark", getIntent().getStringExtra("mark"));
			break;
		case "20":
			//竞猜,查询用户
			target = new Intent(
					getPageContext(), GuessingPersonSearchActivity.class);
			target.putExtra("activitiesID", getIntent().getStringExtra("activitiesID"));
			target.putExtra("mark", getIntent().getStringExtra("mark"));
			break;
		case "21":
			//商城搜索
			target = new Intent(getPageContext(), IndexMallSearchResultActivity.class);
			break;
		case "22":
			//抽号活动-抽取用户
			target = new Intent(
					getPageContext(), UserDrawNumRecordResultActivity.class);
			target.putExtra("activitiesID", getIntent().getStringExtra("activitiesID"));
			target.putExtra("mark", getIntent().getStringExtra("mark"));
			break;
		case "23":
			target = new Intent(
					getPageContext(), UserDrawNumRecordResultActivity.class);
			target.putExtra("activitiesID", getIntent().getStringExtra("activitiesID"));
			target.putExtra("mark", getIntent().getStringExtra("mark"));
			break;
		// A type without its own case gets an intent with no target class that only carries
		// extras. Types 11, 16 and 17 land here and use it as the activity result.
		default:
			target = new Intent();
			break;
		}
		// Every target receives the keyword and the type code. A few types get extra fields copied
		// from the launching intent.
		if (target != null) {
			target.putExtra("searchContent", keywords);
			target.putExtra("type", searchType);
			if ("6".equals(searchType)) {
				target.putExtra("isSearch", true);
			} else if ("8".equals(searchType)) {
				target.putExtra("joinID", getIntent().getStringExtra("joinID"));
			} else if ("9".equals(searchType)) {
				target.putExtra("joinID", getIntent().getStringExtra("joinID"));
			} else if ("10".equals(searchType)) {
				target.putExtra("isSearch", true);
				target.putExtra("keyWords", keywords);
				target.putExtra("classID", getIntent().getStringExtra("classID"));
			}
			// These three types treat the search as a picker: the keyword goes back through
			// setResult and the screen closes instead of opening another.
			if ("11".equals(searchType) || "16".equals(searchType) || "17".equals(searchType)) {
				setResult(Activity.RESULT_OK, target);
				finish();
			} else {
				startActivity(target);
			}
		}

	}

	/**
	 * Messages come from the handler's pool via createMessage. Only the "what" code distinguishes
	 * them.
	 */
	private void sendMessageWhat(int what) {
		Message msg = createMessage();
		msg.what = what;
		sendHandlerMessage(msg);
	}

	/**
	 * Every message first dismisses the progress dialog. Code 0 draws the freshly loaded list;
	 * code 2 follows a completed delete and empties the in-memory list, the chips and the clear
	 * icon.
	 */
	public void handleMessage(Message msg) {
		MessageUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			renderHistory();
			break;
		case 2:
			historyList.clear();
			historyLayout.removeAllViews();
			clearHistoryView.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * The history panel and its clear icon live inside the inflated top-bar layout, not in the
	 * activity's own content.
	 */
	private void initView() {
		View topView = View.inflate(getPageContext(), R.layout.activity_top_search, null);
		backView = (TextView) topView.findViewById(R.id.tv_top_search_back);
		searchEditText = (EditText) topView.findViewById(R.id.tv_search_key_word);
		clearHistoryView = (ImageView) topView.findViewById(R.id.iv_search_history_clear);
		historyLayout = (FlexboxLayout) topView.findViewById(R.id.fl_search_history);
		getTopViewManager().getTopLayout().addView(topView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_search_back:
			finish();
			break;
		case R.id.iv_search_history_clear:
			/**
			 * 提示是否清空历史搜索记录
			 */
			Dialogs.showConfirmDialog(getPageContext(), getResources().getString(R.string.clean_history_hint), (dialog, action) -> {
				dialog.dismiss();
				if (HHSoftDialogActionEnum.POSITIVE == action) {

					clearHistory();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Deletion uses the userId last stored by loadHistory or a search, together with the current
	 * type. Only the views are updated afterwards, through message 2.
	 */
	private void clearHistory() {
		new Thread(() -> {
			SearchHistoryDao.getInstance(getPageContext()).deleteSearchHistory(userId,
                    searchType);
			Message msg = createMessage();
			msg.what = 2;
			sendHandlerMessage(msg);

		}).start();

	}

	private void sendHandlerMessage(Message msg) {
		handler.sendMessage(msg);
	}

	private Message createMessage() {
		return handler.obtainMessage();
	}

	/**
	 * 点击每一个记录跳转到搜索结果界面
	 * 
	 */
	private class HistoryClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the index set in renderHistory, so it points into the historyList that
			// was drawn. A chip tap reopens the search without saving the keyword again.
			int position = (Integer) v.getTag();
			String chooseString = historyList.get(position);
			openSearchResult(chooseString);

		}

	}

	/**
	 * All chips are removed first, so repeated loads never duplicate entries. A null or empty list
	 * hides both the panel and the clear icon.
	 */
	private void renderHistory() {
		historyLayout.removeAllViews();
		ViewGroup.MarginLayoutParams lp;
		// The unit is 3dp, converted to pixels for this device. Each chip gets 3 × 4 = 12dp of
		// right and bottom margin, which spaces chips within a row and between wrapped rows.
		int spacing = DensityUtils.dip2px(getPageContext(), 3.0F);
		if (null != historyList && historyList.size() > 0) {
			historyLayout.setVisibility(View.VISIBLE);
			clearHistoryView.setVisibility(View.VISIBLE);
			// One LayoutParams object is reused for every chip, since each chip has the same size
			// rules and margins.
			lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, spacing * 4, spacing * 4);
			for (int i = 0; i < historyList.size(); i++) {
				
				HistoryClickListener clickListener = new HistoryClickListener();
				TextView historyItem = new TextView(getPageContext());
				historyItem.setTextSize(14f);
				historyItem.setTextColor(ContextCompat.getColor(getPageContext(),
                        R.color.text_black));
				historyItem.setPadding(DensityUtils.dip2px(getPageContext(), 16.0F), DensityUtils.dip2px(getPageContext(), 5.0F), DensityUtils.dip2px(getPageContext(), 16.0F), DensityUtils.dip2px(getPageContext(), 5.0F));
				historyItem.setGravity(Gravity.CENTER);
				historyItem.setBackgroundResource(R.drawable.mall_shape_bg_bottom_normal_goods_right);
				historyItem.setOnClickListener(clickListener);
				// Only the displayed text is trimmed. A click passes the stored entry, and
				// openSearchResult writes that entry into the field unchanged.
				historyItem.setText(historyList.get(i).trim());
				historyItem.setTag(i);
				historyLayout.addView(historyItem, lp);
			}
		} else {
			clearHistoryView.setVisibility(View.GONE);
			historyLayout.setVisibility(View.GONE);
		}
	}

}
