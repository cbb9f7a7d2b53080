// Stand-in for the Bukkit API (stubs/bukkit): a scheduled task (sync: run by the main thread's tick; async: by the pool).
package org.bukkit.scheduler;

import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    private final int id;
    private final Plugin owner;
    private final Runnable task;
    private final boolean sync;
    final long period;                  // ticks; <= 0 runs once
    long nextRun;                       // tick of the next run (sync tasks)
    volatile boolean cancelled;
    volatile Future<?> future;          // async tasks

    BukkitTask(int id, Plugin owner, Runnable task, boolean sync, long nextRun, long period) {
        this.id = id; this.owner = owner; this.task = task; this.sync = sync; this.nextRun = nextRun; this.period = period;
    }

    public int getTaskId() { return id; }
    public Plugin getOwner() { return owner; }
    public boolean isSync() { return sync; }
    public boolean isCancelled() { return cancelled; }

    public void cancel() {
        cancelled = true;
        Future<?> f = future;
        if (f != null) f.cancel(false);
    }

    void run() {
        try {
            task.run();
        } catch (Throwable t) {
            System.err.println("[Server] Task #" + id + " of " + (owner == null ? "?" : owner.getName()) + " generated an exception");
            t.printStackTrace();
        }
    }
}
