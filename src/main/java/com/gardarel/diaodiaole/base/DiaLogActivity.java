/*
 * Dialog-only page that shows the "msg" extra with a single confirm button. Confirming logs the
 * session out through UserSession with the application context, then closes the page.
 */
package com.gardarel.diaodiaole.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.utils.UserSession;

/**
 * 对话框样式的页面：显示 "msg"（登录超时、在别处登录等）。确定后退出登录，再次操作需重新登录。
 */
public class DiaLogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msg = getIntent().getStringExtra("msg");
        // The dialog is non-cancelable, so back and outside taps do nothing and the only way out
        // is the confirm button, which always logs out.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    dialog.dismiss();
                    UserSession.logout(getApplicationContext(), null, null);
                    finish();
                })
                .show();
    }
}
