/*
 * Handles player lifecycle on the proxy. On the first connect after joining, it caches the
 * player's name and reloads PlayerData. It routes the player to their last recorded server, or to
 * a running spawn server whose safe position it saves, then lists pending island invites as
 * clickable accept and reject commands. On disconnect it drops the cached data and sends a quit
 * packet. It also offers one-shot chat capture, where listen registers a callback that swallows
 * the player's next chat event and receives its text.
 */
package net.dorveza.skycadeskyblock.proxy.listener;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.common.enums.ServerStatus;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.common.packet.PlayerQuitEventPacket;
import net.dorveza.skycadeskyblock.common.util.MojangUtil;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.ServersUtil;
import net.dorveza.skycadeskyblock.proxy.util.Messages;

public class PlayerListener implements Listener
{

    @EventHandler
    public void onServerConnect(ServerConnectEvent event)
    {
        // Only the initial join to the proxy is routed; later server switches keep whatever target
        // they already have.
        if (event.getReason() != ServerConnectEvent.Reason.JOIN_PROXY)
        {
            return;
        }

        ProxiedPlayer player = event.getPlayer();

        // Caching the name here lets MojangUtil.get resolve this player later, as in the invite
        // and coop messages.
        MojangUtil.cache(new MojangUtil.PlayerData(player.getUniqueId(), player.getName()));

        // Drop any cached data and load it fresh when the player joins
        PlayerData.invalidate(player.getUniqueId());
        // Invalidating first makes this load read stored data rather than a copy kept from an
        // earlier session on this proxy.
        PlayerData data = PlayerData.load(player.getUniqueId());

        // check if the player has joined before
        if (!data.isLoaded())
        {
            // When a spawn server is found, firstConnection fills in lastPosServer, so the check
            // below then targets that same server.
            firstConnection(event, data);
        }

        String server = data.getLastPosServer();
        // first join
        if (server == null)
        {
            firstConnection(event, data);
        }
        else
        {
            ServerInfo serverInfo = ProxyServer.getInstance().getServerInfo(server);
            if (serverInfo == null)
            {
                // An unknown recorded server leaves the proxy's default target in place, and the
                // return also skips the invite listing below.
                return;
            }

            event.setTarget(serverInfo);
        }

        // Each pending invite pairs an island id with an invited player. Those naming this player
        // are shown, and invites whose island no longer loads are skipped.
        Island.getAllPendingInvites().entries().stream()
                .filter(i -> i.getValue().equals(player.getUniqueId()))
                .forEach(i -> {
                    Island island = Island.getById(i.getKey());
                    if (island == null)
                    {
                        return;
                    }

                    MojangUtil.PlayerData ownerData = MojangUtil.get(island.getOwner());

                    Messages.YOURE_INVITED.msg(player, "%owner%", ownerData == null ? "unknown" : ownerData.getName());

                    // Both clickable parts run the team command with the island owner's UUID as
                    // the argument.
                    player.sendMessage(new ComponentBuilder("Click here to ")
                            .color(ChatColor.AQUA)
                            .append("ACCEPT")
                            .color(ChatColor.GREEN)
                            .bold(true)
                            .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/is team accept " + island.getOwner()))
                            .append(" or ").color(ChatColor.AQUA)
                            .append("REJECT").color(ChatColor.RED).bold(true)
                            .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/is team reject " + island.getOwner()))
                            .create());
                });
    }

    private void firstConnection(ServerConnectEvent event, PlayerData data)
    {
        // The first running spawn server, in the order getServersOfType returns them, is used.
        ServersUtil.Server server = ServersUtil.getServersOfType(ServerType.SPAWN).stream()
                .filter(s -> s.getStatus() == ServerStatus.RUNNING)
                .findFirst()
                .orElse(null);
        if (server == null)
        {
            // When no usable spawn server exists, nothing is saved and the connection target is
            // left unchanged.
            Messages.SERVER_UNAVAILABLE.msg(ProxyServer.getInstance().getPlayer(data.getUuid()));
            return;
        }
        ServerInfo serverInfo = ProxyServer.getInstance().getServerInfo(server.getName());
        if (serverInfo == null)
        {
            Messages.SERVER_UNAVAILABLE.msg(ProxyServer.getInstance().getPlayer(data.getUuid()));
            return;
        }
        // The spawn server's safe position is saved as the player's last position, so later joins
        // route them there until it is changed.
        data.setLastPosServer(server.getName());
        data.setLastPosWorld(server.getSafePosWorld());
        data.setLastPosX(server.getSafePosX());
        data.setLastPosY(server.getSafePosY());
        data.setLastPosZ(server.getSafePosZ());
        data.setLastPosYaw(server.getSafePosYaw());
        data.setLastPosPitch(server.getSafePosPitch());
        data.persist();

        event.setTarget(serverInfo);
    }

    @EventHandler
    public void onPlayerDisconnect(PlayerDisconnectEvent event)
    {
        // Both steps run on the scheduler's async thread. The quit packet is the one CoopListener
        // handles to clear the coop of an island the player owns.
        Scheduler.runAsync(() -> {
            PlayerData.invalidate(event.getPlayer().getUniqueId());
            new PlayerQuitEventPacket(event.getPlayer().getUniqueId()).send();
        });
    }

    /**
     * Holds one pending input callback per player; a second listen call for the same player
     * replaces the first.
     */
    private static Map<UUID, BiConsumer<ProxiedPlayer, String>> listenForInput = new ConcurrentHashMap<>();
    @EventHandler
    public void onChat(ChatEvent event) {
        if (!(event.getSender() instanceof ProxiedPlayer)) {
            return;
        }

        ProxiedPlayer player = (ProxiedPlayer) event.getSender();
        UUID uuid = player.getUniqueId();
        if (listenForInput.containsKey(uuid)) {
            BiConsumer<ProxiedPlayer, String> consumer = listenForInput.get(uuid);
            try {
                // The event is cancelled before the callback runs, so the captured line is never
                // passed on, even if the callback throws.
                event.setCancelled(true);
                consumer.accept(player, event.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // remove(uuid, consumer) drops only this callback, so a new one that the callback
                // registered for the next line survives.
                listenForInput.remove(uuid, consumer);
            }
        }
    }

    /**
     * Registers a callback that fires on the player's next chat event and is then discarded.
     */
    public static void listen(UUID uuid, BiConsumer<ProxiedPlayer, String> consumer) {
        listenForInput.put(uuid, consumer);
    }

}
