/*
 * Runs scheduled work on a Bukkit server under the skyblock server plugin: single tasks go through
 * the core AsyncScheduler, repeating tasks through Bukkit's asynchronous timer.
 */
package net.dorveza.skycadeskyblock.common.util;

import java.util.concurrent.TimeUnit;

import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Bukkit;

public class BukkitScheduler extends Scheduler {
    @Override
    public void run(Runnable runnable) {
        AsyncScheduler.runTask(DorvezaSkyblockServerPlugin.getInstance(), runnable);
    }

    @Override
    public void runTimer(Runnable runnable, Long delay, Long interval, TimeUnit timeUnit) {
        // Bukkit counts in ticks at 20 per second, so 2 seconds become 40 ticks, and anything
        // under a whole second truncates to 0.
        Bukkit.getScheduler().runTaskTimerAsynchronously(
                DorvezaSkyblockServerPlugin.getInstance(),
                runnable,
                timeUnit.toSeconds(delay) * 20,
                timeUnit.toSeconds(interval) * 20
        );
    }
}
