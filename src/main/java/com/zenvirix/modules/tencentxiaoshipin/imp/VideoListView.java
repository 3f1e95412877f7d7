/*
 * Exposes a video list's items, accepts a load callback and offers clear.
 */
package com.zenvirix.modules.tencentxiaoshipin.imp;

import com.gardarel.diaodiaole.model.UserVideoInfo;

import java.util.List;

public interface VideoListView {
    List<UserVideoInfo> getVideos();

    void setCallback(com.zenvirix.hhsoftsdkkit.proxy.LoadDataCallback callback);

    void clear();
}
