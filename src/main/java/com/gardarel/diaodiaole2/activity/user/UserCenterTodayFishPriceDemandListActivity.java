/*
 * Shows the user's fish price demands as a checkable cart-style list driven by
 * ShoppingCartPresenter. The activity implements ShoppingCartView, so the presenter pushes items,
 * totals, check-all state, dialogs and messages back into it, while clicks on items and on the
 * bottom bars are forwarded as presenter calls. onCreate builds the views and attaches the
 * presenter before setting LOADING. The cart is loaded in onPageLoad and again on every onResume
 * for a logged-in user. A manage toggle swaps a settle bar for a delete bar, and settling opens
 * the order confirmation page for a result.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.model.viewmodel.TodayFishPriceInfo;
import com.gardarel.diaodiaole.module.shopscart.presenter.ShoppingCartPresenter;
import com.gardarel.diaodiaole.module.shopscart.view.ShoppingCartView;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.adapter.user.FishPriceDemandAdapter;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 用户中心-我的鱼价需求列表
 */

public class UserCenterTodayFishPriceDemandListActivity extends BaseActivity2 implements ShoppingCartView, ItemEventListener, View.OnClickListener {

    /**
     * 布局中的一些控件
     */
    private HHAtMostListView listView;
    /**
     * The two bottom bars are shown one at a time: the normal bar with settle outside manage mode,
     * and the edit bar with delete inside it. scrollToPosition switches between them.
     */
    private LinearLayout bottomNormalLayout;
    private FrameLayout bottomEditLayout;
    private TextView totalPriceText;
    private TextView settleText;
    private TextView deleteText;
    private ImageView checkAllImage;
    private ImageView helpImage;
    private TextView managerText;

    /**
     * Rebuilt on every showItems call, while refreshList only notifies it. It is null until the
     * first items arrive.
     */
    private FishPriceDemandAdapter demandAdapter;

    /**
     * 列表是否有数据，有数据时才可切换管理状态
     */
    private boolean editMode;

    /**
     * 购物车的处理类
     */
    private ShoppingCartPresenter presenter;

    @Override
    public void onPageLoad() {
        // Listeners are rebound on every load; each setOnClickListener call just replaces the
        // earlier listener with the same one.
        presenter.loadCart(UserSession.getUserId(getPageContext()));
        bindClickListeners();
    }

    /**
     * 设置事件
     */
    public void bindClickListeners() {
        checkAllImage.setOnClickListener(this);
        settleText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        helpImage.setOnClickListener(this);
    }

    @Override
    public void navigateToSettle(String demandIds) {
        // Request code 1 ties the result back to onActivityResult, which puts the page back into
        // LOADING when the confirmation screen returns RESULT_OK.
        Intent intent = new Intent(getPageContext(), UserCenterTodayFishPriceSureOrderAndOrderDetailsActivity.class);
        intent.putExtra("mark","2");
        intent.putExtra("demandIDStr", demandIds);
        startActivityForResult(intent, 1);
    }

    @Override
    public void setCheckAllState(int state) {
        // The tag keeps the state for onClick: 0 shows the checked icon and 1 the unchecked icon.
        // Other values update the tag but leave the icon as it was.
        checkAllImage.setTag(state);
        if (state == 0) {
            checkAllImage.setImageResource(R.drawable.sc_checked);
        } else if (state == 1) {
            checkAllImage.setImageResource(R.drawable.sc_unchecked);
        }
    }

    @Override
    public void refreshList() {
        // After notifying the adapter, an empty list forces manage mode off and resets the top bar
        // label, so the toggle cannot stay on "finished" with nothing to edit.
        if (null != demandAdapter) {
            demandAdapter.notifyDataSetChanged();

            if (null == demandAdapter || demandAdapter.getCount() == 0) {
                editMode = false;
                managerText.setText(R.string.user_center_today_fish_price_demand_list_manager);
            }
        }
    }

    @Override
    public void showToast(int message) {
        MessageUtils.getInstance().showToast(getPageContext(), message);
    }

    @Override
    public void bindRequest(String requestTag, Call<String> call) {
        addRequestCallToMap(requestTag, call);
    }

    @Override
    public void showLoadStatus(HHSoftLoadStatus loadStatus) {
        getLoadViewManager().changeLoadState(loadStatus);
    }

    @Override
    public void showMessage(String message) {
        MessageUtils.getInstance().showToast(getPageContext(), message);
    }

    @Override
    public void showItems(ArrayList<TodayFishPriceInfo> info) {
        // Any non-empty list enables manage mode, which also gates item check toggling. A null or
        // empty list disables it and resets the label.
        if (null != info && info.size() > 0) {
            editMode = true;
        } else {
            editMode = false;
            managerText.setText(R.string.user_center_today_fish_price_demand_list_manager);
        }

        // Each new list starts from a reset state: a total of 0.00, the normal bottom bar, and the
        // check-all icon unchecked with tag 1.
        showTotalPrice(new String[] { "0.00" });
        scrollToPosition(0);
        checkAllImage.setTag(1);
        checkAllImage.setImageResource(R.drawable.sc_unchecked);

        // A new adapter is created rather than updating the old one. This activity is passed as
        // the item listener, so item taps reach onItemClick2.
        demandAdapter = new FishPriceDemandAdapter(getPageContext(), info, this);
        listView.setAdapter(demandAdapter);
    }

    @Override
    public void hideLoading() {
        MessageUtils.getInstance().dismissProgressDialog();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_center_today_price_demand_list, null);
        getContainerView().addView(view);
        listView = getViewByID(view, R.id.lv_sc_shop_car);
        bottomNormalLayout = getViewByID(view, R.id.ll_sc_bottom_normal);
        bottomEditLayout = getViewByID(view, R.id.ll_sc_bottom_edit);
        checkAllImage = getViewByID(view, R.id.img_sc_check_all);
        settleText = getViewByID(view, R.id.tv_sc_go_settle);
        deleteText = getViewByID(view, R.id.tv_sc_delete);
        helpImage = getViewByID(view, R.id.iv_sc_go_help);
        totalPriceText = view.findViewById(R.id.tv_sc_total_price);
    }

    @Override
    public void showTotalPrice(String[] priceValues) {
        // Only the first element is shown, so the array must hold at least one value.
        totalPriceText.setText(priceValues[0]);
    }

    @Override
    public void showRequestError(Call<String> call, Throwable error) {
        ErrorHandler.handleError(getPageContext(), call, error);
    }

    @Override
    public void showLoadingDialog(int messageId) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), messageId, false);
    }

    @Override
    public void scrollToPosition(int position) {
        // Switches manage mode. Value 1 enters edit mode with the "finished" label and the delete
        // bar; value 0 returns to the manage label and the settle bar; any other value changes
        // nothing.
        if (position == 1) {
            managerText.setText(R.string.sc_finished);
            bottomNormalLayout.setVisibility(View.GONE);
            bottomEditLayout.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            managerText.setText(R.string.user_center_today_fish_price_demand_list_manager);
            bottomNormalLayout.setVisibility(View.VISIBLE);
            bottomEditLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChildClick(int position, int actionType, View view) {}

    @Override
    public void onItemClick2(int position, View view) {
        switch (view.getId()) {
            case R.id.img_isc_check_state:
                // Checking an item is allowed only while manage mode is enabled. The weight
                // buttons are passed through regardless, with the current user id.
                if (editMode) {
                    presenter.toggleCheck(position);
                }
                break;
            case R.id.img_isc_num_reduce:
                presenter.decreaseWeight(UserSession.getUserId(getPageContext()), position);
                break;
            case R.id.img_isc_num_add:
                presenter.increaseWeight(UserSession.getUserId(getPageContext()), position);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns act. Request code 0 removes the checked items through the
        // presenter, and request code 1, used by navigateToSettle, puts the page back into
        // LOADING.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                presenter.removeCheckedItems();
            }
            if (requestCode == 1) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_sc_check_all:
                // The tag must already hold an Integer, set by showItems or setCheckAllState. Tag
                // 1 (unchecked) asks the presenter to check all with 0; any other tag asks with 1.
                if ((Integer) checkAllImage.getTag() == 1) {
                    presenter.checkAll(0);
                } else {
                    presenter.checkAll(1);
                }
                break;
            case R.id.tv_sc_go_settle:
                presenter.settleChecked();
                break;
            case R.id.tv_sc_delete:
                presenter.deleteChecked(UserSession.getUserId(getPageContext()), getPageContext());
                break;
            case R.id.iv_sc_go_help:
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                // Opens the help page by its explain id, titled with the demand help string.
                intent.putExtra("explainId", "39");
                intent.putExtra("title", getPageContext().getString(R.string.user_center_today_fish_price_need));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_today_fish_price_user_need);
        getTopViewManager().getMoreTextView().setText(R.string.user_center_today_fish_price_demand_list_manager);
        // The same top-bar view is kept as managerText so its label can be read back later to tell
        // which mode is active.
        managerText = getTopViewManager().getMoreTextView();
        managerText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
        managerText.setTextSize(14);
        getTopViewManager().getMoreTextView().setOnClickListener(view -> {
            // The current mode is read from the label text: the manage label asks the presenter
            // for mode 1, and the finished label asks for mode 0. Nothing happens while editMode
            // is false.
            if (editMode) {
                String nowManagerText = managerText.getText().toString().trim();
                if (getString(R.string.user_center_today_fish_price_demand_list_manager).equals(nowManagerText)) {
                    presenter.scrollToItem(1);
                } else if (getString(R.string.sc_finished).equals(nowManagerText)) {
                    presenter.scrollToItem(0);
                }
            }
        });
        initView();
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
        // The presenter is attached after initView, so the widgets its view callbacks touch
        // already exist. LOADING is set only after that.
        presenter = new ShoppingCartPresenter();
        presenter.attachView(this);
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cart each time the page returns to the foreground, but only for a logged-in
        // user, so changes made on other screens appear.
        if (UserSession.isLoggedIn(getPageContext())) {
            presenter.loadCart(UserSession.getUserId(getPageContext()));
        }
    }
}
