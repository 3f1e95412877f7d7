/*
 * Manages a merchant's fishing platforms for the joinID and platform class ID that newInstance
 * stores in the arguments, loading 16 per page from FishingApi.getSecondFishingPlatformList. Row
 * taps do nothing. The adapter's edit button opens MerchantFishPlatformAddActivity in edit mode
 * for a result. Its delete button asks for confirmation, calls the delete API and, on success,
 * resets to page 1 and triggers the list's auto-refresh. An OK result for request code 0 or 1 also
 * triggers the auto-refresh.
 */
package merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole2.activity.merchant.MerchantFishPlatformAddActivity;

import app.adapter.item.FishingPlatformManageAdapter;
import app.net.api.FishingApi;
import app.base.ui.fragment.BaseListFragment;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.List;

public class FishingPlatformFragment extends BaseListFragment<FishingPlatformInfo> {
    /**
     * Read from the arguments in initView; both the list request and the delete request send it.
     */
    private String joinId;
    private FishingPlatformManageAdapter adapter;

    private void showDeleteConfirm(int position) {
        // The confirm dialog always closes; only the positive button goes on to delete the row at
        // position.
        Dialogs.showConfirmDialog(getPageContext(), getPageContext().getString(R.string.sure_delete_address), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                deletePlatform(position);
            }
        });
    }

    private void deletePlatform(int position) {
        // The progress dialog is dismissed in the success callback.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);

        // The platform ID is looked up from the current page data when the request is sent.
        addRequestCallToMap("fishingPlatformDel", FishingApi.deleteFishingPlatformInfo(joinId, getPageDataList().get(position).getFishingPlatformID(), (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // The server message is shown for every reply, success or not; only code 100 resets
            // and refreshes the list.
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                setPageIndex(1);
                getPageListView().autoRefresh();
            }
        }, (call, e) -> ErrorHandler.handleError(getPageContext(), call, e)));
    }

    public static FishingPlatformFragment newInstance(String joinID, String classType) {
        FishingPlatformFragment fragment = new FishingPlatformFragment();
        Bundle args = new Bundle();
        args.putString("joinID", joinID);
        // The class ID is read again on every requestData call.
        args.putString("fishingPlatformClassID", classType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestData(LoadDataCallback proxy) {
        String fishingPlatformClassID = getArguments().getString("fishingPlatformClassID");
        // Code 100 passes the list and 101 an empty page. Any other code, or a failed call, passes
        // null.
        addRequestCallToMap("merchantFishingPlatformList", FishingApi.getSecondFishingPlatformList(getPageIndex(), getPageSize(), joinId, fishingPlatformClassID, "", (call, response) -> {
            if (100 == response.code) {
                proxy.onDataLoaded(response.object);
            } else if (101 == response.code) {
                proxy.onDataLoaded(new ArrayList<>());
            } else {
                proxy.onDataLoaded(null);
            }
        }, (call, e) -> proxy.onDataLoaded(null)));
    }

    @Override
    protected void onItemClick(int position) {
    }

    @Override
    protected BaseAdapter createAdapter(List<FishingPlatformInfo> dataList) {
        adapter = new FishingPlatformManageAdapter(getPageContext(), dataList, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                Intent intent;
                // The adapter reports which button was tapped by its view ID; IDs other than edit
                // and delete are ignored.
                switch (view.getId()) {
                    case R.id.tv_fishing_platform_edit:
                        intent = new Intent(getPageContext(), MerchantFishPlatformAddActivity.class);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("joinID", joinId);
                        intent.putExtra("fishingPlatformID", getPageDataList().get(position).getFishingPlatformID());
                        // Request code 1 is one of the two codes onActivityResult refreshes on.
                        startActivityForResult(intent,1);
                        break;
                    case R.id.tv_fishing_platform_delete:

                        showDeleteConfirm(position);
                        break;
                }
            }

            @Override
            public void onItemChildClick(int position, int clickViewPosition, View view) {

            }
        });
        return adapter;
    }

    public void refresh() {
        setPageIndex(1);
        onPageLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Codes 0 and 1 both refresh; other codes and non-OK results do nothing.
            switch (requestCode) {
                case 0:
                    getPageListView().autoRefresh();
                    break;
                case 1:
                    getPageListView().autoRefresh();
                    break;
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();
        // Assigned before the load view is switched to loading below, because requestData sends
        // joinId.
        joinId = getArguments().getString("joinID");
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Also sent as the page size in requestData.
        return 16;
    }
}
