/*
 * Routes the confirm action of the goods popup back to a VideoUserGalleryListActivity for the list
 * position fixed at construction. After closing the popup, code "1" calls reportVideo, "2" calls
 * buyVideoGoods, and any other code does nothing.
 */
package com.gardarel.diaodiaole2.activity.video;

import app.ui.listener.PublishListener;

class VideoGalleryDialogListener implements PublishListener {
    final VideoUserGalleryListActivity activity;
    final int position;

    VideoGalleryDialogListener(VideoUserGalleryListActivity activity1, int index) {
        activity = activity1;
        position = index;
    }

    @Override
    public void onPublishConfirm(String s, String s1, String s2) {
        // A finishing activity is left untouched, popup included.
        if (activity.isFinishing())
            return;
        if (activity.goodsPopup.isShowing())
            activity.goodsPopup.dismiss();
        // Both calls receive (position, s2, s1), the reverse of the callback's order.
        if ("1".equals(s))
            activity.reportVideo(position, s2, s1);
        else if ("2".equals(s))
            activity.buyVideoGoods(position, s2, s1);
    }
}
