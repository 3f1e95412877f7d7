/*
 * Keeps one VideoListView per markType in a lazily created, process-wide singleton, so the player
 * can look up the list of the screen that opened it.
 */
package com.zenvirix.modules.tencentxiaoshipin;

import android.util.SparseArray;

import com.zenvirix.modules.tencentxiaoshipin.imp.VideoListView;

/**
 * The video lists the player can page through, kept by the list screen's mark.
 */
public class VideoListManager {
    private static VideoListManager instance;
    private final SparseArray<VideoListView> lists = new SparseArray<>();

    public static synchronized VideoListManager getInstance() {
        if (instance == null) {
            instance = new VideoListManager();
        }
        return instance;
    }

    public void setVideoListView(int markType, VideoListView listView) {
        // A second set for the same markType replaces the first; getVideoListView returns null for
        // a mark that was never set.
        lists.put(markType, listView);
    }

    public VideoListView getVideoListView(int markType) {
        return lists.get(markType);
    }
}
