package net.dorveza.skycadeskyblock.common.packet;

/**
 * Asks the proxy to broadcast the message to the whole network.
 */
public class BroadcastPacket extends Packet {

    private final String message;

    /**
     * The message is kept exactly as given; nothing here checks or formats it.
     */
    public BroadcastPacket(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Type getType() {
        return Type.BROADCAST;
    }
}
