// Stand-in for the Tencent UGCKit module (module.record.UGCKitRecordConfig): the shared record settings.
package com.tencent.qcloud.ugckit.module.record;

import com.tencent.liteav.demo.beauty.BeautyParams;

public class UGCKitRecordConfig {
    private static UGCKitRecordConfig instance;

    /** Longest recording in ms. */
    public int mMaxDuration = 60 * 1000;
    /** Shortest recording in ms. */
    public int mMinDuration = 2 * 1000;
    public boolean mIsNeedEdit = false;
    public BeautyParams mBeautyParams = new BeautyParams();

    public static synchronized UGCKitRecordConfig getInstance() {
        if (instance == null) {
            instance = new UGCKitRecordConfig();
        }
        return instance;
    }

    public void clear() {
        mMaxDuration = 60 * 1000;
        mMinDuration = 2 * 1000;
        mIsNeedEdit = false;
        mBeautyParams = new BeautyParams();
    }
}
