/*
 * Carries only a caller-supplied request id under the PLAYER_PRE_TELEPORT_ACK type, the same int
 * form that PlayerPreTeleportPacket draws at random.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class PlayerPreTeleportAckPacket extends Packet {

    private final int requestId;

    public PlayerPreTeleportAckPacket(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_PRE_TELEPORT_ACK;
    }
}
