/*
 * Lists the current user's collected themes page by page, with a swipe-to-delete menu on every row
 * and a method that adds a theme to the collection. The swipe list base drives loading: initView
 * styles the list, builds the swipe menu and enters the loading state, requestData fetches one
 * page, and createAdapter binds the rows. A swipe delete only opens a confirm dialog; the removal
 * is left to DeleteThemeConfirmListener, which receives this fragment and the row position. After
 * a successful add, addCollect returns to page 1 and enters the loading state again.
 */
package app.user.fragment;

import android.graphics.drawable.ColorDrawable;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.view.swipe.SwipeMenuItem;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserCollectGoodsInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.theme.ThemeVideoListActivity;
import com.gardarel.diaodiaole2.adapter.user.CollectThemeAdapter;

import app.dialog.Dialogs;
import app.net.api.ShopApi;
import app.ui.SwipeListFragment;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class CollectGoodsFragment extends SwipeListFragment<UserCollectGoodsInfo> {

	@Override
	protected int getTotalCount() {
		// Sent with each request as the page size, 16 rows per page.
		return 16;
	}

	@Override
	protected void requestData(LoadDataCallback responeListener) {
		addRequestCallToMap(
				"themeCollectRecordList",
				ShopApi.getThemeCollectList(UserSession.getUserId(getPageContext()), getPage() + "", getTotalCount()
						+ "",
						(apiCall, response) -> {
							// Code 100 passes the page on; codes -1 and 100001, and transport
							// errors, pass null; any other code passes an empty list.
							switch (response.code) {
							case 100:
								responeListener.onDataLoaded(response.object);
								break;
							case -1:
							case 100001:
								responeListener.onDataLoaded(null);
								break;
							default:
								responeListener.onDataLoaded( new ArrayList<>());
								break;
							}
						}, (apiCall, e) -> responeListener.onDataLoaded(null)));
	}

	@Override
	protected BaseAdapter createAdapter(List<UserCollectGoodsInfo> data) {
		return new CollectThemeAdapter(getPageContext(), data);
	}

	@Override
	protected void onItemClicked(int position) {
		// Opens the theme's video list using the theme ID of the tapped row.
		ThemeVideoListActivity.start(getPageContext(), getItems().get(position).getThemeID());
	}

	@Override
	protected void initView() {
		super.initView();
		getTopViewManager().getTopLayout().removeAllViews();
		getListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
		initSwipeMenu();
		getListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 15.0F));
		getListView().setBackground(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.white)));
		// Divider and background share the same white, so rows are parted by 15 dp of plain white.
		getListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.white)));
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, (v)->getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initSwipeMenu() {
		// 创建滑动菜单
		getListView().setMenuCreator((swipeMenu, position) -> {
			// Each row gets exactly one menu item: an 82 dp wide delete icon on a transparent
			// background.
			SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
			deleteItem.setBackground(
					ContextCompat.getDrawable(getPageContext(), R.color.transparent));
			deleteItem.setWidth(DensityUtils.dip2px(getPageContext(), 82.0F));
			deleteItem.setIcon(
					ContextCompat.getDrawable(getPageContext(), R.drawable.user_center_delete_black));
			swipeMenu.addMenuItem(deleteItem);
			return true;
		});

		getListView().setOnMenuItemClickListener((position, swipeMenu, index) -> {
			// position is captured here so the listener knows which row the user confirmed
			// deleting.
			Dialogs.showConfirmDialog(getPageContext(), getString(R.string.mall_sure_delete_collect_hint), new DeleteThemeConfirmListener(this, position));
			return false;
		});
	}

	/**
	 * 添加收藏
	 */
	final void addCollect(String id) {
		String userId = UserSession.getUserId(getPageContext());
		// The progress dialog is dismissed on both the response path and the error path below.
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap(
				"themeCollectAdd", ShopApi.addThemeCollect(userId, id, "2", (apiCall, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					if (100 == response.code) {
						// Going back to page 1 before setting LOADING makes the next request ask
						// for the first page.
						setPage(1);
						getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
					} else {
						// Any code other than 100 shows the server's message as a toast and leaves
						// the list unchanged.
						MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (apiCall, e) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					// Transport errors go to the shared error handler after the dialog is closed.
					ErrorHandler.handleError(getPageContext(), apiCall, e);
				}));
	}

}
