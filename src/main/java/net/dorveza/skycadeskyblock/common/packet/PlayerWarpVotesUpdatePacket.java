/*
 * Immutable packet carrying a from string and a UUID in place of an integer id, both fixed at
 * construction.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class PlayerWarpVotesUpdatePacket extends Packet{

    private final String from;
    private final UUID uuid;

    public PlayerWarpVotesUpdatePacket(String from, UUID uuid){
        this.from = from;
        this.uuid = uuid;
    }

    public String getFrom() {
        return from;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_WARP_VOTES_UPDATE;
    }

}
