/*
 * Shows a popup window listing one video's comments, with paged loading, nested replies, reply
 * threads that expand and collapse, and praise toggling. The constructor builds the view and
 * starts the first page load. loadComments fills the shared comments list and creates the
 * CommentAdapter once, and row taps reach CommentItemListener. That listener calls back into
 * replyComment, praiseComment and loadSecondComments. Each of these edits the list in place only
 * on server code 100, then notifies the adapter. commentCount backs the header text and
 * getCommentCount. On dismiss the CommentListener is told about changes unless the first page
 * failed.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.viewmodel.CommentFirstInfo;
import com.gardarel.diaodiaole.model.viewmodel.CommentSecondInfo;
import com.gardarel.diaodiaole.model.viewmodel.CommentSuccessInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import app.base.utils.ErrorHandler;
import app.base.utils.NumberUtils;
import app.dialog.Dialogs;
import app.user.adapter.CommentAdapter;
import app.net.api.JsonUtils;
import app.net.api.ApiRequests2;
import app.ui.listener.CommentListener;

import java.util.ArrayList;
import java.util.List;

public class CommentPopup<T> extends PopupWindow implements View.OnClickListener {
    /**
     * Null until the first page-1 response arrives, whether that response succeeds or fails. The
     * scroll and tap handlers that use it assume that load has returned.
     */
    CommentAdapter adapter;
    /**
     * Top-level comments in display order, each holding its own reply list. Each also has a
     * reply-footer state. State 2 is set when there are fewer than two replies or after the user
     * posts. State 1 is set when more replies may be fetched. State 0 is set after the server
     * answers code 101. CommentAdapter decides how each state is drawn.
     */
    List<CommentFirstInfo> comments;
    private HHSoftRefreshListView listView;
    private int commentCount;
    private TextView commentCountText;
    private String videoId;
    private boolean canLoadMore = true;
    /**
     * Set before a next-page request and cleared in both response handlers, so one scroll stop
     * cannot start two page requests.
     */
    private boolean isLoading = false;
    /**
     * One-based page number. It is raised before a paging request and lowered again if that
     * request fails, so the next scroll retries the same page.
     */
    private int page = 1;
    /**
     * The count of data rows scrolled into view, excluding headers and footers, so it can be
     * compared with adapter.getCount().
     */
    private int lastVisibleItem = 0;
    /**
     * Size of the last page returned. Only a full page of 10 allows a further page to be
     * requested.
     */
    private int lastPageSize = 0;
    /**
     * Set to -1 when the first page fails, which stops the dismiss listener from firing. A later
     * successful page resets it to 0.
     */
    private int errorState = 0;
    Context context;

    public CommentPopup(Context context, String videoId, final CommentListener listener, int commentCount) {
        super(context);
        this.context = context;
        this.videoId = videoId;
        this.commentCount = commentCount;
        View view = View.inflate(context, R.layout.popwindow_comment_list, null);
        LinearLayout popWindow = (LinearLayout) view.findViewById(R.id.ll_pop_set_height);
        commentCountText = (TextView) view.findViewById(R.id.tv_comment_num);
        ImageView cancle = (ImageView) view.findViewById(R.id.tv_comment_cancle);
        listView = (HHSoftRefreshListView) view.findViewById(R.id.lv_comment_list);
        LinearLayout commentAll = (LinearLayout) view.findViewById(R.id.ll_comment_all);
        // The header shows the count passed in by the caller until a post or reply updates it.
        commentCountText.setText(String.format(context.getString(R.string.commnet_all), commentCount + ""));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (canLoadMore && !isLoading) {
                    // Pages only when the last page was full, the last data row is on screen, and
                    // scrolling has stopped. For example, after a first page of 10 rows, once row
                    // 10 is visible and the list is idle, page becomes 2. isLoading is set before
                    // the request so another idle event cannot start a duplicate.
                    if (lastPageSize == 10
                            && lastVisibleItem == adapter.getCount()
                            && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        isLoading = true;
                        page++;
                        loadComments();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                CommentPopup.this.listView.setFirstVisibleItem(firstVisibleItem);
                // Example: firstVisibleItem 5, visibleItemCount 6, one footer and no header gives
                // 5 + 6 - 1 - 0 = 10. That matches a 10-row adapter and makes paging possible.
                lastVisibleItem = firstVisibleItem + visibleItemCount - CommentPopup.this.listView.getFooterViewsCount() - CommentPopup.this.listView.getHeaderViewsCount();
            }
        });
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        // The content panel is four fifths of the screen height, so a 2000 px screen gives 1600
        // px. The window itself fills the screen.
        popWindow.setLayoutParams(new LinearLayout.LayoutParams(width, height * 4 / 5));
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window is focusable and needs an input method, so the soft keyboard can open over
        // it, and ADJUST_PAN shifts the content so the focused view stays visible.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.hh_window_share_anim);
        this.setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(context, R.color.transparent)));
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        cancle.setOnClickListener(this);
        commentAll.setOnClickListener(this);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // After a failed first load, the caller is not told that comments changed.
                if (errorState == 0) {
                    listener.onCommentChanged();
                }
            }
        });
        // The root view fills the whole MATCH_PARENT window, so a tap that reaches it closes the
        // popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // This progress dialog is closed by loadComments, either in its response handler or in its
        // first-page failure path.
        MessageUtils.getInstance().showProgressDialog(context, context.getString(R.string.waiting), false);
        loadComments();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_cancle:
                dismiss();
                break;
            case R.id.ll_comment_all:
                // A user ID of "0" or an empty ID counts as logged out. Unlike the row taps, this
                // path asks for confirmation before opening the login screen.
                if ("0".equals(UserSession.loadUserInfo(context).getUserID())
                        || TextUtils.isEmpty(UserSession.loadUserInfo(context).getUserID())) {
                    Dialogs.showConfirmDialog(context, context.getResources().getString(R.string.please_goto_login), (dialog, which) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            Intent intent = new Intent(CommentPopup.this.context,
                                    LoginActivity.class);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    Dialogs.showMomentsDialog(((FragmentActivity) context).getSupportFragmentManager(), (bundle) -> {
                        String commentContent = bundle.getString("content");
                        String userId = UserSession.getUserId(context);
                        // Passing "0" for both the comment ID and the replied-to ID posts a new
                        // top-level comment. replyComment passes real IDs instead.
                        ApiRequests2.videoCommentAdd(commentContent, "0", "0", videoId, userId, (call, response) -> {
                                    if (response.code == 100) {
                                        Dialogs.dismissDialog();
                                        // The count is raised locally here, whereas replyComment
                                        // takes the total from the server response.
                                        commentCount++;
                                        commentCountText.setText(String.format(context.getString(R.string.commnet_all), commentCount + ""));
                                        CommentSuccessInfo successInfo = (CommentSuccessInfo) response.object;
                                        CommentFirstInfo commentAll = new CommentFirstInfo();
                                        commentAll.setVideoCommendID(successInfo.getVideoCommendID());
                                        commentAll.setAddTime(successInfo.getAddTime());
                                        commentAll.setUserID(UserSession.getUserId(context));
                                        commentAll.setIsPraise("0");
                                        commentAll.setVideoPraiseCount("0");
                                        // A new comment has an empty reply list, so it gets state
                                        // 2. Inserting it at index 0 puts it at the top of the
                                        // list.
                                        commentAll.setSecondCommentBottomShowState(2);
                                        commentAll.setHeadImg(UserSession.loadUserInfo(context).getHeadImg());
                                        commentAll.setNickName(UserSession.loadUserInfo(context).getNickName());
                                        commentAll.setCommendContent(commentContent);
                                        commentAll.setLsPostComment(new ArrayList<CommentSecondInfo>());
                                        comments.add(0, commentAll);
                                        adapter.notifyDataSetInvalidated();
                                    }

                                },
                                (call, t) -> ErrorHandler.handleError(context, call, t));
                    });
                }
                break;
        }
    }

    final void praiseComment(final int groupPosition, final int childPosition, View v) {
        String commentId;
        // childPosition -1 selects the top-level comment's ID, and any other value selects the ID
        // of the reply at that index.
        commentId = childPosition == -1 ? comments.get(groupPosition).getVideoCommendID() : comments.get(groupPosition).getLsPostComment().get(childPosition).getVideoCommendID();
        String userId = UserSession.getUserId(context);
        ApiRequests2.videoCommentPraiseAdd(userId, commentId, (call, response) -> {
                    if (response.code == 100) {
                        // The server returns the new praise state. The code applies it first and
                        // then moves the stored count by one in that direction. For example, a
                        // count of "5" becomes "6" when isPraise is "1" and "4" when it is "0".
                        String isPraise = JsonUtils.optJsonString(response.result, "isPraise");
                        if (-1 == childPosition) {
                            comments.get(groupPosition).setIsPraise(isPraise);
                            int titleLikeNum = 0;
                            if ("1".equals(comments.get(groupPosition).getIsPraise())) {
                                titleLikeNum = NumberUtils.toInt(
                                        comments.get(groupPosition).getVideoPraiseCount(), 1) + 1;
                                comments.get(groupPosition).setIsPraise("1");
                            } else {
                                titleLikeNum = NumberUtils.toInt(
                                        comments.get(groupPosition).getVideoPraiseCount(), 1) - 1;
                                comments.get(groupPosition).setIsPraise("0");
                            }
                            comments.get(groupPosition).setVideoPraiseCount(titleLikeNum + "");
                        } else {
                            comments.get(groupPosition).getLsPostComment().get(childPosition).setIsPraise(isPraise);
                            int comLikeNum = 0;
                            if ("1".equals(comments.get(groupPosition).getLsPostComment().get(childPosition).getIsPraise())) {
                                comLikeNum = NumberUtils.toInt(
                                        comments.get(groupPosition).getLsPostComment().get(childPosition).getVideoPraiseCount(), 1) + 1;
                                comments.get(groupPosition).getLsPostComment().get(childPosition).setIsPraise("1");
                            } else {
                                comLikeNum = NumberUtils.toInt(
                                        comments.get(groupPosition).getLsPostComment().get(childPosition).getVideoPraiseCount(), 1) - 1;
                                comments.get(groupPosition).getLsPostComment().get(childPosition).setIsPraise("0");
                            }
                            comments.get(groupPosition).getLsPostComment().get(childPosition).setVideoPraiseCount(comLikeNum + "");
                        }
                        // A single notify after either branch redraws the changed row.
                        adapter.notifyDataSetChanged();
                    }

                },
                (call, t) -> ErrorHandler.handleError(context, call, t));
    }

    /**
     * 回复评论
     */
    final void replyComment(final int groupPosition, final int childPosition, String commentType, String commentContent) {
        // Type "1" replies to the top-level comment, so both IDs are that comment's ID. Otherwise
        // commentId is the ID of the reply being answered, and repCommentId stays the ID of its
        // top-level parent.
        String commentId;
        String repCommentId;
        if ("1".equals(commentType)) {
            commentId = comments.get(groupPosition).getVideoCommendID();
            repCommentId = comments.get(groupPosition).getVideoCommendID();
        } else {
            commentId = comments.get(groupPosition).getLsPostComment().get(childPosition).getVideoCommendID();
            repCommentId = comments.get(groupPosition).getVideoCommendID();
        }
        String userId = UserSession.getUserId(context);
        ApiRequests2.videoCommentAdd(commentContent, commentId, repCommentId, videoId, userId,
                (call, response) -> {
                    if (response.code == 100) {
                        MessageUtils.getInstance().showToast(context, R.string.comment_success);
                        // The header total is replaced with the server's commentNumber rather than
                        // being incremented locally.
                        commentCount = NumberUtils.toInt(JsonUtils.getJsonString(response.result, "commentNumber"), 0);
                        commentCountText.setText(String.format(context.getString(R.string.commnet_all), commentCount + ""));
                        Dialogs.dismissDialog();
                        // The branch is chosen by childPosition, not commentType. The callers in
                        // CommentItemListener pair -1 with type "1".
                        if (-1 == childPosition) {
                            CommentSuccessInfo successInfo = (CommentSuccessInfo) response.object;
                            CommentSecondInfo commentAll = new CommentSecondInfo();
                            commentAll.setVideoCommendID(successInfo.getVideoCommendID());
                            commentAll.setAddTime(successInfo.getAddTime());
                            commentAll.setIsPraise("0");
                            commentAll.setVideoPraiseCount("0");
                            commentAll.setNickName(UserSession.loadUserInfo(context).getNickName());
                            commentAll.setHeadImg(UserSession.loadUserInfo(context).getHeadImg());
                            commentAll.setCommendContent(commentContent);
                            commentAll.setUserID(UserSession.getUserId(context));
                            // Posting a reply sets the thread to state 2 and puts the new reply
                            // first in the thread.
                            comments.get(groupPosition).setSecondCommentBottomShowState(2);
                            comments.get(groupPosition).getLsPostComment().add(0, commentAll);
                        } else {
                            CommentSuccessInfo successInfo = (CommentSuccessInfo) response.object;
                            CommentSecondInfo commentAll = new CommentSecondInfo();
                            commentAll.setVideoCommendID(successInfo.getVideoCommendID());
                            commentAll.setAddTime(successInfo.getAddTime());
                            commentAll.setUserID(UserSession.getUserId(context));
                            commentAll.setIsPraise("0");
                            commentAll.setVideoPraiseCount("0");
                            commentAll.setNickName(UserSession.loadUserInfo(context).getNickName());
                            // When answering a reply, pNickName records the nickname of the reply
                            // being answered. The top-level branch leaves it unset.
                            commentAll.setpNickName(comments.get(groupPosition).getLsPostComment().get(childPosition).getNickName());
                            commentAll.setHeadImg(UserSession.loadUserInfo(context).getHeadImg());
                            commentAll.setCommendContent(commentContent);
                            comments.get(groupPosition).getLsPostComment().add(0, commentAll);
                        }
                        adapter.notifyDataSetChanged();
                    }

                },
                (call, t) -> ErrorHandler.handleError(context, call, t));
    }

    /**
     * 加载评论列表
     */
    private void loadComments() {
        // Requests the current page with a page size of 10. The handler runs on both success and
        // error codes and clears isLoading and the progress dialog first.
        String userId = UserSession.getUserId(context);
        ApiRequests2.videoCommentList(userId, videoId, page, 10,
                (call, response) -> {
                    isLoading = false;
                    MessageUtils.getInstance().dismissProgressDialog();
                    List<CommentFirstInfo> infos = (List<CommentFirstInfo>) response.object;
                    if (infos != null && infos.size() > 0) {
                        for (int i = 0; i < infos.size(); i++) {
                            // Threads with fewer than two replies get state 2, and larger threads
                            // get state 1, so more replies can be requested for them.
                            if (infos.get(i).getLsPostComment().size() < 2) {
                                infos.get(i).setSecondCommentBottomShowState(2);
                            } else {
                                infos.get(i).setSecondCommentBottomShowState(1);
                            }
                        }
                    }
                    // A null result counts as an empty page.
                    lastPageSize = infos == null ? 0 : infos.size();
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                    //滚动自动加载拓展
                    if (listView != null && listView.getFooterViewsCount() > 0
                            && 10 != lastPageSize) {
                        listView.removeLoadMoreView();
                    }
                    // A page-1 response either creates the list and adapter or replaces the
                    // current content. Any later page is appended.
                    if (page == 1) {
                        if (adapter == null) {
                            comments = new ArrayList<>();
                            // The adapter is bound even when the request fails, so the list view
                            // always gets an adapter, possibly an empty one.
                            if (response.code == 100) {
                                comments.addAll(infos);
                                //滚动自动加载拓展
                                if (canLoadMore && lastPageSize == 10
                                        && listView.getFooterViewsCount() == 0) {
                                    listView.addLoadMoreView();
                                }
                            } else if (101 == response.code) {
                            } else if (-1 == response.code) {
                                MessageUtils.getInstance().showToast(context, R.string.hh_net_error);
                            } else {
                                // Only this generic error on the initial load marks the popup as
                                // failed, which suppresses the dismiss callback.
                                errorState = -1;
                                MessageUtils.getInstance().showToast(context, response.msg);
                            }
                            adapter = new CommentAdapter(context, comments, new CommentItemListener(this));
                            listView.setAdapter(adapter);
                        } else {
                            // The list is cleared before the result is checked, so a failed page-1
                            // refresh leaves an empty list.
                            comments.clear();
                            if (response.code == 100) {
                                comments.addAll(infos);
                                //滚动自动加载拓展
                                if (canLoadMore && lastPageSize == 10
                                        && listView.getFooterViewsCount() == 0) {
                                    listView.addLoadMoreView();
                                }
                            } else if (-1 == response.code) {
                                MessageUtils.getInstance().showToast(context, R.string.hh_net_error);
                            } else {
                                MessageUtils.getInstance().showToast(context, response.msg);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (response.code == 100) {
                            // A successful later page clears any earlier failure flag, so
                            // dismissing will notify the caller again.
                            errorState = 0;
                            comments.addAll(infos);
                        } else if (-1 == response.code) {
                        } else {
                            MessageUtils.getInstance().showToast(context, response.msg);
                        }
                        adapter.notifyDataSetChanged();
                    }
                },
                (call, t) -> {
                    isLoading = false;
                    // When the first page fails, the popup is marked failed and the user is
                    // offered a dialog whose positive button closes the popup.
                    if (1 == page) {
                        errorState = -1;
                        MessageUtils.getInstance().dismissProgressDialog();
                        Dialogs.showTipDialog(context, context.getResources().getString(R.string.net_error), (dialog, which) -> {
                            dialog.dismiss();
                            if (HHSoftDialogActionEnum.POSITIVE == which) {
                                dismiss();
                            }
                        });
                    } else {
                        // When a later page fails, page is stepped back so the next scroll stop
                        // requests the same page again.
                        page--;
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    }
                });
    }

    final void loadSecondComments(final int groupPosition) {
        // The request carries the top-level comment author's user ID, not the session user's.
        String userId = comments.get(groupPosition).getUserID();
        String commentId = comments.get(groupPosition).getVideoCommendID();
        // The number of replies already held is sent with the request, and the replies returned
        // are appended after them.
        int secondCommentsSize = comments.get(groupPosition).getLsPostComment().size();
        ApiRequests2.secondLevelVideoCommentList(userId, commentId, videoId, secondCommentsSize,
                (call, response) -> {
                    if (response.code == 100) {
                        List<CommentSecondInfo> infos = (List<CommentSecondInfo>) response.object;
                        // On success the thread stays at state 1, so another tap fetches the next
                        // batch.
                        comments.get(groupPosition).setSecondCommentBottomShowState(
                                1);
                        comments.get(groupPosition).getLsPostComment().addAll(infos);
                        adapter.notifyDataSetChanged();
                    } else if (response.code == 101) {
                        // Code 101 sets state 0, so the next tap on tv_comment_more collapses the
                        // thread instead of fetching. A network failure changes nothing.
                        comments.get(groupPosition).setSecondCommentBottomShowState(
                                0);
                        adapter.notifyDataSetChanged();
                    }
                },
                (call, t) -> {

                });
    }

    public int getCommentCount() {
        // Returns the header total. It is the value set locally after a new top-level comment, or
        // the server's value after a reply.
        return commentCount;
    }

}
