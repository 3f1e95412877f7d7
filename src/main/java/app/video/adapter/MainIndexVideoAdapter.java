/*
 * Lays out a feed in which each list entry is itself a small list of videos, and the rows take one
 * of two shapes. Every fourth entry, starting at position zero, becomes a big-video row: a JzvdStd
 * player for the first video, beside a column of two stacked square thumbnails for the second and
 * third videos. All other entries become a grid row, whose cells come from SearchVideoAdapter.
 * Both row shapes size their squares from the screen width. Tapping any video opens
 * VideoInfoActivity with that video's ID under the "videoID" extra.
 */
package app.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.zenvirix.customview.HHAtMostGridView;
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
 * 视频列表adapter
 */
public class MainIndexVideoAdapter extends BaseAdapter2<List<MainIndexChildVideoInfo>> {


    public MainIndexVideoAdapter(Context context, List<List<MainIndexChildVideoInfo>> list) {
        super(context, list);
    }

    /**
     * Two view types let the list keep separate recycled views for each row shape, so getView
     * never gets a convertView holding the other shape's holder. This count must match the values
     * that getItemViewType returns.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Positions 0, 4 and 8 give type 0, the big-video row. Positions 1, 2, 3, 5 and so on give
     * type 1, the grid row.
     */
    @Override
    public int getItemViewType(int position) {
        //每遇到4个就是第一种类型,而其他是第二种
        return position % 4 == 0 ? 0 : 1;
    }

    @Override
    public View getView(int positionInList, View convertView, ViewGroup parent) {
        // The row's own list of videos: its first entry feeds the player, and any second and third
        // entries feed the thumbnails.
        List<MainIndexChildVideoInfo> videoList = getList().get(positionInList);
        GridHolder gridHolder;
        if (1 == getItemViewType(positionInList)) {
            if (convertView == null) {
                gridHolder = new GridHolder();
                convertView = View.inflate(getContext(), R.layout.main_index_item_search_video_type_one_column, null);
                gridHolder.gridView = convertView.findViewById(R.id.gv_miisvtoc);
                convertView.setTag(gridHolder);
            } else {
                gridHolder = (GridHolder) convertView.getTag();
            }
            // A new SearchVideoAdapter is built on every bind, so a recycled grid shows the
            // current row's list and not the list it last displayed.
            SearchVideoAdapter adapter = new SearchVideoAdapter(getContext(), videoList);
            gridHolder.gridView.setAdapter(adapter);
        } else if (getItemViewType(positionInList) == 0) {
            final TwoColumnViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new TwoColumnViewHolder();
                convertView = View.inflate(getContext(), R.layout.main_index_item_search_video_type_two_column, null);

                //第一个位置是大视频
                viewHolder.videoPlayer = convertView.findViewById(R.id.jz_miisvttc_first);

                //后面都是视频
                viewHolder.secondImage = convertView.findViewById(R.id.iv_miisvttc_second);
                viewHolder.thirdImage = convertView.findViewById(R.id.iv_miisvttc_third);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TwoColumnViewHolder) convertView.getTag();
            }
            // Each thumbnail is a third of the screen width after a 4dp allowance for gaps. With a
            // 1080 px screen where 4dp is 12 px, the side is (1080 - 12) / 3 = 356 px.
            int imageWidth = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 4)) / 3;

            //设置宽高
            LinearLayout.LayoutParams secondLayout = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            // These are LinearLayout params, so the thumbnails' parent in this layout has to be a
            // LinearLayout.
            viewHolder.secondImage.setLayoutParams(secondLayout);
            LinearLayout.LayoutParams thirdLayout = new LinearLayout.LayoutParams(imageWidth, imageWidth);

            //2dp的间距
            thirdLayout.setMargins(0, DensityUtils.dip2px(getContext(), 2), 0, 0);
            viewHolder.thirdImage.setLayoutParams(thirdLayout);

            //计算第一个块的参数
            int firstWidth = ScreenUtils.getScreenWidth(getContext()) - imageWidth - DensityUtils.dip2px(getContext(), 2);
            int firstHeight = imageWidth * 2 + DensityUtils.dip2px(getContext(), 2);
            LinearLayout.LayoutParams firstLayout = new LinearLayout.LayoutParams(firstWidth, firstHeight);
            viewHolder.videoPlayer.setLayoutParams(firstLayout);

            // These are static settings of Jzvd, so they apply to every player in the
            // process, not only this row.
            Jzvd.SAVE_PROGRESS = false;
            Jzvd.setVideoImageDisplayType(2);
            // The player is set up again with this row's first video every time the row is shown,
            // because a recycled row may come from another position.
            viewHolder.videoPlayer.setUp(getList().get(positionInList).get(0).getVideoUrl(), "", 0);
            // The row index is written onto the player on each bind, since recycled players move
            // between rows.
            viewHolder.videoPlayer.positionInList = positionInList;
            viewHolder.videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The fullscreen button, both time labels and the progress bar are hidden for players
            // in this list.
            viewHolder.videoPlayer.fullscreenButton.setVisibility(View.GONE);
            viewHolder.videoPlayer.currentTimeTextView.setVisibility(View.GONE);
            viewHolder.videoPlayer.totalTimeTextView.setVisibility(View.GONE);
            viewHolder.videoPlayer.progressBar.setVisibility(View.GONE);
            // Only exceptions thrown while the request is built are caught. A failed load arrives
            // later and leaves the thumbnail empty.
            try {
                Glide.with(getContext())
                        .asBitmap()
                        .load(MediaUtils.getVideoCover(getList().get(positionInList).get(0)))
                        .into(viewHolder.videoPlayer.posterImageView);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // The number of videos in the row decides which slots are shown. Each numbered case
            // sets the visibility and click listener of all three slots, so nothing carries over
            // from the row a recycled view showed before.
            switch (videoList.size()) {
                case 1:
                    // With one video, the thumbnails become INVISIBLE rather than GONE, so they
                    // keep their space and the player keeps its computed size.
                    viewHolder.videoPlayer.setVisibility(View.VISIBLE);
                    viewHolder.secondImage.setVisibility(View.INVISIBLE);
                    viewHolder.thirdImage.setVisibility(View.INVISIBLE);
                    viewHolder.videoPlayer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), VideoInfoActivity.class);
                                    intent.putExtra("videoID", getList().get(positionInList).get(0).getVideoID());
                                    getContext().startActivity(intent);
                                }
                            }
                    );

                    // Clearing these listeners stops taps on the hidden squares from opening a
                    // video bound earlier to this recycled row.
                    viewHolder.secondImage.setOnClickListener(null);
                    viewHolder.thirdImage.setOnClickListener(null);
                    break;
                case 2:
                    viewHolder.videoPlayer.setVisibility(View.VISIBLE);
                    viewHolder.secondImage.setVisibility(View.VISIBLE);
                    viewHolder.thirdImage.setVisibility(View.INVISIBLE);
                    // Loads the second video's cover into the upper thumbnail, with default_img
                    // passed as the default drawable.
                    ImageUtils.loadImage(getContext(), R.drawable.default_img,
                            MediaUtils.getVideoCover(getList().get(positionInList).get(1)),
                            viewHolder.secondImage);
                    // Each listener reads the video from getList() at click time, using the
                    // captured row index, so it opens whatever the list holds at that index when
                    // tapped.
                    viewHolder.videoPlayer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), VideoInfoActivity.class);
                                    intent.putExtra("videoID", getList().get(positionInList).get(0).getVideoID());
                                    getContext().startActivity(intent);
                                }
                            }
                    );

                    viewHolder.secondImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), VideoInfoActivity.class);
                                    intent.putExtra("videoID", getList().get(positionInList).get(1).getVideoID());
                                    getContext().startActivity(intent);
                                }
                            }
                    );

                    viewHolder.thirdImage.setOnClickListener(null);
                    break;
                case 3:
                    viewHolder.videoPlayer.setVisibility(View.VISIBLE);
                    viewHolder.secondImage.setVisibility(View.VISIBLE);
                    viewHolder.thirdImage.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(getContext(), R.drawable.default_img,
                            MediaUtils.getVideoCover(getList().get(positionInList).get(1)),
                            viewHolder.secondImage);
                    ImageUtils.loadImage(getContext(), R.drawable.default_img,
                            MediaUtils.getVideoCover(getList().get(positionInList).get(2)),
                            viewHolder.thirdImage);
                    viewHolder.videoPlayer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), VideoInfoActivity.class);
                                    intent.putExtra("videoID", getList().get(positionInList).get(0).getVideoID());
                                    getContext().startActivity(intent);
                                }
                            }
                    );

                    viewHolder.secondImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), VideoInfoActivity.class);
                                    intent.putExtra("videoID", getList().get(positionInList).get(1).getVideoID());
                                    getContext().startActivity(intent);
                                }
                            }
                    );

                    // The lower thumbnail opens the third video of the row.
                    viewHolder.thirdImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), VideoInfoActivity.class);
                                    intent.putExtra("videoID", getList().get(positionInList).get(2).getVideoID());
                                    getContext().startActivity(intent);
                                }
                            }
                    );
                    break;
                // Any other size hides all three slots and removes their listeners. For example, a
                // row with four videos shows nothing.
                default:
                    viewHolder.videoPlayer.setVisibility(View.INVISIBLE);
                    viewHolder.secondImage.setVisibility(View.INVISIBLE);
                    viewHolder.thirdImage.setVisibility(View.INVISIBLE);
                    viewHolder.videoPlayer.setOnClickListener(null);
                    viewHolder.secondImage.setOnClickListener(null);
                    viewHolder.thirdImage.setOnClickListener(null);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Holder for grid rows. It keeps only the grid view, whose adapter is replaced on each bind.
     */
    private static class GridHolder {
        HHAtMostGridView gridView;
    }

    /**
     * Holder for big-video rows. Only type 0 rows create or reuse it.
     */
    private static class TwoColumnViewHolder {
        JzvdStd videoPlayer;
        ImageView secondImage;
        ImageView thirdImage;
    }
}
