/*
 * Shows one user's photography items as a three-column grid, loaded without paging. newInstance
 * stores the user ID under the friendID argument, requestData fetches the items for that user, and
 * a tapped cell opens a gallery screen given the same user ID, the tapped position and the current
 * page index. The request differs from UserVideoFragment's only in its third argument, "2" rather
 * than "1".
 */
package app.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.video.VideoUserGalleryListActivity;

import app.net.api.VideoApi;
import app.ui.decoration.GridSpacingItemDecoration;
import app.ui.list.BaseListFragment;
import app.video.adapter.UserGalleryAdapter;

import java.util.List;

/**
 * 摄影列表
 *
 */
public class UserGalleryFragment extends BaseListFragment<UserVideoInfo> {


	/**
	 * Create the fragment through this factory, since requestData and the click handler both read
	 * friendID from the arguments and fail without it.
	 */
	public static UserGalleryFragment newInstance(String uid) {
        UserGalleryFragment fragment = new UserGalleryFragment();
        Bundle args = new Bundle();
        args.putString("friendID", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected int getTotalItemCount() {
        // Passed to the request as the item count; 18 items fill six rows of the three-column
        // grid.
        return 18;
    }

    @Override
    protected void requestData(LoadDataCallback responeListener) {
        // The current user's ID goes first and the shown user's ID second; the fourth argument is
        // always an empty string.
        VideoApi.getUserVideoList(
                UserSession.getUserId(getPageContext()),
                getArguments().getString("friendID"), "2", "",
                getPageIndex(),
                getTotalItemCount(),
                (apiCall, response) -> responeListener.onDataLoaded(response.object), (apiCall, e) -> responeListener.onDataLoaded(null));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<UserVideoInfo> items) {
        return new UserGalleryAdapter(getPageContext(), items, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View v) {
                Intent intent = new Intent(getPageContext(), VideoUserGalleryListActivity.class);
                intent.putExtra("friendID", getArguments().getString("friendID"));
                // position is the cell's index in the adapter's list, sent with the page index it
                // was loaded from.
                intent.putExtra("position", position);
                intent.putExtra("pageIndex", getPageIndex());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View v) {

            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getPageContext(), 3);
        // Cells are spaced 6 dp apart, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dip2px(getPageContext(), 6.0F), false));
        recyclerView.setLayoutManager(gridLayoutManager);
        // The layout manager is attached before the first load, as a RecyclerView lays out no
        // items without one.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

}
