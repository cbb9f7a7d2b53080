/*
 * Carries a server identifier and a text message, tagged EVENT_START.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class EventStartPacket extends Packet {

    private final String server;
    private final String message;

    public EventStartPacket(String server, String message) {
        this.server = server;
        this.message = message;
    }

    @Override
    public Type getType() {
        return Type.EVENT_START;
    }

    /**
     * Returns the server field. Gson writes field names, so in the JSON this value sits under the
     * key server, not from.
     */
    public String getFrom() {
        return server;
    }

    public String getMessage() {
        return message;
    }
}
