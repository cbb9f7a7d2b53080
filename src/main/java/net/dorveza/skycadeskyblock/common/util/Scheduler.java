/*
 * Picks a platform scheduler at first use and forwards async work to it. loadScheduler chooses the
 * Bukkit implementation when the core plugin class is loadable, otherwise the BungeeCord one, and
 * keeps that choice for later calls. Once shutdown is set, both entry points instead run the task
 * once on the caller's thread.
 */
package net.dorveza.skycadeskyblock.common.util;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
    private static Scheduler scheduler;
    public static boolean shutdown = false;

    public abstract void run(Runnable runnable);

    public abstract void runTimer(Runnable runnable, Long delay, Long interval, TimeUnit timeUnit);

    public static void runAsync(Runnable runnable) {
        if (shutdown) {
            runnable.run();
            return;
        }
        loadScheduler();
        if (scheduler != null) scheduler.run(runnable);
    }

    public static void runAsyncTimer(Runnable runnable, Long delay, Long interval, TimeUnit timeUnit) {
        if (shutdown) {
            runnable.run();
            return;
        }
        loadScheduler();
        if (scheduler != null) scheduler.runTimer(runnable, delay, interval, timeUnit);
    }

    private static void loadScheduler() {
        if (scheduler != null) return;
        try {
            Class.forName("net.dorveza.DorvezaCore.DorvezaCorePlugin");
            scheduler = new BukkitScheduler();
        } catch (ClassNotFoundException e) {
            scheduler = new BungeeScheduler();
        }
    }
}
