/*
 * Builds each row of the notice-management list from a ClubNoticeRecordInfo. The notice type picks
 * the label ("1" normal, "2" fish). A NoticeID that parses to a positive number picks the filled
 * layout: title, deadline, expiry badge, description, up to three media cells and publish time.
 * Any other ID shows a placeholder with the type name and a count. Tapping a media cell opens
 * MediaUtils' image browser over the video and the complete gallery. Taps on the placeholder or
 * the edit bar go, with the row position, to the ItemEventListener from the constructor.
 */
package com.gardarel.diaodiaole2.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.utils.DateUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.ClubNoticeRecordInfo;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告管理列表的适配器
 */
public class NoticeManagementAdapter extends BaseAdapter2<ClubNoticeRecordInfo> {
    /**
     * Receives taps on the placeholder and the edit bar; when it is null, those taps do nothing.
     */
    private ItemEventListener itemListener;

    public NoticeManagementAdapter(Context context, List<ClubNoticeRecordInfo> list, ItemEventListener itemListener) {
        super(context, list);
        this.itemListener = itemListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and every findViewById lookup happen only for a new view; a reused view hands
        // back its holder from the tag.
        NoticeViewHolder holder;
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_notice_management, null);
            // 设置nodata的布局
            holder.emptyLayout = convertView.findViewById(R.id.ll_item_user_notice_management_nodata);
            holder.nameText = convertView.findViewById(R.id.tv_item_user_notice_management_nodata_name);
            holder.countText = convertView.findViewById(R.id.tv_item_user_notice_management_nodata_count);
            // 设置数据的布局
            holder.fishEditLayout = convertView.findViewById(R.id.ll_user_notice_management_fish_edit);
            // 标题
            holder.typeText = convertView.findViewById(R.id.tv_user_notice_management_type);
            holder.fishEditText = convertView.findViewById(R.id.tv_user_notice_management_fish_edit);
            // 内容展示的fl——不需要进行点击事件
            holder.fishFrame = convertView.findViewById(R.id.fl_item_user_notice_management_fish);
            // title
            holder.titleText = convertView.findViewById(R.id.tv_item_user_notice_management_title);
            holder.timeText = convertView.findViewById(R.id.tv_item_user_notice_management_notice_time);
            holder.descText = convertView.findViewById(R.id.tv_item_user_notice_management_des);
            holder.galleryGrid = convertView.findViewById(R.id.gv_item_user_notice_management);
            holder.goFishText = convertView.findViewById(R.id.tv_item_user_notice_management_go_fish);
            holder.issueText = convertView.findViewById(R.id.tv_item_user_notice_management_issue);
            holder.expiredImage = convertView.findViewById(R.id.iv_user_notice_management_exp);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        ClubNoticeRecordInfo info = getList().get(position);
        // 获取到公告种类
        String type = info.getNoticeType();
        // Types "1" and "2" run the same steps except for the type label and the go-fish time
        // line.
        if ("1".equals(type)) {
            // 获取到公告信息ID
            int num = NumberUtils.toInt(info.getNoticeID(), 0);
            if (num > 0) {
                // 有数据
                holder.emptyLayout.setVisibility(View.GONE);
                // 可编辑
                holder.fishEditLayout.setVisibility(View.VISIBLE);
                // The data views are shown here and hidden in the placeholder branch, so a
                // recycled row never shows both states at once.
                holder.fishFrame.setVisibility(View.VISIBLE);
                // 设置类型
                holder.typeText.setText(getContext().getString(R.string.user_announcement_management_normal));
                // getLastNum fills the set_count string; the placeholder branch passes "3" to the
                // same string.
                holder.fishEditText.setText(String.format(getContext().getString(R.string.user_announcement_management_set_count), info.getLastNum()));
                // 设置标题
                holder.titleText.setText(info.getNoticeTitle());
                // Reformats from second to minute precision, so a value ending in 14:30:05 comes
                // out ending in 14:30.
                String startTime = DateUtils.convertDateFormat(info.getShowDeadLineTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                holder.timeText.setText(startTime + getContext().getString(R.string.user_announcement_management_exp));
                // 设置内容
                if ("1".equals(info.getIsExpired())) {
                    // The badge shows only when isExpired is exactly "1"; any other value, null
                    // included, hides it.
                    holder.expiredImage.setVisibility(View.VISIBLE);
                } else {
                    holder.expiredImage.setVisibility(View.GONE);
                }
                holder.descText.setText(info.getNoticeDesc());
                // 设置图片
                if (info.getLsNoticeGallery() != null && info.getLsNoticeGallery().size() > 0) {
                    // The grid needs at least one gallery entry, so a notice with a video cover
                    // but an empty gallery shows no grid.
                    holder.galleryGrid.setVisibility(View.VISIBLE);
                    // The cell width is a third of the screen after 50dp: with a 1080px screen and
                    // 50dp as 150px, (1080 - 150) / 3 = 310px.
                    int gridViewWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 50)) / 3;
                    // "0" means images only and "1" means a video cover leads picList; both are
                    // passed to NoticeMediaAdapter.
                    String galleryType = "0";
                    ArrayList<String> picList = new ArrayList<>();
                    if (!TextUtils.isEmpty(info.getVideoImg())) {
                        picList.add(info.getVideoImg());
                        galleryType = "1";
                    }
                    // Caps picList at three entries. With a video cover, at most two thumbnails
                    // follow it (a video plus 5 images gives cover, g0, g1). Without one, up to
                    // three thumbnails are taken (2 images give g0, g1). subList(0, 2) runs only
                    // when size is above 1, so it stays in range.
                    if ("1".equals(galleryType)) {
                        if (info.getLsNoticeGallery().size() == 1) {
                            picList.add(info.getLsNoticeGallery().get(0).thumbImage());
                        } else if (info.getLsNoticeGallery().size() > 1) {
                            List<GalleryInfo> tempList = info.getLsNoticeGallery().subList(0, 2);
                            for (GalleryInfo item : tempList) {
                                picList.add(item.thumbImage());
                            }
                        }
                    } else {
                        if (info.getLsNoticeGallery().size() == 1) {
                            picList.add(info.getLsNoticeGallery().get(0).thumbImage());
                        } else if (info.getLsNoticeGallery().size() > 1) {
                            // Math.min keeps subList in range when the gallery has exactly two
                            // items.
                            List<GalleryInfo> tempList = info.getLsNoticeGallery().subList(0, Math.min(3, info.getLsNoticeGallery().size()));
                            for (GalleryInfo item : tempList) {
                                picList.add(item.thumbImage());
                            }
                        }
                    }
                    // The full gallery list is passed along with the trimmed picList and the cell
                    // width.
                    holder.galleryGrid.setAdapter(new NoticeMediaAdapter(getContext(), info.getLsNoticeGallery(), galleryType, picList, gridViewWidth));
                    // The listener is set on every bind and closes over this row's info, so a
                    // recycled grid opens the current notice's media.
                    holder.galleryGrid.setOnItemClickListener((parent1, view, position1, id) -> {
                        ArrayList<GalleryInfo> imageList = new ArrayList<>();
                        GalleryInfo galleryInfo = new GalleryInfo();
                        // A video, when present, becomes entry 0 with gallery type "2", its cover
                        // in all three image fields and getVideoUrl as the video. This matches
                        // picList, which also puts the cover first.
                        if (!TextUtils.isEmpty(info.getVideoImg())) {
                            // 是视频
                            // 设置视频路径
                            galleryInfo.setGalleryType("2");
                            galleryInfo.setBigImg(info.getVideoImg());
                            galleryInfo.setSourceImg(info.getVideoImg());
                            galleryInfo.setThumbImg(info.getVideoImg());
                            galleryInfo.setVideoUrl(info.getVideoUrl());
                            imageList.add(galleryInfo);
                        }
                        // Every gallery item is copied, not just the visible cells, so the browser
                        // can page past the third one. Each copy carries the big, source and thumb
                        // images but sets no gallery type.
                        for (int i = 0; i < info.getLsNoticeGallery().size(); i++) {
                            GalleryInfo info1 = new GalleryInfo();
                            info1.setBigImg(info.getLsNoticeGallery().get(i).bigImage());
                            info1.setSourceImg(info.getLsNoticeGallery().get(i).sourceImage());
                            info1.setThumbImg(info.getLsNoticeGallery().get(i).thumbImage());
                            imageList.add(info1);
                        }
                        // The tapped cell index is the browser's start index. Both lists begin
                        // with the video when there is one, so tapping cell 1 after a cover opens
                        // the first gallery image.
                        MediaUtils.openImageBrowser(getContext(), position1, imageList);
                    });
                } else {
                    holder.galleryGrid.setVisibility(View.GONE);
                }
                // Normal notices have no release-fish line, so it is hidden here; fish notices
                // show it.
                holder.goFishText.setVisibility(View.GONE);
                // 发布时间
                String informTime = DateUtils.convertDateFormat(info.getAddTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                // The publish time is trimmed to minutes like the deadline and followed by the
                // issue suffix.
                holder.issueText.setText(informTime + getContext().getString(R.string.user_announcement_management_issue));
            } else {
                // 可编辑——没有数据
                holder.emptyLayout.setVisibility(View.VISIBLE);
                // 设置类型
                holder.nameText.setText(getContext().getString(R.string.user_announcement_management_normal));
                // The placeholder always shows the fixed count "3".
                holder.countText.setText(String.format(getContext().getString(R.string.user_announcement_management_set_count), "3"));
                holder.fishEditLayout.setVisibility(View.GONE);
                holder.fishFrame.setVisibility(View.GONE);
            }
        } else if ("2".equals(type)) {
            // Same steps as type "1", but with the fish label and an extra release-fish time line.
            int num = NumberUtils.toInt(info.getNoticeID(), 0);
            if (num > 0) {
                // 有数据
                holder.emptyLayout.setVisibility(View.GONE);
                // 可编辑
                holder.fishEditLayout.setVisibility(View.VISIBLE);
                holder.fishFrame.setVisibility(View.VISIBLE);
                // 设置类型
                holder.typeText.setText(getContext().getString(R.string.user_announcement_management_fish));
                holder.fishEditText.setText(String.format(getContext().getString(R.string.user_announcement_management_set_count), info.getLastNum()));
                // 设置标题
                holder.titleText.setText(info.getNoticeTitle());
                String startTime = DateUtils.convertDateFormat(info.getShowDeadLineTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                holder.timeText.setText(startTime + getContext().getString(R.string.user_announcement_management_exp));
                // 设置内容
                if ("1".equals(info.getIsExpired())) {
                    holder.expiredImage.setVisibility(View.VISIBLE);
                } else {
                    holder.expiredImage.setVisibility(View.GONE);
                }
                holder.descText.setText(info.getNoticeDesc());
                // 设置图片
                if (info.getLsNoticeGallery() != null && info.getLsNoticeGallery().size() > 0) {
                    holder.galleryGrid.setVisibility(View.VISIBLE);
                    int gridViewWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 50)) / 3;
                    // Same picList rules as the type "1" branch: at most three cells, with a video
                    // cover taking the first.
                    String galleryType1 = "0";
                    ArrayList<String> picList = new ArrayList<>();
                    if (!TextUtils.isEmpty(info.getVideoImg())) {
                        picList.add(info.getVideoImg());
                        galleryType1 = "1";
                    }
                    if ("1".equals(galleryType1)) {
                        if (info.getLsNoticeGallery().size() == 1) {
                            picList.add(info.getLsNoticeGallery().get(0).thumbImage());
                        } else if (info.getLsNoticeGallery().size() > 1) {
                            List<GalleryInfo> tempList = info.getLsNoticeGallery().subList(0, 2);
                            for (GalleryInfo item : tempList) {
                                picList.add(item.thumbImage());
                            }
                        }
                    } else {
                        if (info.getLsNoticeGallery().size() == 1) {
                            picList.add(info.getLsNoticeGallery().get(0).thumbImage());
                        } else if (info.getLsNoticeGallery().size() > 1) {
                            List<GalleryInfo> tempList = info.getLsNoticeGallery().subList(0, Math.min(3, info.getLsNoticeGallery().size()));
                            for (GalleryInfo item : tempList) {
                                picList.add(item.thumbImage());
                            }
                        }
                    }
                    holder.galleryGrid.setAdapter(new NoticeMediaAdapter(getContext(), info.getLsNoticeGallery(), galleryType1, picList, gridViewWidth));
                    holder.galleryGrid.setOnItemClickListener((parent1, view, position1, id) -> {
                        ArrayList<GalleryInfo> imageList = new ArrayList<>();
                        GalleryInfo galleryInfo = new GalleryInfo();
                        if (!TextUtils.isEmpty(info.getVideoImg())) {
                            // 是视频
                            // 设置视频路径
                            galleryInfo.setGalleryType("2");
                            galleryInfo.setBigImg(info.getVideoImg());
                            galleryInfo.setSourceImg(info.getVideoImg());
                            galleryInfo.setThumbImg(info.getVideoImg());
                            galleryInfo.setVideoUrl(info.getVideoUrl());
                            imageList.add(galleryInfo);
                        }
                        for (int i = 0; i < info.getLsNoticeGallery().size(); i++) {
                            GalleryInfo info1 = new GalleryInfo();
                            info1.setBigImg(info.getLsNoticeGallery().get(i).bigImage());
                            info1.setSourceImg(info.getLsNoticeGallery().get(i).sourceImage());
                            info1.setThumbImg(info.getLsNoticeGallery().get(i).thumbImage());
                            imageList.add(info1);
                        }
                        MediaUtils.openImageBrowser(getContext(), position1, imageList);
                    });
                } else {
                    holder.galleryGrid.setVisibility(View.GONE);
                }
                // Only fish notices show this line, built from getReleaseFishTime trimmed to
                // minutes.
                holder.goFishText.setVisibility(View.VISIBLE);
                String fishTime = DateUtils.convertDateFormat(info.getReleaseFishTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                holder.goFishText.setText(fishTime + getContext().getString(R.string.user_announcement_management_go_fish));
                // 发布时间
                String informTime = DateUtils.convertDateFormat(info.getAddTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                holder.issueText.setText(informTime + getContext().getString(R.string.user_announcement_management_issue));
            } else {
                // 可编辑——没有数据
                holder.emptyLayout.setVisibility(View.VISIBLE);
                // 设置类型
                holder.nameText.setText(getContext().getString(R.string.user_announcement_management_fish));
                // Same fixed count as the type "1" placeholder, under the fish label.
                holder.countText.setText(String.format(getContext().getString(R.string.user_announcement_management_set_count), "3"));
                holder.fishEditLayout.setVisibility(View.GONE);
                holder.fishFrame.setVisibility(View.GONE);
            }
        }
        // Both listeners are bound on every row, whether it shows data or the placeholder. Each
        // forwards this row's position and the tapped view, so the receiver can tell the
        // placeholder from the edit bar by the view.
        holder.emptyLayout.setOnClickListener(new ItemClickListener(position));
        holder.fishEditLayout.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    /**
     * Created once per inflated view and stored in its tag, so rebinding reuses these references.
     */
    static class NoticeViewHolder {
        // 设置nodata的布局
        LinearLayout emptyLayout;
        TextView nameText;
        TextView countText;
        // 设置数据的布局
        LinearLayout fishEditLayout;
        TextView typeText;
        TextView fishEditText;
        FrameLayout fishFrame;
        // 标题
        TextView titleText;
        TextView timeText;
        ImageView expiredImage;
        HHAtMostGridView galleryGrid;
        TextView descText;
        TextView goFishText;
        TextView issueText;
    }

    /**
     * Forwards the position captured at bind time to itemListener's onItemClick2; a new instance
     * per bind keeps recycled rows accurate.
     */
    public class ItemClickListener implements View.OnClickListener {
        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (itemListener != null) {
                itemListener.onItemClick2(position, view);
            }
        }
    }
}
