/*
 * Carries one player UUID under the PLAYER_QUIT_EVENT type, assigned only by the constructor or by
 * deserialization.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class PlayerQuitEventPacket extends Packet {

    private UUID uuid;

    public PlayerQuitEventPacket(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_QUIT_EVENT;
    }
}
