/*
 * A paged coupon list for the current user, one list per "markType" argument. requestData calls
 * userCouponList with markType, the page size and the page index. On code 100 it pushes the
 * unused, used and overdue counts to the host UserCouponActivity's tab titles, then passes on the
 * coupon list. After every first-page response, success or failure, it adds a "more coupons"
 * footer once. That footer opens UserCouponAddActivity for a result, and an OK result reloads the
 * list. A row click opens the merchant for a positive joinID, otherwise the mall.
 */
package com.gardarel.diaodiaole.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.IndexMallActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantInfoActivity;
import com.gardarel.diaodiaole.activity.user.UserCouponActivity;
import com.gardarel.diaodiaole.activity.user.UserCouponAddActivity;
import com.gardarel.diaodiaole.model.UserCouponInfo;
import com.gardarel.diaodiaole.model.viewmodel.UserCouponAllInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.user.adapter.CouponAdapter;
import app.net.api.ApiRequests2;
import app.base.ui.fragment.BaseListFragment;
import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCouponFragment extends BaseListFragment<UserCouponInfo> {
    /**
     * The last successful response wrapper, which holds the counts and the coupon list.
     */
    private UserCouponAllInfo couponInfo;
    /**
     * Null until the first page response; the null check in addFooterView keeps the footer from
     * being added twice.
     */
    private View footerView;
    /**
     * Overwritten in initView by the "markType" argument, which Bundle.getString returns as null
     * when absent.
     */
    private String markType = "0";

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected BaseAdapter createAdapter(List<UserCouponInfo> items) {
        return new CouponAdapter(getContext(), items, "2", new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {

            }

            @Override
            public void onItemChildClick(int position, int index, View view) {
            }
        });
    }

    private void addFooterView() {
        // The footer is added only once and only while the first page loads, so load-more
        // responses never add it.
        if (null == footerView && 1 == getPageIndex()) {
            footerView = View.inflate(getPageContext(), R.layout.coupon_bottom, null);
            TextView moreCoupon = getViewByID(footerView, R.id.tv_coupon_more);

            moreCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getPageContext(), UserCouponAddActivity.class);
                    // Request code 1 is the one onActivityResult checks for before reloading.
                    startActivityForResult(intent, 1);
                }
            });
            // The footer goes into the container view, not into the list, so it stays out of the
            // list's rows.
            getContainerView().addView(footerView);
        }
    }

    @Override
    protected void requestData(LoadDataCallback callback) {
        addRequestCallToMap("getCouponList", ApiRequests2.userCouponList(UserSession.getUserId(getPageContext()), "0",
                "1", markType, "0", getPageSize(), getPageIndex(), (call, response) -> {
                    // Runs before the code is checked, so the footer appears even for empty or
                    // failed first pages.
                    addFooterView();
                    if (response.code == 100) {
                        // Both casts must hold: the response object must be UserCouponAllInfo and
                        // the host must be UserCouponActivity.
                        couponInfo = (UserCouponAllInfo) response.object;
                        ((UserCouponActivity) getActivity()).updateTabTitles(
                                couponInfo.getNotUsedCount(), couponInfo.getUsedCount(), couponInfo.getBeoverdueCount());
                        callback.onDataLoaded(couponInfo.getLsCoupon());
                    } else if (response.code == 101) {
                        callback.onDataLoaded(new ArrayList<>());
                    } else {
                        callback.onDataLoaded(null);
                    }
                }, (call, tr) -> {
                    addFooterView();
                    callback.onDataLoaded(null);
                }));
    }

    @Override
    protected void onItemClick(int index) {
        String joinID = getPageDataList().get(index).getJoinID();
        // For example, "12" opens merchant 12, while "0" or a negative id opens the mall.
        if (NumberUtils.toInt(joinID, 0) > 0) {
            Intent intent = new Intent(getContext(), MerchantInfoActivity.class);
            intent.putExtra("joinID", joinID);
            startActivity(intent);
        } else {
            startActivity(new Intent(getPageContext(), IndexMallActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen returns RESULT_OK for request code 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            onPageLoad();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Clears the top bar's views and also hides it.
        getTopViewManager().getTopLayout().removeAllViews();
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        getContainerView().setBackgroundColor(getResources().getColor(R.color.main_base_color));
        markType = getArguments().getString("markType");
        // Tapping the no-data view goes back to the loading state, which acts as a retry.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
