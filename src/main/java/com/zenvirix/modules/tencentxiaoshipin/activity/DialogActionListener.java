/*
 * Relays a publish-dialog confirmation to the owning TCVideoPlayActivity. Nothing happens once the
 * activity is finishing; otherwise the cart dialog is closed if shown, then action "1" calls
 * sendGoodsGift and "2" calls createGoodsOrder.
 */
package com.zenvirix.modules.tencentxiaoshipin.activity;

import app.ui.listener.PublishListener;

class DialogActionListener implements PublishListener {
    final TCVideoPlayActivity activity;

    DialogActionListener(TCVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPublishConfirm(String action, String name, String id) {
        if (activity.isFinishing()) {
            return;
        }
        //取消显示
        if (activity.cartDialog.isShowing()) {
            activity.cartDialog.dismiss();
        }
        //回调
        if ("1".equals(action)) {
            activity.sendGoodsGift(id, name);
        } else if ("2".equals(action)) {
            activity.createGoodsOrder(id, name);
        }
    }

}
