// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer.SVGACallback): playback callbacks.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
