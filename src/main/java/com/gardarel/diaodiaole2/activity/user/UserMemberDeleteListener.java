/*
 * Handles the confirm dialog for removing a member card: the dialog is always dismissed, and only
 * the positive action asks the activity to delete the card found at the stored list position.
 */
package com.gardarel.diaodiaole2.activity.user;

import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;

class UserMemberDeleteListener implements CommonDialog.OnDialogClickListener {
    final UserMemberManageListActivity activity;
    final int position;

    UserMemberDeleteListener(UserMemberManageListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAction(CommonDialog dialog, HHSoftDialogActionEnum action) {
        dialog.dismiss();
        if (HHSoftDialogActionEnum.POSITIVE == action) {
            //确认删除
            activity.deleteMemberCard(activity.getPageDataList().get(position).getMemberCardID());
        }
    }
}
