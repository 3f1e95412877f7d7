/*
 * Shows a paged list of the fishing activities for the joinID passed in the intent, loading 16
 * rows per page through BaseListActivity's getListData and createAdapter hooks. Tapping a row
 * opens the activity details screen. The title bar's more button opens UserCenterPublicActivity
 * with request code 1, and when that screen returns RESULT_OK the list is reset to page 1 and
 * loaded again.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.BusinessCenterInfo;
import com.gardarel.diaodiaole2.adapter.user.NationalFishingAdapter;

import app.base.ui.activity.BaseListActivity;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

public class UserCenterNationalFishingListActivity extends BaseListActivity<BusinessCenterInfo> {
    private String joinId;

    @Override
    protected void getListData(LoadDataCallback callback) {
        // Response code 100 passes the page rows to the callback and 101 passes an empty list. Any
        // other code, or a network error, passes null instead of a list.
        addRequestCallToMap("fisKingActivityaList",
                ApiRequests2.fishKingActivityAList(joinId, getPageIndex() + "", getPageSize() + "",
                        (tag, response) -> {
                            switch (response.code) {
                                case 100:
                                    callback.onDataLoaded(response.object);
                                    break;
                                case 101:
                                    callback.onDataLoaded(new ArrayList<>());
                                    break;
                                default:
                                    callback.onDataLoaded(null);
                                    break;
                            }
                        }, (tag, error) -> callback.onDataLoaded(null)));
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<BusinessCenterInfo> list) {
        return new NationalFishingAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserCenterFishKingActivityDetailsActivity.class);
        // The tapped position indexes getPageDataList() directly, so the adapter rows must match
        // that list one to one; source "1" is sent as a fixed value with the activity ID.
        intent.putExtra("activityID", getPageDataList().get(position).getActivityID());
        intent.putExtra("source", "1");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Request code 1 is the publish screen started from the more button. That screen sets
            // RESULT_OK only when the user declines the add-fish prompt after publishing, and this
            // reloads from page 1.
            if (requestCode == 1) {
                setPageIndex(1);
                onPageLoad();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_national_fishing);
        // Read before the LOADING state is set at the end of onCreate, because getListData sends
        // joinId with every page request.
        joinId = getIntent().getStringExtra("joinID");
        getTopViewManager().getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_center_national_finshing_add, 0);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.white));
        getTopViewManager().getMoreTextView().setOnClickListener(view -> {
            Intent intent = new Intent(getPageContext(), UserCenterPublicActivity.class);
            intent.putExtra("joinID", joinId);
            startActivityForResult(intent, 1);
        });
        // Tapping the no-data view puts the loader back into the LOADING state, the same state set
        // on the next line.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
