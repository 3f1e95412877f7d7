/*
 * Renders red-packet chat messages as left or right bubbles showing the memo, and handles taps on
 * them by asking the server for the packet's state. A tap leads either to the receive-record
 * screen or to a popup where the user can open the packet. Opening calls the server again and
 * writes the received amount into that same popup. The rootView of the last bound row and the
 * current popup are kept in fields, so the popup anchors to the most recently bound row and only
 * one popup is tracked at a time.
 */
package com.zenvirix.modules.rong.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.modules.rong.message.RedPackageMessage;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.HuahanApplication;
import com.gardarel.diaodiaole.model.viewmodel.RedPackageRecordInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.chat.ChatRedPackageReceiveRecordActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.net.api.ApiRequests;
import app.net.api.JsonUtils;
import app.chat.popup.RedPacketPopup;

import app.base.utils.ErrorHandler;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * 包名:com.zenvirix.modules.rong.provider
 */
@ProviderTag(messageContent = RedPackageMessage.class, showProgress = false, showReadState = true)
public class RedPackageMessageProvider extends IContainerItemProvider.MessageProvider<RedPackageMessage> {

    /**
     * This is the parent of the last bound item view. It is overwritten on every bindView and used
     * as the popup anchor.
     */
    private View rootView;
    /**
     * This is the popup most recently created. It is replaced in showRedPackagePopup and read by
     * the open-packet callback.
     */
    private RedPacketPopup popup;

    @Override
    public void bindView(View view, int i, RedPackageMessage redPackageMessage, UIMessage uiMessage) {
        // The holder was attached in newView, so the view must come from that method.
        RedPackageViewHolder holder = (RedPackageViewHolder) view.getTag();
        Context context = view.getContext();
        rootView = (View) view.getParent();
        // Messages this user sent use the right-hand bubble; received ones use the left.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.layout.setBackgroundResource(R.drawable.rc_ic_red_package_bubble_right);
        } else {
            holder.layout.setBackgroundResource(R.drawable.rc_ic_red_package_bubble_left);
        }
        holder.memoView.setText(redPackageMessage.getMemo());
    }

    @Override
    public Spannable getContentSummary(RedPackageMessage redPackageMessage) {
        return new SpannableString(HuahanApplication.getAppContext().getString(R.string.im_message_content_red_package));
    }

    @Override
    public void onItemClick(View view, int i, RedPackageMessage redPackageMessage, UIMessage uiMessage) {
        // In a private chat, the sender goes straight to the record screen. The receiver in a
        // private chat, and anyone in a group, first has the packet's state checked.
        if (uiMessage.getConversationType() == Conversation.ConversationType.PRIVATE) {
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                Intent intent = new Intent(view.getContext(), ChatRedPackageReceiveRecordActivity.class);
                intent.putExtra("redPacketRecordID", redPackageMessage.getRedPackageRecordID());
                view.getContext().startActivity(intent);
            } else {
                requestRedPackage(view.getContext(), redPackageMessage.getRedPackageRecordID());
            }
        } else {
            requestRedPackage(view.getContext(), redPackageMessage.getRedPackageRecordID());
        }
    }


    private void requestRedPackage(final Context context, final String redID) {
        // The dialog cannot be cancelled by the user. The success callback dismisses it before
        // handling the response.
        MessageUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
        ApiRequests.getRedPacketState(redID, UserSession.getUserId(context), (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            // Only code 100 is treated as carrying a RedPackageRecordInfo in response.object. Any
            // other code shows the server's msg as a toast.
            if (100 == response.code) {
                RedPackageRecordInfo info = (RedPackageRecordInfo) response.object;
                // Only a receive state of "0" shows the popup for opening the packet. Any other
                // value, including null, opens the record screen instead.
                if ("0".equals(info.getRedReceiveState())) {
                    showRedPackagePopup(context, redID, info);
                } else {
                    Intent intent = new Intent(context, ChatRedPackageReceiveRecordActivity.class);
                    intent.putExtra("redPacketRecordID", redID);
                    context.startActivity(intent);
                }
            } else {
                MessageUtils.getInstance().showToast(context, response.msg);
            }
        }, (call, t) -> ErrorHandler.handleError(context, call));
    }

    private void openRedPackage(final Context context, final String redID, final RedPackageRecordInfo info) {
        MessageUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
        ApiRequests.addRedPacketReceive(redID, UserSession.getUserId(context), (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            int code = response.code;
            if (100 == code) {
                // The received amount is read from the raw JSON result rather than a typed object.
                String receiveAmount = JsonUtils.getJsonString(response.result, "receiveAmount");
                // The amount is written only if the popup is still visible. If the user closed it
                // while the request ran, the result is not displayed.
                if (popup != null && popup.isShowing()) {
                    popup.showRecord(info, receiveAmount);
                }
            } else if (110 == code || 106 == code || 107 == code) {
                popup.dismiss();
                Intent intent = new Intent(context, ChatRedPackageReceiveRecordActivity.class);
                intent.putExtra("redPacketRecordID", redID);
                context.startActivity(intent);
            } else {
                MessageUtils.getInstance().showToast(context, response.msg);
            }
        }, (call, t) -> ErrorHandler.handleError(context, call));
    }

    private void showRedPackagePopup(final Context context, final String redID, final RedPackageRecordInfo info) {
        // The previous popup is closed before the field is replaced, so no earlier popup stays on
        // screen untracked.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // The popup is built with the application context. Its listener uses the tapped view's
        // context to start activities, and it dispatches on the operation string it receives.
        popup = new RedPacketPopup(context.getApplicationContext(), obj -> {
            String operate = (String) obj;
            // Both operation names open the profile of the user in the record info.
            if ("userInfo".equals(operate) || "seeUserInfo".equals(operate)) {
                Intent intent = new Intent(context, UserFriendsInfoActivity.class);
                intent.putExtra("friendsID", info.getUserID());
                context.startActivity(intent);
            }
            if ("openRedPackage".equals(operate)) {
                openRedPackage(context, redID, info);
            }
            if ("redPackageRecord".equals(operate)) {
                popup.dismiss();
                Intent intent = new Intent(context, ChatRedPackageReceiveRecordActivity.class);
                intent.putExtra("redPacketRecordID", redID);
                context.startActivity(intent);
            }
        });
        // The popup is filled before it is shown centred over rootView, which must already have
        // been set by a bindView call.
        popup.showReceive(info);
        popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The inflated views are cached in a holder stored as the view's tag, so bindView can
        // reuse them without lookups.
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_red_package_message, viewGroup, false);
        RedPackageViewHolder holder = new RedPackageViewHolder();
        holder.layout = view.findViewById(R.id.ll_red_package);
        holder.memoView = view.findViewById(R.id.tv_red_package_memo);
        view.setTag(holder);
        return view;
    }

    private class RedPackageViewHolder {
        LinearLayout layout;
        TextView memoView;
    }
}
