/*
 * Moves players to another player or to a position through a two-reply handshake with the servers.
 * A coordinate teleport, or a player teleport across servers, records a Teleport before sending a
 * PlayerPreTeleportPacket and a PlayerPersistRequestPacket. The @Handler methods, registered by
 * init, match the ack, deny and persist replies to that record by request id. Once both the ack
 * and the persist reply arrive within five seconds, check connects the player to the pre-teleport
 * packet's server unless the player is already there, while a deny drops the record and tells the
 * player. A player-to-player teleport on one server skips the handshake and sends a
 * PlayerLocalTeleportPacket asynchronously, and a locked player cannot start any of these
 * teleports.
 */
package net.dorveza.skycadeskyblock.proxy.util;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nonnull;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.enums.ServerStatus;
import net.dorveza.skycadeskyblock.common.enums.ServerType;
import net.dorveza.skycadeskyblock.common.packet.Handler;
import net.dorveza.skycadeskyblock.common.packet.MessagePacket;
import net.dorveza.skycadeskyblock.common.packet.PacketHandler;
import net.dorveza.skycadeskyblock.common.packet.PlayerLocalTeleportPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerPersistRequestPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerPersistResponsePacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerPreTeleportAckPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerPreTeleportDenyPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerPreTeleportPacket;
import net.dorveza.skycadeskyblock.common.packet.PlayerTeleportRequestPacket;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.ServersUtil;

public class TeleportUtil {

    private static List<Teleport> teleports = new ArrayList<>();
    /**
     * An absent uuid loads as false. lock writes true, and that entry expires 15 seconds after the
     * write, so a lock lasts 15 seconds unless it is written again.
     */
    private static LoadingCache<UUID, Boolean> lockTeleports = CacheBuilder.newBuilder()
            .expireAfterWrite(15, TimeUnit.SECONDS)
            .build(new CacheLoader<UUID, Boolean>() {
                @Override
                public Boolean load(@Nonnull UUID key) throws Exception {
                    return false;
                }
            });

    public static void lock(UUID uuid) {
        lockTeleports.put(uuid, true);
    }

    public static boolean isLocked(UUID uuid) {
        return lockTeleports.getUnchecked(uuid);
    }

    public static void teleport(UUID playerUuid, UUID targetUuid) {
        ProxiedPlayer player = ProxyServer.getInstance().getPlayer(playerUuid);
        ProxiedPlayer target = ProxyServer.getInstance().getPlayer(targetUuid);

        // If either player is not on this proxy, nothing happens and no message is sent.
        if (player == null || target == null) return;

        if (isLocked(playerUuid)) {
            Messages.CT_CANT_TELEPORT.msg(player);
            return;
        }


        // Servers are compared by name; on a shared server no Teleport record is created.
        if (player.getServer().getInfo().getName().equals(target.getServer().getInfo().getName())) {
            Scheduler.runAsync(() -> new PlayerLocalTeleportPacket(playerUuid, targetUuid).send());
        } else {
            Map<String, Object> payload = new HashMap<>();
            payload.put("target", targetUuid);
            // Reason 0 with a "target" payload; the destination is the target's current server.
            PlayerPreTeleportPacket preTeleportPacket = new PlayerPreTeleportPacket(playerUuid, target.getServer().getInfo().getName(), 0, payload);
            // Passes true here, while the coordinate overload passes true only when the
            // destination differs from the player's current server.
            PlayerPersistRequestPacket persistRequestPacket = new PlayerPersistRequestPacket(playerUuid, true);
            // The record is added before either packet is sent, so a reply that arrives right away
            // can still be matched by request id.
            teleports.add(new Teleport(playerUuid, preTeleportPacket, persistRequestPacket));
            preTeleportPacket.send();
            persistRequestPacket.send();
        }
    }

    public static void teleport(UUID playerUuid, String server) {
        ServersUtil.Server s = ServersUtil.get(server);
        if (s == null) {
            // An unknown server name falls back to world "world" at 0,0,0 with zero yaw and pitch.
            teleport(playerUuid, server, "world", 0, 0, 0, 0, 0);
        } else {
            teleport(playerUuid, server, s.getSafePosWorld(), s.getSafePosX(), s.getSafePosY(), s.getSafePosZ(), s.getSafePosYaw(), s.getSafePosPitch());
        }
    }

    public static void teleport(UUID playerUuid, String server, String world, double x, double y, double z, float yaw, float pitch) {
        ProxiedPlayer player = ProxyServer.getInstance().getPlayer(playerUuid);

        if (player == null) return;

        if (isLocked(playerUuid)) {
            Messages.CT_CANT_TELEPORT.msg(player);
            return;
        }

        Map<String, Object> payload = new HashMap<>();
        payload.put("world", world);
        payload.put("x", x);
        payload.put("y", y);
        payload.put("z", z);
        payload.put("yaw", yaw);
        payload.put("pitch", pitch);
        // Reason 1 carries the coordinates in the payload.
        PlayerPreTeleportPacket preTeleportPacket = new PlayerPreTeleportPacket(playerUuid, server, 1, payload);
        PlayerPersistRequestPacket persistRequestPacket = new PlayerPersistRequestPacket(playerUuid, !player.getServer().getInfo().getName().equals(server));
        teleports.add(new Teleport(playerUuid, preTeleportPacket, persistRequestPacket));
        preTeleportPacket.send();
        persistRequestPacket.send();
    }

    private TeleportUtil() {
    }

    public static void init() {
        // The private instance exists only so that PacketHandler can find the @Handler methods;
        // until init runs, replies are not handled and no teleport completes.
        PacketHandler.registerEvents(new TeleportUtil());
    }

    public static void toSpawn(UUID uuid) {
        // Any RUNNING spawn server may be picked; when none is running, the call does nothing.
        ServersUtil.Server server = ServersUtil.getServersOfType(ServerType.SPAWN)
                .stream()
                .filter(s -> s.getStatus() == ServerStatus.RUNNING)
                .findAny()
                .orElse(null);

        if (server == null) return;

        teleport(uuid, server.getName(),
                server.getSafePosWorld(),
                server.getSafePosX(),
                server.getSafePosY(),
                server.getSafePosZ(),
                server.getSafePosYaw(),
                server.getSafePosPitch());
    }

    @Handler
    public void onPlayerTeleportRequest(PlayerTeleportRequestPacket packet) {
        Map<String, Object> payload = packet.getPayload();
        // Reason codes: 0 means a target UUID string, 1 means a server and coordinates, 2 sends
        // the unavailable message, and 3 means spawn. Any other value is ignored.
        switch (packet.getReason()) {
            case 0: {
                UUID target = UUID.fromString((String) payload.get("target"));
                teleport(packet.getPlayerUuid(), target);
                break;
            }
            case 1: {
                String server = (String) payload.get("server");
                // The casts require x, y, z, yaw and pitch to arrive as Double; yaw and pitch are
                // then narrowed to float.
                teleport(packet.getPlayerUuid(), server, (String) payload.get("world"), (double) payload.get("x"), (double) payload.get("y"), (double) payload.get("z"), (float) ((double) payload.get("yaw")), (float) ((double) payload.get("pitch")));
                break;
            }
            case 2:
                new MessagePacket(packet.getPlayerUuid(),
                        Messages.SERVER_UNAVAILABLE.getMessage()).send();
                break;
            case 3:
                toSpawn(packet.getPlayerUuid());
                break;
        }
    }

    @Handler
    public void onPlayerPreTeleportAck(PlayerPreTeleportAckPacket packet) {
        // Replies are matched to the pre-teleport packet's request id, and an ack with no matching
        // record is ignored.
        teleports.stream()
                .filter(p -> p.preTeleportPacket.getRequestId() == packet.getRequestId())
                .findAny()
                .ifPresent(Teleport::receivedPreTeleport);
    }

    @Handler
    public void onPlayerPreTeleportDeny(PlayerPreTeleportDenyPacket packet) {
        // The lambda cannot assign a local, and the removal happens after the stream so the list
        // is not changed while it is being traversed.
        AtomicReference<Teleport> denied = new AtomicReference<>();

        teleports.stream()
                .filter(p -> p.preTeleportPacket.getRequestId() == packet.getRequestId())
                .findAny()
                .ifPresent(t -> {
                    ProxiedPlayer player = ProxyServer.getInstance().getPlayer(t.uuid);
                    if (player != null && player.isConnected()) {
                        player.sendMessage(TextComponent.fromLegacyText(ChatColor.RED + "Cannot teleport there now!"));
                    }
                    denied.set(t);
                });

        if (denied.get() != null) teleports.remove(denied.get());
    }

    @Handler
    public void onPlayerPersistResponse(PlayerPersistResponsePacket packet) {
        // Matched against the persist request's id rather than the pre-teleport id.
        teleports.stream()
                .filter(p -> p.persistRequestPacket.getRequestId() == packet.getRequestId())
                .findAny()
                .ifPresent(Teleport::receivedPersist);
    }

    /**
     * Tracks one pending handshake: the two sent packets, a flag for each reply and the creation
     * time used for the five-second limit.
     */
    private static class Teleport {
        private final UUID uuid;
        private final PlayerPreTeleportPacket preTeleportPacket;
        private final PlayerPersistRequestPacket persistRequestPacket;
        private boolean preTeleport = false;
        private boolean persist = false;
        private Long timestamp = System.currentTimeMillis();

        Teleport(UUID uuid, PlayerPreTeleportPacket preTeleportPacket, PlayerPersistRequestPacket persistRequestPacket) {
            this.uuid = uuid;
            this.preTeleportPacket = preTeleportPacket;
            this.persistRequestPacket = persistRequestPacket;
        }

        void receivedPreTeleport() {
            preTeleport = true;
            check();
        }

        void receivedPersist() {
            persist = true;
            check();
        }

        /**
         * A teleport older than five seconds is discarded when its next reply arrives, without
         * moving the player; any reply also discards every other teleport that old.
         */
        private void check() {
            teleports.removeIf(t -> System.currentTimeMillis() - t.timestamp > 5000);
            if (System.currentTimeMillis() - timestamp > 5000) {
                teleports.remove(this);
                return;
            }

            if (this.preTeleport && this.persist) {
                // Removed before connecting, so a repeated reply finds no record and cannot
                // trigger a second connect.
                teleports.remove(this);
                ProxiedPlayer player = ProxyServer.getInstance().getPlayer(uuid);
                if (player == null) return;
                String server = preTeleportPacket.getServer();
                ServerInfo serverInfo = ProxyServer.getInstance().getServerInfo(server);

                // If the player is already on the destination server, no connect call is made.
                if (!player.getServer().getInfo().getName().equals(serverInfo.getName())) {
                    player.connect(serverInfo);
                }
            }
        }
    }

}
