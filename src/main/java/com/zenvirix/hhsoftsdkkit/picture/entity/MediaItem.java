package com.zenvirix.hhsoftsdkkit.picture.entity;

import java.io.Serializable;

/**
 * One picked picture or video, as PictureSelector.obtainMultipleResult reads it from the picker's
 * result Intent. compressPath is null unless the selection asked for compression and a smaller
 * copy was written.
 */
public class MediaItem implements Serializable {
    private final String path;
    private final String compressPath;
    private final String mimeType;
    private final long duration;

    public MediaItem(String path, String compressPath, String mimeType, long duration) {
        this.path = path;
        this.compressPath = compressPath;
        this.mimeType = mimeType;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Video length in milliseconds; 0 for pictures or when it cannot be read.
     */
    public long getDuration() {
        return duration;
    }
}
