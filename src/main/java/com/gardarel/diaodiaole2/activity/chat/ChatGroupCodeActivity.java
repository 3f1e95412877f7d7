/*
 * Shows a group's card with its avatar, name and QR code, and lets the user save or share a
 * snapshot of it. onCreate reads a GroupSetInfo from the Intent, inflates the layout, wires the
 * two buttons and then fills the views. Both buttons render the card layout into a white-backed
 * bitmap through captureLayout. Saving writes that bitmap as a timestamped JPEG under the app root
 * folder and asks the media scanner to index it; sharing hands the bitmap to a share popup that is
 * created once and reused.
 */
package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.GroupSetInfo;

import app.base.ui.activity.BaseActivity;
import app.config.FilePaths;
import app.popup.SharePopup;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 群组名片
 */
public class ChatGroupCodeActivity extends BaseActivity {
    /**
     * Read from the "groupSetInfo" extra; fillData dereferences it, so the activity requires that
     * extra to be present.
     */
    private GroupSetInfo groupSetInfo;
    private LinearLayout shareLayout;
    private ImageView headImage;
    private TextView nameText;
    private ImageView qrImage;
    private TextView phoneText;
    private TextView shareText;

    private SharePopup shareDialog;

    /**
     * Creates the root folder before returning it, so each save can write even if the folder was
     * removed in the meantime.
     */
    private String getSaveDirectory() {
        HHSoftFileUtils.createDirectory(FilePaths.rootPath);
        return FilePaths.rootPath;
    }

    /**
     * 截取当前布局图片
     */
    private Bitmap captureLayout(LinearLayout v) {
        // The bitmap takes the layout's current size; if the layout has not been measured yet, its
        // width or height is 0 and Bitmap.createBitmap throws.
        Bitmap shotBitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shotBitmap);
        // Filling white first means transparent areas of the layout come out white rather than
        // black once compressed to JPEG, which has no alpha.
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return shotBitmap;
    }

    private void bindListeners() {
        phoneText.setOnClickListener(view -> {
            Bitmap bitmap = captureLayout(shareLayout);
            saveBitmap(getSaveDirectory(), bitmap);
        });
        shareText.setOnClickListener(view -> {
            Bitmap bitmap = captureLayout(shareLayout);

            // The popup is created on the first tap only, so later taps capture a new bitmap but
            // show the dialog built with the first one.
            if (shareDialog == null) {
                HHSoftShareInfo shareEntity = new HHSoftShareInfo();
                shareEntity.setActivity(this);
                shareEntity.setThumpBitmap(bitmap);
                shareDialog = new SharePopup(getPageContext(), shareEntity, 1);
            }
            if (!shareDialog.isShowing()) {
                shareDialog.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    private void fillData() {
        ImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head_circle, groupSetInfo.getGroupImg(), headImage);
        nameText.setText(groupSetInfo.getGroupName());
        ImageUtils.loadImage(getPageContext(),R.drawable.default_img,groupSetInfo.getGroupQRCode(),qrImage);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_chat_group_code, null);
        shareLayout = (LinearLayout) getViewByID(view, R.id.ll_code_share);
        headImage = (ImageView) getViewByID(view, R.id.iv_code_head);
        nameText = (TextView) getViewByID(view, R.id.tv_code_name);
        qrImage = (ImageView) getViewByID(view, R.id.iv_code_code);
        phoneText = (TextView) getViewByID(view, R.id.tv_code_phone);
        shareText = (TextView) getViewByID(view, R.id.tv_code_share);
        return view;
    }

    /**
     * 保存图片
     *
     * @param folderPath 文件夹路径
     */
    private void saveBitmap(String folderPath, Bitmap bmp) {
        // The file name is the current time in milliseconds, so each save normally produces a new
        // file rather than overwriting one.
        String photoName = System.currentTimeMillis() + ".jpg";
        try {
            File f = new File(folderPath, photoName);
            try (FileOutputStream fOut = new FileOutputStream(f)) {
            // Quality 100 is the highest JPEG setting; compress returns false when encoding fails,
            // which takes the failure toast.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                // The scanner broadcast lets the media store index the new file so gallery apps
                // can find it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f));
                sendBroadcast(intent);
                MessageUtils.getInstance().showToast(getPageContext(), String.format(
                        getPageContext().getString(R.string.user_center_save_success), folderPath));
            } else {
                MessageUtils.getInstance().showToast(getPageContext(), getPageContext().getString(R.string.user_center_save_fail));
            }
            // The stream is closed by try-with-resources; an exception from opening or writing
            // lands in the catch below and shows the same failure toast.
            fOut.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.getInstance().showToast(getPageContext(), getPageContext().getString(R.string.user_center_save_fail));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(R.string.chat_group_set_group_code);
        // The group info is read before fillData and the views are inflated before bindListeners,
        // since both later steps use those fields.
        groupSetInfo =(GroupSetInfo) getIntent().getSerializableExtra("groupSetInfo");
        getContainerView().addView(initView());
        bindListeners();
        fillData();
    }
}
