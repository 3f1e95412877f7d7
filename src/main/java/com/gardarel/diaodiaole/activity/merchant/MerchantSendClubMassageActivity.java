/*
 * Lets a merchant write a club notice and send it to the IDs in the "IDList" extra, under the
 * "joinID" extra. The send handler shows a progress dialog and posts the trimmed text.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;

import app.net.api.MerchantApi;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;

/**
 * 发送俱乐部通知
 */
public class MerchantSendClubMassageActivity extends BaseActivity {
    /**
     * Assigned in createContentView, which onCreate runs before bindClickListeners because the
     * click handler reads both.
     */
    private EditText massageEdit;
    private TextView sendButton;

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        sendButton.setOnClickListener((view) -> {
            // The text is trimmed, so a message of only spaces is refused with a toast and nothing
            // is sent.
            if (TextUtils.isEmpty(massageEdit.getText().toString().trim())) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.please_input_massage_content);
                return;
            }
            MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
            addRequestCallToMap("sendClubMassage", MerchantApi.sendClubNotice(getIntent().getStringArrayListExtra("IDList"),
                    massageEdit.getText().toString().trim(), getIntent().getStringExtra("joinID"), "0", (call, response) -> {
                        // On any server reply the dialog is closed and the server's message is
                        // shown. The screen closes only when the code is 100 and otherwise stays
                        // open with the text intact.
                        MessageUtils.getInstance().dismissProgressDialog();
                        MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            finish();
                        }
                    }, (call, exception) -> ErrorHandler.handleError(getPageContext(), call)));
        });
    }

    /**
     * 创建主界面布局
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.merchant_activity_send_club_massage, null);
        massageEdit = (EditText) view.findViewById(R.id.et_send_massage);
        sendButton = (TextView) view.findViewById(R.id.tv_send_massage);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.send_club_massage);
        getContainerView().addView(createContentView());
        bindClickListeners();
    }
}
