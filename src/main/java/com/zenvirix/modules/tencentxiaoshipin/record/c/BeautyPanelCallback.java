/*
 * Callbacks for starting and stopping recording and for showing the beauty panel.
 */
package com.zenvirix.modules.tencentxiaoshipin.record.c;

public interface BeautyPanelCallback {
    /**
     * 开始录制
     */
    void onStartRecord();
    /**
     * 停止录制
     */
    void onStopRecord();
    /**
     * 显示面板
     */
    void onShowBeautyPanel();
}
