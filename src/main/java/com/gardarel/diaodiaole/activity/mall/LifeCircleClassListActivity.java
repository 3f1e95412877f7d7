/*
 * Lists the goods of one class, optionally filtered by keyword, in a two-column grid with three
 * sort headers. getListData reads the keyword, classId and sortType fields on every load. The
 * search bar and the sort headers change those fields, then reset the page index to 1 and set
 * LOADING. onCreate uses the "isSearch" extra to choose either a search bar or a titled top bar
 * with a search button, then adds the sort header in the same top layout.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;

import app.base.ui.activity.BaseListActivity;
import app.adapter.GridRowAdapter;
import app.mall.adapter.GoodsAdapter;
import app.net.api.ShopApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：分类商品列表页
 */

public class LifeCircleClassListActivity extends BaseListActivity<GoodsInfo> implements View.OnClickListener {
	// 关键字
	private String keyword;
	// 类别ID
	private String classId;
	// 排序类型
	private String sortType = "0";

	// 综合排序布局，价格排序布局，销量排序布局
	private LinearLayout sortComprehensiveLayout, sortPriceLayout, sortSalesLayout;
	// 综合排序文本，价格排序文本，销量排序文本
	private TextView sortComprehensiveText, sortPriceText, sortSalesText;

	@Override
	protected void onPageChanged(int pager) {
	}

	@Override
	protected int getPageSize() {
		return 20;
	}

	/**
	 * 功能：点击排序布局
	 */
	private void applySort(View v) {
		// Sort types set here: "0" for comprehensive, "1" or "2" for price, "3" or "4" for sales.
		// Tapping price from any other state gives "1" with the up arrow; tapping it again gives
		// "2" with the down arrow, and a third tap returns to "1". Sales toggles between "3" and
		// "4" the same way.
		String comprehensiveColor, saleNumColor, priceColor;
		int saleNumResId, priceResId;

		if (R.id.ll_mtlccl_sort_comprehensive == v.getId()) {
			// Tapping comprehensive when it is already active still reloads from page 1.
			if (!"0".equals(sortType)) {
				sortType = "0";
			}
			comprehensiveColor = "#4BC37C";
			saleNumColor = "#949997";
			priceColor = "#949997";

			saleNumResId = R.drawable.sort_default;
			priceResId = R.drawable.sort_default;
		} else if (R.id.ll_mtlccl_sort_price == v.getId()) {
			if ("1".equals(sortType)) {
				sortType = "2";
				priceResId = R.drawable.sort_down;
			} else {
				sortType = "1";
				priceResId = R.drawable.sort_up;
			}
			comprehensiveColor = "#949997";
			saleNumColor = "#949997";
			priceColor = "#4BC37C";

			saleNumResId = R.drawable.sort_default;
		} else if (R.id.ll_mtlccl_sort_sale_num == v.getId()) {
			if ("3".equals(sortType)) {
				sortType = "4";
				saleNumResId = R.drawable.sort_down;
			} else {
				sortType = "3";
				saleNumResId = R.drawable.sort_up;
			}
			comprehensiveColor = "#949997";
			saleNumColor = "#4BC37C";
			priceColor = "#949997";

			priceResId = R.drawable.sort_default;
		} else {
			// Views other than the three sort layouts leave the sort state, colors and arrows
			// unchanged.
			return;
		}
		// The tapped header's label gets one color and the other two labels get the other. Price
		// and sales show the default arrow unless they were the one tapped.
		sortComprehensiveText.setTextColor(Color.
				parseColor(comprehensiveColor));
		sortPriceText.setTextColor(Color.
				parseColor(priceColor));
		sortSalesText.setTextColor(Color.
				parseColor(saleNumColor));
		sortPriceText.setCompoundDrawablesWithIntrinsicBounds(0,
				0, priceResId, 0);
		sortSalesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, saleNumResId, 0);
		// 设置为第一页重新加载
		setPageIndex(1);
		// Page 1 is set before LOADING, so the next getListData request fetches the first page
		// under the new sort type.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 功能：初始化布局
	 */
	private void initViews() {
		sortComprehensiveLayout = (LinearLayout) findViewById(R.id.ll_mtlccl_sort_comprehensive);
		sortComprehensiveText = (TextView) findViewById(R.id.tv_mtlccl_sort_comprehensive);
		sortPriceLayout = (LinearLayout) findViewById(R.id.ll_mtlccl_sort_price);
		sortPriceText = (TextView) findViewById(R.id.tv_mtlccl_sort_price);
		sortSalesLayout = (LinearLayout) findViewById(R.id.ll_mtlccl_sort_sale_num);
		sortSalesText = (TextView) findViewById(R.id.tv_mtlccl_sort_sale_num);
	}

	/**
	 * 功能：设置监听
	 */
	private void setListeners() {
		sortComprehensiveLayout.setOnClickListener(this);
		sortPriceLayout.setOnClickListener(this);
		sortSalesLayout.setOnClickListener(this);
	}

	/**
	 * 功能：初始化搜索栏
	 */
	private void initSearchBar() {
		View searchBar = View.inflate(getPageContext(), R.layout.top_search_result, null);
		EditText searchEdit = (EditText) getViewByID(searchBar, R.id.et_search_key_word);
		// 清除关键字
		ImageView iv_clear_keyword = (ImageView) getViewByID(searchBar, R.id.iv_search_key_word_clean);
		// 关闭页面
		TextView tvClose = (TextView) getViewByID(searchBar, R.id.tv_search_key_word_close);
		iv_clear_keyword.setOnClickListener((v) -> searchEdit.setText(""));
		searchEdit.setText(keyword);
		// The cursor is placed at the end of the trimmed text.
		searchEdit.setSelection(searchEdit.getText().toString().trim().length());
		tvClose.setOnClickListener((v) -> finish());
		searchEdit.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// A new trimmed keyword, even an empty one, reloads from page 1. Unlike the search
				// result page, nothing is written to search history.
				keyword = searchEdit.getText().toString().trim();
				// 搜索文字改变，设置为第一页重新加载
				setPageIndex(1);
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
				return true;
			}
			return false;
		});
		// The search bar is appended to the top layout, which onCreate clears beforehand.
		getTopViewManager().getTopLayout().addView(searchBar);
	}

	@Override
	protected void getListData(final LoadDataCallback load) {
		// Code 100 passes the returned list and 101 an empty list; other codes and failed requests
		// pass null. The request uses the current keyword, classId and sortType fields.
		addRequestCallToMap("classGoodsList", ShopApi.getClassGoodsList(
				getPageIndex(), getPageSize(), keyword, classId, sortType,
				(call, response) -> {
					switch (response.code) {
						case 100:
							load.onDataLoaded(response.object);
							break;
						case 101:
							load.onDataLoaded(new ArrayList<>());
							break;
						default:
							load.onDataLoaded(null);
							break;
					}
				}, (c, t) -> load.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<GoodsInfo> list) {
		GoodsAdapter adapter = new GoodsAdapter(getPageContext(), list);
		// A GoodsAdapter wrapped in a GridRowAdapter built with 2 and a 10dp pixel value, as on
		// the mall home page. The click looks the goods up in getPageDataList() by position.
		BaseAdapter baseAdapter = new GridRowAdapter(getPageContext(), adapter, 2,
				DensityUtils.dip2px(getPageContext(), 10), (parent, view, position, id) -> {
			Intent intent = new Intent(getPageContext(), GoodsInfoActivity.class);
			intent.putExtra("goodsId", ((GoodsInfo) getPageDataList().get(position)).getGoodsID());
			intent.putExtra("sourceType", "1");
			intent.putExtra("sourceUserID", "0");
			intent.putExtra("keyID", "0");
			startActivity(intent);
		});
		return baseAdapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_mtlccl_sort_comprehensive:
			case R.id.ll_mtlccl_sort_price:
			case R.id.ll_mtlccl_sort_sale_num:
				applySort(v);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 传递进来的关键字和请求接口的关键字
		keyword = getIntent().getStringExtra("keyWords");
		// 传递进来的分类ID和请求接口的分类ID
		classId = getIntent().getStringExtra("classID");
		// Missing extras default to an empty keyword and class ID "0", and these are the values
		// sent to ShopApi.
		if (TextUtils.isEmpty(keyword)) {
			keyword = "";
		}
		if (TextUtils.isEmpty(classId)) {
			classId = "0";
		}

		if (getIntent().getBooleanExtra("isSearch", false)) {
			// 是搜索
			getTopViewManager().getTopLayout().removeAllViews();
			initSearchBar();
		} else {
			String className = getIntent().getStringExtra("className");
			getTopViewManager().getTitleTextView().setText(className);
			getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_black, 0);
			// The search button passes this class ID to SearchActivity, along with type "10".
			getTopViewManager().getMoreLayout().setOnClickListener((v) -> {
				Intent intent = new Intent(getPageContext(), SearchActivity.class);
				intent.putExtra("type", "10");
				intent.putExtra("classID", classId);
				startActivity(intent);
			});
		}
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		getPageListView().setDividerHeight(0);
		// The sort header is added after the search bar or title. initViews must run after this
		// addView, because findViewById finds the sort views only once they are attached.
		View top = View.inflate(getPageContext(), R.layout.mall_top_life_circle_class_list, null);
		getTopViewManager().getTopLayout().addView(top);
		initViews();
		setListeners();
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}
}
