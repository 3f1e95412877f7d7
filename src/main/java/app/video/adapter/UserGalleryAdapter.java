/*
 * Binds a user's videos into a RecyclerView of square thumbnails, each with an optional audit
 * label. onCreateViewHolder inflates a cell, and the holder sizes its thumbnail to a third of the
 * screen width. onBindViewHolder then picks the thumbnail image, sets the label from the audit
 * state, and forwards thumbnail taps to the ItemEventListener given to the constructor.
 */
package app.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.imp.ItemEventListener;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserVideoInfo;

import app.ui.list.BaseListAdapter;

import java.util.List;

/**
 * 我的主页相册列表adapter
 */
public class UserGalleryAdapter extends BaseListAdapter<UserVideoInfo> {

    public UserGalleryAdapter(Context context, List<UserVideoInfo> items, ItemEventListener listener) {
        super(context, items, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
        UserVideoInfo info = getItems().get(position);
        // The first gallery entry's thumbnail is preferred. A null or empty gallery falls back to
        // the video's own image, so get(0) is reached only on a non-empty list.
        if (info.getVideoGallery() != null && info.getVideoGallery().size() > 0) {
            ImageUtils.loadImage(getContext(), R.drawable.default_img, info.getVideoGallery().get(0).getThumbImg(), viewHolder.thumbImage);
        } else {
            ImageUtils.loadImage(getContext(), R.drawable.default_img, info.getVideoImg(), viewHolder.thumbImage);
        }

        // A null or unlisted audit state hides the label.
        switch (info.getAuditState() == null ? "" : info.getAuditState()) {
            // State "1" shows the in-review text and state "3" shows the not-passed text. State
            // "2" hides the label, although it still sets the in-review text.
            case "1":
                viewHolder.auditStatus.setVisibility(View.VISIBLE);
                viewHolder.auditStatus.setText(R.string.video_audit_ing);
                break;

            case "2":
                viewHolder.auditStatus.setVisibility(View.GONE);
                viewHolder.auditStatus.setText(R.string.video_audit_ing);
                break;

            case "3":
                viewHolder.auditStatus.setVisibility(View.VISIBLE);
                viewHolder.auditStatus.setText(R.string.video_audit_no_pass);
                break;
            default:
                viewHolder.auditStatus.setVisibility(View.GONE);
                break;

        }

        // The position is captured when the cell is bound and passed to onItemClick2 along with
        // the tapped view. A null listener at tap time makes the tap do nothing.
        viewHolder.thumbImage.setOnClickListener(v -> {
            if (getListener() != null) {
                getListener().onItemClick2(position, v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell is inflated from the same layout without a parent, whatever viewType is
        // passed.
        View view = View.inflate(getContext(), R.layout.video_item_user_center_gallery_list, null);
        return new GalleryViewHolder(view);
    }

    /**
     * This is an inner class so its constructor can call the adapter's getContext(). The thumbnail
     * is made square once here, so binding only changes what it shows.
     */
    class GalleryViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView thumbImage;
        TextView auditStatus;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            int containerWidth = ScreenUtils.getScreenWidth(getContext());
            int padding = DensityUtils.dip2px(getContext(), 12);
            // With a 1080 px screen where 12dp is 36 px, each side is (1080 - 36) / 3 = 348 px.
            int itemWidth = (containerWidth - padding) / 3;
            itemLayout = itemView.findViewById(R.id.ll_item_parent);
            thumbImage = itemView.findViewById(R.id.iv_video_gallery);
            auditStatus = itemView.findViewById(R.id.tv_video_audit_status);

            // The existing layout params are edited in place rather than replaced, so they keep
            // the type the layout gave them.
            thumbImage.getLayoutParams().width = itemWidth;
            thumbImage.getLayoutParams().height = itemWidth;
        }

    }
}
