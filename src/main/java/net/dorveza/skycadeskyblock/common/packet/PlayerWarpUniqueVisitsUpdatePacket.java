/*
 * Immutable packet that carries a from string and an integer id, both set once in the constructor.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class PlayerWarpUniqueVisitsUpdatePacket extends Packet{

    private final String from;
    private final int id;

    public PlayerWarpUniqueVisitsUpdatePacket(String from, int id){
        this.from = from;
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_WARP_UNIQUE_VISITS_UPDATE;
    }

}
