/*
 * Wraps one player UUID, tagged IN_COMBAT; the final field is set once in the constructor.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class InCombatPacket extends Packet {

    private final UUID uuid;

    public InCombatPacket(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public Type getType() {
        return Type.IN_COMBAT;
    }
}
