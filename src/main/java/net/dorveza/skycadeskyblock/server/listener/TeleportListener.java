/*
 * Runs the server side of packet-driven teleports between servers and of player-state saving. A
 * pre-teleport request either moves a player already on this server on the next tick, or stores
 * the destination for three seconds so onPlayerJoin can apply it when the player arrives. Each
 * such request is answered with an ack or a deny packet. A persist request can lock the player for
 * five seconds, during which the LOWEST-priority handlers cancel the player's actions. It then
 * captures the player's state on the main thread and saves it asynchronously before replying.
 */
package net.dorveza.skycadeskyblock.server.listener;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import net.dorveza.DorvezaCore.utility.CoreUtil;
import net.dorveza.skycadeprinter.PrinterManager;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.common.packet.Handler;
import net.dorveza.skycadeskyblock.common.packet.PlayerLocalTeleportPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerPersistRequestPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerPersistResponsePacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerPreTeleportAckPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerPreTeleportDenyPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerPreTeleportPacket;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class TeleportListener implements Listener {

    /**
     * Destination for each player UUID that is waiting for that player to arrive; entries expire
     * three seconds after being written and are read only with getIfPresent, so a miss yields null
     * without calling the loader.
     */
    private static LoadingCache<UUID, Location> pendingTeleports;

    /**
     * Players frozen while their state is saved; a true entry lapses five seconds after the put,
     * after which getUnchecked loads false for that UUID.
     */
    private static LoadingCache<UUID, Boolean> lockdown;

    static {
        pendingTeleports = CacheBuilder.newBuilder()
                .expireAfterWrite(3L, TimeUnit.SECONDS)
                .build(new CacheLoader<UUID, Location>() {
                    @Override
                    public Location load(@Nonnull UUID uuid) {
                        return null;
                    }
                });

        lockdown = CacheBuilder.newBuilder()
                .expireAfterWrite(5L, TimeUnit.SECONDS)
                .build(new CacheLoader<UUID, Boolean>() {
                    @Override
                    public Boolean load(@Nonnull UUID key) {
                        return false;
                    }
                });

        // Class initialisation hands a new instance to the plugin's registerListeners, so the
        // event handlers below are set up the first time this class is loaded.
        DorvezaSkyblockServerPlugin.getInstance().registerListeners(new TeleportListener());
    }

    /**
     * Returns false only when the destination lies on an island that bans this player. Otherwise
     * it schedules a teleport for a player already on this server, or stores the location for
     * onPlayerJoin, and returns true.
     */
    private static boolean registerPendingTeleport(UUID uuid, Location location) {
        Island island = Island.all().filter(i -> i.onIsland(location)).findAny().orElse(null);
        if (island != null && island.getBannedPlayers().contains(uuid)) {
            return false;
        }

        Player player = Bukkit.getPlayer(uuid);
        if (player == null || !player.isOnline()) {
            // If the player does not join within three seconds, the entry expires and no teleport
            // happens.
            pendingTeleports.put(uuid, location);
            return true;
        }

        // runTask performs the teleport on the main thread on the next tick.
        new BukkitRunnable() {
            @Override
            public void run() {
                player.teleport(location);
            }
        }.runTask(DorvezaSkyblockServerPlugin.getInstance());

        return true;
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Location location = pendingTeleports.getIfPresent(event.getPlayer().getUniqueId());
        if (location == null) {
            return;
        }

        // The fall distance is reset before the deferred teleport so that a fall in progress is
        // not carried to the destination.
        new BukkitRunnable() {
            @Override
            public void run() {
                event.getPlayer().setFallDistance(0);
                event.getPlayer().teleport(location, PlayerTeleportEvent.TeleportCause.UNKNOWN);
            }
        }.runTask(DorvezaSkyblockServerPlugin.getInstance());
        // The entry is removed at once, before the task runs; the task already holds the location,
        // so a second join inside the window does not repeat the teleport.
        pendingTeleports.invalidate(event.getPlayer().getUniqueId());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onEntityPickupItem(EntityPickupItemEvent event) {
        // getUnchecked falls back to the loader's false for players never locked, so each of these
        // handlers cancels only while a true entry is alive; LOWEST priority cancels the event
        // before other handlers see it.
        if (lockdown.getUnchecked(event.getEntity().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onInventoryClick(InventoryClickEvent event) {
        if (lockdown.getUnchecked(event.getWhoClicked().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        if (lockdown.getUnchecked(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (lockdown.getUnchecked(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        if (lockdown.getUnchecked(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onPlayerInteractAtEntity(PlayerInteractAtEntityEvent event) {
        if (lockdown.getUnchecked(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    /**
     * Here the locked player is the one being damaged, so they cannot be hurt while locked.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onEntityDamage(EntityDamageEvent event) {
        if (lockdown.getUnchecked(event.getEntity().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Cancels when the damager is locked, or when the damager is a projectile whose shooter is
        // a locked entity, for example an arrow fired by a locked player.
        if (lockdown.getUnchecked(event.getDamager().getUniqueId())) {
            event.setCancelled(true);
        } else if (event.getDamager() instanceof Projectile && ((Projectile) event.getDamager()).getShooter() instanceof Entity) {
            if (lockdown.getUnchecked(((Entity) ((Projectile) event.getDamager()).getShooter()).getUniqueId())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
        if (lockdown.getUnchecked(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onPlayerBucketFill(PlayerBucketFillEvent event) {
        if (lockdown.getUnchecked(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOWEST)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        if (lockdown.getUnchecked(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    /**
     * Acts only when the packet names this server. Reason 0 targets another player's current
     * position, reason 1 an explicit location, and reason 2 is acknowledged without any teleport;
     * any other reason gets no reply.
     */
    @Handler
    public void onPlayerPreTeleport(PlayerPreTeleportPacket packet) {
        String server = packet.getServer();
        if (!DorvezaSkyblockServerPlugin.getInstance().getServerName().equals(server)) {
            return;
        }

        UUID uuid = packet.getUuid();

        Map<String, Object> payload = packet.getPayload();
        switch (packet.getReason()) {
            case 0: {
                UUID target = UUID.fromString((String) payload.get("target"));
                Player player = Bukkit.getPlayer(target);
                // If the target player is not on this server, neither an ack nor a deny is sent.
                if (player == null) {
                    return;
                }

                // The target's location is captured now, so the arriving player lands where the
                // target stood when the request came in, not where the target is at join time.
                if (registerPendingTeleport(uuid, player.getLocation())) {
                    sendAck(packet.getRequestId());
                } else {
                    sendError(packet.getRequestId());
                }
                break;
            }
            case 1: {
                // The world name and numbers come from the payload, with the numbers arriving as
                // Double; yaw and pitch are narrowed to float, and Bukkit.getWorld gives null for
                // a world not loaded on this server.
                String world = (String) payload.get("world");
                Double x = (Double) payload.get("x");
                Double y = (Double) payload.get("y");
                Double z = (Double) payload.get("z");
                Float yaw = ((Double) payload.get("yaw")).floatValue();
                Float pitch = ((Double) payload.get("pitch")).floatValue();

                if (registerPendingTeleport(uuid,
                        new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch))) {
                    sendAck(packet.getRequestId());
                } else {
                    sendError(packet.getRequestId());
                }
                break;
            }
            case 2:
                sendAck(packet.getRequestId());
                break;
            default:
                break;
        }
    }

    private void sendAck(int requestId) {
        new PlayerPreTeleportAckPacket(requestId).send();
    }

    private void sendError(int requestId) {
        new PlayerPreTeleportDenyPacket(requestId).send();
    }

    /**
     * Saves the player's state on request, but only when the player is online on this server.
     */
    @Handler
    public void onPlayerPersistRequest(PlayerPersistRequestPacket packet) {
        Player player = Bukkit.getPlayer(packet.getUuid());
        if (player == null || !player.isOnline()) {
            return;
        }

        // All Bukkit reads happen inside this main-thread task; only the captured values are
        // handed to the async save.
        new BukkitRunnable() {
            @Override
            public void run() {
                // Any active printer session is stopped before the capture below, and
                // PrinterManager is touched only when the printer plugin is enabled.
                if (Bukkit.getPluginManager().isPluginEnabled("DorvezaPrinter")) {
                    if (PrinterManager.getInstance().hasActiveSession(player)) {
                        PrinterManager.getInstance().stopSession(player);
                    }
                }

                // A locking request puts the player in lockdown for five seconds and also sets
                // PlayerListener.teleporting, so the handlers above cancel the player's actions
                // while the state is being saved.
                if (packet.isLock()) {
                    lockdown.put(player.getUniqueId(), true);
                    PlayerListener.teleporting.put(player.getUniqueId(), true);
                }

                player.updateInventory();
                final ItemStack[] contents = player.getInventory().getContents();
                final ItemStack[] echestContents = player.getEnderChest().getContents();
                final double health = player.getHealth();
                final int foodLevel = player.getFoodLevel();
                // Level and bar progress are combined into one float, so level 12 with a half-full
                // bar is stored as 12.5.
                final float xp = player.getLevel() + player.getExp();
                final String gameMode = player.getGameMode().name();
                final boolean allowFlight = player.getAllowFlight();
                final boolean flying = player.isFlying();
                final Location location = player.getLocation();
                // Loading, updating and persisting run off the main thread, and the response
                // packet is sent only after persist() returns, so the requester hears back once
                // the data is stored.
                Scheduler.runAsync(() -> {
                    PlayerData data = PlayerData.load(player.getUniqueId());
                    data.setLastBase64Inventory(CoreUtil.itemStackArrayToBase64(contents));
                    data.setLastBase64EChest(CoreUtil.itemStackArrayToBase64(echestContents));
                    data.setHealth(health);
                    data.setHunger(foodLevel);
                    data.setXp(xp);
                    data.setGameMode(gameMode);
                    data.toggleFlyEnabled(allowFlight);
                    data.toggleFly(flying);
                    data.setLastPos(DorvezaSkyblockServerPlugin.getInstance().getServerName(), location);
                    data.persist();
                    new PlayerPersistResponsePacket(packet.getRequestId()).send();
                });
            }
        }.runTask(DorvezaSkyblockServerPlugin.getInstance());
    }

    /**
     * Teleports one player to another when both are on this server; the target's location is read
     * inside the task, when the teleport actually runs.
     */
    @Handler
    public void onPlayerLocalTeleport(PlayerLocalTeleportPacket packet) {
        Player player = Bukkit.getPlayer(packet.getPlayerUuid());
        Player target = Bukkit.getPlayer(packet.getTargetUuid());
        if (player == null || !player.isOnline() || target == null || !target.isOnline()) {
            return;
        }

        new BukkitRunnable() {
            @Override
            public void run() {
                player.teleport(target.getLocation());
            }
        }.runTask(DorvezaSkyblockServerPlugin.getInstance());
    }

}
