/*
 * Collects the details of a new group chat (members, logo, name, type, introduction, notice and
 * optional entry fee), validates them and creates the group. Members are picked in
 * ChatInviteGroupMemberActivity, and the logo goes through the picture selector and a crop step;
 * results for all of these arrive in onActivityResult. createGroup checks the fields in order,
 * uploads the cropped logo first and only after a successful upload calls submitGroup with the
 * returned image URL. The progress dialog shown before the upload stays up across both requests.
 * Leaving through the back key or the top back button asks for confirmation first.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.FriendInfo;
import com.gardarel.diaodiaole.model.viewmodel.InviteGroupMemberInfo;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.InputFilterUtils;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;
import app.net.api.ApiRequests;
import app.net.api.JsonUtils;
import app.net.api.ShopApi;
import app.chat.adapter.GroupCreateMemberAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 创建群聊
 */
public class ChatGroupCreateActivity extends BaseActivity implements View.OnClickListener {
    private HHAtMostGridView memberGrid;
    private ImageView logoImage;
    private EditText nameEdit;
    private RadioGroup typeGroup;
    private RadioButton groupOneRadio;
    private RadioButton groupTwoRadio;
    private EditText introEdit;
    private EditText noticeEdit;
    private TextView feeText;
    private LinearLayout moneyLayout;
    private EditText moneyEdit;
    private TextView sureText;

    /**
     * Set only after a crop completes, and createGroup refuses to submit while it is empty.
     */
    private String imagePath;
    /**
     * Destination chosen when a picked image is sent to cropping; it is copied into imagePath on
     * the crop result.
     */
    private String cropPath;
    /**
     * The default "2" is the value the first radio button maps to in the change listener.
     */
    private String groupType = "2";
    /**
     * Replaced wholesale by each invite result; createGroup treats null or empty as no members
     * chosen.
     */
    private List<FriendInfo> selectedFriends;
    /**
     * Supplies the grid's display list via getTempMemberList, in which an entry whose user id is
     * "-1" acts as the add tile.
     */
    private InviteGroupMemberInfo inviteInfo = new InviteGroupMemberInfo();

    private void bindListeners() {
        logoImage.setOnClickListener(this);
        feeText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        // The first radio maps to type "2" and the second to "1"; other ids leave groupType
        // unchanged.
        typeGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (groupOneRadio.getId() == i) {
                groupType = "2";
            } else if (groupTwoRadio.getId() == i) {
                groupType = "1";
            }
        });
    }

    private void initMemberGrid() {
        memberGrid.setAdapter(new GroupCreateMemberAdapter(getPageContext(), inviteInfo.getTempMemberList(), "0"));
        memberGrid.setOnItemClickListener((parent, view, position, id) -> {
            FriendInfo data = (FriendInfo) inviteInfo.getTempMemberList().get(position);
            // The add tile opens the invite screen with group id "0" and the members already
            // chosen, and its result comes back under request code 2.
            if ("-1".equals(data.getUserID())) {//添加
                Intent intent = new Intent(getPageContext(), ChatInviteGroupMemberActivity.class);
                intent.putExtra("groupID", "0");
                intent.putExtra("chooseUserList", (Serializable) inviteInfo.getMemberList());
                startActivityForResult(intent, 2);
            } else {//跳转到用户信息

                Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                intent.putExtra("friendsID", data.getUserID());
                startActivity(intent);
            }
        });
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_chat_group_create, null);
        memberGrid = (HHAtMostGridView) getViewByID(view, R.id.gv_group_view);
        logoImage = (ImageView) getViewByID(view, R.id.iv_group_logo);
        nameEdit = (EditText) getViewByID(view, R.id.et_group_name);
        typeGroup = (RadioGroup) getViewByID(view, R.id.rg_group_type);
        groupOneRadio = (RadioButton) getViewByID(view, R.id.rb_group_one);
        groupTwoRadio = (RadioButton) getViewByID(view, R.id.rb_group_two);
        introEdit = (EditText) getViewByID(view, R.id.et_group_introduction);
        noticeEdit = (EditText) getViewByID(view, R.id.et_group_notice);
        feeText = (TextView) getViewByID(view, R.id.tv_group_fee);
        moneyLayout = (LinearLayout) getViewByID(view, R.id.ll_group_money);
        moneyEdit = (EditText) getViewByID(view, R.id.et_group_money);
        sureText = (TextView) getViewByID(view, R.id.tv_group_sure);

        // Limits the fee field to two decimal places.
        InputFilterUtils.setDecimalFilter(moneyEdit, 2);
        // The selected state of feeText is the fee on/off switch that createGroup reads, so it
        // starts off.
        feeText.setSelected(false);
        return view;
    }

    /**
     * Dismisses the progress dialog opened in createGroup and shows the server message; the screen
     * closes only on code 100, so other codes leave the form open for another try.
     */
    private void submitGroup(String staffIds, String imageUrl, String groupName, String groupType, String introContent, String noticeContent, String entryFee) {
        addRequestCallToMap("addMsgGroup", ApiRequests.addGroup(UserSession.getUserId(getPageContext()), groupType, groupName, imageUrl, introContent, noticeContent, entryFee, staffIds, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                finish();
            }
        }, (call, t) -> {
            ErrorHandler.handleError(getPageContext(), call);
        }));
    }

    /**
     * Validation returns at the first failure, in this order: members, logo, name, introduction,
     * then fee; the notice may be empty.
     */
    private void createGroup() {
        // The creator's id leads the id list; with user "7" and friends "12" and "15" the loop
        // produces "7,12,15".
        String staffIds = UserSession.getUserId(getPageContext());
        if (selectedFriends != null && selectedFriends.size() > 0) {
            for (FriendInfo data : selectedFriends) {
                // If the session id is empty, the first friend starts the list so there is no
                // leading comma.
                if (TextUtils.isEmpty(staffIds)) {
                    staffIds = data.getUserID();
                } else {
                    staffIds = staffIds + "," + data.getUserID();
                }
            }
        } else {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_invite_select);
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_head_upload);
            return;
        }
        String groupName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_please_input_name);
            return;
        }
        String introContent = introEdit.getText().toString().trim();
        if (TextUtils.isEmpty(introContent)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_please_input_introduction);
            return;
        }
        String noticeContent = noticeEdit.getText().toString().trim();
        String entryFee = "0";
        if (feeText.isSelected()) {
            entryFee = moneyEdit.getText().toString().trim();
            // An empty or unparsable amount parses to the 0.0 default and is rejected along with
            // negatives; "0.5" passes.
            if (NumberUtils.parseDouble(entryFee, 0.0) <= 0.0) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_group_please_input_money);
                return;
            }
        }

        // staffIds and entryFee are reassigned above, so final copies are needed for the lambda to
        // capture them.
        final String ids = staffIds;
        final String money = entryFee;
        //上传群组头像
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The logo must upload first because the group request needs its URL; a non-100 upload
        // closes the dialog and shows the server message.
        addRequestCallToMap("userUploadImg", ShopApi.uploadUserImage("15", imagePath, (call, response) -> {
            if (response.code == 100) {
                String imageUrl = JsonUtils.optJsonString(response.result, "sourceImgUrl");
                submitGroup(ids, imageUrl, groupName, groupType, introContent, noticeContent, money);
            } else {
                MessageUtils.getInstance().dismissProgressDialog();
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            ErrorHandler.handleError(getPageContext(), call);
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelling the picker, crop or invite screen
        // leaves the current state as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case (1):
                    if (data == null) {
                        return;
                    }

                    // The crop destination was chosen when cropping started in the 188 branch;
                    // it becomes imagePath only once the crop completes.
                    imagePath = cropPath;
                    ImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, imagePath, logoImage);
                    break;
                case (2)://邀请群成员
                    if (data == null) {
                        return;
                    }
                    // The "list" extra replaces both selectedFriends and the inviteInfo member
                    // list, and the grid adapter is rebuilt so the new temp list shows.
                    selectedFriends = (List<FriendInfo>) data.getSerializableExtra("list");
                    inviteInfo.setMemberList(selectedFriends);
                    memberGrid.setAdapter(new GroupCreateMemberAdapter(getPageContext(), inviteInfo.getTempMemberList(), "0"));
                    break;
                case (188)://选择图片后裁剪
                    if (data == null) {
                        return;
                    }
                    // Only the first picked image is cropped; an empty result leaves cropPath and
                    // the logo unchanged.
                    List<MediaItem> imgList = PictureSelector.obtainMultipleResult(data);
                    if (imgList != null && imgList.size() > 0) {
                        cropPath = MediaUtils.createCropImagePath();
                        AppUtils.cropImage(this, imgList.get(0).getPath(), cropPath, 1, 1, 300, 1);
                    }
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The activity closes only when the confirm dialog returns the positive action.
        Dialogs.showConfirmDialog(getPageContext(), getString(R.string.user_center_sure_cancel),
                (dialog, which) -> {
                    if (which == HHSoftDialogActionEnum.POSITIVE)
                        finish();
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_group_logo) {
            // Opens the picture selector for images, and createGroup needs its picked result to be
            // cropped before the logo counts as set.
            MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofImage(), 1, true);
        } else if (id == R.id.tv_group_fee) {
            // Flips the fee switch and shows the amount field only while it is on; the amount
            // already typed stays in the field when hidden.
            feeText.setSelected(!feeText.isSelected());
            if (feeText.isSelected()) {
                moneyLayout.setVisibility(View.VISIBLE);
            } else {
                moneyLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_group_sure) {
            createGroup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_group_edit_info);
        getContainerView().addView(initView());
        bindListeners();
        initMemberGrid();

        // The top bar's back button gets the same confirmation as the hardware back key.
        getTopViewManager().backLayout().setOnClickListener(view -> Dialogs.showConfirmDialog(getPageContext(),
                getString(R.string.user_center_sure_cancel),
                (dialog, which) -> {
                    if (which == HHSoftDialogActionEnum.POSITIVE)
                        finish();
                }));
    }
}
