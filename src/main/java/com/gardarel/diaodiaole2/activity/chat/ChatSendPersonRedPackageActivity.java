/*
 * Builds the screen for sending a red packet to one user. A text watcher on the amount field keeps
 * the input to a usable money format and copies it to the amount display. On send, the amount is
 * validated and a red packet record is requested for the receiver. A successful reply starts the
 * payment screen with request code 1, and an OK result from payment returns the record id and memo
 * to the caller. The record id and memo stored from the reply are what onActivityResult later
 * sends back.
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
 * 描述：个人聊天发送红包
 * <p>
 */
public class ChatSendPersonRedPackageActivity extends BaseActivity implements View.OnClickListener {

    private EditText moneyEdit;
    private TextView remarkView, sendView, amountView;
    private ImageView backView;
    private TextView statusBar;
    /**
     * Taken from the "receiveUserID" extra and sent as the target of the record request.
     */
    private String receiverId;
    /**
     * Set only by a reply with code 100, and read after payment returns.
     */
    private String redPacketId;
    private String totalAmount;
    private String memo;

    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTopLayout().removeAllViews();
        receiverId = getIntent().getStringExtra("receiveUserID");
        View view = buildView();
        getContainerView().addView(view);
        bindListeners();
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        // The rules run in onTextChanged, and any setText there fires the watcher again with the
        // corrected text.
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field returns early, so the amount display keeps its last value.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                if (s.toString().contains(".")) {
                    // Cuts the input to two digits after the point. For "1.234", the point is at
                    // index 1 and 5 - 1 - 1 = 3 > 2, so the text becomes "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        moneyEdit.setText(s);
                        moneyEdit.setSelection(s.length());
                    }
                }
                // A leading zero not followed by a point is reduced to "0", so "05" becomes "0"
                // and the return skips the display update.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyEdit.setText(s.subSequence(0, 1));
                        moneyEdit.setSelection(1);
                        return;
                    }else{
                        // A four-character value such as "0.00" is below 0.01 and is raised to
                        // "0.01", the smallest amount allowed.
                        if(s.toString().length() == 4){
                            if(Double.valueOf(s.toString()) < 0.01){
                                moneyEdit.setText("0.01");
                                moneyEdit.setSelection(moneyEdit.getText().toString().trim().length());
                            }
                        }
                    }
                }
                // Mirrors the field's current text, which already includes any correction made
                // above.
                amountView.setText(moneyEdit.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private View buildView() {
        View view = View.inflate(getPageContext(), R.layout.activity_chat_person_red_package, null);
        this.statusBar = (TextView) getViewByID(view, R.id.tv_red_package_status_bar);
        this.backView = (ImageView) getViewByID(view, R.id.iv_red_package_back);
        this.moneyEdit = (EditText) getViewByID(view, R.id.et_red_package_money);
        this.remarkView = (TextView) getViewByID(view, R.id.ev_red_package_remark);
        this.amountView = (TextView) getViewByID(view, R.id.tv_red_package_amount);
        this.sendView = (TextView) getViewByID(view, R.id.tv_red_package_send);

        // The spacer matches the status bar height and is shown only when the status bar is
        // translucent.
        this.statusBar.getLayoutParams().height = ScreenUtils.getStatusBarHeight(getPageContext());
        this.statusBar.setVisibility(isTranslucentStatus() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Checks the amount, then asks for the record. Each failed check shows a toast and returns
     * before any request is sent.
     */
    private void sendRedPacket() {
        String moneyString = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(moneyString)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_send_red_please_red_envelopes_amount);
            return;
        }
        // Input that cannot be parsed becomes 0 and is rejected by the 0.01 minimum.
        float moneyFloat = NumberUtils.parseFloat(moneyString, 0.0f);
        if (moneyFloat < 0.01f) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.hint_packet_money_limit);
            return;
        }
        this.memo = this.remarkView.getText().toString().trim();
        // An empty remark is replaced with the hint text, so a memo is always sent and returned.
        if (TextUtils.isEmpty(this.memo)) {
            this.memo = getPageContext().getString(R.string.chat_send_red_package_remark_hint);
        }
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Fixed values "2" and "1" fill the positions where the group screen passes its type and
        // count, and the last argument is "1" where the group screen passes "2".
        addRequestCallToMap("addRedPacketRecordInfo", ApiRequests.addRedPacketRecord(UserSession.getUserId(getPageContext()), this.receiverId, moneyString, "2", "1", memo, "1",
                (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Only a code of 100 leads to payment; any other reply just shows the server
                    // message.
                    if (100 == response.code) {
                        this.redPacketId = JsonUtils.getJsonString(response.result, "redPacketID");
                        String orderSN = JsonUtils.getJsonString(response.result, "redOrderSN");
                        this.totalAmount = JsonUtils.getJsonString(response.result, "totalAmount");
                        Intent intent = new Intent(getPageContext(), UserCenterBetRecordPayActivity.class);
                        intent.putExtra("mark", "1");
                        intent.putExtra("orderSN", orderSN);
                        intent.putExtra("payAmount", this.totalAmount);
                        intent.putExtra("payMark", "6");
                        // Request code 1 links this payment to the result handling below.
                        startActivityForResult(intent, 1);
                    }
                }, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled payment leaves this screen open, so the user can try again.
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
            case R.id.iv_red_package_back://退出
                finish();
                break;
            case R.id.tv_red_package_send://发送
                sendRedPacket();
                break;
        }
    }
}
