/*
 * Shows the comments on one news item as a paged list under a header view that holds a video
 * player, a title, a time, a web page and the comment count. requestData fetches first-level
 * comments page by page, each carrying its own list of replies. The adapter's click listener
 * routes taps to profile screens, to praiseComment, to postComment through a comment dialog, to
 * loadMoreReplies, or to a local trim of replies. Every handler edits entries of getPageDataList()
 * in place and then calls notifyDataSetChanged on commentAdapter, so createAdapter must have run
 * first. initView builds the header and showNews fills it afterwards, and commentSort is sent with
 * the list, post and reply requests.
 */
package com.gardarel.diaodiaole2.fragment.chat;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.zenvirix.view.NoScrollWebView;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.activity.login.LoginActivity;
import com.gardarel.diaodiaole.model.NewsInfo;
import com.gardarel.diaodiaole.model.viewmodel.CommentFirstInfo;
import com.gardarel.diaodiaole.model.viewmodel.CommentSecondInfo;
import com.gardarel.diaodiaole.model.viewmodel.CommentSuccessInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.chat.ChatDailyFishFunDetailActivity;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import base.app.core.adapter.comment.CommentListAdapter;
import base.app.core.data.JsonParseUtils;
import base.app.core.data.VideoDataManager;
import app.base.ui.fragment.BaseListFragment;
import app.base.utils.NumberUtils;
import base.kit.utils.ResponseErrorUtils;
import base.kit.utils.dialog.CommentDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list for one daily item, with a header holding the video, title, time, web content and
 * comment count. Positions passed around are indexes into getPageDataList(), with -1 meaning "no
 * comment at this level".
 */
public class ChatDaliyFishFunCommentFragment extends BaseListFragment<CommentFirstInfo> {
    /**
     * 头部显示视频详情
     */
    private JzvdStd videoPlayer;
    /**
     * 视图的标题
     */
    private TextView titleText;
    /**
     * 视图的时间
     */
    private TextView timeText;
    /**
     * 视频的介绍
     */
    private NoScrollWebView webView;
    /**
     * 视频评论信息的总数量
     */
    private TextView commentCountText;
    /**
     * 评论的适配器
     */
    private CommentListAdapter commentAdapter;
    /**
     * 视频的信息
     */
    private NewsInfo newsInfo;
    /**
     * 评论的排序
     */
    private String commentSort = "0";

    /**
     * 点赞评论信息
     *
     * @param first 一级评论的位置
     * @param second 二级评论的位置
     * @param view
     */
    private void praiseComment(final int first, final int second, final View view) {
        // Likes or unlikes one comment: second == -1 targets the first-level comment at index
        // first, otherwise reply second inside that comment's reply list. The request is
        // registered under the key "videoCommentPrise", and the entry is updated only from the
        // server's answer, not before it.
        addRequestCallToMap(
                "videoCommentPrise",
                VideoDataManager.videoCommentPraise(
                        UserSession.getUserId(getPageContext()),
                        -1 == second
                                ? getPageDataList().get(first).getVideoCommendID()
                                : getPageDataList().get(first)
                                .getLsPostComment()
                                .get(second)
                                .getVideoCommendID(),
                        (what, response) -> {
                                // Only code 100 changes the list; any other code leaves flags and
                                // counts as they were, and transport errors go to
                                // ResponseErrorUtils.showError.
                                if (response.code == 100) {
                                    // 点赞成功
                                    String isPraise = JsonParseUtils.getJsonValue(response.result, "isPraise");
                                    // The server's isPraise value sets the direction of the count
                                    // change: "1" adds one, and any other value subtracts one.
                                    if (-1 == second) {
                                        // 对一级评论点赞
                                        getPageDataList()
                                                .get(first)
                                                .setIsPraise(isPraise);
                                        int praiseCount;
                                        if ("1"
                                                .equals(getPageDataList()
                                                        .get(first)
                                                        .getIsPraise())) {
                                            // The stored count is parsed with 1 as the fallback
                                            // argument of NumberUtils.toInt; for example, a count
                                            // of "5" becomes 6 when isPraise is "1" and 4
                                            // otherwise.
                                            praiseCount =
                                                    NumberUtils.toInt(
                                                            getPageDataList()
                                                                    .get(first)
                                                                    .getVideoPraiseCount(), 1)
                                                            + 1;
                                            getPageDataList()
                                                    .get(first)
                                                    .setIsPraise("1");
                                        } else {
                                            praiseCount =
                                                    NumberUtils.toInt(
                                                            getPageDataList()
                                                                    .get(first)
                                                                    .getVideoPraiseCount(), 1)
                                                            - 1;
                                            getPageDataList()
                                                    .get(first)
                                                    .setIsPraise("0");
                                        }
                                        // The new count is written back as a string, because the
                                        // model keeps counts as strings.
                                        getPageDataList()
                                                .get(first)
                                                .setVideoPraiseCount("" + praiseCount);
                                    } else {
                                        // 对二级评论点赞
                                        getPageDataList()
                                                .get(first)
                                                .getLsPostComment()
                                                .get(second)
                                                .setIsPraise(isPraise);
                                        int praiseCount;
                                        // Same rule for a reply: only the reply entry's own flag
                                        // and count change, and the first-level entry it sits
                                        // under is left untouched.
                                        if ("1"
                                                .equals(getPageDataList()
                                                        .get(first)
                                                        .getLsPostComment()
                                                        .get(second)
                                                        .getIsPraise())) {
                                            praiseCount =
                                                    NumberUtils.toInt(
                                                            getPageDataList()
                                                                    .get(first)
                                                                    .getLsPostComment()
                                                                    .get(second)
                                                                    .getVideoPraiseCount(),
                                                            1)
                                                            + 1;
                                            getPageDataList()
                                                    .get(first)
                                                    .getLsPostComment()
                                                    .get(second)
                                                    .setIsPraise("1");
                                        } else {
                                            praiseCount =
                                                    NumberUtils.toInt(
                                                            getPageDataList()
                                                                    .get(first)
                                                                    .getLsPostComment()
                                                                    .get(second)
                                                                    .getVideoPraiseCount(),
                                                            1)
                                                            - 1;
                                            getPageDataList()
                                                    .get(first)
                                                    .getLsPostComment()
                                                    .get(second)
                                                    .setIsPraise("0");
                                        }
                                        getPageDataList()
                                                .get(first)
                                                .getLsPostComment()
                                                .get(second)
                                                .setVideoPraiseCount("" + praiseCount);
                                    }
                                    // One refresh of the whole adapter covers both the first-level
                                    // case and the nested reply case.
                                    commentAdapter.notifyDataSetChanged();
                                }
                        },
                        (what, error) -> ResponseErrorUtils.showError(getPageContext(), what, error)));
    }


    /**
     * 发表评论
     *
     * @param first 一级评论的位置
     * @param second 二级评论的位置
     * @param content 评论的内容
     */
    private void postComment(
            final int first, final int second, final String content) {
        // 首先拿父级id
        String postID;
        // postID and pID are chosen from the positions. first == -1 posts on the item itself with
        // both ids "0". second == -1 replies to a first-level comment, so both ids are that
        // comment's id. Otherwise postID stays the first-level id and pID is the tapped reply's
        // id; for example, a reply with id "57" under a comment with id "40" sends postID "40" and
        // pID "57".
        String pID;
        String userID = UserSession.getUserId(getPageContext());
        if (-1 == first) {
            postID = "0";
            pID = "0";
        } else if (-1 == second) {
            postID = getPageDataList().get(first).getVideoCommendID();
            pID = getPageDataList().get(first).getVideoCommendID();
        } else {
            postID = getPageDataList().get(first).getVideoCommendID();
            pID =  getPageDataList()
                    .get(first)
                    .getLsPostComment()
                    .get(second)
                    .getVideoCommendID();
        }
        // The request is registered under "putCommnent", and the content, both ids, commentSort
        // and the user id are all sent with it.
        addRequestCallToMap(
                "putCommnent",
                VideoDataManager.addComment(
                        content,
                        postID,
                        pID,
                        commentSort,
                        userID,
                        (what, response) -> {
                                // On code 100 the dialog is closed and a local entry is built from
                                // response.object, cast to CommentSuccessInfo, plus the current
                                // user's stored profile, so the new comment appears without a
                                // reload; any other code leaves the dialog open and shows the
                                // server's msg as a toast.
                                if (response.code == 100) {
                                    CommentDialogUtils.dismissDialog();
                                    // A top-level comment also raises the header count. A stored
                                    // count of "12" becomes 13, is written back to newsInfo and is
                                    // shown through the video_info_comment_count_format string,
                                    // with 0 as the fallback argument of NumberUtils.toInt.
                                    if (-1 == first) {
                                        // 发表成功
                                        // 评论数量+1
                                        int count =
                                                NumberUtils.toInt(newsInfo.getCommentCount(), 0) + 1;
                                        newsInfo.setCommentCount("" + count);
                                        commentCountText.setText(String
                                                .format(getString(R.string.video_info_comment_count_format), count + ""));
                                        // The host activity refreshes its own count only when it
                                        // is a ChatDailyFishFunDetailActivity; other hosts only
                                        // see the header text change.
                                        if (getActivity() instanceof ChatDailyFishFunDetailActivity) {
                                            ((ChatDailyFishFunDetailActivity) getActivity()).refreshCommentCount();
                                        }
                                        // 对视频评论
                                        CommentSuccessInfo info =
                                                (CommentSuccessInfo)
                                                        response.object;
                                        // A new first-level entry starts unliked with a zero
                                        // count, bottom state 2 and an empty reply list, so later
                                        // replies added through addSecondComment have a list to
                                        // append to.
                                        CommentFirstInfo commentInfo =
                                                new CommentFirstInfo();
                                        commentInfo.setVideoCommendID(
                                                info.getVideoCommendID());
                                        commentInfo.setAddTime(info.getAddTime());
                                        commentInfo.setUserID(
                                                userID);
                                        commentInfo.setIsPraise("0");
                                        commentInfo.setVideoPraiseCount("0");
                                        commentInfo.setSecondCommentBottomShowState(
                                                2);
                                        commentInfo.setHeadImg(
                                                UserSession.loadUserInfo(getPageContext())
                                                        .getHeadImg());
                                        commentInfo.setNickName(
                                                UserSession.loadUserInfo(getPageContext())
                                                        .getNickName());
                                        commentInfo.setCommendContent(content);
                                        commentInfo.setLsPostComment(
                                                new ArrayList<>());
                                        // addFirstComment inserts the entry at index 0, which
                                        // shifts every existing first-level index up by one.
                                        addFirstComment(commentInfo);
                                    } else if (-1 == second) {
                                        // 对一级评论的评论
                                        CommentSuccessInfo info =
                                                (CommentSuccessInfo) response.object;
                                        // A reply to a first-level comment gets no pNickName, and
                                        // its parent's bottom state is set to 2 before the reply
                                        // is appended.
                                        CommentSecondInfo secondInfo =
                                                new CommentSecondInfo();
                                        secondInfo.setVideoCommendID(info.getVideoCommendID());
                                        secondInfo.setAddTime(info.getAddTime());
                                        secondInfo.setIsPraise("0");
                                        secondInfo.setVideoPraiseCount("0");
                                        secondInfo.setNickName(UserSession.loadUserInfo(getPageContext()).getNickName());
                                        secondInfo.setHeadImg(UserSession.loadUserInfo(getPageContext()).getHeadImg());
                                        secondInfo.setCommendContent(content);
                                        secondInfo.setUserID(UserSession.getUserId(getPageContext()));
                                        getPageDataList().get(first).setSecondCommentBottomShowState(2);
                                        // 添加二级评论
                                        addSecondComment(first, secondInfo);
                                    } else {
                                        // 对二级评论的评论
                                        CommentSuccessInfo info =
                                                (CommentSuccessInfo) response.object;
                                        // A reply to a reply is still stored in the first-level
                                        // comment's flat reply list. The replied-to nickname is
                                        // copied into pNickName, and the parent's bottom state is
                                        // left as it was.
                                        CommentSecondInfo secondInfo =
                                                new CommentSecondInfo();
                                        secondInfo.setVideoCommendID(
                                                info.getVideoCommendID());
                                        secondInfo.setAddTime(info.getAddTime());
                                        secondInfo.setUserID(
                                                UserSession.getUserId(getPageContext()));
                                        secondInfo.setIsPraise("0");
                                        secondInfo.setVideoPraiseCount("0");
                                        secondInfo.setNickName(
                                                UserSession.loadUserInfo(getPageContext())
                                                        .getNickName());
                                        secondInfo.setpNickName(
                                                getPageDataList().get(first).getLsPostComment().get(second).getNickName());
                                        secondInfo.setHeadImg(
                                                UserSession.loadUserInfo(getPageContext())
                                                        .getHeadImg());
                                        secondInfo.setCommendContent(content);
                                        // 添加二级评论
                                        addSecondComment(first, secondInfo);
                                    }
                                } else {
                                    // 评论失败
                                    MessageUtils.getInstance().showToast(getContext(), response.msg);
                                }
                        },
                        (what, error) -> ResponseErrorUtils.showError(getPageContext(), what, error)));
    }

    /**
     * 加载更多的回复信息
     *
     * @param position 加载二级评论的时候所在一级评论的位置
     */
    private void loadMoreReplies(final int position) {
        // Fetches further replies for the first-level comment at position. The request sends that
        // comment's id, commentSort and the number of replies already held, for example 3 after
        // the initial page. Unlike the other requests, this one is not registered through
        // addRequestCallToMap, and its error callback does nothing.
        String userID = UserSession.getUserId(getPageContext());
        String videoCommendID = getPageDataList().get(position).getVideoCommendID();
        int lsSize = getPageDataList().get(position).getLsPostComment().size();
        VideoDataManager.getChildCommentList(
                userID,
                videoCommendID,
                commentSort,
                lsSize,
                (what, response) -> {
                    // Code 100 appends the fetched replies after the existing ones and sets bottom
                    // state 3. Code 101 sets state 0, and any other code changes nothing.
                    switch (response.code) {
                        case 100:
                            // 可以操作
                            List<CommentSecondInfo> lsComment = (List<CommentSecondInfo>) response.object;
                            getPageDataList().get(position).setSecondCommentBottomShowState(3);
                            getPageDataList().get(position).getLsPostComment().addAll(lsComment);
                            commentAdapter.notifyDataSetChanged();
                            break;
                        case 101:
                            // 没有更多的回复信息
                            getPageDataList().get(position).setSecondCommentBottomShowState(0);
                            commentAdapter.notifyDataSetChanged();
                            break;
                    }

                },
                (what, error) -> {
                });
    }

    /**
     * Turns on hardware acceleration for the host window, as loadWebContent requests before
     * loading the page. Any exception, such as the one from a null activity after the fragment is
     * detached, is swallowed and the window keeps its flags.
     */
    private void enableHardwareAcceleration() {
        try {
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
    }

    /**
     * 创建头部view
     */
    private View createHeaderView() {
        // Inflates the header without a parent and keeps its child views in fields. showNews,
        // loadWebContent and postComment write into these fields, so they only work after initView
        // has called this method.
        View headerView =
                View.inflate(getPageContext(), R.layout.chat_header_daily_fish_fun_comment, null);
        videoPlayer = (JzvdStd) getViewByID(headerView, R.id.jz_video_play);
        titleText = (TextView) getViewByID(headerView, R.id.tv_daily_fish_fun_detail_title);
        timeText = (TextView) getViewByID(headerView, R.id.tv_daily_fish_fun_detail_time);
        webView = (NoScrollWebView) getViewByID(headerView, R.id.wv_video_url);
        commentCountText =
                (TextView) getViewByID(headerView, R.id.tv_video_info_comment_count);
        return headerView;
    }

    /**
     * Returns whether a user is logged in and opens LoginActivity when no one is. In that case
     * callers drop the tapped action, so the user has to tap again after logging in.
     */
    private boolean checkLogin() {
        boolean login = UserSession.isLoggedIn(getPageContext());
        if (!login) {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        }
        return login;
    }


    /**
     * 初始化webview配置并且显示内容链接
     */
    private void loadWebContent() {
        // Reads newsInfo.getContentUrl(), so showNews must have set newsInfo before this runs.
        webView.setVisibility(View.VISIBLE);
        enableHardwareAcceleration();
        // 支持JS
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();

        // 透明背景
        webView.setBackgroundColor(Color.TRANSPARENT);
        //加载需要显示的网页
        webView.loadUrl(newsInfo.getContentUrl());
    }

    @Override
    protected void requestData(final LoadDataCallback callback) {
        // Requests one page of first-level comments, using the current page index, a page size of
        // 16 and the current commentSort.
        String userID = UserSession.getUserId(getPageContext());
        VideoDataManager.getCommentList(
                userID,
                commentSort,
                getPageIndex(),
                getPageSize(),
                (what, response) -> {
                    List<CommentFirstInfo> commentList =
                            (List<CommentFirstInfo>) response.object;
                    // A null result becomes an empty list, so onDataLoaded always receives a list
                    // on the success path.
                    if (null == commentList) {
                        commentList = new ArrayList<CommentFirstInfo>();
                    } else if (null != commentList) {
                        // Each entry's bottom state comes from its child comment count: more than
                        // 3 gives state 1, and anything else gives state 2. For example, "7" gives
                        // 1, while "3", or a value NumberUtils.toInt maps to its fallback 0, gives
                        // 2.
                        if (commentList.size() > 0) {
                            for (int i = 0; i < commentList.size(); i++) {
                                int count = NumberUtils.toInt(commentList.get(i).getChildCommentCount(), 0);
                                if (count > 3) {
                                    // 父类显示的是三条,子类加下拉
                                    commentList.get(i)
                                            .setSecondCommentBottomShowState(1);
                                } else {
                                    commentList.get(i)
                                            .setSecondCommentBottomShowState(2);
                                }
                            }
                        }
                    }
                    callback.onDataLoaded(commentList);
                    // When page 1 leaves the list empty, a new adapter is set and the load state
                    // is forced to SUCCESS, so the list view holding the header is what is
                    // displayed. Calling createAdapter here also replaces commentAdapter.
                    if (getPageDataList() != null && getPageDataList().size() == 0
                            && 1 == getPageIndex()) {
                        getPageListView().setAdapter(createAdapter(getPageDataList()));
                        getLoadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                },
                (what, error) -> {
                    // 评论加载错误
                    callback.onDataLoaded(null);
                });

    }

    /**
     * Whole rows are not clickable; every tap arrives through the ItemEventListener built in
     * createAdapter, so onItemClick has nothing to do.
     */
    protected boolean isItemClickable() {
        return false;
    }


    @Override
    protected void onItemClick(int position) {

    }

    /**
     * 创建头部显示的页面
     */
    @Override
    protected void initView() {
        // The base initView runs first. Then the top layout's children are removed and the header
        // view is attached to the list, so its fields exist for showNews.
        super.initView();
        getTopViewManager().getTopLayout().removeAllViews();
        // 添加评论内容
        getPageListView().addHeaderView(createHeaderView());
    }

    @Override
    protected int getPageSize() {
        // Each getCommentList call asks for 16 first-level comments.
        return 16;
    }

    /**
     * Builds the CommentListAdapter over the given list and keeps it in commentAdapter, which
     * every handler refreshes. requestData calls this again when page 1 comes back empty, so the
     * field follows the adapter most recently set there.
     */
    @Override
    protected BaseAdapter createAdapter(List<CommentFirstInfo> list) {
        // Every click branch indexes getPageDataList() by the position or indexes the adapter
        // reports, so they must match that list.
        commentAdapter = new CommentListAdapter(
                getPageContext(),
                list,
                new ItemEventListener() {
                    @Override
                    public void onItemClick2(final int position, View view) {
                        Intent intent;
                        // Taps on a first-level row: position indexes getPageDataList() directly.
                        switch (view.getId()) {
                            // Opening a profile needs no login, unlike the other branches; the
                            // comment's userID is passed as the "friendsID" extra.
                            case R.id.iv_comment_head:
                                // 跳转到好友详情界面
                                intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                                intent.putExtra("friendsID", getPageDataList().get(position).getUserID());
                                startActivity(intent);
                                break;
                            case R.id.ll_comment_give_priase:
                                if (checkLogin()) {
                                    // 点赞一级评论
                                    praiseComment(position, -1, view);
                                }
                                break;
                            // Loads the next replies for this comment; the number already held is
                            // taken when the request is made.
                            case R.id.tv_comment_more:
                                if (checkLogin()) {
                                    // 更多评论
                                    loadMoreReplies(position);
                                }

                                break;
                            // The dialog returns its text in a bundle under "content". The tapped
                            // position is kept in the closure and used as the first-level index of
                            // the new reply.
                            case R.id.ll_comment_first:
                                if (checkLogin()) {
                                    // 一级评论
                                    CommentDialogUtils.showCommentDialog(
                                            ((FragmentActivity) getPageContext())
                                                    .getSupportFragmentManager(),
                                            (bundle) -> {
                                                String content =
                                                        bundle.getString("content");
                                                postComment(position, -1, content);
                                            });
                                }
                                break;
                            // Cuts the reply list back to its first three entries and sets bottom
                            // state 1, the same state a comment with more than three children gets
                            // after loading. For example, ten loaded replies shrink to three, and
                            // the next "more" request then sends 3 as the count held.
                            case R.id.tv_comment_hide:
                                // 隐藏更多评论
                                if (checkLogin()) {
                                    getPageDataList()
                                            .get(position)
                                            .setSecondCommentBottomShowState(1);
                                    // The first three replies are copied before clear(), because
                                    // clearing first would empty the list being read.
                                    List<CommentSecondInfo> tempLsComment = new ArrayList<>();
                                    for (CommentSecondInfo info : getPageDataList().get(position).getLsPostComment()) {
                                        if (tempLsComment.size() >= 3) {
                                            break;
                                        }
                                        tempLsComment.add(info);
                                    }
                                    getPageDataList().get(position)
                                            .getLsPostComment()
                                            .clear();
                                    getPageDataList().get(position)
                                            .getLsPostComment()
                                            .addAll(tempLsComment);
                                    commentAdapter.notifyDataSetChanged();
                                }

                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onItemChildClick(
                            final int first, final int second, View view) {
                        Intent intent;
                        // Taps inside a reply: first indexes getPageDataList(), and second indexes
                        // that entry's reply list.
                        switch (view.getId()) {
                            case R.id.iv_comment_head_second:
                                // 跳转到好友详情界面
                                intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                                // The reply author's userID goes out as the "friendsID" extra, and
                                // no login is needed.
                                intent.putExtra("friendsID", getPageDataList().get(first).getLsPostComment().get(second).getUserID());
                                startActivity(intent);
                                break;
                            case R.id.ll_comment_give_priase_second:
                                if (checkLogin()) {
                                    // 点赞二级评论
                                    praiseComment(first, second, view);
                                }
                                break;
                            // Passes both indexes to postComment, which then copies the tapped
                            // reply's nickname into the new reply's pNickName.
                            case R.id.ll_comment_second:
                                if (checkLogin()) {
                                    // 二级评论
                                    CommentDialogUtils.showCommentDialog(
                                            ((FragmentActivity) getPageContext())
                                                    .getSupportFragmentManager(),
                                            (bundle) -> {
                                                String content =
                                                        bundle.getString("content");
                                                postComment(first, second, content);
                                            });
                                }
                                break;
                            default:
                                break;
                        }
                    }
                },
                1);
        return commentAdapter;
    }

    /**
     * 显示新闻视频的详情
     */
    public void showNews(NewsInfo newsInfo1) {
        // Stores the item and fills the header, which needs initView to have created the header
        // views first. The player is hidden when either the video URL or the poster image is
        // empty.
        this.newsInfo = newsInfo1;
        if (TextUtils.isEmpty(newsInfo.getVideoUrl())
                || TextUtils.isEmpty(newsInfo.getVideoImg())) {
            // 没有视频或图片的时候是不显示视频的
            videoPlayer.setVisibility(View.GONE);
        } else {
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.VISIBLE);
            // The height is 9/16 of the screen width, with integer division first: a width of 1080
            // gives 1080 / 16 = 67, then 67 * 9 = 603, not 607.5.
            int height = ScreenUtils.getScreenWidth(getPageContext()) / 16 * 9;
            videoPlayer.getLayoutParams().height = height;
            // These settings are static on Jzvd, so they also affect any other player in
            // the process.
            Jzvd.SAVE_PROGRESS = false;
            Jzvd.setVideoImageDisplayType(2);
            videoPlayer.setUp(newsInfo.getVideoUrl(), "", 0);
            videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Simulates a tap on the start button, so playback is triggered as soon as the item is
            // shown.
            videoPlayer.startButton.performClick();
            videoPlayer.fullscreenButton.setVisibility(View.VISIBLE);
            videoPlayer.currentTimeTextView.setVisibility(View.VISIBLE);
            videoPlayer.totalTimeTextView.setVisibility(View.VISIBLE);
            videoPlayer.progressBar.setVisibility(View.VISIBLE);
            // The poster image goes into the player's posterImageView, with default_img_16_9
            // passed as the drawable argument.
            ImageUtils
                    .loadImage(getPageContext(), R.drawable.default_img_16_9, newsInfo.getVideoImg(), videoPlayer.posterImageView);
        }
        titleText.setText(newsInfo.getNewsTitle());
        // The show time is reparsed from "yyyy-MM-dd HH:mm:ss" and rewritten as "yyyy-MM-dd
        // HH:mm", which drops the seconds.
        String timeText2 =
                DateUtils.convertDateFormat(
                        newsInfo.getShowTime(),
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd HH:mm");
        timeText.setText(timeText2);
        // Runs whether or not the video is shown, and needs the newsInfo set at the top of this
        // method.
        loadWebContent();
        // The raw count string goes into the format unchanged; postComment later parses it and
        // writes the raised value back to newsInfo.
        commentCountText
                .setText(String
                        .format(
                                getString(R.string.video_info_comment_count_format),
                                this.newsInfo.getCommentCount()));
    }

    /**
     * 释放视频播放器
     */
    public void releaseVideoPlayer() {
        // Before initView the field is null, and a player that showNews hid for lack of a video
        // URL or poster image is not released.
        if (null != videoPlayer && videoPlayer.getVisibility() == View.VISIBLE) {
            videoPlayer.release();
        }
    }

    /**
     * 设置评论的排序方式
     *
     * @param commentSort
     */
    public void setCommentSort(String commentSort) {
        // Later list, post and reply requests read the new order; the load manager is then
        // switched to LOADING.
        this.commentSort = commentSort;
        getLoadViewManager()
                .changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 添加一级评论
     */
    public void addFirstComment(CommentFirstInfo commentInfo) {
        // 新增加的一级评论是不需要显示更多回复
        commentInfo.setSecondCommentBottomShowState(2);
        // Inserting at 0 shifts every first-level index by one, so a position captured before this
        // call, such as one held by an open comment dialog, then refers to the comment that
        // follows its old one.
        getPageDataList().add(0, commentInfo);
        //刷新评论列表
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 添加二级评论
     *
     * @param first 所在一级评论
     * @param commentInfo
     */
    public void addSecondComment(
            final int first, CommentSecondInfo commentInfo) {
        // 刷新评论列表
        getPageDataList().get(first).getLsPostComment().add(commentInfo);
        // The new reply goes after any replies already loaded. first must index an existing
        // first-level comment whose reply list is not null.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 显示评论框
     */
    public void showCommentDialog() {
        // Opens the dialog for a comment on the item itself; postComment gets -1 for both levels,
        // so postID and pID are "0". The page context must be a FragmentActivity for the cast to
        // succeed.
        CommentDialogUtils.showCommentDialog(
                ((FragmentActivity) getPageContext())
                        .getSupportFragmentManager(),
                (bundle) -> {
                    String content = bundle.getString("content");
                    postComment(-1, -1, content);
                });
    }

}
