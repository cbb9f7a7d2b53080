/*
 * Carries only a caller-supplied request id under the PLAYER_PRE_TELEPORT_DENY type, the same int
 * form that PlayerPreTeleportPacket draws at random.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class PlayerPreTeleportDenyPacket extends Packet{

    private final int requestId;

    public PlayerPreTeleportDenyPacket(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_PRE_TELEPORT_DENY;
    }
}
