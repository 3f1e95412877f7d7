// Stand-in for the Tencent UGCKit module (module.record.MusicInfo): a chosen background music.
package com.tencent.qcloud.ugckit.module.record;

public class MusicInfo {
    public String name;
    public String path;
    public long duration;
}
