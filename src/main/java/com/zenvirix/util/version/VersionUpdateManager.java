package com.zenvirix.util.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import app.net.api.NetworkRequests;

/**
 * Asks the backend (endpoint "checkversion") for the newest app version and, when its
 * versionCode is above the installed one, offers the update in a dialog. Taking the update hands
 * the download URL to the system (browser / download handler) - this build downloads and installs
 * nothing itself. A forced update ("isForce" "1") cannot be put off.
 */
public class VersionUpdateManager {
    private static VersionUpdateManager instance;

    public static VersionUpdateManager getInstance() {
        if (instance == null) {
            instance = new VersionUpdateManager();
        }
        return instance;
    }

    /**
     * @param showTip whether "up to date" and failures are told too (the user asked from the
     *                settings); the check at start stays silent then.
     */
    public void checkVersion(Context context, Activity activity, boolean showTip) {
        NetworkRequests.postMultipartRequest(VersionInfo.class, "checkversion", new HashMap<>(),
                (call, response) -> {
                    if (100 == response.code && response.object instanceof VersionInfo) {
                        VersionInfo info = (VersionInfo) response.object;
                        if (info.versionCode > installedVersionCode(context)) {
                            showUpdateDialog(activity, info);
                        } else if (showTip) {
                            Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } else if (showTip) {
                        Toast.makeText(context, TextUtils.isEmpty(response.msg) ? "已是最新版本" : response.msg,
                                Toast.LENGTH_SHORT).show();
                    }
                },
                (call, throwable) -> {
                    if (showTip) {
                        Toast.makeText(context, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private static long installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static void showUpdateDialog(Activity activity, VersionInfo info) {
        if (activity.isFinishing()) {
            return;
        }
        boolean force = "1".equals(info.isForce);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (info.versionName == null ? "" : info.versionName))
                .setMessage(info.updateContent)
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    if (!TextUtils.isEmpty(info.downloadUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                    if (force) {
                        activity.finish();
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * The "result" of the checkversion reply.
     */
    public static class VersionInfo {
        public long versionCode;
        public String versionName;
        public String updateContent;
        public String downloadUrl;
        public String isForce;
    }
}
