/*
 * A form for adding or editing a notice with a title, an expiry time, a description and up to nine
 * images or a video. Edit mode is chosen by the intent extra isEdit being "1". In that mode the
 * existing notice is fetched and filled into the form. Submitting runs a chain in fixed order:
 * validation, collecting and uploading local images, then requesting a signature and publishing a
 * local video if there is one, and finally addNoticeInfo. The steps share galleryInfos, coverUrl,
 * videoUrl, expTime and signature through fields, and each step sets the fields the next one
 * reads.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.MediaItem;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.view.upload.BaseUploadImageVideoModel;
import com.zenvirix.view.upload.BaseUploadImageVideoView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubNoticeRecordInfo;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.model.UserUploadImgInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.tencent.qcloud.ugckit.UGCKitImpl;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.qcloud.ugckit.utils.NetworkUtil;

import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;
import app.net.api.ShopApi;
import app.net.api.VideoApi;

import app.base.utils.ErrorHandler;
import app.base.ui.activity.BaseActivity2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserEditNormalNoticeActivity extends BaseActivity2 implements View.OnClickListener {
    private List<GalleryInfo> galleryInfos;
    /**
     * Remote cover URL of the video. It is filled from a loaded notice or from a finished publish,
     * cleared by removeVideo, and sent by submitNotice.
     */
    private String coverUrl = "";
    /**
     * Remote video URL, kept in step with coverUrl.
     */
    private String videoUrl = "";
    /**
     * Expiry time as "yyyy-MM-dd HH:mm". It is set by the picker or by fillNotice, and
     * validateInput rejects the form while it is empty.
     */
    private String expTime;
    private EditText titleEdit;
    private LinearLayout goFishTimeLayout;
    private View goFishTimeLine;
    private LinearLayout expTimeLayout;
    private TextView expTimeText;
    private EditText descEdit;
    private TextView submitText;
    private BaseUploadImageVideoView uploadView;
    /**
     * Passed to addNoticeInfo. It becomes "2" only in edit mode.
     */
    private String noticeType = "1";
    /**
     * Stays "0" unless edit mode replaces it with the noticeID extra.
     */
    private String noticeId = "0";
    //防重复点十协议提交
    private boolean submitting = false;
    //拉选起文件才为需要进行上传任务
    private boolean needUpload;
    /**
     * 标识sign，每次向业务服务器请求上传签名
     */
    private String signature = null;
    /**
     * 上传组件
     */
    private TXUGCPublish publisher = null;

    //标记是否由本页打开了媒体选择
    private boolean pickingMedia;

    @Override
    protected void onDestroy() {
        // The network listener is only registered inside publishVideo, which also creates the
        // publisher. So a non-null publisher means there is something to unregister.
        if (publisher != null) {
            NetworkUtil.getInstance(UGCKitImpl.getAppContext()).setNetchangeListener(null);
            NetworkUtil.getInstance(UGCKitImpl.getAppContext()).unregisterNetChangeReceiver();
        }
        super.onDestroy();
    }

    @Override
    protected void onPageLoad() {
        // In edit mode the page stays in LOADING until loadNotice answers. Otherwise it switches
        // to SUCCESS at once.
        String isEdit = getIntent().getStringExtra("isEdit");
        if ("1".equals(isEdit)) {
            getTopViewManager().getTitleTextView().setText(R.string.user_notice_edit);
            noticeType = "2";
            noticeId = getIntent().getStringExtra("noticeID");
            loadNotice();
        } else {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_notice_add);
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        galleryInfos = new ArrayList<>();
        // The content view must be built first, because initUploadView uses the views that
        // createContentView assigns.
        getContainerView().addView(createContentView());
        initUploadView();
        // The page starts in LOADING, and onPageLoad decides when that ends.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_edit_normal_notice, null);
        titleEdit = view.findViewById(R.id.et_user_edit_normal_notice_title);
        goFishTimeLayout = view.findViewById(R.id.ll_user_edit_normal_notice_go_fish_time);
        goFishTimeLine = view.findViewById(R.id.line_user_edit_normal_notice_go_fish_time);
        expTimeLayout = view.findViewById(R.id.ll_user_edit_normal_notice_exp_time);
        expTimeText = view.findViewById(R.id.tv_user_edit_normal_notice_exp_time_choose);
        descEdit = view.findViewById(R.id.et_user_notice_edit_des);
        uploadView = view.findViewById(R.id.guiv_upload_gallery_of_user_notice_normal_edit);
        submitText = view.findViewById(R.id.tv_user_notice_edit_submit);

        // The go-fish time row and its divider are always hidden on this form.
        goFishTimeLayout.setVisibility(View.GONE);
        goFishTimeLine.setVisibility(View.GONE);

        titleEdit.setOnTouchListener(new ScrollableEditTextTouchListener(titleEdit));

        return view;
    }

    private void initUploadView() {
        expTimeLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);

        BaseUploadImageVideoView.UploadOptions options = new BaseUploadImageVideoView.UploadOptions(getPageContext());
        // The upload view is editable only in edit mode.
        options.setEditable("1".equals(getIntent().getStringExtra("isEdit")));
        options.setMaxCount(9);
        options.setSpacing(DensityUtils.dip2px(getPageContext(), 10));
        // The width left for the grid is the screen minus 62dp, for example 1080 − 186 = 894px at
        // density 3.
        int canUseWith = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 62);
        options.setExtraValue(canUseWith);
        options.setMediaType(BaseUploadImageVideoView.MediaType.IMAGE_AND_VIDEO);
        options.setListener(new BaseUploadImageVideoView.UploadListener() {
            @Override
            public void onAddClick(int position) {
                // Set before opening the selector so that onActivityResult accepts the returned
                // items.
                pickingMedia = true;
                MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofImage(), position, true);
            }

            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round, url, imageView);
            }

            @Override
            public void showBrowser(int currentItem, List<BaseUploadImageVideoModel> models) {
                MediaUtils.openImageBrowser(getPageContext(), currentItem, (ArrayList<BaseUploadImageVideoModel>) models);
            }

            @Override
            public void removeByGalleryId(int position, String glaleryId) {
                uploadView.deleteModel(position);
            }

            @Override
            public void onChooseVideo() {
                pickingMedia = true;
                MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofVideo(), 1, false);
            }

            @Override
            public void removeVideo(int position, BaseUploadImageVideoModel model) {
                // Turns the tile back into an add-video tile and clears the remote URLs, so the
                // old video is not sent again.
                uploadView.replaceWithVideoAdd(position);
                videoUrl = "";
                coverUrl = "";
            }

            @Override
            public void playVideo(String videoUrl) {
                MediaUtils.playVideo(getPageContext(), videoUrl);
            }
        });
        uploadView.setOptions(options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_edit_normal_notice_exp_time:
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    // Hides the keyboard so it does not cover the time picker.
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                showExpTimePicker();
                break;
            case R.id.tv_user_notice_edit_submit:
                // collectImages starts the upload-and-submit chain only after every field has
                // passed validation.
                if (validateInput()) {
                    collectImages();
                }
                break;
            default:
                break;
        }
    }

    private void fillNotice(ClubNoticeRecordInfo info) {
        titleEdit.setText(info.getNoticeTitle());
        // Cuts the server's seconds-precision deadline down to minutes, so it matches the picker's
        // format and the string comparison in showExpTimePicker.
        expTimeText.setText(DateUtils.convertDateFormat(info.getShowDeadLineTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        // expTime holds the same value as the displayed text, so validation passes without opening
        // the picker again.
        expTime = DateUtils.convertDateFormat(info.getShowDeadLineTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        descEdit.setText(info.getNoticeDesc());

        List<BaseUploadImageVideoModel> models = new ArrayList<>();
        List<GalleryInfo> galleries = info.getLsNoticeGallery();
        // The video tile is restored after the images, and only when both a cover and a video URL
        // are present.
        if (galleries != null && galleries.size() > 0) {
            for (GalleryInfo gallery : galleries) {
                models.add(new BaseUploadImageVideoModel(gallery, false));
            }
        }

            if (!TextUtils.isEmpty(info.getVideoImg()) && !TextUtils.isEmpty(info.getVideoUrl())) {
                //铺视频信息
                videoUrl = info.getVideoUrl();
                coverUrl = info.getVideoImg();
                GalleryInfo videoInfo = new GalleryInfo();
                // The video is restored as a GalleryInfo of type "2", with the cover as the big
                // and thumb image and the video URL as the source image.
                videoInfo.setGalleryType("2");
                videoInfo.setBigImg(info.getVideoImg());
                videoInfo.setSourceImg(info.getVideoUrl());
                videoInfo.setThumbImg(info.getVideoImg());
                models.add(new BaseUploadImageVideoModel(videoInfo, false));
            }
        uploadView.addModels(models);

        // In edit mode the submit button shows the confirm-edit label.
        submitText.setText(getString(R.string.user_notice_edit_confirm));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of request 188 are handled. An empty selection adds nothing, and
        // each MediaItem becomes one new tile.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    if (pickingMedia) {
                        List<MediaItem> medias = PictureSelector.obtainMultipleResult(data);
                        if (medias == null || medias.size() == 0) {
                            return;
                        }
                        List<BaseUploadImageVideoModel> models = new ArrayList<>();
                        for (MediaItem media : medias) {
                            models.add(new BaseUploadImageVideoModel(media));
                        }
                        uploadView.addModels(models);
                    }
                    break;
            }

        }
    }

    private void loadNotice() {
        // Reads the same noticeID extra that onPageLoad stored in noticeId.
        String noticeID = getIntent().getStringExtra("noticeID");
        ApiRequests2.noticeInfo(noticeID, (call, response) -> {
            // Code 100 fills the form and shows the page. Other codes toast the message and
            // switch it to FAILED, as network errors do.
            if (response.code == 100) {
                fillNotice((ClubNoticeRecordInfo) response.object);
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, error) -> {
            // A network error shows no toast, only the FAILED state.
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and returns false. The
     * media check passes if there is at least one image, a remote cover, or a local video. For
     * example, editing a notice that has only its old video passes through coverUrl.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_title_input_pls);
            return false;
        }
        if (TextUtils.isEmpty(expTime)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_exp_time_choose_pls);
            return false;
        }
        if (TextUtils.isEmpty(descEdit.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_des_pls);
            return false;
        }
        if (uploadView.getChooseImageSize() == 0 && TextUtils.isEmpty(coverUrl) && !hasLocalVideo()) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_media_pls);
            return false;
        }
        return true;
    }

    private void collectImages() {
        // Resetting galleryInfos and needUpload on each submit keeps a retry from adding images
        // twice.
        needUpload = false;
        Map<String, String> map = new LinkedHashMap<>();
        int index;
        List<String> fileList = new ArrayList<>();
        galleryInfos = new ArrayList<>();
        List<BaseUploadImageVideoModel> models = uploadView.getChooseImageList();
        if (models != null && models.size() > 0) {
            for (BaseUploadImageVideoModel model : models) {
                // Thumbnails that already start with "http" keep their URLs. All others are local
                // paths that still need uploading.
                if (model.thumbImage().startsWith("http")) {
                    GalleryInfo info = new GalleryInfo();
                    info.setThumbImg(model.thumbImage());
                    info.setBigImg(model.bigImage());
                    info.setSourceImg(model.sourceImage());
                    galleryInfos.add(info);
                } else {
                    fileList.add(model.thumbImage());
                }
            }

            if (fileList.size() > 0) {
                needUpload = true;
                for (index = 0; index < fileList.size(); index++) {
                    // Local paths are keyed "0", "1" and so on, in selection order, which the
                    // LinkedHashMap keeps. For example, [remote a, local b, local c] gives
                    // galleryInfos [a] and the map {"0": b, "1": c}.
                    map.put(index + "", fileList.get(index));
                }
            }
        }

        uploadImagesAndSubmit(map);
    }

    /**
     * If there is nothing to upload, the chain skips straight to the video step or to
     * submitNotice. Otherwise the images go up first, and their URLs are appended after the remote
     * images already in galleryInfos.
     */
    private void uploadImagesAndSubmit(Map<String, String> map) {
        //调用接口上传图片
        if (!needUpload) {
            if (hasLocalVideo()) {
                requestUploadSign();
            } else {
                submitNotice();
            }
        } else {
            MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
            // The request is registered in the base activity's call map under this key.
            addRequestCallToMap("userUploadImgMultipleSheets", ShopApi.uploadUserImages("14", map, (call, response) -> {
                MessageUtils.getInstance().dismissProgressDialog();
                if (100 == response.code) {
                    List<UserUploadImgInfo> upLoadImgList = (List<UserUploadImgInfo>) response.object;
                    if (upLoadImgList != null && upLoadImgList.size() > 0) {
                        for (int i = 0; i < upLoadImgList.size(); i++) {
                            GalleryInfo info = new GalleryInfo();
                            info.setBigImg(upLoadImgList.get(i).getBigImgUrl());
                            info.setThumbImg(upLoadImgList.get(i).getThumbImgUrl());
                            info.setSourceImg(upLoadImgList.get(i).getSourceImgUrl());
                            galleryInfos.add(info);
                        }
                    }
                    //继续上传视频，没有则提交帖子
                    if (hasLocalVideo()) {
                        requestUploadSign();
                    } else {
                        submitNotice();
                    }
                } else {
                    MessageUtils.getInstance().dismissProgressDialog();
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, error) -> ErrorHandler.handleError(getPageContext(), call)));
        }
    }

    /**
     * 请求上传签名
     */
    private void requestUploadSign() {
        // A second call made while a signature request is still pending returns without doing
        // anything.
        if (this.submitting) {
            return;
        }
        this.submitting = true;
        VideoApi.getUploadVideoSign((call, response) -> {
            submitting = false;
            if (100 == response.code) {
                // The signature is taken from the "upLoadSign" field of the result and read later
                // by publishVideo.
                signature = JsonUtils.getJsonString(response.result, "upLoadSign");
                publishVideo();
            } else {
                MessageUtils.getInstance().dismissProgressDialog();
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> {
            submitting = false;
            ErrorHandler.handleError(getPageContext(), call, error);
        });
    }

    /**
     * Only a non-empty path that does not start with "http" counts as a local video. A remote path
     * means the video already exists and goes out through videoUrl instead.
     */
    private boolean hasLocalVideo() {
        String videoPath = uploadView.getChooseVideoPath();
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        return !videoPath.startsWith("http") && !videoPath.startsWith("https");
    }

    private void submitNotice() {
        String joinID = getIntent().getStringExtra("joinID");
        String title = titleEdit.getText().toString().trim();
        String des = descEdit.getText().toString().trim();
        String galleryString = "";
        for (GalleryInfo info : galleryInfos) {
            // Each image becomes "thumb,big,source|", and the list keeps a trailing pipe. For
            // example, one image gives "t,b,s|", and no images give an empty string.
            galleryString += info.thumbImage() + "," + info.getBigImg() + "," + info.getSourceImg() + "|";
        }

        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The toast shows the server message whatever the result, but the page closes only on code
        // 100.
        ApiRequests2.addNoticeInfo(joinID, title, expTime, des, coverUrl, videoUrl, "1", "", galleryString, noticeType, noticeId, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                finish();
            }
        }, (call, error) -> ErrorHandler.handleError(getPageContext(), call));
    }

    private void showExpTimePicker() {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The earliest selectable time is the current date, hour and minute.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));

        String ls = "";

        //结束日期比当前年份晚100年
        Calendar endDate = Calendar.getInstance();
        // Month 11 is December, because Calendar months count from zero, so the range ends on the
        // last day of the year 100 years ahead.
        endDate.set(currentCalendar.get(Calendar.YEAR) + 100, 11, 31);
        TimePickerBuilder timePickerView = new TimePickerBuilder(getPageContext(), (date, v) -> {
            String time = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
            // Both strings use the same zero-padded "yyyy-MM-dd HH:mm" layout, so string order
            // equals time order. A choice equal to the current minute compares as 0 and is
            // accepted.
            if (time.compareTo(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm")) < 0) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_exp_time_need_higher_current_time);
                return;
            }
            expTimeText.setText(time);
            // expTime is read back from the text view so that both hold the same value.
            expTime = expTimeText.getText().toString().trim();
        });
        timePickerView.setDate(currentCalendar);
        // The picker shows year, month, day, hour and minute, but no seconds.
        timePickerView.setType(new boolean[]{true, true, true, true, true, false});
        timePickerView.setTitleText(ls);
        timePickerView.setContentTextSize(15);
        timePickerView.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.text_gray));
        timePickerView.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.text_black));
        timePickerView.setRangeDate(startDate, endDate);
        timePickerView.build().show();
    }

    /**
     * 发布视频
     */
    private void publishVideo() {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The publishing work is posted to the activity's handler after the progress dialog is
        // shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The publisher is created once, with the user id as its second argument, and
                // reused on later submits. The listener is replaced on every call.
                if (publisher == null) {
                    String sign = UserSession.getUserId(getPageContext());
                    publisher = new TXUGCPublish(UGCKitImpl.getAppContext(), sign);
                }

                publisher.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                    @Override
                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                    }

                    @Override
                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                        LogReport.getInstance().reportPublishVideo(result);
                        MessageUtils.getInstance().dismissProgressDialog();
                        // retCode 0 stores the remote video and cover URLs and then submits. Any
                        // other code ends the chain with a toast.
                        if (result.retCode == 0) {
                            videoUrl = result.videoURL;
                            coverUrl = result.coverURL;
                            submitNotice();
                        } else {
                            MessageUtils.getInstance().dismissProgressDialog();
                            // Messages that name an unknown host or a connection failure are shown
                            // as the localized disconnected message. Others are shown as they are.
                            if (result.descMsg.contains("java.net.UnknownHostException") || result.descMsg.contains("java.net.ConnectException")) {
                                MessageUtils.getInstance().showToast(getPageContext(), R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed);
                            } else {
                                MessageUtils.getInstance().showToast(getPageContext(), result.descMsg);
                            }
                            Log.i("devlog", result.descMsg);
                        }
                    }
                });

                TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                // The signature comes from requestUploadSign, and both paths come from the upload
                // view's chosen video.
                param.signature = signature;
                param.videoPath = uploadView.getChooseVideoPath();
                param.coverPath = uploadView.getChooseVideoImagePath();

                publisher.publishVideo(param);

                // 监听网络状态变化
                NetworkUtil.getInstance(UGCKitImpl.getAppContext()).setNetchangeListener(new NetworkUtil.NetchangeListener() {
                    @Override
                    public void onNetworkAvailable() {
                        MessageUtils.getInstance().dismissProgressDialog();
                        MessageUtils.getInstance().showToast(getPageContext(), R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed);
                    }
                });

                // 注册网络变化监听
                NetworkUtil.getInstance(UGCKitImpl.getAppContext()).registerNetChangeReceiver();
            }
        });
    }


    /**
     * Lets a tall EditText inside a scrolling parent scroll its own text while the user is
     * touching it.
     */
    public class ScrollableEditTextTouchListener implements View.OnTouchListener {
        private EditText editText;

        public ScrollableEditTextTouchListener(EditText editText) {
            this.editText = editText;
        }

        // 判断EditText是否可以滚动
        private boolean canScroll(EditText editText) {
            int scrollY = editText.getScrollY();
            // The scroll range is the text layout's height minus the visible content height. For
            // example, 600 − (300 − 20 − 20) = 340. For text shorter than the box the range is
            // negative, and with scrollY 0 this returns false.
            int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() -
                    editText.getCompoundPaddingBottom());
            if (scrollRange == 0) {
                return false;
            }
            return scrollY > 0 || scrollY < scrollRange - 1;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only touches on the bound EditText are handled. Returning false lets the EditText
            // still handle the touch itself, for example to place the cursor.
            if (v.getId() == editText.getId()) {
                // 当前EditText可以滚动，那么按住此View的时候，ScrollView不能进行滚动，
                // 交给此editText自行处理。
                if (canScroll(editText)) {
                    // 通知Parent不进行事件拦截
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 离开后让父控件重新拿回事件的控制权。此步骤必须做，否则出现某些控件无法滑动的问题。
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            // 默认不拦截事件。
            return false;
        }
    }
}
