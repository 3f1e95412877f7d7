// Stand-in for the Tencent UGCKit module (com.tencent.qcloud.ugckit.UGCBeautyKit): hands the beauty
// panel's levels to the short-video recorder's beauty settings (UGCKitRecordConfig.mBeautyParams).
package com.tencent.qcloud.ugckit;

import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.liteav.demo.beauty.IBeautyKit;
import com.tencent.qcloud.ugckit.module.record.UGCKitRecordConfig;
import com.tencent.qcloud.ugckit.module.record.VideoRecordSDK;
import com.tencent.ugc.TXUGCRecord;

public class UGCBeautyKit implements IBeautyKit {
    public interface OnFilterScrollViewListener {
        void onFilterChange(int index);
    }

    /**
     * The recorder passed in is stored, but no setter uses it: levels only reach
     * UGCKitRecordConfig and VideoRecordSDK's stored params, whereas the real kit applies them to
     * the recorder's beauty settings.
     */
    private final TXUGCRecord record;
    private OnFilterScrollViewListener filterListener;

    public UGCBeautyKit(TXUGCRecord record) {
        this.record = record;
    }

    public void setOnFilterScrollViewListener(OnFilterScrollViewListener listener) {
        filterListener = listener;
    }

    private BeautyParams params() {
        UGCKitRecordConfig config = UGCKitRecordConfig.getInstance();
        if (config.mBeautyParams == null) {
            config.mBeautyParams = new BeautyParams();
        }
        return config.mBeautyParams;
    }

    @Override
    public void setBeautyStyle(int style) {
        params().mBeautyStyle = style;
        VideoRecordSDK.getInstance().updateBeautyParam(params());
    }

    @Override
    public void setBeautyLevel(int level) {
        params().mBeautyLevel = level;
        VideoRecordSDK.getInstance().updateBeautyParam(params());
    }

    @Override
    public void setWhitenessLevel(int level) {
        params().mWhiteLevel = level;
        VideoRecordSDK.getInstance().updateBeautyParam(params());
    }

    @Override
    public void setRuddyLevel(int level) {
        params().mRuddyLevel = level;
        VideoRecordSDK.getInstance().updateBeautyParam(params());
    }
}
