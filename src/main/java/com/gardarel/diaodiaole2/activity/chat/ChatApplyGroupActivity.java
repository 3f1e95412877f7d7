/*
 * Shows the profile of a group the user may join and offers a join or enter action. onPageLoad
 * requests the group info for groupId. On success it stores the result in groupInfo and calls
 * fillData to render it. fillData and onClick both read groupInfo, so neither is usable before
 * that request succeeds. The button either opens the group chat or passes groupInfo to
 * ChatApplyGroupPayActivity and closes this page.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.modules.rong.RongCloudManager;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import com.gardarel.diaodiaole.model.viewmodel.GroupSetInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.chat.adapter.GroupCreateMemberAdapter;
import app.net.api.ApiRequests;
import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请入群
 */
public class ChatApplyGroupActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Read from the "groupID" intent extra and sent as the group id in the info request.
     */
    private String groupId;

    private HHAtMostGridView memberGrid;
    private ImageView groupHeadView;
    private ImageView statusIcon;
    private TextView nameView;
    private TextView introView;
    private ImageView leaderHeadView;
    private TextView numberView;
    private TextView addGroupButton;

    /**
     * Stays null until the info request returns code 100; fillData and onClick read it without a
     * null check.
     */
    private GroupSetInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_group_set_info);


        groupId = getIntent().getStringExtra("groupID");
        getIntent().getStringExtra("mark");
        // The content view must be built before bindListeners, because createContentView is what
        // assigns addGroupButton.
        getContainerView().addView(createContentView());
        bindListeners();

        //无数据时点击重新加载
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

        // Opens in the loading state; the NODATA listener above re-enters the same state when the
        // user taps to retry.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void fillData() {
        //群成员头像墙
        List<FriendInfo> listMember = new ArrayList<>();
        // Copies at most the first 10 members into a new list. For example, 25 members give
        // subList(0, 10) and 4 members give subList(0, 4).
        listMember.addAll(groupInfo.getMemberList().subList(0, Math.min(groupInfo.getMemberList().size(), 10)));
        memberGrid.setAdapter(new GroupCreateMemberAdapter(getPageContext(), listMember, "2"));


        //群头像
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle,  groupInfo.getGroupImg(), groupHeadView);
        //群类型为1时显示认证标识
        if ("1".equals(groupInfo.getGroupType())) {
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            statusIcon.setVisibility(View.GONE);
        }
        //群名
        nameView.setText(groupInfo.getGroupName());
        //群简介
        introView.setText(groupInfo.getGroupDesc());
        //群主头像
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle,  groupInfo.getHeadImg(), leaderHeadView);
        //群编号
        numberView.setText(groupInfo.getGroupSN());
        //加入群按钮，入群申请状态为2时显示进入群聊
        if ("2".equals(groupInfo.getAuditState())) {
            addGroupButton.setText(getPageContext().getString(R.string.chat_into_group));
        }
        //根据是否收费，按钮文案不太一样
        else if ("0".equals(groupInfo.getIsCharge())) {
            addGroupButton.setText(getPageContext().getString(R.string.chat_group_apply_fee));
        } else {
            // For a paid group, the label, currency text and fee are joined by single spaces; a
            // fee of "30" ends the text with " 30".
            addGroupButton.setText(getPageContext().getString(R.string.chat_group_apply_fee) + " " + getPageContext().getString(R.string.rmb)  + " " + groupInfo.getGroupFee());
        }
    }

    private void bindListeners() {
        addGroupButton.setOnClickListener(this);
    }

    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_chat_apply_add_group, null);
        memberGrid = (HHAtMostGridView) getViewByID(contentView, R.id.gv_set_view);
        groupHeadView = (ImageView) getViewByID(contentView, R.id.iv_set_head);
        statusIcon = (ImageView) getViewByID(contentView, R.id.iv_set_status);
        nameView = (TextView) getViewByID(contentView, R.id.tv_set_name);
        introView = (TextView) getViewByID(contentView, R.id.tv_set_introduction);
        leaderHeadView = (ImageView) getViewByID(contentView, R.id.iv_set_leader);
        numberView = (TextView) getViewByID(contentView, R.id.tv_set_number);
        addGroupButton = (TextView) getViewByID(contentView, R.id.tv_set_add_group);
        return contentView;
    }

    @Override
    protected void onPageLoad() {
        // The request is registered under "msgGroupInfo". Code 100 fills the page before switching
        // to SUCCESS, so the content is ready when shown. Code 101 shows NODATA, and any other
        // code or a thrown failure shows FAILED.
        addRequestCallToMap("msgGroupInfo", ApiRequests.getGroupInfo(UserSession.getUserId(getPageContext()), groupId, (call, response) -> {
            if (100 == response.code) {
                groupInfo = (GroupSetInfo) response.object;
                fillData();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_add_group:
                // This repeats fillData's audit-state test, so the button's action matches its
                // label.
                if ("2".equals(groupInfo.getAuditState())) {
                    //已入群，打开群聊
                    RongCloudManager.startGroupChat2(getPageContext(), groupInfo.getGroupID(), groupInfo.getGroupName());
                } else {
                    Intent intent = new Intent(getPageContext(), ChatApplyGroupPayActivity.class);
                    // The receiving page reads this extra with getSerializableExtra, so
                    // GroupSetInfo has to travel as a Serializable.
                    intent.putExtra("groupSetInfo", groupInfo);
                    startActivity(intent);
                    // Finishing here means that leaving the pay page does not return to this
                    // screen.
                    finish();
                }
                break;
        }
    }

}
