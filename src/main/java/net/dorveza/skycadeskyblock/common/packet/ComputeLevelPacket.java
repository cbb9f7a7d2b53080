/*
 * Pairs an island id with the UUID of the requesting player, tagged COMPUTE_LEVEL; both fields are
 * final and exposed through getters.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class ComputeLevelPacket extends Packet {

    private final int islandId;
    private final UUID requester;

    public ComputeLevelPacket(int islandId, UUID requester) {
        this.islandId = islandId;
        this.requester = requester;
    }

    public int getIslandId() {
        return islandId;
    }

    public UUID getRequester() {
        return requester;
    }

    @Override
    public Type getType() {
        return Type.COMPUTE_LEVEL;
    }
}
