/*
 * Confirm-dialog callback for the collected-goods list. It always dismisses the dialog, and only
 * on the positive button does it pass the goods ID of the row at the stored position to
 * UserCollectGoodsFragment.addGoodsCollect.
 */
package app.user.fragment;

import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;

class DeleteGoodsConfirmListener implements CommonDialog.OnDialogClickListener {
    final UserCollectGoodsFragment fragment;
    final int position;

    DeleteGoodsConfirmListener(UserCollectGoodsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAction(CommonDialog dialog, HHSoftDialogActionEnum which) {
        dialog.dismiss();
        if (which == HHSoftDialogActionEnum.POSITIVE) {
            fragment.addGoodsCollect(fragment.getItems().get(position).getGoodsID());
        }
    }
}
