package net.dorveza.skycadeskyblock.common.packet;

/**
 * Broadcast to all servers and proxies so they can take proper action when a server is disabled
 */
public class ServerDisablePacket extends Packet {

    /**
     * Name of the server that is being disabled.
     */
    private String name;

    public ServerDisablePacket(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public Type getType() {
        return Type.SERVER_DISABLE;
    }
}
