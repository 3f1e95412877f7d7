/*
 * Wraps a single ChatIndexInfo that only the one-argument constructor sets; after the no-argument
 * constructor, getChatIndex returns null.
 */
package app.model.holder;

import com.gardarel.diaodiaole.model.viewmodel.ChatIndexInfo;

public class ChatIndexHolder {

    private ChatIndexInfo chatIndex;

    public ChatIndexHolder() {
    }

    public ChatIndexInfo getChatIndex() {
        return chatIndex;
    }

    public ChatIndexHolder(ChatIndexInfo chatIndex) {
        this.chatIndex = chatIndex;
    }
}
