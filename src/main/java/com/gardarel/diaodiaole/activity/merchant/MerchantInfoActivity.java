/*
 * Shows one merchant's details above a two-column grid of their goods, loaded page by page. The
 * header layout is added to the list and its views are looked up once. getListData then requests
 * page getPageIndex() of size 20 for the joinID from the intent. The first page's response also
 * fills and binds the header fields, while later pages only add goods. Tapping a grid cell opens
 * GoodsInfoActivity for that item.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantInfo;

import app.mall.adapter.GoodsAdapter;
import app.net.api.ShopApi;
import app.adapter.GridRowAdapter;
import app.base.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:商家信息
 */
public class MerchantInfoActivity extends BaseListActivity<GoodsInfo> {
	private String joinName;
	/**
	 * Header values are cached from the first page's response and read by bindMerchantInfo.
	 */
	private String logoUrl,saleNum,onSaleCount;
	private ImageView logoView;
	private TextView nameView;
	private TextView saleNumView;
	private TextView onSaleNumView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().setVisibility(View.GONE);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
		getPageListView().setDividerHeight(0);
		getPageListView().addHeaderView(View.inflate(getPageContext(), R.layout.merchant_top_merchant_info, null));
		// initViews looks up the header's views, so it must run after the header is added to the
		// list.
		initViews();
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void bindMerchantInfo() {
		ImageUtils.loadImage(getPageContext(), R.drawable.default_img_circle, logoUrl, logoView);
		nameView.setText(joinName);
		saleNumView.setText(String.format(getString(R.string.mall_format_merchant_total_sale_num_2), saleNum));
		onSaleNumView.setText(String.format(getString(R.string.mall_format_merchant_on_sale_num_2), onSaleCount));
	}

	private void initViews() {
		logoView = findViewById(R.id.iv_mtmi_merchant_logo);
		nameView = findViewById(R.id.tv_mtmi_merchant_name);
		saleNumView = findViewById(R.id.tv_mtmi_sale_num);
		onSaleNumView = findViewById(R.id.tv_mtmi_on_sale_num);
	}

	@Override
	protected void onPageChanged(int currentPage) {
	}

	@Override
	protected void getListData(com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback onLoadComplete) {

		String joinId = getIntent().getStringExtra("joinID");
		addRequestCallToMap("merchantInfo", ShopApi.getMerchantDetail(getPageIndex(), getPageSize(), joinId, (call, response) -> {
			int code = response.code;
			if (100 == code) {
				MerchantInfo merchantInfo = (MerchantInfo) response.object;
				// Header data is taken only from page 1, so loading further pages does not rebind
				// the header.
				if(getPageIndex()==1){
					logoUrl = merchantInfo.getLogoImg();
					joinName = merchantInfo.getJoinName();
					saleNum = merchantInfo.getSaleNum();
					onSaleCount = merchantInfo.getOnSaleCount();
					//绑定数据
					bindMerchantInfo();
				}
				// Code 100 with no goods and code 101 both hand back an empty list, while any
				// other code or a network failure passes null.
				if (merchantInfo.getLsGoods() == null || merchantInfo.getLsGoods().size() == 0) {
					onLoadComplete.onDataLoaded(new ArrayList<>());
					return;
				}
				onLoadComplete.onDataLoaded(merchantInfo.getLsGoods());
			} else if (101 == code) {
				onLoadComplete.onDataLoaded(new ArrayList<>());
			} else {
				onLoadComplete.onDataLoaded(null);
			}
		}, (call, t) -> onLoadComplete.onDataLoaded(null)));
	}

	@Override
	protected int getPageSize() {
		return 20;
	}

	@Override
	protected BaseAdapter createAdapter(List<GoodsInfo> goodsList) {
		GoodsAdapter adapter = new GoodsAdapter(getPageContext(), goodsList);
		// The goods adapter is wrapped so that each row holds two items spaced 10 dp apart. The
		// click position is used directly as an index into the loaded data list, and the fixed
		// extras "1", "0" and "0" are sent along with the goods ID.
		BaseAdapter baseAdapter = new GridRowAdapter(getPageContext(), adapter, 2, DensityUtils.dip2px(getPageContext(), 10.0F), (parent, view, position, id) -> {
			Intent intent = new Intent(getPageContext(), GoodsInfoActivity.class);
			intent.putExtra("goodsId", getPageDataList().get(position).getGoodsID());
			intent.putExtra("sourceType", "1");
			intent.putExtra("sourceUserID", "0");
			intent.putExtra("keyID", "0");
			startActivity(intent);
		});

		return baseAdapter;
	}
}
