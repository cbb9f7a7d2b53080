/*
 * Carries only an island id, published under type CLEAR_COOP by the inherited send method.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class ClearCoopPacket extends Packet {

    private final int islandId;

    public ClearCoopPacket(int islandId) {
        this.islandId = islandId;
    }

    @Override
    public Type getType() {
        return Type.CLEAR_COOP;
    }

    public int getIslandId() {
        return islandId;
    }
}
