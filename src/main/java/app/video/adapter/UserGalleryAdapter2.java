/*
 * Binds each UserVideoInfo in the list to a recycled row showing the poster's avatar and name, a
 * role badge, a review-state label, the city, a paged image banner, the title with an optional
 * theme tag, and counters. getView inflates the row layout only when no recycled view is passed
 * in, caches the child views in a GalleryViewHolder stored as the view tag, and then rewrites
 * every field for the item at that position. Most tappable children forward the row position and
 * the tapped view to the shared ItemEventListener, so the caller tells actions apart by the view.
 * Tapping a banner page instead opens VideoInfoActivity directly.
 */
package app.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pager.holder.BannerHolderCreator;
import com.zenvirix.customview.pager.holder.BannerViewHolder;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;
import com.gardarel.diaodiaole.utils.banner.TypedStringImageBannerLoader;
import com.gardarel.diaodiaole2.activity.video.VideoInfoActivity;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.List;

public class UserGalleryAdapter2 extends BaseAdapter2<UserVideoInfo> {
    /**
     * Read once in the constructor and used for every banner height, so a screen-size change after
     * construction is not picked up until a new adapter is built.
     */
    private int screenWidth;
    /**
     * May be null; every forwarding lambda checks it before calling, so with a null listener those
     * taps do nothing.
     */
    private ItemEventListener clickListener;

    public UserGalleryAdapter2(Context context, List<UserVideoInfo> list, ItemEventListener clickListener) {
        super(context, list);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;
        // A fresh row is inflated and its children looked up once; a reused row brings its holder
        // back through the tag. Because views are reused, every condition below sets or clears
        // each field in all of its branches, or the previous item's values would stay visible.
        if (convertView == null) {
            holder = new GalleryViewHolder();
            convertView = View.inflate(getContext(), R.layout.video_item_user_gallery_list, null);
            holder.videoParent = (LinearLayout) findView(convertView, R.id.ll_video_parent);
            holder.userHead = (ImageView) findView(convertView, R.id.iv_video_user_head);
            holder.userName = (TextView) findView(convertView, R.id.tv_video_user_name);
            holder.joinType = (TextView) findView(convertView, R.id.tv_video_user_join_type);
            holder.auditStatus = (TextView) findView(convertView, R.id.tv_video_audit_status);
            holder.address = (TextView) findView(convertView, R.id.tv_video_address);
            holder.photoBanner = (BannerView) findView(convertView, R.id.bv_gallery_photos);
            holder.title = (TextView) findView(convertView, R.id.tv_video_title);
            holder.time = (TextView) findView(convertView, R.id.tv_video_time);
            holder.praiseCount = (TextView) findView(convertView, R.id.tv_video_praise_count);
            holder.commentCount = (TextView) findView(convertView, R.id.tv_video_comment_count);
            holder.playCount = (TextView) findView(convertView, R.id.tv_video_play_count);
            holder.goodsIcon = (ImageView) findView(convertView, R.id.iv_video_goods);
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }
        final UserVideoInfo videoInfo = getList().get(position);

        ImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, videoInfo.getHeadImg(), holder.userHead);
        holder.userName.setText(videoInfo.getNickName());
        String joinType = videoInfo.getJoinType();
        // Only "1" and "3" show the badge, and each branch also sets the avatar's ring background
        // so the badge and the ring stay in step.
        if ("1".equals(joinType)) {
            // 渔场
            holder.joinType.setVisibility(View.VISIBLE);
            holder.joinType.setText(R.string.farm);
            holder.joinType.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_price));
            holder.joinType.setBackgroundResource(R.drawable.shape_bg_transparent_orange_4);
            holder.userHead.setBackgroundResource(R.drawable.shape_bg_circle_orange);
        } else if ("3".equals(joinType)) {
            // 钓场
            holder.joinType.setVisibility(View.VISIBLE);
            holder.joinType.setText(R.string.fishing_ground);
            holder.joinType.setTextColor(ContextCompat.getColor(getContext(), R.color.main_green));
            holder.joinType.setBackgroundResource(R.drawable.shape_bg_transparent_green_4);
            holder.userHead.setBackgroundResource(R.drawable.shape_bg_circle_green);
        } else {
            holder.joinType.setVisibility(View.GONE);
            // Background 0 removes a ring left on a recycled row that showed a badge.
            holder.userHead.setBackgroundResource(0);
        }
        // Listeners are rebound on every call so that a recycled row reports its current position,
        // which each lambda captures from the final parameter.
        holder.joinType.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });

        // State "1" shows a green label with no icon; state "3" shows a dark label with a trailing
        // icon, and "3" is also the only state whose label is made clickable further down.
        String auditState = videoInfo.getAuditState();
        if ("1".equals(auditState)) {
            holder.auditStatus.setVisibility(View.VISIBLE);
            holder.auditStatus.setText(R.string.video_audit_ing);
            holder.auditStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
            // Clearing the compound drawables removes the trailing icon a recycled row may still
            // carry from state "3".
            holder.auditStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else if ("3".equals(auditState)) {
            holder.auditStatus.setVisibility(View.VISIBLE);
            holder.auditStatus.setText(R.string.video_audit_no_pass);
            holder.auditStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            holder.auditStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.video_helper_icon, 0);
        } else {
            holder.auditStatus.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the city line.
        if (!TextUtils.isEmpty(videoInfo.getCityName())) {
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(videoInfo.getCityName());
        } else {
            holder.address.setVisibility(View.GONE);
        }

        // 动态加载图片
        if (videoInfo.getVideoGallery() != null && videoInfo.getVideoGallery().size() > 0) {
            holder.photoBanner.setVisibility(View.VISIBLE);
            // The first gallery item's thumbnail alone decides the shape of the whole banner. The
            // result is read as a pair, index 0 against index 1.
            final int[] sizes = MediaUtils.parseImageSize(((GalleryInfo) videoInfo.getVideoGallery().get(0)).getThumbImg());
            // When sizes[1] is at least sizes[0], the banner is square at screen width; otherwise
            // it is 16:9. On a 1080 px screen, 1080 / 16 = 67 by integer division, and 67 × 9 =
            // 603 px rather than 607.5.
            if (sizes[1] >= sizes[0]) {
                holder.photoBanner.getLayoutParams().height = screenWidth;
            } else {
                holder.photoBanner.getLayoutParams().height = screenWidth / 16 * 9;
            }
            holder.photoBanner.setIndicatorVisible(false);

            // Any page tap opens the detail screen for this item's video ID instead of going
            // through clickListener; the tapped page index is ignored.
            holder.photoBanner.setBannerPageClickListener((view1, position1) -> {
                Intent intent = new Intent(getContext(), VideoInfoActivity.class);
                intent.putExtra("videoID", videoInfo.getVideoID());
                getContext().startActivity(intent);
            });

            // Each page holder is created with the same "1" type and the same orientation flag
            // taken from the first thumbnail, so all pages are laid out alike.
            holder.photoBanner.setPages(videoInfo.getVideoGallery(), new BannerHolderCreator() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new TypedStringImageBannerLoader("1", sizes[1] >= sizes[0]);
                }
            });

            // Auto-paging runs only with two or more pages. A single page is paused so that a
            // recycled banner that was scrolling stops.
            if (videoInfo.getVideoGallery().size() > 1) {
                holder.photoBanner.start();
            } else {
                holder.photoBanner.pause();
            }

        } else {
            // Pausing before hiding stops any auto-paging that a recycled row left running.
            holder.photoBanner.pause();
            holder.photoBanner.setVisibility(View.GONE);
        }

        // 添加话题
        if (NumberUtils.toInt(videoInfo.getThemeID(), 0) > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(videoInfo.getVideoTitle() + "  ");
            int start = builder.length();
            builder.append("#" + videoInfo.getThemeName() + "#");
            final int end = builder.length();
            // EXCLUSIVE_EXCLUSIVE keeps the color and click spans from stretching over text
            // inserted at either edge of the tag.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_blue)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A tap on the tag passes the title TextView as widget, the same view the title's own
            // click listener below passes.
            builder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onItemClick2(position, widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Removing the underline leaves the tag marked only by the blue color span.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.title.setText(builder);
        } else {
            holder.title.setText(videoInfo.getVideoTitle());
        }

        holder.time.setText(videoInfo.getAddTime());
        holder.praiseCount.setText(NumberFormatUtils.formatCount(videoInfo.getPraiseNum()));
        // Selection follows whether the item is praised and is set on every bind, so a recycled
        // row does not keep the previous item's state.
        holder.praiseCount.setSelected("1".equals(videoInfo.getIsPraise()));
        holder.commentCount.setText(NumberFormatUtils.formatCount(videoInfo.getCommentCount()));
        holder.playCount.setText(NumberFormatUtils.formatCount(videoInfo.getPlayTimes()));
        holder.praiseCount.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });
        holder.goodsIcon.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });

        // Taps on the row container reach the same callback; the receiver tells them apart by the
        // view passed.
        holder.videoParent.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });

        // 是否有带货
        if (NumberUtils.toInt(videoInfo.getRecommendGoodsID(), 0) > 0) {
            holder.goodsIcon.setVisibility(View.VISIBLE);
        } else {
            holder.goodsIcon.setVisibility(View.GONE);
        }

        holder.userHead.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });

        holder.userName.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });

        // The review label is clickable only in state "3". Other states clear the listener so a
        // recycled row drops a handler it picked up for an earlier item.
        if ("3".equals(videoInfo.getAuditState())) {
            holder.auditStatus.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick2(position, v);
                }
            });
        } else {
            holder.auditStatus.setOnClickListener(null);
        }
        // The title gets a plain click listener in both the themed and unthemed cases.
        holder.title.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });


        holder.praiseCount.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });

        holder.commentCount.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });

        // Counters forward taps like the rest; none of them changes its own text here, so any
        // count update must come through the list data and a rebind.
        holder.playCount.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });

        holder.goodsIcon.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row; it is stored as the row's tag and reused
     * on each rebind instead of repeating the lookups.
     */
    private class GalleryViewHolder {
        LinearLayout videoParent;
        ImageView userHead;
        TextView userName;
        TextView joinType;
        TextView auditStatus;
        TextView address;
        BannerView photoBanner;
        TextView title;
        TextView time;
        TextView praiseCount;
        TextView commentCount;
        TextView playCount;
        ImageView goodsIcon;
    }
}
