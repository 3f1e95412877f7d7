/*
 * Shows one video's publisher, place, counters and actions. onCreate inflates the layout, wires
 * the clicks and reads the "videoID" extra. onPageLoad fetches the video, stores it in videoInfo
 * and binds it into the views and the comment fragment. Nearly every later action reads videoInfo,
 * so each one assumes that load succeeded, and clicks that need an account go through
 * checkLoggedIn first. Buying takes two steps: loadGoodsAndShowPopup fills goodsInfo and opens
 * GoodsSpecPopup with a VideoInfoDialogListener, and submitOrderRequest or createOrderAndConfirm
 * then read goodsInfo and videoInfo.
 */
package com.gardarel.diaodiaole2.activity.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.EncodeUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.activity.mall.ConfirmOrderActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.fish.FishBrandDetailActivity;
import com.gardarel.diaodiaole2.activity.fish.FishGroundDetailsActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;
import com.gardarel.diaodiaole2.fragment.video.TCVideoCommentFragment;

import app.net.api.ApiRequests2;
import app.net.api.JsonUtils;
import app.net.api.ShopApi;
import app.net.api.VideoApi;
import app.popup.GiftPopup;
import app.popup.GoodsSpecPopup;
import app.popup.SharePopup;
import app.popup.ShareVideoPopup2;
import app.base.ui.activity.BaseActivity2;
import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;

import java.io.Serializable;

import retrofit2.Call;

public class VideoInfoActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView backImage;

    private ImageView userHeadImage;

    private ImageView shareImage;

    private TextView userNameText;

    private TextView joinTypeText;

    private TextView cityText;

    private TextView commentInputText;

    private TextView commentCountText;

    private TextView praiseCountText;

    private ImageView giftImage;

    private ImageView goodsImage;

    private TCVideoCommentFragment commentFragment;

    private String videoId;

    /**
     * Set only by a successful onPageLoad response and null until then; praiseVideoResult later
     * updates its praise fields in place.
     */
    private UserVideoInfo videoInfo;
    /**
     * True when the loaded video has a non-empty getVidelUrl value; shareVideo uses it to choose
     * between the option popup with password share and the plain link share.
     */
    private boolean hasVideoUrl;
    /**
     * Set in onPause so that onResume calls Jzvd.goOnPlayOnResume only after a real pause, not on
     * the first resume after creation.
     */
    private boolean wasPaused;
    /**
     * Created lazily and then reused. showShareDialog and showShareOptions build it with different
     * constructors, so whichever runs first decides the instance that later calls get.
     */
    private SharePopup shareDialog;
    private ShareVideoPopup2 videoShareDialog;
    /**
     * Filled by loadGoodsAndShowPopup on code 100; null until the goods popup has loaded once.
     */
    private GoodsInfo goodsInfo;
    /**
     * Rebuilt on every successful goods load; confirmOrderResult dismisses it before opening the
     * order screen.
     */
    GoodsSpecPopup goodsPopup;

    /**
     * Adds the recommended goods to the cart. goodsInfo is only set after loadGoodsAndShowPopup
     * succeeds, so this must run after that popup was built. sourceType "3" matches the value
     * ConfirmOrderActivity receives, with the publisher as source user and the video id as key.
     */
    final void submitOrderRequest(int sourcejump, String goodsSpecId, String goodsCount) {
        String goodsId = goodsInfo.getGoodsID();
        String videoId = videoInfo.videoID();
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Success and refusal both arrive in addCartResult, which closes the progress dialog;
        // transport errors go to handleFailure with the Throwable.
        ShopApi.addToShopCart(userId, goodsId, goodsSpecId, goodsCount, "3", videoInfo.userID(), videoId, this::addCartResult, this::handleFailure);

    }

    /**
     * Shows the server message for any response code, so the outcome of adding to the cart appears
     * only as a toast.
     */
    private void addCartResult(Call<String> call, HHSoftBaseResponse o) {
        MessageUtils.getInstance().dismissProgressDialog();
        MessageUtils.getInstance().showToast(getPageContext(), o.msg);
    }
    /**
     * Copies videoInfo into the views after each successful load, first emptying the top view
     * manager's content layout.
     */
    private void bindVideoInfo() {
        getTopViewManager().getContentLayout().removeAllViews();
        if (!TextUtils.isEmpty(videoInfo.getVidelUrl())) {
            hasVideoUrl = true;
        } else {
            hasVideoUrl = false;
        }
        ImageUtils.loadImage(getPageContext(), R.drawable.default_img_circle, videoInfo.getHeadImg(), userHeadImage);
        userNameText.setText(videoInfo.getNickName());
        String joinType = videoInfo.getJoinType();
        // joinType "1" and "3" each get a tag and a matching coloured ring around the avatar. Any
        // other value, including null, hides the tag and clears the avatar background.
        if ("1".equals(joinType)) {
            joinTypeText.setVisibility(View.VISIBLE);
            joinTypeText.setText(R.string.farm);
            joinTypeText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.orange_price));
            joinTypeText.setBackgroundResource(R.drawable.shape_bg_transparent_orange_4);
            userHeadImage.setBackgroundResource(R.drawable.shape_bg_circle_orange);
        } else if ("3".equals(joinType)) {
            joinTypeText.setVisibility(View.VISIBLE);
            joinTypeText.setText(R.string.fishing_ground);
            joinTypeText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_green));
            joinTypeText.setBackgroundResource(R.drawable.shape_bg_transparent_green_4);
            userHeadImage.setBackgroundResource(R.drawable.shape_bg_circle_green);
        } else {
            joinTypeText.setVisibility(View.GONE);
            userHeadImage.setBackgroundResource(0);
        }
        if (TextUtils.isEmpty(videoInfo.getCityName())) {
            cityText.setVisibility(View.GONE);
        } else {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText(videoInfo.getCityName());
        }
        commentCountText.setText(NumberFormatUtils.formatCount(videoInfo.getCommentCount()));
        praiseCountText.setText(NumberFormatUtils.formatCount(videoInfo.getPraiseNum()));
        // Selected state drives the praise icon, and only the value "1" counts as praised.
        praiseCountText.setSelected("1".equals(videoInfo.getIsPraise()));

        // The fragment is looked up by id in initView and can be null, so binding is skipped in
        // that case.
        if (commentFragment != null) {
            commentFragment.bindVideoInfo(videoInfo);
            commentFragment.setVideoId(videoId);
        }
        // The goods icon shows only when NumberUtils.toInt of the recommended goods id, with
        // default 0, is above 0. For example "12" shows it and "0" hides it.
        if (NumberUtils.toInt(videoInfo.getRecommendGoodsID(), 0) > 0) {
            goodsImage.setVisibility(View.VISIBLE);
        } else {
            goodsImage.setVisibility(View.GONE);
        }
    }
    /**
     * Asks the server to confirm an order for the chosen spec and count. Like submitOrderRequest,
     * it needs goodsInfo from an earlier loadGoodsAndShowPopup; the reply goes to
     * confirmOrderResult and errors go to handleFailure2.
     */
    final void createOrderAndConfirm(int sourcejump, String goodsSpecId, String goodsCount) {
        String goodsId = goodsInfo.getGoodsID();
        String userId = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ShopApi.confirmOrder(userId, goodsId, goodsSpecId, goodsCount, this::confirmOrderResult, this::handleFailure2);
    }
    private void confirmOrderResult(Call<String> call, HHSoftBaseResponse o) {
        MessageUtils.getInstance().dismissProgressDialog();
        // On code 100 the response object is cast to Serializable for the "model" extra, so a
        // non-Serializable object would throw ClassCastException here. The isFinishing check keeps
        // a closing screen from dismissing the popup or starting the order screen.
        if(100 == o.code){
            if(isFinishing()){
                return;
            }
            if(goodsPopup.isShowing()){
                goodsPopup.dismiss();
            }
            String videoId = videoInfo.videoID();
            Intent intent = new Intent(getPageContext(),ConfirmOrderActivity.class);
            intent.putExtra("model", (Serializable)o.object);
            intent.putExtra("sourceType", "3");
            intent.putExtra("keyID", videoId);
            intent.putExtra("sourceUserID", videoInfo.userID());
            intent.putExtra("jumpSource","0");
            startActivity(intent);
        }else{
            MessageUtils.getInstance().showToast(getPageContext(), o.msg);
        }
    }
    /**
     * Differs from handleFailure only in that the Throwable is not passed to ErrorHandler.
     */
    private void handleFailure2(Call<String> stringCall, Throwable e) {
        ErrorHandler.handleError(getPageContext(), stringCall);
    }
    private void handleFailure(Call<String> stringCall, Throwable e) {
        ErrorHandler.handleError(getPageContext(), stringCall, e);
    }


    /**
     * Fetches the spec and price list of the recommended goods, tracked under the "getGoodInfo"
     * key. On code 100 it stores goodsInfo even when the activity is finishing, then builds a new
     * popup whose VideoInfoDialogListener gets this activity and sourceJump. Other codes show the
     * server message.
     */
    private void loadGoodsAndShowPopup(int sourceJump) {
        String goodsID =videoInfo.getRecommendGoodsID();
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("getGoodInfo", ApiRequests2.specificationPriceList(goodsID, (call, result2) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            if (result2.code == 100) {
                goodsInfo = (GoodsInfo) result2.object;
                if (isFinishing()) {
                    return;
                }
                goodsPopup = new GoodsSpecPopup(getPageContext());
                goodsPopup.bindGoods(goodsInfo);
                goodsPopup.setPresenter(new VideoInfoDialogListener(VideoInfoActivity.this, sourceJump));
                goodsPopup.showAtLocation(getContainerView(), Gravity.BOTTOM, 0, 0);
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), result2.msg);
            }
        }, (call, result) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    private void bindClickListeners() {
        backImage.setOnClickListener(this);
        userHeadImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        commentInputText.setOnClickListener(this);
        commentCountText.setOnClickListener(this);
        praiseCountText.setOnClickListener(this);
        giftImage.setOnClickListener(this);
        goodsImage.setOnClickListener(this);
        joinTypeText.setOnClickListener(this);
    }

    /**
     * Returns whether a user is logged in and opens LoginActivity when not, so callers just skip
     * their action on false.
     */
    private boolean checkLoggedIn() {
        boolean loggedIn = UserSession.isLoggedIn(getPageContext());
        if (!loggedIn) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        }
        return loggedIn;
    }

    private void initView() {
        View parent = View.inflate(getPageContext(), R.layout.video_activity_info, null);
        backImage = getViewByID(parent, R.id.iv_video_info_back);
        userHeadImage = getViewByID(parent, R.id.iv_video_info_user_head);
        shareImage = getViewByID(parent, R.id.iv_video_info_share);
        userNameText = getViewByID(parent, R.id.tv_video_info_user_name);
        joinTypeText = getViewByID(parent, R.id.tv_video_info_user_join_type);
        cityText = getViewByID(parent, R.id.tv_video_info_city);
        commentInputText = getViewByID(parent, R.id.tv_video_info_bottom_comment_input);
        commentCountText = getViewByID(parent, R.id.tv_video_info_bottom_comment_count);
        praiseCountText = getViewByID(parent, R.id.tv_video_info_bottom_praise_count);
        giftImage = getViewByID(parent, R.id.iv_video_info_gift);
        goodsImage = getViewByID(parent, R.id.iv_video_info_goods);
        // The comment fragment is looked up through the support fragment manager rather than
        // created here, and stays null if none with that id is attached.
        commentFragment = (TCVideoCommentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_video_comment);
        // Adds the inflated page to the base container, which the popups below also use as their
        // anchor view.
        getContainerView().addView(parent);
    }

    private void praiseVideo() {
        String userId = UserSession.getUserId(getPageContext());
        // The new praise state comes from the server reply, so nothing changes on screen until
        // praiseVideoResult runs.
        VideoApi.addPraiseRecord(userId, videoInfo.videoID(), this::praiseVideoResult, this::praiseVideoFailed);
    }

    private void praiseVideoFailed(Call<String> stringCall, Throwable e) {
        ErrorHandler.handleError(getPageContext(), stringCall);
    }

    private void praiseVideoResult(Call<String> call, HHSoftBaseResponse<String> nodeBaseResponse) {
        MessageUtils.getInstance().dismissProgressDialog();
        if (100 == nodeBaseResponse.code) {
            // Reads isPraise and praiseNumber from the raw JSON result and writes them into
            // videoInfo first, so the counter and the model stay in step.
            String isPraise = JsonUtils.getJsonString(nodeBaseResponse.result, "isPraise");
            String praiseNumber = JsonUtils.getJsonString(nodeBaseResponse.result, "praiseNumber");
            videoInfo.setIsPraise(isPraise);
            videoInfo.setPraiseNum(praiseNumber);
            praiseCountText.setText(NumberFormatUtils.formatCount(videoInfo.getPraiseNum()));
            praiseCountText.setSelected("1".equals(videoInfo.getIsPraise()));
        } else {
            MessageUtils.getInstance().showToast(getPageContext(), nodeBaseResponse.msg);
        }
    }

    private void shareVideo() {
        // With a playable URL, the user first picks an option whose position becomes the type for
        // the password share; without one, a link share is built from the video's share fields.
        if (hasVideoUrl) {
            showShareOptions();
        } else {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        // The share fields are copied only when the popup is first built, so later changes to
        // videoInfo do not reach it.
        if (shareDialog == null) {
            HHSoftShareInfo shareInfo = new HHSoftShareInfo();
            shareInfo.setActivity(this);
            shareInfo.setLocalImagePath(MediaUtils.newCropImagePath());
            shareInfo.setShareDesc(videoInfo.getShareContent());
            shareInfo.setShareTitle(videoInfo.getShareTitle());
            shareInfo.setLinkUrl(videoInfo.getShareUrl());
            shareInfo.setImageUrl(videoInfo.getShareImg());
            shareDialog = new SharePopup(getPageContext(), shareInfo, 0);
        }
        if (!shareDialog.isShowing()) {
            shareDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    private void showPasswordShareDialog(int type) {
        if (videoShareDialog == null) {
            videoShareDialog = new ShareVideoPopup2(getPageContext());
        }
        String userId = UserSession.getUserId(getPageContext());
        // share password: encrypted "videoID,userID,2" wrapped in "##"
        String videoKeyId = Uri.encode(EncodeUtils.encode(videoInfo.getVideoID() + "," + userId + "," + "2"));
        String shareTitle = "##" + videoKeyId + "##";
        shareTitle = String.format(getString(R.string.video_share_pwd_hint_format), shareTitle);

        // Falls back to the screen size when either dimension converts to 0. For example, width
        // "720" with height "" makes both the screen's width and height.
        int width = NumberUtils.toInt(videoInfo.getVideoWidth(), 0);
        int height = NumberUtils.toInt(videoInfo.getVideoHeight(), 0);
        if (width == 0 || height == 0) {
            width = ScreenUtils.getScreenWidth(getPageContext());
            height = ScreenUtils.getScreenHeight(getPageContext());
        }
        videoShareDialog.shareVideo(videoInfo.playUrl(), shareTitle, videoInfo.getVideoSize(),
                videoInfo.getAccountID(), type, width, height, status -> {
                });
        if (!videoShareDialog.isShowing()) {
            videoShareDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    private void showShareOptions() {
        if (shareDialog == null) {
            shareDialog = new SharePopup(getPageContext());
        }
        // The callback is bound again on every call, and the popup's position value is cast to
        // Integer and used as the share type.
        shareDialog.bindCallback(position -> showPasswordShareDialog((Integer) position));
        if (!shareDialog.isShowing()) {
            shareDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected void onPageLoad() {
        String userId = UserSession.getUserId(getPageContext());
        String roomId = UserSession.getLiveRoomId(getPageContext());
        String roomKey = UserSession.getLiveRoomKey(getPageContext());
        // Sends the user id, video id and the user's live room id and key. Code 100 binds the data
        // and shows content, code 101 shows the no-data state, and any other code or a failed
        // request shows the failed state.
        addRequestCallToMap("videoInfo", VideoApi.getVideoInfo(userId, videoId, roomId, roomKey,
                (call, result) -> {
                    int code = result.code;
                    if (100 == code) {
                        videoInfo = (UserVideoInfo) result.object;
                        bindVideoInfo();
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, exception) -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_info_back:
                finish();
                break;
            case R.id.iv_video_info_user_head:
                // Opens the publisher's profile without a login check.
                Intent intent=new Intent(getPageContext(), UserFriendsInfoActivity.class);
                intent.putExtra("friendsID",videoInfo.getUserID());
                startActivity(intent);
                break;
            case R.id.tv_video_info_bottom_comment_input:
            case R.id.tv_video_info_bottom_comment_count:
                if (checkLoggedIn() && commentFragment != null) {
                    commentFragment.showCommentInput();
                }
                break;
            case R.id.tv_video_info_bottom_praise_count:
                if (checkLoggedIn()) {
                    praiseVideo();
                }
                break;
            case R.id.iv_video_info_share:
                shareVideo();
                break;
            case R.id.iv_video_info_gift:
                if (checkLoggedIn()) {
                    // The gift popup gets the video id together with the literal "2".
                    new GiftPopup(getPageContext(), null).show(getPageContext(), getContainerView(), videoId, "2");
                }
                break;
            case R.id.iv_video_info_goods:

                if (checkLoggedIn()) {
                    // Passes 0 as sourceJump, which goes on to the goods popup's listener.
                    loadGoodsAndShowPopup(0);
                }
                break;
            case R.id.tv_video_info_user_join_type:
                // Tag clicks open the brand page for joinType "1" or the fishing-ground page for
                // "3", matching the tags bindVideoInfo shows. The two screens use different extra
                // keys, "join_id" and "joinID".
                String joinType=videoInfo.getJoinType();
                if ("1".equals(joinType)) {
                    Intent intent1=new Intent(getPageContext(), FishBrandDetailActivity.class);
                    intent1.putExtra("join_id",videoInfo.getJoinID());
                    startActivity(intent1);
                } else if ("3".equals(joinType)) {
                    Intent intent2=new Intent(getPageContext(), FishGroundDetailsActivity.class);
                    intent2.putExtra("joinID",videoInfo.getJoinID());
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.video_info_title);
        initView();
        bindClickListeners();
        // videoId comes from the "videoID" extra and is what onPageLoad and the gift popup send; a
        // missing extra leaves it null.
        videoId = getIntent().getStringExtra("videoID");
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Releases the fragment's player and every Jzvd instance, so playback does not
     * continue after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (commentFragment != null) {
            commentFragment.releaseVideo();
        }
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume through wasPaused, so goOnPlayOnResume runs only after
        // goOnPlayOnPause has run.
        Jzvd.goOnPlayOnPause();
        wasPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused) {
            Jzvd.goOnPlayOnResume();
            wasPaused = false;
        }
    }

    /**
     * Only re-reads the comment count already in videoInfo and fetches nothing, so the caller must
     * update the model first.
     */
    public void refreshCommentCount() {
        commentCountText.setText(NumberFormatUtils.formatCount(videoInfo.getCommentCount()));
    }
}
