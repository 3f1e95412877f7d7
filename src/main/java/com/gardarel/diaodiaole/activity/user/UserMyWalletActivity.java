/*
 * Wallet screen that shows the user's balances and links to withdrawal, recharge, collection,
 * member cards, coupons, and live and short-video income. Below these sits a three-tab pager of
 * AccountChangeFragment pages filtered by month. onCreate builds the wallet body and a custom top
 * bar, sets selectedMonth to the current yyyy-MM, wires the pager and click listeners in
 * initPager, and sets the LOADING state. onPageLoad fetches the user's wallet info, and on code
 * 100 fillWalletInfo writes the balances. Picking a month in showMonthPicker updates
 * selectedMonth, which getQueryDate exposes, and calls reload on every fragment.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.StatusBarUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.mall.IndexMallActivity;
import com.gardarel.diaodiaole.fragment.user.AccountChangeFragment;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserCollectionActivity;
import com.gardarel.diaodiaole2.activity.user.UserMemberCardListActivity;

import app.net.api.ApiRequests2;
import app.adapter.FragmentTabAdapter;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的钱包
 */

public class UserMyWalletActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Month in yyyy-MM form. It is empty until onCreate sets it to the current month, and the
     * month picker replaces it.
     */
    private String selectedMonth = "";
    /**
     * Null until the first code-100 wallet response arrives. The withdrawal and collection clicks
     * check for this before using it.
     */
    private UserInfo userInfo;
    private TextView platformBalanceView, cashWithdrawalView, walletRechargeMoneyView, walletRechargeView,
            integralBalanceView, goToUseView, liveView, videoView, collectionView, memberView, couponView, chooseTimeView, statusBarView;
    private RadioGroup walletTabGroup;
    private ViewPager walletPager;
    private ImageView backView;
    /**
     * Index of the tab to open first, read from the "index" extra and defaulting to 0. It must be
     * a valid child index of the tab group, because getChildAt returns null otherwise.
     */
    private int initialTab;
    /**
     * Holds the three AccountChangeFragment pages, so the month picker can call reload on each
     * one.
     */
    private List<Fragment> fragments;

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }


    // 设置ViewPage
    private void initPager() {
        // Uses views from both createWalletView and createTopView, so onCreate calls this only
        // after both have run.
        cashWithdrawalView.setOnClickListener(this);
        walletRechargeView.setOnClickListener(this);
        goToUseView.setOnClickListener(this);
        backView.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        memberView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        liveView.setOnClickListener(this);
        videoView.setOnClickListener(this);

        fragments = new ArrayList<>();
        for (int j = 0; j < 3; j++) {
            Fragment fragment = new AccountChangeFragment();
            Bundle bundle = new Bundle();
            // 自定义的标识mark，取值为0、1、2
            bundle.putString("mark", j + "");
            // "data" holds the first day of the month as it was at creation time. A later month
            // pick does not change this argument; it only triggers reload.
            bundle.putString("data", selectedMonth + "-" + "01");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        walletPager.setAdapter(new FragmentTabAdapter(
                getSupportFragmentManager(), getPageContext(), fragments));
        // The offscreen limit equals the page count, so all three account pages stay alive.
        walletPager.setOffscreenPageLimit(fragments.size());
        // Both branches check the tab, move the pager and bold the start tab. Only the index
        // differs: initialTab or 0.
        if (initialTab != 0) {
            walletTabGroup.check(walletTabGroup.getChildAt(initialTab).getId());
            walletPager.setCurrentItem(initialTab);
            ((RadioButton) walletTabGroup.getChildAt(initialTab)).setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            walletTabGroup.check(walletTabGroup.getChildAt(0).getId());
            walletPager.setCurrentItem(0);
            ((RadioButton) walletTabGroup.getChildAt(0)).setTypeface(Typeface.DEFAULT_BOLD);
        }
        // A tab click moves the pager and bolds the clicked tab. If the page changes,
        // onPageSelected then resets the typeface of every tab.
        walletTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int item = walletTabGroup.indexOfChild(walletTabGroup
                    .findViewById(checkedId));

            walletPager.setCurrentItem(item);
            ((RadioButton) walletTabGroup.getChildAt(item)).setTypeface(Typeface.DEFAULT_BOLD);


        });

        walletPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Syncs the tab with a page reached by swiping. RadioGroup.check ignores
                        // an id that is already checked, so this does not loop back through the
                        // tab listener.
                        walletTabGroup.check(walletTabGroup
                                .getChildAt(position).getId());

                        for (int i = 0; i < walletTabGroup.getChildCount(); i++) {

                            if (i == position) {
                                ((RadioButton) walletTabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT_BOLD);
                            } else {
                                ((RadioButton) walletTabGroup.getChildAt(i)).setTypeface(Typeface.DEFAULT);
                            }

                        }

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
    }

    /**
     * 顶部View
     */
    private View createTopView() {
        // This view replaces the default title bar contents, which onCreate clears before adding
        // it.
        View topView = View.inflate(getPageContext(), R.layout.include_user_center_wallet_top, null);
        statusBarView = getViewByID(topView, R.id.tv_user_wallet_status_bar);
        backView = getViewByID(topView, R.id.iv_user_wallet_back);
        collectionView = getViewByID(topView, R.id.tv_user_wallet_collection);
        memberView = getViewByID(topView, R.id.tv_user_wallet_member);
        couponView = getViewByID(topView, R.id.tv_user_wallet_coupon);

        // The spacer takes the status bar height and is shown only when the status bar is
        // translucent, which keeps the top bar below the system bar.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(getPageContext());

        statusBarView.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);

        return topView;
    }

    /**
     * 钱包主页View
     */
    private View createWalletView() {
        View walletView = View.inflate(getPageContext(), R.layout.activity_user_my_wallet, null);
        platformBalanceView = getViewByID(walletView, R.id.tv_user_wallet_platform_balance);

        cashWithdrawalView = getViewByID(walletView, R.id.tv_user_wallet_cash_withdrawal);
        walletRechargeMoneyView = getViewByID(walletView, R.id.tv_user_wallet_wallet_recharge_money);

        walletRechargeView = getViewByID(walletView, R.id.tv_user_wallet_wallet_recharge);
        integralBalanceView = getViewByID(walletView, R.id.tv_user_wallet_integral_balance);

        goToUseView = getViewByID(walletView, R.id.tv_user_wallet_go_to_use);
        chooseTimeView = getViewByID(walletView, R.id.tv_user_wallet_choose_time);

        walletTabGroup = getViewByID(walletView, R.id.rg_my_wallet);
        walletPager = getViewByID(walletView, R.id.vp_my_wallet);
        liveView = getViewByID(walletView, R.id.tv_user_wallet_live);
        videoView = getViewByID(walletView, R.id.tv_user_wallet_video);

        return walletView;
    }

    /**
     * 填充钱包信息
     *
     */
    private void fillWalletInfo() {

        // Requires userInfo, so this is called only from the code-100 branch of onPageLoad.
        platformBalanceView.setText(NumberUtils.formatNumber(userInfo.getUserFees()));
        walletRechargeMoneyView.setText(NumberUtils.formatNumber(userInfo.getUserFishCoins()));
        integralBalanceView.setText(NumberUtils.formatNumber(userInfo.getUserPoints()));
        liveView.setText(String.format(getPageContext().getString(R.string.user_center_wallet_coupon_live),
                NumberUtils.formatNumber(userInfo.getLiveAmount())));
        videoView.setText(String.format(getPageContext().getString(R.string.user_center_wallet_coupon_video),
                NumberUtils.formatNumber(userInfo.getVideoAmount())));
        goToUseView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default top layout is emptied so that the custom wallet top view is the only thing
        // shown there.
        getTopViewManager().getTopLayout().removeAllViews();
        getContainerView().addView(createWalletView());
        // initialTab is read before initPager, which uses it to pick the starting tab.
        initialTab = getIntent().getIntExtra("index", 0);
        getTopViewManager().getTopLayout().addView(createTopView());

        // The current month seeds both the label and selectedMonth, so the fragments start with
        // this month's data.
        String currentTime = DateUtils.getCurrentDate("yyyy-MM");
        selectedMonth = currentTime;
        chooseTimeView.setText(currentTime);
        chooseTimeView.setOnClickListener(this);
        initPager();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only refetches the wallet; its "index" extra is not read.
        onPageLoad();
    }

    @Override
    protected void onPageLoad() {
        // Registered under the key "getUserWallet" and keyed by the signed-in user's id.
        addRequestCallToMap("getUserWallet", ApiRequests2.userWallet(
                UserSession.getUserId(getPageContext()), (call, response) -> {
                    int code = response.code;
                    if (100 == code) {
                        userInfo = (UserInfo) response.object;
                        fillWalletInfo();

                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Returns the first day of the selected month by appending "-01" to the yyyy-MM value.
     */
    public String getQueryDate() {
        return selectedMonth + "-01";
    }

    /**
     * 弹出时间选择框
     */
    private void showMonthPicker() {
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The picker range runs from January 1st of the year 120 years back up to now. The type
        // flags enable only the year and month columns.
        startDate.set(calendar.get(Calendar.YEAR) - 120, 0, 1, 0, 0);
        // On selection the date is formatted as yyyy-MM, stored and shown, and then every fragment
        // reloads.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getPageContext(), (date, v) -> {   // 选中事件回调
            String time = DateUtils.formatDate(date, "yyyy-MM");
            selectedMonth = time;
            chooseTimeView.setText(time);
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {
                    ((AccountChangeFragment) fragments.get(i)).reload();
                }
            }
        });
        timePickerBuilder.setTextColorOut(getResources().getColor(R.color.text_gray));
        timePickerBuilder.setTextColorCenter(getResources().getColor(R.color.text_black));
        // The picker opens on the current date.
        timePickerBuilder.setDate(calendar);
        timePickerBuilder.setRangeDate(startDate, endDate);
        timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
        timePickerBuilder.build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 10:// 提现成功
                    // Request 10 is the withdrawal screen; the wallet is refetched so the balances
                    // show the withdrawal.
                    onPageLoad();
                    break;
                case 12:// 设置支付密码
                    // Request 12 starts only from the withdrawal branch, which requires userInfo.
                    // Marking the password as set lets the next withdrawal click skip the prompt.
                    userInfo.setIsPayPwd("1");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_wallet_cash_withdrawal:// 提现
                // Withdrawal does nothing until the wallet info has loaded.
                if (userInfo == null) {
                    break;
                }
                // An isPayPwd of "0" leads to a confirm dialog. Its positive action opens
                // UserSetPayActivity with request 12; otherwise the withdrawal screen opens with
                // request 10.
                if ("0".equals(userInfo.getIsPayPwd())) {
                    Dialogs.showConfirmDialog(getPageContext(), getString(R.string.set_pay_pws),
                            (dialog, action) -> {
                                dialog.dismiss();
                                if (HHSoftDialogActionEnum.POSITIVE == action) {
                                    startActivityForResult(
                                            new Intent(getPageContext(), UserSetPayActivity.class), 12);
                                }
                            });
                } else {
                    startActivityForResult(new Intent(getPageContext(), UserCashWithdrawalActivity.class), 10);
                }
                break;
            case R.id.iv_user_wallet_back:// 返回
                finish();
                break;
            case R.id.tv_user_wallet_wallet_recharge:// 充值
                startActivity(new Intent(getPageContext(), UserRechargeActivity.class));
                break;
            case R.id.tv_user_wallet_go_to_use:
                // 直接跳转商城
                startActivity(new Intent(getPageContext(), IndexMallActivity.class));
                break;
            case R.id.tv_user_wallet_collection:// 收款
                // Collection needs the QR code from userInfo, so it does nothing before the wallet
                // has loaded.
                if (userInfo != null) {
                    Intent intentColl = new Intent(getPageContext(), UserCollectionActivity.class);
                    intentColl.putExtra("qrCode", userInfo.getQrCode());
                    startActivity(intentColl);
                }
                break;
            case R.id.tv_user_wallet_member:// 会员卡

                startActivity(new Intent(getPageContext(), UserMemberCardListActivity.class));
                break;
            case R.id.tv_user_wallet_coupon:// 优惠券
                Intent intent = new Intent(getPageContext(), UserCouponActivity.class);
                // The coupon screen receives "0" as the order money.
                intent.putExtra("orderMoney", "0");
                startActivity(intent);
                break;
            case R.id.tv_user_wallet_choose_time:// 选择时间
                showMonthPicker();
                break;
            case R.id.tv_user_wallet_live: // 直播收益
                startActivity(new Intent(getPageContext(), UserLiveIncomeActivity.class));
                break;
            case R.id.tv_user_wallet_video: // 短视频收益

                startActivity(new Intent(getPageContext(), UserVideoIncomeActivity.class));
                break;
            default:
                break;
        }
    }
}
