/*
 * Lets the user pick a fishing-coin price package from a grid and start a recharge order.
 * onPageLoad shows a progress dialog and fetches the price list. On success, setupPriceList
 * preselects the first entry and bindListeners wires the grid and the recharge button. The grid
 * listener keeps selectedIndex, selectedPriceId and the entries' check flags pointing at the same
 * item. onClick sends the user id and the selected price id to create a recharge record, then
 * opens MatchPayActivity with that entry's price and the returned order number, and closes this
 * screen.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.match.MatchPayActivity;
import com.gardarel.diaodiaole.model.FishingPlatformGroundInfo;
import com.gardarel.diaodiaole.model.viewmodel.JoinInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.user.adapter.FishPriceAdapter;
import app.net.api.ApiRequests2;

import java.util.List;

/**
 * 钓点币充值界面
 *
 */
public class UserRechargeActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Draws the entries from priceList and highlights them from their check flags.
     */
    private FishPriceAdapter priceAdapter;

    private HHAtMostGridView gridView;
    private TextView rechargeButton;

    /**
     * Stays null until a non-empty price list loads; while it is empty, onClick only shows the
     * please-select tip.
     */
    private String selectedPriceId;
    /**
     * Starts at 0 to match the first entry's preselection; used to read the price passed to
     * payment.
     */
    private int selectedIndex = 0;

    private List<FishingPlatformGroundInfo> priceList;
    private JoinInfo joinInfo;

    /**
     * 创建视图内容
     *
     * @return view
     */
    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_user_recharge, null);
        gridView = (HHAtMostGridView) contentView.findViewById(R.id.gd_user_fish_recharge);
        rechargeButton = (TextView) contentView.findViewById(R.id.tv_user_sure_recharge);
        return contentView;
    }

    private void setupPriceList() {
        priceAdapter = new FishPriceAdapter(getPageContext(), priceList);
        gridView.setAdapter(priceAdapter);
        // A null or empty list leaves nothing selected, so the recharge button only shows the tip.
        if (null != priceList && priceList.size() > 0) {
            selectedPriceId = priceList.get(0).getPriceID();
            // The check flag on the data entry is what the adapter uses to draw the highlight.
            priceList.get(0).setCheck(true);
        }
    }

    /**
     * 绑定应听器
     */
    private void bindListeners() {
        // All flags are cleared before one is set, so exactly one entry stays checked. For
        // example, tapping position 2 of 4 checks only index 2 and stores its price id.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex = position;
            selectedPriceId = priceList.get(position).getPriceID();
            for (FishingPlatformGroundInfo info : priceList) {
                info.setCheck(false);
            }
            priceList.get(position).setCheck(true);
            // Redraws the grid so the new highlight shows.
            priceAdapter.notifyDataSetChanged();
        });
        rechargeButton.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        //显示加载框
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("getFishCoin", ApiRequests2.fishingCoinPriceList((call, response) -> {
            // The dialog is dismissed first in both the response and failure paths.
            MessageUtils.getInstance().dismissProgressDialog();
            switch (response.code) {
                case 100:
                    priceList = (List<FishingPlatformGroundInfo>) response.object;
                    setupPriceList();
                    // Listeners are bound only after priceList is set, because the grid listener
                    // reads from it.
                    bindListeners();
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    break;
                case 101:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    break;
                default:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    break;
            }
        }, (call, t) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            // Besides showing the failed state, the call is passed to ErrorHandler.
            ErrorHandler.handleError(getPageContext(), call);
        }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_user_sure_recharge) {
            String userId = UserSession.getUserId(getPageContext());
            if (TextUtils.isEmpty(selectedPriceId)) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.please_select_price_tip);
                return;
            }
            //显示加载框
            MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
            // Creates the recharge record on the server; its response carries the order number
            // used for payment.
            addRequestCallToMap("goFishCoin", ApiRequests2.addFishingCoinRechargeRecord(userId, selectedPriceId, (call, response) -> {
                MessageUtils.getInstance().dismissProgressDialog();
                if (response.code == 100) {
                    joinInfo = (JoinInfo) response.object;
                    Intent intent = new Intent(getPageContext(), MatchPayActivity.class);
                    // MatchPayActivity receives "mark" "3" and "payMark" "4" along with the fee
                    // and the order number.
                    intent.putExtra("mark", "3");
                    // The fee comes from the entry at selectedIndex, the same one whose id was
                    // sent.
                    intent.putExtra("sign_up_fees", priceList.get(selectedIndex).getPrice());
                    intent.putExtra("order_sn", joinInfo.getRechargeSN());
                    intent.putExtra("payMark", "4");
                    startActivity(intent);
                    // Finishing means returning from payment does not land back on this screen.
                    finish();
                } else {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // On a non-100 code, the server's message is shown as the toast.
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, t) -> {
                MessageUtils.getInstance().dismissProgressDialog();
                ErrorHandler.handleError(getPageContext(), call, t);
            }));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //顶部标题
        getTopViewManager().getTitleTextView().setText(R.string.user_fish_coin_recharge);
        //创建视图内容
        getContainerView().addView(createContentView());
        // Tapping the no-data view puts the page back into the loading state.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // 设置加载中状态
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
