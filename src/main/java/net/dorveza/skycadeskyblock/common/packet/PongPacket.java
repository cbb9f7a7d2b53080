/*
 * Carries a from name and a ServerType under the PONG type.
 */
package net.dorveza.skycadeskyblock.common.packet;

import net.dorveza.skycadeskyblock.common.enums.ServerType;

/**
 * Used to respond to a ping
 */
public class PongPacket extends Packet {

    private String from;
    /**
     * PacketHandler's Gson reads this back from the enum constant name, and a name this side lacks
     * comes back as null.
     */
    private ServerType serverType;

    public PongPacket(String from, ServerType serverType) {
        this.from = from;
        this.serverType = serverType;
    }

    public String getFrom() {
        return from;
    }

    public ServerType getServerType() {
        return serverType;
    }

    @Override
    public Type getType() {
        return Type.PONG;
    }
}
