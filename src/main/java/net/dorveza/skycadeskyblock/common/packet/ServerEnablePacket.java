/*
 * Carries a server name and its ServerType under the SERVER_ENABLE type.
 */
package net.dorveza.skycadeskyblock.common.packet;

import net.dorveza.skycadeskyblock.common.enums.ServerType;

/**
 * Broadcast to all servers and proxies when a server is enabled
 */
public class ServerEnablePacket extends Packet {

    private String name;
    private ServerType serverType;

    /**
     * The type parameter fills serverType, which is separate from getType(); getType() always
     * returns SERVER_ENABLE.
     */
    public ServerEnablePacket(String name, ServerType type) {
        this.name = name;
        this.serverType = type;
    }

    public String getName() {
        return name;
    }

    public ServerType getServerType() {
        return serverType;
    }

    @Override
    public Type getType() {
        return Type.SERVER_ENABLE;
    }
}
