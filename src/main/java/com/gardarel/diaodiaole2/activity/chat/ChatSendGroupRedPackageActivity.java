/*
 * Builds the screen for sending a red packet to a group chat, which has two modes that switch when
 * the type label is tapped; the label's selected state stores the mode and every other method
 * reads it from there. On send, the amount and count are checked for the current mode and a red
 * packet record is requested from the server. A successful reply opens the payment screen with
 * request code 1. When payment returns OK, the record id and memo saved from that reply are sent
 * back to the caller, so the reply must arrive before the payment result is handled.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserCenterBetRecordPayActivity;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.net.api.ApiRequests;
import app.net.api.JsonUtils;

/**
 * 描述：群聊发布红包
 * <p>
 */
public class ChatSendGroupRedPackageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The label's text tells the user which mode is current, and the type view's selected flag
     * holds the mode itself.
     */
    private TextView typeStatusView;
    private TextView typeView, moneyTypeView;
    private EditText moneyEdit, numEdit;
    private TextView remarkView, sendView;
    private ImageView backView;
    /**
     * Read from the "groupID" extra and sent as the target of the record request.
     */
    private String groupId;
    /**
     * Saved from the server reply and returned to the caller once payment succeeds; null until a
     * reply with code 100 arrives.
     */
    private String redPacketId;
    private String totalAmount;
    /**
     * Set on each send attempt, falling back to the hint text when empty, then returned to the
     * caller together with the record id.
     */
    private String memo;

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared top bar because the inflated layout has its own back button and status
        // bar spacer.
        getTopViewManager().getTopLayout().removeAllViews();
        groupId=getIntent().getStringExtra("groupID");
        // The view must be built before the listeners are bound, because binding reads the fields
        // that building assigns.
        View view = buildView();
        getContainerView().addView(view);
        bindListeners();
    }

    /**
     * Sets the three labels from the type view's selected flag. When it is selected, the amount
     * field is labelled as a single amount, and when it is not, as the group total.
     */
    private void refreshTypeLabels() {
        if (typeView.isSelected()) {
            typeStatusView.setText(R.string.chat_group_red_package_ordinary);
            typeView.setText(R.string.chat_group_red_package_luck);
            moneyTypeView.setText(R.string.chat_send_red_package_single_amount);
        } else {
            typeStatusView.setText(R.string.chat_group_red_package_current_ordinary);
            typeView.setText(R.string.chat_group_red_package_current_luck);
            moneyTypeView.setText(R.string.chat_group_red_package_amount);
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        // Both watchers recompute the total when either field changes: amount times count in the
        // selected mode, or the amount alone otherwise. Text that cannot be parsed counts as 0.
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String moneyString = moneyEdit.getText ().toString ().trim ();
                String numString = numEdit.getText ().toString ().trim ();
                double moneyDouble;
                if (typeView.isSelected ()) {
                    // For example, an amount of 2.5 and a count of 4 give a total of 10.0 in the
                    // selected mode.
                    moneyDouble = NumberUtils.parseDouble (moneyString, 0.00) * NumberUtils.parseDouble (numString, 0.00);
                }else {
                    moneyDouble = NumberUtils.parseDouble (moneyString, 0.00);
                }
                NumberUtils.formatDecimal (moneyDouble, 2);
            }
        });

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String moneyString = moneyEdit.getText ().toString ().trim ();
                String numString = numEdit.getText ().toString ().trim ();
                double moneyDouble;
                if (typeView.isSelected ()) {
                    moneyDouble = NumberUtils.parseDouble (moneyString, 0.00) * NumberUtils.parseDouble (numString, 0.00);
                }else {
                    moneyDouble = NumberUtils.parseDouble (moneyString, 0.00);
                }
                NumberUtils.formatDecimal (moneyDouble, 2);
            }
        });
    }

    private View buildView() {
        View view = View.inflate(getPageContext(), R.layout.activity_chat_group_red_package, null);
        TextView statusBar = (TextView) getViewByID(view, R.id.tv_group_red_package_status_bar);
        this.backView = (ImageView) getViewByID(view, R.id.iv_group_red_package_back);
        this.typeStatusView = (TextView) getViewByID(view, R.id.tv_group_red_package_type_status);
        this.typeView = (TextView) getViewByID(view, R.id.tv_group_red_package_type);
        this.moneyTypeView = (TextView) getViewByID(view, R.id.tv_group_red_package_money_type);
        this.moneyEdit = (EditText) getViewByID(view, R.id.et_group_red_package_money);
        this.numEdit = (EditText) getViewByID(view, R.id.et_group_red_package_num);
        this.remarkView = (TextView) getViewByID(view, R.id.ev_group_red_package_remark);
        this.sendView = (TextView) getViewByID(view, R.id.tv_group_red_package_send);

        // The spacer takes the system status bar height and is shown only when the status bar is
        // translucent, so content never sits under it.
        statusBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getPageContext());
        statusBar.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);
        // Called once here so the labels match the initial unselected state before any tap.
        refreshTypeLabels();
        return view;
    }

    /**
     * Validates the input, asks for the record, and on success starts payment. Each failed check
     * shows a toast and returns before any request is sent.
     */
    private void sendRedPacket() {
        String moneyString = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(moneyString)) {
            // The empty-amount message names the single amount or the total, to match the current
            // label.
            if (this.typeView.isSelected()) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_send_red_package_please_input_single_amount);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_red_package_please_input_amount);
            }
            return;
        }
        String numString = this.numEdit.getText().toString().trim();
        if (TextUtils.isEmpty(numString)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_red_package_choose_input_num);
            return;
        }
        // Input that cannot be parsed becomes 0, which then fails the minimum check below.
        float moneyFloat = NumberUtils.parseFloat(moneyString, 0.0f);
        float numFloat = NumberUtils.parseFloat(numString, 0.0f);
        if (this.typeView.isSelected()) {
            // In the selected mode the amount is per packet, so it only needs to be at least 0.01.
            if (moneyFloat < 0.01f) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.money_greater_than_number);
                return;
            }
        } else {
            // Otherwise the total must cover 0.01 per packet. For example, 5 packets need at least
            // 0.05, so 0.04 is rejected.
            if (moneyFloat < numFloat * 0.01f) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.money_greater_than_number);
                return;
            }
        }
        this.memo = this.remarkView.getText().toString().trim();
        if (TextUtils.isEmpty(this.memo)) {
            this.memo = getPageContext().getString(R.string.chat_send_red_package_remark_hint);
        }
        // The selected mode is sent as type "2" and the other mode as "1".
        String  redPacketType= this.typeView.isSelected() ? "2" : "1";
        // The dialog cannot be cancelled and is dismissed only in the success callback.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The request is stored under a fixed key through the base class. The group screen passes
        // "2" in the last position, where the person screen passes "1".
        addRequestCallToMap("addRedPacketRecordInfo", ApiRequests.addRedPacketRecord(UserSession.getUserId(getPageContext()), 
                groupId, moneyString, redPacketType, numString, memo, "2", 
                (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    // A code of 100 counts as success; with any other code, only the server's
                    // message is shown.
                    if (100 == response.code) {
                        this.redPacketId = JsonUtils.getJsonString(response.result, "redPacketID");
                        String orderSN = JsonUtils.getJsonString(response.result, "redOrderSN");
                        this.totalAmount = JsonUtils.getJsonString(response.result, "totalAmount");
                        Intent intent = new Intent(getPageContext(), UserCenterBetRecordPayActivity.class);
                        intent.putExtra("mark", "1");
                        intent.putExtra("orderSN", orderSN);
                        intent.putExtra("payAmount", this.totalAmount);
                        intent.putExtra("payMark", "6");
                        // Request code 1 is matched in onActivityResult to close this screen with
                        // the result.
                        startActivityForResult(intent, 1);
                    }
                },(call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful payment for request 1 returns data. A cancel leaves this screen open
        // so the user can try again.
        if (RESULT_OK == resultCode) {
            if (1 == requestCode) {
                Intent intent = new Intent();
                intent.putExtra("publishUserID", UserSession.getUserId(getPageContext()));
                intent.putExtra("redPacketRecordID", this.redPacketId);
                intent.putExtra("memo", this.memo);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case matches a view id registered in bindListeners.
            case R.id.iv_group_red_package_back://退出
                finish();
                break;
            case R.id.tv_group_red_package_type://改变红包类型
                // Flips the mode, then refreshes the labels so the text and the validation rules
                // stay in step.
                this.typeView.setSelected(!this.typeView.isSelected());
                refreshTypeLabels();
                break;
            case R.id.tv_group_red_package_send://发送
                sendRedPacket();
                break;
        }
    }

}
