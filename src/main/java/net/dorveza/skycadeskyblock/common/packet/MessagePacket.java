package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

/**
 * A legacy-coloured chat line for one player; the proxy shows it on whatever server they are on.
 */
public class MessagePacket extends Packet {

    /**
     * Identifies the receiving player; the proxy finds their server from this.
     */
    private final UUID uuid;
    /**
     * Legacy colour codes stay in the text as they are.
     */
    private final String message;

    public MessagePacket(UUID uuid, String message) {
        this.uuid = uuid;
        this.message = message;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Type getType() {
        return Type.MESSAGE;
    }
}
