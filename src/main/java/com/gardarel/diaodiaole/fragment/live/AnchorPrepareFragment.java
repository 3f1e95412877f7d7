/*
 * Prepares an anchor's live broadcast. It shows a camera preview with adjustable beauty filters,
 * lets the anchor attach one goods item, and then hands the collected details to the live camera
 * activity. initView builds the layout, configures the shared VideoRecordSDK singleton with
 * default beauty values and wires the buttons. The preview starts in onStart only once media
 * permissions are held, or later from onPermissionsGranted. The chosen goods ID is kept in
 * goodsId, where "0" means no goods, and is carried into the launch intent. The recorder is
 * released before leaving for the live activity, on destroy, and whenever the fragment is hidden.
 */
package com.gardarel.diaodiaole.fragment.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAnchorCameraActivity;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.video.VideoGoodsListActivity;
import com.gardarel.diaodiaole.model.GoodsInfo;
import com.gardarel.diaodiaole.model.UserInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.tencent.liteav.demo.beauty.BeautyPanel;
import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.qcloud.ugckit.UGCBeautyKit;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.module.record.VideoRecordSDK;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXUGCRecord;

import app.base.ui.fragment.BaseFragment;
import app.dialog.Dialogs;
import app.config.Permissions;

import java.util.List;

public class AnchorPrepareFragment extends BaseFragment {

    private TXCloudVideoView previewView;
    private ImageView closeButton;
    private LinearLayout rightLayout;
    private TextView switchCameraView, beautyView, goodsButton;
    private LinearLayout bottomLayout;
    private LinearLayout goodsLayout;
    private ImageView goodsImage;
    private TextView goodsNameView, goodsPriceView, marketPriceView, saleNumView, deleteGoodsView;
    private TextView openLiveView;

    private BeautyPanel beautyPanel;
    private UGCBeautyKit beautyKit;

    /**
     * Records which camera the recorder was last told to use. switchCamera flips it before passing
     * it on, so the first tap requests true, the front camera.
     */
    private boolean frontCamera = false;
    /**
     * ID of the goods item attached to the broadcast. "0" means none; it is set that way at the
     * start and by the delete button, and it is passed as the goods_id extra.
     */
    private String goodsId = "0";

    @Override
    protected void initView() {
        // Clears the base fragment's default title bar so the full-screen preview layout inflated
        // here fills the page.
        getTopViewManager().getTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.activity_anchor_prepare, null);
        previewView = view.findViewById(R.id.anchor_video_view);
        closeButton = view.findViewById(R.id.iv_anchor_close);
        rightLayout = view.findViewById(R.id.ll_anchor_right);
        switchCameraView = view.findViewById(R.id.tv_switch_camera);
        beautyView = view.findViewById(R.id.tv_beauty);
        goodsButton = view.findViewById(R.id.tv_goods);
        bottomLayout = view.findViewById(R.id.ll_anchor_bottom);
        goodsLayout = view.findViewById(R.id.ll_anchor_goods);
        goodsImage = view.findViewById(R.id.iv_anchor_goods_img);
        goodsNameView = view.findViewById(R.id.tv_anchor_goods_name);
        goodsPriceView = view.findViewById(R.id.tv_anchor_goods_price);
        marketPriceView = view.findViewById(R.id.tv_anchor_goods_price_market);
        saleNumView = view.findViewById(R.id.tv_anchor_goods_sale_num);
        deleteGoodsView = view.findViewById(R.id.tv_anchor_goods_delete);
        openLiveView = view.findViewById(R.id.tv_anchor_open);

        beautyPanel = view.findViewById(R.id.beauty_pannel);
        getContainerView().addView(view);

        // Strikes through the market price so it reads as the original price beside the member
        // price. Anti-aliasing is listed too because setFlags replaces every existing paint flag.
        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The SDK must be initialised and configured before getRecorder is called below, because
        // the beauty kit wraps that recorder instance.
        VideoRecordSDK.getInstance().initSDK();
        final UGCKitRecordConfig recordConfig = UGCKitRecordConfig.getInstance();
        // Default beauty settings for the camera preview
        BeautyParams beautyParams = new BeautyParams();
        // The params object is attached to the shared config before its fields are set. Since it
        // is the same reference, initConfig and updateBeautyParam still see the values assigned
        // below.
        recordConfig.mBeautyParams = beautyParams;
        beautyParams.mBeautyStyle = 0;
        beautyParams.mBeautyLevel = 4;
        beautyParams.mWhiteLevel = 1;
        VideoRecordSDK.getInstance().initConfig(recordConfig);
        VideoRecordSDK.getInstance().updateBeautyParam(recordConfig.mBeautyParams);
        TXUGCRecord videoRecord = VideoRecordSDK.getInstance().getRecorder();
        // The beauty panel drives the recorder through this kit, so panel changes apply to the
        // preview.
        beautyKit = new UGCBeautyKit(videoRecord);
        beautyPanel.setProxy(beautyKit);

        // Tapping the preview hides the beauty panel and restores the side and bottom controls
        // that showBeautyPanel hid.
        previewView.setOnClickListener(v -> {
            rightLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            beautyPanel.setVisibility(View.GONE);
        });

        closeButton.setOnClickListener(v -> getActivity().finish());

        switchCameraView.setOnClickListener(v -> switchCamera());

        beautyView.setOnClickListener(v -> showBeautyPanel());

        // Request code 20 is matched in onActivityResult to read back the chosen goods.
        goodsButton.setOnClickListener(v -> startActivityForResult(new Intent(getPageContext(), VideoGoodsListActivity.class), 20));

        deleteGoodsView.setOnClickListener(v -> {
            goodsId = "0";
            goodsLayout.setVisibility(View.GONE);
        });

        openLiveView.setOnClickListener(v -> {
            Bundle bundle = getArguments();
            // Without fragment arguments there is no title, cover or location to forward, so the
            // tap does nothing.
            if (null == bundle) {
                return;
            }
            // Camera and beauty state are released before the live activity starts. This
            // fragment's activity is then finished.
            releaseRecord();
            UserInfo userInfo = UserSession.loadLiveUserInfo(getPageContext());
            Intent intent = new Intent(getPageContext(), TCLiveAnchorCameraActivity.class);
            intent.putExtra("user_id", userInfo.getUserID());
            intent.putExtra("user_nick", userInfo.getNickName());
            intent.putExtra("user_headpic", userInfo.getHeadImg());
            intent.putExtra("user_account_id", userInfo.getAccountID());
            intent.putExtra("user_location", bundle.getString("user_location"));
            intent.putExtra("lat", bundle.getString("lat"));
            intent.putExtra("lng", bundle.getString("lng"));
            intent.putExtra("room_title", bundle.getString("room_title"));
            intent.putExtra("cover_pic", bundle.getString("cover_pic"));
            intent.putExtra("live_class_id", bundle.getString("live_class_id"));
            intent.putExtra("live_is_connect", bundle.getString("live_is_connect"));
            intent.putExtra("goods_id", goodsId);
            startActivity(intent);
            getActivity().finish();
        });
    }

    /**
     * Frees the recorder and resets the shared record config and the beauty panel, then clears the
     * record listener and the filter-scroll listener. It is reached from the live button,
     * onDestroy and onHiddenChanged, so it can run more than once. For example, a tap on the live
     * button finishes the activity, and onDestroy follows.
     */
    private void releaseRecord() {
        VideoRecordSDK.getInstance().releaseRecord();
        UGCKitRecordConfig.getInstance().clear();
        beautyPanel.clear();
        VideoRecordSDK.getInstance().setVideoRecordListener(null);
        beautyKit.setOnFilterScrollViewListener(null);
    }

    private void showBeautyPanel() {
        rightLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        beautyPanel.setVisibility(View.VISIBLE);
    }

    private void startCameraPreview() {
        VideoRecordSDK.getInstance().startCameraPreview(previewView);
    }

    /**
     * Flips frontCamera first and then applies it. If there is no recorder yet, the flag still
     * changes, so the next successful call passes the opposite value.
     */
    private void switchCamera() {
        frontCamera = !frontCamera;
        TXUGCRecord tXUGCRecord = VideoRecordSDK.getInstance().getRecorder();
        if (tXUGCRecord != null) {
            tXUGCRecord.switchCamera(frontCamera);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (null == data) {
                        return;
                    }
                    goodsLayout.setVisibility(View.VISIBLE);
                    // The "model" extra is cast to a serialized GoodsInfo.
                    GoodsInfo info = (GoodsInfo) data.getSerializableExtra("model");
                    goodsId = info.getGoodsID();
                    ImageUtils.loadImage(getPageContext(), R.drawable.default_img, info.getGoodsImg(), goodsImage);
                    goodsNameView.setText(info.getGoodsName());
                    // Builds the price as the currency string followed by the member price. Only
                    // the currency part is shrunk to 10dp, by a span over [start, end); start is 0
                    // because the builder is empty.
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    int start = builder.length();
                    builder.append(getString(R.string.goods_rmb));
                    int end = builder.length();
                    builder.append(info.getMemberPrice());
                    builder.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 10.0f)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goodsPriceView.setText(builder);
                    marketPriceView.setText(getString(R.string.goods_rmb) + info.getMarketPrice());
                    saleNumView.setText(String.format(getString(R.string.video_goods_sale_num_format), info.getSaleNum()));
                    // Starts the preview again once the chosen goods have been shown.
                    startCameraPreview();
                    break;
            }
        }
    }

    /**
     * Returns true when the media permissions are already held. Otherwise it asks for them with an
     * explanatory message and returns false, leaving the preview to onPermissionsGranted.
     */
    private boolean checkVideoPermission() {
        if (!hasPermissions(Permissions.mediaPerms)) {
            requestPermission(getString(R.string.please_open_video),
                    Permissions.mediaPerms);
            return false;
        }
        return true;
    }

    @Override
    protected void onPermissionsDenied(List<String> perms) {
        super.onPermissionsDenied(perms);
        Dialogs.showPermissionDialog(getPageContext(),
                getString(R.string.permission_apply_video_tip),
                (dialog, which) -> dialog.dismiss());
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Starts the preview only when every media permission is now held.
        if (hasPermissions(Permissions.mediaPerms)) {
            startCameraPreview();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (checkVideoPermission()) {
            startCameraPreview();
        }
    }

    @Override
    public void onStop() {
        // Stops the preview before the base class handles onStop. The recorder is not released
        // here, so onStart can show the preview again.
        VideoRecordSDK.getInstance().stopCameraPreview();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        releaseRecord();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding releases the recorder; showing the fragment again does not rebuild it here.
        if (hidden) {
            releaseRecord();
        }
    }
}
