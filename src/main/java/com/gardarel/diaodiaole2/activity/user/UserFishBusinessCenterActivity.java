/*
 * Shows the fishing-merchant business center: one request fetches the merchant's summary, and the
 * screen fills its header, income figures, ad banner, fish-price strip and four icon grids from
 * that result. onCreate builds the layout, binds the click listeners and sets the load state to
 * LOADING. On a success code, onPageLoad stores the BusinessCenterInfo and calls fillData, which
 * fills every view from that one object. Grid taps and onClick open other screens and pass the
 * merchant's joinID, so most navigation depends on that object having been loaded. Setting up a
 * goods return address loops back through onActivityResult, which sets the load state to LOADING
 * again.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.merchant.MerchantAfterSaleAddressActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantAfterSaleManagerActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantGoodsManagerActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantOrderManagerActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantStatisticsActivity;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.fragment.IndexRecordActivity;
import com.gardarel.diaodiaole.model.AdvertInfo;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;
import com.gardarel.diaodiaole.model.viewmodel.BusinessCenterCenterInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.utils.banner.AdvertBannerClickListener;
import com.gardarel.diaodiaole.utils.banner.TypedImageBannerLoader;
import com.gardarel.diaodiaole2.activity.match.MatchManagerListActivity;
import com.gardarel.diaodiaole2.activity.merchant.MerchantFishAppointmentOrderIndexActivity;
import com.gardarel.diaodiaole2.activity.merchant.MerchantFishPlatformListActivity;
import com.gardarel.diaodiaole2.adapter.user.BusinessCenterAdapter;
import com.gardarel.diaodiaole2.adapter.user.BusinessFishPriceAdapter;

import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;
import app.net.api.VideoApi;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:钓鱼商家中心
 */
public class UserFishBusinessCenterActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Each of the four grids gets its adapter and item listener only in fillData, so the grids
	 * stay empty until a load succeeds.
	 */
	private HHAtMostGridView liveGrid;
	private HHAtMostGridView rankGrid;
	private HHAtMostGridView currencyGrid;
	private HHAtMostGridView brandGrid;
	private TextView nameView;
	private TextView identityView;
	private ImageView headImage;
	private TextView idView;
	private TextView allView;
	private BannerView banner;
	private RecyclerView fishPriceRecycler;
	private TextView fishIncomeView;
	private LinearLayout fishIncomeLayout;
	private TextView prizeIncomeView;
	private LinearLayout prizeIncomeLayout;
	private TextView memberBuyFeesView;
	private LinearLayout memberCardBuyLayout;
	private TextView memberCardConsumptionView;
	private LinearLayout memberCardConsumptionLayout;
	private TextView goodsIncomeView;
	private LinearLayout goodsIncomeLayout;
	private LinearLayout fishPriceLayout;
	private ImageView backImage;

	/**
	 * Holds the single server response that every fill step and click handler reads from; it is
	 * assigned only in onPageLoad on a success code and is replaced wholesale on each reload.
	 */
	private BusinessCenterInfo businessCenterInfo;
	/**
	 * Kept as a field because the brand grid's item listener looks up tapped entries in it by
	 * position, so it must stay the same list instance that was handed to the grid's adapter.
	 */
	private List<BusinessCenterCenterInfo> serviceList;
	private List<BusinessCenterCenterInfo> currencyList;
	/**
	 * Rebuilt on every fillData call from at most the first three fish prices; the list that feeds
	 * it is a copy, so changing the adapter's data does not touch businessCenterInfo.
	 */
	private BusinessFishPriceAdapter fishPriceAdapter;

	/**
	 * Returning true makes createContentView show the status-bar placeholder view; returning false
	 * would hide it, and the header would start at the top edge of the layout.
	 */
	@Override
	protected boolean isImmersiveStatusBar() {
		return true;
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		// Every view registered here is routed by its id in onClick; a view added here needs a
		// matching case there, or its taps fall into the default branch and do nothing.
		backImage.setOnClickListener(this);
		allView.setOnClickListener(this);
		fishIncomeLayout.setOnClickListener(this);
		prizeIncomeLayout.setOnClickListener(this);
		memberCardBuyLayout.setOnClickListener(this);
		memberCardConsumptionLayout.setOnClickListener(this);
		goodsIncomeLayout.setOnClickListener(this);
		identityView.setOnClickListener(this);
	}

	/**
	 * Requires businessCenterInfo to be set, which onPageLoad does just before calling this. Each
	 * successful load calls it again, so every grid list and adapter is rebuilt rather than added
	 * to.
	 */
	private void fillData() {
		// The grids are built first because setupBrandGrid and setupCurrencyGrid read badge counts
		// from businessCenterInfo while they build their item lists.
		setupBrandGrid();
		setupLiveGrid();
		setupRankGrid();
		setupCurrencyGrid();
		// 加载头像
		ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle,
				businessCenterInfo.getHeadImg(), headImage);
		// 昵称
		nameView.setText(businessCenterInfo.getNickName());
		// The title label is shown only when the server sends a non-empty title and is removed
		// from layout otherwise; because it is also a click target, hiding it also removes the way
		// into the name-editing screen.
		if (!TextUtils.isEmpty(businessCenterInfo.getTitleName())) {
			identityView.setVisibility(View.VISIBLE);
			identityView.setText(businessCenterInfo.getTitleName());
		} else {
			identityView.setVisibility(View.GONE);
		}
		// id
		idView.setText(String.format(getPageContext().getString(R.string.user_center_user_id),
				businessCenterInfo.getAccountID()));
		// 轮播
		showBanner(businessCenterInfo.getDtAdvert());
		// 钓鱼收入
		fishIncomeView.setText(NumberUtils.formatNumber(businessCenterInfo.getFishingFees()));
		// 中奖收入
		prizeIncomeView.setText(NumberUtils.formatNumber(businessCenterInfo.getRewardFees()));
		// 销售收入
		goodsIncomeView.setText((NumberUtils.formatNumber(businessCenterInfo.getGoodsFees())));

		// 会员卡销售
		memberBuyFeesView.setText(NumberUtils.formatNumber(businessCenterInfo.getMemberBuyFees()));
		// 会员卡消费
		memberCardConsumptionView.setText(NumberUtils.formatNumber(businessCenterInfo.getMemberCostFees()));
		// A null or empty price list hides the whole fish-price section, including the "all" link,
		// rather than showing an empty strip.
		if (businessCenterInfo.getFishPriceList() == null ||
				businessCenterInfo.getFishPriceList().size() == 0) {
			fishPriceLayout.setVisibility(View.GONE);
		} else {
			fishPriceLayout.setVisibility(View.VISIBLE);
			List<BusinessCenterInfo> realFishPrice = new ArrayList<>();
			// At most three prices are shown: a list of 5 entries is cut to subList(0, 3), so 3
			// cards appear; a list of 2 is copied whole, so 2 cards appear.
			if (businessCenterInfo.getFishPriceList().size() > 3) {
				realFishPrice.addAll(businessCenterInfo.getFishPriceList().subList(0, 3));
				fishPriceAdapter = new BusinessFishPriceAdapter(getPageContext(), realFishPrice);
				fishPriceRecycler.setAdapter(fishPriceAdapter);
			} else {
				realFishPrice.addAll(businessCenterInfo.getFishPriceList());
				fishPriceAdapter = new BusinessFishPriceAdapter(getPageContext(), realFishPrice);
				fishPriceRecycler.setAdapter(fishPriceAdapter);
			}
			// Card positions index straight into the full getFishPriceList(); this works because
			// the shown cards are always the first entries of that list, so position 2 on screen
			// is element 2 of the full list.
			fishPriceAdapter.setItemClickListener(new BusinessFishPriceAdapter.OnFishItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceDetailsActivity.class);
					intent.putExtra("specificationPriceID", businessCenterInfo.getFishPriceList().get(position).getSpecificationPriceID());
					startActivity(intent);
				}

				@Override
				public void onImageClick(View view, int position) {
					Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceDetailsActivity.class);
					intent.putExtra("specificationPriceID", businessCenterInfo.getFishPriceList().get(position).getSpecificationPriceID());
					startActivity(intent);
				}
			});
		}

	}

	/**
	 * 增值服务
	 */
	private void setupBrandGrid() {
		// Each entry is an icon, a label and badge text; an empty string is passed for items
		// without a badge, and the three counted items take their badge values from
		// businessCenterInfo.
		serviceList = new ArrayList<>();
		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_fishing_manage,
				getString(R.string.user_center_business_fishing_manage), ""));
		// 待处理预约数量角标
		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_fishing_appointment, getString(R.string.user_center_business_fishing_appointment), businessCenterInfo.getFishAppointNum()));
		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_member_card, getString(R.string.user_center_business_member_card), ""));
		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_huiyu_price, getString(R.string.user_center_business_huiyu_price), ""));

		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_luck_draw_set, getString(R.string.user_center_business_luck_draw_set), ""));
		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_winning_record, getString(R.string.user_center_business_winning_record), ""));
		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_national_fishing, getString(R.string.user_center_business_national_fishing), ""));


		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_goods_manage, getString(R.string.user_center_business_goods_manage), ""));
		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_data_statistics, getString(R.string.user_center_business_data_statistics), ""));
		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_order_manage, getString(R.string.user_center_business_order_manage), businessCenterInfo.getOrderWaitDealNum()));
		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_sale_manage, getString(R.string.user_center_business_sale_manage), businessCenterInfo.getOrderRefundNum()));
		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_pick_up_address, getString(R.string.user_center_business_pick_up_address), ""));
		serviceList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_math_manage, getString(R.string.user_center_business_math_manage), ""));


		// The order of additions above sets the order of grid cells, but taps are routed by icon
		// id rather than by index, so reordering entries does not change where each one leads.
		brandGrid.setAdapter(new BusinessCenterAdapter(getPageContext(), serviceList));
		brandGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Routing by icon resource id means each icon must be unique within serviceList;
				// two entries with the same drawable would both reach the first matching case.
				switch (serviceList.get(position).getResIcon()){
					// 鱼场管理
					case R.drawable.user_center_business_fishing_manage:{
						Intent intent = new Intent(getPageContext(),
								MerchantFishPlatformListActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						startActivity(intent);
					}
					break;
					// 钓鱼预约
					case R.drawable.user_center_business_fishing_appointment:{
						Intent intent = new Intent(getPageContext(), MerchantFishAppointmentOrderIndexActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						startActivity(intent);
					}
					break;
					// 会员卡
					case R.drawable.user_center_business_member_card:{
						Intent intent = new Intent(getPageContext(), UserMemberManageListActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						// Opens the member list with IsChooseMember set to false, so the screen is
						// opened for managing members rather than for choosing one.
						intent.putExtra("IsChooseMember",false);
						startActivity(intent);
					}
					break;
					// 会鱼特价
					case R.drawable.user_center_business_huiyu_price:{
						Intent intent = new Intent(getPageContext(), UserSetFishPriceActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						startActivity(intent);
					}
					break;
					// 中奖记录
					case R.drawable.user_center_business_winning_record:{
						Intent intent = new Intent(getPageContext(), UserWinningRecordListActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						startActivity(intent);
					}
					break;
					// 全国钓
					case R.drawable.user_center_business_national_fishing:{
						Intent intent = new Intent(getPageContext(), UserCenterNationalFishingListActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						startActivity(intent);
					}
					break;
					// 比赛管理
					case R.drawable.user_center_business_math_manage:{
						Intent intent = new Intent(getPageContext(), MatchManagerListActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						startActivity(intent);
					}
					break;
					// 抽奖设置
					case R.drawable.user_center_business_luck_draw_set:{
						Intent intent = new Intent(getPageContext(), UserCenterLotterySetActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						startActivity(intent);
					}
					break;
					// 商品管理
					case R.drawable.user_center_business_goods_manage:{
						// A refund address id of "0" is treated as having no goods return address;
						// in that case a confirm dialog opens instead of the goods screen, and
						// only the positive action goes on to the address editor.
						if ("0".equals(businessCenterInfo.getRefundAddressID())) {
							Dialogs.showConfirmDialog(getPageContext(),
									getString(R.string.not_merchant_address),
									(dialog, action) -> {
										if (HHSoftDialogActionEnum.POSITIVE == action) {
											Intent afterSaleIntent = new Intent(getPageContext(),
													MerchantAfterSaleAddressActivity.class);
											afterSaleIntent.putExtra("joinID", businessCenterInfo.getJoinID());
											afterSaleIntent.putExtra("type", "1");
											afterSaleIntent.putExtra("addressType", "2");
											// Request code 1 is the code onActivityResult checks;
											// if the editor returns RESULT_OK, the page reloads,
											// so the refund address id is fetched again and the
											// goods screen opens on the next tap.
											startActivityForResult(afterSaleIntent, 1);
										}
									});
						} else {
							Intent intent = new Intent(getPageContext(), MerchantGoodsManagerActivity.class);
							intent.putExtra("joinID", businessCenterInfo.getJoinID());
							// Both the goods and after-sale screens receive goodsSourceType "3"
							// from this page; the after-sale screen also receives the current
							// refund address id.
							intent.putExtra("goodsSourceType", "3");
							startActivity(intent);
						}
						break;
					}
					// 数据统计
					case R.drawable.user_center_business_data_statistics:{
						Intent intent = new Intent(getPageContext(), MerchantStatisticsActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						startActivity(intent);
					}
					break;
					// 订单管理
					case R.drawable.user_center_business_order_manage:{
						Intent intent = new Intent(getPageContext(), MerchantOrderManagerActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						startActivity(intent);
					}
					break;
					// 售后管理
					case R.drawable.user_center_business_sale_manage:{
						Intent intent = new Intent(getPageContext(), MerchantAfterSaleManagerActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						intent.putExtra("goodsSourceType", "3");
						intent.putExtra("refundID", businessCenterInfo.getRefundAddressID());
						startActivity(intent);
					}
					break;
					case R.drawable.user_center_business_pick_up_address: {
						// The pick-up address item goes through the address screen's own start
						// helper with "3" and the self pick-up address id, unlike the goods
						// prompt, which starts the same screen for a result with type "1" and
						// addressType "2".
						MerchantAfterSaleAddressActivity.start(getPageContext(), businessCenterInfo.getJoinID(), "3", businessCenterInfo.getSelfAddressID());
					}
					break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 直播栏目
	 */
	private void setupLiveGrid() {
		// Icons and titles are parallel arrays matched by index. The loop runs over iconIds, so
		// the string array needs at least as many entries; extra titles are ignored, and too few
		// would throw ArrayIndexOutOfBounds.
		Integer[] iconIds = { R.drawable.user_center_business_open_video };
		String[] data = getResources().getStringArray(R.array.business_center_live);
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < iconIds.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", iconIds[i]);
			map.put("title", data[i]);
			data_list.add(map);
		}
		// SimpleAdapter binds each map's "title" to the name TextView and its "image" resource id
		// to the ImageView, pairing the from-keys and to-ids by their order.
		SimpleAdapter simpleAdapter = new SimpleAdapter(getPageContext(),
				data_list, R.layout.item_user_center_business_center_list,
				new String[] { "title", "image" }, new int[] {
				R.id.tv_user_business_name, R.id.iv_user_business_img });
		liveGrid.setAdapter(simpleAdapter);
		liveGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The map stores the icon as a boxed Integer; the cast unboxes it so the switch
				// can compare it with the drawable id.
				switch ((Integer)data_list.get(position).get("image")){
					// 开始直播
                    case R.drawable.user_center_business_open_video:{
                        openVideoRecord();
                    }
                    break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 排行
	 */
	private void setupRankGrid() {
		// Built the same way as the live grid, from a one-element icon array and the rank string
		// array, and routed by the stored icon id in the same way.
		Integer[] iconIds = { R.drawable.user_center_business_rank_list };
		String[] data = getResources().getStringArray(R.array.business_center_rank);
		List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < iconIds.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", iconIds[i]);
			map.put("title", data[i]);
			data_list.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(getPageContext(),
				data_list, R.layout.item_user_center_business_center_list,
				new String[] { "title", "image" }, new int[] {
				R.id.tv_user_business_name, R.id.iv_user_business_img });
		rankGrid.setAdapter(simpleAdapter);
		rankGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				switch ((Integer)data_list.get(position).get("image")){
					// 排行榜
					case R.drawable.user_center_business_rank_list:{
						Intent intent = new Intent(getPageContext(), UserMerchantRankIndexActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						startActivity(intent);
					}
					break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 其他模块
	 */
	private void setupCurrencyGrid() {
		// Only the notice item carries a badge, filled from the server's notice count; the
		// help-center entry passes an empty badge.
		currencyList = new ArrayList<>();
		currencyList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_notice_manage,
				getString(R.string.user_center_business_notice_manage), businessCenterInfo.getNoticeNum()));
		currencyList.add(new BusinessCenterCenterInfo(R.drawable.user_center_business_help_center,
				getString(R.string.user_center_business_help_center), ""));
		currencyGrid.setAdapter(new BusinessCenterAdapter(getPageContext(), currencyList));
		currencyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The help-center case starts a network request before it navigates, while the
				// notice case opens its screen at once.
				switch (currencyList.get(position).getResIcon()){
					// 帮助中心
					case R.drawable.user_center_business_help_center:
						openHelpCenter();
						break;
					// 公告管理
					case R.drawable.user_center_business_notice_manage:{
						Intent intent = new Intent(getPageContext(), UserNoticeManagementListActivity.class);
						intent.putExtra("joinID", businessCenterInfo.getJoinID());
						startActivity(intent);

					}
					break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 展示广告轮播图
	 */
	private void showBanner(List<AdvertInfo> advertList) {
		// With no ads the banner is removed from layout entirely, and none of the sizing or paging
		// below runs.
		if (advertList == null || advertList.size() == 0) {
			banner.setVisibility(View.GONE);
		} else {
			banner.setVisibility(View.VISIBLE);
			// 获取屏幕宽度
			int width = ScreenUtils.getScreenWidth(getPageContext());
			// The banner spans the screen width less 32dp of total horizontal inset; for example,
			// a 1080px screen at density 3 gives 1080 - 96 = 984px wide.
			width = width - DensityUtils.dip2px(getPageContext(), 32);
			// 获得图片轮播的布局参数，改变图片的宽和高
			LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner
					.getLayoutParams();
			bannerParams.width = width;
			// The height is one fifth of the width, using integer division: 984 * 1 / 5 = 196px,
			// with the fraction dropped.
			bannerParams.height = width * 1 / 5;
			// 数据为空，设置一条默认数据
			if (advertList == null) {
				advertList = new ArrayList<AdvertInfo>();
			}
			if (advertList.size() == 0) {
				AdvertInfo advertInfo = new AdvertInfo();
				advertInfo.setKeyID("-1");
				advertInfo.setBigImg("");
				advertInfo.setLinkUrl("");
				advertInfo.setAdvertType("0");
				advertList.add(advertInfo);
			}
			// The indicator dots use the filled white circle for the current page and the
			// transparent one for the others, centered along the banner.
			banner.setIndicatorVisible(true);
			banner.setIndicatorRes(R.drawable.shape_bg_white_circle_90, R.drawable.shape_bg_transparent_white_circle_90);
			banner.setIndicatorAlign(BannerView.IndicatorAlign.CENTER);
			// The click listener receives the same list instance as setPages, so tapping a page
			// resolves against the ad that is being shown.
			banner.setBannerPageClickListener(new AdvertBannerClickListener(getPageContext(), advertList));
			banner.setPages(advertList, new BannerHolderCreator() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new TypedImageBannerLoader(2);
                }
            });
			// 当pagerView大小超过一张时，开启轮播，否则不开启
			if (advertList.size() > 1) {
				banner.start();
			} else {
				banner.pause();
			}
		}
	}

	/**
	 * 帮助中心
	 */
	private void openHelpCenter(){
		// A progress dialog blocks the screen while the help link is fetched; both the success and
		// error paths below must dismiss it.
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// Stored under the "useHelper" key through addRequestCallToMap, the base-class call this
		// page also uses for its main load request.
		addRequestCallToMap("useHelper",
				ApiRequests2.useHelper( (call, response) -> {
                    // The dialog is dismissed before the code is checked, so a non-100 reply
                    // closes it without navigating or showing a message.
                    MessageUtils.getInstance().dismissProgressDialog();
                    HHSoftBaseResponse baseResponse = response;
                    if (100 == baseResponse.code) {
                        // The help page URL is read from the result's "linkUrl" field and passed,
                        // together with the help-center title, to the web view screen.
                        String linkUrl = JsonUtils.getJsonString(baseResponse.result, "linkUrl");
						Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
						intent.putExtra("title", getPageContext().getString(R.string.user_center_business_help_center));
						intent.putExtra("url", linkUrl);
						startActivity(intent);
                    }
                }, (call, error) -> {
                    ErrorHandler.handleError(getPageContext(), call, error);
                }));
	}

	/**
	 * 打开视频录制界面
	 */
	private void openVideoRecord() {
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		// The limits are looked up for the signed-in user id from UserSession, not for the
		// merchant's joinID, and this request is not stored through addRequestCallToMap.
		VideoApi.getVideoLimitData(UserSession.getUserId(getPageContext()), ( (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            HHSoftBaseResponse baseResponse = response;
            // On code 100 the four limit fields are copied unchanged as strings into the recording
            // screen's extras; any other code shows the server's message as a toast.
            if (100 == baseResponse.code) {
                String videoTime = JsonUtils.getJsonString(baseResponse.result, "videoTime");
                String videoSize = JsonUtils.getJsonString(baseResponse.result, "videoSize");
				String isTakeGoods = JsonUtils.getJsonString(baseResponse.result, "isTakeGoods");
				String isHaveFishOrder = JsonUtils.getJsonString(baseResponse.result, "isHaveFishOrder");
                Intent intent = new Intent(getPageContext(), IndexRecordActivity.class);
                intent.putExtra("videoTime", videoTime);
                intent.putExtra("videoSize", videoSize);
                intent.putExtra("isTakeGoods", isTakeGoods);
				intent.putExtra("isHaveFishOrder", isHaveFishOrder);
                startActivity(intent);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), baseResponse.msg);
            }
        }), (call, error) -> {
            ErrorHandler.handleError(getPageContext(), call);
        });
	}

	/**
	 * Inflates the merchant-center layout without a parent and caches every view this page later
	 * fills or listens to; onCreate adds the returned view to the container.
	 */
	private View createContentView() {
		View view = View.inflate(getPageContext(),R.layout.activity_user_fish_merchant_center, null);
		TextView titleView = (TextView) getViewByID(view, R.id.tv_user_fish_status_bar);
		backImage = (ImageView) getViewByID(view,R.id.iv_business_back);
		headImage = (ImageView) getViewByID(view,R.id.iv_business_head);
		nameView = (TextView) getViewByID(view,R.id.tv_business_name);
		identityView = (TextView) getViewByID(view,R.id.tv_business_identity);
		idView = (TextView) getViewByID(view,R.id.tv_business_id);
		banner = (BannerView) getViewByID(view,R.id.bv_business_banner);
		fishPriceLayout = (LinearLayout) getViewByID(view,R.id.ll_business_fish);
		allView = (TextView) getViewByID(view,R.id.tv_business_all);
		fishPriceRecycler = (RecyclerView) getViewByID(view, R.id.rv_business_fish);
		fishIncomeView = (TextView) getViewByID(view,R.id.tv_business_goods_fish_income);
		fishIncomeLayout = (LinearLayout) getViewByID(view,R.id.ll_business_goods_fish_income);
		prizeIncomeView = (TextView) getViewByID(view,R.id.tv_business_goods_prize_income);
		prizeIncomeLayout = (LinearLayout) getViewByID(view,R.id.ll_business_goods_prize_income);
		memberBuyFeesView = (TextView) getViewByID(view,R.id.tv_business_goods_member_card_buy);
		memberCardBuyLayout = (LinearLayout) getViewByID(view,R.id.ll_business_goods_member_card_buy);
		memberCardConsumptionView = (TextView) getViewByID(view, R.id.tv_business_goods_member_card_consumption);
		memberCardConsumptionLayout = (LinearLayout) getViewByID(view, R.id.ll_business_goods_member_card_consumption);
		goodsIncomeView = (TextView) getViewByID(view,R.id.tv_business_goods_income);
		goodsIncomeLayout = (LinearLayout) getViewByID(view,R.id.ll_business_goods_income);
		liveGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_business_live);
		rankGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_business_rank);
		brandGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_business_brand);
		currencyGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_business_currency);

		// 设置状态栏高度
		titleView.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getPageContext());
		// 是否显示沉浸式状态栏占位
		titleView.setVisibility(isImmersiveStatusBar() ? View.VISIBLE : View.GONE);
		// The layout manager is attached before its orientation is set to horizontal, which still
		// takes effect, so the fish prices scroll sideways.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		fishPriceRecycler.setLayoutManager(linearLayoutManager);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// Fixed size and disabled nested scrolling keep the horizontal strip from taking part in
		// the page's vertical scrolling.
		fishPriceRecycler.setHasFixedSize(true);
		fishPriceRecycler.setNestedScrollingEnabled(false);

		return view;
	}

	@Override
	protected void onPageLoad() {
		// The main request is stored under the "joinUserCenter" key and fetches the center for the
		// signed-in user. Its code picks the load state: 100 fills the page, 101 shows NODATA, and
		// any other code or a transport error shows FAILED.
		addRequestCallToMap("joinUserCenter",
				ApiRequests2.joinUserCenter(  UserSession.getUserId(getPageContext()), ( (call, response) -> {
					int code = response.code;
					if (100 == code) {
						// The response object is cast straight to BusinessCenterInfo, so the
						// success branch depends on the request having parsed its result into that
						// type.
						businessCenterInfo = (BusinessCenterInfo) response.object;
						// The top layout is cleared before filling, so on success the page shows
						// only the content view's own header with its back button.
						getTopViewManager().getTopLayout().removeAllViews();
						fillData();
						// SUCCESS is set only after fillData completes, so the content appears
						// with every view already filled.
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					} else if  (101 == code){
						// This code leads to the NODATA state, whose click listener, registered in
						// onCreate, sets LOADING again as a retry.
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
					} else {
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					}
				}) , ( (call, error) -> {
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				})));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置地址后，刷新商家中心
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			// Only RESULT_OK from request code 1, the return-address editor, reloads; it sets the
			// same LOADING state that onCreate uses to start the first load.
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		}
	}

	@Override
	public void onClick(View v) {
		// Routed by view id. Apart from back, "all" and the title label, every case reads
		// businessCenterInfo, so those taps depend on a completed load.
		switch (v.getId()) {
			// 返回
			case R.id.iv_business_back:{
				finish();
			}
			break;
			// 今日鱼价全部
			case R.id.tv_business_all:{
				Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceActivity.class);
				startActivity(intent);
			}
			break;
			// 編輯個人信息
			case R.id.tv_business_identity:{
				startActivity(new Intent(getPageContext(), UserNameActivity.class));
				break;
			}
			//鱼币数据
			case R.id.ll_business_goods_fish_income:{
				Intent intent = new Intent(getPageContext(), UserFishIncomeActivity.class);
				intent.putExtra("joinID", businessCenterInfo.getJoinID());
				startActivity(intent);
			}
			break;
			// 购鱼卡收入
			case R.id.ll_business_goods_member_card_buy:{
				Intent intent = new Intent(getPageContext(), UserMemberCardBuyActivity.class);
				intent.putExtra("joinID", businessCenterInfo.getJoinID());
				// The same card-data screen serves three tiles, told apart only by "mark": "2" for
				// card sales here, "3" for card consumption and "1" for goods sales.
				intent.putExtra("mark", "2");
				startActivity(intent);
			}
			break;
			// 中奖数据
			case R.id.ll_business_goods_prize_income:{
				// A null, empty or "0" activity id opens the national fishing list for this
				// merchant; any other value opens that activity's detail page, with source "1".
				if (businessCenterInfo.getActivityID() == null
					|| TextUtils.isEmpty(businessCenterInfo.getActivityID())
					|| "0".equals(businessCenterInfo.getActivityID())) {
					Intent intent = new Intent(getPageContext(), UserCenterNationalFishingListActivity.class);
					intent.putExtra("joinID", businessCenterInfo.getJoinID());
					startActivity(intent);
				} else {
					// 前往活动详情
					Intent intent = new Intent(getPageContext(), UserCenterFishKingActivityDetailsActivity.class);
					intent.putExtra("activityID", businessCenterInfo.getActivityID());
					intent.putExtra("source", "1");
					startActivity(intent);
				}

			}
			break;
			// 会员卡消费数据
			case R.id.ll_business_goods_member_card_consumption:{
				Intent intent = new Intent(getPageContext(), UserMemberCardBuyActivity.class);
				intent.putExtra("joinID", businessCenterInfo.getJoinID());
				intent.putExtra("mark", "3");
				startActivity(intent);
			}
			break;
			//销售数据
			case R.id.ll_business_goods_income:{
				Intent intent = new Intent(getPageContext(), UserMemberCardBuyActivity.class);
				intent.putExtra("joinID", businessCenterInfo.getJoinID());
				intent.putExtra("mark", "1");
				startActivity(intent);
			}
			break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be added before bindClickListeners, which uses the view fields
		// that createContentView assigns.
		getContainerView().addView(createContentView());
		bindClickListeners();
		// 重试
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the NODATA view sets LOADING again, the same state used for the first
				// load.
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
			}
		});
		// The first load is triggered from this state change, not by calling onPageLoad directly.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}
}
