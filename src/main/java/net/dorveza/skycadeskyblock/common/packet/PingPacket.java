package net.dorveza.skycadeskyblock.common.packet;

/**
 * Used to determine what servers are online
 */
public class PingPacket extends Packet {

    /**
     * Answered by a PongPacket from each listening server.
     */
    @Override
    public Type getType() {
        return Type.PING;
    }
}
