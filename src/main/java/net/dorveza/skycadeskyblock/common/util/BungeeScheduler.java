/*
 * Runs scheduled work through the BungeeCord proxy's scheduler under the proxy plugin.
 */
package net.dorveza.skycadeskyblock.common.util;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.dorveza.skycadeskyblock.proxy.DorvezaSkyblockProxyPlugin;

public class BungeeScheduler extends Scheduler {
    @Override
    public void run(Runnable runnable) {
        ProxyServer.getInstance().getScheduler().runAsync(DorvezaSkyblockProxyPlugin.getInstance(), runnable);
    }

    @Override
    public void runTimer(Runnable runnable, Long delay, Long interval, TimeUnit timeUnit) {
        // The proxy scheduler takes the TimeUnit directly, so delay and interval pass through
        // without the tick conversion the Bukkit side needs; both are unboxed here, so a null
        // throws.
        ProxyServer.getInstance().getScheduler().schedule(
                DorvezaSkyblockProxyPlugin.getInstance(),
                runnable,
                delay,
                interval,
                timeUnit
        );
    }
}
