/*
 * Wraps a single list of CommentFirstInfo entries; the setter stores the given list reference and
 * the getter returns it unchanged, null until set.
 */
package com.gardarel.diaodiaole.model.viewmodel;

import java.util.List;

public class UserAllCommentInfo {
    private List<CommentFirstInfo> videoCommentList;

    public List<CommentFirstInfo> getVideoCommentList() {
        return videoCommentList;
    }

    public void setVideoCommentList(List<CommentFirstInfo> videoCommentList) {
        this.videoCommentList = videoCommentList;
    }
}
