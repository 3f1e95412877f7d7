/*
 * Lists the coupons available to claim, loaded in one request without a page index. The claim
 * button on a row calls receiveCoupon, which on success sets the list back to page 1 and the
 * loading state to refresh it, and marks the result OK for the caller. Tapping a row opens the
 * coupon's merchant when it has a positive join id, or the mall otherwise.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.IndexMallActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantInfoActivity;
import com.gardarel.diaodiaole.model.UserCouponInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.user.adapter.CouponAdapter;
import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取优惠券
 */
public class UserCouponAddActivity extends BaseListActivity<UserCouponInfo> {
    /**
     * The last successfully loaded list; claim and row taps look coupons up in it by position.
     */
    private List<UserCouponInfo> coupons;

    /**
     * 领取优惠券
     */
    private void receiveCoupon(final int position) {
        addRequestCallToMap("addCoupon", ApiRequests2.addUserCoupon(UserSession.getUserId(getPageContext()),
                coupons.get(position).getCouponID(), (call, result) -> {
                    // Only code 100 resets paging and reloads; other codes leave the list as it
                    // is, with no message.
                    if (result.code == 100) {
                        setPageIndex(1);
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                        setResult(RESULT_OK);
                    }
                }, (call, t) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    @Override
    protected void getListData(final LoadDataCallback callBack) {
        addRequestCallToMap("getCouponCenterList", ApiRequests2.couponList(UserSession.getUserId(getPageContext()),
                (call, result) -> {
                    int code = result.code;
                    // Code 100 shows the list on the base colour, 101 passes an empty list, and
                    // any other code or a network failure passes null.
                    if (code == 100) {
                        coupons = (List<UserCouponInfo>) result.object;
                        callBack.onDataLoaded(coupons);
                        getPageListView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
                    } else if (code == 101) {
                        callBack.onDataLoaded(new ArrayList<UserCouponInfo>());
                    } else {
                        callBack.onDataLoaded(null);
                    }
                }, (call, t) -> callBack.onDataLoaded(null)));
    }

    @Override
    protected BaseAdapter createAdapter(List<UserCouponInfo> list) {
        return new CouponAdapter(getPageContext(), list, "1", new ItemEventListener() {

            @Override
            public void onItemClick2(int position, View child) {
                receiveCoupon(position);
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View child) {

            }
        });
    }

    @Override
    protected void onItemClick(int position) {
        // The join id is parsed with a fallback of 0. For example, "12" opens that merchant, while
        // an empty or non-numeric id opens the mall.
        if (NumberUtils.toInt(coupons.get(position).getJoinID(), 0) > 0) {
            Intent intent = new Intent(getPageContext(), MerchantInfoActivity.class);
            intent.putExtra("joinID", coupons.get(position).getJoinID());
            startActivity(intent);
        } else {
            startActivity(new Intent(getPageContext(), IndexMallActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_coupon_center);
        // Tapping the empty-state view sets the loading state again as a retry.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
