/*
 * Carries two UUIDs, a player and a target, under the PLAYER_LOCAL_TELEPORT type.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class PlayerLocalTeleportPacket extends Packet {
    /**
     * No setter exists, so only the constructor or deserialization assigns these.
     */
    private UUID playerUuid;
    private UUID targetUuid;

    public PlayerLocalTeleportPacket(UUID playerUuid, UUID targetUuid) {
        this.playerUuid = playerUuid;
        this.targetUuid = targetUuid;
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }

    public UUID getTargetUuid() {
        return targetUuid;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_LOCAL_TELEPORT;
    }
}
