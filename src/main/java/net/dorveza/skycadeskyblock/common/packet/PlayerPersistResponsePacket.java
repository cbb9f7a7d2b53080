/*
 * Carries only a request id supplied by its caller under the PLAYER_PERSIST_RESPONSE type; unlike
 * the request, it draws no id of its own.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class PlayerPersistResponsePacket extends Packet {

    private int requestId;

    public PlayerPersistResponsePacket(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_PERSIST_RESPONSE;
    }

}
