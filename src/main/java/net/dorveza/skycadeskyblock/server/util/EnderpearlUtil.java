/*
 * Tracks, for each player UUID, one live ender pearl with a 20-second lifetime and a throw
 * cooldown whose length in seconds comes from the enderpearl-cooldown config value. addValidPearl
 * fills pearls, pearlsTime and pearlsRunnables together, and invalidatePearl clears all three and
 * cancels the pending expiry task. The cooldown lives only in enderpearlCooldown and is checked
 * against the clock.
 */
package net.dorveza.skycadeskyblock.server.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.EnderPearl;
import org.bukkit.scheduler.BukkitRunnable;

public class EnderpearlUtil {

    private static Map<UUID, Long> enderpearlCooldown = new HashMap<>();
    private static Map<UUID, EnderPearl> pearls = new HashMap<>();
    private static Map<UUID, Long> pearlsTime = new HashMap<>();
    private static Map<UUID, BukkitRunnable> pearlsRunnables = new HashMap<>();

    public static void removeCooldown(UUID uuid) {
        enderpearlCooldown.remove(uuid);
    }

    public static Long getCooldownExpiry(UUID uuid) {
        return enderpearlCooldown.get(uuid);
    }

    /**
     * The inverse of isPearlValid: a player may throw only while no pearl is held.
     */
    public static boolean canThrowEnderpearl(UUID uuid) {
        return !pearls.containsKey(uuid);
    }

    /**
     * Unboxes the stored expiry, so it throws when no pearl is held; check isPearlValid first.
     */
    public static long getPearlExpiry(UUID uuid) {
        return pearlsTime.get(uuid);
    }

    public static boolean isPearlValid(UUID uuid) {
        return pearls.containsKey(uuid);
    }

    public static void addValidPearl(UUID uuid, EnderPearl pearl) {
        pearls.put(uuid, pearl);
        // Expiry in epoch milliseconds, matching the 400-tick (20-second) task scheduled below.
        pearlsTime.put(uuid, System.currentTimeMillis() + (20 * 1000));
        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                if (isPearlValid(uuid)) {
                    invalidatePearl(uuid);

                    OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
                    if (player.isOnline()) {
                        player.getPlayer().sendMessage(ChatColor.RED + "Your last pearl has expired.");
                    }
                }
            }
        };
        pearlsRunnables.put(uuid, runnable);
        // On the main thread, as every other use of these maps, so they need no lock.
        runnable.runTaskLater(DorvezaSkyblockServerPlugin.getInstance(), 20L * 20);
    }

    public static void invalidatePearl(UUID uuid) {
        pearls.remove(uuid);
        pearlsTime.remove(uuid);
        if (pearlsRunnables.containsKey(uuid)) {
            pearlsRunnables.get(uuid).cancel();
        }
        pearlsRunnables.remove(uuid);
    }

    public static boolean isPearlOnCooldown(UUID uuid) {
        long now = System.currentTimeMillis();
        // Entries are not removed once they lapse; a past timestamp simply compares as expired.
        if(enderpearlCooldown.containsKey(uuid)) {
            return now < enderpearlCooldown.get(uuid);
        }
        return false;
    }

    public static void startPearlCooldown(UUID uuid) {
        long now = System.currentTimeMillis();
        // getInt gives 0 for a missing key, which sets the expiry to now and sends the message
        // almost at once. With a value of 10, the expiry is now + 10000 ms and the message follows
        // 200 ticks later.
        long setCooldown = DorvezaSkyblockServerPlugin.getInstance().getConfig().getInt("enderpearl-cooldown");
        long cooldown = now + (setCooldown * 1000);
        enderpearlCooldown.put(uuid, cooldown);

        new BukkitRunnable() {
            @Override
            public void run() {
                OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
                if (player.isOnline()) {
                    player.getPlayer().sendMessage(ChatColor.GREEN + "Ender pearling is off cooldown.");
                }
            }
        }.runTaskLaterAsynchronously(DorvezaSkyblockServerPlugin.getInstance(), 20L * setCooldown);
    }

    /**
     * Returns the live cooldown map, not a copy.
     */
    public static Map<UUID, Long> getAll() {
        return enderpearlCooldown;
    }
}
