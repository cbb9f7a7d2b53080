// Stand-in for the Bukkit API (stubs/bukkit): sync tasks run on the main thread's 20-per-second tick; async ones on a pool.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, BukkitTask> tasks = new ConcurrentHashMap<>();
    private final ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(8, r -> {
        Thread t = new Thread(r, "Craft Scheduler Thread");
        t.setDaemon(true);
        return t;
    });
    private volatile long currentTick;

    /** Called by the main thread once per tick: runs due sync tasks in id order. */
    public void mainThreadHeartbeat(long tick) {
        currentTick = tick;
        List<BukkitTask> due = new ArrayList<>();
        for (BukkitTask t : tasks.values()) if (t.isSync() && !t.cancelled && t.nextRun <= tick) due.add(t);
        due.sort((a, b) -> Integer.compare(a.getTaskId(), b.getTaskId()));
        for (BukkitTask t : due) {
            if (t.cancelled) continue;
            t.run();
            if (t.period > 0 && !t.cancelled) t.nextRun = tick + t.period;
            else tasks.remove(t.getTaskId());
        }
        tasks.values().removeIf(t -> t.cancelled);
    }

    private BukkitTask sync(Plugin plugin, Runnable r, long delay, long period) {
        BukkitTask t = new BukkitTask(ids.incrementAndGet(), plugin, r, true, currentTick + Math.max(1, delay), period);
        tasks.put(t.getTaskId(), t);
        return t;
    }

    private BukkitTask async(Plugin plugin, Runnable r, long delay, long period) {
        BukkitTask t = new BukkitTask(ids.incrementAndGet(), plugin, r, false, 0, period);
        tasks.put(t.getTaskId(), t);
        Runnable body = () -> { if (!t.cancelled) t.run(); if (t.period <= 0) tasks.remove(t.getTaskId()); };
        // Async delays and periods follow the pool's clock at 50 ms per tick (delay 2, period 20:
        // first run after 100 ms, then every 1000 ms), unlike a Bukkit server, where the main tick
        // drives them, so here they run on even when heartbeats stop.
        t.future = period > 0 ? pool.scheduleAtFixedRate(body, Math.max(0, delay) * 50, period * 50, TimeUnit.MILLISECONDS)
                : pool.schedule(body, Math.max(0, delay) * 50, TimeUnit.MILLISECONDS);
        return t;
    }

    public BukkitTask runTask(Plugin p, Runnable r) { return sync(p, r, 0, 0); }
    public BukkitTask runTaskLater(Plugin p, Runnable r, long delay) { return sync(p, r, delay, 0); }
    public BukkitTask runTaskTimer(Plugin p, Runnable r, long delay, long period) { return sync(p, r, delay, Math.max(1, period)); }
    public BukkitTask runTaskAsynchronously(Plugin p, Runnable r) { return async(p, r, 0, 0); }
    public BukkitTask runTaskLaterAsynchronously(Plugin p, Runnable r, long delay) { return async(p, r, delay, 0); }
    public BukkitTask runTaskTimerAsynchronously(Plugin p, Runnable r, long delay, long period) { return async(p, r, delay, Math.max(1, period)); }

    public void cancelTask(int id) { BukkitTask t = tasks.remove(id); if (t != null) t.cancel(); }
    public void cancelTasks(Plugin p) { for (BukkitTask t : tasks.values()) if (t.getOwner() == p) cancelTask(t.getTaskId()); }

    public void shutdown() { pool.shutdownNow(); }
}
