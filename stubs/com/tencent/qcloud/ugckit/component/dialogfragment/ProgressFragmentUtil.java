// Stand-in for the Tencent UGCKit module (component.dialogfragment.ProgressFragmentUtil): the
// "generating video" progress, here a plain progress dialog with a stop button.
package com.tencent.qcloud.ugckit.component.dialogfragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public class ProgressFragmentUtil {
    public interface IProgressListener {
        void onStop();
    }

    private final FragmentActivity activity;
    private ProgressDialog dialog;

    public ProgressFragmentUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    public void showLoadingProgress(final IProgressListener listener) {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
                (d, which) -> {
                    if (listener != null) {
                        listener.onStop();
                    }
                });
        dialog.show();
    }

    public void updateGenerateProgress(int progress) {
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public void dismissLoadingProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
