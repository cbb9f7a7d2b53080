/*
 * Immutable packet holding a from string and an integer id, field for field the same as the
 * unique-visits packet.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class PlayerWarpUpdatePacket extends Packet{

    private final String from;
    private final int id;

    public PlayerWarpUpdatePacket(String from, int id){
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
        return Type.PLAYER_WARP_UPDATE;
    }

}
