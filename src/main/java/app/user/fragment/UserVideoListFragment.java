/*
 * Shows the signed-in user's own type "1" video entries in a three-column grid, 18 items per
 * request, with load-more turned off. The same user ID is sent as both user arguments to
 * VideoApi.getUserVideoList. Tapping a cell opens VideoUserVideoListActivity with the tapped
 * position and the current page index. refresh reloads from page 1.
 */
package app.user.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.video.VideoUserVideoListActivity;

import app.net.api.VideoApi;
import app.video.adapter.UserVideoAdapter;
import app.ui.list.BaseListFragment;
import app.ui.decoration.GridSpacingItemDecoration;

import java.util.List;

public class UserVideoListFragment extends BaseListFragment<UserVideoInfo> {
    @Override
    protected void requestData(LoadDataCallback proxy) {
        String userID = UserSession.getUserId(getPageContext());
        VideoApi.getUserVideoList(userID, userID, "1", "", getPageIndex(), getTotalItemCount(),
                (call, response) -> proxy.onDataLoaded(response.object), (call, e) -> proxy.onDataLoaded(null));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<UserVideoInfo> dataList) {
        return new UserVideoAdapter(getPageContext(), dataList, new ItemEventListener() {
            @Override
            public void onItemChildClick(int position, int childIndex, View v) {

            }

            @Override
            public void onItemClick2(int position, View v) {
                Intent intent = new Intent(getPageContext(), VideoUserVideoListActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("pageIndex", getPageIndex());
                startActivity(intent);
            }
        });
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected int getTotalItemCount() {
        // Sent as the item count of each request.
        return 18;
    }

    @Override
    protected void initView() {
        super.initView();
        GridLayoutManager manager = new GridLayoutManager(getPageContext(), 3);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dip2px(getPageContext(), 6), false));
        recyclerView.setLayoutManager(manager);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    public void refresh() {
        // The page index is reset before onPageLoad, so the reload fetches page 1.
        setPageIndex(1);
        onPageLoad();
    }
}
