/*
 * Collects a six-digit SMS code and exchanges it, together with the phone number passed in the
 * "phone" extra, for a logged-in user. A hidden EditText catches each keystroke: the text watcher
 * moves each typed entry into the codes list and clears the field, and the key listener removes
 * the last entry on delete. refreshCodeViews redraws six boxes from that list. An Event.SMSEvent
 * from EventBus can fill all six at once. The login button joins the entries through getCode and
 * sends them to the server. On success the user is saved and the task restarts at MainActivity.
 */
package com.gardarel.diaodiaole.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.MainActivity;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.model.viewmodel.Event;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.utils.ErrorHandler;
import app.base.ui.activity.BaseActivity;
import app.net.api.UserApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录验证码验证页面
 */
public class LoginVerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The six-per-row fields come from the layout in onCreate. Each group is in screen order, and
     * the text and image views are copied in that order into codeTexts and codeImages.
     */
    private FrameLayout codeBoxFirst;
    private FrameLayout codeBoxSecond;
    private FrameLayout codeBoxThird;
    private FrameLayout codeBoxFourth;
    private FrameLayout codeBoxFifth;
    private FrameLayout codeBoxSixth;
    private TextView codeTextFirst;
    private TextView codeTextSecond;
    private TextView codeTextThird;
    private TextView codeTextFourth;
    private TextView codeTextFifth;
    private TextView codeTextSixth;
    private ImageView codeImageFirst;
    private ImageView codeImageSecond;
    private ImageView codeImageThird;
    private ImageView codeImageFourth;
    private ImageView codeImageFifth;
    private ImageView codeImageSixth;

    /**
     * Stays empty between keystrokes, so it never holds the code itself; the codes list does.
     */
    private EditText codeInput;

    /**
     * 登录按钮
     */
    private TextView loginButton;

    /**
     * 验证码的图片视图
     */
    private List<ImageView> codeImages = new ArrayList<>();

    /**
     * 验证码的文字视图
     */
    private List<TextView> codeTexts = new ArrayList<>();

    /**
     * 验证码容器
     */
    private List<String> codes = new ArrayList<>();


    private void bindClickListeners() {
        loginButton.setOnClickListener(this);
    }

    /**
     * 刷新验证码视图
     */
    private void refreshCodeViews() {
        // codes never holds more than six entries, because both the text watcher and the SMS
        // handler stop at six. That keeps the indexes within the six views.
        int length = codes.size();
        for (int i = 0; i < 6; i++) {
            if (i < length) {
                codeTexts.get(i).setText(codes.get(i));
                codeImages.get(i).setVisibility(View.VISIBLE);
            } else {
                codeTexts.get(i).setText("");
                codeImages.get(i).setVisibility(View.VISIBLE);
                codeImages.get(i).setSelected(false);
            }
        }
        // While fewer than six entries exist, the next empty box is marked selected as the cursor.
        // With 3 entries, box index 3 is selected. At six there is no such box, so the keyboard is
        // hidden instead.
        if (6 != length) {
            codeTexts.get(length).setText("");
            codeImages.get(length).setVisibility(View.VISIBLE);
            codeImages.get(length).setSelected(true);
        } else {
            AppUtils.hideKeyboard(getPageContext(), codeInput);
        }
    }

    /**
     * 登录验证
     */
    private void verifyAndLogin() {
        // The phone number comes from the intent extra set by LoginActivity. clientId is read from
        // UserSession.
        String phone = getIntent().getStringExtra("phone");
        String verifyCode = getCode();
        String clientId = UserSession.getClientId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        // No length check is done here: whatever entries are in codes, even fewer than six, are
        // sent as the code.
        addRequestCallToMap("userLogin", UserApi.loginUser(phone, verifyCode, clientId, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // Only code 100 counts as success; any other response code just shows the server's
            // message and leaves the boxes as they are.
            if (100 == response.code) {
                UserInfo userInfo = (UserInfo) response.object;
                UserSession.saveLoginInfo(getPageContext(), userInfo);
                UserSession.saveLoginInfo(getPageContext(), userInfo);
                // 跳转到主界面
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ErrorHandler.handleError(getPageContext(), call)));
    }

    /**
     * 拼接已输入的验证码
     */
    public String getCode() {
        // Entries are joined in order. An entry can hold several characters when more than one
        // arrive in a single text change.
        StringBuilder code = new StringBuilder();
        for (String text : codes) {
            code.append(text);
        }
        return code.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_login) {
            verifyAndLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getTopViewManager().getTopLayout().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
        getTopViewManager().getLineView().setVisibility(View.GONE);
        // 设置状态栏颜色
        boolean statusBarSet = AppUtils.setStatusBarColor(this, R.color.transparent, true);

        // 将标题栏从通用布局中移除，放入本页面布局
        ((ViewGroup) getTopViewManager().getTopLayout().getParent()).removeView(getTopViewManager().getTopLayout());

        // 添加子界面
        View convertView = View.inflate(getPageContext(), R.layout.activity_login_verify_code, null);

        // The top bar taken out of the shared layout is placed inside this page's FrameLayout.
        // Then it gets top padding equal to the status bar height, but only when the transparent
        // status bar was applied.
        FrameLayout flParent = getViewByID(convertView, R.id.fl_login_verify_parent);
        // 添加头部
        flParent.addView(getTopViewManager().getTopLayout());

        if (statusBarSet) {
            // 设置状态栏占位
            getTopViewManager().getTopLayout().setVisibility(View.VISIBLE);
            getTopViewManager().getTopLayout().setPadding(0, ScreenUtils.getStatusBarHeight(getPageContext()), 0, 0);
        }

        codeBoxFirst = getViewByID(convertView, R.id.fl_login_verify_first);
        codeBoxSecond = getViewByID(convertView, R.id.fl_login_verify_second);
        codeBoxThird = getViewByID(convertView, R.id.fl_login_verify_third);
        codeBoxFourth = getViewByID(convertView, R.id.fl_login_verify_fourth);
        codeBoxFifth = getViewByID(convertView, R.id.fl_login_verify_fifth);
        codeBoxSixth = getViewByID(convertView, R.id.fl_login_verify_sixth);

        codeTextFirst = getViewByID(convertView, R.id.tv_login_verify_first);
        codeTextSecond = getViewByID(convertView, R.id.tv_login_verify_second);
        codeTextThird = getViewByID(convertView, R.id.tv_login_verify_third);
        codeTextFourth = getViewByID(convertView, R.id.tv_login_verify_fourth);
        codeTextFifth = getViewByID(convertView, R.id.tv_login_verify_fifth);
        codeTextSixth = getViewByID(convertView, R.id.tv_login_verify_sixth);

        codeImageFirst = getViewByID(convertView, R.id.iv_login_verify_first);
        codeImageSecond = getViewByID(convertView, R.id.iv_login_verify_second);
        codeImageThird = getViewByID(convertView, R.id.iv_login_verify_third);
        codeImageFourth = getViewByID(convertView, R.id.iv_login_verify_fourth);
        codeImageFifth = getViewByID(convertView, R.id.iv_login_verify_fifth);
        codeImageSixth = getViewByID(convertView, R.id.iv_login_verify_sixth);

        codeInput = getViewByID(convertView, R.id.et_login_verify_code);

        // 登录按钮
        loginButton = getViewByID(convertView, R.id.tv_login);

        // The layout must be attached before bindClickListeners and the sizing below, which use
        // the views found in it.
        getContainerView().addView(convertView);
        // 绑定点击事件
        bindClickListeners();

        // 验证码宽高
        int boxSize = (ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 140.0F)) / 6;
        // Each box is a square of (screen width − 140dp in pixels) / 6. For a 1080px screen where
        // 140dp is 420px, that is (1080 − 420) / 6 = 110px. The hidden input gets the same height.
        codeBoxFirst.getLayoutParams().width = boxSize;
        codeBoxFirst.getLayoutParams().height = boxSize;
        codeBoxSecond.getLayoutParams().width = boxSize;
        codeBoxSecond.getLayoutParams().height = boxSize;
        codeBoxThird.getLayoutParams().width = boxSize;
        codeBoxThird.getLayoutParams().height = boxSize;
        codeBoxFourth.getLayoutParams().width = boxSize;
        codeBoxFourth.getLayoutParams().height = boxSize;
        codeBoxFifth.getLayoutParams().width = boxSize;
        codeBoxFifth.getLayoutParams().height = boxSize;
        codeBoxSixth.getLayoutParams().width = boxSize;
        codeBoxSixth.getLayoutParams().height = boxSize;
        codeInput.getLayoutParams().height = boxSize;

        // 验证码视图
        codeTexts.add(codeTextFirst);
        // The list order matches box order, which refreshCodeViews relies on when indexing by
        // position.
        codeTexts.add(codeTextSecond);
        codeTexts.add(codeTextThird);
        codeTexts.add(codeTextFourth);
        codeTexts.add(codeTextFifth);
        codeTexts.add(codeTextSixth);

        codeImages.add(codeImageFirst);
        codeImages.add(codeImageSecond);
        codeImages.add(codeImageThird);
        codeImages.add(codeImageFourth);
        codeImages.add(codeImageFifth);
        codeImages.add(codeImageSixth);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field fires this watcher again with empty text, and the length
                // check ignores that second call. Input typed after six entries is cleared but not
                // stored.
                if (null != s && s.length() > 0) {
                    codeInput.setText("");
                    if (codes.size() < 6) {
                        codes.add(s.toString());
                        refreshCodeViews();
                    }
                }
            }
        });

        codeInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Because the field is always empty, a delete key press on ACTION_DOWN removes the
                // last stored entry. Returning true consumes the event. With no entries the key
                // passes through unhandled.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
                    codes.remove(codes.size() - 1);
                    refreshCodeViews();
                    return true;
                }
                return false;
            }
        });

        // 自动获取焦点
        codeInput.setFocusable(true);
        // The keyboard is shown after 200ms through the base class handler rather than at once,
        // after focus is requested.
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
        // 显示键盘
        handler.postDelayed(() -> AppUtils.showKeyboard(getPageContext(), codeInput), 200);

        getIntent().getStringExtra("phone");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking isRegistered first avoids unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event.SMSEvent event) {
        if (null != event) {
            String content = event.getContent();
            Log.e("dana", "onEventMainThread");
            // Only content of exactly six characters is used; anything else leaves the current
            // entries untouched.
            if (!TextUtils.isEmpty(content) && content.length() == 6) {
                codeInput.setText("");
                codes.clear();
                for (int i = 0; i < 6; i++) {
                    // Splits the content one character per box; substring(5) on a six-character
                    // string is its last character. For "482913" this gives
                    // "4","8","2","9","1","3". The boxes are redrawn after each character.
                    String codeText = i == 5 ? content.substring(i) : content.substring(i, i + 1);
                    codes.add(codeText);
                    refreshCodeViews();
                }
            }
        }
    }

}
