/*
 * Confirms a join request for a group already loaded by the previous screen and submits it.
 * onCreate reads the GroupSetInfo from the "groupSetInfo" extra, then builds the views, fills them
 * and binds the pay button, in that order. Tapping the button sends the join request with an
 * optional remark. On code 100, a free group just closes the page. A paid group forwards the
 * server's needPrice and orderSN to UserCenterBetRecordPayActivity.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupSetInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserCenterBetRecordPayActivity;

import app.net.api.ApiRequests;
import app.net.api.JsonUtils;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;

/**
 * 申请入群支付费用
 *
 */
public class ChatApplyGroupPayActivity extends BaseActivity {
    private ImageView groupHeadView;
    private ImageView statusIcon;
    private TextView nameView;
    private TextView numberView;
    private TextView remarkView;
    private TextView payView;

    private GroupSetInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_group_apply_fee);
        // There is no loading state here: the data comes only from the intent, and fillData
        // dereferences it directly.
        groupInfo = (GroupSetInfo) getIntent().getSerializableExtra("groupSetInfo");
        // createContentView must run before fillData and bindListeners, since it assigns every
        // view they use.
        getContainerView().addView(createContentView());
        fillData();
        bindListeners();
    }

    private void fillData() {
        //群头像
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, groupInfo.getGroupImg(), groupHeadView);

        //群类型为1时显示认证标识
        if ("1".equals(groupInfo.getGroupType())) {
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            statusIcon.setVisibility(View.GONE);
        }
        //群名
        nameView.setText(groupInfo.getGroupName());

        //群编号
        numberView.setText(String.format(getPageContext().getString(R.string.chat_group_list_no), groupInfo.getGroupSN()));

        //根据是否收费，按钮文案不太一样
        if ("0".equals(groupInfo.getIsCharge())) {
            payView.setText(getPageContext().getString(R.string.chat_group_apply_fee));
        } else {
            // This uses the "pay" label, while the previous screen used the apply-fee label for
            // the same fee text.
            payView.setText(getPageContext().getString(R.string.pay) + " " + getPageContext().getString(R.string.rmb) + " " + groupInfo.getGroupFee());
        }
    }

    private void bindListeners() {
        payView.setOnClickListener(v -> {
            String remark = remarkView.getText().toString().trim();
            if (TextUtils.isEmpty(remark)) {
                remark = "";
            }
            // The progress dialog is dismissed in the response callback only, before the toast is
            // shown.
            MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
            String uid = UserSession.getUserId(getPageContext());
            // The signed-in user's id fills both the first and the third arguments, with the group
            // id between them and the remark last. The call is registered as "joinGroup".
            addRequestCallToMap("joinGroup", ApiRequests.addGroupMembers(uid, groupInfo.getGroupID(), uid, "1", remark, (call, response) -> {
                MessageUtils.getInstance().dismissProgressDialog();
                // The server message is shown as a toast for every response code, not just for
                // success.
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                // Any code other than 100 leaves this page open after the toast, so the user can
                // tap again.
                if (100 == response.code) {
                    if ("0".equals(groupInfo.getIsCharge())) {
                        finish();
                    } else {
                        // needPrice and orderSN are read from the response's JSON result, not from
                        // groupInfo, so the amount charged is the one the server returns.
                        String needPrice = JsonUtils.getJsonString(response.result, "needPrice");
                        String orderSN = JsonUtils.getJsonString(response.result, "orderSN");
                        //跳转支付
                        Intent intent = new Intent(getPageContext(), UserCenterBetRecordPayActivity.class);
                        intent.putExtra("mark", "1");
                        intent.putExtra("payAmount", needPrice);
                        intent.putExtra("orderSN", orderSN);
                        intent.putExtra("payMark", "5");
                        startActivity(intent);

                        // This page is closed after the pay page starts, so going back from
                        // payment skips it.
                        finish();
                    }
                }
            }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call)));
        });
    }

    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_chat_apply_add_group_pay, null);
        groupHeadView = (ImageView) getViewByID(contentView, R.id.iv_apply_head);
        statusIcon = (ImageView) getViewByID(contentView, R.id.iv_apply_status);
        nameView = (TextView) getViewByID(contentView, R.id.tv_apply_name);
        numberView = (TextView) getViewByID(contentView, R.id.tv_apply_number);
        remarkView = (TextView) getViewByID(contentView, R.id.et_apply_remark);
        payView = (TextView) getViewByID(contentView, R.id.tv_apply_pay);
        return contentView;
    }

}
