/*
 * Carries a single line of text across servers under the PUBLIC_CHAT type, set once by the
 * constructor.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class PublicChatPacket extends Packet {

    private String line;

    public PublicChatPacket(String line) {
        this.line = line;
    }

    public String getLine() {
        return line;
    }

    @Override
    public Type getType() {
        return Type.PUBLIC_CHAT;
    }
}
