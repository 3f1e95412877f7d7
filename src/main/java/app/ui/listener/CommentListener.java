package app.ui.listener;

/**
 * Told when the comment popup closes, so the page can show the popup's comment count.
 */
public interface CommentListener {
    void onCommentChanged();
}
