/*
 * Lets the user publish a photo post with a title, up to nine images and, optionally, a goods
 * item, a map location and a theme. Each choice comes back through onActivityResult, matched by
 * request code, and is kept in fields until publishing. Publishing has two requests in order:
 * after checkInput passes, uploadImages sends every chosen image and builds a JSON array string
 * from the returned URLs. It then passes that string to publishVideo, which sends the post with
 * the stored fields and closes the page on code 100. Picking a location also starts a reverse
 * geocode that fills city when its reply arrives.
 */
package com.gardarel.diaodiaole2.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.modules.tencentmap.activity.TMapLocationActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.video.VideoGoodsListActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.UserUploadImgInfo;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.view.GalleryUploadImageView;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.net.api.ShopApi;
import app.net.api.VideoApi;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoGalleryPublishActivity extends BaseActivity {

    /**
     * These defaults are sent unchanged when the user picks nothing: "0" for goods and theme IDs,
     * and empty strings for the place title and city.
     */
    private String goodsId = "0", themeId = "0", title = "", city = "";
    private FrameLayout goodsAddLayout, goodsLayout;
    private TextView goodsAddText, addressText, publishButton, themeText;
    private ImageView goodsImage, goodsDeleteImage;
    private EditText titleEdit;
    private GalleryUploadImageView imageUpload;
    /**
     * Stays null until a location is picked, and publishVideo then sends "0" for both coordinates.
     */
    private LatLng mLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.video_publish_photo_and_text);
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and then added to the base activity's container,
        // so every view lookup here uses the inflated view.
        View view = View.inflate(getPageContext(), R.layout.video_activity_gallery_publish, null);
        titleEdit = getViewByID(view, R.id.et_video_modify_title);
        themeText = getViewByID(view, R.id.tv_video_modify_theme);
        imageUpload = getViewByID(view, R.id.view_upload_gallery);
        goodsAddLayout = getViewByID(view, R.id.fl_video_modify_goods_add);
        goodsAddText = getViewByID(view, R.id.tv_video_modify_goods_add);
        goodsLayout = getViewByID(view, R.id.fl_video_modify_goods);
        goodsImage = getViewByID(view, R.id.iv_video_modify_goods_img);
        goodsDeleteImage = getViewByID(view, R.id.iv_video_modify_goods_delete);
        addressText = getViewByID(view, R.id.tv_video_modify_address);
        publishButton = getViewByID(view, R.id.tv_video_modify_publish);
        getContainerView().addView(view);
        //图片上传相关
        GalleryUploadImageView.GalleryUploadConfig uploadConfig = new GalleryUploadImageView.GalleryUploadConfig(getPageContext());
        uploadConfig.setAllowVideo(false);
        uploadConfig.setMaxCount(9);
        uploadConfig.setColumnCount(3);
        uploadConfig.setSpacing(DensityUtils.dip2px(getPageContext(), 15));
        uploadConfig.setTotalWidth(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 30));
        uploadConfig.setImageListener(new GalleryUploadImageView.GalleryImageListener() {
            @Override
            public void loadImage(String imageUrl, ImageView imageView) {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round, imageUrl, imageView);
            }

            @Override
            public void onImageClick(int imagePosition, List<GalleryUploadImageInfo> imgList) {
                // The cast needs the upload view to hand over an ArrayList, because the image
                // browser takes that type.
                MediaUtils.openImageBrowser(getPageContext(), imagePosition, (ArrayList<GalleryUploadImageInfo>) imgList);
            }

            @Override
            public void onImageDelete(int imgPosition, String imgUrl) {
            }

            @Override
            public void onAddImage(int maxSize) {
                // maxSize comes from the upload view, and onActivityResult reads the picker result
                // under request code 188.
                MediaUtils.openPictureSelector(getPageContext(), com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType.ofImage(), maxSize, true);
            }
        });
        imageUpload.setConfig(uploadConfig);
        //接收上个页面传递的图片分享时
        String savePath = getIntent().getStringExtra("savePath");
        if (!TextUtils.isEmpty(savePath)) {
            List<String> list = new ArrayList<>();
            list.add(savePath);
            imageUpload.addImages(list);
        } else {
            ArrayList<String> intentList = getIntent().getStringArrayListExtra("list");
            if (null != intentList && intentList.size() > 0) {
                imageUpload.addImages(intentList);
            }
        }
        //购物标签处理
        String isTakeGoods = getIntent().getStringExtra("isTakeGoods");
        // Only the exact string "0" hides the goods area; a missing extra gives null and leaves it
        // visible.
        if ("0".equals(isTakeGoods)) {
            goodsAddLayout.setVisibility(View.GONE);
        } else {
            goodsAddLayout.setVisibility(View.VISIBLE);
        }
        goodsAddText.setOnClickListener(v -> {
            //添加商品
            Intent intent = new Intent(getPageContext(), VideoGoodsListActivity.class);
            // Request codes 0 (goods), 13 (location) and 14 (theme) must match the cases in
            // onActivityResult.
            startActivityForResult(intent, 0);
        });
        goodsDeleteImage.setOnClickListener(v -> {
            //删除商品
            goodsId = "0";
            goodsAddText.setSelected(false);
            goodsAddText.setText(R.string.video_modify_add_goods);
            goodsLayout.setVisibility(View.GONE);
        });
        addressText.setOnClickListener(v -> {
            //添加位置
            Intent intent = new Intent(getPageContext(), TMapLocationActivity.class);
            startActivityForResult(intent, 13);
        });
        themeText.setOnClickListener(v -> {
            //添加话题
            Intent intent = new Intent(getPageContext(), VideoThemeListActivity.class);
            startActivityForResult(intent, 14);
        });
        publishButton.setOnClickListener(v -> {
            //图片相册发布处理
            if (checkInput()) {
                uploadImages();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling a picker keeps the earlier
        // choice.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                    //处理商品数据
                    if (null == data) {
                        // This return leaves onActivityResult entirely, not just the switch.
                        return;
                    }
                    goodsLayout.setVisibility(View.VISIBLE);
                    goodsDeleteImage.setVisibility(View.VISIBLE);
                    goodsAddText.setSelected(true);
                    goodsAddText.setText(R.string.video_publish_goods);
                    // The picked goods item arrives as the serializable "model" extra; only its ID
                    // is kept for publishing, and its image is shown in the goods view.
                    GoodsInfo model = (GoodsInfo) data.getSerializableExtra("model");
                    goodsId = model.getGoodsID();
                    ImageUtils.loadImage(getPageContext(), R.drawable.default_img, model.getGoodsImg(), goodsImage);
                    break;
                case 188: {
                    //处理图集选择相关
                    List<MediaItem> selectList = com.zenvirix.hhsoftsdkkit.picture.PictureSelector.obtainMultipleResult(data);
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        // The compressed file is used when one exists, otherwise the original
                        // path, and the paths are added after any images already chosen.
                        list.add(selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() :
                                selectList.get(i).getPath());
                    }
                    imageUpload.addImages(list);
                    break;
                }
                case 13:
                    //处理地图返回地址数据
                    if (null == data) {
                        return;
                    }
                    addressText.setSelected(true);
                    mLatLng = data.getParcelableExtra("latLng");
                    // This place title is shown on the address view and also sent as the address
                    // title when publishing.
                    title = data.getStringExtra("title");
                    addressText.setText(title);
                    //逆向地址解析出城市
                    geocodeAddress(mLatLng);
                    break;
                case 14: {
                    //处理选择的话题对象
                    if (null == data) {
                        return;
                    }
                    themeId = data.getStringExtra("themeID");
                    themeText.setText("#" + data.getStringExtra("themeName"));
                    break;
                }
            }
        }
    }

    /**
     * 逆向地址解析出城市
     */
    private void geocodeAddress(LatLng LatLng) {
        TencentSearch tencentSearch = new TencentSearch(getPageContext());
        Geo2AddressParam param = new Geo2AddressParam();
        param.location(LatLng);
        param.getPoi(true);

        tencentSearch.geo2address(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Object responseObject) {
                Geo2AddressResultObject object = (Geo2AddressResultObject) responseObject;
                // Each level of the reply is null-checked, so a partial reply leaves city
                // unchanged, and a failure is only logged.
                if (object != null && object.result != null && object.result.address_component != null) {
                    city = object.result.address_component.city;
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                LogUtils.log("devtag", "geo2address==onFailure====" + statusCode + "==" + responseString);
            }
        });
    }

    /**
     * 视频图片列表发布
     */
    private void publishVideo(String photoJson) {
        String userID = UserSession.getUserId(getPageContext());
        // Coordinates are sent as strings, with "0" for both when no location was picked.
        String lat = "0", lng = "0";
        if (mLatLng != null) {
            lat = mLatLng.latitude + "";
            lng = mLatLng.longitude + "";
        }
        // The progress dialog opened in uploadImages stays up through this second request and is
        // closed here; the page finishes only on code 100, after the server message is shown.
        addRequestCallToMap("videoGalleryPublish", VideoApi.addVideoContent(userID, titleEdit.getText().toString().trim(),
                goodsId, lat, lng, title, city, themeId, photoJson,
                (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        finish();
                    }
                }, (call, e) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    private void uploadImages() {
        List<GalleryUploadImageInfo> imgList = imageUpload.getChooseImageList();
        // LinkedHashMap keeps insertion order, so the keys "0", "1", "2"… follow the order of the
        // chosen images.
        Map fileMap = new LinkedHashMap<>();
        for (int i = 0; i < imgList.size(); i++) {
            // Each map value is the thumbImage() of the chosen image with that index.
            fileMap.put(i + "", imgList.get(i).thumbImage());
        }
        // The same dialog covers both the upload and the publish request, and is closed by
        // whichever of them ends the flow.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("userUploadImgMultipleSheets",
                ShopApi.uploadUserImages("17", fileMap,
                        (call, response) -> {
                            if (100 == response.code) {
                                // The response object is cast to a list of upload results, one per
                                // image, in the order the server returns them.
                                List<UserUploadImgInfo> imgParamList = (List<UserUploadImgInfo>) response.object;
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("[");
                                // Each result becomes one object with thumb_img, big_img and
                                // source_img keys; two images give
                                // [{"thumb_img":"t1","big_img":"b1","source_img":"s1"},{"thumb_img":"t2",…}].
                                for (int i = 0; i < imgParamList.size(); i++) {
                                    stringBuilder.append("{");
                                    UserUploadImgInfo uploadImgInfo = imgParamList.get(i);
                                    stringBuilder.append("\"thumb_img\"");
                                    stringBuilder.append(":");
                                    stringBuilder.append("\"");
                                    stringBuilder.append(uploadImgInfo.getThumbImgUrl());
                                    stringBuilder.append("\"");
                                    stringBuilder.append(",");
                                    stringBuilder.append("\"big_img\"");
                                    stringBuilder.append(":");
                                    stringBuilder.append("\"");
                                    stringBuilder.append(uploadImgInfo.getBigImgUrl());
                                    stringBuilder.append("\"");
                                    stringBuilder.append(",");
                                    stringBuilder.append("\"source_img\"");
                                    stringBuilder.append(":");
                                    stringBuilder.append("\"");
                                    stringBuilder.append(uploadImgInfo.getSourceImgUrl());
                                    stringBuilder.append("\"");
                                    stringBuilder.append("}");
                                    stringBuilder.append(",");
                                }
                                // Drops the comma written after the last object before the array
                                // is closed.
                                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                stringBuilder.append("]");
                                publishVideo(stringBuilder.toString());
                            } else {
                                // On a non-100 code publishVideo is never called, so the dialog
                                // has to be closed here.
                                MessageUtils.getInstance().dismissProgressDialog();
                                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                            }
                        }, (call, e) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    private boolean checkInput() {
        // The title is checked before the images, and the first failed check shows its message and
        // stops publishing.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.video_gallery_publish_input);
            return false;
        } else if (imageUpload.getChooseImageSize() == 0) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.video_gallery_publish_photo_empty);
            return false;
        }
        return true;
    }
}
