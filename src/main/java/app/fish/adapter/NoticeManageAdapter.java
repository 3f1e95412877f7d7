/*
 * Builds rows for managing club notices, showing the publisher's round head image, name, title,
 * description, add time, a type label with an optional release time, a remind button, and a grid
 * of up to three media previews. Rows are inflated once and cached in a holder stored in the view
 * tag; each bind rebuilds the preview list and grid adapter from the item's gallery. Tapping a
 * preview opens an image browser over the video cover, if any, followed by every gallery image.
 * Remind-button clicks go to the supplied listener through ReplyClickListener with the row
 * position.
 */
package app.fish.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubNoticeRecordInfo;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole2.adapter.user.NoticeMediaAdapter;

import app.base.ui.adapter.BaseAdapter2;

import java.util.ArrayList;
import java.util.List;

public class NoticeManageAdapter extends BaseAdapter2<ClubNoticeRecordInfo> {
    /**
     * May be null; remind clicks are then ignored.
     */
    private ItemEventListener listener;
    /**
     * Same list reference handed to the base class; items are read from here by position.
     */
    private List<ClubNoticeRecordInfo> notices;

    public NoticeManageAdapter(Context context, List<ClubNoticeRecordInfo> data, ItemEventListener listener) {
        super(context, data);
        this.notices = data;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_notice_manage, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_notice_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_notice_name);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_item_notice_type);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_notice_item_title);
            holder.contentText = (TextView)convertView.findViewById(R.id.tv_notice_content);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.ll_notice_type);
            holder.releaseTimeText = (TextView) convertView.findViewById(R.id.ll_notice_type_time);
            holder.tipText = (TextView) convertView.findViewById(R.id.ll_notice_type_tip);
            holder.galleryGrid = (HHAtMostGridView) convertView.findViewById(R.id.gv_item_notice);
            holder.addTimeText = (TextView) convertView.findViewById(R.id.tv_notice_time);
            convertView.setTag(holder);
        }else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        ClubNoticeRecordInfo info = notices.get(position);
        ImageUtils.loadCircleImage(getContext(), R.drawable.default_head_circle, info.getLogoImg(), holder.headImage);
        holder.nameText.setText(info.getJoinName());
        holder.titleText.setText(info.getNoticeTitle());
        holder.contentText.setText(info.getNoticeDesc());
        //通知列表图片或视频
        if (null != info.getLsNoticeGallery() && info.getLsNoticeGallery().size() > 0) {
            holder.galleryGrid.setVisibility(View.VISIBLE);
            // Splits the screen width minus 50 dp into three columns; at 1080 px wide and density
            // 3, (1080 - 150) / 3 = 310 px per item.
            int gridViewItemWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(),50))/ 3;
            ArrayList<String> arrList= new ArrayList<>();
            String galleryType;
            // A non-empty video cover goes first in the preview list and sets the type to "1";
            // otherwise the type is "0".
            if (!TextUtils.isEmpty(info.getVideoImg())) {
                arrList.add(info.getVideoImg());
                galleryType  = "1";
            }else {
                galleryType = "0";
            }
            if ("1".equals(galleryType)) {
                // With a video cover, at most two gallery thumbnails are added so the grid still
                // shows no more than three previews.
                if (info.getLsNoticeGallery().size() == 1) {
                    arrList.add(info.getLsNoticeGallery().get(0).thumbImage());
                }else if (info.getLsNoticeGallery().size() > 1){
                    List<GalleryInfo> list2 = info.getLsNoticeGallery().subList(0, 2);
                    for (GalleryInfo galleryInfo : list2) {
                        arrList.add(galleryInfo.thumbImage());
                    }
                }
            }else {
                // Without a video, up to three gallery thumbnails are previewed.
                if (info.getLsNoticeGallery().size() == 1) {
                    arrList.add(info.getLsNoticeGallery().get(0).thumbImage());
                }else if (info.getLsNoticeGallery().size() > 1){
                    List<GalleryInfo> list2 = info.getLsNoticeGallery().subList(0, Math.min(3, info.getLsNoticeGallery().size()));
                    for (GalleryInfo galleryInfo : list2) {
                        arrList.add(galleryInfo.thumbImage());
                    }
                }
            }
            // The grid adapter gets the full gallery, the type and the trimmed preview list, so it
            // can show the previews without holding every thumbnail.
            holder.galleryGrid.setAdapter(new NoticeMediaAdapter(getContext(),info.getLsNoticeGallery(), galleryType, arrList,gridViewItemWidth));
            // Under AdapterView.OnItemClickListener's parameter order the third argument, named
            // id2, is the tapped grid position; it is passed as the browser's start index.
            holder.galleryGrid.setOnItemClickListener((parent1, view11, id2, position12) -> {
                ArrayList<GalleryInfo> infos = new ArrayList<>();
                GalleryInfo galleryInfo = new GalleryInfo();
                // The video entry, when present, is put at index 0 here just as in the preview
                // list, so tapped positions line up with browser entries.
                if (!TextUtils.isEmpty(info.getVideoImg())) {
                    // Gallery type "2" marks the entry as video; the cover fills all three image
                    // sizes and the video URL is attached.
                    galleryInfo.setGalleryType("2");
                    galleryInfo.setBigImg(info.getVideoImg());
                    galleryInfo.setSourceImg(info.getVideoImg());
                    galleryInfo.setThumbImg(info.getVideoImg());
                    galleryInfo.setVideoUrl(info.getVideoUrl());
                    infos.add(galleryInfo);
                }
                // The browser receives every gallery image, not only the previewed ones, as fresh
                // objects carrying the big, source and thumbnail URLs.
                for (int i = 0; i < info.getLsNoticeGallery().size(); i ++) {
                    GalleryInfo tempInfo = new GalleryInfo();
                    tempInfo.setBigImg(info.getLsNoticeGallery().get(i).bigImage());
                    tempInfo.setSourceImg(info.getLsNoticeGallery().get(i).sourceImage());
                    tempInfo.setThumbImg(info.getLsNoticeGallery().get(i).thumbImage());
                    infos.add(tempInfo);
                }
                MediaUtils.openImageBrowser(getContext(), id2, infos);
            });
        }else{
            holder.galleryGrid.setVisibility(View.GONE);
        }
        // Type "1" is a normal notice in black with the release-time row hidden; any other type
        // shows the release time with a fixed suffix and a green label.
        if ("1".equals(info.getNoticeType())) {
            holder.typeText.setText(getContext().getString(R.string.main_fish_normal_notice));
            holder.typeText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            holder.typeLayout.setVisibility(View.GONE);
        }else {
            holder.typeLayout.setVisibility(View.VISIBLE);
            holder.releaseTimeText.setText(info.getReleaseFishTime()+getContext().getString(R.string.main_fish_put_fish));
            holder.typeText.setText(getContext().getString(R.string.main_fish_fish_notice));
            holder.typeText.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
        }
        // A subscribe flag of "1" shows the already-set text in gray; any other value shows the
        // remind-me prompt in green.
        if ("1".equals(info.getIsSubscribe())) {
            holder.tipText.setText(R.string.user_announcement_management_notice_me_setted);
            holder.tipText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
        }else {
            holder.tipText.setText(R.string.main_fish_tip_me);
            holder.tipText.setTextColor(ContextCompat.getColor(getContext(), R.color.mall_refund_title_green));
        }
        holder.addTimeText.setText(info.getAddTime());
        // A new listener is made on each bind so a recycled row reports the position of the item
        // it now shows.
        holder.tipText.setOnClickListener(new ReplyClickListener(position));
        return convertView;
    }

    /**
     * Cached child views of one row, stored in the view tag.
     */
    private class NoticeViewHolder{
        ImageView headImage;
        TextView nameText;
        TextView typeText;
        TextView titleText;
        TextView contentText;
        LinearLayout typeLayout;
        TextView releaseTimeText;
        TextView tipText;
        TextView addTimeText;
        HHAtMostGridView galleryGrid;
    }

    /**
     * 提醒按钮点击监听
     * */
    public class ReplyClickListener implements View.OnClickListener {
        /**
         * Row position captured when the listener is made during binding.
         */
        int position;

        public ReplyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Forwards the remind click with the captured position and the clicked view.
            if (listener != null) {
                listener.onItemClick2(position, v);
            }
        }
    }
}
