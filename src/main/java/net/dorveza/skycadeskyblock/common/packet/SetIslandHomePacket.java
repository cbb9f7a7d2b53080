/*
 * Carries an island database id and the sender's UUID under the SET_ISLAND_HOME type.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class SetIslandHomePacket extends Packet {

    private final int islandDatabaseId;
    private final UUID sender;

    public SetIslandHomePacket(int islandDatabaseId, UUID sender) {
        this.islandDatabaseId = islandDatabaseId;
        this.sender = sender;
    }

    /**
     * Returns islandDatabaseId; Gson reads the JSON key islandDatabaseId, not islandId.
     */
    public int getIslandId() {
        return islandDatabaseId;
    }

    public UUID getSender() {
        return sender;
    }

    @Override
    public Type getType() {
        return Type.SET_ISLAND_HOME;
    }

}
