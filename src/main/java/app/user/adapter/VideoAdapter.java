/*
 * Binds video records to cells showing a square cover image, the play count, the praise count, the
 * comment count and the title, reusing inflated cells through a holder kept in each cell's tag.
 */
package app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.gardarel.diaodiaole.R;
import com.gardarel.diaodiaole.model.UserVideoInfo;
import app.base.ui.adapter.BaseAdapter2;
import app.base.utils.NumberUtils;

import java.util.List;

public class VideoAdapter extends BaseAdapter2<UserVideoInfo> {
    public VideoAdapter(Context context, List<UserVideoInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.user_item_video_list, null);
            viewHolder = new VideoViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.iv_video_image);
            viewHolder.visitorsView = convertView.findViewById(R.id.tv_video_visitors_num);
            viewHolder.nameView = convertView.findViewById(R.id.tv_video_name);
            viewHolder.praiseView = convertView.findViewById(R.id.tv_video_praise);
            viewHolder.numView = convertView.findViewById(R.id.tv_video_num);

            // The cover is made square, with a side of half the screen width minus 30dp: on a
            // 1080px screen at density 3, 30dp is 90px, which leaves 990px and a 495px side. This
            // runs only on inflation, so recycled cells keep the size set then.
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            int screeedpx=screenWidth- DensityUtils.dip2px(getContext(),30);
            viewHolder.imageView.getLayoutParams().width = screeedpx / 2;
            viewHolder.imageView.getLayoutParams().height = screeedpx / 2;
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }

        UserVideoInfo videoInfo = getList().get(position);
        // The cover is loaded with default_img as the placeholder and the given per-corner radius
        // array.
        ImageUtils.loadRoundImage(getContext(), R.drawable.default_img, videoInfo.getVideoImg(), viewHolder.imageView, new int[]{5,5,0,0});

        // A play count of "0" is shown as "0" directly.
        if ("0".equals(videoInfo.getPlayTimes())) {
            viewHolder.visitorsView.setText("0");
        } else {
            String times = videoInfo.getPlayTimes();
            // Counts longer than four characters, which for plain digits means 10000 and up, are
            // shown in units of ten thousand with one decimal and a "W" suffix: "123456" becomes
            // 12.3456 and shows as "12.3W". Shorter strings are shown as they are.
            if (times != null && times.length() > 4) {
                times = NumberUtils.formatDecimal(NumberUtils.parseDouble(times, 0) / 10000.0, 1) + "W";
            }
            viewHolder.visitorsView.setText(times);
        }

        // Praise and comment counts are shown as received, with no abbreviation.
        if ("0".equals(videoInfo.getPraiseNum())) {
            viewHolder.praiseView.setText("0");
        } else {
            viewHolder.praiseView.setText(videoInfo.getPraiseNum());
        }

        if ("0".equals(videoInfo.getCommentCount())) {
            viewHolder.numView.setText("0");
        } else {
            viewHolder.numView.setText(videoInfo.getCommentCount());
        }

        viewHolder.nameView.setText(videoInfo.getVideoTitle());

        return convertView;
    }


    /**
     * Caches the cover and the four text views of a cell.
     */
    private class VideoViewHolder {
        private ImageView imageView;
        private TextView visitorsView;
        private TextView nameView;
        private TextView praiseView;
        private TextView numView;
    }
}
