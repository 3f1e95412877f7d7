// Stand-in for RongCloud IMKit (io.rong.imkit.fragment.ConversationFragment): one conversation of the
// in-memory store, named by its Uri (rong://<pkg>/conversation/<type>?targetId=): the message list
// (a registered provider draws its own content types inside the message's row, other messages show
// as text) above the input bar (RongExtension). It follows store changes, marks the conversation read
// while shown, and passes message taps to the conversation behaviour listener.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends UriFragment {
    private final List<Message> messages = new ArrayList<>();
    private final Runnable observer = this::refreshMessages;
    private BaseAdapter adapter;
    private RongExtension extension;
    private LinearLayout root;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(requireContext());
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return messages.get(position).getMessageId();
            }

            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public View getView(int position, View convertView, ViewGroup parent) {
                Message message = messages.get(position);
                IContainerItemProvider.MessageProvider provider = RongIM.templates.get(message.getContent().getClass());
                if (provider != null) {
                    // As the kit's message adapter: the provider's view sits in its row before it
                    // is bound, so bindView sees the row as its parent.
                    FrameLayout row = new FrameLayout(parent.getContext());
                    View view = provider.newView(parent.getContext(), row);
                    row.addView(view);
                    provider.bindView(view, position, message.getContent(), new UIMessage(message));
                    return row;
                }
                // Content types with no registered provider show here as one bare text line
                // aligned by direction, while the kit draws text, image, location and video
                // messages through its own built-in providers.
                TextView text = new TextView(parent.getContext());
                text.setText(summaryOf(message));
                text.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND
                        ? android.view.Gravity.END : android.view.Gravity.START);
                return text;
            }
        };
        listView.setAdapter(adapter);
        // Only plain taps reach the behaviour listener in this stub; onMessageLongClick,
        // onUserPortraitClick, onUserPortraitLongClick and onMessageLinkClick are never called,
        // while the kit calls them on long presses, avatar taps and link taps.
        listView.setOnItemClickListener((parent, view, position, id) -> onMessageClick(view, position));
        onUriChanged();
        return root;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onMessageClick(View view, int position) {
        Message message = messages.get(position);
        if (RongIM.conversationBehaviorListener != null
                && RongIM.conversationBehaviorListener.onMessageClick(view.getContext(), view, message)) {
            return;
        }
        IContainerItemProvider.MessageProvider provider = RongIM.templates.get(message.getContent().getClass());
        if (provider != null) {
            provider.onItemClick(view, position, message.getContent(), new UIMessage(message));
        }
    }

    @Override
    protected void onUriChanged() {
        if (root == null || getUri() == null || extension != null) {
            return;
        }
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(
                getUri().getLastPathSegment().toUpperCase(Locale.ROOT));
        extension = new RongExtension(this, type, getUri().getQueryParameter("targetId"));
        root.addView(extension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(observer);
        refreshMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeObserver(observer);
    }

    private void refreshMessages() {
        if (extension == null) {
            return;
        }
        messages.clear();
        Conversation conversation = RongIMClient.getInstance().findConversation(extension.getConversationType(), extension.getTargetId());
        if (conversation != null) {
            messages.addAll(conversation.messages);
            if (isResumed()) {
                RongIMClient.getInstance().clearMessagesUnreadStatus(extension.getConversationType(), extension.getTargetId());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            extension.onPluginActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (extension != null) {
            extension.onPluginPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** The text a message shows as in lists: its provider's summary, or its own kind of text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static String summaryOf(Message message) {
        MessageContent content = message.getContent();
        IContainerItemProvider.MessageProvider provider = RongIM.templates.get(content.getClass());
        if (provider != null) {
            CharSequence summary = provider.getContentSummary(content);
            return summary == null ? "" : summary.toString();
        }
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof LocationMessage) {
            return "[位置] " + ((LocationMessage) content).getPoi();
        }
        if (content instanceof ImageMessage) {
            return "[图片]";
        }
        if (content instanceof SightMessage) {
            return "[小视频]";
        }
        return "";
    }
}
