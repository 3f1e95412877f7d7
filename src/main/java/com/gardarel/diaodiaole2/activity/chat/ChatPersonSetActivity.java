/*
 * Settings page for a one-to-one chat with the user whose id arrives as the "pUserID" extra.
 * onCreate builds the views, binds a single click listener and requests the relation info.
 * refreshView then fills in name, head, remark and blacklist state from the server and asks RongIM
 * for the conversation's pin and do-not-disturb flags. Each toggle keeps its on/off state in the
 * view's selected flag: the click handler sends the change to the server or to RongIM and flips
 * the flag only when the request succeeds. Remark editing and blacklist confirmation share one
 * dialog, chosen by a status string.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests;
import app.net.api.ApiRequests2;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 单聊设置页面
 *
 */
public class ChatPersonSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 当前聊天人的id
     */
    private String friendId;
    /**
     * 个人信息
     */
    private UserInfo userInfo;
    /**
     * 个人头像
     */
    private ImageView headImage;
    /**
     * 个人名字
     */
    private TextView nameText;
    /**
     * 备注布局
     */
    private LinearLayout remarksLayout;
    /**
     * 资料设置布局
     */
    private LinearLayout setLayout;
    /**
     * 备注名字
     */
    private TextView remarksText;
    /**
     * 设为置顶
     */
    private TextView topText;
    /**
     * 消息免打扰
     */
    private TextView disturbText;
    /**
     * 加入名单
     */
    private TextView blackText;
    /**
     * 投诉
     */
    private TextView complaintText;

    /**
     * 刷新视图
     */
    private void refreshView() {
        // Needs userInfo, so it is called only after a successful load.
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), headImage);
        nameText.setText(userInfo.getNickName());
        remarksText.setText(userInfo.getRemarks());
        // Only the string "1" counts as blacklisted; any other value clears the flag.
        if ("1".equals(userInfo.getIsBlack())) {
            blackText.setSelected(true);
        } else {
            blackText.setSelected(false);
        }

        // 当前会话
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, friendId,
                new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        // With no conversation yet, or on error, both toggles keep their current
                        // state.
                        if (conversation != null) {
                            topText.setSelected(conversation.isTop());
                            // Selected only for DO_NOT_DISTURB; any other notification status
                            // shows as off.
                            disturbText.setSelected(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                                    == conversation.getNotificationStatus());
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo() {
        // The progress dialog stays up until the response arrives; on code 100 the info is stored
        // and the view refreshed, and other codes leave the page as it was built.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        String userId = UserSession.getUserId(getPageContext());
        addRequestCallToMap("msgUserRelationInfo", ApiRequests.getUserRelation(userId, friendId, (d, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                userInfo = (UserInfo) response.object;
                refreshView();
            }
        }, (d, e) -> ErrorHandler.handleError(getPageContext(), d)));
    }

    /**
     * 添加点击事件
     */
    private void bindClickListeners() {
        // All six views share onClick, which dispatches on the view id.
        remarksLayout.setOnClickListener(ChatPersonSetActivity.this);
        topText.setOnClickListener(ChatPersonSetActivity.this);
        disturbText.setOnClickListener(ChatPersonSetActivity.this);
        blackText.setOnClickListener(ChatPersonSetActivity.this);
        complaintText.setOnClickListener(ChatPersonSetActivity.this);
        setLayout.setOnClickListener(ChatPersonSetActivity.this);
    }

    /**
     * 创建内容视图
     *
     * @return 内容视图
     */
    private View createContentView() {
        // Only looks the views up; onCreate binds their listeners afterwards.
        View view = View.inflate(getPageContext(), R.layout.activity_chat_person_set, null);
        headImage = (ImageView) getViewByID(view, R.id.iv_person_head);
        nameText = (TextView) getViewByID(view, R.id.tv_person_name);
        remarksLayout = (LinearLayout) getViewByID(view, R.id.ll_person_remarks);
        setLayout = (LinearLayout) getViewByID(view, R.id.ll_person_set);
        remarksText = (TextView) getViewByID(view, R.id.tv_person_remarks);
        topText = (TextView) getViewByID(view, R.id.tv_person_top);
        disturbText = (TextView) getViewByID(view, R.id.tv_person_disturb);
        blackText = (TextView) getViewByID(view, R.id.tv_person_black);
        complaintText = (TextView) getViewByID(view, R.id.tv_person_complaint);
        return view;
    }

    /**
     * 保存备注
     */
    private void saveRemarks(String remarks) {
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("editMsgUserRemarks", ApiRequests.editUserRemarks(userId, friendId, remarks, (d, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // The server message is shown whatever the code; the label changes only on 100, so a
            // failed save keeps the old remark.
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                remarksText.setText(remarks);
            }
        }, (d, e) -> ErrorHandler.handleError(getPageContext(), d)));
    }

    /**
     * 更新用户状态
     *
     * @param isBlack 1：加入黑名单 2：移出黑名单
     */
    private void updateBlackState(final String isBlack) {
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("editUserRelation", ApiRequests2.editUserRelation(userId, friendId, isBlack, (d, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // The flag follows the requested value: "1" selects the button and any other value
                // clears it. onClick reads this flag to choose the next request.
                if ("1".equals(isBlack)) {
                    blackText.setSelected(true);
                } else {
                    blackText.setSelected(false);
                }
            }
        }, (d, e) -> ErrorHandler.handleError(getPageContext(), d)));
    }

    /**
     * 编辑弹出框
     *
     * @param status 类型（1：备注2：加入黑名单）
     */
    private void showEditDialog(String status) {
        final Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
        View contentView = View.inflate(getPageContext(), R.layout.activity_chat_group_set_dialog, null);
        TextView titleText = (TextView) getViewByID(contentView, R.id.tv_dialog_title);
        final EditText remarksInput = (EditText) getViewByID(contentView, R.id.tv_dialog_msg);
        LinearLayout msgLayout = (LinearLayout) getViewByID(contentView, R.id.ll_dialog_msg);
        TextView blackView = (TextView) getViewByID(contentView, R.id.tv_dialog_black);
        TextView cancelView = (TextView) getViewByID(contentView, R.id.tv_dialog_cancel);
        TextView sureView = (TextView) getViewByID(contentView, R.id.tv_dialog_sure);
        // "1" shows the text box for the remark; "2" hides it and shows the blacklist notice; any
        // other value leaves the layout as inflated.
        switch (status) {
            case "1":
                msgLayout.setVisibility(View.VISIBLE);
                blackView.setVisibility(View.GONE);
                titleText.setText(R.string.chat_person_set_remarks);
                remarksInput.setHint(R.string.chat_person_set_input_remarks);
                // The remark shown on the page is filled in, with the cursor placed at its end.
                remarksInput.setText(remarksText.getText());
                int textSize = remarksInput.getText().toString().length();
                remarksInput.setSelection(textSize);
                break;
            case "2":
                msgLayout.setVisibility(View.GONE);
                blackView.setVisibility(View.VISIBLE);
                titleText.setText(R.string.chat_person_set_black);
                break;
            default:
                break;
        }
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog spans the screen width less 80 dp, e.g. 1080 px at density 3 gives 840 px.
        layoutParams.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 80);
        window.setAttributes(layoutParams);

        cancelView.setOnClickListener(arg0 -> dialog.dismiss());

        // Confirm switches on the same status as the layout, so the action matches what the dialog
        // shows.
        sureView.setOnClickListener(view -> {
            switch (status) {
                case "1":
                    String remarks = remarksInput.getText().toString().trim();
                    // An empty or all-space remark is rejected with a toast and the dialog stays
                    // open, because return skips the dismiss below.
                    if (TextUtils.isEmpty(remarks)) {
                        MessageUtils.getInstance().showToast(getPageContext(), R.string
                                .chat_person_set_choose_input_remarks);
                        return;
                    }
                    saveRemarks(remarks);
                    break;
                case "2":
                    // Confirming the blacklist dialog always requests "1" (add); removal goes
                    // through onClick without a dialog.
                    updateBlackState("1");
                    break;
                default:
                    break;
            }
            // The dialog closes as soon as the request is sent, before its response.
            dialog.dismiss();
        });

        dialog.show();
        // The keyboard is requested 100 ms after show() so the dialog window exists when the input
        // takes focus; this runs for both statuses.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(getPageContext(), remarksInput);
            }
        }, 100);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 备注
            case R.id.ll_person_remarks:
                showEditDialog("1");
                break;
            // 资料设置
            case R.id.ll_person_set:
                Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                // The friend's id goes to the profile page under "friendsID".
                intent.putExtra("friendsID", friendId);
                startActivity(intent);
                break;
            // 加入黑名单
            case R.id.tv_person_black:
                // Selected means blacklisted, so a tap removes ("2") at once, while adding first
                // needs the confirmation dialog.
                if (blackText.isSelected()) {
                    updateBlackState("2");
                } else {
                    showEditDialog("2");
                }
                break;
            // 投诉
            case R.id.tv_person_complaint:
                Intent complaintIntent = new Intent(getPageContext(), ChatComplaintActivity.class);
                // The complaint page gets the same id under "pUserID".
                complaintIntent.putExtra("pUserID", friendId);
                startActivity(complaintIntent);
                break;
            case R.id.tv_person_disturb:
                // The target is the opposite of the shown state, e.g. off leads to DO_NOT_DISTURB;
                // the view changes only in onSuccess, so an error leaves it as it was.
                final boolean selected = !disturbText.isSelected();
                Conversation.ConversationNotificationStatus status = selected ? Conversation
                        .ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus
                        .NOTIFY;
                RongIM.getInstance().setConversationNotificationStatus(Conversation
                                .ConversationType.PRIVATE, friendId, status,
                        new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                            @Override
                            public void onSuccess(Conversation.ConversationNotificationStatus
                                                          conversationNotificationStatus) {
                                disturbText.setSelected(selected);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                break;
            case R.id.tv_person_top:
                // Pinning works the same way: the wanted value is the inverse of the flag and is
                // shown only after RongIM reports success.
                final boolean selected1 = !topText.isSelected();
                RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, friendId,
                        selected1, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                topText.setSelected(selected1);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_person_set);
        // friendId must be read before loadUserInfo, since its request and the later RongIM calls
        // use it.
        friendId = getIntent().getStringExtra("pUserID");
        getContainerView().addView(createContentView());
        // Listeners are bound after createContentView has assigned the views.
        bindClickListeners();
        loadUserInfo();
    }
}
