/*
 * Renders top-level comments, each carrying its own nested list of replies. On every bind getView
 * fills the header fields and attaches one CommentClickListener holding the position to five child
 * views. Each of those views reports onItemClick2(position, view) to the shared ItemEventListener,
 * so the caller tells them apart by the view. The reply list gets a newly built
 * SecondCommentAdapter over info.getTempLsPostComment(), given this row's position and the same
 * listener, so reply clicks arrive through onItemChildClick with both indexes. A per-comment state
 * code decides whether the "more" and "hide" controls appear.
 */
package app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.CommentFirstInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

public class CommentAdapter extends BaseAdapter2<CommentFirstInfo> implements View.OnLongClickListener{

    /**
     * Shared with every SecondCommentAdapter this adapter creates. It may be null, in which case
     * clicks are ignored.
     */
    private ItemEventListener listener;
    public CommentAdapter(Context context, List<CommentFirstInfo> data, ItemEventListener listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentHolder holder = null;
        if (null == convertView) {
            holder = new CommentHolder();
            convertView = View.inflate(getContext(), R.layout.item_comment, null);
            holder.headView = convertView.findViewById(R.id.iv_comment_head);
            holder.nameView = convertView.findViewById(R.id.tv_comment_name);
            holder.timeView = convertView.findViewById(R.id.tv_comment_time);
            holder.praiseCountView = convertView.findViewById(R.id.tv_comment_good_num);
            holder.praiseIconView = convertView.findViewById(R.id.iv_comment_good);
            holder.repliesListView = convertView.findViewById(R.id.lv_comment_second_list);
            holder.contentView = convertView.findViewById(R.id.comment_content);
            holder.praiseLayout = convertView.findViewById(R.id.ll_comment_give_priase);
            holder.firstLayout = convertView.findViewById(R.id.ll_comment_first);
            holder.moreView = convertView.findViewById(R.id.tv_comment_more);
            holder.hideView = convertView.findViewById(R.id.tv_comment_hide);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        CommentFirstInfo info = getList().get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getHeadImg(), holder.headView);
        holder.nameView.setText(info.getNickName());
        // The time line is the add time, two spaces, then the reply label.
        String time = info.getAddTime() + "  " + getContext().getString(R.string.video_reply);
        holder.timeView.setText(time);
        holder.praiseCountView.setText(info.getVideoPraiseCount());
        holder.contentView.setText(info.getCommendContent());
        // The praise icon is selected only when isPraise is exactly "1". Null or any other value
        // shows it unselected.
        holder.praiseIconView.setSelected("1".equals(info.getIsPraise()));
        String fomart = getContext().getString(R.string.video_comment_show_format);
        // Sets the child-count text first. State 1 writes the same text again, and state 3
        // replaces it with a fixed label.
        holder.moreView.setText(String.format(fomart, info.getChildCommentCount()));
        // A new listener is made for each bind, replacing the one a reused row carried, so a click
        // always reports the position currently shown.
        CommentClickListener commentClickListener = new CommentClickListener(position);
        holder.headView.setOnClickListener(commentClickListener);
        holder.hideView.setOnClickListener(commentClickListener);
        holder.moreView.setOnClickListener(commentClickListener);
        holder.firstLayout.setOnClickListener(commentClickListener);
        holder.praiseLayout.setOnClickListener(commentClickListener);
        // The reply adapter is rebuilt on every bind, so its parent position always matches this
        // row.
        SecondCommentAdapter sAdapter = new SecondCommentAdapter(getContext(), info.getTempLsPostComment(), position, listener);
        holder.repliesListView.setAdapter(sAdapter);
        //二级评论底部按钮的显示状态
        int type = info.getSecondCommentBottomShowState();
        // State 0 shows only "hide", 1 shows "more" with the child count, 2 shows neither, and 3
        // shows "more" with a fixed label. Any other value leaves the visibility a reused row
        // already had.
        if (type == 0) {
            holder.hideView.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.GONE);
        } else if (1 == type) {
            holder.hideView.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.VISIBLE);
            holder.moreView.setText(String.format(fomart, info.getChildCommentCount()));
        } else if (2 == type) {
            holder.hideView.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.GONE);
        } else if (3 == type) {
            holder.hideView.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.VISIBLE);
            holder.moreView.setText(R.string.video_comment_show);
        }
        return convertView;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Carries the row position into click callbacks for every clickable part of a top-level
     * comment.
     */
    private class CommentClickListener implements View.OnClickListener {
        int position;

        private CommentClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The same call serves all five views; the caller uses v to tell which one was
                // tapped.
                listener.onItemClick2(position, v);
            }
        }
    }

    private class CommentHolder {
        ImageView headView;
        TextView nameView;
        TextView timeView;
        TextView praiseCountView;
        ImageView praiseIconView;
        HHAtMostListView repliesListView;
        TextView contentView;
        LinearLayout praiseLayout;
        LinearLayout firstLayout;
        TextView moreView;
        TextView hideView;
    }
}
