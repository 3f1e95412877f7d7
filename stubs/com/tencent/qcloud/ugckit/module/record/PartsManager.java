// Stand-in for the Tencent UGC SDK's record parts manager (TXUGCPartsManager): the recorded parts
// (file paths and durations in ms).
package com.tencent.qcloud.ugckit.module.record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PartsManager {
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> durations = new ArrayList<>();

    void addPart(String path, int duration) {
        paths.add(path);
        durations.add(duration);
    }

    public List<String> getPartsPathList() {
        return new ArrayList<>(paths);
    }

    public int getDuration() {
        int total = 0;
        for (int d : durations) {
            total += d;
        }
        return total;
    }

    public void deleteAllParts() {
        for (String p : paths) {
            new File(p).delete();
        }
        paths.clear();
        durations.clear();
    }
}
