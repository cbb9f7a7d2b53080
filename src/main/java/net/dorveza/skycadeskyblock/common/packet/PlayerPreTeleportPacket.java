/*
 * Carries a player UUID, a server name, an int reason and a string-keyed payload under the
 * PLAYER_PRE_TELEPORT type. It also holds a request id drawn at random on construction.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public class PlayerPreTeleportPacket extends Packet {

    private final UUID uuid;
    private final String server;
    private final int reason;
    /**
     * Kept by reference, not copied. Once read back through PacketHandler's Gson, numbers in it
     * arrive as Double.
     */
    private final Map<String, Object> payload;
    private final int requestId = ThreadLocalRandom.current().nextInt();

    public PlayerPreTeleportPacket(UUID uuid, String server, int reason, Map<String, Object> payload) {
        this.uuid = uuid;
        this.server = server;
        this.reason = reason;
        this.payload = payload;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getServer() {
        return server;
    }

    public int getReason() {
        return reason;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_PRE_TELEPORT;
    }
}
