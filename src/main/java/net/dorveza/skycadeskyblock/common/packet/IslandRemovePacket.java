/*
 * Wraps one player UUID under type ISLAND_REMOVE; the field is final.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class IslandRemovePacket extends Packet {

    private final UUID uuid;

    public IslandRemovePacket(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public Type getType() {
        return Type.ISLAND_REMOVE;
    }
}
