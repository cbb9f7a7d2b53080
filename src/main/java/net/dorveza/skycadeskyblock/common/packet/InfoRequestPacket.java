/*
 * Carries a sender UUID and an array of string arguments, tagged INFO_REQUEST. The array is stored
 * and returned by reference, so every holder shares one array.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class InfoRequestPacket extends Packet {

    private final UUID sender;
    private final String[] args;

    public InfoRequestPacket(UUID sender, String[] args) {
        this.sender = sender;
        this.args = args;
    }

    public UUID getSender() {
        return sender;
    }

    public String[] getArgs() {
        return args;
    }

    @Override
    public Type getType() {
        return Type.INFO_REQUEST;
    }
}
