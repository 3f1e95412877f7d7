/*
 * Lists today's fish prices as a paged grid, asking the fingerlingSpecificationPrice request for
 * 16 entries per page with the current user id. Each successful page also carries an order count,
 * which sets the badge on a bottom bar whose button opens the demand list. The top bar's extra
 * text opens the confirmed order list. Tapping a cell or its buy button opens the details page for
 * that entry's specification price id. The page reloads when an enabled BooleanHolder is posted on
 * EventBus.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.TodayFishPriceAdapter;

import app.adapter.GridRowAdapter;
import app.base.ui.activity.BaseListActivity;
import app.model.holder.BooleanHolder;
import app.net.api.ApiRequests2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户中心-鱼种日价信息
 */

public class UserCenterTodayFishPriceActivity extends BaseListActivity<TodayFishPriceInfo> {

    /**
     * Badge on the bottom bar showing the demand count. It is assigned only in addBottomView, so
     * setDemandCount relies on that having run before the first list response arrives.
     */
    private TextView tvPriceNum;

    /**
     * Only the exact string "0" hides the badge. Any other value is parsed as an int and capped
     * for display, so "150" shows "99+" while "42" shows "42".
     */
    private void setDemandCount(String demandCount) {
        if ("0".equals(demandCount)) {
            tvPriceNum.setVisibility(View.GONE);
        } else {
            tvPriceNum.setVisibility(View.VISIBLE);
            if (Integer.parseInt(demandCount) > 99) {
                tvPriceNum.setText("99+");
            } else {
                tvPriceNum.setText(demandCount);
            }
        }
    }

    /**
     * 添加底部布局
     */
    private void addBottomView() {
        View view = View.inflate(getPageContext(), R.layout.include_user_center_today_fish_price_bottom, null);
        TextView tvPriceNeed = getViewByID(view, R.id.tv_price_need);
        tvPriceNum = getViewByID(view, R.id.tv_price_num);
        getBottomLayout().addView(view);
        tvPriceNeed.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceDemandListActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected int getPageSize() {
        // Sent together with the page index in the price request, so each request asks for 16
        // items.
        return 16;
    }

    @Override
    protected void getListData(final LoadDataCallback callback) {

        // Code 100 carries both the order count for the badge and the page's goods list. Code 101
        // is delivered as an empty list, while any other code or a request failure delivers null,
        // so the callback can tell no data apart from a failed load.
        addRequestCallToMap("fingerlingSpecificationPrice", ApiRequests2.fingerlingSpecificationPrice(UserSession.getUserId(getPageContext()), getPageIndex() + "", getPageSize() + "", (call, response) -> {
            int code = response.code;
            if (100 == code) {
                TodayFishPriceInfo info = (TodayFishPriceInfo) response.object;
                setDemandCount(info.getOrdersum());
                callback.onDataLoaded(info.getGoodslist());
            } else if (101 == code) {
                callback.onDataLoaded(new ArrayList<>());
            } else {
                callback.onDataLoaded(null);
            }
        }, (call, t) -> callback.onDataLoaded(null)));

    }

    @Override
    protected BaseAdapter createAdapter(List<TodayFishPriceInfo> list) {
        // Only taps on the buy view inside an item open the details page; other child views
        // reported through onItemClick2 are ignored.
        TodayFishPriceAdapter adapter = new TodayFishPriceAdapter(getPageContext(), list, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                if (view.getId() == R.id.tv_user_fish_price_buy) {
                    Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceDetailsActivity.class);
                    intent.putExtra("specificationPriceID", getPageDataList().get(position).getSpecificationPriceID());
                    startActivity(intent);
                }
            }
            @Override
            public void onItemChildClick(int position, int actionType, View view) {}
        });

        // Whole-cell taps from the wrapping adapter are routed to onItemClick, so they open the
        // same details page as the buy button. The spacing argument is 15dp converted to pixels
        // for this screen's density.
        return new GridRowAdapter(getPageContext(), adapter, 2, DensityUtils.dip2px(getPageContext(), 15), (view, itemView, position, id) -> onItemClick(position));
    }

    @Override
    protected void onItemClick(int position) {
        Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceDetailsActivity.class);
        intent.putExtra("specificationPriceID", getPageDataList().get(position).getSpecificationPriceID());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_business_fish_day_price);
        // The top bar's extra text is styled as a bold green link that opens the confirmed
        // purchase order list.
        getTopViewManager().getMoreTextView().setText(R.string.user_center_today_fish_price_user_buy);
        getTopViewManager().getMoreTextView().setTextColor(getResources().getColor(R.color.mall_refund_title_green));
        getTopViewManager().getMoreTextView().setTextSize(14);
        getTopViewManager().getMoreTextView().setTypeface(Typeface.DEFAULT_BOLD);
        getTopViewManager().getMoreTextView().setOnClickListener(view -> {
                Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceSureOrderListActivity.class);
                startActivity(intent);
        });

        getPageListView().setBackgroundColor(getResources().getColor(R.color.white));

        addBottomView();
        // Guarded so the subscriber is not registered twice; onDestroy undoes it with the same
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tapping the empty-state view only moves the load state back to LOADING, the same state
        // onCreate sets last.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanHolder holder) {
        // Only a non-null holder whose flag is enabled reloads the page. The event arrives on the
        // main thread, so the reload may touch views directly.
        if (holder != null && holder.getEnabled()) {
            onPageLoad();
        }
    }
}
