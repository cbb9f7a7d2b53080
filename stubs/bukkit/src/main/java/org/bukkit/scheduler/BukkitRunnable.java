// Stand-in for the Bukkit API (stubs/bukkit): a Runnable that schedules and cancels itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized void cancel() { if (task == null) throw new IllegalStateException("Not scheduled yet"); task.cancel(); }
    public synchronized boolean isCancelled() { if (task == null) throw new IllegalStateException("Not scheduled yet"); return task.isCancelled(); }
    public synchronized int getTaskId() { if (task == null) throw new IllegalStateException("Not scheduled yet"); return task.getTaskId(); }

    private synchronized BukkitTask set(java.util.function.Supplier<BukkitTask> s) {
        if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId());
        task = s.get();
        return task;
    }

    private BukkitScheduler s() { return Bukkit.getScheduler(); }
    public BukkitTask runTask(Plugin p) { return set(() -> s().runTask(p, this)); }
    public BukkitTask runTaskLater(Plugin p, long delay) { return set(() -> s().runTaskLater(p, this, delay)); }
    public BukkitTask runTaskTimer(Plugin p, long delay, long period) { return set(() -> s().runTaskTimer(p, this, delay, period)); }
    public BukkitTask runTaskAsynchronously(Plugin p) { return set(() -> s().runTaskAsynchronously(p, this)); }
    public BukkitTask runTaskLaterAsynchronously(Plugin p, long delay) { return set(() -> s().runTaskLaterAsynchronously(p, this, delay)); }
    public BukkitTask runTaskTimerAsynchronously(Plugin p, long delay, long period) { return set(() -> s().runTaskTimerAsynchronously(p, this, delay, period)); }
}
