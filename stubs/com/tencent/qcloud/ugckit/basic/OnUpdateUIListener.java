// Stand-in for the Tencent UGCKit module (basic.OnUpdateUIListener): progress of a video process.
package com.tencent.qcloud.ugckit.basic;

public interface OnUpdateUIListener {
    void onUIProgress(float progress);

    void onUIComplete(int retCode, String descMsg);

    void onUICancel();
}
