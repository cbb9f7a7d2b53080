/*
 * Carries one player UUID under the PLAYER_STATUS_UPDATE type, assigned only by the constructor or
 * by deserialization.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class PlayerStatusUpdatePacket extends Packet {

    private UUID uuid;

    public PlayerStatusUpdatePacket(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_STATUS_UPDATE;
    }
}
