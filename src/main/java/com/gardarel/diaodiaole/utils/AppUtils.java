/*
 * Static Android helpers with no shared state; each method stands alone and works through the
 * given Context or Activity. The helpers format a distance, read, write and reset the system
 * clipboard, build and launch an image-crop intent, and tint the status bar. Others map a file
 * path to a MediaStore image URI, look up resources, show or hide the soft keyboard, and check
 * location providers. The rest launch two chat apps by explicit component, ask the media scanner
 * to index a file, and copy an InputStream to a file with percent progress callbacks.
 */
package com.gardarel.diaodiaole.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zenvirix.hhsoftsdkkit.picture.tools.StorageUtils;
import com.zenvirix.hhsoftsdkkit.proxy.DownloadCallback;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.utils.PackageUtils;
import com.gardarel.diaodiaole.R;

import app.base.utils.NumberUtils;
import app.config.FilePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AppUtils {
    /**
     * Values under 1000 keep the caller's text and get "m", so "850" gives "850m". Larger values
     * are divided by 1000 and formatted to one decimal place plus "km", so "1530" becomes 1.53
     * before formatting. Text that fails to parse counts as 0 and takes the metre branch
     * unchanged.
     */
    public static String formatDistance(String distance) {
        double d = NumberUtils.parseDouble(distance, 0);
        if (d < 1000) {
            return distance + "m";
        }
        return NumberUtils.formatDecimal(d / 1000, 1) + "km";
    }

    /**
     * Re-sets the current primary clip and then sets the text to null; any exception raised along
     * the way is swallowed, so the caller gets no error.
     */
    public static void clearClipboard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipboardManager.getPrimaryClip());
                clipboardManager.setText(null);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Replaces the primary clip with a plain-text clip that has no label, then shows the copy_yes
     * toast.
     */
    public static void copyToClipboard(Context context, String data) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, data);
        clipboardManager.setPrimaryClip(clip);
        MessageUtils.getInstance().showToast(context, R.string.copy_yes);
    }

    /**
     * Output height is derived from the aspect ratio with integer division. For x=16, y=9 and
     * width=800, outputY is 800*9/16 = 450. x must be nonzero or the division throws. The cropped
     * result arrives in the activity's onActivityResult under requestCode; an empty filePath
     * returns without starting anything.
     */
    public static void cropImage(Activity context, String filePath, String savePath,
                                 int x, int y, int width, int requestCode) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        int outputX = width;
        int outputY = outputX * y / x;
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Under scoped storage the source is first copied to a timestamped .jpg in
        // FilePaths.pathFor(4) and shared through FileProvider. If the copy fails the method
        // returns silently.
        if (StorageUtils.isScopedStorage()) {
            HHSoftFileUtils.createDirectory(FilePaths.pathFor(4));
            String traPath = FilePaths.pathFor(4) + System.currentTimeMillis() + ".jpg";
            if (!HHSoftFileUtils.copyFile(filePath, traPath)) {
                return;
            }
            // The authority must match a provider declared as the package name plus
            // ".FileProvider", or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".FileProvider", new File(traPath));
            intent.setDataAndType(uri, "image/*");
        } else {
            // 包含原图，所以这里要设置type
            intent.setDataAndType(getImageUriFromPath(context, filePath), "image/*");
        }
        // aspectX aspectY 是宽高的比例
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // Grants the crop activity read and write access to the content URI passed as data.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // return-data为false时，不会返回bitmap，但需要指定一个MediaStore.EXTRA_OUTPUT保存图片uri
        intent.putExtra("return-data", false);
        // With no savePath, no EXTRA_OUTPUT is set; because return-data is false, no bitmap comes
        // back either.
        if (!TextUtils.isEmpty(savePath)) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true only on API 23 and above, after the window is changed; older versions get false
     * and the window is left untouched. isWhite only decides whether
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added.
     */
    public static boolean setStatusBarColor(Activity context, int colorResId, boolean isWhite) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = context.getWindow();
            //加入对状态栏进行染色的flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏的颜色
            window.setStatusBarColor(ContextCompat.getColor(context, colorResId));
            View decorView = window.getDecorView();
            if (isWhite) {
                //内容延伸到状态栏下，状态栏图标为白色
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                //内容延伸到状态栏下，状态栏图标为深色
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            return true;
        } else {
            return false;
        }
    }

    // 获取剪切板中的文字
    public static String getClipboardText(Context context) {
        // Returns null when there is no clip, the clip has no items, or the first item's text is
        // empty; later items are ignored.
        String temp = null;
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        // Logs the whole clip under the "appdebug" tag.
        Log.i("appdebug", "getClipboardContent==" + clipData);
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null && !TextUtils.isEmpty(item.getText())) {
                temp = item.getText().toString();
            }
        }
        return temp;
    }

    public static Uri getImageUriFromPath(Context context, String filePath) {
        Uri uri;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (null != cursor && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed after either branch because the insert path does not use it.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * 得到资源id
     */
    public static int getResourceId(Context mContext, String resourcesName, String type) {
        // Builds a fully qualified name such as "<package>:drawable/icon" so getIdentifier needs
        // no separate type and package arguments; it returns 0 when no such resource exists.
        return mContext.getResources().getIdentifier(
                mContext.getPackageName() + ":" + type + "/" + resourcesName, null, null);
    }

    /**
     * 隐藏键盘
     *
     * @param context 上下文
     */
    public static void hideKeyboard(Context context, View view) {
        // A null view has no window token to hide from, so the call is a no-op.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     *
     * @param context 上下文
     * @param view 显示键盘的视图
     */
    public static void showKeyboard(Context context, View view) {
        // Unlike hideKeyboard, this does not check the view for null.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 检查定位是否正常打开
     */
    public static boolean isLocationEnabled(Context context) {
        // Returns true when either the GPS or the network provider is enabled; both are queried
        // every time.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isOpenGPS = false, isOpenNetwork = false;
        isOpenGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isOpenNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isOpenGPS || isOpenNetwork;

    }

    /**
     * 打开微信，使用组件名称的方式打开
     */
    public static void openWeChat(Context context) {
        // Starts the launcher activity by explicit component. FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start it. A missing app only produces a toast, and any exception
        // from the launch is printed rather than thrown.
        try {
            String packageName = "com.tencent.mm";
            if (PackageUtils.isAppInstalled(context, packageName)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(packageName, "com.tencent.mm.ui.LauncherUI"));
                context.startActivity(intent);
            } else {
                MessageUtils.getInstance().showToast(context, "您没有安装微信，请先安装");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开qq，使用组件名称的方式打开
     */
    public static void openQq(Context context) {
        // Same flow as openWeChat with the QQ package and splash activity: explicit component,
        // new-task flag, toast when not installed, exceptions printed.
        try {
            String packageName = "com.tencent.mobileqq";
            if (PackageUtils.isAppInstalled(context, packageName)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName(packageName, "com.tencent.mobileqq.activity.SplashActivity"));
                context.startActivity(intent);
            } else {
                MessageUtils.getInstance().showToast(context, "您没有安装QQ，请先安装");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 扫描file文件
     */
    public static void scanMediaFile(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            Uri contentUri = Uri.fromFile(new File(filePath));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 保存inputstream到文件
     */
    public static boolean writeStreamToFile(InputStream is, String filePath, long fileSize, DownloadCallback listener) {
        // Returns false before touching the listener when there is no stream or no path.
        if (is == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        FileOutputStream os = null;
        try {
            // Opens the target with FileOutputStream, which replaces any existing file, and copies
            // the stream in 1024-byte chunks.
            os = new FileOutputStream(file);
            byte[] buff = new byte[1024];
            int length;
            long byteread = 0;
            int progress = 0;
            while ((length = is.read(buff)) != -1) {
                os.write(buff, 0, length);
                // Progress is skipped when there is no listener or the size is unknown (zero or
                // negative); the bytes are still written.
                if (listener == null || fileSize <= 0) {
                    continue;
                }
                byteread += length;
                // The rounded percent is reported only when it changes. For fileSize 2048, the
                // first 1024 bytes report 50 and the next 1024 report 100. The value is not
                // clamped, so a stream longer than fileSize can report over 100.
                int percent = (int) Math.round((double) byteread / fileSize * 100.0);
                if (progress != percent) {
                    progress = percent;//更新进度
                    listener.onProgress(progress);
                }
            }
            // On success both streams are closed here and true is returned; the caller must not
            // close the input stream again.
            os.flush();
            os.close();
            is.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("appdebug", "writeStreamToFileWithListener==" + Log.getStackTraceString(e));
            // On failure both streams are closed with their own close errors ignored, onFailed
            // gets the exception message, and false is returned.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
            try {
                is.close();
            } catch (Exception ignored) {
            }
            if (listener != null) {
                listener.onFailed(e.getMessage());
            }
            return false;
        }
    }


}
