/*
 * Collects a courier company and a tracking number and sends them, together with the launching
 * intent's "recordID" extra, through EventActivityApi.editLogistics. The confirm button runs
 * submitRewards, which rejects either field if it is blank after trimming. It then shows a
 * progress dialog that cannot be cancelled and closes the page only when the reply code is 100.
 */
package com.gardarel.diaodiaole2.activity.match;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.net.api.EventActivityApi;

/**
 * 赛事活动-颁发奖励
 */
public class MatchGiveOutRewardsActivity extends BaseActivity {

    private EditText courierCompanyInput, courierNoInput;
    private TextView sureButton;

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_match_give_out_rewards, null);
        getContainerView().addView(view);
        courierCompanyInput = (EditText) view.findViewById(R.id.et_business_match_give_out_rewards_courier_company);
        courierNoInput = (EditText) view.findViewById(R.id.et_business_match_give_out_rewards_courier_no);
        sureButton = (TextView) view.findViewById(R.id.tv_business_match_give_out_rewards_sure);
        // The listener is attached here, after both inputs are found, because submitRewards reads
        // them.
        sureButton.setOnClickListener(view1 -> submitRewards());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置标题
        getTopViewManager().getTitleTextView().setText(R.string.match_give_out_rewards);
        //初始化界面
        initView();
    }

    /**
     * 提交颁发奖励
     */
    private void submitRewards() {
        // Trimming first means a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(courierCompanyInput.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.match_give_out_rewards_courier_company_input_pls);
            return;
        }
        if (TextUtils.isEmpty(courierNoInput.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.match_give_out_rewards_courier_no_input);
            return;
        }
        // The record id is read at submit time, not in onCreate, and is null if the caller did not
        // supply it.
        String recordId = getIntent().getStringExtra("recordID");//记录ID
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Both values are trimmed again from the fields, so the text sent matches the text that
        // passed validation.
        EventActivityApi.editLogistics(recordId, courierCompanyInput.getText().toString().trim(), courierNoInput.getText().toString().trim(),
                (call, response) -> {
                    //隐藏进度条
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);//显示文字
                    // The toast shows for every reply. Any code other than 100 keeps the page open
                    // with the inputs filled.
                    if (response.code == 100) {
                        finish();
                    }
                }, (call, throwable) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    ErrorHandler.handleError(getPageContext(), call);
                });
    }
}
