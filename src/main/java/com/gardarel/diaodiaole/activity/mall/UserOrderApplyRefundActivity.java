/*
 * Collects a refund application and submits it through ShopApi.applyRefund: a phone number, a
 * reason, an optional logistics company and tracking number, and up to six images. The intent
 * supplies orderState, orderID and orderGoodsID. When orderState is "2", the logistics section is
 * hidden and skipped in validation. The gallery's add action asks for storage permission before
 * opening a picture selector, and the chosen paths come back through onActivityResult. Every
 * response shows its message as a toast, and only code 100 returns RESULT_OK and closes the page.
 */
package com.gardarel.diaodiaole.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.view.GalleryUploadImageView;

import app.config.Permissions;
import app.net.api.ShopApi;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：申请退款页面
 */
public class UserOrderApplyRefundActivity extends BaseActivity implements View.OnClickListener {
    /*-********************控件变量定义区域**********************-*/
    private LinearLayout logisticsLayout;
    /**
     * The two logistics edits are read only when orderState is not "2".
     */
    private EditText phoneEdit, logisticsNameEdit, logisticsSnEdit;

    private EditText reasonEdit;

    private GalleryUploadImageView galleryView;

    private TextView submitView;

    /*-********************类相关变量定义区域**********************-*/
    private String orderState;

    /*-********************其他方法定义区域**********************-*/

    private void bindListeners() {
        submitView.setOnClickListener(this);
    }

    private void setupGallery() {
        // orderState is stored here and read later by submitRefund, so this setup must run before
        // any submit.
        orderState = getIntent().getStringExtra("orderState");
        GalleryUploadImageView.GalleryUploadConfig config = new GalleryUploadImageView.GalleryUploadConfig(getPageContext());
        config.setMaxCount(6);
        config.setSpacing(DensityUtils.dip2px(getPageContext(), 10.0f));
        // The gallery spans the screen width less 40dp, places 10dp gaps between thumbnails and
        // accepts at most 6 images.
        config.setTotalWidth(ScreenUtils.getScreenWidth(getPageContext())
                - DensityUtils.dip2px(getPageContext(), 40.0f));
        config.setImageListener(new GalleryCallback());
        galleryView.setConfig(config);

        // A missing orderState (null) is not "2", so the logistics section is shown.
        if ("2".equals(orderState)) {
            logisticsLayout.setVisibility(View.GONE);
        } else {
            logisticsLayout.setVisibility(View.VISIBLE);
        }
    }

    private View inflateView() {
        View view = View.inflate(getPageContext(), R.layout.mall_activity_order_apply_refund, null);
        phoneEdit = view.findViewById(R.id.et_oar_tel);
        reasonEdit = view.findViewById(R.id.et_oar_refund_explain);
        galleryView = view.findViewById(R.id.guiv_oar_gallery);
        submitView = view.findViewById(R.id.tv_moar_submit);
        logisticsLayout = view.findViewById(R.id.ll_moar_goods_already_send);
        logisticsNameEdit = view.findViewById(R.id.et_moar_logistics_name);
        logisticsSnEdit = view.findViewById(R.id.et_moar_logistics_sn);
        return view;
    }

    /**
     * 提交申请
     */
    private void submitRefund() {
        // Checks run in order: phone, phone length, reason, then logistics. The first failure
        // shows a toast and returns without sending a request.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MessageUtils.getInstance().showToast(getPageContext(), com.gardarel.diaodiaole.R.string.input_phone);
            return;
        }
        // Only short numbers are rejected: a 10-character entry fails, while 11 or more characters
        // pass.
        if (phone.length() < 11) {
            MessageUtils.getInstance().showToast(getPageContext(), com.gardarel.diaodiaole.R.string.tel_format_error);
            return;
        }
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            MessageUtils.getInstance().showToast(getPageContext(), com.gardarel.diaodiaole.R.string.refund_explain_hint);
            return;
        }

        // When the logistics section is skipped, empty strings are sent for both fields.
        String logisticsName = "";
        String logisticsSn = "";
        // 订单状态为"2"时无需填写物流信息
        if (!"2".equals(orderState)) {
            logisticsName = logisticsNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(logisticsName)) {
                MessageUtils.getInstance().showToast(getPageContext(), com.gardarel.diaodiaole.R.string.mall_logistics_company_hint);
                return;
            }

            logisticsSn = logisticsSnEdit.getText().toString().trim();
            if (TextUtils.isEmpty(logisticsSn)) {
                MessageUtils.getInstance().showToast(getPageContext(), com.gardarel.diaodiaole.R.string.mall_logistics_sn_hint);
                return;
            }
        }

        String orderID = getIntent().getStringExtra("orderID");
        String userID = UserSession.getUserId(getPageContext());
        String applyType = "1";
        String orderGoodsID = getIntent().getStringExtra("orderGoodsID");

        List<GalleryUploadImageInfo> chooseImageList = galleryView.getChooseImageList();
        Map<String, String> picMap = new HashMap<>();
        // Keys are 1-based. Three chosen images give img_1, img_2 and img_3, mapped to the
        // thumbImage of list entries 0, 1 and 2. No images give an empty map.
        for (int i = 1; i < chooseImageList.size() + 1; i++) {
            picMap.put("img_" + i, chooseImageList.get(i - 1).thumbImage());
        }
        MessageUtils.getInstance().showProgressDialog(getPageContext(), com.gardarel.diaodiaole.R.string.waiting, false);
        // The call is registered in the base class's request map under the key
        // addOrderApplyRefund.
        addRequestCallToMap("addOrderApplyRefund", ShopApi.applyRefund(picMap, orderID, userID, applyType, orderGoodsID, reason, phone, logisticsName, logisticsSn,
                (call1, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call1, e) -> ErrorHandler.handleError(getPageContext(), call1, e)));
    }

    /**
     * Connects the gallery view's events to this page: it loads thumbnails and handles the add
     * action, while delete and click events do nothing here.
     */
    private class GalleryCallback implements GalleryUploadImageView.GalleryImageListener {

        @Override
        public void loadImage(String path, ImageView iv) {
            // The default_img drawable is passed along with the path when loading each thumbnail.
            ImageUtils.loadImage(getPageContext(), com.gardarel.diaodiaole.R.drawable.default_img, path, iv);
        }

        @Override
        public void onAddImage(int remainCount) {
            // The remaining slot count from the gallery limits the selector. Without permission,
            // only the permission request is made and the selector is not opened in this call.
            if (hasPermissions(Permissions.storagePerms)) {
                MediaUtils.openPictureSelector(getPageContext(), 1, remainCount, true);
            } else {
                requestPermission(getString(com.gardarel.diaodiaole.R.string.please_open_read_external_storage), Permissions.storagePerms);
            }
        }

        @Override
        public void onImageDelete(int clickIndex, String thumbPath) {

        }

        @Override
        public void onImageClick(int remainCount, List<GalleryUploadImageInfo> changedList) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(com.gardarel.diaodiaole.R.string.mall_apply_refund);
        getContainerView().addView(inflateView());
        setupGallery();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.gardarel.diaodiaole.R.id.tv_moar_submit) {
            submitRefund();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 188: 选择图片的请求码
        if (requestCode == 188) {
            List<MediaItem> pictureList = PictureSelector.obtainMultipleResult(data);
            List<String> localMedia = new ArrayList<>();
            for (int i = 0; i < pictureList.size(); i++) {
                // Each item contributes its compressed path when isCompressed is true, otherwise
                // its original path.
                localMedia.add(pictureList.get(i).isCompressed() ? pictureList.get(i).getCompressPath() : pictureList.get(i).getPath());
            }
            galleryView.addImages(localMedia);
        }
    }
}
