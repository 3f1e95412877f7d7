/*
 * Lets a user rate and review a fishing venue order, with an optional gallery of up to nine
 * photos. Tapping the confirm button first checks that review text was entered. If images were
 * chosen, they are uploaded and their returned URLs are passed to submitComment as a JSON array
 * string; otherwise an empty string is sent. Picked photos return through onActivityResult and are
 * appended to the gallery view. A successful submit hands RESULT_OK back to the caller and closes
 * the screen; the progress dialog opened before an upload is dismissed when the submit response
 * arrives.
 */
package com.gardarel.diaodiaole2.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.customview.ratingbar.BaseRatingBar;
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
import app.net.api.FishingApi;
import app.net.api.ShopApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * @Description：垂钓地点评价
 */
public class MerchantFishGroundCommentActivity extends BaseActivity {

    private BaseRatingBar ratingBar;
    private TextView scoreDescText;
    private EditText contentEdit;
    /**
     * Holds the images picked so far; its chosen count decides whether the upload step runs before
     * submitting.
     */
    private GalleryUploadImageView galleryView;
    private TextView sureButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.fish_ground_comment);
        initView();
        initGallery();
        setListeners();
    }

    private void setListeners() {



        sureButton.setOnClickListener(v->{
            // Only the text is checked here; the rating is read as it stands when submitComment
            // builds the request.
            if (validateComment()){
                // Images go to the upload endpoint first so their server URLs can be included in
                // the comment; with none, the image list is sent as an empty string.
                if (galleryView.getChooseImageSize() > 0){
                    uploadImages();
                }else {
                    submitComment("");
                }
            }
        });

        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingCount, float countSelected) {
                // The rating is boxed and turned into text so it can be matched against string
                // cases: a rating of 3 becomes "3.0".
                Float score=countSelected;
                switch (""+score){
                    // A rating of zero is raised to one star and, having no break, falls into the
                    // one-star case so the label shows the one-star text.
                    case "0.0":
                        // 至少一星
                        ratingBar.setRating(1);
                    case "1.0":
                        scoreDescText.setText(getString(R.string.goods_score_1));
                        break;
                    case "2.0":
                        scoreDescText.setText(getString(R.string.goods_score_2));
                        break;
                    case "3.0":
                        scoreDescText.setText(getString(R.string.goods_score_3));
                        break;
                    case "4.0":
                        scoreDescText.setText(getString(R.string.goods_score_4));
                        break;
                    case "5.0":
                        scoreDescText.setText(getString(R.string.goods_score_5));
                        break;
                    // Any other value, for example "2.5", shows the five-star label.
                    default:
                        scoreDescText.setText(getString(R.string.goods_score_5));
                }
            }
        });


    }

    private void initGallery() {
        // The default five-star rating is set before setListeners attaches the rating listener, so
        // it does not go through that listener.
        ratingBar.setRating(5);
        GalleryUploadImageView.GalleryUploadConfig config = new GalleryUploadImageView.GalleryUploadConfig(getPageContext());
        config.setMaxCount(9);
        config.setDefaultImageResource(R.drawable.default_img_round);
        config.setSpacing(DensityUtils.dip2px(getPageContext(), 15));
        // Gallery width is the screen width minus 60dp; on a 1080px screen at 3x density that is
        // 1080 - 180 = 900px.
        config.setTotalWidth(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 60));
        config.setImageListener(new GalleryUploadImageView.GalleryImageListener() {
            @Override
            public void loadImage(String imageUrl, ImageView iv) {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round, imageUrl, iv);
            }

            @Override
            public void onImageClick(int position, List<GalleryUploadImageInfo> imageList) {
                // Every item's big-image value is copied from its thumbImage before the browser
                // opens at the tapped position.
                for (int i = 0; i < imageList.size(); i++) {
                    imageList.get(i).setBigImage(imageList.get(i).thumbImage());
                }
                MediaUtils.openImageBrowser(getPageContext(), position, (ArrayList<GalleryUploadImageInfo>) imageList);
            }

            @Override
            public void onImageDelete(int position, String imageUrl) {
            }

            @Override
            public void onAddImage(int position) {
                // The picker's result comes back to onActivityResult.
                MediaUtils.openPictureSelector(getPageContext(), 1, position, true);
            }
        });
        galleryView.setConfig(config);
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // The dialog is not cancelable and stays up through the upload and the following submit;
        // submitComment's callback dismisses it.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        Map<String, String> imgMap = new LinkedHashMap<>();
        for (int i = 0; i < galleryView.getChooseImageSize(); i++) {
            // Keys are positions "0", "1", …, and LinkedHashMap keeps them in gallery order.
            imgMap.put(i + "", galleryView.getChooseImageList().get(i).thumbImage());
        }
        //掉用上传接口
        Call call = ShopApi.uploadUserImages("23", imgMap, (httpCall, response) -> {
            if (100 == response.code) {
                List<UserUploadImgInfo>  imageList = (List<UserUploadImgInfo>) response.object;
                // Builds the JSON array by hand, one object per uploaded image, e.g.
                // [{"BigImg":"b","ThumbImg":"t","SourceImg":"s"}] for one image.
                StringBuffer paths = new StringBuffer();
                paths.append("[");
                for (UserUploadImgInfo imgInfo : imageList) {
                    paths.append("{");
                    paths.append("\"BigImg\"");
                    paths.append(":");
                    paths.append("\""+imgInfo.getBigImgUrl()+"\"");
                    paths.append(",");
                    paths.append("\"ThumbImg\"");
                    paths.append(":");
                    paths.append("\""+imgInfo.getThumbImgUrl()+"\"");
                    paths.append(",");
                    paths.append("\"SourceImg\"");
                    paths.append(":");
                    paths.append("\""+imgInfo.getSourceImgUrl()+"\"");
                    paths.append("}");
                    paths.append(",");
                }
                // Removes the comma appended after the last object before the array is closed.
                paths.deleteCharAt(paths.length() - 1);
                paths.append("]");
                submitComment(paths.toString());
            } else {
                // On a rejected upload the dialog closes and the server's message is shown; no
                // comment is submitted.
                MessageUtils.getInstance().dismissProgressDialog();
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (httpCall, e) -> ErrorHandler.handleError(getPageContext(), httpCall));
        addRequestCallToMap("userUploadImgMultipleSheets", call);
    }

    /**
     * 添加垂钓地点评价
     */
    private void submitComment(String commentImages) {
        // The rating is truncated to an int and sent as text, so 4.0 becomes "4". The order id
        // comes from the launching Intent's platformOrderID extra.
        Call call = FishingApi.addOrderComment(UserSession.getUserId(getPageContext()),getIntent().getStringExtra("platformOrderID"), (int) ratingBar.getRating()+"",
                contentEdit.getText().toString().trim(),commentImages, (httpCall, response) -> {
                    // The dialog closes and the server message shows whether or not the submit
                    // succeeded.
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // RESULT_OK tells the calling screen that a comment was added.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (httpCall, e) -> ErrorHandler.handleError(getPageContext(), httpCall));
        addRequestCallToMap("fishGroundCommentAdd", call);
    }

    /**
     * 验证评论
     */
    private boolean validateComment() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.mall_add_order_comment_hint);
            return false;
        }
        return true;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only results with request code 188 are read; other codes are ignored.
            if (requestCode == 188) {//图库
               List<MediaItem> selectList = PictureSelector.obtainMultipleResult(data);
                List<String> imagePathList = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    // 已压缩时取压缩后的路径，否则取原路径
                    String path;
                    if (selectList.get(i).isCompressed()) {
                        path = selectList.get(i).getCompressPath();
                    } else {
                        path = selectList.get(i).getPath();
                    }
                    imagePathList.add(path);
                }
                // Appends the new paths to the images already in the gallery.
                galleryView.addImages(imagePathList);
            }
        }
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.fish_activity_ground_comment, null);
        ratingBar = getViewByID(view, R.id.rb_item_add_comment);
        scoreDescText = getViewByID(view, R.id.tv_fish_ground_comment_score_desc);
        contentEdit = getViewByID(view, R.id.et_fish_ground_comment_content);
        galleryView = getViewByID(view, R.id.view_fish_ground_comment_gallery);
        sureButton = getViewByID(view, R.id.tv_fish_ground_comment_sure);
        getContainerView().addView(view);
    }
}
