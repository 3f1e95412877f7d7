/*
 * Shows a paged user ranking from FishingApi.getTuhaoUserList, filtered by the mark, joinID and
 * dateType arguments. On page 1 the first three users are packed into one header row of show type
 * 0, and each later user becomes its own row of show type 1. Later pages contain only type 1 rows.
 * Only type 1 rows open the friend profile when tapped.
 */
package app.user.fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserRankInfo;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.gardarel.diaodiaole2.adapter.user.UserRankAdapter2;

import app.net.api.FishingApi;
import app.base.ui.fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class UserRankingFragment extends BaseListFragment<UserRankInfo> {
    /**
     * Holds the raw user list of the most recent first page; it is replaced only when page 1
     * loads.
     */
    private List<UserInfo> userList;

    @Override
    protected void requestData(LoadDataCallback proxy) {
        String mark = getArguments().getString("mark");
        String joinID = getArguments().getString("joinID");
        String dateType = getArguments().getString("dateType");
        // The request always asks for 16 users per page, whatever getPageSize reports.
        addRequestCallToMap("requestCall", FishingApi.getTuhaoUserList(String.valueOf(getPageIndex()), "16", mark, joinID, dateType, (call, response) -> {
            if (response.code == 100) {
                List<UserRankInfo> list = new ArrayList<>();
                if (getPageIndex()==1){
                    // The first page shows the top three users together as a header item
                    userList = (List<UserInfo>) response.object;
                    UserRankInfo userRankInfo = new UserRankInfo();
                    userRankInfo.setShowType(0);
                    // Math.min keeps subList in range when fewer than three users come back. With
                    // 2 users the header holds both and no type 1 rows follow; with 0 users an
                    // empty header row is still added.
                    userRankInfo.setTopList(userList.subList(0, Math.min(3, userList.size())));
                    list.add(userRankInfo);
                    // Starts at index 3 because indices 0 to 2 are already in the header.
                    for (int i = 3; i <userList.size() ; i++) {
                        UserRankInfo userRankInfo1 = new UserRankInfo();
                        userRankInfo1.setShowType(1);
                        userRankInfo1.setUserInfo(userList.get(i));
                        list.add(userRankInfo1);
                    }
                }else {
                    List<UserInfo> pageList = (List<UserInfo>) response.object;
                    for (int i = 0; i < pageList.size(); i++) {
                        UserRankInfo userRankInfo = new UserRankInfo();
                        userRankInfo.setShowType(1);
                        userRankInfo.setUserInfo(pageList.get(i));
                        list.add(userRankInfo);
                    }
                }
                proxy.onDataLoaded(list);
            } else if (response.code == 101) {
                proxy.onDataLoaded(new ArrayList<>());
            } else {
                proxy.onDataLoaded(null);
            }
        }, (call, e) -> proxy.onDataLoaded(null)));

    }

    @Override
    protected int getPageSize() {
        // A full first page of 16 users becomes 1 header row plus 13 user rows, which is 14 items,
        // so page 1 reports 14. Later pages hold one row per user and report 16.
        if (getPageIndex() == 1) {
            return 14;
        }
        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<UserRankInfo> dataList) {
        return new UserRankAdapter2(getPageContext(), dataList);

    }

    @Override
    protected void onItemClick(int position) {
        // The header row is skipped, since only type 1 rows carry a single UserInfo.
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
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
    }
}
