// Stand-in for the Tencent UGCKit module (module.record.interfaces.IRecordButton): the record button's
// callbacks.
package com.tencent.qcloud.ugckit.module.record.interfaces;

public interface IRecordButton {
    interface OnRecordButtonListener {
        void onRecordStart();

        void onRecordPause();

        void onTakePhoto();
    }
}
