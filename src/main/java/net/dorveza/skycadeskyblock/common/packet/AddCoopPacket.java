/*
 * Immutable packet carrying an island id and a player UUID, published under type ADD_COOP by the
 * inherited send method.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class AddCoopPacket extends Packet {

    private final int islandId;
    private final UUID uuid;

    public AddCoopPacket(int islandId, UUID uuid) {
        this.islandId = islandId;
        this.uuid = uuid;
    }

    public int getIslandId() {
        return islandId;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public Type getType() {
        return Type.ADD_COOP;
    }
}
