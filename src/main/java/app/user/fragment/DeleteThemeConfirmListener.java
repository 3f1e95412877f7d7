/*
 * Confirm-dialog callback that always dismisses the dialog and, only for the positive button,
 * passes the theme ID of the row at the stored position to CollectGoodsFragment.addCollect.
 */
package app.user.fragment;

import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;

class DeleteThemeConfirmListener implements CommonDialog.OnDialogClickListener {
    final CollectGoodsFragment fragment;
    final int position;

    DeleteThemeConfirmListener(CollectGoodsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAction(CommonDialog dialog, HHSoftDialogActionEnum which) {
        dialog.dismiss();
        if (which == HHSoftDialogActionEnum.POSITIVE) {
            // The row is looked up when the button is pressed, not when the dialog was opened.
            fragment.addCollect(fragment.getItems().get(position).getThemeID());
        }
    }
}
