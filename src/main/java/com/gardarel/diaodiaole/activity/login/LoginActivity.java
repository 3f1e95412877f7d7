/*
 * Runs the first step of a phone-based login. It validates the typed number, asks the server to
 * send a verification code, then opens LoginVerifyCodeActivity with the number under the "phone"
 * extra and request code 0. When that screen returns RESULT_OK, one of two things happens. If the
 * launching intent carried "mark" 1, it clears the task and opens MainActivity. Otherwise it signs
 * the stored session user into the live module, passes the result back to its caller and closes. A
 * result with request code 12 resends the code for the number still in the field.
 */
package com.gardarel.diaodiaole.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.UserSession;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.qcloud.xiaozhibo.common.net.TCHTTPMgr;

import app.common.live.manager.LiveUserManager;
import app.base.utils.ErrorHandler;
import app.base.ui.activity.BaseActivity;
import app.net.api.UserApi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * 手机号
     */
    private EditText phoneInput;
    /**
     * 下一步
     */
    private TextView nextButton;
    /**
     * Set on the first failed live-module login and never cleared, so each instance of this screen
     * retries at most once.
     */
    private boolean liveLoginRetried;

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // 判空
        String phone = phoneInput.getText().toString().trim();
        // Stops before any request when the field is blank after trimming, for example "   ".
        if (TextUtils.isEmpty(phone)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.input_phone);
            return;
        }
        // Only numbers accepted by isPhoneValid reach the server.
        if (!isPhoneValid(phone)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.phone_format_error_tip);
            return;
        }
        // 发送验证码
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // The call is stored under the "verifyCodeByPhone" key. The server's message is shown
        // whatever its code, and only code 100 moves on to the verification screen.
        addRequestCallToMap("verifyCodeByPhone", UserApi.sendVerifyCode(phone, "1", (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            // 跳转到验证码验证页面
            if (100 == response.code) {
                // Request code 0 is the value onActivityResult checks with RESULT_OK before
                // finishing the login.
                Intent intent = new Intent(getPageContext(), LoginVerifyCodeActivity.class);
                intent.putExtra("phone", phone);
                startActivityForResult(intent, 0);
            }
        }, (call, e) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    /**
     * 判断手机号是否正确
     *
     * @param phone 手机号
     * @return true 或 false
     */
    private boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            //手机号码为空
            return false;
        } else {
            //正则表达式判断  ^1为以1开头  $为以...结尾  \d 表示数字  {10}表示10个数字
            Pattern p = Pattern.compile("^1\\d{10}$");
            // The pattern needs exactly eleven digits starting with 1. "1" followed by ten digits
            // passes; a number starting with 2, or one with only ten digits, fails.
            Matcher matcher = p.matcher(phone);
            return matcher.matches();
        }
    }

    /**
     * 设置用户到直播模块
     *
     * @param user 用户信息
     */
    private void loginWithUser(UserInfo user) {
        // Logs out any previous live user and destroys the shared live room instance before
        // logging in, so the new login starts without the old session.
        LiveUserManager.getInstance().logout();

        MLVBLiveRoom.destroySharedInstance();
        LiveUserManager.getInstance().login(user, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // do nothing
            }

            // A failure retries by calling loginWithUser again, which repeats the logout and the
            // instance reset. It only does so when liveLoginRetried is still false and UserSession
            // still reports a logged-in user. Otherwise the failure is dropped without any
            // message.
            @Override
            public void onFailure(int code, final String msg) {
                // The retry only runs once, and only while the session still reports a user.
                if (!liveLoginRetried && UserSession.isLoggedIn(getPageContext())) {
                    // 已登录，则重试
                    liveLoginRetried = true;
                    loginWithUser(user);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回到登录界面时，重新发送验证码
        if (12 == requestCode) {
            // Resends a code for the number currently in the field, with the same validation as
            // tapping the button.
            sendVerifyCode();
        } else if (RESULT_OK == resultCode && requestCode == 0) {
            // "mark" defaults to 0 when absent, so only an explicit 1 clears the task and opens
            // the main screen.
            if (getIntent().getIntExtra("mark", 0) == 1) {
                // 跳转到主界面
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                // Passes the session user to the live module, then returns resultCode (here
                // RESULT_OK) to whichever screen started this one.
                UserInfo user = UserSession.loadUserInfo(getPageContext());
                loginWithUser(user);
                setResult(resultCode);
                finish();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        if (AppUtils.setStatusBarColor(this, R.color.transparent, true)) {
            // The branch only depends on whether AppUtils reports that it set the status bar
            // colour.
            getTopViewManager().backLayout().removeAllViews();
            getTopViewManager().getTopLayout().setVisibility(View.VISIBLE);
            getTopViewManager().getTopLayout().setFitsSystemWindows(true);
        } else {
            getTopViewManager().getTopLayout().removeAllViews();
        }
        // 添加子界面
        View convertView = View.inflate(getPageContext(), R.layout.activity_login, null);
        getContainerView().addView(convertView);

        // Whichever branch ran above, the top layout is hidden once the login layout has been
        // added.
        getTopViewManager().getTopLayout().setVisibility(View.GONE);
        // 初始化变量
        phoneInput = findViewById(R.id.et_login_phone);
        nextButton = findViewById(R.id.tv_login_next);
        // The button is the only trigger for sendVerifyCode besides a request-code-12 result.
        nextButton.setOnClickListener(v -> sendVerifyCode());
    }
}
