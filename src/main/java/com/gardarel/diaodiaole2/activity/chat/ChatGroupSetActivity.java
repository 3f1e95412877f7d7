/*
 * Shows a chat group's settings and lets the user edit them, manage members, mute the group, set a
 * joining fee, and leave or disband it. onCreate builds the views and switches the load manager to
 * LOADING; onPageLoad fetches the group, stores it in groupSetInfo, and bindGroupInfo fills the
 * views and decides what to show from the member type. Taps go to onClick. Text and fee edits go
 * from showEditDialog to editGroupField, which writes the new value into groupSetInfo and the
 * views only when the server returns code 100. Results from child screens come back through
 * onActivityResult. Member changes and BooleanHolder events trigger onPageLoad again, and leaving
 * or disbanding posts a StringHolder with the group id.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import com.gardarel.diaodiaole.model.viewmodel.GroupSetInfo;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.match.MatchListActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.gardarel.diaodiaole2.activity.user.UserLuckyPanActivity;
import com.gardarel.diaodiaole2.activity.user.UserMerchantRankIndexActivity;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.InputFilterUtils;
import app.dialog.Dialogs;
import app.net.api.ApiRequests;
import app.chat.adapter.GroupCreateMemberAdapter;
import app.model.holder.BooleanHolder;
import app.model.holder.StringHolder;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话详情、群设置
 */
public class ChatGroupSetActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Read from the "groupID" intent extra in onCreate; it goes into every request, the RongIM
     * mute calls and each child screen's intent.
     */
    private String groupId;
    private HHAtMostGridView memberGrid;
    private TextView allMembersText, numbersText, rankText, luckText, nameText, introText, noticeText, managerCountText,
            groupNumberText, disturbText, feeText, addFeeText, quitText;
    private LinearLayout applyLayout, headLayout, nameLayout, introLayout, noticeLayout, managerLayout, codeLayout,
            transferLayout, feeLayout, addFeeLayout;
    private ImageView headImage, statusImage, leaderImage, managerImageOne, managerImageTwo, managerImageThree;
    /**
     * Null until the first load returns code 100, and replaced on every reload. editGroupField
     * changes it in place, so later dialogs prefill with the edited values. Click handlers and the
     * member grid read it directly, so they assume a load has succeeded.
     */
    private GroupSetInfo groupSetInfo;
    /**
     * Output file for the cropped avatar. The image-picker branch (request 188) sets it, and the
     * crop branch (request 3) reads it back, so it must keep its value between the two results.
     */
    private String photoPath;

    /**
     * Inflates the settings layout and caches every row the other methods use. It must run before
     * setClickListeners, which attaches listeners to these fields.
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_chat_group_set, null);
        // 成员
        memberGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_set_view);
        allMembersText = (TextView) getViewByID(view, R.id.tv_set_all);
        // 排行榜等
        applyLayout = (LinearLayout) getViewByID(view, R.id.ll_set_apply);
        numbersText = (TextView) getViewByID(view, R.id.tv_set_numbers);
        rankText = (TextView) getViewByID(view, R.id.tv_set_rank);
        luckText = (TextView) getViewByID(view, R.id.tv_set_luck);
        // 群信息
        headLayout = (LinearLayout) getViewByID(view, R.id.ll_set_head);
        headImage = (ImageView) getViewByID(view, R.id.iv_set_head);
        statusImage = (ImageView) getViewByID(view, R.id.iv_set_status);
        nameLayout = (LinearLayout) getViewByID(view, R.id.ll_set_name);
        nameText = (TextView) getViewByID(view, R.id.tv_set_name);
        introLayout = (LinearLayout) getViewByID(view, R.id.ll_set_introduction);
        introText = (TextView) getViewByID(view, R.id.tv_set_introduction);
        noticeLayout = (LinearLayout) getViewByID(view, R.id.ll_set_notice);
        noticeText = (TextView) getViewByID(view, R.id.tv_set_notice);
        leaderImage = (ImageView) getViewByID(view, R.id.iv_set_leader);
        // 管理员
        managerLayout = (LinearLayout) getViewByID(view, R.id.ll_set_manager);
        managerImageOne = (ImageView) getViewByID(view, R.id.iv_set_manager_one);
        managerImageTwo = (ImageView) getViewByID(view, R.id.iv_set_manager_two);
        managerImageThree = (ImageView) getViewByID(view, R.id.iv_set_manager_three);
        managerCountText = (TextView) getViewByID(view, R.id.tv_set_manager);
        // 群号、二维码、转让、免打扰、收费
        groupNumberText = (TextView) getViewByID(view, R.id.tv_set_number);
        codeLayout = (LinearLayout) getViewByID(view, R.id.ll_set_code);
        transferLayout = (LinearLayout) getViewByID(view, R.id.ll_set_transfer);
        disturbText = (TextView) getViewByID(view, R.id.tv_set_disturb);
        feeLayout = (LinearLayout) getViewByID(view, R.id.ll_set_fee);
        feeText = (TextView) getViewByID(view, R.id.tv_set_fee);
        addFeeLayout = (LinearLayout) getViewByID(view, R.id.ll_set_add_fee);
        addFeeText = (TextView) getViewByID(view, R.id.tv_set_add_fee);
        quitText = (TextView) getViewByID(view, R.id.tv_set_quit_group);

        // The selected state doubles as the mute flag. The disturb click reads isSelected to
        // choose the next status, so it starts as not muted until the RongIM lookup in
        // bindGroupInfo says otherwise.
        disturbText.setSelected(false);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_group_set_info);
        groupId = getIntent().getStringExtra("groupID");

        // The content view is added before setClickListeners because the listeners go on the
        // fields that createContentView assigns.
        getContainerView().addView(createContentView());
        setClickListeners();

        // The guard avoids registering this activity twice with the default EventBus; onDestroy
        // unregisters it with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Tapping the no-data placeholder retries by going back to LOADING, the same state used
        // below to start the first load.
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });
        // 第一次加载网络数据
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);// 默认就是加载中
    }

    @Override
    protected void onPageLoad() {
        // Fetches the group under the key "msgGroupInfo". Code 100 binds the data and shows the
        // content, 101 shows the no-data state, and any other code or a network error shows the
        // failed state. It is also called again after invites, member management, leaving with
        // another mark type, and BooleanHolder events, and each call rebuilds the grid adapter.
        addRequestCallToMap("msgGroupInfo", ApiRequests.getGroupInfo(UserSession.getUserId(getPageContext()), groupId, (tag, response) -> {
            int code = response.code;
            if (code == 100) {
                groupSetInfo = (GroupSetInfo) response.object;
                // The title count comes from getMemberList, not from the grid list. For example,
                // 12 real members put 12 into the chat_group_set_all_info format, even when the
                // grid also shows add or remove tiles.
                int memberCount = groupSetInfo.getMemberList().size();
                getTopViewManager().getTitleTextView().setText(String.format(getPageContext().getString(R.string.chat_group_set_all_info), memberCount));
                bindGroupInfo();
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (code == 101) {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (tag, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void bindGroupInfo() {
        // The grid is fed getTempSetMemberList, the same list the item-click handler indexes. That
        // list can hold the entries with member ids "-1" and "-2" that act as the invite and
        // remove tiles.
        GroupCreateMemberAdapter gcmAdapter = new GroupCreateMemberAdapter(getPageContext(), groupSetInfo.getTempSetMemberList(), "1");
        memberGrid.setAdapter(gcmAdapter);
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, groupSetInfo.getGroupImg(), headImage);

        // Group type "1" shows the apply row and status badge. In the member-type-1 branch below,
        // the same type also decides whether the transfer row appears.
        if ("1".equals(groupSetInfo.getGroupType())) {
            applyLayout.setVisibility(View.VISIBLE);
            statusImage.setVisibility(View.VISIBLE);
        } else {
            applyLayout.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
        }
        nameText.setText(groupSetInfo.getGroupName());
        introText.setText(groupSetInfo.getGroupDesc());
        noticeText.setText(groupSetInfo.getGroupNotice());
        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, groupSetInfo.getHeadImg(), leaderImage);
        groupNumberText.setText(groupSetInfo.getGroupSN());

        // 获取群聊是否为免打扰
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId,
                new RongIMClient.ResultCallback<Conversation>() {

                    @Override
                    public void onSuccess(Conversation conversation) {
                        // A null conversation, like onError, leaves the toggle unselected. That
                        // means "not muted" until the user changes it.
                        if (null != conversation) {
                            disturbText.setSelected(
                                    Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                                            == conversation.getNotificationStatus());
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });

        // All four edit rows are re-enabled on every bind because the last branch disables them.
        // Without this, a reload after the user's role changed would leave them disabled.
        headLayout.setEnabled(true);
        nameLayout.setEnabled(true);
        introLayout.setEnabled(true);
        noticeLayout.setEnabled(true);

        // 根据成员身份显示管理权限
        if ("1".equals(groupSetInfo.getMemberType())) {
            // Member type 1 gets the manager list, the fee switch and the disband action. The quit
            // text and showQuitDialog both treat this type as able to dissolve the group.
            managerLayout.setVisibility(View.VISIBLE);

            if ("1".equals(groupSetInfo.getGroupType())) {
                transferLayout.setVisibility(View.VISIBLE);
            } else {
                transferLayout.setVisibility(View.GONE);
            }

            feeLayout.setVisibility(View.VISIBLE);
            // The count comes from getHostMemberCount, not from the list size, so it can differ
            // from the number of avatars shown below.
            managerCountText.setText(groupSetInfo.getHostMemberCount() + getPageContext().getString(R.string.chat_group_set_ren));

            // At most three host members are kept for the avatar slots. For example, a list of
            // five keeps indices 0 to 2, a list of two keeps both, and a null list leaves this
            // empty so no avatar is loaded.
            List<GroupSetInfo> leaders = new ArrayList<>();
            if (null != groupSetInfo.getHostMemberList()) {
                if (groupSetInfo.getHostMemberList().size() > 3) {
                    leaders.addAll(groupSetInfo.getHostMemberList().subList(0, 3));
                } else {
                    leaders.addAll(groupSetInfo.getHostMemberList());
                }
            }

            // Only slots up to leaders.size() are loaded. With one leader, the second and third
            // ImageViews are not touched and keep whatever they showed before this bind.
            if (leaders.size() == 3) {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(0).getHeadImg(),
                        managerImageOne);
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(1).getHeadImg(),
                        managerImageTwo);
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(2).getHeadImg(),
                        managerImageThree);
            } else if (leaders.size() == 2) {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(0).getHeadImg(),
                        managerImageOne);
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(1).getHeadImg(),
                        managerImageTwo);
            } else if (leaders.size() == 1) {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(0).getHeadImg(),
                        managerImageOne);
            }

            // Only the exact string "0" counts as free. Any other value, including null, selects
            // the fee switch and shows the amount row; for example, a group fee of "20" shows the
            // rmb string followed by " 20".
            if ("0".equals(groupSetInfo.getIsCharge())) {// 不收费
                feeText.setSelected(false);
                addFeeLayout.setVisibility(View.GONE);
            } else {// 收费
                feeText.setSelected(true);
                addFeeLayout.setVisibility(View.VISIBLE);
                addFeeText.setText(getPageContext().getString(R.string.rmb) + " " + groupSetInfo.getGroupFee());
            }

            quitText.setText(getPageContext().getString(R.string.chat_group_set_dismiss_group));
        } else if ("2".equals(groupSetInfo.getMemberType())) {
            // Member type 2 sees no manager, transfer or fee rows, but the host count and up to
            // three host avatars are still filled in. Its quit button leaves the group rather than
            // disbanding it.
            managerLayout.setVisibility(View.GONE);
            transferLayout.setVisibility(View.GONE);
            feeLayout.setVisibility(View.GONE);
            managerCountText.setText(groupSetInfo.getHostMemberCount() + getPageContext().getString(R.string.chat_group_set_ren));

            List<GroupSetInfo> leaders = new ArrayList<>();
            // Math.min gives the same limit of three as the type-1 branch. For example, a size of
            // 2 gives subList(0, 2), and the size check skips empty lists.
            if (null != groupSetInfo.getHostMemberList() && groupSetInfo.getHostMemberList().size() > 0) {
                leaders.addAll(groupSetInfo.getHostMemberList().subList(0,
                        Math.min(groupSetInfo.getHostMemberList().size(), 3)));
            }

            if (leaders.size() == 3) {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(0).getHeadImg(),
                        managerImageOne);
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(1).getHeadImg(),
                        managerImageTwo);
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(2).getHeadImg(),
                        managerImageThree);
            } else if (leaders.size() == 2) {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(0).getHeadImg(),
                        managerImageOne);
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(1).getHeadImg(),
                        managerImageTwo);
            } else if (leaders.size() == 1) {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, leaders.get(0).getHeadImg(),
                        managerImageOne);
            }

            quitText.setText(getPageContext().getString(R.string.chat_group_set_quit_group));
        } else {
            // Any other member type loses every management row, and the four edit rows are
            // disabled. Android does not deliver clicks to disabled views, so their onClick cases
            // cannot run.
            managerLayout.setVisibility(View.GONE);
            transferLayout.setVisibility(View.GONE);
            feeLayout.setVisibility(View.GONE);
            quitText.setText(getPageContext().getString(R.string.chat_group_set_quit_group));

            headLayout.setEnabled(false);
            nameLayout.setEnabled(false);
            introLayout.setEnabled(false);
            noticeLayout.setEnabled(false);
        }
    }

    /**
     * Sends every row tap to onClick by view id, and handles grid taps separately because they
     * depend on the tapped member entry.
     */
    private void setClickListeners() {
        allMembersText.setOnClickListener(this);
        numbersText.setOnClickListener(this);
        rankText.setOnClickListener(this);
        luckText.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        transferLayout.setOnClickListener(this);
        disturbText.setOnClickListener(this);
        feeText.setOnClickListener(this);
        addFeeLayout.setOnClickListener(this);
        quitText.setOnClickListener(this);

        memberGrid.setOnItemClickListener((parent, view1, position, id) -> {
            // The position is used directly on getTempSetMemberList, the list given to the adapter
            // in bindGroupInfo, so grid cells and entries stay aligned only while both use that
            // list.
            FriendInfo friendInfo = (FriendInfo) groupSetInfo.getTempSetMemberList().get(position);
            // Member id "-1" opens the invite screen under request 1, and "-2" opens member
            // management with markType "1" under request 2. Any other entry opens that user's
            // profile, with no result expected.
            if ("-1".equals(friendInfo.getMemberID())) {
                Intent addIntent = new Intent(getPageContext(), ChatInviteGroupMemberActivity.class);
                addIntent.putExtra("groupID", groupId);
                startActivityForResult(addIntent, 1);
            } else if ("-2".equals(friendInfo.getMemberID())) {
                Intent removeIntent = new Intent(getPageContext(), ChatGroupMemberManageListActivity.class);
                removeIntent.putExtra("groupID", groupId);
                removeIntent.putExtra("markType", "1");
                removeIntent.putExtra("memberType", groupSetInfo.getMemberType());
                startActivityForResult(removeIntent, 2);
            } else {
                // 查看好友信息
                Intent infoIntent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                infoIntent.putExtra("friendsID", friendInfo.getUserID());
                startActivity(infoIntent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    if (null == data) {
                        return;
                    }
                    // 发送好友邀请
                    @SuppressWarnings("unchecked")
                    List<FriendInfo> list = (List<FriendInfo>) data.getSerializableExtra("list");
                    if (null != list && list.size() > 0) {
                        // Joins the chosen user ids with commas; for example, ids 4, 9 and 15 give
                        // "4,9,15". Because the check is on the joined string being empty, an
                        // empty first id is replaced by the next one instead of leaving a leading
                        // comma.
                        String id = "";
                        for (FriendInfo info : list) {
                            if (TextUtils.isEmpty(id)) {
                                id = info.getUserID();
                            } else {
                                id = id + "," + info.getUserID();
                            }
                        }
                        joinGroup(id);
                    }
                    break;
                }
                // Returning from member management only reloads, so the grid and counts reflect
                // any removals made there.
                case 2: {
                    if (null == data) {
                        return;
                    }
                    // 刷新列表
                    onPageLoad();
                    break;
                }
                case 3: {// 裁剪结果
                    if (null == data) {
                        return;
                    }
                    // Shows the local cropped file at once, then uploads its path as edit type 1.
                    // groupSetInfo takes the new image only if the server returns code 100.
                    ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, photoPath,
                            headImage);
                    // type:1群头像，2群名称，3群简介，4群公告，5收费金额
                    editGroupField("1", photoPath);
                    break;
                }
                case 188: {// 选择图片
                    if (null == data) {
                        return;
                    }
                    List<MediaItem> selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && selectList.size() > 0) {
                        // 获取裁剪图像
                        photoPath = MediaUtils.createCropImagePath();
                        AppUtils.cropImage(this, selectList.get(0).getPath(),
                                photoPath, 1, 1, 300, 3);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Cases that read groupSetInfo rely on it having loaded, and the
        // edit-row cases are reached only while bindGroupInfo left those rows enabled.
        switch (v.getId()) {
            case R.id.tv_set_all: {
                Intent intent = new Intent(getPageContext(), ChatGroupMemberManageListActivity.class);
                intent.putExtra("groupID", groupId);
                intent.putExtra("markType", "0");
                // markType "0" opens the same management list used by the grid's remove tile,
                // which passes "1" instead, and starts it without waiting for a result.
                intent.putExtra("memberType", groupSetInfo.getMemberType());
                startActivity(intent);
                break;
            }
            case R.id.tv_set_numbers: {
                Intent intent = new Intent(getPageContext(), MatchListActivity.class);
                // The members list, ranking and lucky-draw screens all receive the group's joinID
                // rather than groupId.
                intent.putExtra("joinID", groupSetInfo.getJoinID());
                intent.putExtra("sourceType", "3");
                startActivity(intent);
                break;
            }
            case R.id.tv_set_rank: {
                Intent intent = new Intent(getPageContext(), UserMerchantRankIndexActivity.class);
                intent.putExtra("joinID", groupSetInfo.getJoinID());
                startActivity(intent);
                break;
            }
            case R.id.tv_set_luck: {
                Intent intent = new Intent(getPageContext(), UserLuckyPanActivity.class);
                intent.putExtra("joinID", groupSetInfo.getJoinID());
                startActivity(intent);
                break;
            }
            case R.id.ll_set_head: {
                // The selected image comes back through onActivityResult under request 188, which
                // then starts the crop.
                MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofImage(), 1, true);
                break;
            }
            case R.id.ll_set_name: {
                // Name, introduction and notice share one dialog, chosen by the same type codes
                // editGroupField sends to the server.
                showEditDialog("2");
                break;
            }
            case R.id.ll_set_introduction: {
                showEditDialog("3");
                break;
            }
            case R.id.ll_set_notice: {
                showEditDialog("4");
                break;
            }
            case R.id.ll_set_manager: {
                Intent intent = new Intent(getPageContext(), ChatGroupManagerManageListActivity.class);
                intent.putExtra("groupID", groupId);
                startActivity(intent);
                break;
            }
            case R.id.ll_set_code: {
                Intent code = new Intent(getPageContext(), ChatGroupCodeActivity.class);
                // The whole GroupSetInfo object is put in the intent, so the type must be
                // Serializable or Parcelable for this putExtra call to compile.
                code.putExtra("groupSetInfo", groupSetInfo);
                startActivity(code);
                break;
            }
            case R.id.ll_set_transfer: {
                // Starts the transfer screen without a result code; this screen refreshes
                // afterwards only through a BooleanHolder event or another load.
                Intent intent = new Intent(getPageContext(), ChatGroupCheckAllMemberActivity.class);
                intent.putExtra("groupID", groupId);
                intent.putExtra("markType", "1");
                intent.putExtra("memberType", groupSetInfo.getMemberType());
                startActivity(intent);
                break;
            }
            case R.id.tv_set_disturb: {
                // The target state is the inverse of the current selection. The toggle is updated
                // only in onSuccess, so an error leaves both the view and the RongIM setting as
                // they were.
                final boolean disturb = !disturbText.isSelected();
                Conversation.ConversationNotificationStatus notificationStatus =
                        disturb ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                                : Conversation.ConversationNotificationStatus.NOTIFY;
                RongIM.getInstance().setConversationNotificationStatus(
                        Conversation.ConversationType.GROUP, groupId, notificationStatus,
                        new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                            @Override
                            public void onSuccess(
                                    Conversation.ConversationNotificationStatus notificationStatus) {
                                disturbText.setSelected(disturb);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                            }
                        });
                break;
            }
            case R.id.tv_set_fee: {
                // The switch flips before the server answers. Turning it on resends the stored
                // fee, or shows a prompt when no fee is stored. Turning it off hides the amount
                // row and sends "0" as the fee.
                feeText.setSelected(!feeText.isSelected());
                if (feeText.isSelected()) {
                    addFeeLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(groupSetInfo.getGroupFee())) {
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_fees_input);
                    } else {
                        editGroupField("5", groupSetInfo.getGroupFee());
                    }
                } else {
                    addFeeLayout.setVisibility(View.GONE);
                    editGroupField("5", "0");
                }
                break;
            }
            case R.id.ll_set_add_fee: {
                // Opens the numeric fee dialog; an accepted amount goes through editGroupField
                // with type "5".
                showEditDialog("5");
                break;
            }
            case R.id.tv_set_quit_group: {// 退出群
                showQuitDialog();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 编辑群信息
     */
    private void editGroupField(final String type, final String value) {
        // Shows a progress dialog the user cannot cancel. The response callback dismisses it
        // before showing the server's message.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // 用户id、群id、编辑类型(type:1群头像，2群名称，3群简介，4群公告，5收费金额)、编辑内容
        addRequestCallToMap("editMsgGroup", ApiRequests.editGroup(UserSession.getUserId(getPageContext()), groupId, type, value, (tag, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            // The server message is always shown, but only code 100 copies the value into
            // groupSetInfo and the matching view. For type 5, the amount text is rebuilt as the
            // rmb string, a space and the value.
            if (100 == response.code) {
                switch (type) {
                    case "1":
                        groupSetInfo.setGroupImg(value);
                        ImageUtils.loadImage(getPageContext(), R.drawable.default_head_circle, groupSetInfo
                                .getGroupImg(), headImage);
                        break;
                    case "2":
                        groupSetInfo.setGroupName(value);
                        nameText.setText(value);
                        break;
                    case "3":
                        groupSetInfo.setGroupDesc(value);
                        introText.setText(value);
                        break;
                    case "4":
                        groupSetInfo.setGroupNotice(value);
                        noticeText.setText(value);
                        break;
                    case "5":
                        groupSetInfo.setGroupFee(value);
                        addFeeText.setText(getPageContext().getString(R.string.rmb) + " " + value);
                        break;
                    default:
                        break;
                }
            }
        }, (tag, error) -> ErrorHandler.handleError(getPageContext(), tag)));
    }

    /**
     * 展示编辑对话框
     */
    private void showEditDialog(final String type) {
        // Builds a one-off dialog for type "2", "3", "4" or "5". Each type sets its own title and
        // hint, prefills the current value, and puts the cursor after the prefilled text.
        final Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
        View view = View.inflate(getPageContext(), R.layout.activity_chat_group_set_dialog, null);
        TextView titleText = (TextView) getViewByID(view, R.id.tv_dialog_title);
        final EditText contentEdit = (EditText) getViewByID(view, R.id.tv_dialog_msg);
        TextView cancelText = (TextView) getViewByID(view, R.id.tv_dialog_cancel);
        TextView sureText = (TextView) getViewByID(view, R.id.tv_dialog_sure);

        switch (type) {
            case "2":
                titleText.setText(R.string.chat_group_name_edit);
                contentEdit.setHint(R.string.chat_group_name_input);
                contentEdit.setText(groupSetInfo.getGroupName());
                contentEdit.setSelection(contentEdit.getText().toString().length());
                break;
            case "3":
                titleText.setText(R.string.chat_group_intro_edit);
                contentEdit.setHint(R.string.chat_group_input_intro_edit);
                contentEdit.setText(groupSetInfo.getGroupDesc());
                contentEdit.setSelection(contentEdit.getText().toString().length());
                break;
            case "4":
                titleText.setText(R.string.chat_group_notice_edit);
                contentEdit.setHint(R.string.chat_group_input_notice_edit);
                contentEdit.setText(groupSetInfo.getGroupNotice());
                contentEdit.setSelection(contentEdit.getText().toString().length());
                break;
            case "5":
                titleText.setText(R.string.chat_group_whether_fees_edit);
                contentEdit.setHint(R.string.chat_group_fees_input);
                contentEdit.setText(groupSetInfo.getGroupFee());
                contentEdit.setSelection(contentEdit.getText().toString().length());
                // The fee accepts decimal numbers only, and the decimal filter limits it to two
                // fraction digits.
                contentEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
                InputFilterUtils.setDecimalFilter(contentEdit, 2);
                break;
            default:
                break;
        }

        dialog.setContentView(view);
        // The dialog width is the screen width minus 80 dp; for example, a 1080 px screen at
        // density 3 gives 1080 - 240 = 840 px.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 80.0F);
        dialog.getWindow().setAttributes(params);

        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Input is trimmed, so whitespace alone counts as empty. Empty input shows the
                // type's hint as a toast and keeps the dialog open.
                String s = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    switch (type) {
                        case "2":
                            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_name_input);
                            break;
                        case "3":
                            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_input_intro_edit);
                            break;
                        case "4":
                            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_input_notice_edit);
                            break;
                        case "5":
                            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_fees_input);
                            break;
                        default:
                            break;
                    }
                } else {
                    // 收费金额不能为0
                    if ("5".equals(type) && ("0".equals(s) || "0.".equals(s) || "0.0".equals(s) || "0.00".equals(s))) {
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_fees_input);
                    } else {
                        // The dialog closes as soon as the request is sent; a failed save shows
                        // the server's message but does not reopen it.
                        editGroupField(type, s);
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.show();

        // 打开软键盘
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs 100 ms after show(), so the keyboard is requested once the dialog's
                // EditText is on screen.
                AppUtils.showKeyboard(getPageContext(), contentEdit);
            }
        }, 100);
    }

    /**
     * 确定退出组
     */
    private void exitOrRemoveMember(final String markType, String userId) {
        // An empty userId means the current user is the target. markType "2" (the only value
        // passed here, from showQuitDialog) posts a StringHolder with the group id and closes the
        // screen on success; other mark types reload instead.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String userIdStr = UserSession.getUserId(getPageContext());
        if (TextUtils.isEmpty(userId)) {
            userId = userIdStr;
        }
        addRequestCallToMap("groupExitOrRemove", ApiRequests.removeGroupMemberByUser(userIdStr, groupId, userId, markType, (tag, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                if ("2".equals(markType)) {
                    // 退出群，更新群组列表
                    EventBus.getDefault().post(new StringHolder(groupId));
                    finish();
                } else {
                    onPageLoad();
                }
            }
        }, (tag, error) -> ErrorHandler.handleError(getPageContext(), tag)));
    }

    /**
     * 邀请成员入群
     */
    private void joinGroup(String inviteMembersId) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Sends the comma-joined invitee ids; on code 100 the page reloads so the grid shows the
        // new members.
        addRequestCallToMap("joinGroup", ApiRequests.addGroupMembers(UserSession.getUserId(getPageContext()), groupId, inviteMembersId, "2", "", (tag, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                onPageLoad();
            }
        }, (tag, error) -> ErrorHandler.handleError(getPageContext(), tag)));
    }

    /**
     * 显示退出对话框
     */
    private void showQuitDialog() {
        // The prompt text follows the same member-type test as the action below, so the owner is
        // asked about disbanding and everyone else about leaving.
        String tip = "1".equals(groupSetInfo.getMemberType()) ? getString(R.string.chat_group_disband_quit)
                : getString(R.string.chat_group_exit_quit);
        Dialogs.showConfirmDialog(getPageContext(), tip, (dialog, which) -> {
            dialog.dismiss();
            // The dialog is always dismissed first; only the positive button goes on to disband or
            // leave.
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                if ("1".equals(groupSetInfo.getMemberType())) {// 解散群
                    disbandGroup();
                } else {// 退群
                    exitOrRemoveMember("2", "");
                }
            }
        });
    }

    /**
     * 解散群
     */
    private void disbandGroup() {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // On code 100 it posts the group id as a StringHolder, so EventBus subscribers can drop
        // the group, then closes the screen; other codes only show the server's message.
        addRequestCallToMap("groupDisband", ApiRequests.deleteGroup(UserSession.getUserId(getPageContext()), groupId, (tag, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // 解散群，更新群组列表
                EventBus.getDefault().post(new StringHolder(groupId));
                finish();
            }
        }, (tag, error) -> ErrorHandler.handleError(getPageContext(), tag)));
    }

    @Override
    protected void onDestroy() {
        // The conditional unregister matches the guarded register in onCreate.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * BooleanHolder events arrive on the main thread. Only a non-null holder whose getEnabled
     * returns true reloads the page; anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BooleanHolder holder) {
        if (null != holder && holder.getEnabled()) {
            // 刷新页面
            onPageLoad();
        }
    }
}
