/*
 * Drives a form for applying to open a fishing farm, or for viewing and editing an existing
 * application. onCreate reads the audit state and join id from the intent. onPageLoad then either
 * shows an empty editable form (state "0") or fetches the saved record and fills the form through
 * showJoinInfo. Submitting runs a strict callback chain: submitJoin validates and splits local
 * from remote images, then uploadLicenseImages, uploadLogoImages and uploadGalleryImages run in
 * turn, then requestUploadSign and publishVideo only when a local video is chosen, and finally
 * submitMerchantJoin. Each step writes URLs into the shared farmList, editRequest, joinRequest and
 * galleryList before calling the next.
 */
package com.gardarel.diaodiaole.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zenvirix.modules.tencentmap.activity.TMapLocationActivity;
import com.zenvirix.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.view.upload.BaseUploadImageVideoView;
import com.zenvirix.view.upload.BaseUploadImageVideoView.MediaType;
import com.zenvirix.view.upload.BaseUploadImageVideoView.UploadListener;
import com.zenvirix.view.upload.BaseUploadImageVideoView.UploadOptions;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.model.UserUploadImgInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantJoinInfo;
import com.gardarel.diaodiaole.param.AddGoodsGalleryReq;
import com.gardarel.diaodiaole.param.JoinDetailReq;
import com.gardarel.diaodiaole.param.JoinInfo2;
import com.gardarel.diaodiaole.param.JoinInfoReq;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.qcloud.ugckit.UGCKitImpl;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.qcloud.ugckit.utils.NetworkUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.merchant.adapter.GalleryAdapter;
import app.net.api.JsonUtils;
import app.net.api.ShopApi;
import app.net.api.MerchantApi;
import app.net.api.VideoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 开通钓场
 *
 */
public class MerchantJoinFarmActivity extends BaseActivity2 implements View.OnClickListener {
	/**
	 * 是否从本地选择图片（并且需要上传图片到服务器）
	 */
	private boolean hasLocalGallery;
	/**
	 * 当前钓场开通状态
	 */
	private String auditState;

	private TextView tvApplication, tvReason, tvFarmAddress, tvManageType;
	private EditText etFarmName, etContactName, etContactPhone, etFarmDetail;
	private HHAtMostGridView gvFarmImages;
	private ImageView ivBusinessLicense, ivShopLogo;
	/**
	 * Editable upload grid, shown in states "0", "2" and "3"; gvFarmImages is the read-only grid
	 * shown in state "1".
	 */
	private BaseUploadImageVideoView farmImagesView;
	/**
	 * 1为营业执照，2为商户logo
	 */
	private int pickType;

	/**
	 * businessLicense and logoImg hold either a server URL or a local file path, and submitJoin
	 * tells the two apart by the "http" prefix. addressName is province+city+district and
	 * addressTitle is the picked place title.
	 */
	private String addressTitle, addressName, farmClassId, businessLicense, logoImg, joinId;
	private MerchantJoinInfo joinInfo;
	/**
	 * joinRequest is sent for a new application (state "0") and editRequest for an edit (states
	 * "2" and "3"); submit fills both in parallel.
	 */
	private JoinDetailReq joinRequest = new JoinDetailReq();
	private JoinInfoReq editRequest = new JoinInfoReq();
	/**
	 * Gallery entries that already have server URLs; rebuilt on each submit and then extended with
	 * the URLs returned by the gallery upload.
	 */
	private List<AddGoodsGalleryReq> galleryList;

	/**
	 * One-element list built in submitJoin; upload and publish callbacks write their returned URLs
	 * into it by index.
	 */
	private List<JoinInfo2> farmList;

	/**
	 * Replaced either by the coordinates from the saved record or by the location picker result;
	 * submit sends its longitude and latitude as strings.
	 */
	private LatLng location = new LatLng();

	/**
	 * Routes a picker result in onActivityResult: true sends the picked items to the upload grid,
	 * false to the license or logo slot. dispatchTouchEvent recomputes it on every touch.
	 */
	private boolean choosingMedia = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.join_farm);
		// Starting audit state; showJoinInfo overwrites it with the state stored on the server.
		auditState = getIntent().getStringExtra("type");
		joinId = getIntent().getStringExtra("joinID");
		galleryList = new ArrayList<>();
		View contentView = createContentView();
		getContainerView().addView(contentView);
		// The page starts in the loading state; onPageLoad moves it to success, no data or failed.
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.merchant_activity_join_farm, null);

		etFarmName = (EditText) view.findViewById(R.id.et_join_farm_name);
		tvFarmAddress = (TextView) view.findViewById(R.id.tv_join_farm_address);
		tvManageType = (TextView) view.findViewById(R.id.tv_join_farm_manage_type);
		etContactName = (EditText) view.findViewById(R.id.et_join_farm_contact_name);
		etContactPhone = (EditText) view.findViewById(R.id.et_join_farm_contact_phone);
		ivBusinessLicense = (ImageView) view.findViewById(R.id.iv_join_farm_business_license);
		ivShopLogo = (ImageView) view.findViewById(R.id.iv_join_farm_shop_logo);
		farmImagesView = (BaseUploadImageVideoView) view.findViewById(R.id.guiv_join_farm);
		gvFarmImages = (HHAtMostGridView) view.findViewById(R.id.gv_join_farm);
		tvApplication = (TextView) view.findViewById(R.id.tv_join_farm_application);
		tvReason = (TextView) view.findViewById(R.id.tv_join_farm_reason);
		etFarmDetail = (EditText) view.findViewById(R.id.et_join_farm_detail);
		gvFarmImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Browses joinInfo's image list, which also holds the video entry appended in
				// showJoinInfo, so its positions match the read-only grid's adapter.
				MediaUtils.openImageBrowser(getPageContext(), position, (ArrayList) joinInfo.getUserJoinImgList());
			}
		});

		return view;
	}

	@Override
	protected void onPageLoad() {
		// A new application has no saved record, so nothing is fetched and the editable form is
		// set up at once.
		if ("0".equals(auditState)) {//待申请
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			setupMediaView();
			return;
		}
		// Fetches the saved record by joinId. Code 100 fills the form, code 101 shows the no-data
		// state, and any other code or a network error shows the failed state.
		addRequestCallToMap("getJoinInfo", MerchantApi.getUserJoinDetails(joinId, (call, result) -> {
			int code = result.code;
			if (100 == code) {
				joinInfo = (MerchantJoinInfo) result.object;
				// The form is filled before the state switches to success, so the page shows it
				// already populated.
				showJoinInfo();
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);

			} else if (101 == code) {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, error) -> {
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
		}));

	}

	/**
	 * Configures the upload grid and attaches the click listeners. It is called only for states
	 * "0", "2" and "3", so in state "1" the address, manage type, image slots and submit button
	 * never get a click listener.
	 */
	private void setupMediaView() {
		UploadOptions options = new UploadOptions(getPageContext());
		options.setEditable(!"1".equals(auditState));
		options.setMaxCount(6);
		options.setSpacing(DensityUtils.dip2px(getPageContext(), 10));
		// Passes the screen width minus 62dp; for example 1080px at density 3 gives 1080 − 186 =
		// 894.
		options.setExtraValue(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 62));
		options.setMediaType(MediaType.IMAGE_AND_VIDEO);
		options.setListener(new UploadListener() {
			@Override
			public void loadImage(String imgUrl, ImageView imageView) {
				ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round, imgUrl, imageView);
			}

			@Override
			public void showBrowser(int position, List<BaseUploadImageVideoModel> modelList) {
				MediaUtils.openImageBrowser(getPageContext(), position, (ArrayList) modelList);
			}

			@Override
			public void removeByGalleryId(int position, String id) {
				// Removes the item from the grid only; nothing is sent to the server until submit.
				farmImagesView.deleteModel(position);
			}

			@Override
			public void onAddClick(int maxCount) {
				// Set here as well as in dispatchTouchEvent, so the picker result is added to the
				// grid; the picker allows at most the remaining count given by the view.
				choosingMedia = true;
				MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofImage(), maxCount, true);
			}

			@Override
			public void removeVideo(int deletePosition, BaseUploadImageVideoModel deleteModel) {
				// Puts the add-video cell back and clears the video URL and cover in editRequest
				// and in the first farmList entry, so a later submit does not resend the removed
				// video.
				farmImagesView.replaceWithVideoAdd(deletePosition);
				editRequest.setVideoUrl("");
				editRequest.setVideoCoverImg("");
				if (farmList != null && farmList.size()>0) {
					farmList.get(0).setVideoCoverImg("");
					farmList.get(0).setVideoUrl("");
				}
			}

			@Override
			public void playVideo(String videoUrl) {
				MediaUtils.playVideo(getPageContext(), videoUrl);
			}

			@Override
			public void onChooseVideo() {
				choosingMedia = true;
				// Opens the picker for a single video.
				MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofVideo(),1, false);
			}

		});
		farmImagesView.setOptions(options);
		tvFarmAddress.setOnClickListener(this);
		tvManageType.setOnClickListener(this);
		ivBusinessLicense.setOnClickListener(this);
		ivShopLogo.setOnClickListener(this);
		tvApplication.setOnClickListener(this);

	}

	private void showJoinInfo() {
		// getBusinessLicense营业执照
		// getLogoImg logo
		auditState = joinInfo.getAuditState();
		if ("0".equals(auditState)) {
			farmImagesView.setVisibility(View.VISIBLE);
			gvFarmImages.setVisibility(View.GONE);
			tvReason.setVisibility(View.GONE);
			setupMediaView();
		} else if ("1".equals(auditState)) {
			farmImagesView.setVisibility(View.GONE);
			gvFarmImages.setVisibility(View.VISIBLE);
			tvReason.setVisibility(View.GONE);
			tvApplication.setText(R.string.application);
			// In state "1" the name and contact fields are locked and the read-only grid is shown,
			// since setupMediaView is not called.
			etFarmName.setEnabled(false);
			etContactName.setEnabled(false);
			etContactPhone.setEnabled(false);

		} else if ("2".equals(auditState)) {
			farmImagesView.setVisibility(View.VISIBLE);
			gvFarmImages.setVisibility(View.GONE);
			tvReason.setVisibility(View.GONE);
			tvApplication.setText(R.string.submit);
			setupMediaView();
		} else if ("3".equals(auditState)) {
			farmImagesView.setVisibility(View.VISIBLE);
			gvFarmImages.setVisibility(View.GONE);
			tvReason.setVisibility(View.VISIBLE);
			tvApplication.setText(R.string.application_turn_down);
			setupMediaView();
		}
		etFarmName.setText(joinInfo.getJoinName());
		tvFarmAddress.setText(joinInfo.getAddressDetail());
		tvManageType.setText(joinInfo.getFarmClassName());
		tvFarmAddress.setTextColor(getResources().getColor(R.color.text_black));
		tvManageType.setTextColor(getResources().getColor(R.color.text_black));
		etContactName.setText(joinInfo.getContactsName());
		etContactPhone.setText(joinInfo.getContactsTel());
		etFarmDetail.setText(joinInfo.getClubDesc());
		// Formatted for every state, but only visible in state "3".
		tvReason.setText(String.format(getString(R.string.reason_for_rejection), joinInfo.getNoPassReason()));
		ImageUtils.loadImage(getPageContext(), R.drawable.add_spec_image, joinInfo.getBusinessLicense(), ivBusinessLicense);
		ImageUtils.loadImage(getPageContext(), R.drawable.add_spec_image, joinInfo.getLogoImg(), ivShopLogo);

		// Keeps the saved values in the fields that submitJoin checks, so an edit passes
		// validation without picking again. Server URLs start with "http", so they are not
		// uploaded again.
		businessLicense = joinInfo.getBusinessLicense();
		logoImg = joinInfo.getLogoImg();
		addressName = joinInfo.getAddressName();
		farmClassId = joinInfo.getFarmClassID();
		// Double.valueOf throws NumberFormatException when the stored longitude or latitude is not
		// numeric, and NullPointerException when it is null.
		location.setLongitude(Double.valueOf(joinInfo.getLongitude()));
		location.setLatitude(Double.valueOf(joinInfo.getLatitude()));

		// A stored video (non-empty and not the literal text "null") is kept in editRequest and
		// appended to the image list as a type "2" entry, so both grids show it next to the
		// images.
		if (!TextUtils.isEmpty(joinInfo.getVideoUrl())&&!"null".equals(joinInfo.getVideoUrl())) {
			Log.e("MerchantJoin","getVideoUrl==");
			editRequest.setVideoUrl(joinInfo.getVideoUrl());
			editRequest.setVideoCoverImg(joinInfo.getVideoCoverImg());
			GalleryInfo galleryInfo = new GalleryInfo();
			galleryInfo.setThumbImg(joinInfo.getVideoCoverImg());
			galleryInfo.setBigImg(joinInfo.getVideoCoverImg());
			galleryInfo.setSourceImg(joinInfo.getVideoCoverImg());
			galleryInfo.setGalleryType("2");
			galleryInfo.setVideoUrl(joinInfo.getVideoUrl());
			joinInfo.getUserJoinImgList().add(galleryInfo);
		}

		GalleryAdapter adapter = new GalleryAdapter(getPageContext(), joinInfo.getUserJoinImgList());
		gvFarmImages.setAdapter(adapter);

		// In the editable states every stored entry, including the appended video, is loaded into
		// the upload grid; the read-only grid's adapter above uses the same list.
		if ("2".equalsIgnoreCase(auditState) || "3".equalsIgnoreCase(auditState)) {
			List<BaseUploadImageVideoModel> models = new ArrayList<>();
			List<GalleryInfo> galleryInfoList = joinInfo.getUserJoinImgList();
			if (galleryInfoList != null && galleryInfoList.size() > 0) {
				for (GalleryInfo info : galleryInfoList) {
					models.add(new BaseUploadImageVideoModel(info,false));
				}
			}
			farmImagesView.addModels(models);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		//点击的是farmImagesView区域，代表正在选择媒体文件
		choosingMedia = isTouchInView(farmImagesView,x,y);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Results read with PictureSelector.obtainMultipleResult, from either the upload
				// grid or the license and logo slots.
				case 188:
					//不为选择媒体文件，代表选中营业执照或者shop logo
					if (choosingMedia) {
						List<MediaItem> listResult = PictureSelector.obtainMultipleResult(data);
						// An empty selection leaves the grid unchanged.
						if (listResult == null || listResult.size() == 0)
							return;

						List<BaseUploadImageVideoModel> models = new ArrayList<>();
						for (MediaItem item : listResult) {
							models.add(new BaseUploadImageVideoModel(item));
						}
						farmImagesView.addModels(models);
					} else {
						String picture;
						// The compressed path is used when the item was compressed. If several
						// items came back, the last one wins.
						if (1 == pickType) {
							List<MediaItem> listResult = PictureSelector.obtainMultipleResult(data);
							for (int i = 0; i < listResult.size(); i++) {
								if (listResult.get(i).isCompressed()) {
									picture = listResult.get(i).getCompressPath();
								} else {
									picture = listResult.get(i).getPath();
								}
								businessLicense = picture;
								ImageUtils.loadImage(getPageContext(), R.drawable.add_spec_image, picture, ivBusinessLicense);
							}
						} else if (2 == pickType) {
							List<MediaItem> listResult = PictureSelector.obtainMultipleResult(data);
							for (int i = 0; i < listResult.size(); i++) {
								if (listResult.get(i).isCompressed()) {
									picture = listResult.get(i).getCompressPath();
								} else {
									picture = listResult.get(i).getPath();
								}
								logoImg = picture;
								ImageUtils.loadImage(getPageContext(), R.drawable.add_spec_image, picture, ivShopLogo);
							}
						}
					}
					break;
				// Result of the manage-type list opened with request code 1: it returns the class
				// id to submit and the name to display.
				case 1:
					farmClassId = data.getStringExtra("classID");
					tvManageType.setText(data.getStringExtra("className"));
					tvManageType.setTextColor(getResources().getColor(R.color.text_black));
					break;
				// Result of the location picker opened with request code 2. The coordinates are
				// reverse-geocoded to fill addressName, asking for one POI within 1000 m in short
				// address format.
				case 2:
					addressTitle = data.getStringExtra("title");
					location = data.getParcelableExtra("latLng");
					//搜索
					TencentSearch tencentSearch = new TencentSearch(getPageContext());
					Geo2AddressParam param = new Geo2AddressParam();
					param.location(location);
					//返回周边POI列表
					param.getPoi(true);
					//设置关联的Poi参数
					Geo2AddressParam.PoiOptions poiOptions = new Geo2AddressParam.PoiOptions();
					poiOptions.setAddressFormat("short");
					//指定筛选半径
					poiOptions.setRadius(1000);
					//设置返回结果条数
					poiOptions.setPageSize(1);
					poiOptions.setPageIndex(1);
					//最终写入关联poi参数
					param.setPoiOptions(poiOptions);
					tencentSearch.geo2address(param, new HttpResponseListener() {
						@Override
						public void onFailure(int arg0, String arg1, Throwable arg2) {
							MessageUtils.getInstance().dismissProgressDialog();
							MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
						}

						@Override
						public void onSuccess(int arg0, Object arg1) {
							MessageUtils.getInstance().dismissProgressDialog();
							Geo2AddressResultObject obj = (Geo2AddressResultObject) arg1;
							String province = obj.result.address_component.province;
							String city = obj.result.address_component.city;
							String distrinct = obj.result.address_component.district;
							// For province P, city C and district D, addressName becomes "PCD" and
							// the field shows "PCD" followed by the place title.
							addressName = province + city + distrinct;
							tvFarmAddress.setText(addressName + addressTitle);
							tvFarmAddress.setTextColor(getResources().getColor(R.color.text_black));
						}
					});

					break;
			}
		}
	}

	/**
	 * 填写信息，提交申请
	 */
	private void submitJoin() {
		if (TextUtils.isEmpty(etFarmName.getText().toString().trim())) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_farm_name));
			return;
		}
		if (TextUtils.isEmpty(addressName)) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_choose_address));
			return;
		}
		if (TextUtils.isEmpty(farmClassId)) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_choose_manage_type));
			return;
		}
		if (TextUtils.isEmpty(etContactName.getText().toString().trim())) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_contact_name));
			return;
		}
		if (TextUtils.isEmpty(etContactPhone.getText().toString().trim())) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_contact_phone));
			return;
		}
		if (TextUtils.isEmpty(businessLicense)) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_add_business_license));
			return;
		}
		if (TextUtils.isEmpty(logoImg)) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_add_shop_logo));
			return;
		}
		if (farmImagesView.getChooseImageList().size() == 0) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_add_farm_image));
			return;
		}
		if (TextUtils.isEmpty(etFarmDetail.getText().toString().trim())) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_farm_introduction));
			return;
		}

		// The same form values go both into a new JoinInfo2 for the apply request and into
		// editRequest for the edit request.
		farmList = new ArrayList<>();
		JoinInfo2 joinInfo2 = new JoinInfo2();
		joinInfo2.setJoinName(etFarmName.getText().toString().trim());
		joinInfo2.setAddressDetail(tvFarmAddress.getText().toString().trim());
		joinInfo2.setFarmClassId(farmClassId);
		joinInfo2.setContactsName(etContactName.getText().toString().trim());
		joinInfo2.setContactsTel(etContactPhone.getText().toString().trim());
		joinInfo2.setUserId(UserSession.getUserId(getPageContext()));
		joinInfo2.setJoinType("1");
		joinInfo2.setAddressName(addressName);
		joinInfo2.setLongitude("" + location.getLongitude());
		joinInfo2.setLatitude("" + location.getLatitude());
		joinInfo2.setClubDesc(etFarmDetail.getText().toString().trim());
		farmList.add(joinInfo2);

		editRequest.setJoinId(joinId);
		editRequest.setJoinName(etFarmName.getText().toString().trim());
		editRequest.setAddressDetail(tvFarmAddress.getText().toString().trim());
		editRequest.setFarmClassId(farmClassId);
		editRequest.setContactsName(etContactName.getText().toString().trim());
		editRequest.setContactsTel(etContactPhone.getText().toString().trim());
		editRequest.setUserId(UserSession.getUserId(getPageContext()));
		editRequest.setPlaceholder("1");
		editRequest.setAddressName(addressName);
		editRequest.setLongitude("" + location.getLongitude());
		editRequest.setLatitude("" + location.getLatitude());
		editRequest.setClubDesc(etFarmDetail.getText().toString().trim());

		// A license already on the server (starting with "http") is set directly. Otherwise its
		// local path is queued under the farmList index as the key, so with one farm the map holds
		// at most the key "0".
		Map<String, String> licenseMap = new HashMap<>();
		for (int i = 0; i < farmList.size(); i++) {
			if ("http".equals(businessLicense.substring(0, 4))) {
				farmList.get(i).setBusinessLicense(businessLicense);
				editRequest.setBusinessLicense(businessLicense);
			} else {
				licenseMap.put("" + i, businessLicense);
			}

		}
		Map<String, String> logoMap = new HashMap<>();
		for (int i = 0; i < farmList.size(); i++) {
			if ("http".equals(logoImg.substring(0, 4))) {
				farmList.get(i).setLogoImg(logoImg);
				editRequest.setLogoImg(logoImg);
			} else {
				logoMap.put("" + i, logoImg);
			}
		}
		//gallery
		hasLocalGallery = false;
		// Grid items whose thumbnail starts with "http" keep their URLs in galleryList; local ones
		// are numbered in a LinkedHashMap so upload order follows grid order. Example: [http a,
		// local b, local c] gives galleryList [a] and map {"0": b, "1": c}.
		Map<String, String> galleryMap = new LinkedHashMap<>();
		List<String> galleryPics  = new ArrayList<>();
		galleryList = new ArrayList<>();
		List<BaseUploadImageVideoModel> models = farmImagesView.getChooseImageList();
		if (models != null && models.size() > 0) {
			for (BaseUploadImageVideoModel model : models) {
				if(model.thumbImage().startsWith("http")) {
					AddGoodsGalleryReq req = new AddGoodsGalleryReq();
					req.setThumbImage(model.thumbImage());
					req.setBigImage(model.bigImage());
					req.setSourceImage(model.sourceImage());
					galleryList.add(req);
				} else {
					galleryPics.add(model.thumbImage());
				}
			}
			if (galleryPics.size() > 0) {
				hasLocalGallery = true;
				for (int i = 0; i < galleryPics.size(); i++) {
					galleryMap.put("" + i, galleryPics.get(i));
				}
			}
		}
		// Starts the upload chain; each step calls the next one itself once its own upload has
		// finished.
		uploadLicenseImages(licenseMap, logoMap, galleryMap);
	}

	/**
	 * 上传营业执照图片
	 * @param licenseMap
	 * @param logoMap
	 * @param galleryMap
	 */
	private void uploadLicenseImages(Map<String, String> licenseMap, Map<String, String> logoMap, Map<String, String> galleryMap) {
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		if (licenseMap.size() == 0) {
			uploadLogoImages(logoMap, galleryMap);
		} else {
			addRequestCallToMap("userUploadImgMultipleSheets", ShopApi.uploadUserImages("9", licenseMap, (call, result) -> {
				if (100 == result.code) {
					List<UserUploadImgInfo> list = (List<UserUploadImgInfo>) result.object;
					for (int i = 0; i < list.size(); i++) {
						farmList.get(i).setBusinessLicense(list.get(i).getBigImgUrl());
						editRequest.setBusinessLicense(list.get(i).getBigImgUrl());
					}
					uploadLogoImages(logoMap, galleryMap);
				} else {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), result.msg);
				}
			}, (call, error) -> {
				ErrorHandler.handleError(getPageContext(), call);
			}));
		}
	}

	/**
	 * 上传商户logo图片
	 * @param logoMap
	 * @param galleryMap
	 */
	private void uploadLogoImages(Map<String, String> logoMap, Map<String, String> galleryMap) {
		if (logoMap.size() == 0) {
			joinRequest.setJoinInfos(farmList);
			uploadGalleryImages(galleryMap);
		} else {
			addRequestCallToMap("userUploadImgMultipleSheets", ShopApi.uploadUserImages("8", logoMap, (call, result) -> {
				if (100 == result.code) {
					List<UserUploadImgInfo> list = (List<UserUploadImgInfo>) result.object;
					for (int i = 0; i < list.size(); i++) {
						farmList.get(i).setLogoImg(list.get(i).getBigImgUrl());
						editRequest.setLogoImg(list.get(i).getBigImgUrl());
					}
					joinRequest.setJoinInfos(farmList);
					uploadGalleryImages(galleryMap);
				} else {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), result.msg);
				}
			}, (call, error) -> {
				ErrorHandler.handleError(getPageContext(), call);
			}));
		}
	}

	/**
	 * 上传钓场图片
	 * @param galleryMap
	 */
	private void uploadGalleryImages(Map<String, String> galleryMap) {
		if (!hasLocalGallery) {
			joinRequest.setGalleries(galleryList);
			editRequest.setGalleries(galleryList);
			if (hasLocalVideo()) {

				requestUploadSign();
			} else {
				submitMerchantJoin();
			}
			return;
		}
		addRequestCallToMap("userUploadImgMultipleSheets", ShopApi.uploadUserImages("10", galleryMap, (call, result) -> {
			if (100 == result.code) {
				List<UserUploadImgInfo> list = (List<UserUploadImgInfo>) result.object;
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						AddGoodsGalleryReq req = new AddGoodsGalleryReq();
						req.setBigImage(list.get(i).getBigImgUrl());
						req.setThumbImage(list.get(i).getThumbImgUrl());
						req.setSourceImage(list.get(i).getSourceImgUrl());
						galleryList.add(req);
					}
				}
				joinRequest.setGalleries(galleryList);
				editRequest.setGalleries(galleryList);

				if (hasLocalVideo()) {
					requestUploadSign();
				} else {
					submitMerchantJoin();
				}
			} else {
				MessageUtils.getInstance().dismissProgressDialog();
				MessageUtils.getInstance().showToast(getPageContext(), result.msg);
			}
		}, (call, error) -> {
			ErrorHandler.handleError(getPageContext(), call);
		}));
	}

	/**
	 * videoPublisher is created once and reused. signRequesting stops overlapping sign requests.
	 * uploadSign is the server's upload signature. netChangeRegistered records whether the network
	 * receiver is registered, so it is released only once.
	 */
	private TXUGCPublish videoPublisher = null;
	private boolean signRequesting = false;
	private String uploadSign = null;
	private boolean netChangeRegistered = false;
	/**
	 * 提交开通申请或修改开通信息
	 */
	private void submitMerchantJoin() {
		if ("0".equals(auditState)) {
			// Attached again here because publishVideo may have written the video URLs into
			// farmList since the logo step.
			joinRequest.setJoinInfos(farmList);
			addRequestCallToMap("joinMerchant", MerchantApi.applyUserJoin(joinRequest, (call, result) -> {
				MessageUtils.getInstance().dismissProgressDialog();
				MessageUtils.getInstance().showToast(getPageContext(), result.msg);
				if (100 == result.code) {
					setResult(RESULT_OK);
					finish();
				}
			}, (call, error) -> {
				ErrorHandler.handleError(getPageContext(), call, error);
			}));
		} else if ("2".equalsIgnoreCase(auditState) || "3".equalsIgnoreCase(auditState)) {
			addRequestCallToMap("editMerchantJoin", MerchantApi.editUserJoinInfo(editRequest, (call, result) -> {
				MessageUtils.getInstance().dismissProgressDialog();
				MessageUtils.getInstance().showToast(getPageContext(), result.msg);
				if (100 == result.code) {
					setResult(RESULT_OK);
					finish();
				}
			}, (call, error) -> {
				ErrorHandler.handleError(getPageContext(), call, error);
			}));
		}
	}

	@Override
	public void onClick(View v) {
		// The request codes 2 and 1 used here match the cases in onActivityResult.
		switch (v.getId()) {
			case R.id.tv_join_farm_address:
				startActivityForResult(new Intent(getPageContext(), TMapLocationActivity.class), 2);
				break;
			case R.id.tv_join_farm_manage_type:
				startActivityForResult(new Intent(getPageContext(), MerchantFarmClassListActivity.class), 1);
				break;
			case R.id.iv_join_farm_business_license:
				// pickType is set before the picker opens, so onActivityResult knows which image
				// slot gets the result; the picker is limited to one item.
				pickType = 1;
				MediaUtils.openPictureSelector(getPageContext(), 1,1, true);
				break;
			case R.id.iv_join_farm_shop_logo:
				pickType = 2;
				MediaUtils.openPictureSelector(getPageContext(), 1, 1, true);
				break;
			case R.id.tv_join_farm_application:
				submitJoin();
				break;
		}
	}

	/**
	 * The flag is cleared in both callbacks, so a failed request can be retried on the next
	 * submit. On code 100 the signature is read from the "upLoadSign" field and publishing starts.
	 */
	private void requestUploadSign() {
		if (signRequesting)
			return;

		signRequesting = true;
		VideoApi.getUploadVideoSign((call, result) -> {
			signRequesting = false;
			if (100 == result.code) {
				uploadSign = JsonUtils.getJsonString(result.result, "upLoadSign");
				publishVideo();
			} else {
				MessageUtils.getInstance().dismissProgressDialog();
				MessageUtils.getInstance().showToast(getPageContext(), result.msg);
			}
		}, (call, error) -> {
			signRequesting = false;
			ErrorHandler.handleError(getPageContext(), call, error);
		});
	}

	/**
	 * Runs on the handler's thread. The publisher is created on first use with the user id as its
	 * second argument, and the chosen video and cover paths are uploaded with the fetched
	 * signature.
	 */
	private void publishVideo() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (videoPublisher == null) {
					String sign = UserSession.getUserId(getPageContext());
					videoPublisher = new TXUGCPublish(UGCKitImpl.getAppContext(), sign);
				}

				videoPublisher.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
					@Override
					public void onPublishProgress(long uploadBytes, long totalBytes) {
					}

					@Override
					public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
						// The network receiver is released on every outcome, success or failure.
						releaseNetChangeReceiver();
						LogReport.getInstance().reportPublishVideo(result);
						// retCode 0 writes the returned video and cover URLs into farmList[0] and
						// editRequest, then submits. Any other code ends the chain, showing a
						// disconnect message when the description names UnknownHostException or
						// ConnectException, and the raw description otherwise.
						if (result.retCode == 0) {
							farmList.get(0).setVideoUrl(result.videoURL);
							farmList.get(0).setVideoCoverImg(result.coverURL);
							editRequest.setVideoUrl(result.videoURL);
							editRequest.setVideoCoverImg(result.coverURL);
							submitMerchantJoin();

						} else {
							MessageUtils.getInstance().dismissProgressDialog();
							if(result.descMsg.contains("java.net.UnknownHostException") || result.descMsg.contains("java.net.ConnectException")){
								MessageUtils.getInstance().showToast(getPageContext(),R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed);
							} else {
								MessageUtils.getInstance().showToast(getPageContext(), result.descMsg);
							}
							Log.i("MerchantJoin",result.descMsg);
						}
					}
				});

				TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
				param.signature = uploadSign;
				param.videoPath = farmImagesView.getChooseVideoPath();
				param.coverPath = farmImagesView.getChooseVideoImagePath();
				videoPublisher.publishVideo(param);

				// 网络状态变化回调时，提示视频上传失败
				NetworkUtil.getInstance(UGCKitImpl.getAppContext()).setNetchangeListener(new NetworkUtil.NetchangeListener() {
					@Override
					public void onNetworkAvailable() {
						MessageUtils.getInstance().dismissProgressDialog();
						MessageUtils.getInstance().showToast(getPageContext(),R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed);
					}
				});
				NetworkUtil.getInstance(UGCKitImpl.getAppContext()).registerNetChangeReceiver();
				netChangeRegistered = true;
			}
		});
	}

	/**
	 * Does nothing unless a receiver was registered; the flag is cleared first, so repeated calls
	 * from the publish callback and onDestroy unregister it only once.
	 */
	private void releaseNetChangeReceiver() {
		if (!netChangeRegistered) {
			return;
		}
		netChangeRegistered = false;
		NetworkUtil networkUtil = NetworkUtil.getInstance(UGCKitImpl.getAppContext());
		networkUtil.setNetchangeListener(null);
		networkUtil.unregisterNetChangeReceiver();
	}

	@Override
	protected void onDestroy() {
		// Released before the base teardown so the listener does not outlive the activity.
		releaseNetChangeReceiver();
		super.onDestroy();
	}

	private boolean hasLocalVideo() {
		String videoPath = farmImagesView.getChooseVideoPath();
		if (TextUtils.isEmpty(videoPath)) {
			return false;
		}
		return !videoPath.startsWith("http") && !videoPath.startsWith("https");
	}

	/**
	 * 判断触摸位置是否是传入View的范围内
	 */
	private boolean isTouchInView(View v, int x, int y) {
		if (v == null) {
			return false;
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = left + v.getMeasuredWidth();
		int bottom = top + v.getMeasuredHeight();
		if (y >= top && y <= bottom && x >= left && x <= right) {
			return true;
		}
		return false;
	}

}
