/*
 * Handles the delete-member confirmation dialog. On the positive action it deletes the row's join
 * application on the server. On success it resets the owner's list to page 1 and reloads it.
 */
package com.gardarel.diaodiaole.fragment.merchant;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.gardarel.diaodiaole.R;

import app.base.utils.ErrorHandler;
import app.net.api.MerchantApi;

import retrofit2.Call;

class DeleteMemberListener implements CommonDialog.OnDialogClickListener {

    final ClubMemberFragment owner;
    /**
     * Row position captured when the swipe menu was tapped; it is read against the owner's current
     * items when the user confirms.
     */
    final int position;

    DeleteMemberListener(ClubMemberFragment owner, int position) {
		this.owner = owner;
		this.position = position;
	}
    @Override
    public void onAction(CommonDialog dialog, HHSoftDialogActionEnum which) {
        // The dialog closes for every action, and only POSITIVE goes on to the delete.
        dialog.dismiss();
        if (which != HHSoftDialogActionEnum.POSITIVE) {
			return;
		}
        MessageUtils.getInstance().showProgressDialog(owner.getPageContext(), R.string.waiting);
        Call<String> call = MerchantApi.deleteClubApply(owner.getItems().get(position).getApplyJoinID(), owner.getItems().get(position).getClubID(), (call1, info) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(owner.getPageContext(), info.msg);
            // The server message is shown for any code, and only code 100 triggers the reload.
            if (100 == info.code) {
                owner.setPage(1);
                owner.getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }, (call1, t) -> ErrorHandler.handleError(owner.getPageContext(), call1));
        owner.addRequestCallToMap("deleteClubMember", call);
    }
}
