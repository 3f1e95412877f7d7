// Stand-in for the Tencent Xiaozhibo demo module (audience.TCFrequeControl): allows at most `counts`
// triggers within any `seconds`-second window.
package com.tencent.qcloud.xiaozhibo.audience;

import java.util.ArrayDeque;

public class TCFrequeControl {
    private int counts;
    private long windowMillis;
    private final ArrayDeque<Long> triggers = new ArrayDeque<>();

    public void init(int counts, int seconds) {
        this.counts = counts;
        this.windowMillis = seconds * 1000L;
        triggers.clear();
    }

    public synchronized boolean canTrigger() {
        long now = System.currentTimeMillis();
        while (!triggers.isEmpty() && now - triggers.peekFirst() >= windowMillis) {
            triggers.pollFirst();
        }
        if (triggers.size() < counts) {
            triggers.addLast(now);
            return true;
        }
        return false;
    }
}
