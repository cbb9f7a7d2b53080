/*
 * Carries a player UUID, an int reason and a string-keyed payload under the
 * PLAYER_TELEPORT_REQUEST type, with no server name or request id.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.Map;
import java.util.UUID;

public class PlayerTeleportRequestPacket extends Packet {

    private final UUID playerUuid;
    private final int reason;
    /**
     * Kept by reference; numbers in it come back as Double after Gson deserialization.
     */
    private final Map<String, Object> payload;

    public PlayerTeleportRequestPacket(UUID playerUuid, int reason, Map<String, Object> payload) {
        this.playerUuid = playerUuid;
        this.reason = reason;
        this.payload = payload;
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }

    public int getReason() {
        return reason;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_TELEPORT_REQUEST;
    }
}
