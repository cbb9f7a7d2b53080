/*
 * Wraps a single player UUID under type CHANGE_BIOME; the field is final and set once.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class ChangeBiomePacket extends Packet {

    private final UUID uuid;

    public ChangeBiomePacket(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public Type getType() {
        return Type.CHANGE_BIOME;
    }
}
