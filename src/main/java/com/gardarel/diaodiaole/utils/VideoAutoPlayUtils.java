/*
 * Finds, among the list rows currently on screen, the first one whose video player row is more
 * than 80% visible and starts it by clicking its start button. getVisibleHeightRatio supplies that
 * fraction from the row's visible rectangle.
 */
package com.gardarel.diaodiaole.utils;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;

public class VideoAutoPlayUtils {
    /**
     * 计算view的可见区域比例
     */
    public static float getVisibleHeightRatio(View view) {
        if (view == null) {
            return 0;
        }
        float videoHeight = view.getHeight();
        Rect rect = new Rect();
        // A view entirely off screen reports no visible rectangle and counts as 0.
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        float visibleHeight = rect.bottom - rect.top;
        // Example: a 400-pixel row showing 320 pixels gives 0.8, which is not above the 0.8
        // threshold used for playing.
        return visibleHeight / videoHeight;
    }

    /**
     * 自动播放可见视频
     */
    public static void autoPlayVisibleVideo(HHSoftRefreshListView recyclerView, int playerViewId, int firstVisibleItem, int lastVisibleItem) {
        Log.i("wu", "recyclerView==" + recyclerView.getChildCount());
        // Child index i is relative to the first visible item, so i + firstVisibleItem is the
        // adapter position stored on the player.
        for (int i = 0; i <= lastVisibleItem - firstVisibleItem; i++) {
            View child = recyclerView.getChildAt(i);
            Log.i("wu", "i===" + i + "===child===" + (child == null));
            if (child != null) {
                View view = child.findViewById(playerViewId);
                Log.i("wu", "i===" + i + "===view===" + (view == null));
                if (view != null && view instanceof JzvdStd) {
                    Log.i("wu", "i===" + i + "===child Percent===" + getVisibleHeightRatio(child));
                    if (getVisibleHeightRatio(child) > 0.8F) {
                        Log.i("wu", "i===" + i + "===播放===");
                        final Jzvd player = (JzvdStd) view;
                        //模拟播放
                        player.positionInList = i + firstVisibleItem;
                        // The click is skipped while the player is playing, so repeated scroll
                        // callbacks don't click start again on the same player.
                        if (player.state != Jzvd.STATE_PLAYING) {
                            player.startButton.performClick();
                        }
                        // Stopping at the first qualifying row means at most one player is started
                        // per call.
                        break;
                    }
                }
            }
        }
    }
}
