/*
 * Read-and-update contract for one short video's data, mostly exposed as strings, counts included.
 * Setters change the like state, like count, comment count, viewer count and player status.
 * Extending Serializable lets implementations travel in an Intent or Bundle.
 */
package com.zenvirix.modules.tencentxiaoshipin.imp;

import java.io.Serializable;

public interface ITCVideoInfo extends Serializable {
    String videoID();

    String userID();

    String nickName();

    String avatar();

    String likeCount();

    String viewerCount();

    String cityName();

    String title();

    String playUrl();

    String frontCover();

    String addTime();

    String goodsID();

    String duration();

    boolean hasShelf();

    boolean isClickLike();

    void setLike(boolean isClickLike);

    void setLikeCount(String likeCount);

    String commentCount();

    void setCommentCount(int count);

    //播放状态
    int playerStatus();

    boolean isFollow();

    void setPlayerStatus(int status);

    void setViewerCount(String viewerCount);
}
