// Stand-in for the Tencent Xiaozhibo demo module (anchor.FinishDetailDialogFragment): the summary shown when
// the anchor ends the live (arguments time, heartCount, totalMemberCount); its button closes the activity.
package com.tencent.qcloud.xiaozhibo.anchor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class FinishDetailDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String text = "直播时长 " + args.getString("time") + "\n获赞 " + args.getString("heartCount")
                + "\n观看人数 " + args.getString("totalMemberCount");
        return new AlertDialog.Builder(getActivity())
                .setTitle("直播已结束")
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                })
                .create();
    }
}
