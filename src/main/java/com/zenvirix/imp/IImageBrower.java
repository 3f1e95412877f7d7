package com.zenvirix.imp;

import java.io.Serializable;
import java.util.Map;

/**
 * A picture (or video) that the banner loaders and the picture browser can show: its image URLs
 * in three sizes, its kind, and its size. Serializable so that lists of them travel as Intent
 * extras.
 */
public interface IImageBrower extends Serializable {
    String bigImage();

    String sourceImage();

    String thumbImage();

    String imageType();

    boolean isGif();

    String videoPath();

    Map<String, Integer> widthAndHeight();
}
