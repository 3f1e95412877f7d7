/*
 * Shows the goods sold by one fishing ground in a two-column grid and opens a goods detail screen
 * on tap. As with the card list, the join ID stored by newInstance is read on every request and
 * the ground's details are fetched for the current page index. Only the goods list is passed to
 * the base list. Taps send the goods ID along with fixed source extras.
 */
package app.fishing.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.activity.mall.GoodsInfoActivity;
import com.gardarel.diaodiaole.model.FishingPlatformInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantGoodsInfo;
import com.gardarel.diaodiaole.utils.GridSpacingItemDecoration;
import com.gardarel.diaodiaole.utils.UserSession;

import app.fish.adapter.BasanDetailAdapter;
import app.net.api.FishingApi;
import app.ui.list.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class FishGroundGoodsFragment extends BaseListFragment<MerchantGoodsInfo> {
    private String joinId;

    /**
     * This is the only path that sets the join ID argument, which requestData reads without a null
     * check.
     */
    public static FishGroundGoodsFragment newInstance(String joinId) {
        Bundle bundle = new Bundle();
        bundle.putString("joinID", joinId);
        FishGroundGoodsFragment fragment = new FishGroundGoodsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(final LoadDataCallback callback) {
        // 加入ID
        joinId = getArguments().getString("joinID");
        String userId = UserSession.getUserId(getPageContext());
        addRequestCallToMap("getFishDetails", FishingApi.getSecondFishingPlatformInfo(getPageIndex() + "", userId,
                "0", "0", joinId, (call, response) -> {
                    if (100 == response.code) {
                        // Only the goods list of the detail response is used; 101 maps to an empty
                        // list, and other codes or exceptions map to null.
                        callback.onDataLoaded(((FishingPlatformInfo) response.object).getLsFishingGoods());
                    } else if (101 == response.code) {
                        callback.onDataLoaded(new ArrayList<MerchantGoodsInfo>());
                    } else {
                        callback.onDataLoaded(null);
                    }
                }, (call, ex) -> callback.onDataLoaded(null)));
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<MerchantGoodsInfo> items) {
        return new BasanDetailAdapter(getPageContext(), items, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                Intent intent = new Intent(getPageContext(), GoodsInfoActivity.class);
                // The values "1", "0" and "0" are sent unchanged for every item; only goodsId
                // varies with the tap.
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
    protected void initView() {
        super.initView();
        GridLayoutManager manager = new GridLayoutManager(getPageContext(), 2);
        // The decoration's first argument, 2, matches the grid's span count. The 10dp spacing is
        // converted to pixels for the device density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dip2px(getPageContext(), 10.0F), true));
        recyclerView.setLayoutManager(manager);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getTotalItemCount() {
        // Fixed at 16, independent of how many goods were fetched.
        return 16;
    }
}
