// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer.SVGAVideoEntity): a loaded animation,
// here just its bytes (the stand-in does not decode or draw SVGA).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
