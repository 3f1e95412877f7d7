/*
 * Edit-and-publish screen for a video: it gathers a title, optional goods, a map location, a
 * theme, and the video and cover paths from the intent or from the picker. Publishing runs
 * submitPublish → requestSignature → startPublish, which uploads through TXUGCPublish, then
 * onPublishComplete → publishVideoInfo, which posts the metadata and finishes with RESULT_OK on
 * code 100. Picker and list screens report back through onActivityResult, keyed by request code,
 * and update the fields that are read at publish time.
 */
package com.gardarel.diaodiaole.activity.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.modules.tencentmap.activity.TMapLocationActivity;
import com.zenvirix.modules.tencentxiaoshipin.activity.TCVideoPreviewActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.video.VideoThemeListActivity;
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

import app.net.api.JsonUtils;
import app.net.api.VideoApi;
import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;

/**
 * 视频发布修改页面
 */
public class VideoEditActivity extends BaseActivity implements TXUGCPublishTypeDef.ITXVideoPublishListener {
	private EditText et_video_modify_title;
	private TextView tv_video_modify_theme;
	private ImageView iv_video_modify_cover;
	private ImageView iv_video_modify_delete;
	private ImageView iv_video_modify_play;
	private FrameLayout fl_video_modify_goods_add;
	private TextView tv_video_modify_goods_add;
	private FrameLayout fl_video_modify_goods;
	private ImageView iv_video_modify_goods_img;
	private ImageView iv_video_modify_goods_delete;
	private TextView tv_video_modify_address;
	private TextView tv_video_modify_publish;

	/**
	 * Local cover image path, sent as the upload's cover; it is replaced when a video is picked
	 * and cleared by the delete icon.
	 */
	private String coverPath = "";
	private String videoPath = "";
	/**
	 * Duration and size are kept as strings because they are passed as-is to addUserVideo; the
	 * delete icon resets both to "0".
	 */
	private String videoDuration = "0";
	private String videoSize = "0";
	/**
	 * "0" means no goods are attached; it is set from the goods list result and reset by the goods
	 * delete icon.
	 */
	private String goodsId = "0";
	private String title = ""; // 用户要输入的视频标题
	/**
	 * Holds the user ID after onCreate and is passed to the TXUGCPublish constructor.
	 */
	private String userSign = "0";
	/**
	 * Location picked on the map; while it is null, publishVideoInfo sends "0" for both
	 * coordinates.
	 */
	private LatLng location;// 地理位置
	/**
	 * Filled asynchronously by reverseGeocode; publishVideoInfo sends whatever value it holds at
	 * that moment.
	 */
	private String city = "";
	private String addressTitle = "";
	private String themeId = "0";
	/**
	 * True while a signature request is pending; requestSignature returns early while it is set,
	 * so repeated publish taps start no second request.
	 */
	private boolean publishing = false;

	/**
	 * Upload signature from the server, copied into the publish params by startPublish.
	 */
	private String signature = null; // 签名

	/**
	 * Created on the first startPublish and reused afterwards; once it is non-null, onDestroy also
	 * detaches the network receiver that startPublish registered.
	 */
	private TXUGCPublish publisher = null;

	private void requestSignature() {
		if (publishing) {
			return;
		}
		publishing = true;
		// Both callbacks clear the flag first, so a later tap can retry. On code 100 the
		// "upLoadSign" field of the result becomes the signature and the upload starts; otherwise
		// the progress dialog from submitPublish is dismissed and the server's message is shown.
		VideoApi.getUploadVideoSign(( call,  response) -> {
			publishing = false;
			if (100 == response.code) {
				signature = JsonUtils.getJsonString(response.result, "upLoadSign");
				startPublish();
			} else {
				MessageUtils.getInstance().dismissProgressDialog();
				MessageUtils.getInstance().showToast(getPageContext(), response.msg);
			}
		}, (call, throwable) -> {
			publishing = false;
			ErrorHandler.handleError(getPageContext(), call, throwable);
		});
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.video_activity_modify, null);
		et_video_modify_title = getViewByID(view, R.id.et_video_modify_title);
		tv_video_modify_theme = getViewByID(view, R.id.tv_video_modify_theme);
		iv_video_modify_cover = getViewByID(view, R.id.iv_video_modify_cover);
		iv_video_modify_delete = getViewByID(view, R.id.iv_video_modify_delete);
		iv_video_modify_play = getViewByID(view, R.id.iv_video_modify_play);
		fl_video_modify_goods_add = getViewByID(view, R.id.fl_video_modify_goods_add);
		tv_video_modify_goods_add = getViewByID(view, R.id.tv_video_modify_goods_add);
		fl_video_modify_goods = getViewByID(view, R.id.fl_video_modify_goods);
		iv_video_modify_goods_img = getViewByID(view, R.id.iv_video_modify_goods_img);
		iv_video_modify_goods_delete = getViewByID(view, R.id.iv_video_modify_goods_delete);
		tv_video_modify_address = getViewByID(view, R.id.tv_video_modify_address);
		tv_video_modify_publish = getViewByID(view, R.id.tv_video_modify_publish);

		getContainerView().addView(view);
		// Only the string "0" hides the add-goods entry; a missing extra leaves it visible.
		String isTakeGoods = getIntent().getStringExtra("isTakeGoods");
		if ("0".equals(isTakeGoods)) {
			// 不带货
			fl_video_modify_goods_add.setVisibility(View.GONE);
		} else {
			fl_video_modify_goods_add.setVisibility(View.VISIBLE);
		}
		// 封面
		ImageUtils.loadImage(getPageContext(), R.drawable.default_img, coverPath, iv_video_modify_cover);
		iv_video_modify_delete.setVisibility(View.VISIBLE);
		iv_video_modify_play.setVisibility(View.VISIBLE);
		iv_video_modify_cover.setOnClickListener($ -> {
			// With no video, the tap opens the picker for one video, passing the "videoTime" extra
			// converted by NumberUtils.toInt with 15 as its second argument; with a video, it
			// opens the preview screen on videoPath.
			if (TextUtils.isEmpty(videoPath)){
				String videoTime = getIntent().getStringExtra("videoTime");
				MediaUtils.openPictureSelectorWithMaxCount(getPageContext(), PictureMimeType.ofVideo(), 1, false, NumberUtils.toInt(videoTime,15));
			}else {
				Intent intent = new Intent(getPageContext(), TCVideoPreviewActivity.class);
				intent.putExtra("key_video_editer_path", videoPath);
				startActivity(intent);
			}
		});
		// 删除封面
		iv_video_modify_delete.setOnClickListener($ -> {
			// Clearing both paths makes the next cover tap open the picker instead of the preview.
			coverPath = "";
			videoPath = "";
			videoDuration = "0";
			videoSize = "0";
			iv_video_modify_delete.setVisibility(View.GONE);
			iv_video_modify_play.setVisibility(View.GONE);
			iv_video_modify_cover.setImageResource(R.drawable.video_publish_upload_icon);
		});
		// 点击添加商品跳转商品列表
		tv_video_modify_goods_add.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), VideoGoodsListActivity.class);
			// Request code 0 is matched in onActivityResult, where the chosen goods sets goodsId.
			startActivityForResult(intent, 0);
		});
		// 点击商品删除
		iv_video_modify_goods_delete.setOnClickListener($ -> {
			goodsId = "0";
			tv_video_modify_goods_add.setSelected(false);
			tv_video_modify_goods_add.setText(R.string.video_modify_add_goods);
			fl_video_modify_goods.setVisibility(View.GONE);
		});
		// 选择地址
		tv_video_modify_address.setOnClickListener($ -> {
			Intent intent = new Intent(getPageContext(), TMapLocationActivity.class);
			// Request codes 13 and 14 route the map and theme results in onActivityResult.
			startActivityForResult(intent, 13);
		});
		// 选择主题
		tv_video_modify_theme.setOnClickListener($ -> {
			Intent intent = new Intent(getPageContext(), VideoThemeListActivity.class);
			startActivityForResult(intent, 14);
		});

		// 点击发布
		tv_video_modify_publish.setOnClickListener($ -> {
			submitPublish();
		});

	}

	/**
	 * Asks the Tencent geocoder for the address at the location and keeps only its city;
	 * addressTitle comes from the map screen itself. On failure the error is only logged, and city
	 * keeps its previous value.
	 */
	private void reverseGeocode(LatLng location) {
		TencentSearch tencentSearch = new TencentSearch(getPageContext());
		Geo2AddressParam param = new Geo2AddressParam();
		param.location(location);
		param.getPoi(true);
		tencentSearch.geo2address(param, new HttpResponseListener() {

			@Override
			public void onFailure(int statusCode, String message, Throwable throwable) {
				// 开发者对错误的处理
				LogUtils.log("alice", "geo2address==onFailure====" + statusCode + "==" + message);
			}

			@Override
			public void onSuccess(int statusCode, Object response) {
				Geo2AddressResultObject obj = (Geo2AddressResultObject) response;
				if (obj != null) {
					Geo2AddressResultObject.ReverseAddressResult result = obj.result;
					if (null != result) {
						AddressComponent address_component = result.address_component;
						if (address_component != null) {
							city = address_component.city;
						}
					}

				}
			}
		});
	}

	/**
	 * 提交发布
	 * 
	 */
	private void submitPublish() {
		// The empty-title and no-network checks return with a toast before the progress dialog is
		// shown, so neither of them leaves the dialog open.
		title = et_video_modify_title.getText().toString();
		if (TextUtils.isEmpty(title)) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.video_modify_title_input);
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(getPageContext())) {
			MessageUtils.getInstance().showToast(getPageContext(), R.string.tc_video_publisher_activity_no_network_connection);
			return;
		}
		// 请求本人视频签名
		MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		requestSignature();
	}

	/**
	 * 开始视频发布
	 */
	private void startPublish() {
		// Runs through the activity's handler. The listener is set to this activity, so upload
		// progress and results arrive in onPublishProgress and onPublishComplete.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (publisher == null) {
					publisher = new TXUGCPublish(UGCKitImpl.getAppContext(), userSign);
				}
				publisher.setListener(VideoEditActivity.this);
				TXUGCPublishTypeDef.TXPublishParam param1 = new TXUGCPublishTypeDef.TXPublishParam();
				param1.signature = signature;
				param1.videoPath = videoPath;
				param1.coverPath = coverPath;
				publisher.publishVideo(param1);

				// Registers a listener on the shared NetworkUtil instance; onDestroy clears it and
				// unregisters the receiver when publisher exists.
				NetworkUtil netchangeReceiver = NetworkUtil.getInstance(UGCKitImpl.getAppContext());
				netchangeReceiver.setNetchangeListener(new NetworkUtil.NetchangeListener() {
					@Override
					public void onNetworkAvailable() {
						MessageUtils.getInstance().dismissProgressDialog();
						MessageUtils.getInstance().showToast(getPageContext(), R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed);
					}
				});
				netchangeReceiver.registerNetChangeReceiver();
			}
		});
	}

	/**
	 * 视频发布成功添加视频信息
	 */
	private void publishVideoInfo(String coverURL, String videoURL, int videoWidth, int videoHeight) {
		String userId = UserSession.getUserId(getPageContext());
		String latitude = "0";
		String longitude = "0";
		// 位置信息
		if (null != location) {
			latitude = location.latitude + "";
			longitude = location.longitude + "";
		}
		// Kept under "videoPublish". Every reply dismisses the dialog and shows the server's
		// message; only code 100 sets RESULT_OK and closes the screen.
		addRequestCallToMap("videoPublish", VideoApi.addUserVideo(userId, title, coverURL, videoURL, videoDuration, videoSize,
				goodsId, latitude, longitude, addressTitle, city,themeId, videoWidth+"", videoHeight+"", (call, response) -> {
					MessageUtils.getInstance().dismissProgressDialog();
					MessageUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code){
						setResult(RESULT_OK);
						finish();
					}
				}, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call, throwable)));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without RESULT_OK are ignored; for codes 0, 13 and 14 a null intent also returns
		// early.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case 0:// 商品
				if (null == data) {
					return;
				}
				fl_video_modify_goods.setVisibility(View.VISIBLE);
				iv_video_modify_goods_delete.setVisibility(View.VISIBLE);
				tv_video_modify_goods_add.setSelected(true);
				tv_video_modify_goods_add.setText(R.string.video_publish_goods);
				// The chosen goods arrives as a Serializable under "model".
				GoodsInfo goodsInfo = (GoodsInfo) data.getSerializableExtra("model");
				goodsId = goodsInfo.getGoodsID();
				ImageUtils.loadImage(getPageContext(), R.drawable.default_img, goodsInfo.getGoodsImg(), iv_video_modify_goods_img);
				break;
			case 13:// 地图
				if (null == data) {
					return;
				}
				tv_video_modify_address.setSelected(true);
				location = data.getParcelableExtra("latLng");
				addressTitle = data.getStringExtra("title");
				tv_video_modify_address.setText(addressTitle);
				reverseGeocode(location);
				break;
			case 14:// 主题
				if (null == data) {
					return;
				}
				themeId = data.getStringExtra("themeID");
				String themeName = data.getStringExtra("themeName");
				// The theme name is shown with a leading "#"; themeId is what gets published.
				tv_video_modify_theme.setText("#"+themeName);
				break;
			case 188:// 选择视频
				// The 188 branch takes the first item of the picker's result.
				MediaItem info = (MediaItem) PictureSelector.obtainMultipleResult(data).get(0);
				// The duration is divided by 1000 and later increased by one: 15400 gives 15,
				// stored as "16".
				int duration = NumberUtils.toInt(info.getDuration() + "", 0) / 1000;
				videoPath = info.getPath();
				coverPath = MediaUtils.extractVideoThumbnail(info.getPath());
				videoDuration = duration +1+ "";
				// The size is the file size divided by 1024, plus one: 2048 gives 2 + 1, stored as
				// "3".
				videoSize = NumberUtils.toInt(HHSoftFileUtils.getFileSize(videoPath) / 1024 + "", 0) + 1 + "";
				ImageUtils.loadImage(getPageContext(), R.drawable.default_img, coverPath, iv_video_modify_cover);
				iv_video_modify_delete.setVisibility(View.VISIBLE);
				iv_video_modify_play.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopViewManager().getTitleTextView().setText(R.string.video_publish);
		// The initial cover, video and duration come from extras; an empty video path calls
		// finish().
		coverPath = getIntent().getStringExtra("videoCover");
		videoPath = getIntent().getStringExtra("videoUrl");
		videoDuration = getIntent().getStringExtra("videoDuration");
		if (TextUtils.isEmpty(videoPath)){
			finish();
		}
		// Same size formula as for a picked video.
		videoSize = NumberUtils.toInt(HHSoftFileUtils.getFileSize(videoPath) / 1024 + "", 0) + 1 + "";
		userSign = UserSession.getUserId(getPageContext());
		initView();
	}

	@Override
	protected void onDestroy() {
		if (publisher != null) {
			NetworkUtil.getInstance(UGCKitImpl.getAppContext()).setNetchangeListener(null);
			NetworkUtil.getInstance(UGCKitImpl.getAppContext()).unregisterNetChangeReceiver();
		}
		super.onDestroy();
	}

	@Override
	public void onPublishProgress(long uploadBytes, long totalBytes) {
		// 视频上传进度
		int progress = (int) ((uploadBytes * 100) / totalBytes);
		Log.i("alice", "onPublishProgress:" + progress);
	}

	@Override
	public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
		LogReport.getInstance().reportPublishVideo(result);
		// On retCode 0 the uploaded cover is loaded with Glide, and its bitmap's width and height
		// are sent as the video's dimensions; if the load fails or throws, 0 and 0 are sent
		// instead.
		if (result.retCode == 0) {
			try {
				Glide.with(getPageContext()).asBitmap().load(result.coverURL).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
						int videoWidth = bitmap.getWidth(); // 宽度
						int videoHeight = bitmap.getHeight(); // 高度
						publishVideoInfo(result.coverURL, result.videoURL, videoWidth,videoHeight);
					}

					@Override
					public void onLoadFailed(Drawable errorDrawable) {
						publishVideoInfo(result.coverURL, result.videoURL, 0, 0);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				publishVideoInfo(result.coverURL, result.videoURL,0,0);
			}
		} else {
			MessageUtils.getInstance().dismissProgressDialog();
			// Errors whose descMsg mentions UnknownHostException or ConnectException get the
			// network-disconnected message; any other error shows descMsg as it is.
			if (result.descMsg.contains("java.net.UnknownHostException") || result.descMsg.contains("java.net.ConnectException")) {
				MessageUtils.getInstance().showToast(getPageContext(), R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed);
			} else {
				MessageUtils.getInstance().showToast(getPageContext(), result.descMsg);
			}
			Log.i("alice", result.descMsg);
		}
	}

}
