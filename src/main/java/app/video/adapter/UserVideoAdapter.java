/*
 * Lists a user's videos in a RecyclerView as square thumbnails with an audit label, using the
 * video_item_user_center_video_list layout. The holder sizes each thumbnail once when it is
 * created, and onBindViewHolder chooses the image and label for the position. Thumbnail taps are
 * reported through the ItemEventListener given to the constructor.
 */
package app.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 视频列表adapter
 */
public class UserVideoAdapter extends BaseListAdapter<UserVideoInfo> {


    public UserVideoAdapter(Context context, List<UserVideoInfo> items, ItemEventListener listener) {
        super(context, items, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder viewHolder = (VideoViewHolder) holder;
        UserVideoInfo info = getItems().get(position);
        // A non-empty gallery supplies the thumbnail from its first entry. Otherwise the video
        // image is used, so a null gallery never reaches get(0).
        if (info.getVideoGallery() != null && info.getVideoGallery().size() > 0) {
            ImageUtils.loadImage(getContext(), R.drawable.default_img, info.getVideoGallery().get(0).getThumbImg(), viewHolder.thumbImage);
        } else {
            ImageUtils.loadImage(getContext(), R.drawable.default_img, info.getVideoImg(), viewHolder.thumbImage);
        }

        // A null or unlisted audit state hides the label.
        switch (info.getAuditState() == null ? "" : info.getAuditState()) {
            // Only states "1" and "3" make the label visible, with the in-review and not-passed
            // texts. State "2" hides it.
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

        // The position is fixed at bind time, while the listener is checked at tap time, so a null
        // listener leaves taps without effect.
        viewHolder.thumbImage.setOnClickListener(v -> {
            if (getListener() != null) {
                getListener().onItemClick2(position, v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.video_item_user_center_video_list, null);
        return new VideoViewHolder(view);
    }

    /**
     * An inner class, so its constructor can reach the adapter's context to measure the screen.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView auditStatus;

        public VideoViewHolder(View itemView) {
            super(itemView);
            int containerWidth = ScreenUtils.getScreenWidth(getContext());
            int padding = DensityUtils.dip2px(getContext(), 12);
            // Three columns share the screen width less 12dp. For example, 720 px with 12dp as 24
            // px gives (720 - 24) / 3 = 232 px per side.
            int itemWidth = (containerWidth - padding) / 3;
            thumbImage = itemView.findViewById(R.id.iv_video_thumb);
            auditStatus = itemView.findViewById(R.id.tv_video_audit_status);

            // Width and height get the same value, which makes the thumbnail square before any
            // image is loaded into it.
            thumbImage.getLayoutParams().width = itemWidth;
            thumbImage.getLayoutParams().height = itemWidth;
        }

    }
}
