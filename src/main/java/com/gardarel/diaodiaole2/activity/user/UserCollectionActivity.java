/*
 * Displays a payment-collection QR image passed in as the "qrCode" extra and offers three actions:
 * viewing it full screen, saving the code area as a JPEG, and opening the scanner. Saving draws
 * ll_user_collection_code onto a white bitmap, writes it into FilePaths.rootPath under a timestamp
 * name and broadcasts a media scan so gallery apps can find the file.
 */
package com.gardarel.diaodiaole2.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.modules.zxing.activity.CaptureActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GalleryUploadImageInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;

import app.base.ui.activity.BaseActivity;
import app.config.FilePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 收款码
 */
public class UserCollectionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_user_collection_code;
    private ImageView iv_user_collection_code;
    private TextView tv_user_collection_local, tv_user_collection_scan;
    /**
     * Image location from the intent, used both to load the on-screen image and as every size in
     * the image browser.
     */
    private String qrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.user_center_wallet_collection);
        qrCode = getIntent().getStringExtra("qrCode");
        getContainerView().addView(setContentView());
        bindListener();
        loadData();
    }

    private void bindListener() {
        tv_user_collection_local.setOnClickListener(this);
        tv_user_collection_scan.setOnClickListener(this);
        iv_user_collection_code.setOnClickListener(this);
    }

    private void loadData() {
        ImageUtils.loadImage(getPageContext(), R.drawable.default_img, qrCode, iv_user_collection_code);
    }

    private View setContentView() {
        @SuppressLint("InflateParams") View view = View.inflate(getPageContext(),
                R.layout.activity_user_center_wallet_collection, null);
        // ll_user_collection_code is the area captured when saving, so anything placed inside it
        // in the layout ends up in the saved image.
        ll_user_collection_code = (LinearLayout) getViewByID(view, R.id.ll_user_collection_code);
        iv_user_collection_code = (ImageView) getViewByID(view, R.id.iv_user_collection_code);
        tv_user_collection_local = (TextView) getViewByID(view, R.id.tv_user_collection_local);
        tv_user_collection_scan = (TextView) getViewByID(view, R.id.tv_user_collection_scan);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_collection_code:
                //查看大图
                ArrayList<GalleryUploadImageInfo> imagesList = new ArrayList<>();
                // The same string fills the big, thumb and source slots, since only one image
                // location is available.
                GalleryUploadImageInfo imageInfo = new GalleryUploadImageInfo();
                imageInfo.setBigImage(qrCode);
                imageInfo.setThumbImage(qrCode);
                imageInfo.setSourceImage(qrCode);
                imagesList.add(imageInfo);
                //参数依次为上下文、当前位置、图片列表
                MediaUtils.openImageBrowser(getPageContext(), 0, imagesList);
                break;
            case R.id.tv_user_collection_local:
                //保存本地
                Bitmap bitmap = createBitmapFromLayout(ll_user_collection_code);
                saveBitmap(getSaveDirectory(), bitmap);
                break;
            case R.id.tv_user_collection_scan:
                //扫一扫
                startActivity(new Intent(getPageContext(), CaptureActivity.class));
                break;
        }
    }

    // 将布局绘制为白底图片
    private Bitmap createBitmapFromLayout(LinearLayout scrollview) {

        // 总高度
        int h = scrollview.getHeight();
        // The layout must already be laid out: with zero width or height Bitmap.createBitmap
        // throws IllegalArgumentException.
        int w = scrollview.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills white first because the new ARGB_8888 bitmap starts transparent and JPEG has no
        // alpha, so uncovered areas would otherwise not come out white.
        canvas.drawColor(Color.WHITE);
        scrollview.draw(canvas);
        return bitmap;
    }

    /**
     * 获取文件保存路径
     *
     * @return 返回路径
     */
    private String getSaveDirectory() {
        String path = FilePaths.rootPath;
        // Asks HHSoftFileUtils to create the directory before a file is opened in it.
        HHSoftFileUtils.createDirectory(path);
        return path;
    }

    /**
     * 保存图片
     *
     * @param path 保存目录
     */
    private void saveBitmap(String path, Bitmap bitmap) {
        // Names the file by the current time in milliseconds.
        String imageName = "" + System.currentTimeMillis() + ".jpg";
        try {
            File file = new File(path, imageName);
            // try-with-resources closes the stream even when compress or the broadcast throws.
            try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 asks for the highest JPEG quality; compress returning false reports
            // failure without broadcasting.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                // The media-scanner broadcast asks the system to index the new file so it appears
                // in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
                MessageUtils.getInstance().showToast(getPageContext(),
                        String.format(getPageContext().getString(R.string.user_center_save_success), path));
            } else {
                MessageUtils.getInstance().showToast(getPageContext(),getPageContext().getString(R.string.user_center_save_fail));
            }

            fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.getInstance().showToast(getPageContext(),getPageContext().getString(R.string.user_center_save_fail));
        }
    }
}
