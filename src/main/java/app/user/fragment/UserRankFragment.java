/*
 * Shows the standard-fish ranking for an activity, where the first page begins with a single
 * header entry for the top three users and every other user gets a row of its own. requestData
 * reads mark, joinID and dateType from the arguments, requests 16 users per page, and wraps each
 * user in a UserRankInfo with showType 0 for the header or 1 for a plain row. createAdapter binds
 * these entries, and onItemClick opens a profile only when a plain row is tapped.
 */
package app.user.fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserRankInfo;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.gardarel.diaodiaole2.adapter.user.UserRankAdapter;

import app.net.api.FishingApi;
import app.base.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class UserRankFragment extends BaseListFragment<UserRankInfo> {


    @Override
    protected void requestData(LoadDataCallback responeListener) {
        String mark = (getArguments().getString("mark"));
        String joinId = (getArguments().getString("joinID"));
        String dateType = (getArguments().getString("dateType"));

        addRequestCallToMap("requestCall",
                FishingApi.getActivityStandardFishList(getPageIndex() + "", "16", mark, joinId, dateType, (apiCall, response) -> {

                    // Code 100 converts the users into entries; 101 passes an empty list; any
                    // other code, or a transport error, passes null.
                    switch (response.code) {
                        case 100:

                            List<UserInfo> userList = (List<UserInfo>) response.object;

                            List<UserRankInfo> userRankInfos = new ArrayList<>();
                            // Example for page 1 with 7 users: one header holding users 0 to 2,
                            // then rows for users 3 to 6, five entries in all. Fewer than three
                            // users all go into the header with no rows after it; an empty reply
                            // leaves a header with an empty top list.
                            if (getPageIndex() == 1) {
                                UserRankInfo userRankInfo = new UserRankInfo();
                                userRankInfo.setShowType(0);
                                // min(3, size) keeps subList in range when fewer than three users
                                // come back.
                                userRankInfo.setTopList(userList.subList(0, Math.min(3, userList.size())));
                                userRankInfos.add(userRankInfo);

                                for (int i = 3; i < userList.size(); i++) {
                                    UserRankInfo userRankInfo1 = new UserRankInfo();
                                    userRankInfo1.setShowType(1);
                                    userRankInfo1.setUserInfo(userList.get(i));
                                    userRankInfos.add(userRankInfo1);
                                }

                            } else {
                                // Pages after the first have no header, so each user maps to one
                                // plain row.
                                for (int i = 0; i < userList.size(); i++) {
                                    UserRankInfo userRankInfo1 = new UserRankInfo();
                                    userRankInfo1.setShowType(1);
                                    userRankInfo1.setUserInfo(userList.get(i));
                                    userRankInfos.add(userRankInfo1);
                                }
                            }

                            responeListener.onDataLoaded(userRankInfos);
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
    protected int getPageSize() {

        // A full first page of 16 users produces one header plus 13 rows, 14 entries; later pages
        // turn 16 users into 16 rows.
        if (getPageIndex() == 1) {

            return 14;
        }

        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<UserRankInfo> items) {
        return new UserRankAdapter(getPageContext(), items);
    }

    @Override
    protected void onItemClick(int position) {

        // Header entries (showType 0) hold no single user, so they are not clickable.
        if (1 == getPageDataList().get(position).getShowType()) {


            Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
            intent.putExtra("friendsID", getPageDataList().get(position).getUserInfo().getUserID());
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view goes back to LOADING, the state entered just above at start.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, (v)->getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }
}
