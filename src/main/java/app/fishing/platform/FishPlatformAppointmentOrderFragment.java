/*
 * Lists fishing-platform appointment orders for one platform class in a pull-to-refresh list and
 * opens an order's detail screen on tap. newInstance stores the class ID, mark, type and join ID
 * as arguments. requestData sends them with the current page and a count of 16, using the join ID
 * in place of the session user ID when type is "2". Whatever object the response carries is passed
 * to the list, and a failed request passes null.
 */
package app.fishing.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.gardarel.diaodiaole.model.FishingPlatformOrderInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishPlatformAppointmentOrderDetailActivity;

import app.adapter2.MyAppointmentAdapter;
import app.net.api.FishingApi;
import app.ui.PullRefreshListFragment;

import java.util.List;

public class FishPlatformAppointmentOrderFragment extends PullRefreshListFragment<FishingPlatformOrderInfo> {
    public static FishPlatformAppointmentOrderFragment newInstance(String fishingPlatformClassId,
                                                                   String mark, String type, String joinId) {
        FishPlatformAppointmentOrderFragment fragment = new FishPlatformAppointmentOrderFragment();
        Bundle bundle = new Bundle();
        // The key is spelled "fishingPlatfromClassID", and requestData reads it with the same
        // spelling, so both must change together.
        bundle.putString("fishingPlatfromClassID", fishingPlatformClassId);
        bundle.putString("mark", mark);
        bundle.putString("type", type);
        bundle.putString("joinID", joinId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(final LoadDataCallback callback) {
        String mark = getArguments().getString("mark");
        String type = getArguments().getString("type");
        String fishingPlatformClassId = getArguments().getString("fishingPlatfromClassID");
        String userId = UserSession.getUserId(getPageContext());
        // type 为 2 时，userID 传加入钓场的ID
        if ("2".equals(type)) {
            String joinID = getArguments().getString("joinID");
            userId = joinID;
        }
        // No response code is checked here; response.object goes straight to the callback, and
        // only an exception yields null.
        addRequestCallToMap("fishAppointmentOrderList", FishingApi.getFishingPlatformOrderList(getPage(),
                getTotalCount(), userId, mark, type, fishingPlatformClassId,
                (call, response) -> callback.onDataLoaded(response.object), (call, ex) -> callback.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<FishingPlatformOrderInfo> items) {
        return new MyAppointmentAdapter(getPageContext(), items);
    }

    @Override
    protected void onItemClicked(int position) {
        Intent intent = new Intent(getPageContext(), FishPlatformAppointmentOrderDetailActivity.class);
        intent.putExtra("platform_order_id", getItems().get(position).getPlatformOrderID());
        // The type argument is forwarded so the detail screen receives the same type this list was
        // loaded with.
        intent.putExtra("type", getArguments().getString("type"));
        startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();

        // The top bar is hidden entirely. A tap on the no-data view returns to the loading state,
        // and loading starts straight away.
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getTotalCount() {
        // Also sent as the second argument of the order-list request, right after the page.
        return 16;
    }
}
