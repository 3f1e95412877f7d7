/*
 * Collects a club's join application (name, map-picked address, contacts, logo, up to six gallery
 * images and a description) and submits it either as a new application or as an edit of a stored
 * one. The intent's "type" decides the start: "0" shows an empty editable form, and any other
 * value loads the stored application by "joinID", after which fillJoinInfo switches the layout by
 * its audit state. Picker results come back through onActivityResult, where the touchInGallery
 * flag set in dispatchTouchEvent decides whether picked images go to the gallery or the logo.
 * Submitting validates the form, then chains logo upload, gallery upload and the final request,
 * filling joinParam and editParam in stages before submitJoinRequest reads them.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.modules.tencentmap.activity.TMapLocationActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserUploadImgInfo;
import com.gardarel.diaodiaole.model.viewmodel.ContractPathsInfo;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantJoinInfo;
import com.gardarel.diaodiaole.param.AddGoodsGalleryReq;
import com.gardarel.diaodiaole.param.JoinDetailReq;
import com.gardarel.diaodiaole.param.JoinInfoReq;
import com.gardarel.diaodiaole.param.JoinInfo2;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole.view.GalleryUploadImageView;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.AddressComponent;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.merchant.adapter.GalleryAdapter;
import app.net.api.MerchantApi;
import app.net.api.ShopApi;
import app.base.utils.ErrorHandler;
import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:俱乐部入驻
 */
public class MerchantJoinClubActivity extends BaseActivity2 implements View.OnClickListener {
    private TextView addressText, applyButton, reasonText;
    private EditText clubNameEdit, contactNameEdit, contactPhoneEdit, detailEdit;
    private HHAtMostGridView gridView;
    private ImageView logoImage;
    private GalleryUploadImageView galleryView;
    /**
     * joinType starts as the intent "type" and is replaced by the stored audit state, and it picks
     * the submit endpoint. logoPath holds either a remote URL or a local file path, told apart by
     * its "http" prefix at submit. address holds only the reverse-geocoded region, apart from the
     * full text in addressText.
     */
    private String joinType, logoPath, joinId, title, address;
    private List<JoinInfo2> clubInfoList;
    private List<AddGoodsGalleryReq> galleryList;
    /**
     * touchInGallery is rewritten on every touch event; hasLocalImages is set in submitJoinClub
     * and read later by uploadGalleryImages.
     */
    private boolean touchInGallery, hasLocalImages;
    /**
     * Replaced wholesale by the location picker's result, or filled from the stored coordinates in
     * fillJoinInfo.
     */
    private LatLng latLng;
    private MerchantJoinInfo joinInfo;
    /**
     * Only the logo click sets this, to 2, and nothing resets it afterwards.
     */
    private int pickTarget;
    /**
     * joinParam carries a new application (a list of JoinInfo2 plus galleries); editParam carries
     * an edit of the application identified by joinId.
     */
    private JoinDetailReq joinParam;
    private JoinInfoReq editParam;

    /**
     * Built here, before onCreate, so fillJoinInfo can call setters on latLng without a null
     * check.
     */
    public MerchantJoinClubActivity() {
        joinParam = new JoinDetailReq();
        editParam = new JoinInfoReq();
        latLng = new LatLng();
        new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.join_club);
        // joinID is only used when type is not "0", to fetch the stored application.
        joinType = getIntent().getStringExtra("type");
        joinId = getIntent().getStringExtra("joinID");
        galleryList = new ArrayList<>();
        getContainerView().addView(createContentView());
        // The page stays in the loading state until one of onPageLoad's branches sets success,
        // no-data or failed.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // A new application needs no request, so the page is marked loaded at once and the gallery
        // is configured as editable.
        if ("0".equals(joinType)) {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            initGalleryView();
        } else {
            addRequestCallToMap("getJoinInfo", MerchantApi.getUserJoinDetails(joinId, (tag, response) -> {
                int responseCode = response.code;
                // Code 100 fills the form from the returned MerchantJoinInfo, 101 shows the
                // no-data state, and any other code or a network error shows the failed state.
                if (100 == responseCode) {
                    joinInfo = (MerchantJoinInfo) response.object;
                    fillJoinInfo();
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                } else if (101 == responseCode) {
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }
            }, (tag, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        }
    }

    /**
     * Shows a stored application, switching the layout by audit state and then copying every field
     * into the views and the state used at submit.
     */
    private void fillJoinInfo() {
        // Overwrites the intent's type, so from here on submitJoinRequest follows the stored state
        // and not the value passed in.
        joinType = joinInfo.getAuditState();
        if ("0".equals(joinType)) {
            galleryView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
            initGalleryView();
        } else if ("1".equals(joinType)) {
            galleryView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            reasonText.setVisibility(View.GONE);
            applyButton.setText(R.string.application);
            clubNameEdit.setEnabled(false);
            contactNameEdit.setEnabled(false);
            contactPhoneEdit.setEnabled(false);
        } else if ("2".equals(joinType)) {
            galleryView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
            applyButton.setText(R.string.submit);
            initGalleryView();
        } else if ("3".equals(joinType)) {
            galleryView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            reasonText.setVisibility(View.VISIBLE);
            applyButton.setText(R.string.application_turn_down);
            initGalleryView();
        }
        clubNameEdit.setText(joinInfo.getJoinName());
        addressText.setText(joinInfo.getAddressDetail());
        addressText.setTextColor(getResources().getColor(R.color.common_white));
        contactNameEdit.setText(joinInfo.getContactsName());
        contactPhoneEdit.setText(joinInfo.getContactsTel());
        detailEdit.setText(joinInfo.getClubDesc());
        reasonText.setText(String.format(getString(R.string.reason_for_rejection), joinInfo.getNoPassReason()));
        ImageUtils.loadImage(getPageContext(), R.drawable.add_spec_image, joinInfo.getLogoImg(), logoImage);
        logoPath = joinInfo.getLogoImg();
        address = joinInfo.getAddressName();
        // The stored longitude and latitude must be numeric strings, because Double.valueOf throws
        // on anything else.
        latLng.setLongitude(Double.valueOf(joinInfo.getLongitude()));
        latLng.setLatitude(Double.valueOf(joinInfo.getLatitude()));
        // The read-only grid gets its adapter in every state, even when it stays hidden.
        GalleryAdapter galleryAdapter = new GalleryAdapter(getPageContext(), joinInfo.getUserJoinImgList());
        gridView.setAdapter(galleryAdapter);

        // Only the editable stored states preload their images into the upload view, so those
        // remote images count toward getChooseImageList and are resent as URLs. Submit tells them
        // apart from new picks by their "http" thumbnail prefix.
        if ("2".equals(joinType) || "3".equals(joinType)) {
            List<GalleryUploadImageInfo> galleryImageList = new ArrayList<>();
            for (int i = 0; i < joinInfo.getUserJoinImgList().size(); i++) {
                GalleryUploadImageInfo galleryUploadImageInfo = new GalleryUploadImageInfo();
                galleryUploadImageInfo.setThumbImage(joinInfo.getUserJoinImgList().get(i).getThumbImg());
                galleryUploadImageInfo.setBigImage(joinInfo.getUserJoinImgList().get(i).getBigImg());
                galleryUploadImageInfo.setSourceImage(joinInfo.getUserJoinImgList().get(i).getSourceImg());
                galleryImageList.add(galleryUploadImageInfo);
            }
            galleryView.setImageList(galleryImageList);
        }
    }

    /**
     * Inflates the layout and binds the views. The click listeners for the address, logo and apply
     * views are attached later, in initGalleryView.
     */
    private View createContentView() {
        View contentView = View.inflate(getPageContext(), R.layout.merchant_activity_join_club, null);
        clubNameEdit = contentView.findViewById(R.id.et_join_club_name);
        addressText = contentView.findViewById(R.id.tv_join_club_address);
        contactNameEdit = contentView.findViewById(R.id.et_join_club_contact_name);
        contactPhoneEdit = contentView.findViewById(R.id.et_join_club_contact_phone);
        logoImage = contentView.findViewById(R.id.iv_join_club_shop_logo);
        galleryView = contentView.findViewById(R.id.guiv_join_club);
        gridView = contentView.findViewById(R.id.gv_join_club);
        detailEdit = contentView.findViewById(R.id.et_join_club_detail);
        applyButton = contentView.findViewById(R.id.tv_join_club_application);
        reasonText = contentView.findViewById(R.id.tv_join_club_reason);
        // Previews every stored image, opening at the tapped one. The grid is visible only in
        // state "1", where joinInfo is already loaded.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<ContractPathsInfo> previewList = new ArrayList<>();
            for (int i = 0; i < joinInfo.getUserJoinImgList().size(); i++) {
                ContractPathsInfo previewImage = new ContractPathsInfo();
                previewImage.setBigImg(joinInfo.getUserJoinImgList().get(i).bigImage());
                previewImage.setThumbImg(joinInfo.getUserJoinImgList().get(i).thumbImage());
                previewImage.setSourceImg(joinInfo.getUserJoinImgList().get(i).sourceImage());
                previewList.add(previewImage);
            }
            MediaUtils.openImageBrowser(getPageContext(), position, previewList);
        });
        return contentView;
    }

    /**
     * Sets up the upload view with at most six images and 10dp spacing, over the screen width
     * minus 40dp. For example, a 1080px screen at density 3 gives 1080 - 120 = 960px. It also
     * attaches the form's click listeners.
     */
    private void initGalleryView() {
        GalleryUploadImageView.GalleryUploadConfig config = new GalleryUploadImageView.GalleryUploadConfig(getPageContext());
        // The upload view is editable in every state except "1".
        config.setEditable(!"1".equals(joinType));
        config.setMaxCount(6);
        config.setSpacing(DensityUtils.dip2px(getPageContext(), 10.0F));
        config.setTotalWidth(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 40.0F));
        config.setImageListener(new GalleryImageCallback());
        galleryView.setConfig(config);
        addressText.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        applyButton.setOnClickListener(this);
    }

    /**
     * Forwards the upload view's events to image loading, preview, removal and the picture
     * selector.
     */
    private class GalleryImageCallback implements GalleryUploadImageView.GalleryImageListener {

        @Override
        public void loadImage(String imagePath, ImageView imageView) {
            ImageUtils.loadImage(getPageContext(), R.drawable.base_gallery_add, imagePath, imageView);
        }

        @Override
        public void onImageClick(int position, List<GalleryUploadImageInfo> itemImageList) {
            // Previews only the tapped image, so the browser opens at index 0 of a one-item list.
            ArrayList<ContractPathsInfo> previewList = new ArrayList<>();
            ContractPathsInfo previewImage = new ContractPathsInfo();
            previewImage.setBigImg(itemImageList.get(position).bigImage());
            previewImage.setThumbImg(itemImageList.get(position).thumbImage());
            previewImage.setSourceImg(itemImageList.get(position).sourceImage());
            previewList.add(previewImage);
            MediaUtils.openImageBrowser(getPageContext(), 0, previewList);
        }

        @Override
        public void onImageDelete(int position, String imagePath) {
            galleryView.removeImage(position);
        }

        @Override
        public void onAddImage(int position) {
            // The picked images return through onActivityResult under requestCode 188, where
            // touchInGallery routes them to the gallery.
            MediaUtils.openPictureSelector(getPageContext(), 1, position, true);
        }
    }

    /**
     * Remembers whether the touch hit the gallery, so picked images go to the gallery and not to the logo.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Because this runs for every event, the flag returned to onActivityResult reflects the
        // last touch before the selector opened, which was the tap on the gallery or the logo.
        touchInGallery = isTouchInside(galleryView, x, y);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hit-tests with the view's on-screen position plus its measured size, edges included. For a
     * view at (20, 300) sized 200x100, x from 20 to 220 and y from 300 to 400 count as inside. A
     * null view returns false.
     */
    private boolean isTouchInside(View v, int x, int y) {
        if (v == null)
            return false;

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();

        return (y >= top && y <= bottom && x >= left && x <= right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // requestCode 1 comes from the address click; the picker returns a place title and
                // a LatLng.
                title = data.getStringExtra("title");
                latLng = data.getParcelableExtra("latLng");

                TencentSearch tencentSearch = new TencentSearch(getPageContext());
                Geo2AddressParam geo2AddressParam = new Geo2AddressParam();
                geo2AddressParam.location(latLng);

                // Asks the TencentSearch reverse geocoder for one page holding one POI within a
                // 1000 radius, in short address format.
                geo2AddressParam.getPoi(true);
                Geo2AddressParam.PoiOptions poiOptions = new Geo2AddressParam.PoiOptions();
                poiOptions.setAddressFormat("short");
                poiOptions.setRadius(1000);
                poiOptions.setPageSize(1);
                poiOptions.setPageIndex(1);
                geo2AddressParam.setPoiOptions(poiOptions);
                tencentSearch.geo2address(geo2AddressParam, new HttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, Object data) {
                        MessageUtils.getInstance().dismissProgressDialog();
                        Geo2AddressResultObject geoResult = (Geo2AddressResultObject) data;
                        Geo2AddressResultObject.ReverseAddressResult addressResult = geoResult.result;
                        AddressComponent addressComponent = addressResult.address_component;

                        String province = addressComponent.province;
                        String city = addressComponent.city;
                        String district = addressComponent.district;
                        // address keeps only province + city + district. The label shows that text
                        // plus the picked title, and submit sends the two as addressName and
                        // addressDetail.
                        address = province + city + district;
                        addressText.setText(address + title);
                        addressText.setTextColor(getResources().getColor(R.color.common_white));
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable throwable) {
                        MessageUtils.getInstance().dismissProgressDialog();
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
                        LogUtils.log("chen", "geo2address==onFailure====" + statusCode + "==" + responseString);
                    }
                });
            } else if (requestCode == 188) {
                // The gallery and the logo share this request code, so the touch flag is the only
                // thing that tells the results apart. A compressed path is preferred over the
                // original for each item.
                if (touchInGallery) {
                    List<MediaItem> mResultList = PictureSelector.obtainMultipleResult(data);
                    List<String> imagePathList = new ArrayList<>();
                    for (int i = 0; i < mResultList.size(); i++) {
                        imagePathList.add(mResultList.get(i).isCompressed() ? mResultList.get(i).getCompressPath() : mResultList.get(i).getPath());
                    }
                    galleryView.addImages(imagePathList);
                } else {
                    // A result counts as a logo only after a logo click. The loop keeps the last
                    // picked path, so with several items the last one wins.
                    if (2 == pickTarget) {
                        List<MediaItem> mResultList = PictureSelector.obtainMultipleResult(data);
                        for (int i = 0; i < mResultList.size(); i++) {
                            logoPath = mResultList.get(i).isCompressed() ? mResultList.get(i).getCompressPath() : mResultList.get(i).getPath();
                            ImageUtils.loadImage(getPageContext(), R.drawable.add_spec_image, logoPath, logoImage);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join_club_address:
                // Request code 1 matches the location branch in onActivityResult.
                startActivityForResult(new Intent(getPageContext(), TMapLocationActivity.class), 1);
                break;
            case R.id.iv_join_club_shop_logo:
                pickTarget = 2;
                // Marks the logo as the pick target before opening the selector, so
                // onActivityResult loads the result into logoImage.
                MediaUtils.openPictureSelector(getPageContext(), 1, 1, true);
                break;
            case R.id.tv_join_club_application:
                submitJoinClub();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first missing one, then stops.
     * Only when all pass does it build the request data and start the upload chain.
     */
    private void submitJoinClub() {
        if (TextUtils.isEmpty(clubNameEdit.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_club_name));
        } else if (TextUtils.isEmpty(address)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_choose_address));
        } else if (TextUtils.isEmpty(contactNameEdit.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_contact_name));
        } else if (TextUtils.isEmpty(contactPhoneEdit.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_contact_phone));
        } else if (TextUtils.isEmpty(logoPath)) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_add_shop_logo));
        } else if (galleryView.getChooseImageList().size() == 0) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_add_club_image));
        } else if (TextUtils.isEmpty(detailEdit.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_club_introduction));
        } else {
            // clubInfoList always holds exactly one entry, whose join type is fixed to "2".
            clubInfoList = new ArrayList<>();
            JoinInfo2 clubInfo = new JoinInfo2();
            clubInfo.setJoinName(clubNameEdit.getText().toString().trim());
            clubInfo.setUserId(UserSession.getUserId(getPageContext()));
            clubInfo.setJoinType("2");
            clubInfo.setAddressName(address);
            clubInfo.setAddressDetail(addressText.getText().toString().trim());
            clubInfo.setLongitude(latLng.getLongitude() + "");
            clubInfo.setLatitude(latLng.getLatitude() + "");
            clubInfo.setContactsName(contactNameEdit.getText().toString().trim());
            clubInfo.setContactsTel(contactPhoneEdit.getText().toString().trim());
            clubInfo.setBusinessLicense("");
            clubInfo.setFarmClassId("0");
            clubInfo.setClubDesc(detailEdit.getText().toString().trim());
            clubInfoList.add(clubInfo);

            // editParam mirrors the same form values and adds joinId, so either endpoint can be
            // used whichever state decides.
            editParam.setJoinId(joinId);
            editParam.setJoinName(clubNameEdit.getText().toString().trim());
            editParam.setAddressDetail(addressText.getText().toString().trim());
            editParam.setFarmClassId("0");
            editParam.setBusinessLicense("");
            editParam.setContactsName(contactNameEdit.getText().toString().trim());
            editParam.setContactsTel(contactPhoneEdit.getText().toString().trim());
            editParam.setUserId(UserSession.getUserId(getPageContext()));
            editParam.setPlaceholder("2");
            editParam.setAddressName(address);
            editParam.setLongitude(latLng.getLongitude() + "");
            editParam.setLatitude(latLng.getLatitude() + "");
            editParam.setClubDesc(detailEdit.getText().toString().trim());

            // The logo goes either straight into both params as a URL, or into logoMap under key
            // "0" for upload. That leaves logoMap with at most one entry.
            Map<String, String> logoMap = new HashMap<>();
            for (int i = 0; i < clubInfoList.size(); i++) {
                if ("http".equals(logoPath.substring(0, 4))) {
                    clubInfoList.get(i).setLogoImg(logoPath);
                    editParam.setLogoImg(logoPath);
                } else {
                    logoMap.put(i + "", logoPath);
                }
            }
            hasLocalImages = false;
            // LinkedHashMap keeps the keys "0", "1", … in gallery order. For example, [remote A,
            // local B, local C] gives galleryList [A], imageMap {"0": B, "1": C} and
            // hasLocalImages true.
            Map<String, String> imageMap = new LinkedHashMap<>();
            List<String> localImageList = new ArrayList<>();
            galleryList = new ArrayList<>();
            List<GalleryUploadImageInfo> chooseImageList = galleryView.getChooseImageList();
            if (chooseImageList != null && chooseImageList.size() > 0) {
                for (GalleryUploadImageInfo imageInfoModel : chooseImageList) {
                    // A local entry's thumbnail path is the file that gets uploaded; remote
                    // entries are copied with all three URLs as they are.
                    if (imageInfoModel.thumbImage().startsWith("http")) {
                        AddGoodsGalleryReq goodsGallery = new AddGoodsGalleryReq();
                        goodsGallery.setThumbImage(imageInfoModel.thumbImage());
                        goodsGallery.setBigImage(imageInfoModel.bigImage());
                        goodsGallery.setSourceImage(imageInfoModel.sourceImage());
                        galleryList.add(goodsGallery);
                    } else {
                        localImageList.add(imageInfoModel.thumbImage());
                    }
                }
                if (localImageList.size() > 0) {
                    hasLocalImages = true;
                    for (int i = 0; i < localImageList.size(); i++) {
                        imageMap.put(i + "", localImageList.get(i));
                    }
                }
            }
            uploadPendingImages(logoMap, imageMap);
        }
    }

    /**
     * Shows the progress dialog for the whole chain. The logo is uploaded first if it is local,
     * then uploadGalleryImages runs, which ends in submitJoinRequest.
     */
    private void uploadPendingImages(Map<String, String> logoMap, Map<String, String> imageMap) {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        if (logoMap.size() == 0) {
            // With no local logo, the logo URL was already set in submitJoinClub, so joinParam can
            // take the list now.
            joinParam.setJoinInfos(clubInfoList);
            uploadGalleryImages(imageMap);
        } else {
            // The i-th returned item is matched to clubInfoList entry i, which lines up with
            // logoMap's key "0" for the single entry.
            addRequestCallToMap("userUploadImgMultipleSheets", ShopApi.uploadUserImages("8", logoMap, (tag, response) -> {
                int responseCode = response.code;
                if (100 == responseCode) {
                    List<UserUploadImgInfo> mDataList = (List<UserUploadImgInfo>) response.object;
                    for (int i = 0; i < mDataList.size(); i++) {
                        clubInfoList.get(i).setLogoImg(mDataList.get(i).getBigImgUrl());
                        editParam.setLogoImg(mDataList.get(i).getBigImgUrl());
                        joinParam.setJoinInfos(clubInfoList);
                    }
                    uploadGalleryImages(imageMap);
                } else {
                    // A non-100 code stops the chain here, closes the dialog and shows the
                    // server's message.
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (tag, error) -> {
                ErrorHandler.handleError(getPageContext(), tag);
            }));
        }
    }

    private void uploadGalleryImages(Map<String, String> imageMap) {
        // Without local images, galleryList holds only the remote images kept from submitJoinClub.
        if (!hasLocalImages) {
            joinParam.setGalleries(galleryList);
            editParam.setGalleries(galleryList);
            submitJoinRequest();
        } else {
            addRequestCallToMap("userUploadImgMultipleSheets", ShopApi.uploadUserImages("10", imageMap, (tag, response) -> {
                int responseCode = response.code;
                if (100 == responseCode) {
                    List<UserUploadImgInfo> mDataList = (List<UserUploadImgInfo>) response.object;
                    if (mDataList != null && mDataList.size() > 0) {
                        for (int i = 0; i < mDataList.size(); i++) {
                            AddGoodsGalleryReq GalleryReq = new AddGoodsGalleryReq();
                            GalleryReq.setBigImage(mDataList.get(i).getBigImgUrl());
                            GalleryReq.setThumbImage(mDataList.get(i).getThumbImgUrl());
                            GalleryReq.setSourceImage(mDataList.get(i).getSourceImgUrl());
                            // Uploaded images are appended after the kept remote ones, so in the
                            // example [A, B, C] they are sent as A, B, C. If A came after B, the
                            // order would change.
                            galleryList.add(GalleryReq);
                        }
                    }
                    joinParam.setGalleries(galleryList);
                    editParam.setGalleries(galleryList);
                    submitJoinRequest();
                } else {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (tag, error) -> {
                ErrorHandler.handleError(getPageContext(), tag);
            }));
        }
    }

    /**
     * State "0" sends joinParam as a new application, and "2" or "3" send editParam as an edit;
     * any other state sends nothing. Both calls close the dialog and show the server message, and
     * only code 100 returns RESULT_OK and closes the page.
     */
    private void submitJoinRequest() {
        if ("0".equals(joinType)) {
            addRequestCallToMap("joinMerchant", MerchantApi.applyUserJoin(joinParam, (tag, response) -> {
                MessageUtils.getInstance().dismissProgressDialog();
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                if (100 == response.code) {
                    setResult(RESULT_OK);
                    finish();
                }
            }, (tag, error) -> ErrorHandler.handleError(getPageContext(), tag, error)));
        } else if ("2".equals(joinType) || "3".equals(joinType)) {
            addRequestCallToMap("editMerchantJoin", MerchantApi.editUserJoinInfo(editParam, (tag, response) -> {
                MessageUtils.getInstance().dismissProgressDialog();
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                if (100 == response.code) {
                    setResult(RESULT_OK);
                    finish();
                }
            }, (tag, error) -> ErrorHandler.handleError(getPageContext(), tag, error)));
        }
    }

}
