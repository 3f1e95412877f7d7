/*
 * Routes the confirm action of the goods popup back to a VideoInfoActivity for a fixed position.
 * Unless the activity is finishing, the popup is closed, then code "1" calls submitOrderRequest
 * and "2" calls createOrderAndConfirm; other codes are ignored.
 */
package com.gardarel.diaodiaole2.activity.video;

import app.ui.listener.PublishListener;

class VideoInfoDialogListener implements PublishListener {
    final VideoInfoActivity activity;
    final int position;

    VideoInfoDialogListener(VideoInfoActivity activity1, int i) {
        activity = activity1;
        position = i;
    }

    @Override
    public void  onPublishConfirm(String s, String s1, String s2) {
        if (activity.isFinishing())
            return;
        if (activity.goodsPopup.isShowing())
            activity.goodsPopup.dismiss();
        // Arguments go out as (position, s2, s1), swapped from the callback's order.
        if ("1".equals(s))
            activity.submitOrderRequest(position, s2, s1);
        else
        if ("2".equals(s))
            activity.createOrderAndConfirm(position, s2, s1);
    }
}
