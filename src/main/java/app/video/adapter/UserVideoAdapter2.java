/*
 * Binds each UserVideoInfo to a recycled row showing the poster, a role badge, a review label, the
 * city, an inline JzvdStd video player, the title with an optional theme tag, and counters.
 * getView inflates the layout only when no recycled view is supplied, caches the children in a
 * VideoViewHolder kept in the view tag, and then rewrites every field for the item at that
 * position. The player always spans the screen width, and its height comes from the item's
 * reported video dimensions; it is pointed at the item's URL with the item's cover as its poster.
 * Tappable children forward the row position and the tapped view to the shared ItemEventListener.
 */
package app.video.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import com.gardarel.diaodiaole.utils.NumberFormatUtils;

import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.List;

public class UserVideoAdapter2 extends BaseAdapter2<UserVideoInfo> {
    /**
     * May be null; each forwarding lambda checks it, so with a null listener taps are ignored.
     */
    private ItemEventListener clickListener;

    public UserVideoAdapter2(Context context, List<UserVideoInfo> list, ItemEventListener clickListener) {
        super(context, list);
        ScreenUtils.getScreenWidth(getContext());
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder holder;
        // The layout is inflated and the children found only for a new row; a reused row returns
        // its holder from the tag. Every field below is therefore rewritten on each bind so
        // nothing leaks from the previous item.
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = View.inflate(getContext(), R.layout.video_item_user_video_list, null);
            holder.userHead = (ImageView) findView(convertView, R.id.iv_video_user_head);
            holder.userName = (TextView) findView(convertView, R.id.tv_video_user_name);
            holder.joinType = (TextView) findView(convertView, R.id.tv_video_user_join_type);
            holder.auditStatus = (TextView) findView(convertView, R.id.tv_video_audit_status);
            holder.address = (TextView) findView(convertView, R.id.tv_video_address);
            holder.cover = (ImageView) findView(convertView, R.id.iv_video_cover);
            holder.playIcon = (ImageView) findView(convertView, R.id.iv_video_play_icon);
            holder.title = (TextView) findView(convertView, R.id.tv_video_title);
            holder.time = (TextView) findView(convertView, R.id.tv_video_time);
            holder.praiseCount = (TextView) findView(convertView, R.id.tv_video_praise_count);
            holder.commentCount = (TextView) findView(convertView, R.id.tv_video_comment_count);
            holder.playCount = (TextView) findView(convertView, R.id.tv_video_play_count);
            holder.goodsIcon = (ImageView) findView(convertView, R.id.iv_video_goods);
            holder.videoParent = (FrameLayout) findView(convertView, R.id.fl_video_parent);
            holder.player = (JzvdStd) findView(convertView, R.id.jz_video_play);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder) convertView.getTag();
        }
        final UserVideoInfo videoInfo = getList().get(position);

        ImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, videoInfo.getHeadImg(), holder.userHead);
        holder.userName.setText(videoInfo.getNickName());
        String joinType = videoInfo.getJoinType();
        // Only "1" and "3" show the badge, and each branch pairs it with a matching avatar ring
        // background.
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
            // Background 0 removes a ring left by a recycled row that had a badge.
            holder.userHead.setBackgroundResource(0);
        }
        // Rebound on each call so the captured position matches the item now in this row.
        holder.joinType.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });

        // State "1" shows a green label with no icon; state "3" shows a dark label with a trailing
        // icon and is the only state made clickable below.
        String auditState = videoInfo.getAuditState();
        if ("1".equals(auditState)) {
            holder.auditStatus.setVisibility(View.VISIBLE);
            holder.auditStatus.setText(R.string.video_audit_ing);
            holder.auditStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
            // Clearing drawables removes an icon a recycled row may carry from state "3".
            holder.auditStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else if ("3".equals(auditState)) {
            holder.auditStatus.setVisibility(View.VISIBLE);
            holder.auditStatus.setText(R.string.video_audit_no_pass);
            holder.auditStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
            holder.auditStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.video_helper_icon, 0);
        } else {
            holder.auditStatus.setVisibility(View.GONE);
        }

        // A null or empty city hides the line, since TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(videoInfo.getCityName())) {
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(videoInfo.getCityName());
        } else {
            holder.address.setVisibility(View.GONE);
        }

        // The player is always shown and fl_video_parent always hidden, on every bind, so a reused
        // row cannot carry over other visibility.
        holder.player.setVisibility(View.VISIBLE);
        holder.videoParent.setVisibility(View.GONE);

        String videoWidthStr = videoInfo.getVideoWidth();
        String videoHeightStr = videoInfo.getVideoHeight();
        // A missing or unreadable dimension becomes 0 through the fallback, which leads to the
        // square branch below.
        int width = NumberUtils.toInt(videoWidthStr, 0);
        int height = NumberUtils.toInt(videoHeightStr, 0);
        holder.player.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext());
        // A zero in either dimension gives no usable ratio, and width 0 would divide by zero, so
        // the player falls back to a square of screen width.
        if (width == 0 || height == 0) {
            holder.player.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext());
        } else {
            // Landscape height is screen × height / width with the multiplication first, so the
            // ratio is not cut to 0 by integer division. For example, a 1080 px screen and a
            // 1920×1080 video give 1166400 / 1920 = 607.
            if (height >= width) {
                // 视频高度大于等于宽度
                holder.player.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext());
            } else {
                // 视频高度小于宽度
                holder.player.getLayoutParams().height = ScreenUtils.getScreenWidth(getContext()) * height / width;
            }
        }
        // 初始化播放器
        Jzvd.SAVE_PROGRESS = false;
        // This is a static call on Jzvd, so it affects every player in the process, not
        // only this row.
        Jzvd.setVideoImageDisplayType(2);
        // Called on every bind with the item's URL, an empty title and 0, so a recycled player is
        // re-pointed at the current item's video.
        holder.player.setUp(videoInfo.getVidelUrl(), "", 0);
        // Records this row's adapter position on the player and refreshes it on each bind for
        // recycled rows.
        holder.player.positionInList = position;
        holder.player.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The fullscreen button, both time labels and the progress bar are hidden on every bind,
        // so the list player shows none of them.
        holder.player.fullscreenButton.setVisibility(View.GONE);
        holder.player.currentTimeTextView.setVisibility(View.GONE);
        holder.player.totalTimeTextView.setVisibility(View.GONE);
        holder.player.progressBar.setVisibility(View.GONE);
        // The item's cover goes into the player's own poster view, which was set to center-crop
        // just above so it fills the sized player.
        ImageUtils.loadImage(getContext(), R.drawable.default_img, videoInfo.getVideoImg(), holder.player.posterImageView);

        // 添加话题
        if (NumberUtils.toInt(videoInfo.getThemeID(), 0) > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(videoInfo.getVideoTitle() + "  ");
            int start = builder.length();
            builder.append("#" + videoInfo.getThemeName() + "#");
            final int end = builder.length();
            // EXCLUSIVE_EXCLUSIVE keeps both spans from growing over text later inserted at the
            // tag's edges.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_blue)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The tag's tap passes the title TextView as widget, the same view the title's click
            // listener passes.
            builder.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onItemClick2(position, widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Without the underline, only the blue color marks the tag.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.title.setText(builder);
        } else {
            holder.title.setText(videoInfo.getVideoTitle());
        }

        holder.time.setText(videoInfo.getAddTime());
        holder.praiseCount.setText(NumberFormatUtils.formatCount(videoInfo.getPraiseNum()));
        holder.commentCount.setText(NumberFormatUtils.formatCount(videoInfo.getCommentCount()));
        holder.playCount.setText(NumberFormatUtils.formatCount(videoInfo.getPlayTimes()));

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

        // Only state "3" makes the review label clickable; other states clear the listener so a
        // reused row drops an earlier item's handler.
        if ("3".equals(videoInfo.getAuditState())) {
            holder.auditStatus.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onItemClick2(position, v);
                }
            });
        } else {
            holder.auditStatus.setOnClickListener(null);
        }
        holder.title.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick2(position, v);
            }
        });

        // Play-icon taps go to the listener rather than starting the player here.
        holder.playIcon.setOnClickListener(v -> {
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
     * Holds the children found once per inflated row, kept in the row's tag and reused on every
     * rebind to avoid repeated lookups.
     */
    private class VideoViewHolder {
        ImageView userHead;
        TextView userName;
        TextView joinType;
        TextView auditStatus;
        TextView address;
        ImageView cover;
        ImageView playIcon;
        TextView title;
        TextView time;
        TextView praiseCount;
        TextView commentCount;
        TextView playCount;
        ImageView goodsIcon;
        FrameLayout videoParent;
        JzvdStd player;
    }

}
