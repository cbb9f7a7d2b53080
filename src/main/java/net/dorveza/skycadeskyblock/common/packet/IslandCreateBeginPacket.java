/*
 * Wraps one player UUID under type ISLAND_CREATE_BEGIN, which is the first constant listed in
 * Packet.Type.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class IslandCreateBeginPacket extends Packet {

    private final UUID uuid;

    public IslandCreateBeginPacket(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public Type getType() {
        return Type.ISLAND_CREATE_BEGIN;
    }
}
