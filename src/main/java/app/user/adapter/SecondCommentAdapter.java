/*
 * Renders the replies under one top-level comment. CommentAdapter creates a new instance on each
 * of its binds, passing in that comment's position. Each row shows the head image, nickname, time
 * line, praise count and state, and content. When the reply targets someone, the content is
 * prefixed with "@name " in blue. Taps on the head, the row or the praise area all go to
 * onItemChildClick(parentPosition, position, view), so the caller can locate both the comment and
 * the reply.
 */
package app.user.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.CommentSecondInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class SecondCommentAdapter extends BaseAdapter2<CommentSecondInfo> {
    private ItemEventListener listener;
    /**
     * The index of the owning top-level comment in the outer list. It is fixed at construction,
     * which works because the outer adapter builds a new instance on each bind.
     */
    private int parentPosition;

    public SecondCommentAdapter(Context context, List<CommentSecondInfo> data, int parentPosition, ItemEventListener listener) {
        super(context, data);
        this.listener = listener;
        this.parentPosition = parentPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondCommentHolder holder;
        if (null == convertView) {
            holder = new SecondCommentHolder();
            convertView = View.inflate(getContext(), R.layout.item_comment_second, null);
            holder.layout = convertView.findViewById(R.id.ll_comment_second);
            holder.headView = convertView.findViewById(R.id.iv_comment_head_second);
            holder.nameView = convertView.findViewById(R.id.tv_comment_name_second);
            holder.timeView = convertView.findViewById(R.id.tv_comment_time_second);
            holder.praiseCountView = convertView.findViewById(R.id.tv_comment_good_num_second);
            holder.praiseIconView = convertView.findViewById(R.id.iv_comment_good_second);
            holder.contentView = convertView.findViewById(R.id.comment_content_second);
            holder.praiseLayout = convertView.findViewById(R.id.ll_comment_give_priase_second);
            convertView.setTag(holder);
        } else {
            holder = (SecondCommentHolder) convertView.getTag();
        }
        CommentSecondInfo info = getList().get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.headView);
        holder.nameView.setText(info.getNickName());
        String time = info.getAddTime() + "  " + getContext().getString(R.string.video_reply);
        holder.timeView.setText(time);
        holder.praiseCountView.setText(info.getVideoPraiseCount());
        // The praise icon is selected only when isPraise is exactly "1".
        holder.praiseIconView.setSelected("1".equals(info.getIsPraise()));
        // TextUtils.isEmpty is true for both null and "", so either one shows the plain content
        // with no prefix.
        if (TextUtils.isEmpty(info.getpNickName())) {
            holder.contentView.setText(info.getCommendContent());
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("@");
            builder.append(info.getpNickName() + " ");
            // start marks the end of the "@name " prefix. For example, a parent nickname "abc"
            // gives "@abc " and start = 5, so the blue span covers [0, 5) and the content stays in
            // the default colour.
            int start = builder.length();
            builder.append(info.getCommendContent());
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_blue)), 0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.contentView.setText(builder);
        }
        // A new listener per bind replaces the one a reused row carried, so clicks report the
        // current position.
        SecondCommentClickListener commentClickListener = new SecondCommentClickListener(position);
        holder.headView.setOnClickListener(commentClickListener);
        holder.layout.setOnClickListener(commentClickListener);
        holder.praiseLayout.setOnClickListener(commentClickListener);
        return convertView;
    }

    private class SecondCommentClickListener implements View.OnClickListener {
        private int position;

        public SecondCommentClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A null listener drops the click.
            if (listener != null) {
                listener.onItemChildClick(parentPosition, position, v);
            }
        }
    }

    private class SecondCommentHolder {
        LinearLayout layout;
        ImageView headView;
        TextView nameView;
        TextView timeView;
        TextView praiseCountView;
        ImageView praiseIconView;
        TextView contentView;
        LinearLayout praiseLayout;
    }
}
