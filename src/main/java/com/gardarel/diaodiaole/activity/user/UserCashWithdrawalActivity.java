/*
 * Lets the user withdraw part of their balance to the Alipay account on file. onCreate builds the
 * form and sets the loading state, and onPageLoad fetches the withdrawal info into userInfo, which
 * every later step reads. While the user types an amount, updateFee caps it at the balance and
 * shows the fee. Submitting checks for a bound account, a positive amount and a pay password, then
 * opens the password dialog, whose confirm button sends the request. Returning from the account or
 * password setup screens reloads userInfo.
 */
package com.gardarel.diaodiaole.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.InputFilterUtils;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;

/**
 * 提现
 */
public class UserCashWithdrawalActivity extends BaseActivity2 implements View.OnClickListener {
    private EditText moneyInput;
    private TextView rateText;
    private TextView explainText;
    private TextView submitText;
    /**
     * Server-side withdrawal info (balance, rate, explanation, Alipay account, pay password); it
     * is null until onPageLoad succeeds, so the text watcher and click handler rely on the page
     * having loaded.
     */
    private UserInfo userInfo;

    /**
     * Recomputes the fee on every text change: the amount times the withdrawal rate, which is read
     * as a percentage. For example, rate "5" and amount 200 give 200 × 0.05 = 10.00.
     */
    private void updateFee() {
        String moneyString = moneyInput.getText().toString().trim();
        // An empty field counts as zero, so clearing the input shows 0.00 instead of failing to
        // parse.
        if (TextUtils.isEmpty(moneyString)) {
            moneyString = "0";
        }
        float unDeliveredPriceAll = NumberUtils.parseFloat(moneyString, 0f);
        float rateResult = NumberUtils.parseFloat(userInfo.getWithdrawalRate(), 0f) / 100f;
        // Amounts above the balance (getUserFees) are replaced by the balance. That setText fires
        // afterTextChanged again, so with a balance of 500 and an input of 600 the second pass
        // computes the fee on 500.
        if (unDeliveredPriceAll > NumberUtils.parseFloat(userInfo.getUserFees(), 0f)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.input_more);
            moneyInput.setText(userInfo.getUserFees());
            // setText puts the cursor at the start, so it is moved back to the end for further
            // typing.
            moneyInput.setSelection(moneyInput.getText().length());
        } else {
            String result = NumberUtils.formatDecimal(unDeliveredPriceAll * rateResult, 2);
            rateText.setText(result);
        }
    }

    /**
     * 申请提现
     */
    private void applyWithdraw(final String paypwd) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting), false);
        // Sends the trimmed amount as typed, the pay password and the stored Alipay account. Only
        // code 100 closes the screen with RESULT_OK; any other code shows the server message and
        // keeps the form open.
        addRequestCallToMap("goApplyWithdraw", ApiRequests2.applyWithdrawals(UserSession.getUserId(getPageContext()),
                moneyInput.getText().toString().trim(), paypwd, userInfo.getAliPayAccount(), (call, result) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), result.msg);
                    if (100 == result.code) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        MessageUtils.getInstance().dismissProgressDialog();
                    }
                }, (call, t) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    ErrorHandler.handleError(getPageContext(), call, t);
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_user_get_money_sure) {
            String alipayAccount = userInfo.getAliPayAccount();
            // An empty account or "0" counts as no bound account; request code 12 makes
            // onActivityResult reload the info after binding.
            if (TextUtils.isEmpty(alipayAccount) || "0".equals(alipayAccount)) {
                Dialogs.showConfirmDialog(getPageContext(), getString(R.string.pleaser_band_zfb), (dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        Intent intent1 = new Intent(getPageContext(), UserInfoActivity.class);
                        startActivityForResult(intent1, 12);
                    }
                });
            } else {
                String s = moneyInput.getText().toString().trim();

                if (TextUtils.isEmpty(s)) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.please_input_money);
                    return;
                }
                // Only amounts at or below 0.00 are rejected here. The upper bound is enforced while
                // typing in updateFee.
                float sss = NumberUtils.parseFloat(s, 0.0f);

                // Parsing "0.00" gives 0, so the check rejects zero and negative amounts.
                float ddd = NumberUtils.parseFloat("0.00", 0.0f);
                if (sss <= ddd) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.input_less_no_zero);
                    return;
                }
                // The pay password follows the same empty-or-"0" rule as the account; request code
                // 1 triggers a reload once a password has been set.
                if (userInfo.getPayPwd() != null && !TextUtils.isEmpty(userInfo.getPayPwd()) && !"0".equals(userInfo.getPayPwd())) {
                    showPayPasswordDialog();
                } else {
                    Dialogs.showConfirmDialog(getPageContext(), getString(R.string.set_pay_pws), (dialog, which) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            Intent intent1 = new Intent(getPageContext(), UserSetPayActivity.class);
                            startActivityForResult(intent1, 1);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onPageLoad() {
        // Code 100 stores the info and fills the form, 101 shows the no-data state, and any other
        // code or a network failure shows the failed state.
        addRequestCallToMap("orderInfo", ApiRequests2.withdrawalsInfo(UserSession.getUserId(getPageContext()),
                (call, result) -> {
                    int code = result.code;
                    if (100 == code) {
                        userInfo = (UserInfo) result.object;
                        showInfo();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_get_money_sure);
        getContainerView().addView(createView());
        bindListeners();
        // The loading state is set after the view and listeners exist, so the form is ready before
        // any data arrives.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void bindListeners() {
        submitText.setOnClickListener(this);
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateFee();
            }
        });
    }

    private View createView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_cash_withdrawal, null);
        moneyInput = view.findViewById(R.id.et_user_get_money_num);
        // Limits the amount field to two decimal places, matching the two-decimal fee display.
        InputFilterUtils.setDecimalFilter(moneyInput, 2);
        rateText = view.findViewById(R.id.tv_user_get_money_rate);
        explainText = view.findViewById(R.id.tv_user_get_money_content);
        submitText = view.findViewById(R.id.tv_user_get_money_sure);
        return view;
    }

    private void showInfo() {
        explainText.setText(userInfo.getWithdrawalExplain());
        // The hint shows the balance as the maximum amount, and the fee text starts at 0.00 until
        // the user types.
        moneyInput.setHint(String.format(getPageContext().getString(R.string.user_with_draw_max_money), userInfo.getUserFees()));
        rateText.setText("0.00");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Only the account-binding (12) and pay-password (1) returns refetch the info; other
            // results are ignored.
            if (requestCode == 1 || requestCode == 12) {
                onPageLoad();
            }
        }

    }

    private void showPayPasswordDialog() {
        final Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
        View view = View.inflate(getPageContext(), R.layout.activity_pay_dialog, null);
        final EditText payPasswordInput = getViewByID(view, R.id.tv_dialog_msg_pay);
        TextView cancelView = getViewByID(view, R.id.tv_dialog_cancel_pay);
        TextView sureView = getViewByID(view, R.id.tv_dialog_sure_pay);
        payPasswordInput.requestFocus();
        payPasswordInput.setFocusable(true);
        payPasswordInput.setFocusableInTouchMode(true);
        dialog.setContentView(view);
        WindowManager.LayoutParams ll = dialog.getWindow().getAttributes();
        // The dialog is as wide as the screen minus 80 dp. On a 1080 px screen at density 3 that
        // is 1080 − 240 = 840 px.
        ll.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 80);
        dialog.getWindow().setAttributes(ll);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String payPassword = payPasswordInput.getText().toString().trim();
                // An empty password keeps the dialog open with a prompt; otherwise the request is
                // sent and the dialog closes.
                if (TextUtils.isEmpty(payPassword)) {
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.input_user_info_pwd);
                    return;
                }
                applyWithdraw(payPassword);
                dialog.dismiss();
            }
        });
        dialog.show();

        // The keyboard is opened 100 ms after show(), once the dialog window exists to take the
        // focused field's input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 100);
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getPageContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it opens here because it is normally
        // hidden when the dialog appears.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
