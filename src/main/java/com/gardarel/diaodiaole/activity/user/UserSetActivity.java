/*
 * Settings screen. onCreate reads the "phone" extra, builds the page through createContentView,
 * then wires taps through bindClickListeners to onClick. onClick opens help pages by explainId,
 * sends logged-out users to login for account entries, clears caches, checks for updates, logs
 * out, dials the service phone, and starts sharing. Sharing runs in order: requestShareInfo
 * fetches the title, content and URL, then showShareDialog builds a SharePopup on first use and
 * reuses it afterwards.
 */
package com.gardarel.diaodiaole.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.AppInfoUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.util.version.VersionUpdateManager;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.base.WebViewHelperActivity;
import com.gardarel.diaodiaole.utils.CacheManager;
import com.gardarel.diaodiaole.utils.ImageCacheUtils;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserBlackListActivity;

import app.base.ui.activity.BaseActivity;
import app.base.utils.ErrorHandler;
import app.dialog.Dialogs;
import app.net.api.JsonUtils;
import app.net.api.ApiRequests2;
import app.popup.SharePopup;
import app.config.FilePaths;

/**
 * [设置主页面]<br/>
 */
public class UserSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView payPasswordView, aboutUsView, blackListView, aboutHelperView, privacyView,
            privacyAppointmentView, feedbackView, cacheView, versionView, outLoginView,
            phoneView, shareView;
    private LinearLayout versionUpdateLayout, clearCacheLayout, clearPhoneLayout;
    /**
     * Service phone number from the intent; shown in phoneView and used for the dial intent.
     */
    private String phone;
    /**
     * Created once with the first fetched share data; later calls reuse it and ignore newer title,
     * content or URL values.
     */
    private SharePopup shareDialog;

    private void requestShareInfo() {
        // Non-cancelable progress dialog, dismissed when a response arrives.
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // Registered under "userShareInfo" with the base class. Code 100 opens the share popup,
        // and any other code shows the server's message.
        addRequestCallToMap("userShareInfo", ApiRequests2.softShare(UserSession.getUserId(getPageContext()), "0",(baseRequest, baseResult)->{
                    MessageUtils.getInstance().dismissProgressDialog();
                    switch (baseResult.code) {
                        case 100:
                            // optJsonString is used to read the three share fields from the
                            // result.
                            showShareDialog(JsonUtils.optJsonString(baseResult.result, "shareTitle"),
                                    JsonUtils.optJsonString(baseResult.result, "shareContent"),
                                    JsonUtils.optJsonString(baseResult.result, "shareUrl"));
                            break;
                        default:
                            MessageUtils.getInstance().showToast(getPageContext(), baseResult.msg);
                            break;
                    }},(baseRequest, error)-> {
                    ErrorHandler.handleError(getPageContext(), baseRequest);
                    }));
    }

    /**
     * 初始化视图
     */
    private View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activty_user_setting, null);
        payPasswordView = (TextView) view.findViewById(R.id.tv_user_setting_pay_password);
        aboutUsView = (TextView) view.findViewById(R.id.tv_setting_about_us);
        blackListView = (TextView) view.findViewById(R.id.tv_setting_black);
        aboutHelperView = (TextView) view.findViewById(R.id.tv_setting_about_helper);
        phoneView = (TextView) view.findViewById(R.id.tv_setting_phone);
        privacyView = (TextView) view.findViewById(R.id.tv_setting_privacy);
        privacyAppointmentView = (TextView) view.findViewById(R.id.tv_setting_privacy_appointment);
        cacheView = (TextView) view.findViewById(R.id.tv_setting_cache);
        versionView = (TextView) view.findViewById(R.id.tv_setting_ver);
        feedbackView = (TextView) view.findViewById(R.id.tv_setting_feed_back);
        clearCacheLayout = (LinearLayout) view.findViewById(R.id.ll_setting_clear_cache);
        versionUpdateLayout = (LinearLayout) view.findViewById(R.id.ll_setting_version_update);
        outLoginView = (TextView) view.findViewById(R.id.tv_setting_out_login);
        clearPhoneLayout = (LinearLayout) view.findViewById(R.id.ll_setting_clear_phone);
        shareView = (TextView) view.findViewById(R.id.tv_setting_share);
        // 初始化缓存显示
        CacheManager.getInstance().showCacheSize(FilePaths.rootPath, cacheView, getPageContext());
        // 设置右侧箭头
        cacheView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        // Example: a version name of 2.3.1 is formatted into the label as "v2.3.1".
        versionView.setText(String.format(getString(R.string.setting_now_version),
                "v" + AppInfoUtils.getVersionName(HuahanApplication.getAppContext())));
        versionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        //如果用户id不为空，那么显示退出登录的按钮，否则不显示
        if (!"0".equals(UserSession.getUserId(getPageContext())) && !TextUtils.isEmpty(UserSession.getUserId(getPageContext()))) {
            outLoginView.setVisibility(View.VISIBLE);
        } else outLoginView.setVisibility(View.GONE);
        phoneView.setText(phone);
        return view;
    }

    /**
     * 设置点击事件
     */
    private void bindClickListeners() {
        payPasswordView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        aboutHelperView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        privacyAppointmentView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        versionUpdateLayout.setOnClickListener(this);
        outLoginView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        clearPhoneLayout.setOnClickListener(this);
        shareView.setOnClickListener(this);
        blackListView.setOnClickListener(this);
    }

    /**
     * Builds the popup only when none exists, then shows it centered unless it is already showing.
     */
    private void showShareDialog(String title, String content, String url) {
        if (shareDialog == null) {
            HHSoftShareInfo shareInfo = new HHSoftShareInfo();
            shareInfo.setActivity(this);
            // A fresh crop-image path from MediaUtils is set as the share's local image path.
            shareInfo.setLocalImagePath(MediaUtils.newCropImagePath());
            shareInfo.setShareDesc(content);
            shareInfo.setShareTitle(title);
            shareInfo.setLinkUrl(url);
            shareDialog = new SharePopup(getPageContext(), shareInfo, 0);

        }
        if (!shareDialog.isShowing()) {
            shareDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Account entries such as this one open LoginActivity and return without opening the
            // target when the user is not logged in.
            case R.id.tv_user_setting_pay_password: // 设置支付密码
                if (!UserSession.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserSetPayActivity.class));
                break;
            case R.id.tv_setting_about_us: // 关于我们
                // Help pages share one web activity, told apart by explainId: "3" about us, "29"
                // help, "1" privacy policy, "23" privacy agreement.
                Intent aboutUsIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                aboutUsIntent.putExtra("title", getString(R.string.setting_about_us));
                aboutUsIntent.putExtra("explainId", "3");
                startActivity(aboutUsIntent);
                break;
            case R.id.tv_setting_about_helper: // 使用帮助
                Intent aboutHelperIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                aboutHelperIntent.putExtra("title", getString(R.string.use_help));
                aboutHelperIntent.putExtra("explainId", "29");
                startActivity(aboutHelperIntent);
                break;
            case R.id.tv_setting_privacy: // 隐私政策
                Intent privacyIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                privacyIntent.putExtra("title", getString(R.string.privacy_policy));
                privacyIntent.putExtra("explainId", "1");
                startActivity(privacyIntent);
                break;
            case R.id.tv_setting_privacy_appointment: // 隐私约定
                Intent privacyAppointmentIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                privacyAppointmentIntent.putExtra("title", getString(R.string.privacy_appointment));
                privacyAppointmentIntent.putExtra("explainId", "23");
                startActivity(privacyAppointmentIntent);
                break;
            case R.id.tv_setting_feed_back: // 意见反馈
                if (!UserSession.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserSettingFeedbackActivity.class));
                break;
            case R.id.ll_setting_clear_cache: // 清除缓存
                // A cache text of exactly "0.00KB" shows the nothing-to-clear toast; any other
                // text asks for confirmation first.
                if (!"0.00KB".equals(cacheView.getText().toString())) {
                    Dialogs.showConfirmDialog(getPageContext(),
                            getResources().getString(R.string.setting_clear_cache_tip),
                            (dialog, action) -> {
                                dialog.dismiss();
                                if (HHSoftDialogActionEnum.POSITIVE == action) {
                                    // On confirmation, the file cache under rootPath is cleared
                                    // together with cacheView, followed by the image cache.
                                    CacheManager.getInstance().clearCache(FilePaths.rootPath, cacheView, getPageContext(), true);
                                    ImageCacheUtils.getInstance().clearImageCache(getPageContext());
                                }
                            });
                } else
                    MessageUtils.getInstance().showToast(getPageContext(), R.string.no_clear);
                break;
            case R.id.ll_setting_version_update: // 版本更新
                VersionUpdateManager.getInstance().checkVersion(getPageContext(), this, true);
                break;
            case R.id.tv_setting_out_login: // 退出登录
                Dialogs.showConfirmDialog(getPageContext(), getResources().getString(R.string.quit_login_out),
                        (dialog, action) -> {
                            dialog.dismiss();
                            if (HHSoftDialogActionEnum.POSITIVE == action) {
                                // After logout, MainActivity starts with NEW_TASK and CLEAR_TASK
                                // so that the back stack is emptied, and this screen finishes.
                                UserSession.logout(getPageContext(), null, null);
                                Intent intent = new Intent(getPageContext(), MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                break;
            case R.id.ll_setting_clear_phone: // 拨打电话
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent clearPhoneIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                Log.i("settings", "phone===" + phone);
                clearPhoneIntent.setData(data);
                startActivity(clearPhoneIntent);
                break;
            case R.id.tv_setting_share: // 分享
                if (!UserSession.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                requestShareInfo();
                break;
            case R.id.tv_setting_black: //黑名单
                if (!UserSession.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), UserBlackListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_set);
        // Must be read before createContentView runs, because that method writes it into
        // phoneView.
        phone = getIntent().getStringExtra("phone");
        getTopViewManager().getLineView().setVisibility(View.GONE);

        getContainerView().addView(createContentView());
        bindClickListeners();
    }
}
