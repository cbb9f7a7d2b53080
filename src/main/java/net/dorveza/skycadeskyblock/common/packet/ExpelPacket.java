/*
 * Carries an island id and the UUID of one player, tagged EXPEL. Both fields are final and are set
 * only by the constructor.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class ExpelPacket extends Packet {

    private final int islandId;
    private final UUID uuid;

    public ExpelPacket(int islandId, UUID uuid) {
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
        return Type.EXPEL;
    }
}
