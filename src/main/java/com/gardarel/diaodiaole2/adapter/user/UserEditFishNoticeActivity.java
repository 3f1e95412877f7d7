/*
 * An Android screen for creating or editing a notice, which holds a title, a fish-release time, a
 * display deadline, a description and a set of images plus an optional video. onCreate builds the
 * form and sets up the upload grid. onPageLoad then either shows the empty form or, when the
 * "isEdit" extra is "1", fetches the existing notice and fills the form with it. Submitting
 * validates the form and then runs a chain of asynchronous steps: local images are uploaded, a
 * local video gets an upload signature and is published through TXUGCPublish, and finally
 * publishNotice sends everything. Fields such as mediaList, videoUrl, videoCover, goFishTime and
 * expTime carry state from one step to the next, so each step reads what the previous one wrote.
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
import com.gardarel.diaodiaole.model.viewmodel.ContractPathsInfo;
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

import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the two time rows and the submit button itself; setupUploadView registers it
 * on each of them.
 */
public class UserEditFishNoticeActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText titleInput;

    private LinearLayout goFishTimeLayout;
    private TextView goFishTimeText;
    private View goFishTimeLine;

    private LinearLayout expTimeLayout;
    private TextView expTimeText;

    private EditText descInput;

    private BaseUploadImageVideoView uploadView;

    private TextView submitButton;

    /**
     * Remote gallery entries to send with the notice. submit rebuilds this list empty and adds the
     * already-remote images, and uploadImages appends the URLs returned for local images before
     * publishNotice joins them.
     */
    private List<GalleryInfo> mediaList;
    /**
     * Both times use the "yyyy-MM-dd HH:mm" form. That fixed, zero-padded form makes plain string
     * compareTo order match time order, and the pickers rely on this.
     */
    private String expTime;
    private String goFishTime;
    /**
     * The remote video cover and URL. They come from the loaded notice, are overwritten by a
     * successful video publish and are cleared by removeVideo. Empty means no remote video.
     */
    private String videoCover = "";
    private String videoUrl = "";
    /**
     * Sent unchanged to addNoticeInfo; onPageLoad switches it to "2" in edit mode.
     */
    private String publishType = "1";
    /**
     * Stays "0" for a new notice; onPageLoad replaces it with the "noticeID" extra when editing.
     */
    private String noticeId = "0";
    /**
     * Set by submit when any chosen image has a non-http thumbnail, then read by uploadImages to
     * decide whether an image upload is needed.
     */
    private boolean hasLocalImages;
    /**
     * Prevents fetchUploadSign from starting a second signature request while one is still
     * pending.
     */
    private boolean publishing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_notice_add);
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        mediaList = new ArrayList<>();
        // The content view must be built here, before setupUploadView, because setupUploadView
        // uses the fields that createContentView assigns.
        getContainerView().addView(createContentView());

        setupUploadView();

        // The page starts in the loading state; onPageLoad or loadNotice later moves it to SUCCESS
        // or FAILED.
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // Edit mode is on only when the string extra is exactly "1"; a missing extra means create
        // mode.
        boolean isEdit = "1".equals(getIntent().getStringExtra("isEdit"));
        if (isEdit) {
            getTopViewManager().getTitleTextView().setText(R.string.user_notice_edit);
            noticeId = getIntent().getStringExtra("noticeID");
            publishType = "2";
            loadNotice();
        }else {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        }
    }

    private void loadNotice() {
        String id = getIntent().getStringExtra("noticeID");
        // Response code 100 counts as success here, as it does in every request callback in this
        // class.
        ApiRequests2.noticeInfo(id, (call, response) -> {
            if (response.code == 100) {
                fillForm((ClubNoticeRecordInfo) response.object);
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }else{
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        },(call, error) -> {
            // A request error only switches the page to FAILED, with no toast, unlike the non-100
            // branch above.
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
    }

    private void fillForm(ClubNoticeRecordInfo info) {
        titleInput.setText(info.getNoticeTitle());
        // Server times carry seconds and are cut to minute precision. This makes them match the
        // picker output, so the picker string comparisons work on both.
        goFishTime = DateUtils.convertDateFormat(info.getReleaseFishTime(), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm");
        goFishTimeText.setText(goFishTime);
        expTime = DateUtils.convertDateFormat(info.getShowDeadLineTime(), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm");
        expTimeText.setText(expTime);
        descInput.setText(info.getNoticeDesc());
        videoCover = info.getVideoImg();
        videoUrl = info.getVideoUrl();
        // Existing gallery images are wrapped with the same false flag that is used for the video
        // entry below.
        List<BaseUploadImageVideoModel> models = new ArrayList<>();
        List<GalleryInfo> list = info.getLsNoticeGallery();
        if (list != null && list.size() > 0) {
            for (GalleryInfo galleryInfo : list) {
                models.add(new BaseUploadImageVideoModel(galleryInfo,false));
            }
        }
            // A video entry is added only when both the cover and the URL exist. It is stored as a
            // GalleryInfo of type "2" that uses the cover as its big and thumb image and the video
            // URL as its source.
            if (!TextUtils.isEmpty(info.getVideoImg()) && !TextUtils.isEmpty(info.getVideoUrl())) {
                GalleryInfo galleryInfo = new GalleryInfo();
                galleryInfo.setGalleryType("2");
                galleryInfo.setBigImg(info.getVideoImg());
                galleryInfo.setSourceImg(info.getVideoUrl());
                galleryInfo.setThumbImg(info.getVideoImg());
                models.add(new BaseUploadImageVideoModel(galleryInfo,false));
            }
        uploadView.addModels(models);
        submitButton.setText(getString(R.string.user_notice_edit_confirm));
    }

    /**
     * Shows a non-cancellable progress dialog and then runs the publish on the handler. The
     * publisher is created once, bound to the logged-in user id, and reused on later calls.
     */
    private void publishVideo() {
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoPublisher == null) {
                    String loginId = UserSession.getUserId(getPageContext());
                    videoPublisher = new TXUGCPublish(UGCKitImpl.getAppContext(),  loginId);
                }

                // The listener is set again on every call, so a completion is handled by the
                // listener of the most recent publish.
                videoPublisher.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                    @Override
                    public void onPublishProgress(long uploadBytes, long totalBytes) {

                    }

                    @Override
                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                        LogReport.getInstance().reportPublishVideo(result);
                        MessageUtils.getInstance().dismissProgressDialog();
                        // On retCode 0 the returned URL and cover are stored in the fields before
                        // publishNotice is called, because publishNotice reads them from there.
                        if (result.retCode == 0) {
                            videoUrl = result.videoURL;
                            videoCover = result.coverURL;
                            publishNotice();
                        } else {
                            MessageUtils.getInstance().dismissProgressDialog();
                            // Failures whose message mentions an unknown host or a refused
                            // connection get the localized network message; any other failure
                            // shows the SDK's raw descMsg.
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
                // uploadSign has already been filled in by fetchUploadSign, which is the only
                // caller of this method.
                param.signature = uploadSign;
                String videoPath = uploadView.getChooseVideoPath();
                param.videoPath = videoPath;
                // The video file and its cover image are taken from the local picks held by the
                // upload grid.
                param.coverPath = uploadView.getChooseVideoImagePath();
                videoPublisher.publishVideo(param);

                //上传网络监听
                NetworkUtil.getInstance(UGCKitImpl.getAppContext())
                        .setNetchangeListener(new NetworkUtil.NetchangeListener() {
                            @Override
                            public void onNetworkAvailable() {
                                MessageUtils.getInstance().dismissProgressDialog();

                                MessageUtils.getInstance().showToast(getPageContext(), R.string.tc_video_publisher_activity_network_connection_is_disconnected_video_upload_failed);
                            }
                        });
                // The receiver registered here on the shared NetworkUtil is unregistered in
                // onDestroy.
                NetworkUtil.getInstance(UGCKitImpl.getAppContext()).registerNetChangeReceiver();
            }
        });
    }

    /**
     * Written by fetchUploadSign and read when the publish parameters are built.
     */
    private String uploadSign = null;
    /**
     * Created lazily in publishVideo. A non-null value also tells onDestroy that the network
     * receiver was registered.
     */
    private TXUGCPublish videoPublisher = null;

    @Override
    protected void onDestroy() {
        // The receiver is registered only inside publishVideo, after the publisher has been
        // created, so the publisher's presence is used as the signal to unregister it.
        if (videoPublisher != null) {
            NetworkUtil.getInstance(UGCKitImpl.getAppContext()).setNetchangeListener(null);
            NetworkUtil.getInstance(UGCKitImpl.getAppContext()).unregisterNetChangeReceiver();
        }
        super.onDestroy();
    }

    /**
     * Splits the chosen images by thumbnail. Images whose thumbnail starts with "http" are already
     * remote and are copied straight into mediaList; the others are local paths that go into
     * params under keys "0", "1" and so on. For example, with three images where only the second
     * is local, mediaList gets two entries and params becomes {"0": that path}.
     */
    private void submit() {
            hasLocalImages = false;
        Map<String, String> params = new LinkedHashMap<>();
            List<String> paths = new ArrayList<>();
            mediaList = new ArrayList<>();
            List<BaseUploadImageVideoModel> models = uploadView.getChooseImageList();
            if (models != null && models.size() > 0) {
                for (BaseUploadImageVideoModel model : models) {
                    if (model.thumbImage().startsWith("http")) {
                        GalleryInfo galleryInfo = new GalleryInfo();
                        galleryInfo.setThumbImg(model.thumbImage());
                        galleryInfo.setBigImg(model.bigImage());
                        galleryInfo.setSourceImg(model.sourceImage());
                        mediaList.add(galleryInfo);
                    }else{
                        paths.add(model.thumbImage());
                    }
                }
                if (paths.size() > 0) {
                    hasLocalImages = true;
                    for (int i = 0; i < paths.size(); i++) {
                        params.put("" + i, paths.get(i));
                    }
                }
            }
            // Called even when nothing is local, because uploadImages also chooses between the
            // video step and the final publish.
            uploadImages(params);
    }

    /**
     * Takes one of three routes: with no local images it publishes the video first if one is
     * chosen, or publishes the notice directly; otherwise it uploads the images first and then
     * makes the same choice.
     */
    private void uploadImages(Map<String, String> params) {
        if (!hasLocalImages) {
            if (hasLocalVideo()) {
                fetchUploadSign();
            }else{
                publishNotice();
            }
        }else{
            MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
            String sheets = "20";
            addRequestCallToMap("userUploadImgMultipleSheets",
                    ShopApi.uploadUserImages(sheets, params, (call, response) -> {
                        MessageUtils.getInstance().dismissProgressDialog();
                        if (100 == response.code) {
                            // Uploaded URLs are appended after the remote entries, so existing
                            // images come before newly uploaded ones in the final list.
                            List<UserUploadImgInfo> list = (List<UserUploadImgInfo>) response.object;
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    GalleryInfo galleryInfo = new GalleryInfo();
                                    galleryInfo.setBigImg(list.get(i).getBigImgUrl());
                                    galleryInfo.setThumbImg(list.get(i).getThumbImgUrl());
                                    galleryInfo.setSourceImg(list.get(i).getSourceImgUrl());
                                    mediaList.add(galleryInfo);
                                }
                            }
                            // After the images are uploaded, the same video-or-publish choice is
                            // made as in the no-images route.
                            if (hasLocalVideo()) {
                                fetchUploadSign();
                            }else{
                                publishNotice();
                            }
                        }else{
                            MessageUtils.getInstance().dismissProgressDialog();
                            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                        }
                    }, (call, error) -> {
                        ErrorHandler.handleError(getPageContext(), call);
                    }));
        }
    }

    private void publishNotice() {
        // The user id comes from the "joinID" extra, not from the session.
        String userId = getIntent().getStringExtra("joinID");
        final String noticeTitle = titleInput.getText().toString().trim();
        final String noticeDesc = descInput.getText().toString().trim();
        final String videoImg = videoCover;
        final String videoUrl = this.videoUrl;

        String sheetStr = "";
        // Encodes each entry as "thumb,big,source|". For example, two entries give
        // "t1,b1,s1|t2,b2,s2|", trailing bar included, and an empty list gives "".
        for (GalleryInfo galleryInfo : mediaList) {
            sheetStr += (galleryInfo.thumbImage() + "," + galleryInfo.getBigImg() + "," + galleryInfo.getSourceImg() + "|");
        }
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ApiRequests2.addNoticeInfo(userId, noticeTitle, expTime, noticeDesc, videoImg, videoUrl, "2",
                goFishTime, sheetStr, publishType, noticeId,
                (call, response) -> {
                    MessageUtils.getInstance().dismissProgressDialog();
                    // The server message is shown whether or not the request succeeded, and the
                    // screen closes only on code 100.
                    MessageUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        finish();
                    }
                }, (call, error) -> {
                    ErrorHandler.handleError(getPageContext(), call);
                });
    }

    /**
     * Checks the fields in display order; the first empty one shows its toast and returns false.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_title_input_pls);
            return false;
        }
        if (TextUtils.isEmpty(goFishTime)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_push_fish_time_choose_pls);
            return false;
        }
        if (TextUtils.isEmpty(expTime)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_exp_time_choose_pls);
            return false;
        }
        if (TextUtils.isEmpty(descInput.getText().toString().trim())) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_des_pls);
            return false;
        }
        // Media passes if any image is chosen, a remote video cover is still set, or a local video
        // is picked.
        if (uploadView.getChooseImageSize() == 0 && TextUtils.isEmpty(videoCover) && !hasLocalVideo()) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_media_pls);
            return false;
        }
        return true;
    }

    /**
     * The picker covers the range from now up to December 31 one hundred years ahead; month 11 is
     * December because Calendar months start at 0. A picked value is rejected if it is earlier
     * than the current minute or earlier than goFishTime. For example, with goFishTime at 10:00 on
     * the same day, a pick of 09:30 compares below it and is refused.
     */
    private void showExpTimePicker() {
        Calendar selCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        // Setting the calendar to its own current fields leaves the start of the range at the
        // present moment.
        startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH), startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE));
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(selCalendar.get(Calendar.YEAR) + 100, 11, 31);

        TimePickerBuilder pickerBuilder = new TimePickerBuilder(getPageContext(), (date,v)->{
            String dateTime = DateUtils.formatDate(date,"yyyy-MM-dd HH:mm");
            String currentTime = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm");
            if (dateTime.compareTo(currentTime) < 0) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_exp_time_need_higher_current_time);
                return;
            }
            if (!TextUtils.isEmpty(goFishTime)) {
                if (dateTime.compareTo(goFishTime) < 0) {
                    MessageUtils.getInstance().showToast(getPageContext(), (getString(R.string.user_announcement_management_time_big)));
                    return;
                }
            }
            expTime = dateTime;
            expTimeText.setText(expTime);
        });
        pickerBuilder.setDate(selCalendar);
        // Shows the year, month, day, hour and minute wheels and hides the seconds wheel; the
        // empty labels remove the unit text.
        pickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
        pickerBuilder.setLabel("", "", "", "", "", "");
        pickerBuilder.setContentTextSize(15);
        pickerBuilder.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.text_gray));
        pickerBuilder.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.text_black));
        pickerBuilder.setRangeDate(startCalendar, endCalendar);
        pickerBuilder.build().show();
    }

    /**
     * Works like the deadline picker, except that it rejects a time later than expTime, which
     * keeps the fish-release time at or before the deadline.
     */
    private void showGoFishTimePicker() {
        Calendar selCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH), startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE));
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(selCalendar.get(Calendar.YEAR) + 100, 11, 31);

        TimePickerBuilder pickerBuilder = new TimePickerBuilder(getPageContext(), (date,v)->{
            String dateTime = DateUtils.formatDate(date,"yyyy-MM-dd HH:mm");
            String currentTime = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm");
            if (dateTime.compareTo(currentTime) < 0) {
                MessageUtils.getInstance().showToast(getPageContext(), R.string.user_notice_edit_exp_time_need_higher_current_time);
                return;
            }
            if (!TextUtils.isEmpty(expTime)) {
                if (dateTime.compareTo(expTime) > 0) {
                    MessageUtils.getInstance().showToast(getPageContext(), (getString(R.string.user_announcement_management_time_small)));
                    return;
                }
            }
            goFishTime = dateTime;
            goFishTimeText.setText(goFishTime);
        });
        pickerBuilder.setDate(selCalendar);
        pickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
        pickerBuilder.setLabel("", "", "", "", "", "");
        pickerBuilder.setContentTextSize(15);
        pickerBuilder.setTextColorOut(ContextCompat.getColor(getPageContext(), R.color.text_gray));
        pickerBuilder.setTextColorCenter(ContextCompat.getColor(getPageContext(), R.color.text_black));
        pickerBuilder.setRangeDate(startCalendar, endCalendar);
        pickerBuilder.build().show();
    }

    /**
     * The publishing flag is reset in both callbacks, so a later submit can request a signature
     * again after a success or a failure.
     */
    private void fetchUploadSign() {
        if (publishing) {
            return;
        }
        publishing = true;
        VideoApi.getUploadVideoSign((call, response) -> {
            publishing = false;
            if (100 == response.code) {
                // The signature is read from the "upLoadSign" key of the raw response JSON.
                uploadSign = JsonUtils.getJsonString(response.result, "upLoadSign");
                publishVideo();
            }else{
                MessageUtils.getInstance().dismissProgressDialog();
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> {
            publishing = false;
            ErrorHandler.handleError(getPageContext(), call, error);
        });
    }

    /**
     * Set to true whenever the picker is opened; onActivityResult accepts picker results only
     * while it is true.
     */
    private boolean pickingMedia;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled picks are ignored.
        if (resultCode == -1) {
            if (requestCode == 188) {
                if (pickingMedia) {
                    List<MediaItem> list = PictureSelector.obtainMultipleResult(data);
                    if (list != null && list.size() != 0) {
                        List<BaseUploadImageVideoModel> models = new ArrayList<>();
                        for (MediaItem item : list) {
                            // Image and video picks both become new models through the same
                            // constructor.
                            models.add(new BaseUploadImageVideoModel(item));
                        }
                        uploadView.addModels(models);
                    }
                }
            }
        }
    }

    /**
     * Inflates the form and binds its views. Click listeners are attached later in
     * setupUploadView; only the title input gets the scroll-aware touch listener.
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_edit_normal_notice, null);

        titleInput = (EditText) view.findViewById(R.id.et_user_edit_normal_notice_title);

        goFishTimeLayout = (LinearLayout) view.findViewById(R.id.ll_user_edit_normal_notice_go_fish_time);
        goFishTimeText = (TextView) view.findViewById(R.id.tv_user_edit_normal_notice_go_fish_choose);
        goFishTimeLine = (View) view.findViewById(R.id.line_user_edit_normal_notice_go_fish_time);

        expTimeLayout = (LinearLayout) view.findViewById(R.id.ll_user_edit_normal_notice_exp_time);
        expTimeText = (TextView) view.findViewById(R.id.tv_user_edit_normal_notice_exp_time_choose);

        descInput = (EditText) view.findViewById(R.id.et_user_notice_edit_des);

        uploadView = (BaseUploadImageVideoView) view.findViewById(R.id.guiv_upload_gallery_of_user_notice_normal_edit);

        submitButton = (TextView) view.findViewById(R.id.tv_user_notice_edit_submit);
        EditTextTouchListener editTextTouchListener = new EditTextTouchListener(titleInput);
        titleInput.setOnTouchListener(editTextTouchListener);
        return view;
    }

    /**
     * A video counts as local when the chosen path is non-empty and is not a URL. A remote video
     * from a loaded notice therefore does not trigger another upload.
     */
    private boolean hasLocalVideo() {
        String videoPath = uploadView.getChooseVideoPath();
        if (TextUtils.isEmpty(videoPath)) return false;
        return !videoPath.startsWith("http") && !videoPath.startsWith("https");
    }

    /**
     * Lets a scrollable EditText scroll inside a scrolling parent. While its text can scroll, the
     * parent is asked not to intercept touches, and that request is released on ACTION_UP. onTouch
     * returns false so the EditText still handles the event itself.
     */
    public class EditTextTouchListener implements View.OnTouchListener {
        private EditText editText;

        public EditTextTouchListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == editText.getId()) {
                if (canScroll(editText)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

            }
            return false;
        }

        /**
         * @param editText 需要判断的EditText
         * @return true：可以滚动 false：不可以滚动
         */
        private boolean canScroll(EditText editText) {
            // The scroll range is the laid-out text height minus the visible content height. For
            // example, a 300px layout in a 200px view with 20px padding top and bottom leaves
            // 160px visible, so the range is 140, and scrollY 0 gives 0 < 139, which is true. When
            // the text is shorter than the view the range is negative, so scrollY 0 fails both
            // tests and the result is false.
            int scrollY = editText.getScrollY();
            // 滚动范围
            int scrollRange = editText.getLayout().getHeight()
                    - (editText.getHeight() - editText.getCompoundPaddingTop() - editText
                    .getCompoundPaddingBottom());
            if (scrollRange == 0){
                return false;
            }
            return scrollY > 0 || scrollY < scrollRange - 1;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_user_edit_normal_notice_exp_time) {
            // The keyboard is hidden before the picker opens so that it does not cover the wheels.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager!=null) {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            showExpTimePicker();
        }else if (id == R.id.ll_user_edit_normal_notice_go_fish_time) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager!=null) {
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            showGoFishTimePicker();
        }else if (id == R.id.tv_user_notice_edit_submit) {
            // submit runs only after every validation check passes.
            if (validateInput()) {
                submit();
            }
        }
    }

    /**
     * Configures the upload grid. It is editable only in edit mode, holds at most 9 items with
     * 10dp spacing, and takes images and video. Its extra value is the screen width minus 62dp.
     */
    private void setupUploadView() {
        expTimeLayout.setOnClickListener(this);
        goFishTimeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        boolean isEdit = "1".equals(getIntent().getStringExtra("isEdit"));
        BaseUploadImageVideoView.UploadOptions options = new BaseUploadImageVideoView.UploadOptions(getPageContext());
        options.setEditable(isEdit);
        int count = 9;
        options.setMaxCount(count);
        int spacing = DensityUtils.dip2px(getPageContext(), 10.0F);
        options.setSpacing(spacing);
        options.setExtraValue(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 62.0F));
        options.setMediaType(BaseUploadImageVideoView.MediaType.IMAGE_AND_VIDEO);
        options.setListener(new BaseUploadImageVideoView.UploadListener() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                ImageUtils.loadImage(getPageContext(), R.drawable.default_img_round, url, imageView);
            }

            @Override
            public void showBrowser(int position, List<BaseUploadImageVideoModel> urls) {
                // Only the tapped item is passed to the browser, as a one-element list opened at
                // index 0.
                ArrayList<ContractPathsInfo> list = new ArrayList<>();
                ContractPathsInfo pathsInfo = new ContractPathsInfo();
                pathsInfo.setBigImg(urls.get(position).bigImage());
                pathsInfo.setThumbImg(urls.get(position).thumbImage());
                pathsInfo.setSourceImg(urls.get(position).sourceImage());
                list.add(pathsInfo);
                MediaUtils.openImageBrowser(getPageContext(), 0, list);
            }

            @Override
            public void removeByGalleryId(int position, String galleryId) {
                // Removal only changes the grid; the server sees the change on submit, when
                // mediaList is rebuilt from whatever remains.
                uploadView.deleteModel(position);
            }

            @Override
            public void onAddClick(int remain) {
                pickingMedia = true;
                // The image selector is limited to the slots still free in the grid.
                MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofImage(), remain, true);
            }

            @Override
            public void removeVideo(int index, BaseUploadImageVideoModel video) {
                uploadView.replaceWithVideoAdd(index);
                // Clearing these fields stops validateInput and publishNotice from still seeing
                // the removed remote video.
                videoUrl = "";
                videoCover = "";
            }

            @Override
            public void playVideo(String videoUrl) {
                MediaUtils.playVideo(getPageContext(), videoUrl);
            }

            @Override
            public void onChooseVideo() {
                pickingMedia = true;
                // Opens the selector for a single video.
                MediaUtils.openPictureSelector(getPageContext(), PictureMimeType.ofVideo(), 1, false);
            }
        });
        uploadView.setOptions(options);
    }
}
