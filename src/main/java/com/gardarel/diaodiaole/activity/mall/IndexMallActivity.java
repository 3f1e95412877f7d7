/*
 * Builds the mall home page: a list header with an ad banner, a horizontal class list and a daily
 * seckill list, then recommended goods in a GridRowAdapter, plus a floating cart button. One
 * ShopApi life-circle request per page feeds all of these. Ads and classes are bound only the
 * first time they arrive, while the seckill list is rebound on every successful response. The
 * seckill countdown is tied to the adapter through CountDownManager; it is stopped before each
 * rebind, on pause and on destroy, and restarted on resume.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.GoodsClassInfo;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.viewmodel.LifeCircleInfo;
import com.gardarel.diaodiaole.module.shopscart.ShoppingCartActivity;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.AdvertLinkClickListener;
import com.gardarel.diaodiaole.utils.banner.BigImageBannerLoader;

import app.base.ui.activity.BaseListActivity;
import app.adapter.GridRowAdapter;
import sdk.common.utils.countdown.CountDownManager;
import app.mall.adapter.GoodsAdapter;
import app.mall.adapter.GoodsClassAdapter;
import app.mall.adapter.SeckillGoodsAdapter;
import app.net.api.ShopApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：商城首页
 */
public class IndexMallActivity extends BaseListActivity<GoodsInfo> implements View.OnClickListener {

	// 轮播广告
	private BannerView bannerView;
	// 商品分类列表
	private RecyclerView classRecyclerView;
	// 每日秒杀
	private HHAtMostListView seckillListView;
	// 每日秒杀更多
	private FrameLayout seckillMoreLayout;
	// 广告列表
	private List<AdvertInfo> adverts;
	// 商品分类列表
	private List<GoodsClassInfo> goodsClasses;
	// 每日秒杀商品
	private List<GoodsInfo> seckillGoods;
	// 秒杀适配器
	private SeckillGoodsAdapter seckillAdapter;
	// 秒杀倒计时计数器
	private CountDownManager countdownTimer;

	@Override
	protected void onPageChanged(int pager) {
	}

	@Override
	protected int getPageSize() {
		return 20;
	}

	@Override
	protected void getListData(final LoadDataCallback load) {
		// Requests page getPageIndex() of 20 for the current user. The same response carries both
		// the header data and the recommended goods for that page.
		addRequestCallToMap("homeLifeCircle", ShopApi.getLifeCircleList(UserSession.getUserId(getPageContext()), getPageIndex(), getPageSize(), (call, response) -> {
			switch (response.code) {
				case 100:
					// Because of the null check, ads are taken only from the first successful
					// response; later pages never rebuild the banner.
					if (adverts == null) {
						adverts = ((LifeCircleInfo) response.object).getLsAdvert();
						bindBanner();
					}
					if (goodsClasses == null) {
						goodsClasses = ((LifeCircleInfo) response.object).getLsGoodsClass();
						setupClassList();
					}
					// Seckill goods are replaced on every successful response, and bindSeckill
					// stops the old countdown before it swaps adapters.
					seckillGoods = ((LifeCircleInfo) response.object).getLsSeckillGoods();
					bindSeckill();
					// When page 1 returns no recommended goods, a list holding one empty GoodsInfo
					// is passed instead of an empty list, so page 1 yields one item rather than
					// none. Empty later pages pass the returned empty list unchanged.
					if (((LifeCircleInfo) response.object).getLsRecommendGoods().size() == 0 && getPageIndex() == 1) {
						List<GoodsInfo> goodsInfoList = new ArrayList<>();
						goodsInfoList.add(new GoodsInfo());
						load.onDataLoaded(goodsInfoList);
					} else {
						load.onDataLoaded(((LifeCircleInfo) response.object).getLsRecommendGoods());
					}
					break;
				case 101:
					load.onDataLoaded(new ArrayList<GoodsInfo>());
					break;
				default:
					load.onDataLoaded(null);
					break;
			}
		}, (call, t) -> load.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<GoodsInfo> list) {
		GoodsAdapter adapter = new GoodsAdapter(getPageContext(), list);
		// Wraps the GoodsAdapter in a GridRowAdapter built with 2 and a 10dp pixel value. The item
		// click reads the goods from getPageDataList() by position and opens GoodsInfoActivity
		// with the same extras as a seckill click.
		BaseAdapter baseAdapter = new GridRowAdapter(getPageContext(), adapter, 2, DensityUtils.dip2px(getPageContext(), 10),
				(parent, view, position, id) -> {
					Intent intent = new Intent(getPageContext(), GoodsInfoActivity.class);
					intent.putExtra("goodsId", ((GoodsInfo) getPageDataList().get(position)).getGoodsID());
					intent.putExtra("sourceType", "1");
					intent.putExtra("sourceUserID", "0");
					intent.putExtra("keyID", "0");
					startActivity(intent);
				});
		return baseAdapter;
	}

	/**
	 * 添加悬浮购物车按钮
	 */
	private void addCartButton() {
		// Adds a 45dp square cart icon to the container view, anchored bottom-right with a 65dp
		// bottom margin and a 10dp right margin. Tapping it opens ShoppingCartActivity.
		ImageView iv = new ImageView(getPageContext());
		iv.setImageResource(R.drawable.shop_cart);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dip2px(getPageContext(), 45),
				DensityUtils.dip2px(getPageContext(), 45));
		lp.bottomMargin = DensityUtils.dip2px(getPageContext(), 65);
		lp.rightMargin = DensityUtils.dip2px(getPageContext(), 10);
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		getContainerView().addView(iv, lp);
		iv.setOnClickListener((v) -> {
			startActivity(new Intent(getPageContext(), ShoppingCartActivity.class));
		});
	}

	/**
	 * 停止秒杀商品的倒计时
	 */
	private void stopCountdown() {
		// Both must exist, so nothing happens before the first bindSeckill. The adapter's listener
		// is cleared before the timer is cancelled.
		if (seckillAdapter != null && countdownTimer != null) {
			seckillAdapter.setListener(null);
			countdownTimer.cancel();
		}
	}

	/**
	 * 开始秒杀商品的倒计时
	 */
	private void startCountdown() {
		if (seckillAdapter != null) {
			// The adapter gets the CountDownManager instance as its listener. Nothing starts while
			// no seckill adapter exists, for example in an onResume before the first response.
			countdownTimer = CountDownManager.getInstance();
			seckillAdapter.setListener(countdownTimer);
		}
	}

	/**
	 * 功能:绑定广告列表数据
	 */
	private void bindBanner() {
		// An empty or missing ad list hides the banner instead of starting it.
		if (adverts != null && adverts.size() > 0) {
			bannerView.setVisibility(View.VISIBLE);

			// 宽为屏幕宽度减去两侧边距，高为宽的三分之一
			int width = ScreenUtils.getScreenWidth(getPageContext()) -
					DensityUtils.dip2px(getPageContext(), 20);
			// Example: a 1080px screen at density 3 loses 60px for the 20dp, giving a banner of
			// 1020 by 340.
			int height = width / 3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			bannerView.setLayoutParams(params);

			// Page taps go to AdvertLinkClickListener over the same ad list given to setPages, and
			// each page view comes from BigImageBannerLoader.
			bannerView.setBannerPageClickListener(new AdvertLinkClickListener(getPageContext(), adverts));
			bannerView.setIndicatorVisible(true);
			bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
			BannerHolderCreator holderCreator = new BannerHolderCreator() {
				@Override
				public BannerViewHolder createViewHolder() {
					return new BigImageBannerLoader();
				}
			};
			bannerView.setPages(adverts, holderCreator);
			bannerView.start();
		} else {
			bannerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 功能：设置分类列表
	 */
	private void setupClassList() {
		// 商品所有分类
		LinearLayoutManager manager = new LinearLayoutManager(getPageContext());
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		classRecyclerView.setLayoutManager(manager);
		// Nested scrolling is turned off for this horizontal list inside the list header. Its
		// adapter is built once, from goodsClasses.
		classRecyclerView.setHasFixedSize(true);
		classRecyclerView.setNestedScrollingEnabled(false);
		classRecyclerView.setAdapter(new GoodsClassAdapter(getPageContext(), goodsClasses));
	}

	/**
	 * 功能：头部View适配
	 */
	private void initHeaderView() {
		// Sets the header view fields used by setListeners, bindBanner, setupClassList and
		// bindSeckill, so it must run before any of them.
		View headerView = View.inflate(getPageContext(), R.layout.mall_fragment_index_mall,
				null);
		// 轮播图
		bannerView = (BannerView) headerView.findViewById(R.id.banner_mfim_advert);
		// 大分类列表
		classRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_mfim_class);
		// 每日秒杀查看更多
		seckillMoreLayout = (FrameLayout) headerView.findViewById(R.id.fl_mfim_more_today_seckill);
		// 每日秒杀商品列表
		seckillListView = (HHAtMostListView) headerView.findViewById(R.id.lv_mfim_seckill_goods);

		// 添加头部View
		getPageListView().addHeaderView(headerView);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		seckillMoreLayout.setOnClickListener(this);
		seckillListView.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(getPageContext(), GoodsInfoActivity.class);
			// Looks the item up in the current seckillGoods, which bindSeckill replaces on each
			// response.
			intent.putExtra("goodsId", seckillGoods.get(position).getGoodsID());
			intent.putExtra("sourceType", "1");
			intent.putExtra("sourceUserID", "0");
			intent.putExtra("keyID", "0");
			startActivity(intent);
		});
	}

	/**
	 * 功能:绑定秒杀商品数据
	 */
	private void bindSeckill() {
		// Clears the old adapter's listener and cancels the timer before the adapter is replaced.
		stopCountdown();
		if (seckillGoods == null || seckillGoods.size() == 0) {
			seckillMoreLayout.setVisibility(View.GONE);
			seckillListView.setVisibility(View.GONE);
			// With no seckill goods, both views are hidden but an empty adapter is still set. This
			// keeps seckillAdapter non-null, and no countdown is started.
			seckillAdapter = new SeckillGoodsAdapter(getPageContext(), new ArrayList<>(), "0");
			seckillListView.setAdapter(seckillAdapter);
		} else {
			seckillMoreLayout.setVisibility(View.VISIBLE);
			seckillListView.setVisibility(View.VISIBLE);
			seckillAdapter = new SeckillGoodsAdapter(getPageContext(), seckillGoods, "0");
			seckillListView.setAdapter(seckillAdapter);
			startCountdown();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(getString(R.string.index_title_mall));
		getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_black, 0);
		getTopViewManager().getMoreTextView().setOnClickListener((v) -> {
			Intent intent = new Intent(getPageContext(), SearchActivity.class);
			intent.putExtra("type", "21");
			startActivity(intent);
		});
		// The header views must exist before setListeners attaches to them. LOADING is set only
		// after all views are in place.
		initHeaderView();
		setListeners();
		addCartButton();
		// 刷新状态 去加载数据
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fl_mfim_more_today_seckill:
				startActivity(new Intent(getPageContext(), SeckillGoodsActivity.class));
				break;
		}
	}

	@Override
	public void onDestroy() {
		// The countdown is stopped here before super.onDestroy, and in onPause after
		// super.onPause.
		stopCountdown();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopCountdown();
	}

	@Override
	public void onResume() {
		super.onResume();
		startCountdown();
	}
}
