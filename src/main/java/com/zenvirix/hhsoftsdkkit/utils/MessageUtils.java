package com.zenvirix.hhsoftsdkkit.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts and one progress dialog at a time.
 */
public class MessageUtils {
    private static MessageUtils instance;

    private Toast toast;
    private ProgressDialog progressDialog;

    public static MessageUtils getInstance() {
        if (instance == null) {
            instance = new MessageUtils();
        }
        return instance;
    }

    public void showToast(Context context, int msgId) {
        showToast(context, context.getString(msgId));
    }

    /**
     * A new toast replaces the one still showing.
     */
    public void showToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showProgressDialog(Context context, int msgId) {
        showProgressDialog(context, context.getString(msgId), true);
    }

    public void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg, true);
    }

    public void showProgressDialog(Context context, int msgId, boolean cancelable) {
        showProgressDialog(context, context.getString(msgId), cancelable);
    }

    /**
     * Shows msg in a progress dialog; one already showing is closed first.
     */
    public void showProgressDialog(Context context, String msg, boolean cancelable) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalStateException | IllegalArgumentException e) {
                // The dialog's window is already gone with the page that showed it: just drop it.
            }
        }
        progressDialog = null;
    }
}
