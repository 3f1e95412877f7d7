/*
 * Static helpers that build and show the app's common dialogs. Comment dialogs go through the
 * instance returned by getInstance, configured with a hint bundle and listener before each show
 * and closed through dismissDialog. Confirmation, sure, permission and tip dialogs are each built
 * fresh from a builder, mostly with green positive and gray negative text colors and the cancel
 * and sure string resources.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;

import com.zenvirix.hhsoftsdkkit.utils.dialog.CommonDialog;
import com.zenvirix.view.CommentDialog;
import com.gardarel.diaodiaole.R;

/**
 * 放置所有常用的对话框<br>
 */
public class Dialogs {

    /**
     * 关闭对话框
     */
    public static void dismissDialog() {
        // Dismisses the instance returned by getInstance, the same call the show helpers use.
        CommentDialog.getInstance().dismiss();
    }

    /**
     * 朋友圈评论对话框
     *
     * @param fragmentManager FragmentManager
     * @param listener        监听
     */
    public static void showMomentsDialog(FragmentManager fragmentManager,
                                         CommentDialog.OnCommentListener listener) {
        // Passes an empty hint, so the dialog receives a "hint" entry with no text.
        showMomentsDialogWithHint(fragmentManager, "", listener);
    }

    /**
     * 朋友圈评论对话框
     *
     * @param fragmentManager FragmentManager
     * @param hintText        提示
     * @param listener        监听
     */
    public static void showMomentsDialogWithHint(FragmentManager fragmentManager,
                                                 String hintText, CommentDialog.OnCommentListener listener) {
        Bundle bundle = new Bundle();
        // The hint travels in a bundle under the key "hint"; bundle and listener are both set
        // before show, so each call replaces whatever an earlier call set on the instance.
        bundle.putString("hint", hintText);
        CommentDialog dialog = CommentDialog.getInstance();
        dialog.setBundle(bundle);
        dialog.setOnCommentListener(listener);
        // Shown under the fragment tag "moments".
        dialog.show(fragmentManager, "moments");
    }

    /**
     * 确认对话框
     *
     * @param context  上下文
     * @param message  内容
     * @param listener 监听
     */
    public static void showConfirmDialog(Context context, String message,
                                         CommonDialog.OnDialogClickListener listener) {
        // Offers cancel and sure buttons, with the listener registered for the dialog's action
        // clicks.
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setContent(message);
        builder.setNegativeTextColor(R.color.text_gray);
        builder.setPositiveTextColor(R.color.main_green);
        builder.setNegativeText(R.string.cancel);
        builder.setPositiveText(R.string.sure);
        builder.setOnActionClickListener(listener);
        CommonDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * 不能取消的确认对话框
     *
     * @param context  上下文
     * @param message  内容
     * @param listener 监听
     */
    public static void showConfirmDialogNotCancelable(Context context,
                                                      String message, CommonDialog.OnDialogClickListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setContent(message);
        builder.setNegativeTextColor(R.color.text_gray);
        builder.setPositiveTextColor(R.color.main_green);
        builder.setNegativeText(R.string.cancel);
        builder.setPositiveText(R.string.sure);
        builder.setOnActionClickListener(listener);
        // Unlike showConfirmDialog, back presses and outside touches do not close it, and
        // auto-dismiss is turned off.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setAutoDismiss(false);
        CommonDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * 不能取消的确定对话框
     *
     * @param context  上下文
     * @param message  内容
     * @param listener 监听
     */
    public static void showSureDialog(Context context,
                                      String message,
                                      CommonDialog.OnDialogClickListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setContent(message);
        builder.setNegativeTextColor(R.color.text_gray);
        builder.setPositiveTextColor(R.color.main_green);
        // Only a positive button text is set; the negative color is configured but no negative
        // text is given.
        builder.setPositiveText(R.string.sure);
        builder.setOnActionClickListener(listener);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setAutoDismiss(false);
        CommonDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * 确认对话框还需要说明权限使用原因
     *
     * @param context  上下文
     * @param message  内容
     * @param listener 监听
     */
    public static void showPermissionDialog(Context context, String message,
                                            CommonDialog.OnDialogClickListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setContent(message);
        builder.setNegativeTextColor(R.color.text_gray);
        builder.setNegativeText(R.string.cancel);
        builder.setPositiveTextColor(R.color.main_green);
        builder.setPositiveText(R.string.sure);
        // Auto-dismiss is off here, so the positive handler dismisses the dialog itself before
        // leaving for settings.
        builder.setAutoDismiss(false);
        builder.setOnPositiveClickListener((dialog, whichIsPositive) -> {
            dialog.dismiss();
            Intent intent = new Intent();
            // Opens this app's details page in the system settings, addressed by a "package:" URI
            // of the context's package name. FLAG_ACTIVITY_NEW_TASK lets a non-activity context
            // start it; NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the
            // back stack and recent tasks once the user leaves it.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        });
        // Only the negative button reaches the caller's listener; the positive action is handled
        // entirely here.
        builder.setOnNegativeClickListener(listener);
        builder.show();
    }

    /**
     * Shows a titled tip with a single sure button wired to the listener, built and shown straight
     * from the builder.
     */
    public static void showTipDialog(Context context, String message,
                                     CommonDialog.OnDialogClickListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(R.string.tip);
        builder.setContent(message);
        builder.setPositiveTextColor(R.color.main_green);
        builder.setPositiveText(R.string.sure);
        builder.setOnActionClickListener(listener);
        builder.show();
    }
}
