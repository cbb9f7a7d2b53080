/*
 * Carries an island id and a player UUID under the REMOVE_COOP type, both final and set by the
 * constructor.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class RemoveCoopPacket extends Packet {

    private final int islandId;
    private final UUID uuid;

    public RemoveCoopPacket(int islandId, UUID uuid) {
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
        return Type.REMOVE_COOP;
    }
}
