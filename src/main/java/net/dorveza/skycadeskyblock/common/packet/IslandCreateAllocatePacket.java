/*
 * Carries a player UUID, a schematic name and a radius, tagged ISLAND_CREATE_ALLOCATE. The fields
 * are not final, yet nothing in the class reassigns them after construction, and the radius is not
 * range-checked.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class IslandCreateAllocatePacket extends Packet {

    private UUID uuid;
    private String schematic;
    private int radius;

    public IslandCreateAllocatePacket(UUID uuid, String schematic, int radius) {
        this.uuid = uuid;
        this.schematic = schematic;
        this.radius = radius;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getSchematic() {
        return schematic;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    public Type getType() {
        return Type.ISLAND_CREATE_ALLOCATE;
    }
}
