/*
 * Handles taps on a gallery banner that mixes videos and images. A video item starts the video
 * player with its URL and thumbnail, and any other item opens the image browser over the non-video
 * items only. The constructor scans galleryList once to fill hasVideo and nonVideoList, and
 * nonVideoIndex maps a banner position into that shorter list.
 */
package com.gardarel.diaodiaole.utils.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenvirix.customview.banner.view.BannerView;
import com.gardarel.diaodiaole.model.GalleryInfo;
import com.gardarel.diaodiaole.utils.MediaUtils;
import com.gardarel.diaodiaole2.activity.user.UserVideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class GalleryVideoClickListener implements BannerView.OnPageClickListener {
    private Context context;
    private List<GalleryInfo> galleryList;
    //是否有视频
    private boolean hasVideo;
    //存放非视频文件，用于图片浏览
    private List<GalleryInfo> nonVideoList;

    /**
     * Both derived fields reflect galleryList only as it is at construction.
     */
    public GalleryVideoClickListener(Context context, List<GalleryInfo> galleryList) {
        hasVideo = false;
        nonVideoList = new ArrayList<>();
        this.context = context;
        this.galleryList = galleryList;
        //判断是否有视频文件
        for (int i = 0; i < galleryList.size(); i++) {
            if (!TextUtils.isEmpty(galleryList.get(i).getVideoUrl())) {
                hasVideo = true;
                break;
            }
        }
       // 取得非视频文件
        for (int i = 0; i < galleryList.size(); i++) {
            if (TextUtils.isEmpty(galleryList.get(i).getVideoUrl())) {
                nonVideoList.add(galleryList.get(i));
            }
        }
    }

    @Override
    public void onPageClick(View view, int position) {
        if (!TextUtils.isEmpty(galleryList.get(position).getVideoUrl())) {
            //点击播放视频
            Intent intent = new Intent(context,UserVideoPlayActivity.class);
            intent.putExtra("videoUrl",galleryList.get(position).getVideoUrl());
            intent.putExtra("videoImg",galleryList.get(position).getThumbImg());
            context.startActivity(intent);
        } else {
            //点击显示图片浏览
            if (hasVideo){
                // When videos are present, positions in galleryList run ahead of nonVideoList, so
                // the tap is translated. Otherwise both lists hold the same items in the same
                // order, and the position is used directly.
                MediaUtils.openImageBrowser(context, nonVideoIndex(position), (ArrayList) nonVideoList);
            }else {
                MediaUtils.openImageBrowser(context, position, (ArrayList) nonVideoList);
            }
        }
    }

    /**
     * Counts the non-video items before position. For [video, image, image] at position 2, one
     * image precedes it, giving index 1 in nonVideoList.
     */
    private int nonVideoIndex(int position) {
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (TextUtils.isEmpty(galleryList.get(i).getVideoUrl())) {
                index++;
            }
        }
        return index;
    }
}
