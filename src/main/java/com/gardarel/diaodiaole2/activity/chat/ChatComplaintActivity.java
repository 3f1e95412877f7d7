/*
 * Lets the user report another chat user by choosing a report type, writing a description and
 * optionally attaching up to nine pictures. The type is chosen on a separate screen, and its label
 * and id come back through onActivityResult; picked pictures come back through the same callback
 * and are added to the gallery. Submitting runs two chained requests. validateAndUpload checks the
 * inputs and uploads the chosen local images, storing the returned records in uploadedImages. Only
 * after that does submitComplaint send the report, with those records serialized by
 * buildImagesJson. The reported user's id comes from the launching intent's "pUserID" extra.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.gardarel.diaodiaole.model.UserUploadImgInfo;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.view.GalleryUploadImageView;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.net.api.ApiRequests;
import app.net.api.ShopApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天举报
 */
public class ChatComplaintActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout chooseTypeLayout;
    private TextView chooseTypeView;
    private EditText descInput;
    private GalleryUploadImageView imageGallery;
    private TextView submitButton;

    /**
     * Starts empty, so validation rejects submission until the type chooser (request 11) returns
     * an id.
     */
    private String typeId = "";
    /**
     * Null until an upload succeeds. buildImagesJson reads it, so it may only run after the upload
     * callback has set it, which is where submitComplaint is called.
     */
    private List<UserUploadImgInfo> uploadedImages;

    /**
     * Only the type row and the submit button are routed to onClick. This must run after initView
     * has bound the views, or these fields are still null.
     */
    private void bindListeners() {
        chooseTypeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Called only from the upload success callback, so uploadedImages is already filled. A
     * progress dialog covers the request. On code 100 the screen closes; on any other code it
     * stays open and shows the server message, so the user can submit again.
     */
    private void submitComplaint() {
        String reportedUserId = getIntent().getStringExtra("pUserID");
        String currentUserId = UserSession.getUserId(getPageContext());
        String description = descInput.getText().toString().trim();
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ApiRequests.addGroupReport(reportedUserId, currentUserId, typeId, buildImagesJson(), description,
                (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        finish();
                    }
                },
                (call, error) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * Checks the inputs in order, type first and then description, and stops at the first failure
     * with one toast. For the type, both the stored typeId and the visible label must be
     * non-blank.
     */
    private void validateAndUpload() {
        if (TextUtils.isEmpty(typeId) || TextUtils.isEmpty(chooseTypeView.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_complaint_type_choose_pls);
            return;
        }
        if (TextUtils.isEmpty(descInput.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_complaint_des_input);
            return;
        }
        // Keys are gallery positions as strings, in the order LinkedHashMap keeps, and the "add"
        // placeholder tile is skipped. For example, three pictures followed by an add tile give
        // the keys "0", "1" and "2". With no pictures the map is empty and the upload request is
        // still made.
        Map<String, String> fileMap = new LinkedHashMap<>();
        for (int i = 0; i < imageGallery.getChooseImageList().size(); i++) {
            if (!"add".equals(((GalleryUploadImageInfo) imageGallery.getChooseImageList().get(i)).thumbImage())) {
                fileMap.put(i + "", ((GalleryUploadImageInfo) imageGallery.getChooseImageList().get(i)).thumbImage());
            }
        }
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // On code 100 the response object is taken as the uploaded image list and the report is
        // then submitted. Any other code only shows the message and leaves the screen as it is.
        ShopApi.uploadUserImages("22", fileMap, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                uploadedImages = (List<UserUploadImgInfo>) response.object;
                submitComplaint();
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * Inflates the layout into the base container, binds the views and configures the picture
     * grid.
     */
    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_chat_complaint, null);
        getContainerView().addView(contentView);
        chooseTypeLayout = (LinearLayout) contentView.findViewById(R.id.ll_chat_complaint_choose_type);
        chooseTypeView = (TextView) contentView.findViewById(R.id.tv_chat_complaint_choose_type);
        descInput = (EditText) contentView.findViewById(R.id.et_chat_complaint_des);
        imageGallery = (GalleryUploadImageView) contentView.findViewById(R.id.guiv_chat_complaint);
        submitButton = (TextView) contentView.findViewById(R.id.tv_chat_complaint_submit);

        GalleryUploadImageView.GalleryUploadConfig config = new GalleryUploadImageView.GalleryUploadConfig(getPageContext());
        // The grid holds at most nine images in three columns with 10dp gaps, across the screen
        // width minus 30dp.
        config.setMaxCount(9);
        config.setAddImageResource(R.drawable.chat_complain_upload);
        config.setColumnCount(3);
        config.setSpacing(DensityUtils.dip2px(getPageContext(), 10.0F));
        config.setTotalWidth(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30.0F));
        config.setImageListener(new GalleryUploadImageView.GalleryImageListener() {

            @Override
            public void onAddImage(int position) {
                // Opens the picture selector. The 188 branch of onActivityResult is what reads a
                // PictureSelector result and adds its paths to the gallery.
                MediaUtils.openPictureSelector(getPageContext(), 1, 9, true);
            }

            @Override
            public void onImageClick(int position, List<GalleryUploadImageInfo> list) {
                // Copies each thumbnail path into the big-image field, so the browser shows the
                // same path at full size.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setBigImage(list.get(i).thumbImage());
                }
                MediaUtils.openImageBrowser(getPageContext(), position, (ArrayList<GalleryUploadImageInfo>) list);
            }

            // Deletion needs no extra handling here, because validateAndUpload reads the gallery's
            // current list at submit time.
            @Override
            public void onImageDelete(int position, String key) {

            }

            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_upload_img, url, imageView);
            }
        });
        imageGallery.setConfig(config);
    }

    /**
     * 拼接图片json字符串
     */
    public String buildImagesJson() {
        // Builds the JSON array by hand, one object per uploaded image with the string fields
        // BigImg, ThumbImg and SourceImg, in list order.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < uploadedImages.size(); i++) {
            sb.append("{");
            //BigImg
            sb.append("\"");
            sb.append("BigImg");
            sb.append("\":");
            sb.append("\"");
            sb.append(uploadedImages.get(i).getBigImgUrl());
            sb.append("\"");
            sb.append(",");
            //ThumbImg
            sb.append("\"");
            sb.append("ThumbImg");
            sb.append("\":");
            sb.append("\"");
            sb.append(uploadedImages.get(i).getThumbImgUrl());
            sb.append("\"");
            sb.append(",");
            //SourceImg
            sb.append("\"");
            sb.append("SourceImg");
            sb.append("\":");
            sb.append("\"");
            sb.append(uploadedImages.get(i).getSourceImgUrl());
            sb.append("\"");
            sb.append("},");
        }
        // Every object is written with a trailing comma, so the last one is removed. Two images
        // give [{...},{...}]; an empty list skips the removal and gives [].
        if (!uploadedImages.isEmpty()) {
            sb.delete(sb.length() - 1, sb.length());
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled chooser or selector leaves the type and
        // gallery unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 11 is the type chooser started from onClick. It returns the label under
                // "chooseTypeInfo" and the id under "chooseTypeID".
                case 11:
                    if (null != data) {
                        chooseTypeView.setText(data.getStringExtra("chooseTypeInfo"));
                        typeId = data.getStringExtra("chooseTypeID");
                    }
                    break;
                case 188:
                    if (null != data) {
                        List<MediaItem> selectList = PictureSelector.obtainMultipleResult(data);
                        List<String> list = new ArrayList<>();

                        for (int i = 0; i < selectList.size(); i++) {

                            // Uses the compressed file when the selector produced one, and the
                            // original path otherwise.
                            list.add(selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
                        }
                        imageGallery.addImages(list);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chat_complaint_choose_type:
                Intent chooseTypeIntent = new Intent(getPageContext(), ChatComplaintTypeChooseActivity.class);
                // The request code 11 must match the case in onActivityResult that reads the
                // chosen type.
                startActivityForResult(chooseTypeIntent, 11);
                break;
            case R.id.tv_chat_complaint_submit:
                validateAndUpload();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_complaint);
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);

        // initView has to run before bindListeners, which uses the views it binds.
        initView();
        bindListeners();
    }

}
