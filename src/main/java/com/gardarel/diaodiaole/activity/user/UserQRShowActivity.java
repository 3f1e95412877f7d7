/*
 * Shows the logged-in user's QR card (avatar, QR image, nickname and account id) and lets the user
 * save or share a snapshot of the card area. onCreate builds the views, binds the click listeners
 * and enters loading. onPageLoad fetches the user info, then bindQrData registers with EventBus
 * and fills the views. onClick takes a snapshot of qrContainer and either writes it as a JPEG
 * under FilePaths.rootPath and starts a media scan, or shows a SharePopup built once with that
 * snapshot. Share results arrive as ThirdShareEvent and produce a toast, and onDestroy unregisters
 * from EventBus.
 */
package com.gardarel.diaodiaole.activity.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.StatusBarUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.ui.activity.BaseActivity2;
import app.net.api.ApiRequests2;
import app.popup.SharePopup;
import app.config.FilePaths;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserQRShowActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView qrImage, headImage;
    private TextView nameView, idView, saveButton, shareButton;
    /**
     * 需要保存到图片的区域
     */
    private LinearLayout qrContainer;
    /**
     * Set only on response code 100; the save branch reads its nickname to build the file name.
     */
    private UserInfo userInfo;
    /**
     * Created on the first share and then reused, so its thumbnail is the bitmap from that first
     * snapshot.
     */
    private SharePopup shareDialog;

    /**
     * Adds the inflated card straight into the base container and keeps references to its views.
     */
    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_show_qr, null);
        qrContainer = (LinearLayout) contentView.findViewById(R.id.ll_show_qr);
        qrImage = (ImageView) contentView.findViewById(R.id.iv_show_qr_code);
        headImage = (ImageView) contentView.findViewById(R.id.iv_show_qr_code_headImg);
        nameView = (TextView) contentView.findViewById(R.id.tv_show_qr_code_name);
        idView = (TextView) contentView.findViewById(R.id.tv_show_qr_code_ID);
        saveButton = (TextView) contentView.findViewById(R.id.tv_show_qr_code_save);
        shareButton = (TextView) contentView.findViewById(R.id.tv_show_qr_code_share);
        getContainerView().addView(contentView);
    }

    private void bindClickListeners() {
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 绑定二维码数据
     */
    private void bindQrData() {
        //注册广播
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check stops a second registration if bindQrData runs again.
            EventBus.getDefault().register(this);
        }
        ImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, userInfo.getHeadImg(), headImage);
        ImageUtils.loadImage(getPageContext(), R.drawable.default_img, userInfo.getCodeUrl(), qrImage);
        nameView.setText(userInfo.getNickName());
        // The account id fills the format argument of the user_center_id string.
        idView.setText(getString(R.string.user_center_id, userInfo.getAccountID()));
    }

    @Override
    protected void onPageLoad() {
        // Uses the general user-info request with the session user id; only code 100 fills the
        // card.
        addRequestCallToMap("getUserQrCode", ApiRequests2.userInfo(UserSession.getUserId(getPageContext()), (call, response) -> {
            switch (response.code) {
                case 100:
                    userInfo = (UserInfo) response.object;
                    bindQrData();
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    break;
                case 101:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    break;
                default:
                    getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    break;
            }
        }, (call, t) -> {
            getLoadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    @Override
    public void onClick(View v) {
        // 获取整个控件生成一个bitmap，作用是保存和分享的时候使用这个bitmap
        qrContainer.buildDrawingCache();
        // The snapshot is taken on any click, before the switch decides whether to save or share
        // it.
        Bitmap qrBitmap = qrContainer.getDrawingCache();
        switch (v.getId()) {
            // 保存图片
            case R.id.tv_show_qr_code_save:
                // The target directory is created first so saveBitmap has somewhere to write.
                HHSoftFileUtils.createDirectory(FilePaths.rootPath);
                StringBuilder builder = new StringBuilder();
                // Path example: with nickname "abc" and user id "25", the path is rootPath +
                // "abc_25" + the qr_code string + ".jpg".
                builder.append(FilePaths.rootPath)
                        .append(userInfo.getNickName())
                        .append("_")
                        .append(UserSession.getUserId(getPageContext()))
                        .append(getString(R.string.qr_code))
                        .append(".jpg");
                // Saved at quality 100. The media scan and toast happen only when the save
                // succeeds; a failed save shows nothing.
                if (HHSoftFileUtils.saveBitmap(qrBitmap, builder.toString(), 100)) {
                    // The media scan makes the new file visible to gallery apps.
                    AppUtils.scanMediaFile(HuahanApplication.getAppContext(), builder.toString());
                    MessageUtils.getInstance().showToast(getPageContext(), String.format(getString(R.string.have_save), builder.toString()));
                }
                break;
            // 分享二维码
            case R.id.tv_show_qr_code_share:
                //区域分享
                if (null == shareDialog) {
                    HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                    shareInfo.setActivity(this);
                    shareInfo.setThumpBitmap(qrBitmap);
                    shareDialog = new SharePopup(getPageContext(), shareInfo, 1);
                }
                // Skipping showAtLocation while the popup is open avoids showing it twice.
                if (!shareDialog.isShowing()) {
                    shareDialog.showAtLocation(getContainerView(), Gravity.CENTER,
                            0, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.qr_code_card);
        StatusBarUtils.setStatusBarLightMode(getPageContext());
        getTopViewManager().setLineVisibility(View.GONE);
        initView();
        bindClickListeners();
        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in bindQrData.
        super.onDestroy();
        //注销广播
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where the toast is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thirdShareEvent(Event.ThirdShareEvent shareEvent) {
        // Result 1 means success, 3 means cancelled, and any other value is reported as a failure.
        if (1 == shareEvent.getShareResult()) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.share_su);
        } else if (3 == shareEvent.getShareResult()) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.share_cancel);
        } else {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.share_fa);
        }
    }
}
