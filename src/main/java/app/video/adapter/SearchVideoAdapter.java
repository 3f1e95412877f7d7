/*
 * Shows a list of videos as square cover thumbnails, one per cell, and each cell opens
 * VideoInfoActivity for its video when tapped. The cell side is worked out once in the constructor
 * and applied to every bound thumbnail. MainIndexVideoAdapter uses this adapter to fill its grid
 * rows.
 */
package app.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.viewmodel.MainIndexChildVideoInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole2.activity.video.VideoInfoActivity;

import app.base.ui.adapter.BaseAdapter2;

import java.util.List;

/**
 * 视频搜索结果适配器
 */

public class SearchVideoAdapter extends BaseAdapter2<MainIndexChildVideoInfo> {

    /**
     * Side length in pixels of each square cell: a third of the screen width after 4dp of gaps.
     * For example, (1080 - 12) / 3 = 356 when 4dp is 12 px.
     */
    private int columnWidth;

    public SearchVideoAdapter(Context context, List<MainIndexChildVideoInfo> list) {
        super(context, list);
        columnWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 4)) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchVideoViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SearchVideoViewHolder();
            convertView = View.inflate(getContext(), R.layout.main_index_item_search_video_one_column_item, null);
            viewHolder.thumbImage = convertView.findViewById(R.id.iv_miisvoci);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchVideoViewHolder) convertView.getTag();
        }
        //两dp的间隔，所以减去4个dp
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidth, columnWidth);
        viewHolder.thumbImage.setLayoutParams(layoutParams);
        MainIndexChildVideoInfo info = getList().get(position);
        ImageUtils.loadImage(getContext(), R.drawable.default_img,
                MediaUtils.getVideoCover(info),
                viewHolder.thumbImage);
        // The listener is replaced on every bind and captures this position's info, so a recycled
        // cell always opens the video it is currently showing.
        convertView.setOnClickListener(v->{
            Intent intent = new Intent(getContext(), VideoInfoActivity.class);
            intent.putExtra("videoID", info.getVideoID());
            getContext().startActivity(intent);
        });
        return convertView;
    }

    private static class SearchVideoViewHolder {
        ImageView thumbImage;
    }
}
