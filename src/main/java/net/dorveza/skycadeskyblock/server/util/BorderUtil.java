/*
 * Draws a client-side world border around the island a player stands on, and sends players who
 * leave that island back to its warp. A one-second timer and the join and teleport handlers look
 * up the island from the player's block position, record it in currentIsland and send a border
 * packet. The move handler then checks each new block against that recorded island. When
 * registered with ProtocolLib, the packet side cancels outgoing world-border packets, while
 * sendBorder's own packets skip listeners and get through. setDisabled pauses all of this except
 * the cleanup on quit.
 */
package net.dorveza.skycadeskyblock.server.util;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListeningWhitelist;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class BorderUtil implements PacketListener, Listener {

    private final DorvezaSkyblockServerPlugin plugin;

    /**
     * The island each player is held to; it is only written with non-null islands and cleared on
     * quit or on a teleport to no island.
     */
    private Map<UUID, Island> currentIsland = new HashMap<>();

    private boolean isDisabled = false;

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public BorderUtil() {
        this.plugin = DorvezaSkyblockServerPlugin.getInstance();
        this.plugin.getServer().getPluginManager().registerEvents(this, plugin);

        new BukkitRunnable() {

            @Override
            public void run() {
                if (isDisabled) {
                    return;
                }

                // Players who stand on no island keep the entry they already had; the timer only
                // refreshes entries and never clears them.
                Bukkit.getOnlinePlayers().forEach(p -> {
                    Island island = getIsland(p.getLocation());
                    if (island == null) {
                        return;
                    }

                    currentIsland.put(p.getUniqueId(), island);

                    sendBorder(p, island.getX(), island.getZ(), island.getRadius());
                });
            }

        }.runTaskTimer(plugin, 1L, 20L);
    }

    /**
     * Maps a block position to the island on this server whose grid cell contains it, or null;
     * with size 400, x = 850 and z = -10 give cell (2, -1). An allocation size of 0 makes floorDiv
     * throw ArithmeticException.
     */
    private Island getIsland(Location location) {
        int size = Configuration.getAllocationSize();
        // Division rounds down, so with size 400, x = -1 and x = -400 both give cell -1.
        int x = Math.floorDiv(location.getBlockX(), size);
        int z = Math.floorDiv(location.getBlockZ(), size);

        return Island.all(true)
                .filter(island -> island.getX() == x && island.getZ() == z && island.getServer().equals(plugin.getServerName()))
                .findAny()
                .orElse(null);
    }

    @Override
    public void onPacketSending(PacketEvent event) {
        if (isDisabled) {
            return;
        }

        // Only WORLD_BORDER packets reach here, per the sending whitelist; cancelling them keeps
        // any other border from replacing the island one.
        event.setCancelled(true);
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
    }

    @Override
    public ListeningWhitelist getSendingWhitelist() {
        return ListeningWhitelist.newBuilder()
                .types(PacketType.Play.Server.WORLD_BORDER)
                .build();
    }

    @Override
    public ListeningWhitelist getReceivingWhitelist() {
        return ListeningWhitelist.EMPTY_WHITELIST;
    }

    @Override
    public Plugin getPlugin() {
        return plugin;
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (isDisabled) {
            return;
        }

        Island island = getIsland(event.getPlayer().getLocation());
        if (island == null) {
            return;
        }

        currentIsland.put(event.getPlayer().getUniqueId(), island);

        sendBorder(event.getPlayer(), island.getX(), island.getZ(), island.getRadius());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        if (isDisabled) {
            return;
        }

        // Deferred one tick so the player already stands in the destination world when sendBorder
        // chooses between nether and overworld scaling.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (event.isCancelled() || !event.getPlayer().isOnline()) {
                    return;
                }

                Island island = getIsland(event.getTo());
                // A teleport to where no island is ends the hold of the island left behind.
                if (island == null) {
                    currentIsland.remove(event.getPlayer().getUniqueId());
                    return;
                }

                currentIsland.put(event.getPlayer().getUniqueId(), island);

                sendBorder(event.getPlayer(), island.getX(), island.getZ(), island.getRadius());
            }
        }.runTask(plugin);
    }

    private static void sendBorder(Player player, int x, int z, int radius) {
        PacketContainer packet = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.WORLD_BORDER);
        packet.getWorldBorderActions().write(0, EnumWrappers.WorldBorderAction.INITIALIZE);
        int size = Configuration.getAllocationSize();
        // Centre of the island's cell: with size 400, cell x = 2 gives 2 * 400 + 200 = 1000.
        int x1 = (x * size) + (size / 2);
        int z1 = (z * size) + (size / 2);
        // In the nether the centre is written times 8 to match the nether's 1:8 coordinate scale,
        // so the border sits over block x1 there.
        if (player.getLocation().getWorld().getEnvironment().equals(World.Environment.NETHER)) {
            packet.getDoubles().write(0, x1 * 8D);
            packet.getDoubles().write(1, z1 * 8D);
        } else {
            packet.getDoubles().write(0, x1 + .0);
            packet.getDoubles().write(1, z1 + .0);
        }
        // Diameter: with team-size expansion, an island whose radius reaches the largest value in
        // teamSizeMap gets 0.9 * size, and any other island gets 2 * radius. With size 400 and a
        // largest value of 100, radius 100 gives 360 and radius 50 gives 100. An empty map also
        // gives 2 * radius.
        if (Configuration.isExpandByTeamSize()) {
            Map.Entry<Integer, Integer> entry = Configuration.getTeamSizeMap().entrySet().stream()
                    .max(Comparator.comparingInt(Map.Entry::getValue))
                    .orElse(null);

            if (entry != null && radius >= entry.getValue()) {
                packet.getDoubles().write(2, (size) * 0.9);
            } else {
                packet.getDoubles().write(2, radius * 2D);
            }
        } else {
            packet.getDoubles().write(2, (size) * 0.9);
        }
        packet.getDoubles().write(3, (double) 1);
        packet.getLongs().write(0, 0L);
        packet.getIntegers().write(0, 29999984);
        packet.getIntegers().write(1, 1);
        packet.getIntegers().write(2, 1);

        try {
            // The false flag sends the packet without running packet listeners, so onPacketSending
            // does not cancel it.
            ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet, false);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        if (isDisabled) {
            return;
        }

        // Moves within one block, such as pure head turns, are ignored.
        if (event.getFrom().getBlock().equals(event.getTo().getBlock())) {
            return;
        }

        if (!this.currentIsland.containsKey(event.getPlayer().getUniqueId())) {
            return;
        }

        Island island = this.currentIsland.get(event.getPlayer().getUniqueId());
        if (island == null) {
            return;
        }

        // Returns while the player stays on the held island; stepping onto another island or onto
        // empty space leads to the return below.
        Island toIsland = getIsland(event.getTo());
        if (toIsland != null && toIsland.equals(island)) {
            return;
        }

        if (event.getPlayer().getGameMode() == GameMode.SPECTATOR) {
            return;
        }

        // The move itself is not cancelled; TeleportUtil carries out the return to the held
        // island's warp, and the border is resent for that island.
        TeleportUtil.teleport(event.getPlayer().getUniqueId(),
                island.getServer(),
                "world",
                island.getWarpX(),
                island.getWarpY(),
                island.getWarpZ(),
                island.getWarpYaw(),
                island.getWarpPitch());

        sendBorder(event.getPlayer(), island.getX(), island.getZ(), island.getRadius());
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Runs even while disabled, so no entry outlives a player's session.
        this.currentIsland.remove(event.getPlayer().getUniqueId());
    }
}
