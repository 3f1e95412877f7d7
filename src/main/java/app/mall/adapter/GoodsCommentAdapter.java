/*
 * Lists goods comments, each with avatar, nickname, star rating, text, an optional picture grid,
 * time and a divider. Each picture grid gets its own CommentImageAdapter over that comment's
 * gallery list. Tapping a picture opens the image browser on that gallery at the tapped index.
 * Rows are recycled through a holder stored in the view's tag, so the visibility of the grid and
 * the divider is set in both branches.
 */
package app.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GoodsCommentGallery;
import com.gardarel.diaodiaole.model.GoodsCommentInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentAdapter extends BaseAdapter2<GoodsCommentInfo> {
    public GoodsCommentAdapter(Context context, List<GoodsCommentInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsCommentViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.mall_item_goods_comment_list, null);
            holder = new GoodsCommentViewHolder();
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_migcl_head_img);
            holder.nickView = (TextView) convertView.findViewById(R.id.tv_migcl_nick_name);
            holder.ratingBar = (BaseRatingBar) convertView.findViewById(R.id.brb_migcl_score);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_migcl_content);
            holder.galleryView = (HHAtMostGridView) convertView.findViewById(R.id.gv_migcl_gallery);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_migcl_add_time);
            holder.lineView = convertView.findViewById(R.id.view_migcl_line);
            convertView.setTag(holder);
        } else {
            holder = (GoodsCommentViewHolder) convertView.getTag();
        }
        GoodsCommentInfo goodsCommentInfo = getList().get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, goodsCommentInfo.getHeadImg(), holder.headView);
        holder.nickView.setText(goodsCommentInfo.getNickName());
        holder.contentView.setText(goodsCommentInfo.getCommentContent());
        // A null or empty gallery hides the grid. Otherwise a new image adapter is created on
        // every bind, because the recycled grid may still hold a previous comment's adapter.
        if (goodsCommentInfo.getLsCommentGallery() != null && goodsCommentInfo.getLsCommentGallery().size() > 0) {
            holder.galleryView.setVisibility(View.VISIBLE);
            CommentImageAdapter imageAdapter = new CommentImageAdapter(getContext(), goodsCommentInfo.getLsCommentGallery());
            holder.galleryView.setAdapter(imageAdapter);
        } else {
            holder.galleryView.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so a recycled row refers to its current comment
        // index and not the one it was built for.
        holder.galleryView.setOnItemClickListener(new CommentItemClickListener(position));
        holder.timeView.setText(goodsCommentInfo.getAddTime());
        // The divider is hidden only under the final item. With three comments, positions 0 and 1
        // show it and position 2 does not.
        if (position == getList().size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // The score string goes through NumberUtils twice: once to a float for the rating and once
        // to an int for the star count, with 5 passed as the second argument each time.
        holder.ratingBar.setRating(NumberUtils.parseFloat(goodsCommentInfo.getCommentScore(), 5));
        holder.ratingBar.setNumStars(NumberUtils.toInt(goodsCommentInfo.getCommentScore(), 5));
        return convertView;
    }

    private class GoodsCommentViewHolder {
        ImageView headView;
        TextView nickView;
        BaseRatingBar ratingBar;
        TextView contentView;
        HHAtMostGridView galleryView;
        TextView timeView;
        View lineView;
    }

    /**
     * Holds the comment's position, while onItemClick receives the picture's index inside that
     * comment's grid; both are needed to find the image.
     */
    private class CommentItemClickListener implements AdapterView.OnItemClickListener {
        int position;

        public CommentItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast requires getLsCommentGallery to return an ArrayList; any other List type
            // throws ClassCastException here.
            MediaUtils.openImageBrowser(getContext(), position,
                    (ArrayList<GoodsCommentGallery>) getList().get(this.position).getLsCommentGallery());
        }
    }
}
