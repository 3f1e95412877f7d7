/*
 * Paged list of the signed-in user's delivery addresses, loaded through getListData using the page
 * index from the base swipe-list class. A footer opens UserAddressAddActivity in add mode (request
 * 0), and each row's edit button opens it in edit mode with that row's address id (request 1); an
 * OK result from either reloads from page 1. Swiping a row shows a delete item that asks for
 * confirmation before calling the delete request. When opened with the "isChooseAddress" extra,
 * tapping a row returns that address to the caller as a Serializable "model" extra.
 */
package com.gardarel.diaodiaole.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.ItemEventListener;
import com.zenvirix.view.swipe.SwipeMenuItem;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserAddressInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.user.adapter.UserAddressAdapter;
import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseSwipeListActivity;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;

import java.io.Serializable;
import java.util.List;

/**
 * 用户收货地址列表
 */
public class UserAddressListActivity extends
		BaseSwipeListActivity<UserAddressInfo> implements OnClickListener {
	private UserAddressAdapter adapter;

	@Override
	protected int getPageSize() {
		// Page size reported to the base list class.
		return 16;
	}

	// 点击添加
	private View createFooterView() {
		// The footer holds the add button and sits in the bottom layout, outside the scrolling
		// list.
		View footerView = View.inflate(getPageContext(),
				R.layout.include_address_list_bottom, null);
		LinearLayout addView = (LinearLayout) getViewByID(footerView,
				R.id.ll_user_address_add);
		addView.setOnClickListener(this);
		return footerView;
	}

	// 侧滑删除
	private void setupSwipeMenu() {
		// Each row gets the same single red delete item, 80dp wide, with white text and no icon.
		getSwipeListView().setMenuCreator((menu, index) -> {
			SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
			deleteItem
					.setBackgroundColor(ContextCompat.getColor(
							getPageContext(), R.color.colorRed));
			deleteItem.setIcon(0);
			deleteItem.setWidth(DensityUtils.dip2px(
					getPageContext(), 80.0F));
			deleteItem.setTitle(getPageContext().getString(R.string.user_address_del));
			deleteItem.setTitleSize(16);
			deleteItem.setTitleColor(getResources().getColor(
					R.color.white));
			menu.addMenuItem(deleteItem);
			return true;
		});
		// The menu has just one item, so any menu click leads to the delete confirmation.
		getSwipeListView().setOnMenuItemClickListener((position, menu, index) -> {
			confirmDelete(position);
			return false;
		});
	}

	/**
	 * Deletes the row at the given position by its address id. On code 100 the row is removed
	 * locally at once, and the list is then reloaded from the first page so paging matches the
	 * server.
	 */
	private void deleteAddress(int position) {
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("addressDel", ApiRequests2.deleteAddress(
				UserSession.getUserId(getPageContext()),
				getPageDataList().get(position).getUserAddressID(), (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext() , response.msg);
					if (100 == response.code) {
						getPageDataList().remove(position);
						adapter.notifyDataSetChanged();
						// Paging is reset to the first page before onPageLoad reloads.
						setPageIndex(1);
						onPageLoad();
					}
				}, (call, e) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					ErrorHandler.handleError(getPageContext() , call);
				}));

	}

	private void confirmDelete(final int position) {
		// The dialog is dismissed on any button, and only the positive action deletes.
		Dialogs.showConfirmDialog(
				getPageContext(),
				getPageContext().getString(R.string.sure_delete_address),
				(dialog, which) -> {
					dialog.dismiss();
					if (HHSoftDialogActionEnum.POSITIVE == which) {
						deleteAddress(position);
					}
				});
	}

	@Override
	protected void getListData(LoadDataCallback pageDataHelper) {
		// Requests the page given by getPageIndex and hands the response object to the callback as
		// is; a failed call passes null instead.
		addRequestCallToMap("addressList", ApiRequests2.userAddressList(
				UserSession.getUserId(getPageContext()),
				getPageIndex(), (call, responseB) -> {
                    pageDataHelper.onDataLoaded(responseB.object);
                }, (call, e) -> {
                    pageDataHelper.onDataLoaded(null);
                }));
	}

	@Override
	protected BaseAdapter createAdapter(List<UserAddressInfo> dataList) {
		// The adapter is kept in a field so deleteAddress can refresh it after removing a row.
		adapter = new UserAddressAdapter(getPageContext() , dataList,
				new ItemEventListener() {
					@Override
					public void  onItemClick2(int position, View v) {
						int id = v.getId();
						// Only the edit button is handled; request code 1 makes an OK result
						// trigger a reload in onActivityResult.
						if (id == R.id.tv_address_manager_edit) {
							Intent intent = new Intent(
									getPageContext(),
                                    UserAddressAddActivity.class);
							intent.putExtra("isEdit", true);
							intent.putExtra("addressID", getPageDataList().get(position).getUserAddressID());
							startActivityForResult(intent, 1);
						}
					}

					@Override
					public void onItemChildClick(int group, int child, View v) {

					}
				});
		return adapter;
	}

	@Override
	protected void onItemClick(int position) {
		// A row tap returns a result only in choose mode; otherwise it does nothing.
		if (getIntent().getBooleanExtra("isChooseAddress", false)) {
			Intent intent = new Intent();
			intent.putExtra("model", (Serializable) getPageDataList().get(position));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both add (0) and edit (1) results reload from the first page, and cancelled results
		// change nothing.
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		if (requestCode == 0 || requestCode == 1) {
			setPageIndex(1);
			onPageLoad();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_user_address_add) {
			Intent intent = new Intent(getPageContext(),
                    UserAddressAddActivity.class);
			intent.putExtra("isEdit", false);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getMoreTextView().setVisibility(View.GONE);
		getTopViewManager().getTitleTextView().setText(getResources().getText(R.string.user_address_list));
		getSwipeListView().setBackgroundColor(
				getResources().getColor(R.color.main_base_color));
		getBottomLayout().addView(createFooterView(),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		setupSwipeMenu();
		// Tapping the no-data view switches the page back to loading.
		getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA,
				v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}
}
