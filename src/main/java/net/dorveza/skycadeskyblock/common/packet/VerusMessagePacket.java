/*
 * Carries a server name, a message and an offender string under the VERUS_MESSAGE type.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class VerusMessagePacket extends Packet {

    private final String server;
    private final String message;
    private final String offender;

    public VerusMessagePacket(String server, String message, String offender) {
        this.server = server;
        this.message = message;
        this.offender = offender;
    }

    @Override
    public Type getType() {
        return Type.VERUS_MESSAGE;
    }

    /**
     * Returns the server field; Gson reads it from the JSON key server, not from.
     */
    public String getFrom() {
        return server;

    }

    public String getMessage() {
        return message;
    }

    public String getOffender() {
        return offender;
    }
}
