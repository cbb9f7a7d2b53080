package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

/**
 * Sent with the player who joined and the name of the server they joined.
 */
public class PlayerJoinEventPacket extends Packet {

    private final UUID uuid;
    private final String name;
    /**
     * Holds the name of the server the player joined, which receivers can record as the player's
     * current server.
     */
    private final String server;

    /**
     * None of the three values is checked here.
     */
    public PlayerJoinEventPacket(UUID uuid, String name, String server) {
        this.uuid = uuid;
        this.name = name;
        this.server = server;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getServer() {
        return server;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_JOIN_EVENT;
    }
}
