/*
 * Lets a user apply to join a fishing venue, or view and resubmit an earlier application, given an
 * audit state ("type") and a join id from the launching intent. onPageLoad either opens an empty
 * editable form for state "0" or fetches the saved application and fills the form through
 * showJoinInfo. submitJoin validates the form and fills joinItems and editRequest. It then runs
 * one chain of callbacks: business license upload, logo upload, gallery upload, an optional video
 * upload sign request and publish, and finally submitToServer. onActivityResult takes picked
 * addresses and images, and the touchInMediaView and pickType flags decide which picked image goes
 * where.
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
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.modules.tencentmap.activity.TMapLocationActivity;
import com.zenvirix.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.view.upload.BaseUploadImageVideoView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.model.UserUploadImgInfo;
import com.gardarel.diaodiaole.model.viewmodel.MerchantJoinInfo;
import com.gardarel.diaodiaole.param.AddGoodsGalleryReq;
import com.gardarel.diaodiaole.param.JoinInfoReq;
import com.gardarel.diaodiaole.param.JoinDetailReq;
import com.gardarel.diaodiaole.param.JoinInfo2;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.AddressComponent;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.qcloud.ugckit.UGCKitImpl;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.qcloud.ugckit.utils.NetworkUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.net.api.JsonUtils;
import app.net.api.ShopApi;
import app.net.api.MerchantApi;
import app.net.api.VideoApi;
import app.merchant.adapter.GalleryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请加入钓场
 */
public class MerchantJoinFishingActivity extends BaseActivity2 implements View.OnClickListener {
	/**
	 * Audit state string: "0" means a new application, and "1", "2" and "3" are existing ones. It
	 * comes from the intent, and showJoinInfo overwrites it with the server's value.
	 */
	private String auditState;
	/**
	 * Id of the existing application; it is used for the detail fetch and copied into editRequest
	 * on submit.
	 */
	private String joinId;
	/**
	 * Which single image the picker result replaces: 1 is the business license, 2 is the logo; it
	 * is only read when touchInMediaView is false.
	 */
	private int pickType;
	/**
	 * Created lazily on the first video publish and reused afterwards; onDestroy uses its non-null
	 * value as the sign that the network receiver was registered.
	 */
	private TXUGCPublish videoPublisher;
	private MerchantJoinInfo joinInfo;
	private EditText fishingNameEdit;
	private TextView addressText, submitText, reasonText;
	private EditText contactNameEdit, contactPhoneEdit;
	private ImageView businessLicenseImage, logoImage;
	private BaseUploadImageVideoView imageVideoView;
	private HHAtMostGridView gridView;
	private EditText introEdit;
	/**
	 * Holds at most one JoinInfo2. It is empty until the first submit, and submitJoin rebuilds it,
	 * so each upload callback writes URLs into index 0.
	 */
	private List<JoinInfo2> joinItems = new ArrayList<>();
	private String businessLicensePath, logoPath, addressName, addressTitle;
	/**
	 * Request body for a new application (state "0"); the upload stages fill its join infos and
	 * galleries.
	 */
	private JoinDetailReq joinRequest = new JoinDetailReq();
	/**
	 * Set by submitJoin when at least one chosen gallery image is a local path; uploadGalleries
	 * reads it to decide whether to upload before submitting.
	 */
	private boolean needsGalleryUpload;
	/**
	 * Request body for editing an application (states "2" and "3"). It is a long-lived field, so
	 * values set earlier, such as the video URL loaded in showJoinInfo, stay until they are
	 * overwritten or removeVideo clears them.
	 */
	private JoinInfoReq editRequest = new JoinInfoReq();
	/**
	 * Gallery entries in submit order: images that already have remote URLs come first, then
	 * images uploaded in uploadGalleries are appended.
	 */
	private List<AddGoodsGalleryReq> galleryReqs;
	/**
	 * Starts as an empty LatLng. It is replaced by the map picker result or by the server
	 * coordinates in showJoinInfo, and its values are written into both requests as strings.
	 */
	private LatLng location = new LatLng();
	/**
	 * True when the last touch, or the last add-media callback, came from the upload image/video
	 * view. onActivityResult uses it to send picker results to the gallery instead of the license
	 * or logo.
	 */
	private boolean touchInMediaView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.join_fishing);
		
		// The "type" extra becomes the audit state that onPageLoad, initImageView and
		// submitToServer branch on.
		auditState = getIntent().getStringExtra("type");
		joinId = getIntent().getStringExtra("joinID");
		galleryReqs = new ArrayList<>();
		
		// The form view must be inflated here, because later methods assume the view fields it
		// assigns are already set.
		getContainerView().addView(createContentView());
		getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	/**
	 * 发布视频
	 */
	private void publishVideo() {
		// Posted to the handler because, as the inline note says, the asynchronous publish
		// interface has to be called on the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				//采用异步一直接口，需要在主线程中调用
				if (videoPublisher == null) {
					final String userId = UserSession.getUserId(getPageContext());
					videoPublisher = new TXUGCPublish(UGCKitImpl.getAppContext(), userId);
					
				}
				videoPublisher.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
					@Override
					public void onPublishProgress(long uploadBytes, long totalBytes) {
					
					}
					
					@Override
					public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
						LogReport.getInstance().reportPublishVideo(result);
						// retCode 0 is success: the returned video and cover URLs go into both
						// joinItems[0] and editRequest, and the final submit runs. This is the
						// last stage of the upload chain when a local video exists.
						if (result.retCode == 0) {
							joinItems.get(0).setVideoUrl(result.videoURL);
							joinItems.get(0).setVideoCoverImg(result.coverURL);
							editRequest.setVideoUrl(result.videoURL);
							editRequest.setVideoCoverImg(result.coverURL);
							submitToServer();
						} else {
							MessageUtils.getInstance().dismissProgressDialog();
							// Failure messages that contain an unknown-host or connect exception
							// get a fixed "network disconnected" toast; any other failure shows
							// the raw message.
							if (result.descMsg.contains("java.net.UnknownHostException") || result.descMsg.contains("java.net.ConnectException")) {
								MessageUtils.getInstance().showToast(getPageContext(), R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed);
							} else {
								MessageUtils.getInstance().showToast(getPageContext(), result.descMsg);
							}
							Log.i("dev", result.descMsg);
						}
					}
				});
				TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
				// uploadSign was stored by requestUploadSign just before this method was called;
				// the video and cover paths are the local files chosen in the upload view.
				param.signature = uploadSign;
				param.videoPath = imageVideoView.getChooseVideoPath();
				param.coverPath = imageVideoView.getChooseVideoImagePath();
				videoPublisher.publishVideo(param);
				// The listener and receiver are registered after each publish starts; onDestroy
				// removes them only if a publisher was created.
				NetworkUtil.getInstance(UGCKitImpl.getAppContext()).setNetchangeListener(new NetworkUtil.NetchangeListener() {
					@Override
					public void onNetworkAvailable() {
						MessageUtils.getInstance().dismissProgressDialog();
						MessageUtils.getInstance().showToast(getPageContext(), R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed);
					}
				});
				NetworkUtil.getInstance(UGCKitImpl.getAppContext()).registerNetChangeReceiver();
			}
		});
	}
	
	/**
	 * Guards requestUploadSign against a second concurrent sign request; both of its callbacks
	 * reset it.
	 */
	private boolean signRequesting = false;
	private String uploadSign = null;
	
	/**
	 * First stage of the upload chain. The progress dialog shown here stays open until
	 * submitToServer's response or a failure branch dismisses it. An empty map means the license
	 * is already a remote URL, so this stage goes straight to the logo.
	 */
	private void uploadImages(Map<String, String> businessLicenseMap, final Map<String, String> logoMap, final Map<String, String> galleryImageMap) {
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		if (businessLicenseMap.size() == 0) {
			uploadLogoImages(logoMap, galleryImageMap);
		} else {
			// All three upload stages use the same request key and run one after another, each
			// only after the previous one returns code 100; a different type code is passed for
			// each image category.
			addRequestCallToMap("userUploadImgMultipleSheets", ShopApi.uploadUserImages("9", businessLicenseMap, (call, response) -> {
				int code = response.code;
				if (100 == code) {
					List<UserUploadImgInfo> uploadImgInfos = (List<UserUploadImgInfo>) response.object;
					// Each uploaded result writes its big image URL to the matching joinItems
					// index and to editRequest; with a single join item the map has only key "0",
					// so one URL is written.
					for (int i = 0; i < uploadImgInfos.size(); i++) {
						joinItems.get(i).setBusinessLicense(uploadImgInfos.get(i).getBigImgUrl());
						editRequest.setBusinessLicense(uploadImgInfos.get(i).getBigImgUrl());
					}
					uploadLogoImages(logoMap, galleryImageMap);
				} else {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
				}
			}, (call, error) -> ErrorHandler.handleError(getPageContext(), call)));
		}
	}
	
	/**
	 * Third stage. When no local gallery images exist, galleryReqs already holds every remote
	 * entry and is attached directly. Either way, the next step is the sign request when a local
	 * video was chosen, otherwise the final submit.
	 */
	private void uploadGalleries(Map<String, String> galleryImageMap) {
		if (!needsGalleryUpload) {
			joinRequest.setGalleries(galleryReqs);
			editRequest.setGalleries(galleryReqs);
			if (hasLocalVideo()) {
				//1、获取视频上传签名
				requestUploadSign();
			} else {
				submitToServer();
			}
		} else {
			addRequestCallToMap("userUploadImgMultipleSheets", ShopApi.uploadUserImages("10", galleryImageMap, (call, response) -> {
				int code = response.code;
				if (100 == code) {
					List<UserUploadImgInfo> uploadImgInfos = (List<UserUploadImgInfo>) response.object;
					// A null or empty result adds nothing, so only the already-remote entries are
					// submitted.
					if (uploadImgInfos != null && uploadImgInfos.size() > 0) {
						for (int i = 0; i < uploadImgInfos.size(); i++) {
							// Big, thumb and source URLs of each uploaded image are appended after
							// the remote entries, so a local image chosen between two remote ones
							// ends up last.
							AddGoodsGalleryReq req = new AddGoodsGalleryReq();
							req.setBigImage(uploadImgInfos.get(i).getBigImgUrl());
							req.setThumbImage(uploadImgInfos.get(i).getThumbImgUrl());
							req.setSourceImage(uploadImgInfos.get(i).getSourceImgUrl());
							galleryReqs.add(req);
						}
					}
					joinRequest.setGalleries(galleryReqs);
					editRequest.setGalleries(galleryReqs);
					if (hasLocalVideo()) {
						//1、获取视频上传签名
						requestUploadSign();
					} else {
						submitToServer();
					}
				} else {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
				}
			}, (call, error) -> ErrorHandler.handleError(getPageContext(), call)));
		}
	}
	
	/**
	 * Second stage. joinRequest gets the join infos on both branches, after any uploaded logo URL
	 * has been written into joinItems.
	 */
	private void uploadLogoImages(Map<String, String> logoMap, final Map<String, String> galleryImageMap) {
		if (logoMap.size() == 0) {
			joinRequest.setJoinInfos(joinItems);
			uploadGalleries(galleryImageMap);
		} else {
			addRequestCallToMap("userUploadImgMultipleSheets", ShopApi.uploadUserImages("8", logoMap, (call, response) -> {
				int code = response.code;
				if (100 == code) {
					List<UserUploadImgInfo> uploadImgInfos = (List<UserUploadImgInfo>) response.object;
					for (int i = 0; i < uploadImgInfos.size(); i++) {
						joinItems.get(i).setLogoImg(uploadImgInfos.get(i).getBigImgUrl());
						editRequest.setLogoImg(uploadImgInfos.get(i).getBigImgUrl());
					}
					joinRequest.setJoinInfos(joinItems);
					uploadGalleries(galleryImageMap);
				} else {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
				}
			}, (call, error) -> ErrorHandler.handleError(getPageContext(), call)));
		}
	}
	
	/**
	 * Fills the form from the fetched application and sets each view by audit state. Pending ("1")
	 * shows the read-only grid and disables the name and contact fields. Rejected ("3") also shows
	 * the rejection reason. States "0", "2" and "3" call initImageView, which also attaches the
	 * click listeners, so in state "1" the address, license, logo and submit views get no
	 * listener.
	 */
	private void showJoinInfo() {
		auditState = joinInfo.getAuditState();
		if ("0".equals(auditState)) {
			imageVideoView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			reasonText.setVisibility(View.GONE);
			initImageView();
		} else if ("1".equals(auditState)) {//待审核
			imageVideoView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			reasonText.setVisibility(View.GONE);
			submitText.setText(R.string.application);
			fishingNameEdit.setEnabled(false);
			contactNameEdit.setEnabled(false);
			contactPhoneEdit.setEnabled(false);
		} else if ("2".equals(auditState)) {
			imageVideoView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			reasonText.setVisibility(View.GONE);
			submitText.setText(R.string.submit);
			initImageView();
		} else if ("3".equals(auditState)) {//审核未通过
			imageVideoView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			reasonText.setVisibility(View.VISIBLE);
			submitText.setText(R.string.application_turn_down);
			initImageView();
		}
		fishingNameEdit.setText(joinInfo.getJoinName());
		addressText.setText(joinInfo.getAddressDetail());
		addressText.setTextColor(getResources().getColor(R.color.text_black));
		contactNameEdit.setText(joinInfo.getContactsName());
		contactPhoneEdit.setText(joinInfo.getContactsTel());
		introEdit.setText(joinInfo.getClubDesc());
		reasonText.setText(String.format(getString(R.string.reason_for_rejection), joinInfo.getNoPassReason()));
		ImageUtils.loadImage(getPageContext(), R.drawable.base_add_image_icon, joinInfo.getBusinessLicense(), businessLicenseImage);
		ImageUtils.loadImage(getPageContext(), R.drawable.base_add_image_icon, joinInfo.getLogoImg(), logoImage);
		// The stored remote URLs count as already-chosen images, so a resubmit passes validation
		// and skips re-uploading them unless the user picks new ones.
		businessLicensePath = joinInfo.getBusinessLicense();
		logoPath = joinInfo.getLogoImg();
		addressName = joinInfo.getAddressName();
		// Server coordinates are strings parsed into the shared location, so resubmitting without
		// picking a new address sends the same coordinates back.
		location.setLongitude(Double.valueOf(joinInfo.getLongitude()));
		location.setLatitude(Double.valueOf(joinInfo.getLatitude()));
		// A saved video that is neither empty nor the literal "null" is kept in editRequest and
		// also added to the gallery list as an entry with gallery type "2" and the cover as every
		// image size. This lets the grid and upload view show it next to the images.
		if (!TextUtils.isEmpty(joinInfo.getVideoUrl()) && !"null".equals(joinInfo.getVideoUrl())) {
			editRequest.setVideoUrl(joinInfo.getVideoUrl());
			editRequest.setVideoCoverImg(joinInfo.getVideoCoverImg());
			GalleryInfo info = new GalleryInfo();
			info.setThumbImg(joinInfo.getVideoCoverImg());
			info.setBigImg(joinInfo.getVideoCoverImg());
			info.setSourceImg(joinInfo.getVideoCoverImg());
			info.setGalleryType("2");
			info.setVideoUrl(joinInfo.getVideoUrl());
			joinInfo.getUserJoinImgList().add(info);
		}
		GalleryAdapter galleryAdapter = new GalleryAdapter(getPageContext(), joinInfo.getUserJoinImgList());
		gridView.setAdapter(galleryAdapter);
		
		// For editable existing applications, every saved gallery entry, including the video entry
		// added above, is wrapped as a model with the flag false and put into the upload view.
		// initImageView has already configured that view earlier in this method.
		if ("2".equals(auditState) || "3".equals(auditState)) {
			List<BaseUploadImageVideoModel> galleryItemList = new ArrayList<>();
			List<GalleryInfo> galleryInfos = joinInfo.getUserJoinImgList();
			if (galleryInfos != null && galleryInfos.size() > 0) {
				for (GalleryInfo item : galleryInfos) {
					BaseUploadImageVideoModel photo = new BaseUploadImageVideoModel(item, false);
					galleryItemList.add(photo);
				}
			}
			imageVideoView.addModels(galleryItemList);
		}
	}
	
	@Override
	protected void onPageLoad() {
		// A new application needs no server data, so the page is marked loaded at once. Otherwise
		// code 100 fills the form, 101 shows the no-data state, and any other code or a network
		// error shows the failed state.
		if ("0".equals(auditState)) {
			getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			initImageView();
		} else {
			addRequestCallToMap("getJoinInfo",
					MerchantApi.getUserJoinDetails(joinId, (call, response) -> {
						int code = response.code;
						if (100 == code) {
							joinInfo = (MerchantJoinInfo) response.object;
							showJoinInfo();
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
						} else if (101 == code) {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						} else {
							getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
						}
					}, (call, error) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
		}
	}
	
	/**
	 * Configures the upload view and attaches the click listeners for the address, license, logo
	 * and submit views; the address, license, logo and submit actions depend on it. Editing is off
	 * only in the pending state.
	 */
	private void initImageView() {
		BaseUploadImageVideoView.UploadOptions options = new BaseUploadImageVideoView.UploadOptions(getPageContext());
		options.setEditable(!"1".equals(auditState));
		options.setMaxCount(6);
		options.setSpacing(DensityUtils.dip2px(getPageContext(), 10.0F));
		// Extra value is the screen width minus 62dp; for example, on a 1080px wide screen with a
		// density of 3 it is 1080 − 186 = 894px.
		options.setExtraValue(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 62.0F));
		options.setMediaType(BaseUploadImageVideoView.MediaType.IMAGE_AND_VIDEO);
		options.setListener(new BaseUploadImageVideoView.UploadListener() {
			
			@Override
			public void loadImage(String url, ImageView imageView) {
				ImageUtils.loadImage(getPageContext(), R.drawable.default_img, url, imageView);
			}
			
			@Override
			public void showBrowser(int position, List<BaseUploadImageVideoModel> photos) {
				MediaUtils.openImageBrowser(getPageContext(), position, (ArrayList) photos);
			}
			
			@Override
			public void removeByGalleryId(int position, String galleryId) {
				imageVideoView.deleteModel(position);
			}
			
			@Override
			public void onAddClick(int maxCount) {
				// Set explicitly because the picker result comes back in onActivityResult, and
				// this flag sends it to the upload view instead of the license or logo.
				touchInMediaView = true;
				MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofImage(), maxCount, true);
			}
			
			@Override
			public void removeVideo(int tag, BaseUploadImageVideoModel photo) {
				// Removing the video also clears the URL and cover on editRequest and on the join
				// item, if one exists, so a resubmit sends no video. The size check covers the
				// empty list before the first submit.
				imageVideoView.replaceWithVideoAdd(tag);
				editRequest.setVideoUrl("");
				editRequest.setVideoCoverImg("");
				if (joinItems != null && joinItems.size() > 0) {
					joinItems.get(0).setVideoCoverImg("");
					joinItems.get(0).setVideoUrl("");
				}
			}
			
			@Override
			public void playVideo(String videoPath) {
				MediaUtils.playVideo(getPageContext(), videoPath);
			}
			
			@Override
			public void onChooseVideo() {
				touchInMediaView = true;
				MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofVideo(), 1, false);
			}
		});
		imageVideoView.setOptions(options);
		addressText.setOnClickListener(this);
		businessLicenseImage.setOnClickListener(this);
		logoImage.setOnClickListener(this);
		submitText.setOnClickListener(this);
	}
	
	private View createContentView() {
		View view = View.inflate(getPageContext(), R.layout.merchant_activity_join_fishing, null);
		fishingNameEdit = (EditText) view.findViewById(R.id.et_join_fishing_name);
		addressText = (TextView) view.findViewById(R.id.tv_join_fishing_address);
		contactNameEdit = (EditText) view.findViewById(R.id.et_join_fishing_contact_name);
		contactPhoneEdit = (EditText) view.findViewById(R.id.et_join_fishing_contact_phone);
		businessLicenseImage = (ImageView) view.findViewById(R.id.iv_join_fishing_business_license);
		logoImage = (ImageView) view.findViewById(R.id.iv_join_fishing_shop_logo);
		imageVideoView = (BaseUploadImageVideoView) view.findViewById(R.id.guiv_join_fishing);
		gridView = (HHAtMostGridView) view.findViewById(R.id.gv_join_fishing);
		submitText = (TextView) view.findViewById(R.id.tv_join_fishing_application);
		reasonText = (TextView) view.findViewById(R.id.tv_join_fishing_reason);
		introEdit = (EditText) view.findViewById(R.id.et_join_fishing_detail);
		// This listener reads the list of the fetched application, which exists only after a
		// successful detail load; the grid is shown only in the pending state.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaUtils.openImageBrowser(getPageContext(), position, (ArrayList) joinInfo.getUserJoinImgList());
			}
		});
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_join_fishing_address://地址
				Intent intent = new Intent(getPageContext(), TMapLocationActivity.class);
				// Request code 1 is handled in onActivityResult by reverse-geocoding the picked
				// point.
				startActivityForResult(intent, 1);
				break;
			case R.id.iv_join_fishing_business_license://营业执照
				// Both image buttons clear touchInMediaView and set pickType before opening the
				// picker, so the result replaces the license (1) or the logo (2).
				touchInMediaView = false;
				pickType = 1;
				MediaUtils.openPictureSelector(getPageContext(), 1, 1, true);
				break;
			case R.id.iv_join_fishing_shop_logo://店铺Logo
				touchInMediaView = false;
				pickType = 2;
				MediaUtils.openPictureSelector(getPageContext(), 1, 1, true);
				break;
			case R.id.tv_join_fishing_application://申请/重新申请
				submitJoin();
				break;
		}
	}
	
	/**
	 * True only for a non-empty chosen video path that does not start with "http". For example, a
	 * local file path returns true and a server video URL returns false, so an already-uploaded
	 * video is not published again.
	 */
	private boolean hasLocalVideo() {
		String videoPath = imageVideoView.getChooseVideoPath();
		if (TextUtils.isEmpty(videoPath)) {
			return false;
		}
		return !videoPath.startsWith("http") && !videoPath.startsWith("https");
	}
	
	/**
	 * 申请加入钓场
	 */
	private void submitJoin() {
		// Checks run in on-screen order and stop at the first missing field with a toast.
		// Validation only checks that the address name, license path, logo path and at least one
		// gallery image are present.
		if (TextUtils.isEmpty(fishingNameEdit.getText().toString().trim())) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_fishing_name));
			return;
		}
		
		if (TextUtils.isEmpty(addressName)) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_choose_address));
			return;
		}
		
		if (TextUtils.isEmpty(contactNameEdit.getText().toString().trim())) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_contact_name));
			return;
		}
		
		if (TextUtils.isEmpty(contactPhoneEdit.getText().toString().trim())) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_contact_phone));
			return;
		}
		
		if (TextUtils.isEmpty(businessLicensePath)) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_add_business_license));
			return;
		}
		
		if (TextUtils.isEmpty(logoPath)) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_add_fishing_logo));
			return;
		}
		
		if (imageVideoView.getChooseImageList().size() == 0) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_add_fishing_image));
			return;
		}
		
		if (TextUtils.isEmpty(introEdit.getText().toString().trim())) {
			MessageUtils.getInstance().showToast(getPageContext(), getString(R.string.please_input_fishing_introduction));
			return;
		}
		
		// A fresh join item is built on every submit, so URLs from an earlier failed attempt are
		// not carried over. The same values are also copied into editRequest, and submitToServer
		// later decides which of the two is sent.
		joinItems = new ArrayList<>();
		JoinInfo2 joinInfo = new JoinInfo2();
		joinInfo.setJoinName(fishingNameEdit.getText().toString().trim());
		joinInfo.setAddressDetail(addressText.getText().toString().trim());
		joinInfo.setFarmClassId("0");
		joinInfo.setContactsName(contactNameEdit.getText().toString().trim());
		joinInfo.setContactsTel(contactPhoneEdit.getText().toString().trim());
		joinInfo.setUserId(UserSession.getUserId(getPageContext()));
		joinInfo.setJoinType("3");
		joinInfo.setAddressName(addressName);
		joinInfo.setLongitude(location.getLongitude() + "");
		joinInfo.setLatitude(location.getLatitude() + "");
		joinInfo.setClubDesc(introEdit.getText().toString().trim());
		joinItems.add(joinInfo);
		
		editRequest.setJoinId(joinId);
		editRequest.setJoinName(fishingNameEdit.getText().toString().trim());
		editRequest.setAddressDetail(addressText.getText().toString().trim());
		editRequest.setFarmClassId("0");
		editRequest.setContactsName(contactNameEdit.getText().toString().trim());
		editRequest.setContactsTel(contactPhoneEdit.getText().toString().trim());
		editRequest.setUserId(UserSession.getUserId(getPageContext()));
		editRequest.setPlaceholder("3");
		editRequest.setAddressName(addressName);
		editRequest.setLongitude(location.getLongitude() + "");
		editRequest.setLatitude(location.getLatitude() + "");
		editRequest.setClubDesc(introEdit.getText().toString().trim());
		
		// A path starting with "http" is already on the server and is reused directly; a local
		// path is put under key "0" so uploadImages uploads it and writes the result back to index
		// 0.
		Map<String, String> businessLicenseMap = new HashMap<>();
		for (int i = 0; i < joinItems.size(); i++) {
			if ("http".equals(businessLicensePath.substring(0, 4))) {
				joinItems.get(i).setBusinessLicense(businessLicensePath);
				editRequest.setBusinessLicense(businessLicensePath);
			} else {
				businessLicenseMap.put(i + "", businessLicensePath);
			}
		}
		
		Map<String, String> logoMap = new HashMap<>();
		for (int i = 0; i < joinItems.size(); i++) {
			if ("http".equals(logoPath.substring(0, 4))) {
				joinItems.get(i).setLogoImg(logoPath);
				editRequest.setLogoImg(logoPath);
			} else {
				logoMap.put(i + "", logoPath);
			}
		}
		// Gallery images are split by their thumb path. For example, three chosen images where two
		// have "http" thumbs give two galleryReqs entries and a map {"0": local path} with
		// needsGalleryUpload set.
		needsGalleryUpload = false;
		Map<String, String> galleryImageMap = new LinkedHashMap<>();
		List<String> pathImgs = new ArrayList<>();
		galleryReqs = new ArrayList<>();
		List<BaseUploadImageVideoModel> galleryItemList = imageVideoView.getChooseImageList();
		if (galleryItemList != null && galleryItemList.size() > 0) {
			for (BaseUploadImageVideoModel item : galleryItemList) {
				if (item.thumbImage().startsWith("http")) {
					AddGoodsGalleryReq req = new AddGoodsGalleryReq();
					req.setThumbImage(item.thumbImage());
					req.setBigImage(item.bigImage());
					req.setSourceImage(item.sourceImage());
					galleryReqs.add(req);
				} else {
					pathImgs.add(item.thumbImage());
				}
			}
			if (pathImgs.size() > 0) {
				needsGalleryUpload = true;
				for (int i = 0; i < pathImgs.size(); i++) {
					galleryImageMap.put(i + "", pathImgs.get(i));
				}
			}
		}
		// Starts the chain; everything after this point runs in network callbacks.
		uploadImages(businessLicenseMap, logoMap, galleryImageMap);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1://地址
					// The picker returns a place title and a LatLng. The LatLng replaces location
					// at once, before the reverse-geocoding response arrives.
					addressTitle = data.getStringExtra("title");
					location = data.getParcelableExtra("latLng");
					TencentSearch tencentSearch = new TencentSearch(getPageContext());
					Geo2AddressParam param = new Geo2AddressParam();
					param.location(location);
					param.getPoi(true);
					Geo2AddressParam.PoiOptions poiOptions = new Geo2AddressParam.PoiOptions();
					// A short address format with one result within 1000 meters is enough here,
					// because only the address components are read.
					poiOptions.setAddressFormat("short");//返回短地址描述
					poiOptions.setRadius(1000);
					poiOptions.setPageSize(1);
					poiOptions.setPageIndex(1);
					param.setPoiOptions(poiOptions);
					tencentSearch.geo2address(param, new HttpResponseListener() {
						@Override
						public void onSuccess(int arg0, Object arg1) {
							MessageUtils.getInstance().dismissProgressDialog();
							Geo2AddressResultObject obj = (Geo2AddressResultObject) arg1;
							// 显示结果
							AddressComponent address = obj.result.address_component;
							String province = address.province;
							String city = address.city;
							String district = address.district;
							// addressName joins province, city and district without separators,
							// and the shown text appends the picked title. For example, "A", "B",
							// "C" and title "T" give the name "ABC" and the text "ABCT".
							// submitJoin requires this name to be non-empty.
							addressName = province + city + district;
							addressText.setText(addressName + addressTitle);
							addressText.setTextColor(getResources().getColor(R.color.text_black));
						}
						
						@Override
						public void onFailure(int arg0, String arg1, Throwable arg2) {
							LogUtils.log("dev", "geo2address==onFailure====" + arg0 + "==" + arg1);
							MessageUtils.getInstance().dismissProgressDialog();
							MessageUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
						}
					});
					break;
				// Request code 188 is treated as a picture-selector result. When touchInMediaView
				// is set, every returned item is added to the upload view as a model and the
				// method returns, so pickType is ignored.
				case 188://图片
					if (touchInMediaView) {
						List<MediaItem> itemList = PictureSelector.obtainMultipleResult(data);
						if (itemList == null || itemList.size() == 0) {
							return;
						}
						List<BaseUploadImageVideoModel> photoPaths = new ArrayList<>();
						for (MediaItem item : itemList) {
							BaseUploadImageVideoModel uploadItem = new BaseUploadImageVideoModel(item);
							photoPaths.add(uploadItem);
						}
						imageVideoView.addModels(photoPaths);
						return;
					}
					// Each item prefers its compressed path when compression ran; if several items
					// come back, the last one becomes the license image.
					if (1 == pickType) {
						List<MediaItem> itemList = PictureSelector.obtainMultipleResult(data);
						for (int i = 0; i < itemList.size(); i++) {
							String path;
							if (itemList.get(i).isCompressed()) {
								path = itemList.get(i).getCompressPath();
							} else {
								path = itemList.get(i).getPath();
							}
							businessLicensePath = path;
							ImageUtils.loadImage(getPageContext(), R.drawable.base_add_image_icon, path, businessLicenseImage);
						}
					} else if (2 == pickType) {
						List<MediaItem> itemList = PictureSelector.obtainMultipleResult(data);
						for (int i = 0; i < itemList.size(); i++) {
							String path;
							if (itemList.get(i).isCompressed()) {
								path = itemList.get(i).getCompressPath();
							} else {
								path = itemList.get(i).getPath();
							}
							logoPath = path;
							ImageUtils.loadImage(getPageContext(), R.drawable.base_add_image_icon, path, logoImage);
						}
					}
					break;
			}
		}
	}
	
	/**
	 * Compares screen coordinates against the view's on-screen bounds, including the edges; a null
	 * view never matches.
	 */
	private boolean isTouchInView(View view, int x, int y) {
		if (view == null) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = left + view.getMeasuredWidth();
		int bottom = top + view.getMeasuredHeight();
		return y >= top && y <= bottom && x >= left && x <= right;
	}
	
	/**
	 * Runs before any child view handles the touch, so the flag always reflects the last touch
	 * position. Raw coordinates are screen-based, which matches getLocationOnScreen in
	 * isTouchInView.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		touchInMediaView = isTouchInView(imageVideoView, x, y);
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 获取视频上传签名
	 */
	private void requestUploadSign() {
		// A repeated call while a sign request is in flight returns without doing anything.
		if (signRequesting) {
			return;
		}
		signRequesting = true;
		VideoApi.getUploadVideoSign((call, response) -> {
			signRequesting = false;
			int code = response.code;
			if (100 == code) {
				// The sign is read from the response JSON and stored in uploadSign; publishVideo
				// then reads it when building the publish parameters.
				uploadSign = JsonUtils.getJsonString(response.result, "upLoadSign");
				publishVideo();
			} else {
				MessageUtils.getInstance().dismissProgressDialog();
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, error) -> {
			signRequesting = false;
			ErrorHandler.handleError(getPageContext(), call, error);
		});
	}
	
	/**
	 * 提交数据到服务器
	 */
	private void submitToServer() {
		// New applications send joinRequest to the apply endpoint, and rejected or editable ones
		// send editRequest to the edit endpoint. Any other state sends nothing and leaves the
		// progress dialog open. Code 100 returns RESULT_OK to the caller and closes the page.
		if ("0".equals(auditState)) {
			joinRequest.setJoinInfos(joinItems);
			addRequestCallToMap("joinMerchant", MerchantApi.applyUserJoin(joinRequest, (call, response) -> {
				MessageUtils.getInstance().dismissProgressDialog();
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
				if (100 == response.code) {
					setResult(RESULT_OK);
					finish();
				}
			}, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
		} else if ("3".equals(auditState)||"2".equals(auditState)) {//申请重新审核
			addRequestCallToMap("editMerchantJoin", MerchantApi.editUserJoinInfo(editRequest, (call, response) -> {
				MessageUtils.getInstance().dismissProgressDialog();
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
				if (100 == response.code) {
					setResult(RESULT_OK);
					finish();
				}
			}, (call, error) -> ErrorHandler.handleError(getPageContext(), call, error)));
		}
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is registered only inside publishVideo, after the publisher is created, so
		// a non-null publisher means there is something to unregister.
		if (videoPublisher != null) {
			NetworkUtil.getInstance(UGCKitImpl.getAppContext()).setNetchangeListener(null);
			NetworkUtil.getInstance(UGCKitImpl.getAppContext()).unregisterNetChangeReceiver();
		}
		super.onDestroy();
	}
}
