/*
 * Shows goods search results for the keyword in the "searchContent" extra, with an editable search
 * bar replacing the top bar. A single GoodsSearchFragment, created with the starting keyword, sits
 * in a NoScrollViewPager. Later searches from the keyboard call its search method directly rather
 * than rebuilding the pager. Non-empty keywords are saved to search history on a background
 * thread.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.fragment.GoodsSearchFragment;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.view.NoScrollViewPager;

import app.adapter.SimpleFragmentAdapter;
import app.base.ui.activity.BaseActivity;
import app.database.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：商品列表
 */

public class IndexMallSearchResultActivity extends BaseActivity {

	private String userId;
	private LinearLayout tabLayout;
	// 关键字编辑框
	private EditText keyWordEdit;
	// 搜索关键字
	private String strKeyWord = "";

	// 内容部分的viewpager
	private NoScrollViewPager viewPager;
	// 搜索结果界面
	private GoodsSearchFragment resultFragment;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		strKeyWord = getIntent().getStringExtra("searchContent");
		userId = UserSession.getUserId(getPageContext());
		// A null or empty extra becomes "". createSearchBar relies on this when it calls length()
		// to place the cursor.
		if (TextUtils.isEmpty(strKeyWord)) {
			strKeyWord = "";
		}
		initContent();
	}

	/**
	 * 功能：初始化页面内容
	 */
	private void initContent() {
		// The default top bar content is cleared, so the search bar is the only view in it.
		getTopViewManager().getTopLayout().removeAllViews();
		getTopViewManager().getTopLayout().addView(createSearchBar());
		View childView = View.inflate(getPageContext(),
				R.layout.activity_base_noscrollviewpager, null);
		viewPager = (NoScrollViewPager) getViewByID(childView, R.id.viewpager);
		getContainerView().addView(childView);
		setupViewPager();
	}

	/**
	 * 功能：设置ViewPager
	 */
	private void setupViewPager() {
		List<Fragment> fragments = new ArrayList<>();

		resultFragment = GoodsSearchFragment.newInstance(strKeyWord);
		fragments.add(resultFragment);
		SimpleFragmentAdapter adapter = new SimpleFragmentAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// The offscreen limit equals the fragment count, which here is 1.
		viewPager.setOffscreenPageLimit(fragments.size());
	}

	/**
	 * 功能：生成搜索布局
	 */
	private View createSearchBar() {
		View searchBar = View.inflate(getPageContext(), R.layout.top_search_result_index,
				null);
		// 关键字编辑框
		keyWordEdit = (EditText) getViewByID(searchBar, R.id.et_search_key_word);
		tabLayout = (LinearLayout) getViewByID(searchBar, R.id.ll_search_result_tab);
		ImageView iv_clear_keyword = (ImageView) getViewByID(searchBar, R.id.iv_search_key_word_clean);
		TextView tvClose = (TextView) getViewByID(searchBar, R.id.tv_search_key_word_close);
		iv_clear_keyword.setOnClickListener((v) -> keyWordEdit.setText(""));
		keyWordEdit.setText(strKeyWord);
		keyWordEdit.setSelection(strKeyWord.length());
		// 关闭页面
		tvClose.setOnClickListener((v) -> finish());
		keyWordEdit.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// The input is trimmed. Empty input still runs a search with "" but saves no
				// history.
				strKeyWord = keyWordEdit.getText().toString().trim();
				if (TextUtils.isEmpty(strKeyWord)) {
					strKeyWord = "";
				} else {
					if (!TextUtils.isEmpty(strKeyWord)) {
						final String type = getIntent().getStringExtra("type");
						// Copies the keyword into a local so the background save keeps this
						// search's value even if strKeyWord changes before the thread runs. The
						// history entry also records the intent's "type" extra and the user ID
						// read in onCreate.
						final String keyWord = strKeyWord;
						Thread thread = new Thread(() -> SearchHistoryDao.getInstance(getPageContext())
								.saveSearchHistory(userId, keyWord, type));
						thread.start();
					}
				}
				resultFragment.search(strKeyWord);
				// Returning true consumes the search action; any other editor action returns
				// false.
				return true;
			}
			return false;
		});
		return searchBar;
	}
}
