// Stand-in for BungeeCord's task scheduler (stubs/bungee): every task runs on its own pooled daemon thread, sleeping between runs.
package net.md_5.bungee;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInScheduler implements TaskScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Scheduler Thread");
        t.setDaemon(true);
        return t;
    });

    @Override public void cancel(int id) {
        Task task = tasks.remove(id);
        if (task != null) task.cancel();
    }

    @Override public void cancel(ScheduledTask task) { cancel(task.getId()); }

    @Override public int cancel(Plugin plugin) {
        int count = 0;
        for (Task task : tasks.values()) {
            if (task.owner == plugin) { task.cancel(); count++; }
        }
        return count;
    }

    @Override public ScheduledTask runAsync(Plugin owner, Runnable task) { return schedule(owner, task, 0, 0, TimeUnit.MILLISECONDS); }

    @Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) { return schedule(owner, task, delay, 0, unit); }

    @Override public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
        // BungeeCord rejects a null owner or task with a NullPointerException, but this stub
        // accepts them. A null task then fails only when run, and that failure is logged.
        Task t = new Task(ids.incrementAndGet(), owner, task, unit.toMillis(delay), unit.toMillis(period));
        tasks.put(t.id, t);
        pool.execute(t);
        return t;
    }

    /**
     * BungeeCord returns an Unsafe that exposes the scheduler's executor service, but this stub
     * throws.
     */
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }

    private class Task implements ScheduledTask, Runnable {
        final int id;
        final Plugin owner;
        final Runnable task;
        final long delay, period;
        private boolean running = true;

        Task(int id, Plugin owner, Runnable task, long delay, long period) {
            this.id = id; this.owner = owner; this.task = task; this.delay = delay; this.period = period;
        }

        @Override public int getId() { return id; }
        @Override public Plugin getOwner() { return owner; }
        @Override public Runnable getTask() { return task; }

        @Override public synchronized void cancel() {
            running = false;
            tasks.remove(id);
            notifyAll();
        }

        /** Waits the given time unless cancelled first; answers whether the task should still run. */
        private synchronized boolean sleep(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            for (long left = millis; running && left > 0; left = end - System.currentTimeMillis()) wait(left);
            return running;
        }

        @Override public void run() {
            try {
                if (!sleep(delay)) return;
                do {
                    try {
                        task.run();
                    } catch (Throwable e) {
                        ProxyServer.getInstance().getLogger().log(Level.WARNING, "Task " + id + " of " + owner.getDescription().getName() + " failed", e);
                    }
                } while (period > 0 && sleep(period));
            } catch (InterruptedException ignored) {
            } finally {
                tasks.remove(id);
            }
        }
    }
}
