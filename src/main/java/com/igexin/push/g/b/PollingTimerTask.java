/*
 * Runs as a repeating check. Each run of a() first passes pollInterval milliseconds to the
 * inherited a(long, TimeUnit) call. It then returns early if core flag l is set. Otherwise, when
 * flags h, i and j hold, the time check is false and util b() returns true, it logs and makes
 * three follow-up calls. start registers the task once and passes pollInterval; reschedule passes
 * seven days.
 */
package com.igexin.push.g.b;

import com.igexin.push.config.m;
import com.igexin.push.e.b_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PollingTimerTask extends h{

    private long pollInterval = m.H;
    private AtomicBoolean started = new AtomicBoolean(false);

    /**
     * 下次轮询的延迟时间
     * @param delay 延迟时间
     */
    private void scheduleDelay(long delay) {
        a(delay, TimeUnit.MILLISECONDS);
    }

    public static PollingTimerTask getInstance() {
        return f_2.a;
    }

    public PollingTimerTask() {
        // 604800000 ms is 7 × 24 × 3600 × 1000, i.e. seven days.
        super(604800000L);
        this.o = true;
    }

    @Override
    protected void a() {
        // This is passed before any check, so it happens even when the run returns early below.
        a(pollInterval, TimeUnit.MILLISECONDS);
        boolean isBlocked = com.igexin.push.util.a.a(System.currentTimeMillis());
        if (com.igexin.push.core.f_2.l) {
            return;
        }
        if (com.igexin.push.core.f_2.h && com.igexin.push.core.f_2.i && com.igexin.push.core.f_2.j
                && !isBlocked && com.igexin.push.util.a.b()) {
            com.igexin.b.a.c.b.a("PollingTimerTask|run = true");
            b_2.a().g();
            com.igexin.push.core.f_2.F = 100L;
            g_2.i().j();
        }
    }

    @Override
    public int b() {
        return 20160629;
    }

    public void start() {

        // The started flag stops repeat calls from registering the task again, but every call
        // still passes pollInterval.
        if (!started.get()) {
            com.igexin.b.a.b.c_2.b().a(this, false, true);
            started.set(true);
        }

        //开启定时任务
        scheduleDelay(pollInterval);
    }

    //将下次执行推迟7天
    public void reschedule(){
        a(604800000L, TimeUnit.MILLISECONDS);
    }
}
