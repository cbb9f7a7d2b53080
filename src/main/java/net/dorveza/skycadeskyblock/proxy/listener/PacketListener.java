/*
 * Receives inter-server packets on the proxy and turns them into proxy actions. These are server
 * liveness tracking through ServersUtil, relaying public and island chat, direct messages, combat
 * teleport locks, console broadcasts, and balance changes for players not on this proxy. Balance
 * changes are not written at once but queued in UpdateRunnable's pending map. The timer started by
 * the constructor persists that map every two seconds. Each constructed listener starts its own
 * timer over the same static map.
 */
package net.dorveza.skycadeskyblock.proxy.listener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.chat.ComponentSerializer;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.common.packet.BroadcastPacket;
import net.dorveza.skycadeskyblock.common.packet.Handler;
import net.dorveza.skycadeskyblock.common.packet.InCombatPacket;
import net.dorveza.skycadeskyblock.common.packet.IslandChatPacket;
import net.dorveza.skycadeskyblock.common.packet.MessagePacket;
import net.dorveza.skycadeskyblock.common.packet.PongPacket;
import net.dorveza.skycadeskyblock.common.packet.PublicChatPacket;
import net.dorveza.skycadeskyblock.common.packet.ServerDisablePacket;
import net.dorveza.skycadeskyblock.common.packet.ServerEnablePacket;
import net.dorveza.skycadeskyblock.common.packet.UpdateBalancePacket;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.ServersUtil;
import net.dorveza.skycadeskyblock.proxy.util.TeleportUtil;

public class PacketListener
{

    public PacketListener()
    {
        Scheduler.runAsyncTimer(new UpdateRunnable(), 2L, 2L, TimeUnit.SECONDS);
    }

    @Handler
    public void onServerEnable(ServerEnablePacket packet)
    {
        // An enable is recorded through the same pong call that keepalive replies use, passing the
        // server's name and type.
        ServersUtil.pong(packet.getName(), packet.getServerType());
    }

    @Handler
    public void onServerDisable(ServerDisablePacket packet)
    {
        ServersUtil.disable(packet.getName());
    }

    @Handler
    public void onPublicChat(PublicChatPacket packet)
    {
        // The raw JSON line is also printed to the proxy's standard output before being broadcast.
        System.out.println(packet.getLine());
        ProxyServer.getInstance().broadcast(ComponentSerializer.parse(packet.getLine()));
    }

    @Handler
    public void onIslandChat(IslandChatPacket packet)
    {
        // Lines are JSON chat components, parsed once per delivery; only listed recipients
        // connected to this proxy receive them.
        packet.getSentTo().forEach(uuid -> {
            if (ProxyServer.getInstance().getPlayer(uuid) != null && ProxyServer.getInstance().getPlayer(uuid).isConnected())
            {
                ProxyServer.getInstance().getPlayer(uuid).sendMessage(ComponentSerializer.parse(packet.getLine()));
            }
        });

        // also send the line to players spying on island chat
        ProxyServer.getInstance().getPlayers().forEach(proxiedPlayer -> {
            // PlayerData is loaded for every online player on each island chat line to read the
            // spy flag.
            PlayerData data = PlayerData.load(proxiedPlayer.getUniqueId());
            if (proxiedPlayer.isConnected() && data.isIslandChatSpy())
            {
                proxiedPlayer.sendMessage(ComponentSerializer.parse(packet.getLine()));
            }
        });
    }

    @Handler
    public void onMessage(MessagePacket packet)
    {
        ProxiedPlayer player = ProxyServer.getInstance().getPlayer(packet.getUuid());
        if (player == null || !player.isConnected())
        {
            return;
        }

        // This message is legacy colour-coded text, not JSON like the chat packets.
        player.sendMessage(TextComponent.fromLegacyText(packet.getMessage()));
    }

    @Handler
    public void onPong(PongPacket packet)
    {
        ServersUtil.pong(packet.getFrom(), packet.getServerType());
    }

    @Handler
    public void onInCombat(InCombatPacket packet)
    {
        TeleportUtil.lock(packet.getUuid());
    }

    @Handler
    public void onUpdateBalance(UpdateBalancePacket packet) {
        ProxiedPlayer player = ProxyServer.getInstance().getPlayer(packet.getUuid());
        // The change is applied here only when the player is not online on this proxy; for an
        // online player the handler does nothing.
        if (player != null && player.isConnected()) return;

        PlayerData data = PlayerData.load(packet.getUuid());

        // Example: with a stored balance of 100 and a packet balance of 25, a reset gives 25,
        // otherwise 125.
        if (packet.isReset()) {
            data.setBalance(packet.getBalance());
        }
        else {
            data.setBalance(data.getBalance() + packet.getBalance());
        }

        // A later update for the same player replaces the queued entry before it is persisted. The
        // put takes the timer's lock, so its copy-and-clear cannot drop it.
        synchronized (UpdateRunnable.pending) {
            UpdateRunnable.pending.put(data.getUuid(), data);
        }
    }

    @Handler
    public void onBroadcast(BroadcastPacket packet) {
        // Runs as the proxy console, so the text goes through whatever command is registered as
        // broadcast.
        ProxyServer.getInstance().getPluginManager().dispatchCommand(ProxyServer.getInstance().getConsole(), "broadcast " + packet.getMessage());
    }

    public static class UpdateRunnable implements Runnable
    {

        /**
         * Keyed by player, so each player is persisted at most once per run, with the latest data
         * put for them.
         */
        private static final Map<UUID, PlayerData> pending = new ConcurrentHashMap<>();

        @Override
        public void run()
        {
            Map<UUID, PlayerData> clone;

            // Copy and clear happen under the same lock the put uses, so entries added while a run
            // is persisting wait for the next run instead of being lost.
            synchronized (pending)
            {
                clone = new HashMap<>(pending);
                pending.clear();
            }

            for (PlayerData data : clone.values())
            {
                // Persisting happens outside the lock, so slow writes do not block incoming
                // balance updates.
                data.persist();
            }
        }
    }

}
