// Stand-in for the Tencent UGCKit module (component.dialog.ProgressDialogUtil): a plain progress dialog.
package com.tencent.qcloud.ugckit.component.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogUtil {
    private final Activity activity;
    private ProgressDialog dialog;

    public ProgressDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public void showProgressDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void setProgressDialogMessage(String msg) {
        if (dialog != null) {
            dialog.setMessage(msg);
        }
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
