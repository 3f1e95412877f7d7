// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer.SVGAImageView): an ImageView that
// draws nothing; startAnimation() plays the set number of loops (one second each, 0 = endless) on the main looper, calling
// onRepeat between loops and onFinished at the end (clearing the item if asked).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    /**
     * Every loop lasts one second whatever the item holds, and onStep is never called; the library
     * times a loop by the item's frame count and rate and reports frames through onStep.
     */
    private static final long LOOP_MILLIS = 1000;
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private boolean animating;
    private int playedLoops;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        animating = true;
        playedLoops = 0;
        postDelayed(this::loopEnded, LOOP_MILLIS);
    }

    private void loopEnded() {
        if (!animating) {
            return;
        }
        playedLoops++;
        if (loops > 0 && playedLoops >= loops) {
            stopAnimation();
            if (callback != null) {
                callback.onFinished();
            }
        } else {
            if (callback != null) {
                callback.onRepeat();
            }
            postDelayed(this::loopEnded, LOOP_MILLIS);
        }
    }

    public void stopAnimation() {
        animating = false;
        if (clearsAfterStop) {
            videoItem = null;
        }
    }
}
