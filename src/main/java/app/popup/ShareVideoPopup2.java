/*
 * Share popup that copies text to the clipboard and, for a video, prepares a watermarked copy to
 * share. shareVideo is the entry point: it reuses an existing watermarked file or downloads the
 * video to a cache path. generateWatermarkVideo then renders the watermark layout to a bitmap and
 * has the video editor write a new file with it at the bottom-right corner. Once that file exists,
 * bindShareTarget turns the progress area into a button that opens the chosen app. Dismissing the
 * popup cancels the shared download handle and editor and deletes the output of any render still
 * under way.
 */
package app.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.proxy.DownloadCallback;
import com.zenvirix.hhsoftsdkkit.proxy.ResultCallback;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.modules.tencentxiaoshipin.activity.TCVideoPlayActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.utils.AppUtils;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import app.base.utils.DownloadUtils;
import app.base.utils.NumberUtils;

import io.reactivex.disposables.Disposable;

public class ShareVideoPopup2 extends PopupWindow {
    private Context context;
    private TextView contentText;
    private FrameLayout downloadLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private LinearLayout waterLayout;
    private ImageView waterLogo;
    private TextView waterAccountText;
    private TextView confirmButton;
    /**
     * Non-null only while a watermark render runs. It blocks a second render and is cleared on
     * completion or dismiss.
     */
    private TXVideoEditer videoEditor;
    /**
     * Output path of the current render, deleted on dismiss while the editor is still set.
     */
    private String watermarkOutputPath;
    /**
     * Handle for the running download, set from DownloadUtils' subscribe callback and disposed on
     * dismiss.
     */
    private Disposable disposable;

    public ShareVideoPopup2(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.window_share_out, null);
        contentText = (TextView) view.findViewById(R.id.tv_share_content);
        TextView cancelButton = (TextView) view.findViewById(R.id.tv_share_cancel);
        confirmButton = (TextView) view.findViewById(R.id.tv_share_sure);
        downloadLayout = (FrameLayout) view.findViewById(R.id.fl_download);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        waterLayout = (LinearLayout) view.findViewById(R.id.ll_water);
        waterLogo = (ImageView) view.findViewById(R.id.iv_water_logo);
        waterAccountText = (TextView) view.findViewById(R.id.tv_water_account);

        cancelButton.setOnClickListener(v -> dismiss());
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultBlackTranslucent)));
        //解决弹窗被软键盘覆盖的问题
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Stops a download or render still in progress. The editor's listener is detached before
        // its partial output is deleted and the editor is dropped.
        setOnDismissListener(() -> {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            if (videoEditor != null) {
                videoEditor.cancel();
                videoEditor.setVideoGenerateListener(null);
                HHSoftFileUtils.deleteFile(watermarkOutputPath);
                videoEditor = null;
            }

        });
    }

    /**
     * Turns the progress area into the share button: the bar is hidden, the background turns green
     * and the text turns white. Type 1 picks one app and any other value picks the other, for both
     * the label and the tap.
     */
    private void bindShareTarget(int type) {
        downloadLayout.setBackgroundResource(R.drawable.shape_bg_green_3);
        progressBar.setVisibility(View.GONE);
        progressText.setTextColor(ContextCompat.getColor(context, R.color.white));
        if (1 == type) {
            progressText.setText(R.string.video_share_to_qq);
        } else {
            progressText.setText(R.string.video_share_to_wechat);
        }
        downloadLayout.setOnClickListener(view -> {
            if (1 == type) {
                AppUtils.openQq(context);
            } else {
                AppUtils.openWeChat(context);
            }
        });
    }

    private void generateWatermarkVideo(final int shareType, final String inputVideoPath, final String outputVideoPath,
                                        int originVideoWidth, int originVideoHeight) {
        // Returns at once if a render is already running, so two editors are never started.
        if (videoEditor != null) {
            return;
        }
        videoEditor = new TXVideoEditer(context);
        watermarkOutputPath = outputVideoPath;

        videoEditor.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
                Log.i("dev", "onGenerateProgress==" + progress);
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                Log.i("dev", "onGenerateComplete==" + result.retCode + "==" + result.descMsg);
                // Success needs both retCode 0 and that exact message text. On success the
                // downloaded copy is removed and the watermarked one is scanned into the media
                // store. Otherwise the failed output is removed and the downloaded copy is scanned
                // instead.
                if ("Generate Complete".equals(result.descMsg) && result.retCode == 0) {
                    bindShareTarget(shareType);
                    HHSoftFileUtils.deleteFile(inputVideoPath);
                    AppUtils.scanMediaFile(HuahanApplication.getAppContext(), outputVideoPath);
                } else {
                    HHSoftFileUtils.deleteFile(outputVideoPath);
                    AppUtils.scanMediaFile(HuahanApplication.getAppContext(), inputVideoPath);
                }
                // Releasing and clearing the editor lets a later call render again, and makes
                // dismiss cleanup skip the finished file.
                videoEditor.release();
                videoEditor = null;
            }
        });
        videoEditor.setVideoPath(inputVideoPath);
        // 测量水印要占得大小
        int screenWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int screenHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measured with no size limit, so the layout takes its natural size, which sets the
        // watermark's share of the frame.
        waterLayout.measure(screenWidth, screenHeight);
        int logoWidth = waterLayout.getMeasuredWidth();
        int logoHeight = waterLayout.getMeasuredHeight();
        waterLayout.buildDrawingCache();
        Bitmap bitmap = waterLayout.getDrawingCache();
        // 设置水印位置
        TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
        // Rect values are fractions of the frame, and x and y put the logo's far edges on the
        // bottom-right corner. A 200x60 logo on a 720x1280 video gives width 200/720 ≈ 0.278, x ≈
        // 0.722 and y = 1 - 60/1280 ≈ 0.953.
        float widthRatio = logoWidth * 1f / originVideoWidth;
        txRect.x = 1f - widthRatio;
        txRect.y = 1f - logoHeight * 1f / originVideoHeight;
        txRect.width = widthRatio;
        videoEditor.setWaterMark(bitmap, txRect);
        // 高清模式
        videoEditor.generateVideo(3, outputVideoPath);
    }

    /**
     * The confirm button dismisses first, which cancels any download or render still going. It
     * then copies the content to the clipboard as plain text and opens the app picked by type: 1
     * or any other value.
     */
    public void bindShareText(final String content, final int type) {
        contentText.setText(content);
        if (1 == type) {
            confirmButton.setText(R.string.live_share_type_qq);
        } else {
            confirmButton.setText(R.string.live_share_type_wechat);
        }
        confirmButton.setOnClickListener(view -> {
            dismiss();
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, content);
            clipboardManager.setPrimaryClip(clipData);
            if (1 == type) {
                AppUtils.openQq(context);
            } else {
                AppUtils.openWeChat(context);
            }
        });
    }

    /**
     * type 分享类型<br/>
     * 1.分享到QQ  2.分享到微信
     */

    public void shareVideo(String videoPath, String shareContent, String videSize, String userName,
                           final int shareType, final int videoWidth, final int videoHeight,
                           final ResultCallback reusableServiceMethod) {
        Log.i("dev", "shareVideo==" + videSize + "==" + videoWidth + "==" + videoHeight);
        waterAccountText.setText(String.format(context.getString(R.string.video_water_account_format), userName));
        if (TextUtils.isEmpty(videoPath)) {
            downloadLayout.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            // The text after the last '/' names both the cache and watermark files:
            // ".../v/clip.mp4" gives "clip.mp4". A path with no '/' is used whole, since
            // lastIndexOf returns -1.
            final String videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            final String videoCachePath = MediaUtils.getCachePath(videoName);
            final String waterVideoPath = MediaUtils.getWatermarkPath(videoName);
            // A watermarked file from an earlier run is reused, which skips both the download and
            // the render.
            if (HHSoftFileUtils.isFileExist(waterVideoPath)) {
                bindShareTarget(shareType);
            } else {
                // 下载和处理视频
                downloadLayout.setBackgroundResource(0);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                // The size is divided by 1024 and shown in MB with one decimal: "2048" gives 2.0
                // and the prefix "2.0MB/". Text that cannot be parsed falls back to 0.0.
                final String progressFormat = NumberUtils.formatDecimal(NumberUtils.parseDouble(videSize, 0.0) / 1024.00, 1) + "MB/";
                progressText.setText(progressFormat + "0%");
                progressBar.setProgress(0);

                DownloadCallback callBack = new DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        // Progress reaches the UI thread only through TCVideoPlayActivity; with
                        // any other context it is not shown. Values above 99 are skipped, so 100%
                        // never appears before the render ends.
                        if (context instanceof TCVideoPlayActivity) {
                            ((TCVideoPlayActivity) context).runOnUiThread(() -> {
                                if (progress <= 99) {
                                    progressText.setText(progressFormat + progress + "%");
                                    progressBar.setProgress(progress);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // 下载完成
                        progressText.setText(progressFormat + "99%");
                        // The finished download shows 99%, holding the last step for the watermark
                        // render; bindShareTarget later replaces the bar.
                        progressBar.setProgress(99);
                        generateWatermarkVideo(shareType, videoCachePath, waterVideoPath, videoWidth, videoHeight);
                    }

                    @Override
                    public void onFailed(String exception) {
                        Log.i("dev", "onError==");
                        // A failed download removes the partial cache file and any watermark file
                        // at that path.
                        HHSoftFileUtils.deleteFile(videoCachePath);
                        HHSoftFileUtils.deleteFile(waterVideoPath);
                    }
                };
                DownloadUtils.downloadFile(videoPath, videoCachePath,
                        callBack, o -> {
                            // The handle is stored for dismiss cleanup and also passed to the
                            // caller's callback, if one was given.
                            disposable = (Disposable) o;
                            if (reusableServiceMethod != null) {
                                reusableServiceMethod.onResult(disposable);
                            }
                        });
            }
        }

        // The text share button is set up on every call, whatever happened with the video.
        bindShareText(shareContent, shareType);
    }
}
