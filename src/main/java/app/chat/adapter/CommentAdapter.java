/*
 * Lists video comments and replies, showing the commenter, a date, a reply marker, the comment
 * text, the video title and a like icon. getView recycles rows through a tagged holder and rebinds
 * every field. It then attaches position-carrying click listeners to the avatar, nickname, like
 * icon and reply button. All four taps reach one ItemEventListener through onItemClick2 with the
 * row position and the tapped view, so the view is the only thing that tells them apart. The reply
 * button is hidden when the comment's author ID equals the logged-in user ID from UserSession.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.VideoCommentInfo;
import com.gardarel.diaodiaole.utils.UserSession;

import java.util.List;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

/**
 * 评论回复
 */
public class CommentAdapter extends BaseAdapter2<VideoCommentInfo> {
    private ItemEventListener listener;

    public CommentAdapter(Context context, List<VideoCommentInfo> list, ItemEventListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommentViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_chat_comment, null);
            viewHolder.headImage = convertView.findViewById(R.id.iv_chat_comment_head);
            viewHolder.nicknameText = convertView.findViewById(R.id.tv_chat_comment_nickname);
            viewHolder.timeText = convertView.findViewById(R.id.tv_chat_comment_time);
            viewHolder.replyYourReplyText = convertView.findViewById(R.id.tv_chat_comment_reply_your_reply);
            viewHolder.replyOtherText = convertView.findViewById(R.id.tv_chat_comment_reply_other);
            viewHolder.replyTitleText = convertView.findViewById(R.id.tv_chat_comment_reply_title);
            viewHolder.likeImage = convertView.findViewById(R.id.iv_chat_comment_reply_like_status);
            viewHolder.replyToText = convertView.findViewById(R.id.tv_chat_comment_reply_to);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        // The time is shown as its date part only: a value in yyyy-MM-dd HH:mm form is converted
        // to yyyy-MM-dd.
        VideoCommentInfo videoCommentInfo = (VideoCommentInfo) getList().get(position);
        //评论人的头像
        ImageUtils.loadImage(getContext(), R.drawable.default_head_circle, videoCommentInfo.getHeadImg(), viewHolder.headImage);
        //评论人的昵称
        viewHolder.nicknameText.setText(videoCommentInfo.getNickName());
        //评论人时间
        viewHolder.timeText.setText(DateUtils.convertDateFormat(videoCommentInfo.getAddTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
        // The parent comment ID is parsed with a default of 0. A value toInt cannot parse counts
        // as having no parent and hides the marker; only a positive ID shows it.
        if (NumberUtils.toInt(videoCommentInfo.getPCommendID(), 0) > 0) {
            //回复的我的评论
            viewHolder.replyYourReplyText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.replyYourReplyText.setVisibility(View.GONE);
        }
        //回复他人评论内容
        if (TextUtils.isEmpty(videoCommentInfo.getpCommendContent())) {
            //直接评论
            viewHolder.replyOtherText.setText(videoCommentInfo.getCommendContent());
        } else {
            //回复他人评论
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The text is built from the reply-to prefix string, then this comment's content, then
            // "//", then the parent content. For content "Nice" and parent "Got one", the row
            // shows the prefix followed by "Nice//Got one".
            ssb.append(getContext().getString(R.string.chat_comment_reply_to));
            ssb.append(videoCommentInfo.getCommendContent());
            ssb.append("//");
            ssb.append(videoCommentInfo.getpCommendContent());
            viewHolder.replyOtherText.setText(ssb);
        }
        //回复的视频标题
        if (TextUtils.isEmpty(videoCommentInfo.getVideoTitle())) {
            // With no title the view is set GONE, so it takes no space; otherwise it is shown and
            // filled.
            viewHolder.replyTitleText.setVisibility(View.GONE);
        } else {
            viewHolder.replyTitleText.setVisibility(View.VISIBLE);
            viewHolder.replyTitleText.setText(videoCommentInfo.getVideoTitle());
        }
        //设置点赞状态
        if ("1".equals(videoCommentInfo.getIsPrise())) {
            //已点赞
            viewHolder.likeImage.setImageResource(R.drawable.liked);
        } else {
            // Anything other than the exact string "1", null included, gets the to-like icon.
            viewHolder.likeImage.setImageResource(R.drawable.to_like);
        }
        //设置回复状态
        String userId = UserSession.getUserId(getContext());
        // The session ID is the receiver of equals, so a null comment author ID counts as someone
        // else's comment and the reply button stays visible.
        if (userId.equals(videoCommentInfo.getUserID())) {
            //我的评论
            viewHolder.replyToText.setVisibility(View.GONE);
        } else {
            viewHolder.replyToText.setVisibility(View.VISIBLE);
        }
        //设置监听
        viewHolder.headImage.setOnClickListener(new CommentClickListener(position));
        // Each clickable view, including the avatar set just above, gets its own listener with the
        // current position, so a recycled row reports the comment it now shows.
        viewHolder.nicknameText.setOnClickListener(new CommentClickListener(position));
        viewHolder.likeImage.setOnClickListener(new CommentClickListener(position));
        viewHolder.replyToText.setOnClickListener(new CommentClickListener(position));
        return convertView;
    }


    static class CommentViewHolder {
        ImageView headImage;
        TextView nicknameText;
        TextView timeText;
        TextView replyYourReplyText;
        TextView replyOtherText;
        TextView replyTitleText;
        ImageView likeImage;
        TextView replyToText;
    }

    /**
     * 评论回复监听
     */
    public class CommentClickListener implements View.OnClickListener {
        int position;

        public CommentClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick2(position, v);
            }
        }
    }
}
