package app.fishing.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsInfo;
import com.gardarel.diaodiaole.utils.GridSpacingItemDecoration;
import com.gardarel.diaodiaole.utils.UserSession;

import app.fish.adapter.BasanDetailAdapter;
import app.net.api.FishingApi;
import app.ui.list.RecyclerListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column grid of one fishing ground's goods, taken from the goods list of the platform info
 * response.
 */
public class FishGroundGoodsFragment extends RecyclerListFragment<MerchantGoodsInfo> {
    private String joinId;

    /**
     * joinId goes into the arguments bundle so it survives the fragment being recreated.
     * requestData reads it back from there.
     */
    public static FishGroundGoodsFragment newInstance(String joinId) {
        Bundle bundle = new Bundle();
        bundle.putString("joinID", joinId);
        FishGroundGoodsFragment fragment = new FishGroundGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(final LoadCallback callback) {
        // 加入ID
        joinId = getArguments().getString("joinID");
        String userId = UserSession.getUserId(getHostContext());
        // Same endpoint and request tag as FishGroundCardFragment. Each fragment takes only its
        // own list out of the response.
        addRequest("getFishDetails", FishingApi.getSecondFishingPlatformInfo(getPage() + "", userId,
                "0", "0", joinId, (call, response) -> {
                    if (100 == response.code) {
                        // The cast relies on code 100 carrying a FishingPlatformInfo.
                        callback.onResult(((FishingPlatformInfo) response.object).getLsFishingGoods());
                    } else if (101 == response.code) {
                        callback.onResult(new ArrayList<MerchantGoodsInfo>());
                    } else {
                        callback.onResult(null);
                    }
                }, (call, ex) -> callback.onResult(null)));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<MerchantGoodsInfo> items) {
        return new BasanDetailAdapter(getHostContext(), items, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                Intent intent = new Intent(getHostContext(), GoodsInfoActivity.class);
                // Only goodsId varies per row. The other extras are fixed values.
                intent.putExtra("sourceType", "1");
                intent.putExtra("goodsId", getItems().get(position).getGoodsID());
                intent.putExtra("sourceUserID", "0");
                intent.putExtra("keyID", "0");
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(int position, int type, View view) {

            }
        });
    }

    @Override
    protected void onSetupView() {
        super.onSetupView();
        GridLayoutManager manager = new GridLayoutManager(getHostContext(), 2);
        // The decoration's span count must match the layout manager's 2 columns. Spacing is 10dp
        // converted for density, e.g. 30px at 3x.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dpToPx(getHostContext(), 10.0F), true));
        recyclerView.setLayoutManager(manager);
        getStatusView().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getTotalItemCount() {
        return 16;
    }
}
