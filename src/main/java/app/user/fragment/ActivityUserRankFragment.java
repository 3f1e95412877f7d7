/*
 * Shows one unpaged list of users for a single activity, fetched through the draw-number record
 * request. initView clears the top bar and enters the loading state, requestData asks the server
 * and returns the users through the callback, createAdapter binds them to rows, and a tap opens
 * that user's profile screen. The activity ID and mark come from the fragment arguments, so a
 * caller must supply both before the fragment is displayed.
 */
package app.user.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.gardarel.diaodiaole2.adapter.user.DrawRecordAdapter;

import app.net.api.ApiRequests2;
import app.base.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserRankFragment extends BaseListFragment<UserInfo>{

    private UserInfo currentInfo;

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void requestData(LoadDataCallback responeListener) {
        // The third argument is sent as an empty string. Without arguments getArguments() returns
        // null and this call throws.
        addRequestCallToMap("drawNumRecord", ApiRequests2.drawNumRecord(
                getArguments().getString("activitiesID"),
                getArguments().getString("mark"),
                "",
                (apiCall, response) -> {


                    // On 100 the user list nested in the returned UserInfo is handed on; on 101 an
                    // empty list; on any other code, or a transport error, null.
                    switch (response.code) {
                        case 100:
                            // Overwritten by each successful response.
                            currentInfo=(UserInfo)response.object;
                            responeListener.onDataLoaded(currentInfo.getLsUser());
                            break;
                        case 101:
                            responeListener.onDataLoaded(new ArrayList<>());
                            break;
                        default:
                            responeListener.onDataLoaded(null);
                            break;
                    }
                }, (apiCall, e) -> responeListener.onDataLoaded(null)));

    }

    @Override
    protected BaseAdapter createAdapter(List<UserInfo> items) {
        return new DrawRecordAdapter(getPageContext(), items);
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getContext(), UserFriendsInfoActivity.class);
        // The profile screen receives the tapped user's ID under the key friendsID.
        intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
        startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();

        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view moves back to LOADING, the state initView sets at start.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, (View v) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

    }

}
