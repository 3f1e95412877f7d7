package com.zenvirix.modules.tencentxiaoshipin.event;

/**
 * A change to one video posted on the EventBus: type 1 play count, 2 praise, 3 comment count.
 * source is the markType of the screen that posted it.
 */
public class VideoEvent {
    private final int source;
    private final int type;
    private final String videoId;
    private final String value;
    private final String praise;

    public VideoEvent(int source, int type, String videoId, String value, String praise) {
        this.source = source;
        this.type = type;
        this.videoId = videoId;
        this.value = value;
        this.praise = praise;
    }

    public int getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getValue() {
        return value;
    }

    /** "1" when the video is praised. */
    public String isPraise() {
        return praise;
    }
}
