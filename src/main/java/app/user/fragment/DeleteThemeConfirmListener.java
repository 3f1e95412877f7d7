package app.user.fragment;

import com.zenvirix.hhsoftsdkkit.utils.dialog.ActionDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;

/**
 * Confirms removal of a theme. The position is fixed when the dialog opens, and the theme ID is
 * read from CollectGoodsFragment's items only on confirm.
 */
class DeleteThemeConfirmListener implements ActionDialog.OnActionListener {
    final CollectGoodsFragment fragment;
    final int position;

    DeleteThemeConfirmListener(CollectGoodsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAction(ActionDialog dialog, HHSoftDialogActionEnum which) {
        dialog.dismiss();
        if (which == HHSoftDialogActionEnum.POSITIVE) {
            fragment.addCollect(fragment.getItems().get(position).getThemeID());
        }
    }
}
