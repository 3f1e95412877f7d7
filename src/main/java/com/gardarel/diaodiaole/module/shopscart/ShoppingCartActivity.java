/*
 * Shopping-cart screen that acts as the view for CartPresenter. The presenter loads and edits the
 * cart, then calls back through the ShoppingCartViewExtended methods to show items, invalid goods,
 * totals and selection state. Row taps from CartMerchantAdapter arrive in onItemClick2, bottom-bar
 * and check-all taps arrive in onClick, and each is forwarded to a presenter method. The title-bar
 * manage button switches between the settle bar and the delete bar, but only while hasValidGoods
 * is true. The presenter is attached in onCreate, asked to load in onPageLoad and onResume, and
 * detached in onDestroy.
 */
package com.gardarel.diaodiaole.module.shopscart;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.ConfirmOrderActivity;
import com.gardarel.diaodiaole.activity.merchant.MerchantInfoActivity;
import com.gardarel.diaodiaole.module.shopscart.data.model.CartGoods;
import com.gardarel.diaodiaole.module.shopscart.presenter.CartPresenter;
import com.gardarel.diaodiaole.module.shopscart.view.ShoppingCartViewExtended;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;

import retrofit2.Call;

public class ShoppingCartActivity extends BaseActivity2 implements ShoppingCartViewExtended, ItemEventListener, View.OnClickListener {
    /**
     * Rebuilt in showItems on every load, so the selection shown is whatever the new item list
     * carries.
     */
    private CartMerchantAdapter cartAdapter;
    /** 管理按钮 */
    private TextView manageText;
    /** 商品列表 */
    private HHAtMostListView cartListView;
    private LinearLayout invalidGoodsLayout;
    private TextView invalidCountText, clearInvalidText;
    private HHAtMostListView invalidListView;
    private LinearLayout normalBottomLayout;
    private FrameLayout editBottomLayout;
    /** 全选按钮 */
    private ImageView checkAllImage;
    private TextView goSettleText, deleteText;
    private TextView totalPriceText;
    private CartPresenter cartPresenter;
    /**
     * True when the last list shown had items. It gates the manage toggle and per-row check taps,
     * and refreshList clears it once the adapter is empty.
     */
    private boolean hasValidGoods;

    @Override
    public void showLoadingDialog(int resId) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), resId, false);
    }

    @Override
    public void hideLoading() {
        MessageUtils.getInstance().dismissProgressDialog();
    }

    @Override
    public void bindRequest(String tag, Call<String> call) {
        addRequestCallToMap(tag, call);
    }

    /**
     * Loads the cart for the current user and then wires the bottom buttons. Check-all, delete,
     * clear and settle are not wired by this class before this runs.
     */
    @Override
    public void onPageLoad() {
        cartPresenter.loadCart(UserSession.getUserId(getPageContext()));
        bindClickListeners();
    }

    public void bindClickListeners() {
        clearInvalidText.setOnClickListener(this);
        checkAllImage.setOnClickListener(this);
        goSettleText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void showRequestError(Call<String> call, Throwable t) {
        ErrorHandler.handleError(getPageContext(), call, t);
    }

    @Override
    public void showNotice(String shopId) {
        Intent intent = new Intent(getPageContext(), MerchantInfoActivity.class);
        intent.putExtra("joinID", shopId);
        startActivity(intent);
    }

    @Override
    public void navigateToSettle(String idStr) {
        Intent intent = new Intent(getPageContext(), ConfirmOrderActivity.class);
        intent.putExtra("cartIDStr", idStr);
        intent.putExtra("jumpSource", "1");
        startActivityForResult(intent, 1);
    }

    @Override
    public void showMessage(String msg) {
        MessageUtils.getInstance().showToast(getPageContext(), msg);
    }

    @Override
    public void showToast(final int strId) {
        MessageUtils.getInstance().showToast(getPageContext(), strId);
    }

    /**
     * Redraws the current list. If the list has become empty, hasValidGoods is cleared and the
     * manage text reset, so the manage button stops toggling.
     */
    @Override
    public void refreshList() {
        if (null != cartAdapter) {
            cartAdapter.notifyDataSetChanged();
            if (null == cartAdapter || cartAdapter.getCount() == 0) {
                hasValidGoods = false;
                manageText.setText(R.string.sc_manager);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        cartListView.setSelection(position);
    }

    @Override
    public void showLoadStatus(final HHSoftLoadStatus status) {
        getLoadViewManager().changeLoadState(status);
    }

    /**
     * Shows the invalid-goods section with its count and a new CartListAdapter, or hides it when
     * the list is null or empty.
     */
    @Override
    public void replaceItems(ArrayList<CartGoods> invalidGoods) {
        if (null != invalidGoods && !invalidGoods.isEmpty()) {
            invalidGoodsLayout.setVisibility(View.VISIBLE);
            invalidCountText.setText(String.format(getString(R.string.sc_invalid_goods_count), invalidGoods.size()));
            CartListAdapter invalidAdapter = new CartListAdapter(getPageContext(), invalidGoods);
            invalidListView.setAdapter(invalidAdapter);
        } else {
            invalidGoodsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The tag keeps the state for onClick: 0 means all selected and shows the checked image, and 1
     * means not all selected. Any other value updates the tag but leaves the image unchanged.
     */
    @Override
    public void setCheckAllState(int state) {
        checkAllImage.setTag(state);
        if (0 == state) {
            checkAllImage.setImageResource(R.drawable.sc_checked);
        } else if (1 == state) {
            checkAllImage.setImageResource(R.drawable.sc_unchecked);
        }
    }

    @Override
    public void showItems(ArrayList<CartGoods> items) {
        if (null != items && items.size() > 0) {
            hasValidGoods = true;
        } else {
            hasValidGoods = false;
            manageText.setText(R.string.sc_manager);
        }
        showTotalPrice(new String[]{"0.00"});
        showEditMode(0);
        checkAllImage.setTag(1);
        checkAllImage.setImageResource(R.drawable.sc_unchecked);
        cartAdapter = new CartMerchantAdapter(getPageContext(), items, this);
        cartListView.setAdapter(cartAdapter);
    }

    @Override
    public void onItemChildClick(final int groupPosition, int childPosition, View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.shopping_cart);
        getTopViewManager().getMoreTextView().setText(R.string.sc_manager);
        manageText = getTopViewManager().getMoreTextView();
        manageText.setTextColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.text_black));
        // The button's current text decides the next mode: the manage text opens edit mode and the
        // finished text returns to normal. Taps are ignored while the cart has no valid goods.
        getTopViewManager().getMoreTextView().setOnClickListener(v -> {
            if (hasValidGoods) {
                String text = manageText.getText().toString().trim();
                if (getString(R.string.sc_manager).equals(text)) {
                    showEditMode(1);
                } else if (getString(R.string.sc_finished).equals(text)) {
                    showEditMode(0);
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
        cartPresenter = new CartPresenter();
        cartPresenter.attachView(this);
        // Starts in the loading state; cart data arrives later through the presenter.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cartPresenter.detachView();
    }

    /**
     * Reloads the cart on every resume when the user is logged in, which also refreshes it after
     * returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserSession.isLoggedIn(getPageContext())) {
            cartPresenter.loadCart(UserSession.getUserId(getPageContext()));
        }
    }

    public void initView() {
        View view = View.inflate(getPageContext(), R.layout.sc_activity_shop_car, null);
        getContainerView().addView(view);
        cartListView = getViewByID(view, R.id.lv_sc_shop_car);
        invalidGoodsLayout = getViewByID(view, R.id.ll_sc_invalid_goods);
        invalidCountText = (TextView) getViewByID(view, R.id.tv_sc_invalid_goods_count);
        clearInvalidText = getViewByID(view, R.id.tv_sc_invalid_goods_clear);
        invalidListView = getViewByID(view, R.id.lv_sc_invalid_goods_list);
        normalBottomLayout = getViewByID(view, R.id.ll_sc_bottom_normal);
        editBottomLayout = getViewByID(view, R.id.ll_sc_bottom_edit);
        checkAllImage = getViewByID(view, R.id.img_sc_check_all);
        goSettleText = getViewByID(view, R.id.tv_sc_go_settle);
        deleteText = getViewByID(view, R.id.tv_sc_delete);
        totalPriceText = view.findViewById(R.id.tv_sc_total_price);
    }

    @Override
    public void showTotalPrice(String[] strings) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.sc_ssb_total_price_1));
        SpannableString spannablePrice = new SpannableString(strings[0]);
        String[] split = strings[0].split("\\.");
        spannablePrice.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 15.0F)), 0, split[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.append(spannablePrice);
        totalPriceText.setText(ssb);
    }

    /**
     * Mode 1 shows the delete bar and the finished text, and mode 0 the settle bar and the manage
     * text. Any other value changes nothing.
     */
    public void showEditMode(int mode) {
        if (mode == 1) {
            manageText.setText(R.string.sc_finished);
            normalBottomLayout.setVisibility(View.GONE);
            editBottomLayout.setVisibility(View.VISIBLE);
        } else if (mode == 0) {
            manageText.setText(R.string.sc_manager);
            normalBottomLayout.setVisibility(View.VISIBLE);
            editBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick2(int position, View view) {
        switch (view.getId()) {
            //商品选择按钮
            case R.id.img_isc_check_state:
                if (hasValidGoods) {
                    cartPresenter.toggleSelected(position);
                }
                break;
            //数量加号
            case R.id.img_isc_num_add:
                cartPresenter.increaseCount(UserSession.getUserId(getPageContext()), position);
                break;
            //数量减号
            case R.id.img_isc_num_reduce:
                cartPresenter.decreaseCount(UserSession.getUserId(getPageContext()), position);
                break;
            case R.id.iv_isc_type_choosed://选择批全部商户按钮
                cartPresenter.toggleShopSelected(position);
                break;
            case R.id.ll_isc_merchant_info://进入商户详情
                cartPresenter.showShopId(position);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (0 == requestCode) {
                cartPresenter.deleteSelected();
            }
            if (1 == requestCode) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sc_check_all:
                // The tag holds the current check-all state, so the presenter is asked for the
                // opposite: tag 1 (not all selected) requests 0, and any other tag requests 1.
                if ((Integer) checkAllImage.getTag() == 1) {
                    cartPresenter.toggleSelectAll(0);
                } else {
                    cartPresenter.toggleSelectAll(1);
                }
                break;
            case R.id.tv_sc_delete:
                cartPresenter.confirmDelete(UserSession.getUserId(getPageContext()), getPageContext());
                break;
            case R.id.tv_sc_invalid_goods_clear:
                cartPresenter.clearInvalid(UserSession.getUserId(getPageContext()));
                break;
            case R.id.tv_sc_go_settle:
                cartPresenter.checkout();
                break;
        }
    }

}
