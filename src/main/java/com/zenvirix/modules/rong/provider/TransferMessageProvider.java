/*
 * Renders transfer chat messages as bubbles. The memo line names the other party, and the second
 * line shows the amount after a currency prefix. newView inflates the layout and stores a holder
 * in the view's tag, which bindView reads back on every bind. Tapping a transfer message does
 * nothing, and the conversation-list summary is a fixed string resource.
 */
package com.zenvirix.modules.rong.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.modules.rong.message.TransferMessage;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.base.HuahanApplication;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 包名:com.zenvirix.modules.rong.provider
 */
@ProviderTag(messageContent = TransferMessage.class, showProgress = false, showReadState = true)
public class TransferMessageProvider extends IContainerItemProvider.MessageProvider<TransferMessage> {

    @Override
    public void bindView(View view, int i, TransferMessage transferMessage, UIMessage uiMessage) {
        TransferViewHolder holder = (TransferViewHolder) view.getTag();
        Context context = view.getContext();
        // For sent messages, the memo is "转账给" followed by the name looked up for the
        // conversation's target id. If that user is not cached, the prefix is shown with nothing
        // after it.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.layout.setBackgroundResource(R.drawable.rc_ic_red_package_bubble_right);
            UserInfo targetInfo = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getTargetId());
            holder.memoView.setText("转账给" + (targetInfo == null ? "" : targetInfo.getName()));
        } else {
            holder.layout.setBackgroundResource(R.drawable.rc_ic_red_package_bubble_left);
            Log.e("dev", "senderUserID==" + uiMessage.getSenderUserId());
            // For received messages, the name is looked up by sender id. A null or empty name
            // falls back to the plain "收到转账" text instead of inserting the name between "收到" and
            // "的转账".
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getSenderUserId());
            final String userName = userInfo == null ? null : userInfo.getName();
            if (TextUtils.isEmpty(userName)) {
                holder.memoView.setText("收到转账");
            } else {
                holder.memoView.setText("收到" + userName + "的转账");
            }
        }
        // The amount is appended unformatted after the currency string resource. For example, a
        // money value of 12.5 shows the prefix followed by 12.5.
        holder.moneyView.setText(context.getString(R.string.rmb) + transferMessage.getMoney());
    }

    @Override
    public Spannable getContentSummary(TransferMessage transferMessage) {
        return new SpannableString(HuahanApplication.getAppContext().getString(R.string.im_message_content_transfer));
    }

    /**
     * Taps are deliberately left without any action for transfer messages.
     */
    @Override
    public void onItemClick(View view, int i, TransferMessage transferMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_item_transfer_message, viewGroup, false);
        TransferViewHolder holder = new TransferViewHolder();
        // The casts require these ids to be a LinearLayout and TextViews in the inflated layout.
        holder.layout = (LinearLayout) view.findViewById(R.id.ll_transfer);
        holder.moneyView = (TextView) view.findViewById(R.id.tv_transfer_money);
        holder.memoView = (TextView) view.findViewById(R.id.tv_transfer_memo);
        view.setTag(holder);
        return view;
    }

    private class TransferViewHolder {
        LinearLayout layout;
        TextView moneyView, memoView;
    }
}
