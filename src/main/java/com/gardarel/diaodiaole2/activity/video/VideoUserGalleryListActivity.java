/*
 * Shows a paged list of one user's videos, with a search action and an optional start at a given
 * row. The user is the "friendID" extra, or the signed-in user when that extra is empty. onCreate
 * reads the start row and page count. getListData fetches one page, or, for a start row, every
 * page up to it as a single page, and onPageLoad turns the result into load states, the footer and
 * the adapter's rows. Row taps are routed by view id in createAdapter; the goods icon stores goods
 * through loadGoodsInfo, and reportVideo and buyVideoGoods read that field together with a row
 * position, a spec id and a count.
 */
package com.gardarel.diaodiaole2.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.SearchActivity;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.mall.ConfirmOrderActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.theme.ThemeInfoActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.net.api.JsonUtils;
import app.net.api.ShopApi;
import app.net.api.ApiRequests2;
import app.net.api.VideoApi;
import app.popup.GoodsSpecPopup;
import app.video.adapter.UserGalleryAdapter2;
import app.ui.audit.AuditReasonPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户视频列表，支持搜索和从指定位置打开
 */
public class VideoUserGalleryListActivity extends BaseListActivity<UserVideoInfo> {

	/**
	 * Search text sent with every list request; kept as "" rather than null and changed only by a
	 * search result.
	 */
	private String searchContent = "";

	/**
	 * Set by loadGoodsInfo on a successful fetch and null until then, so reportVideo and
	 * buyVideoGoods need it set first.
	 */
	private GoodsInfo goods;
	GoodsSpecPopup goodsPopup;

	private AuditReasonPopup reasonPopup;

	/**
	 * Adds the stored goods to the shop cart with source type "3", passing this row's video id and
	 * owner id along with the chosen spec and count. The server's message is shown as a toast;
	 * failures go to ErrorHandler.
	 */
	final void reportVideo(int position, String specId, String num) {
		String goodsID = goods.getGoodsID();
		String videoID = getPageDataList().get(position).videoID();
		String userID = UserSession.getUserId(getPageContext());

		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		ShopApi.addToShopCart(userID, goodsID, specId, num, "3", getPageDataList().get(position).userID(), videoID, (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			MessageUtils.getInstance().showToast(getPageContext(), response.msg);
		}, (call, throwable) -> {
			ErrorHandler.handleError(getPageContext(), call, throwable);
		});
	}


	/**
	 * Asks the server to confirm an order for the stored goods with the chosen spec and count. On
	 * code 100 it closes the spec popup and opens ConfirmOrderActivity with the returned order
	 * model and this row's video id and owner id. goodsPopup must exist, as loadGoodsInfo ensures
	 * when it sets goods.
	 */
	final void buyVideoGoods( int position, String specId, String num) {
		String goodsID = goods.getGoodsID();
		String userID = UserSession.getUserId(getPageContext());

		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		ShopApi.confirmOrder(userID, goodsID, specId, num, (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				// The response can arrive after the activity began closing; in that case no popup
				// is touched and no screen is started.
				if (isFinishing()) {
					return;
				}
				if (goodsPopup.isShowing()) {
					goodsPopup.dismiss();
				}
				UserVideoInfo model = getPageDataList().get(position);

				String videoID = model.videoID();

				Intent intent = new Intent(getPageContext(), ConfirmOrderActivity.class);
				intent.putExtra("model", (Serializable) response.object);
				intent.putExtra("sourceType", "3");
				intent.putExtra("keyID", videoID);
				intent.putExtra("sourceUserID", model.userID());
				intent.putExtra("jumpSource", "0");
				startActivity(intent);
			} else {
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, throwable) -> {
			ErrorHandler.handleError(getPageContext(), call);
		});
	}

	/**
	 * Row to scroll to on opening, from the "position" extra. A value above zero switches
	 * getListData and onPageLoad to the one-shot catch-up load, and it is reset to 0 when that
	 * load ends.
	 */
	private int position;

	/**
	 * Number of pages the opener had loaded, from the "pageIndex" extra; the catch-up load asks
	 * for this many pages' worth of rows at once.
	 */
	private int pageIndex;

	/**
	 * Row count of the last loaded page as worked out in onPageLoad; a value equal to
	 * getPageSize() means more pages may follow.
	 */
	private int pageItemCount;

	/**
	 * 加载商品详情并弹出规格选择
	 */
	private void loadGoodsInfo(int position) {
		String goodsID = getPageDataList().get(position).goodsID();
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		// The request is registered under the key "getGoodInfo". Each success builds a fresh popup
		// bound to the new goods, and its listener gets this row's position, so later cart or
		// order calls refer to the same row.
		addRequestCallToMap("getGoodInfo", ApiRequests2.specificationPriceList(goodsID, (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			if (response.code == 100) {
				goods = (GoodsInfo) response.object;
				if (isFinishing()) {
					return;
				}
				goodsPopup = new GoodsSpecPopup(getPageContext());
				goodsPopup.bindGoods(goods);
				goodsPopup.setPresenter(new VideoGalleryDialogListener(this, position));
				goodsPopup.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
			} else {
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, throwable) -> {
			ErrorHandler.handleError(getPageContext(), call);
		}));
	}

	/**
	 * Returns false and opens LoginActivity when no user is signed in, so callers simply skip
	 * their action.
	 */
	private boolean checkLogin() {
		boolean isLogin = UserSession.isLoggedIn(getApplicationContext());
		if (!isLogin) {
			Intent intent = new Intent(getPageContext(), LoginActivity.class);
			startActivity(intent);
		}
		return isLogin;
	}


	// 点赞
	private void praiseVideo(int position, View view) {
		String userID = UserSession.getUserId(getPageContext());
		String videoID = getPageDataList().get(position).videoID();
		// On code 100 the returned flag and count are written into the row model and into the
		// tapped TextView, so the list shows the new state without a reload. The view is marked
		// selected only when isPraise is "1".
		VideoApi.addPraiseRecord(userID, videoID, (call, response) -> {
			MessageUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				String isPraise = JsonUtils.getJsonString(response.result, "isPraise");
				String praiseNum = JsonUtils.getJsonString(response.result, "praiseNumber");
				getPageDataList().get(position).setIsPraise(isPraise);
				getPageDataList().get(position).setPraiseNum(praiseNum);

				TextView tvPraiseCount = (TextView) view;
				tvPraiseCount.setText(NumberFormatUtils.formatCount(praiseNum));
				tvPraiseCount.setSelected("1".equals(isPraise));
			} else {
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, throwable) -> {
			ErrorHandler.handleError(getPageContext(), call);
		});
	}

	private void showNoPassReason(View view, String reason) {
		// One popup is reused; if it is open it is closed first so it can be re-anchored under the
		// newly tapped view.
		if (reasonPopup != null && reasonPopup.isShowing()) {
			reasonPopup.dismiss();
		}
		if (reasonPopup == null) {
			reasonPopup = new AuditReasonPopup(getPageContext());
		}
		reasonPopup.setReason(reason);
		reasonPopup.showBelowAnchor(view);
	}

	@Override
	protected void onPageLoad() {
		// Drops calls while a request is outstanding; the flag is cleared as the callback starts.
		if (isLoading) {
			return;
		}
		isLoading = true;
		getListData(data -> {
			isLoading = false;
			List<UserVideoInfo> list = (List<UserVideoInfo>) data;
			int size = 0;
			// Opening at a position fetches getPageSize() * pageIndex rows as page 1, so the page
			// count is taken modulo the page size. With pageIndex 3, 48 rows are asked for; 40
			// returned gives 8, so the footer is dropped, and 48 returned gives 16, so it stays.
			if (position > 0) {
				if (list != null) {
					size = list.size() % getPageSize() == 0 ? getPageSize() : list.size() % getPageSize();
				}
			} else {
				size = list == null ? 0 : list.size();
			}
			pageItemCount = size;

			if (getPageListView() != null) {
				getPageListView().onRefreshComplete();
			}
			// The footer goes whenever the page is short, e.g. 10 rows against a page size of 16.
			if (getPageListView() != null && getPageListView().getFooterViewsCount() > 0 && getPageSize() != size) {
				getPageListView().removeLoadMoreView();
			}
			// A null list means the request failed. On the first page the whole screen shows the
			// failure state; on later pages only a toast appears, so the loaded rows stay.
			if (list == null) {
				if (1 == getPageIndex()) {
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
				} else {
					MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
				}
			} else if (list.size() == 0) {
				// An empty first page clears the old rows, so a search with no hits does not leave
				// earlier results on screen.
				if (getPageIndex() == 1) {
					if (pageListData == null) {
						pageListData = new ArrayList<>();
					}else {
						pageListData.clear();
					}
					getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
				}
			} else {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				if (getPageIndex() == 1) { //第一页
					if (pageListData == null) {
						pageListData = new ArrayList<>();
					}else {
						pageListData.clear();
					}
					pageListData.addAll(list);
					// The first page always gets a new adapter over the refilled list; later pages
					// append to the same list and only notify.
					adapter = createAdapter(pageListData);
					// 如果本页数目与页大小相同。而且还没有加脚布局，就添加脚布局
					if (isLoadMoreEnabled() && pageItemCount == getPageSize()) {
						if (getPageListView().getFooterViewsCount() == 0) {
							getPageListView().addLoadMoreView();
						}
					}
					getPageListView().setAdapter(adapter);
				} else {
					pageListData.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}


	@Override
	protected void onPageChanged(int page) {
	}

	@Override
	protected int getPageSize() {
		// Rows per page; also the divisor in onPageLoad's catch-up size calculation.
		return 16;
	}

	@Override
	protected void getListData(LoadDataCallback callback) {
		String userID = UserSession.getUserId(getPageContext());
		String tempID = getIntent().getStringExtra("friendID");
		if (TextUtils.isEmpty(tempID)) {
			tempID = userID;
		}
		// 从指定位置进入时，一次加载到该页并定位，之后清零
		if (position > 0) {
			// Catch-up request: page 1 with getPageSize() * pageIndex rows, e.g. 16 * 3 = 48.
			// callback.onDataLoaded runs before position is cleared, so onPageLoad still takes its
			// modulo branch. It also runs before setPageIndex, so the page index onPageLoad sees
			// is unchanged and the adapter that setSelection scrolls is already in place.
			VideoApi.getUserVideoList(userID, tempID, "2", searchContent, 1, getPageSize() * pageIndex, (call, response) -> {
				callback.onDataLoaded(response.object);
				if (100 == response.code) {
					// Header views sit before the rows in the list view, so their count is added
					// to the row position.
					getPageListView().setSelection(position + getPageListView().getHeaderViewsCount());
					setPageIndex(pageIndex);
				}
				// Cleared on every outcome, so refreshes and later pages take the normal paging
				// branch.
				position = 0;
			}, (call, throwable) -> {
				callback.onDataLoaded(null);
				position = 0;
			});
		} else {
			// Normal paging: the current page index with the fixed page size.
			VideoApi.getUserVideoList(userID, tempID, "2", searchContent, getPageIndex(), getPageSize(), (call, response) -> {
				callback.onDataLoaded(response.object);
			}, (call, throwable) -> {
				callback.onDataLoaded(null);
			});
		}
	}

	@Override
	protected BaseAdapter createAdapter(List<UserVideoInfo> pageListData) {
		// Routes taps inside a row by the tapped view's id; the goods icon and the praise count
		// need a signed-in user, the other targets do not.
		return new UserGalleryAdapter2(getPageContext(), pageListData, new ItemEventListener() {

			@Override
			public void onItemClick2(int position, View view) {
				Intent intent;
				switch (view.getId()) {
					case R.id.iv_video_goods:
						if (checkLogin()) {
							loadGoodsInfo(position);
						}
						break;
					case R.id.ll_video_parent:
						intent = new Intent(getPageContext(), VideoInfoActivity.class);
						intent.putExtra("videoID", getPageDataList().get(position).getVideoID());
						startActivity(intent);
						break;
					case R.id.iv_video_user_head:
					case R.id.tv_video_user_name: // 跳转到用户信息界面
						intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
						intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
						startActivity(intent);
						break;
					case R.id.tv_video_praise_count:
						if (checkLogin()) {
							praiseVideo(position, view);
						}
						break;
					case R.id.tv_video_title:
						// A theme id of "0" opens nothing.
						if (!"0".equals(getPageDataList().get(position).getThemeID())) {
							ThemeInfoActivity.start(getPageContext(), getPageDataList().get(position).getThemeID());
						}
						break;
					case R.id.tv_video_user_join_type:
						String joinType = getPageDataList().get(position).getJoinType();
						// Join type "1" opens the brand detail and "3" the fishing-ground detail,
						// each under its own extra key; any other type does nothing.
						if ("1".equals(joinType)) {
							Intent intent7 = new Intent(getPageContext(), FishBrandDetailActivity.class);
							intent7.putExtra("join_id", getPageDataList().get(position).getJoinID());
							startActivity(intent7);
						} else if ("3".equals(joinType)) {
							Intent intent7 = new Intent(getPageContext(), FishGroundDetailsActivity.class);
							intent7.putExtra("joinID", getPageDataList().get(position).getJoinID());//钓场ID
							startActivity(intent7);
						}
						break;
					case R.id.tv_video_audit_status:
						showNoPassReason(view, getPageDataList().get(position).getNoPassReason());
						break;
				}
			}

			@Override
			public void onItemChildClick(int i, int i1, View view) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the search screen started from the top bar. Missing or empty search
		// text becomes "", and the list restarts from page 1.
		if (RESULT_OK == resultCode && 0 == requestCode) {
			if (data == null) {
				return;
			}
			searchContent = data.getStringExtra("searchContent");
			if (TextUtils.isEmpty(searchContent)) {
				searchContent = "";
			}
			setPageIndex(1);
			onPageLoad();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults: position 0 means no catch-up load, and pageIndex starts at 1.
		position = getIntent().getIntExtra("position", 0);
		pageIndex = getIntent().getIntExtra("pageIndex", 1);

		getTopViewManager().getTitleTextView().setText(R.string.video_topic_title);
		getTopViewManager().getMoreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.search_black, 0, 0, 0);
		getTopViewManager().getMoreTextView().setOnClickListener((view) -> {
			Intent intent = new Intent(getPageContext(), SearchActivity.class);
			intent.putExtra("type", "17");
			startActivityForResult(intent, 0);
		});

		// The screen starts in the loading state; onPageLoad later moves it to success, failure or
		// no data.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

}
