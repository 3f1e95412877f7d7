package com.zenvirix.modules.tencentxiaoshipin.record.c;

/**
 * 录制过程回调接口
 */
public interface RecordCallback {
    /**
     * 开始录制
     */
    void onStart();

    /**
     * 停止录制
     */
    void onStop();

}
