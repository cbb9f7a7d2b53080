/*
 * Carries one chat line and the list of recipient UUIDs, tagged ISLAND_CHAT. The list is kept by
 * reference and is not copied.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.List;
import java.util.UUID;

public class IslandChatPacket extends Packet {

    private String line;
    private List<UUID> sentTo;

    public IslandChatPacket(String line, List<UUID> sentTo) {
        this.line = line;
        this.sentTo = sentTo;
    }

    public String getLine() {
        return line;
    }

    public List<UUID> getSentTo() {
        return sentTo;
    }

    @Override
    public Type getType() {
        return Type.ISLAND_CHAT;
    }
}
