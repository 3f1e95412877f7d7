/*
 * Lets the user pick one image, preview it and upload it, then hands the uploaded image's URL back
 * to the calling screen. onCreate builds the layout and wires the two clickable views. Tapping the
 * image opens a single-image picker, and onActivityResult stores the chosen path and shows the
 * preview. Tapping confirm uploads that path. On success the page returns the server's
 * sourceImgUrl with RESULT_OK and closes itself.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.MediaUtils;

import app.net.api.JsonUtils;
import app.net.api.ShopApi;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;

import java.util.List;

/**
 * 会员卡上传背景图
 *
 */
public class UserMemberCardUploadBgActivity extends BaseActivity implements View.OnClickListener {

    private ImageView uploadImageView;
    private TextView uploadSureView;
    /**
     * Null until a picture is picked, and replaced by each later pick; uploadBackground refuses to
     * send while it is empty.
     */
    private String imagePath;

    /**
     * 给视图添加监听器
     */
    private void setListeners() {
        uploadImageView.setOnClickListener(this);
        uploadSureView.setOnClickListener(this);
    }

    /**
     * 创建内容布局
     *
     * @return 内容视图
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_add_member_card_bg_upload, null);
        uploadImageView = (ImageView) getViewByID(view, R.id.iv_upload_img);
        uploadSureView = (TextView) getViewByID(view, R.id.tv_upload_sure);
        return view;
    }

    private void uploadBackground() {
        // Without a picked image no request is made; only a hint toast is shown.
        if (TextUtils.isEmpty(imagePath)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_center_add_member_card_please_sure_upload_bg);
            return;
        }
        // Both the success and the failure callback dismiss this dialog, so it never outlives the
        // request.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("userUploadImg", ShopApi.uploadUserImage("16", imagePath, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // Only code 100 ends the page. Any other code shows the server message and keeps the
            // page open, so the user can try again with the same or a new image.
            if (response.code == 100) {
                // The caller reads the URL from the "sourceImgUrl" extra of the returned intent.
                String sourceImgUrl = JsonUtils.getJsonString(response.result, "sourceImgUrl");
                Intent intent = new Intent();
                intent.putExtra("sourceImgUrl", sourceImgUrl);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            ErrorHandler.handleError(getPageContext(), call);
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful pick under request code 1 with a non-null intent is handled;
        // cancelling the picker leaves the previous image in place.
        if (RESULT_OK == resultCode && requestCode == 1 && intent != null) {
            List<MediaItem> selectedMedia = PictureSelector.obtainMultipleResult(intent);
            // An empty selection keeps the earlier path and preview unchanged.
            if (selectedMedia == null || selectedMedia.size() <= 0) {
                return;
            }
            // Only the first selected item is used, which matches the one-image limit of the
            // picker.
            imagePath = selectedMedia.get(0).getPath();
            // The placeholder drawable is shown until the picked file is loaded into the upload
            // view.
            ImageUtils.loadImage(getPageContext(), R.drawable.user_center_member_card_bg_upload, imagePath, uploadImageView);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_upload_img) {// 上传图片
            // The picked image comes back through onActivityResult, not through a return value
            // here.
            MediaUtils.openPictureSelectorWithLimit(getPageContext(), PictureMimeType.ofImage(), 1, false, 1);
        } else if (viewId == R.id.tv_upload_sure) {// 点击确认
            uploadBackground();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_add_member_card_sure_upload_bg);
        // The content view must be created first: it assigns uploadImageView and uploadSureView,
        // and setListeners dereferences both.
        getContainerView().addView(createContentView());
        setListeners();
    }


}
