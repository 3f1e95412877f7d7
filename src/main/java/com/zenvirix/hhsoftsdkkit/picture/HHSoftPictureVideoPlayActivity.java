/*
 * Plays one video full screen on a black background, taking its path or URL from the launching
 * intent, with the platform's media controls attached. Playback is paused when the activity pauses
 * and stopped when it is destroyed.
 */
package com.zenvirix.hhsoftsdkkit.picture;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video whose path or URL comes in the extra "video_path", full screen, with the
 * platform's playback controls.
 */
public class HHSoftPictureVideoPlayActivity extends Activity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        setContentView(root);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // The source is read from the intent extra "video_path".
        videoView.setVideoPath(getIntent().getStringExtra("video_path"));
        // VideoView starts playing once the source is prepared, so this call can follow
        // setVideoPath directly.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy releases the player while the view still exists.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
