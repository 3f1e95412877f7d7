/*
 * Shows the user's blacklist as a paged swipe list, in which each row has one delete item that
 * calls removeUser. getListData asks for one page, using the base class's page index, a page size
 * of 16 and relation type "3". removeUser sends relation "2" for the row's pUserID, and on success
 * resets to page 1 and reloads. Tapping a row does nothing.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.view.swipe.SwipeMenuItem;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.UserRemarkAdapter;

import app.base.ui.activity.BaseSwipeListActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

public class UserBlackListActivity extends BaseSwipeListActivity<UserInfo> {
    private void setupSwipeMenu() {
        // The creator adds exactly one 50dp delete item to each row. Because of that, the click
        // listener below ignores the menu index and always removes the user.
        getSwipeListView().setMenuCreator((menu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
            deleteItem.setBackground(ContextCompat.getDrawable(getPageContext(), R.drawable.shape_bg_transparent_gray_90));
            deleteItem.setWidth(DensityUtils.dip2px(getPageContext(), 50));
            deleteItem.setTitle(R.string.user_set_information_black_delete);
            deleteItem.setTitleColor(getResources().getColor(R.color.text_black));
            deleteItem.setTitleSize(14);
            deleteItem.setBackgroundResource(R.drawable.shape_bg_transparent_gray_90);
            menu.addMenuItem(deleteItem);
            return true;
        });
        getSwipeListView().setOnMenuItemClickListener((position, menu, index) -> {
            removeUser(position);
            return false;
        });
    }

    private void removeUser(int position) {
        String userID = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The user ID is read from the page data by position when the item is tapped, before any
        // reload changes the list.
        addRequestCallToMap("editUserRelation", ApiRequests2.editUserRelation(userID, getPageDataList().get(position).getpUserID(), "2", (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // 刷新列表
                setPageIndex(1);
                onPageLoad();
            } else {
                MessageUtils.getInstance().dismissProgressDialog();
            }

        }, (call, error) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), call);
        }));

    }

    @Override
    protected void getListData(LoadDataCallback callback) {
        String userID = UserSession.getUserId(getPageContext());
        // Page index and size are sent as strings; for example, page 2 sends "2" and "16".
        String from = getPageIndex() + "";
        String total = getPageSize() + "";
        addRequestCallToMap("dynamiclist", ApiRequests2.userRelationList(userID, from, total, "3", (call, response) -> {
            int code = response.code;
            // Code 100 passes the rows and 101 passes an empty list. Any other code, or a network
            // error, passes null instead of a list.
            if (100 == code) {
                callback.onDataLoaded(response.object);
            } else if (101 == code) {
                callback.onDataLoaded(new ArrayList<>());
            } else {
                callback.onDataLoaded(null);
            }
        }, (call, error) -> callback.onDataLoaded(null)));

    }

    @Override
    protected BaseAdapter createAdapter(List<UserInfo> list) {
        return new UserRemarkAdapter(getPageContext(), list);
    }


    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_set_information_black);
        setupSwipeMenu();
        getSwipeListView().setBackgroundColor(getResources().getColor(R.color.white));
        // White dividers 15dp high on a white list background appear as blank gaps between rows.
        getSwipeListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.white)));
        getSwipeListView().setDividerHeight(DensityUtils.dip2px(getPageContext(), 15));
        // Tapping the no-data view switches the page back to the loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
