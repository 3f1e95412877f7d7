/*
 * Builds a registration form with phone, password, confirm-password and verification-code fields.
 * It also sets the title bar text and finds a send-code button.
 */
package com.gardarel.diaodiaole.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardarel.diaodiaole.R;

import app.base.ui.activity.BaseActivity;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 手机号
     */
    private EditText phoneInput;
    /**
     * 密码
     */
    private EditText pwdInput;
    /**
     * 发送验证码
     */
    private TextView sendVerifyButton;
    /**
     * 验证码
     */
    private EditText verifyCodeInput;
    /**
     * 确认密码
     */
    private EditText surePwdInput;
    /**
     * 用户协议
     */
    private TextView agreementText;
    /**
     * 注册
     */
    private TextView registerButton;

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up with findViewById after the inflated layout is added to the
        // container, since they only exist in the activity once attached.
        super.onCreate(savedInstanceState);
        // 添加子界面
        View convertView = View.inflate(getPageContext(), R.layout.activity_register, null);
        getContainerView().addView(convertView);

        getTopViewManager().getTitleTextView().setText(R.string.register);
        // 初始化变量
        phoneInput = findViewById(R.id.et_register_phone);
        pwdInput = findViewById(R.id.et_register_pwd);
        sendVerifyButton = findViewById(R.id.tv_register_send_verification);
        verifyCodeInput = findViewById(R.id.et_register_verification_code);
        registerButton = findViewById(R.id.tv_register);
        surePwdInput = findViewById(R.id.et_register_sure_pwd);
        agreementText = findViewById(R.id.tv_register_agreement);
        // Only the register button and the agreement text get this activity as a click listener.
        // The send-code button and the input fields have no listener set here.
        registerButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }
}
