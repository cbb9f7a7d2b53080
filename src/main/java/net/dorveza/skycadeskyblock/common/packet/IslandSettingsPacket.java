/*
 * Wraps one player UUID under type ISLAND_SETTINGS; the field is final and set once.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class IslandSettingsPacket extends Packet {
    private final UUID uuid;

    public IslandSettingsPacket(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public Type getType() {
        return Type.ISLAND_SETTINGS;
    }
}
