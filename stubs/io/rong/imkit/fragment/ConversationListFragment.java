// Stand-in for RongCloud IMKit (io.rong.imkit.fragment.ConversationListFragment): lists the in-memory
// conversations whose types the Uri names (newest first, pinned ones on top), each row showing the
// title (cached user/group name, else the id), the last message and the unread count, under the
// subclass's header views. A tap goes to the list behaviour listener, and if it does not take it,
// opens the conversation. Ids rc_content, rc_list and rc_conversation_list_empty_layout are the
// kit's (io.rong.sight.R).
package io.rong.imkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends UriFragment {
    private final List<UIConversation> rows = new ArrayList<>();
    private ArrayAdapter<UIConversation> adapter;
    private final Runnable observer = this::refreshList;

    protected List<View> onAddHeaderView() {
        return new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        RelativeLayout content = new RelativeLayout(context);
        content.setId(io.rong.sight.R.id.rc_content);
        ListView listView = new ListView(context);
        listView.setId(io.rong.sight.R.id.rc_list);
        content.addView(listView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout emptyLayout = new LinearLayout(context);
        emptyLayout.setId(io.rong.sight.R.id.rc_conversation_list_empty_layout);
        content.addView(emptyLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setEmptyView(emptyLayout);
        for (View header : onAddHeaderView()) {
            listView.addHeaderView(header);
        }
        adapter = new ArrayAdapter<UIConversation>(context, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                UIConversation item = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(item.getUIConversationTitle());
                Conversation conversation = RongIMClient.getInstance().findConversation(item.getConversationType(), item.getConversationTargetId());
                Message last = conversation == null ? null : conversation.getLatestMessage();
                String summary = last == null ? "" : ConversationFragment.summaryOf(last);
                int unread = item.getUnReadMessageCount();
                ((TextView) row.findViewById(android.R.id.text2)).setText(unread > 0 ? "(" + unread + ") " + summary : summary);
                return row;
            }
        };
        listView.setAdapter(adapter);
        // Only taps reach the list behaviour listener here; onConversationLongClick and the two
        // portrait callbacks are never called, while the kit calls them on long presses and on
        // portrait taps.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            int index = position - listView.getHeaderViewsCount();
            if (index < 0 || index >= rows.size()) {
                return;
            }
            UIConversation item = rows.get(index);
            if (RongIM.conversationListBehaviorListener == null
                    || !RongIM.conversationListBehaviorListener.onConversationClick(getContext(), view, item)) {
                RongIM.getInstance().startConversation(getContext(), item.getConversationType(),
                        item.getConversationTargetId(), item.getUIConversationTitle());
            }
        });
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(observer);
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeObserver(observer);
    }

    @Override
    protected void onUriChanged() {
        refreshList();
    }

    private void refreshList() {
        if (adapter == null) {
            return;
        }
        rows.clear();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
            if (getUri() != null && getUri().getQueryParameter(conversation.getConversationType().getName()) == null) {
                continue;
            }
            rows.add(new UIConversation(conversation, titleOf(conversation)));
        }
        adapter.notifyDataSetChanged();
    }

    static String titleOf(Conversation conversation) {
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
            return group != null && group.getName() != null ? group.getName() : conversation.getTargetId();
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        return user != null && user.getName() != null ? user.getName() : conversation.getTargetId();
    }
}
