/*
 * Carries only an island id, tagged ISLAND_UPDATE.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class IslandUpdatePacket extends Packet {

    private int id;

    public IslandUpdatePacket(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public Type getType() {
        return Type.ISLAND_UPDATE;
    }
}
