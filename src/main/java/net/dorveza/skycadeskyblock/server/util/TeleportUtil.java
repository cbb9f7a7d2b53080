package net.dorveza.skycadeskyblock.server.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.dorveza.skycadeskyblock.common.enums.TeleportReason;
import net.dorveza.skycadeskyblock.common.packet.PlayerTeleportRequestPacket;

/**
 * A server cannot move a player across the network by itself, so every teleport is a request to
 * the proxy, which runs the pre-teleport and persist handshake.
 */
public class TeleportUtil {

    private TeleportUtil() {
    }

    public static void teleport(UUID uuid, String server, String world, double x, double y, double z, float yaw, float pitch) {
        // The proxy reads these keys by name, so a renamed key is not found there.
        Map<String, Object> payload = new HashMap<>();
        payload.put("server", server);
        payload.put("world", world);
        // Coordinates go in boxed, as Double and Float values.
        payload.put("x", x);
        payload.put("y", y);
        payload.put("z", z);
        payload.put("yaw", yaw);
        payload.put("pitch", pitch);
        new PlayerTeleportRequestPacket(uuid, TeleportReason.TELEPORT_TO_LOCATION, payload).send();
    }

    /**
     * The proxy picks a running spawn server and its safe position.
     */
    public static void toSpawn(UUID uuid) {
        // An empty payload rather than null, since the proxy chooses the target.
        new PlayerTeleportRequestPacket(uuid, TeleportReason.TELEPORT_TO_SPAWN, new HashMap<>()).send();
    }
}
