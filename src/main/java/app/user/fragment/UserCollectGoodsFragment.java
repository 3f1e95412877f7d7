/*
 * Shows the signed-in user's collected goods as a swipe list, loading 16 rows per page from
 * ShopApi.getCollectionList. Tapping a row opens the goods detail screen for a result, and an OK
 * result reloads from page 1. Swiping a row reveals one delete button. Its confirm dialog, through
 * DeleteGoodsConfirmListener, calls addGoodsCollect with that row's goods ID. On success the page
 * is reset to 1 and the load view returns to loading.
 */
package app.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.view.swipe.SwipeMenuItem;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.UserCollectGoodsInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.mall.adapter.UserCollectAdapter;
import app.net.api.ShopApi;
import app.ui.SwipeListFragment;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.List;

public class UserCollectGoodsFragment extends SwipeListFragment<UserCollectGoodsInfo> {

    @Override
    protected BaseAdapter createAdapter(List<UserCollectGoodsInfo> dataList) {
        return new UserCollectAdapter(getPageContext(), dataList);
    }

    @Override
    protected void onItemClicked(int position) {
        Intent intent = new Intent(getPageContext(), GoodsInfoActivity.class);
        // Only goodsId depends on the row; the three source extras are the same fixed strings for
        // every item.
        intent.putExtra("goodsId", getItems().get(position).getGoodsID());
        intent.putExtra("sourceType", "1");
        intent.putExtra("sourceUserID", "0");
        intent.putExtra("keyID", "0");
        // Request code 1 is the one onActivityResult checks before reloading.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, or OK with a request code other than 1, leaves the list
        // as it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        setPage(1);
                        onPageLoad();
                        break;
                }
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The inherited top bar is emptied, so the fragment shows no header of its own.
        getTopViewManager().getTopLayout().removeAllViews();

        getListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
        bindSwipeMenu();

        // Tapping the no-data view puts the load view back into the loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getTotalCount() {
        // Also sent as the page size in requestData, so each request asks for 16 rows.
        return 16;
    }

    final void addGoodsCollect(String goodsId) {
        String userId = UserSession.getUserId(getPageContext());
        // The progress dialog stays up until either the success or the failure callback dismisses
        // it.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("addGoodsCollectInfo", ShopApi.addGoodsCollect(userId, goodsId, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // Code 100 is success. Any other code only shows the server's message as a toast and
            // leaves the list unchanged.
            if (100 == response.code) {
                setPage(1);
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), call, e);
        }));
    }

    @Override
    protected void requestData(LoadDataCallback proxy) {
        String userId = UserSession.getUserId(getPageContext());
        // Reply codes map to three outcomes: 100 passes response.object, and -1 or 100001 passes
        // null. Every other code passes an empty list, so a 101 reply, for example, is treated as
        // an empty page. A failed call also passes null.
        addRequestCallToMap("collectionList", ShopApi.getCollectionList(getPage(), getTotalCount(), userId, (call, response) -> {
            if (100 == response.code) {
                proxy.onDataLoaded(response.object);
            } else if (-1 == response.code || 100001 == response.code) {
                proxy.onDataLoaded(null);
            } else {
                proxy.onDataLoaded(new ArrayList<>());
            }
        }, (call, e) -> proxy.onDataLoaded(null)));
    }

    private void bindSwipeMenu() {
        // Every row gets the same single menu item, an 82 dp wide delete icon on a transparent
        // background.
        getListView().setMenuCreator((menu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getPageContext());
            deleteItem.setBackground(ContextCompat.getDrawable(getPageContext(), R.color.transparent));
            deleteItem.setWidth(DensityUtils.dip2px(getPageContext(), 82));
            deleteItem.setIcon(ContextCompat.getDrawable(getPageContext(), R.drawable.user_center_delete_black));
            menu.addMenuItem(deleteItem);
            return true;
        });
        getListView().setOnMenuItemClickListener((position, menu, index) -> {
            // The dialog listener keeps the swiped row's position and turns it into a goods ID
            // only when the user confirms.
            Dialogs.showConfirmDialog(getPageContext(),
                    getString(R.string.mall_sure_delete_collect_hint),
                    new DeleteGoodsConfirmListener(this, position));
            return false;
        });
    }
}
