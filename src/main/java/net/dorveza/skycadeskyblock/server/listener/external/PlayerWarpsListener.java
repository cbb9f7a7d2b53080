/*
 * Connects the warp plugin's events to this skyblock server. Newly created warps are stamped with
 * this server's name, and changes to a warp, its unique visits or its votes each send a packet
 * tagged with the server name. A warp teleport goes through several checks before moving the
 * player: the warp must have a server, location and world, the player must be online here, and the
 * player must not be banned from the owner's island. A passing teleport then sends the player to
 * the warp's recorded server and coordinates, and alerts the warp's owner.
 */
package net.dorveza.skycadeskyblock.server.listener.external;

import net.dorveza.DorvezaWarps.DorvezaWarpsPlugin;
import net.dorveza.DorvezaWarps.data.Warp;
import net.dorveza.DorvezaWarps.events.PlayerWarpCreateEvent;
import net.dorveza.DorvezaWarps.events.PlayerWarpTeleportEvent;
import net.dorveza.DorvezaWarps.events.PlayerWarpUniqueVisitsUpdateEvent;
import net.dorveza.DorvezaWarps.events.PlayerWarpUpdateEvent;
import net.dorveza.DorvezaWarps.events.PlayerWarpVotesUpdateEvent;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.packet.MessagePacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerWarpUniqueVisitsUpdatePacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerWarpUpdatePacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerWarpVotesUpdatePacket;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadeskyblock.server.util.Messages;
import net.dorveza.skycadeskyblock.server.util.TeleportUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerWarpsListener implements Listener {

    @EventHandler
    public void onPlayerWarpCreate(PlayerWarpCreateEvent event) {
        // Marks each new warp as belonging to this server by setting its server name.
        event.setServer(DorvezaSkyblockServerPlugin.getInstance().getServerName());
    }

    @EventHandler
    public void onPlayerWarpUpdate(PlayerWarpUpdateEvent event) {
        new PlayerWarpUpdatePacket(
            DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getId()
        ).send();
    }

    @EventHandler
    public void onPlayerWarpUniqueVisitsUpdate(PlayerWarpUniqueVisitsUpdateEvent event) {
        new PlayerWarpUniqueVisitsUpdatePacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getId()
        ).send();
    }

    @EventHandler
    public void onPlayerWarpVotesUpdate(PlayerWarpVotesUpdateEvent event) {
        // Unlike the other two packets, this one carries the event's UUID instead of a warp id.
        new PlayerWarpVotesUpdatePacket(
                DorvezaSkyblockServerPlugin.getInstance().getServerName(), event.getUuid()
        ).send();
    }

    @EventHandler
    public void onPlayerWarpTeleport(PlayerWarpTeleportEvent event) {
        Warp warp = DorvezaWarpsPlugin.getInstance().getWarpsManager().getWarp(event.getId());
        // An incomplete warp makes the handler return early, without cancelling the event or
        // teleporting.
        if (warp.getServer() == null) return;

        if (warp.getLocation() == null || warp.getLocation().getWorld() == null)
            return;

        Player player = Bukkit.getPlayer(event.getUuid());
        // Bukkit.getPlayer only finds players online on this server, so visitors on other servers
        // are skipped here.
        if (player == null || !player.isOnline()) return;

        // Players banned from the warp owner's island may not visit it
        Island island = Island.getByUuid(warp.getUuid());
        // Cancelling marks the teleport as refused. Only the banned player gets a message, and the
        // owner is not alerted.
        if (island.getBannedPlayers().contains(event.getUuid())) {
            Messages.YOURE_BANNED.msg(player);
            event.setCancelled(true);
            return;
        }

        // Passes the warp's server, world name, coordinates, yaw and pitch, so the destination can
        // be on another server.
        TeleportUtil.teleport(
            event.getUuid(), DorvezaWarpsPlugin.getInstance().getWarpsManager().getWarp(event.getId()).getServer(),
            warp.getLocation().getWorld().getName(), warp.getLocation().getX(), warp.getLocation().getY(), warp.getLocation().getZ(),
            warp.getLocation().getYaw(), warp.getLocation().getPitch()
        );

        // Notify the warp owner about the visit
        new MessagePacket(warp.getUuid(), net.dorveza.DorvezaWarps.util.Messages.ALERT.getMessage()
            .replace("%player%", Bukkit.getOfflinePlayer(event.getUuid()).getName()).replace("%name%", warp.getName())
        ).send();
    }

}
