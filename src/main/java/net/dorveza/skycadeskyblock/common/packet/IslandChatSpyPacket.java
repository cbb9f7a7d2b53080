/*
 * Carries a single chat line, tagged ISLAND_CHAT_SPY; unlike IslandChatPacket, it holds no
 * recipient list.
 */
package net.dorveza.skycadeskyblock.common.packet;

public class IslandChatSpyPacket extends Packet {

    private String line;

    public IslandChatSpyPacket(String line) {
        this.line = line;
    }

    public String getLine() {
        return line;
    }

    @Override
    public Type getType() {
        return Type.ISLAND_CHAT_SPY;
    }
}
