/*
 * Routes taps on comment-list rows to the owning CommentPopup, which holds the data and makes the
 * network calls. Taps on a top-level comment arrive in onItemClick2, and taps on a reply arrive in
 * onItemChildClick. Both read popup.context, popup.comments and popup.adapter directly, so they
 * rely on the popup's first page load having created the list and adapter. Before replying or
 * praising, the user must be logged in. Otherwise LoginActivity is started and the tap does
 * nothing else.
 */
package app.popup;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.viewmodel.CommentSecondInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.dialog.Dialogs;

import java.util.List;

class CommentItemListener implements ItemEventListener {
    /**
     * The popup's shared fields are package-private, which lets this listener read and change its
     * list and adapter in place.
     */
    final CommentPopup<?> popup;

    CommentItemListener(CommentPopup<?> popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick2(final int groupPosition, View v) {
        switch (v.getId()) {
            case R.id.ll_comment_first:
                if (!UserSession.isLoggedIn(popup.context)) {
                    Intent intent = new Intent(
                            popup.context,
                            LoginActivity.class);
                    popup.context.startActivity(intent);
                    return;
                }
                // A reply to a top-level comment passes childPosition -1 and type "1". The dialog
                // hands back the typed text under the key "content". The cast requires
                // popup.context to be a FragmentActivity.
                Dialogs.showMomentsDialog(((FragmentActivity) popup.context).getSupportFragmentManager(), (bundle) -> popup.replyComment(groupPosition, -1, "1", bundle.getString("content")));
                break;
            case R.id.tv_comment_more:
                // State 0 means the thread is expanded and can be collapsed. Any other state asks
                // the popup to fetch more replies.
                if (popup.comments.get(groupPosition)
                        .getSecondCommentBottomShowState() == 0) {
                    popup.comments.get(groupPosition)
                            .setSecondCommentBottomShowState(1);
                    // 收起回复，只保留第一条
                    CommentSecondInfo recommendInfo = popup.comments
                            .get(groupPosition).getLsPostComment().get(0);
                    List<CommentSecondInfo> tempInfos = popup.comments
                            .get(groupPosition)
                            .getLsPostComment();
                    tempInfos.clear();
                    tempInfos.add(recommendInfo);
                    popup.comments.get(groupPosition).setLsPostComment(tempInfos);
                    popup.adapter.notifyDataSetChanged();
                } else {
                    popup.loadSecondComments(groupPosition);
                }
                break;
            case R.id.ll_comment_give_priase:
                if (!UserSession.isLoggedIn(popup.context)) {
                    Intent intent = new Intent(
                            popup.context,
                            LoginActivity.class);
                    popup.context.startActivity(intent);
                    return;
                }
                // childPosition -1 tells praiseComment to target the top-level comment rather than
                // one of its replies.
                popup.praiseComment(groupPosition, -1, v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(final int groupPosition, final int childPosition, View v) {
        switch (v.getId()) {
            case R.id.ll_comment_second:
                if (!UserSession.isLoggedIn(popup.context)) {
                    Intent intent = new Intent(
                            popup.context,
                            LoginActivity.class);
                    popup.context.startActivity(intent);
                    return;
                }
                // Type "2" with a real childPosition makes replyComment answer that reply,
                // threaded under its top-level comment at groupPosition.
                Dialogs.showMomentsDialog(((FragmentActivity) popup.context).getSupportFragmentManager(), (bundle) -> popup.replyComment(groupPosition, childPosition, "2", bundle.getString("content")));
                break;
            case R.id.ll_comment_give_priase_second:
                if (!UserSession.isLoggedIn(popup.context)) {
                    Intent intent = new Intent(
                            popup.context,
                            LoginActivity.class);
                    popup.context.startActivity(intent);
                    return;
                }
                // Praises the reply at childPosition inside the thread of the comment at
                // groupPosition.
                popup.praiseComment(groupPosition, childPosition, v);
                break;
            default:
                break;
        }
    }
}
