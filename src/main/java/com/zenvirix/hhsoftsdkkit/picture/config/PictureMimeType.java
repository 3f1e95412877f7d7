package com.zenvirix.hhsoftsdkkit.picture.config;

/**
 * The media kinds the gallery picker can be opened for, and the kind of a MIME type string.
 */
public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    /**
     * "video/..." gives ofVideo(); anything else, null included, counts as a picture.
     */
    public static int getMediaType(String mimeType) {
        return mimeType != null && mimeType.startsWith("video") ? TYPE_VIDEO : TYPE_IMAGE;
    }

    /**
     * The MIME filter handed to the system picker for a kind.
     */
    public static String mimeFilter(int type) {
        return TYPE_VIDEO == type ? "video/*" : "image/*";
    }
}
