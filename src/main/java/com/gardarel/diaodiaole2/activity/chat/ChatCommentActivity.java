package com.gardarel.diaodiaole2.activity.chat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback;
import com.zenvirix.hhsoftsdkkit.utils.MessageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.VideoCommentInfo;
import com.gardarel.diaodiaole.utils.UserSession;
import com.gardarel.diaodiaole2.activity.user.UserFriendsInfoActivity;

import app.chat.adapter.CommentAdapter;
import app.chat.popup.CommentPopup;
import app.net.api.ApiRequests;
import app.net.api.ApiRequests2;
import app.base.ui.activity.BaseListActivity;
import app.base.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面
 */
public class ChatCommentActivity extends BaseListActivity<VideoCommentInfo> {
    private CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopViewManager().getTitleTextView().setText(getString(R.string.chat_comment));
        getTopViewManager().getTitleTextView().setTypeface(Typeface.DEFAULT_BOLD);

        getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        //无数据时点击重新加载
        getLoadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, v -> getLoadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

    }

    @Override
    protected int getPageSize() {
        // Unread comments are fetched 16 per page.
        return 16;
    }

    @Override
    protected void getListData(LoadDataCallback callback) {
        addRequestCallToMap("notReadVideoCommentList", ApiRequests.getUnreadVideoComments(UserSession.getUserId(getPageContext()), getPageIndex(), getPageSize(), (call, response) -> {
            if (100 == response.code) {
                // Code 100 delivers the page, 101 delivers an empty list, and any other code or a
                // network failure delivers null. "No comments" and "failed" therefore reach the
                // list base class differently.
                callback.onDataLoaded(response.object);
            } else if (101 == response.code) {
                callback.onDataLoaded(new ArrayList<>());
            } else {
                callback.onDataLoaded(null);
            }
        }, (call, throwable) -> {
            callback.onDataLoaded(null);
        }));
    }

    @Override
    protected BaseAdapter createAdapter(List<VideoCommentInfo> list) {
        adapter = new CommentAdapter(getPageContext(), list, new ItemEventListener() {
            @Override
            public void onItemClick2(int position, View view) {
                // These values are read once per tap and captured by the reply handler below. Only
                // videoCommendID is looked up again, by position, when the reply is sent.
                String pCommentID = getPageDataList().get(position).getPCommendID();
                String postId = getPageDataList().get(position).getPostID();
                String videoID = getPageDataList().get(position).getVideoID();
                String nickname = getPageDataList().get(position).getNickName();
                String userID = getPageDataList().get(position).getUserID();
                switch (view.getId()) {
                    case R.id.iv_chat_comment_head:
                    case R.id.tv_chat_comment_nickname:
                        //进入到用户详情页面
                        Intent intent = new Intent(getPageContext(), UserFriendsInfoActivity.class);
                        intent.putExtra("friendsID", userID);
                        startActivity(intent);
                        break;
                    case R.id.tv_chat_comment_reply_to:
                        //回复某人
                        CommentPopup commentPopup = new CommentPopup(getPageContext());
                        if (!commentPopup.isShowing()) {
                            commentPopup.showAtLocation(getContainerView(), Gravity.CENTER, 0, 0);
                        }
                        commentPopup.getCommentEdit().setHint(getString(R.string.chat_comment_reply_to) + nickname);
                        commentPopup.getSureButton().setOnClickListener(v -> {
                            // The popup closes even when the text is empty; sendReply then only
                            // shows a hint and sends nothing.
                            sendReply(commentPopup.getCommentEdit().getText().toString().trim(), pCommentID, postId, videoID, getPageDataList().get(position).getVideoCommendID());
                            commentPopup.dismiss();
                        });
                        break;
                    case R.id.iv_chat_comment_reply_like_status:
                        //点赞
                        String status = "1".equals(getPageDataList().get(position).getIsPrise()) ? "0" : "1";
                        getPageDataList().get(position).setIsPrise(status);
                        likeComment(getPageDataList().get(position).getVideoCommendID());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemChildClick(int position, int childPosition, View view) {

            }
        });
        return adapter;
    }

    /**
     * 发送评论
     */
    private void sendReply(String  content, String pCommentID, String postID,
                                 String videoID, String videoCommentID) {
        // Blank replies (after trim) are refused before any request is made.
        if (TextUtils.isEmpty(content)) {
            MessageUtils.getInstance().showToast(getPageContext(), R.string.chat_comment_reply_info_no_null);
            return;
        }

        // A postID of "0" is replaced by the comment's own ID. For example, postID "0" with
        // videoCommentID "57" sends "57" as the post ID.
        String postId = "0".equals(postID) ? videoCommentID : postID;
        String uid = UserSession.getUserId(getPageContext());
        MessageUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        ApiRequests2.videoCommentAdd(content, postId, videoCommentID, videoID, uid, (call, response) -> {
            MessageUtils.getInstance().dismissProgressDialog();
            MessageUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // On success the list reloads from page 1 so the new reply appears.
                setPageIndex(1);
                onPageLoad();
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call));
    }

    /**
     * 点赞评论
     * @param videoCommentID
     */
    private void likeComment(String videoCommentID) {
        ApiRequests2.videoCommentPraiseAdd(UserSession.getUserId(getPageContext()), videoCommentID, (call, response) -> {
            if (100 == response.code) {
                adapter.notifyDataSetChanged();
            }
        }, (call, throwable) -> ErrorHandler.handleError(getPageContext(), call));
    }

    @Override
    protected void onItemClick(int position) {

    }

}
