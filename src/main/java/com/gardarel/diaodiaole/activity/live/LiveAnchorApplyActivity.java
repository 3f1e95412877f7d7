/*
 * Lets a user apply for anchor certification by entering a real name and an ID card number and
 * picking front and back photos of the card, or view and edit an earlier application. onPageLoad
 * fetches the current record, and fillCertificationInfo sets the applied flag and locks or unlocks
 * the form from its audit state. Picking the front photo uploads it for recognition and fills the
 * ID number field from the reply. The submit button runs validateInput, then sends either a new
 * application or an update of the existing record, and closes the screen when the server answers
 * with code 100.
 */
package com.gardarel.diaodiaole.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.AnchorCertificationInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;

import app.config.Permissions;
import app.config.PrefKeys;
import app.net.api.JsonUtils;
import app.net.api.LiveApi;
import app.base.utils.ErrorHandler;
import app.base.ui.activity.BaseActivity2;

import java.util.List;

public class LiveAnchorApplyActivity extends BaseActivity2 {
    private TextView authInfoView, submitButton;
    private EditText nameInput, idCardInput;
    private ImageView positiveImage, obverseImage;
    /**
     * Records which card side the next picker result belongs to. Each image click sets it before
     * opening the picker, and onActivityResult reads it to decide which path and image view to
     * update.
     */
    private int selectingSide = 1; // 1 正面，2 反面
    /**
     * The photo paths stay empty until a photo is picked in this session. recordId comes from the
     * fetched record and is only sent by modifyAnchorInfo.
     */
    private String positivePath, obversePath, recordId;
    /**
     * Becomes true once the server reports any audit state other than "0". It switches submit to
     * the update call and drops the photo checks in validateInput.
     */
    private boolean applied = false;

    private void submitApply() {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String userId = UserSession.getUserId(getPageContext());
        String name = nameInput.getText().toString().trim();
        String idCard = idCardInput.getText().toString().trim();
        // Sends the trimmed name and ID number with both photo paths. On code 100 the screen
        // closes; on any other code only the server message is shown and the form keeps what was
        // typed.
        addRequestCallToMap("liveAnchorApply", LiveApi.submitAnchorCertification(userId, name, idCard, positivePath, obversePath, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                finish();
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    /**
     * 填充认证信息
     */
    private void fillCertificationInfo(AnchorCertificationInfo info) {
        //0=未申请、1=待审核、2=审核不通过、3=审核通过
        String auditState = info.getAuditState();
        // Only state "3" stores "1" for the anchor flag. Every other state, including "0", stores
        // "0", so a record that is no longer approved clears the flag on the next load.
        UserSession.saveEntry(getPageContext(), PrefKeys.isAnchor, "3".equals(auditState) ? "1" : "0"); //审核通过时设置主播标志
        if ("0".equals(auditState)) {
            applied = false;
        } else {
            applied = true;
            // Pending ("1") and approved ("3") lock the form: both inputs are disabled, the photo
            // click listeners are removed so the picker can no longer open, and the submit button
            // is hidden.
            if ("1".equals(auditState) || "3".equals(auditState)) {
                authInfoView.setVisibility(View.VISIBLE);
                if ("1".equals(auditState)) {
                    authInfoView.setText(R.string.live_anchor_auth_ing);
                } else {
                    authInfoView.setText(R.string.live_anchor_auth_pass);
                }
                nameInput.setEnabled(false);
                idCardInput.setEnabled(false);
                positiveImage.setOnClickListener(null);
                obverseImage.setOnClickListener(null);
                submitButton.setVisibility(View.GONE);
            } else {
                // Any other non-zero state, such as "2", keeps the form editable and shows the
                // rejection reason only when the server sent one.
                if (TextUtils.isEmpty(info.getNoPassReason())) {
                    authInfoView.setVisibility(View.GONE);
                } else {
                    authInfoView.setVisibility(View.VISIBLE);
                    authInfoView.setText(info.getNoPassReason());
                }
            }
            // Runs for every state except "0", so a rejected record reopens pre-filled with its
            // name, ID number and both stored card photos; the placeholder drawables show while
            // the photos load.
            recordId = info.getRecordID();
            nameInput.setText(info.getAuthName());
            idCardInput.setText(info.getIdCard());
            ImageUtils.loadImage(getPageContext(), R.drawable.live_anchor_apply_idcard_positive, info.getIDCardFond(), positiveImage);
            ImageUtils.loadImage(getPageContext(), R.drawable.live_anchor_apply_idcard_obverse, info.getIDCardBack(), obverseImage);

        }
    }

    private boolean validateInput() {
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.live_input_real_name);
            return false;
        }
        if (TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.live_input_idcart_num);
            return false;
        }
        // Photos are required only for a first application. Once applied, the update may go out
        // with empty paths for any side not picked again in this session.
        if (!applied) {
            if (TextUtils.isEmpty(positivePath)) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.live_idcard_positive_select);
                return false;
            } else if (TextUtils.isEmpty(obversePath)) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.live_idcard_obverse_select);
                return false;
            }
        }
        return true;
    }

    /**
     * 上传正面图片识别身份证号码
     */
    private void identifyIdCard() {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Only the front photo is uploaded, and the server message is shown in every case. On code
        // 100 a non-empty "cardNum" from the result replaces the ID number input and the cursor
        // moves to its end.
        addRequestCallToMap("idcardIdentify", LiveApi.uploadIdCardIdentification(positivePath, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                String idCard = JsonUtils.getJsonString(response.result, "cardNum");
                if (!TextUtils.isEmpty(idCard)) {
                    idCardInput.setText(idCard);
                    idCardInput.setSelection(idCard.length());
                }
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call, throwable)));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        View view = View.inflate(getPageContext(), R.layout.live_activity_anchor_apply, null);
        authInfoView = getViewByID(view, R.id.tv_live_apply_auth_info);
        nameInput = getViewByID(view, R.id.et_live_apply_name);
        idCardInput = getViewByID(view, R.id.et_live_apply_phone);
        positiveImage = getViewByID(view, R.id.iv_live_apply_idcard_positive);
        obverseImage = getViewByID(view, R.id.iv_live_apply_idcard_obverse);
        submitButton = getViewByID(view, R.id.tv_live_apply_sure);
//根据屏幕宽度设定高度
        getContainerView().addView(view);
        // Each card image is as wide as the screen less 70dp, and three fifths of that as high.
        // The division runs before the multiplication: on a 1080px screen at 3x density the width
        // is 1080 - 210 = 870 and the height is 870 / 5 * 3 = 522.
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext());
        int width = screenWidth - DensityUtils.dip2px(getPageContext(), 70.0F);
        int height = width / 5 * 3;
        positiveImage.getLayoutParams().width = width;
        positiveImage.getLayoutParams().height = height;
        obverseImage.getLayoutParams().width = width;
        obverseImage.getLayoutParams().height = height;
        // Storage permission is checked on every tap. If it is missing, the permission request is
        // made instead of opening the picker, but selectingSide has already been set.
        positiveImage.setOnClickListener(v -> {
            selectingSide = 1;
            boolean hasPermission = hasPermissions(Permissions.storagePerms);
            if (hasPermission) {
                MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofImage(), 1, true);
            } else {
                requestPermission(getString(R.string.please_open_read_external_storage), Permissions.storagePerms);
            }
        });
        obverseImage.setOnClickListener(v -> {
            selectingSide = 2;
            boolean hasPermission = hasPermissions(Permissions.storagePerms);
            if (hasPermission) {
                MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofImage(), 1, true);
            } else {
                requestPermission(getString(R.string.please_open_read_external_storage), Permissions.storagePerms);
            }
        });
        // validateInput stops at the first failing field with a toast, so each tap reports only
        // one problem.
        submitButton.setOnClickListener(v -> {
            if (validateInput()) {
                if (applied) {
                    modifyAnchorInfo();
                } else {
                    submitApply();
                }
            }
        });
    }

    /**
     * 修改主播认证信息
     */
    private void modifyAnchorInfo() {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String userId = UserSession.getUserId(getPageContext());
        String name = nameInput.getText().toString().trim();
        String idcard = idCardInput.getText().toString().trim();
        // Works like submitApply but also sends recordId, which is only set when
        // fillCertificationInfo ran after a code 100 load.
        addRequestCallToMap("liveAnchorInfoModify", LiveApi.updateAnchorCertification(userId, recordId, name, idcard, positivePath, obversePath, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                finish();
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call)));

    }

    @Override
    protected void onPageLoad() {
        String userId = UserSession.getUserId(getPageContext());
        // Code 100 fills the form from the record. Code 101 shows the empty form with applied left
        // false, so the first submit creates a new application. Any other code, or a network
        // error, shows the failed state.
        addRequestCallToMap("liveAnchorAuthInfo", LiveApi.getAnchorCertificationInfo(userId, (call, response) -> {
            switch (response.code) {
                case 100:
                    AnchorCertificationInfo info = (AnchorCertificationInfo) response.object;
                    fillCertificationInfo(info);
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    break;
                case 101:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    break;
                default:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    break;
            }
        }, (call, throwable) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择返回
            if (requestCode == 188) {
                if (data == null) return;
                // Only the first selected item is used. Its compressed path is taken when the
                // picker compressed it; otherwise the original path is used.
                List<MediaItem> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    boolean isCompressed = selectList.get(0).isCompressed();
                    MediaItem media = selectList.get(0);
                    String imagePath;
                    if (isCompressed) {
                        imagePath = media.getCompressPath();
                    } else {
                        imagePath = media.getPath();
                    }
                    // A front selection also starts ID recognition; a back selection only stores
                    // and shows the photo.
                    if (1 == selectingSide) {
                        positivePath = imagePath;
                        ImageUtils.loadImage(getPageContext(), R.drawable.live_anchor_apply_idcard_positive, positivePath, positiveImage);
                        identifyIdCard();
                    } else {
                        obversePath = imagePath;
                        ImageUtils.loadImage(getPageContext(), R.drawable.live_anchor_apply_idcard_obverse, obversePath, obverseImage);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.live_anchor_apply_title);
        getTopViewManager().getLineView().setVisibility(View.GONE);
        // The views and their listeners are bound before the load state changes, so they exist
        // before any load result touches them.
        initViews();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }
}
