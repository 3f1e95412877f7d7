// Stand-in for the Tencent UGCKit module (utils.DialogUtil): a title/message dialog with one OK button.
package com.tencent.qcloud.ugckit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class DialogUtil {
    public static void showDialog(Context context, String title, String msg, final View.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }).show();
    }
}
