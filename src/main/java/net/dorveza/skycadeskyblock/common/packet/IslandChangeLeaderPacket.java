/*
 * Pairs an island id with the UUID of the new leader, tagged ISLAND_CHANGE_LEADER. The fields are
 * not final, but with no setters only the constructor assigns them.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class IslandChangeLeaderPacket extends Packet {

    private int id;
    private UUID newLeader;

    public IslandChangeLeaderPacket(int id, UUID newLeader) {
        this.id = id;
        this.newLeader = newLeader;
    }

    public int getId() {
        return id;
    }

    public UUID getNewLeader() {
        return newLeader;
    }

    @Override
    public Type getType() {
        return Type.ISLAND_CHANGE_LEADER;
    }
}
