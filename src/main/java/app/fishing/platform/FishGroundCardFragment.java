/*
 * Shows the member cards offered by one fishing ground in a single-column list and lets a
 * logged-in user start buying one. The ground is identified by the join ID that newInstance puts
 * into the arguments. requestData reads it on every call and fetches the ground's details for the
 * current page index, keeping only the card list. A card tap sends a logged-out user to login.
 * Otherwise it opens the purchase screen, but only when the host activity is the fishing-ground
 * details screen, because the platform info passed along is read from that activity.
 */
package app.fishing.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.model.viewmodel.FishCardInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundMemberCardBuyActivity;

import app.fish.adapter.FishVipCardAdapter;
import app.net.api.FishingApi;
import app.ui.list.BaseListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FishGroundCardFragment extends BaseListFragment<FishCardInfo> {
    private String joinId;

    /**
     * Instances must come from here: requestData calls getArguments() without a null check, so a
     * fragment built with the plain constructor has no arguments to read.
     */
    public static FishGroundCardFragment newInstance(String joinId) {
        Bundle bundle = new Bundle();
        bundle.putString("joinID", joinId);
        FishGroundCardFragment fragment = new FishGroundCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(final LoadDataCallback callback) {
        // 加入ID
        joinId = getArguments().getString("joinID");
        String userId = UserSession.getUserId(getPageContext());
        // The page index is turned into a string for the API, and the two "0" values are sent
        // unchanged on every request.
        addRequestCallToMap("getFishDetails", FishingApi.getSecondFishingPlatformInfo(getPageIndex() + "", userId,
                "0", "0", joinId, (call, response) -> {
                    if (100 == response.code) {
                        // The response is cast to FishingPlatformInfo and only its card list is
                        // handed on; 101 becomes an empty list, and other codes or exceptions
                        // become null.
                        callback.onDataLoaded(((FishingPlatformInfo) response.object).getLsCard());
                    } else if (101 == response.code) {
                        callback.onDataLoaded(new ArrayList<FishCardInfo>());
                    } else {
                        callback.onDataLoaded(null);
                    }
                }, (call, ex) -> callback.onDataLoaded(null)));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<FishCardInfo> items) {
        return new FishVipCardAdapter(getPageContext(), items, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                if (!UserSession.isLoggedIn(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // When the fragment is hosted anywhere else, a tap by a logged-in user does
                    // nothing, since the platform info extra can only be taken from
                    // FishGroundDetailsActivity.
                    if (getActivity() instanceof FishGroundDetailsActivity) {
                        Intent intent = new Intent(getPageContext(), FishGroundMemberCardBuyActivity.class);
                        // The card is cast to Serializable so it can travel as an intent extra.
                        intent.putExtra("cardInfo", (Serializable) getItems().get(position));
                        intent.putExtra("model", ((FishGroundDetailsActivity) getActivity()).getPlatformInfo());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemChildClick(int position, int type, View view) {

            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // A span count of 1 lays the cards out one per row.
        GridLayoutManager manager = new GridLayoutManager(getPageContext(), 1);
        recyclerView.setLayoutManager(manager);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getTotalItemCount() {
        // Fixed at 16, whatever number of cards the response holds.
        return 16;
    }
}
