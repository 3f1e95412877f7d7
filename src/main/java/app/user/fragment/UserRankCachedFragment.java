/*
 * Shows a fishing ranking in which the first page opens with one header entry for the top three
 * users, followed by one row per remaining user. requestData reads mark, joinID and dateType from
 * the arguments, asks for 16 users per page, and wraps each user in a UserRankInfo whose showType
 * marks it as header (0) or plain row (1). createAdapter binds these entries, and onItemClick
 * opens a profile for plain rows only. The raw user list of the last reply is also kept in a
 * field.
 */
package app.user.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserRankInfo;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.gardarel.diaodiaole2.adapter.user.UserJinRankAdapter;

import app.net.api.FishingApi;
import app.base.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class UserRankCachedFragment extends BaseListFragment<UserRankInfo> {


    /**
     * Holds the raw users of the last successful reply, not the wrapped entries; each reply
     * replaces it.
     */
    private List<UserInfo> userList;

    @Override
    protected void requestData(LoadDataCallback responeListener) {

        String mark = (getArguments().getString("mark"));
        String joinId = (getArguments().getString("joinID"));
        String dateType = (getArguments().getString("dateType"));
        addRequestCallToMap("requestCall",
                FishingApi.getFishOrderRecordList(getPageIndex() + "", "16", mark, joinId, dateType, (apiCall, response) -> {

                    // Code 100 builds entries from the users; 101 passes an empty list; any other
                    // code, or a transport error, passes null.
                    switch (response.code) {
                        case 100:
                            List<UserRankInfo> userRankInfos1 = new ArrayList<>();

                            userList = (List<UserInfo>) response.object;

                            // Example for page 1 with 5 users: one header holding users 0 to 2,
                            // then rows for users 3 and 4, three entries in all. With fewer than
                            // three users the header holds them all and no rows follow; with none,
                            // its top list is empty.
                            if (getPageIndex() == 1) {

                                UserRankInfo userRankInfo = new UserRankInfo();
                                userRankInfo.setShowType(0);
                                // subList returns a view backed by userList, bounded by min(3,
                                // size) so a short reply does not throw.
                                userRankInfo.setTopList(userList.subList(0, Math.min(3, userList.size())));
                                userRankInfos1.add(userRankInfo);

                                for (int i = 3; i < userList.size(); i++) {
                                    UserRankInfo userRankInfo1 = new UserRankInfo();
                                    userRankInfo1.setShowType(1);
                                    userRankInfo1.setUserInfo(userList.get(i));
                                    userRankInfos1.add(userRankInfo1);
                                }

                            } else {
                                // Later pages carry no header, so every user becomes a plain row.
                                for (int i = 0; i < userList.size(); i++) {
                                    UserRankInfo userRankInfo1 = new UserRankInfo();
                                    userRankInfo1.setShowType(1);
                                    userRankInfo1.setUserInfo(userList.get(i));
                                    userRankInfos1.add(userRankInfo1);
                                }
                            }
                            responeListener.onDataLoaded(userRankInfos1);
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

        // 14 is what a full first page yields: 16 users become one header plus 13 rows. Later
        // pages map 16 users to 16 rows.
        if (getPageIndex() == 1) {
            return 14;
        }

        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<UserRankInfo> items) {
        return new UserJinRankAdapter(getPageContext(), items);
    }

    @Override
    protected void onItemClick(int position) {
        // The header entry (showType 0) holds no single user, so taps on it do nothing.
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
        // A tap on the no-data view returns to LOADING, the state initView enters at start.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, (View v) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

    }

}
