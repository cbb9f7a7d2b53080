/*
 * Pairs a requester UUID with an island id, tagged EXPAND.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class ExpandPacket extends Packet {

    private final UUID requester;
    private final int islandId;

    /**
     * The parameter names differ from the fields: uniqueId is stored as requester and databaseId
     * as islandId.
     */
    public ExpandPacket(UUID uniqueId, int databaseId) {
        this.requester = uniqueId;
        this.islandId = databaseId;
    }

    public UUID getRequester() {
        return requester;
    }

    public int getIslandId() {
        return islandId;
    }

    @Override
    public Type getType() {
        return Type.EXPAND;
    }
}
