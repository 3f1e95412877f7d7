/*
 * Binds image sources to square tiles in a list view, loading each one through ImageUtils with a
 * rounded default placeholder and drawing an overlay label on top. Besides the position, the label
 * depends on two inputs. When mediaType is "1", the first tile gets a video mask. Once galleryList
 * reaches four entries, the third tile shows a "+N" count of the remaining entries. Row views are
 * recycled through a holder in the view's tag, so every bind resets the label before styling it.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GalleryInfo;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * Each item is an image source handed to ImageUtils. The overflow count is taken from
 * galleryList, not from this list.
 */
public class NoticeMediaAdapter extends BaseAdapter2<String> {
    /**
     * Side length in pixels, applied to both the width and the height of every image.
     */
    private int itemSize;
    private String mediaType;
    /**
     * Only its size is read; it decides whether the overflow count appears and how large it is.
     */
    private List<GalleryInfo> galleryList;

    public NoticeMediaAdapter(Context context, List<GalleryInfo> galleryList, String mediaType, List<String> list,int itemSize) {
        super(context, list);
        this.itemSize = itemSize;
        this.mediaType =mediaType;
        this.galleryList=galleryList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaViewHolder holder;
        if (convertView==null){
            holder=new MediaViewHolder();
            convertView= View.inflate(getContext(), R.layout.item_user_notice_management_multimedia,null);
            holder.container=(FrameLayout) convertView.findViewById(R.id.fl_user_notice_management_multimedia);
            holder.imageView=(ImageView) convertView.findViewById(R.id.iv_user_notice_management_multimedia);
            holder.labelText=(TextView) convertView.findViewById(R.id.tv_user_notice_management_multimedia);
            convertView.setTag(holder);
        }else {
            holder=(MediaViewHolder) convertView.getTag();
        }

        // Sizes are written on every bind, not only on inflation, so recycled views also take the
        // current itemSize.
        holder.imageView.getLayoutParams().width=itemSize;
        holder.imageView.getLayoutParams().height=itemSize;
        ImageUtils.loadImage(getContext(), R.drawable.default_img_round,getList().get(position),holder.imageView);

        // 视频类型第一项加播放遮罩；超过显示数量时第三项显示剩余数量
        int listCount=galleryList.size();
        // Clearing the text first stops a recycled view that showed "+N" at position 2 from
        // keeping that count at another position.
        holder.labelText.setText("");
        // With fewer than four gallery entries no count is shown; only the video mask or a
        // transparent background is set.
        if (listCount<4){
            if ("1".equals(mediaType)){
                if (position==0){
                    holder.labelText.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.video_mask));
                }else {
                    holder.labelText.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
                }
            }else {
                holder.labelText.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
            }

        }else {
            if ("1".equals(mediaType)){
                if (position==0){
                    holder.labelText.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.video_mask));
                }else {
                    holder.labelText.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
                    // For video media two are subtracted: with a galleryList of 5, the third tile
                    // shows "+3".
                    int hiddenCount=listCount-2;
                    if (hiddenCount==0){
                        holder.labelText.setText("");
                    }else {
                        if (position==2){
                            holder.labelText.setTextColor(Color.WHITE);
                            holder.labelText.setText("+"+hiddenCount);
                        }
                    }
                }
            }else {
                holder.labelText.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
                // For other media three are subtracted: with a galleryList of 5, the third tile
                // shows "+2".
                int hiddenCount=listCount-3;
                if (hiddenCount==0){
                    holder.labelText.setText("");
                }else {
                    if (position==2){
                        holder.labelText.setTextColor(Color.WHITE);
                        holder.labelText.setText("+"+hiddenCount);
                    }
                }
            }
        }

        return convertView;
    }


    static class MediaViewHolder{
        FrameLayout container;
        ImageView imageView;
        TextView labelText;
    }
}
