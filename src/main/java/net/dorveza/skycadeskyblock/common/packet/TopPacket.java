package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

/**
 * Recalculates the top score of the specified player's island.
 */
public class TopPacket extends Packet {

    private final UUID uuid;

    public TopPacket(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public Type getType() {
        return Type.TOP;
    }

}
