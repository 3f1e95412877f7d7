/*
 * Routes the GoodsSpecPopup confirm back to VideoUserVideoListActivity for one item. Unless the
 * activity is finishing, the popup is closed, then code "1" adds to the cart through
 * submitGoodsRequest and "2" buys through buyVideoGoods.
 */
package com.gardarel.diaodiaole2.activity.video;

import app.ui.listener.PublishListener;

class VideoUserDialogListener implements PublishListener {
    @Override
    public void onPublishConfirm(String s, String s1, String s2) {
        if (activity.isFinishing())
            return;
        if (activity.m_popWindow.isShowing())
            activity.m_popWindow.dismiss();
        // s2 arrives as the sku argument and s1 as the quantity.
        if ("1".equals(s))
            activity.submitGoodsRequest(position, s2, s1);
        else
        if ("2".equals(s))
            activity.buyVideoGoods(position, s2, s1);
    }

    final VideoUserVideoListActivity activity;
    final int position;

    VideoUserDialogListener(VideoUserVideoListActivity activity1, int index) {
        activity = activity1;
        position = index;
    }
}
