/*
 * Carries a map from player UUID to a buff string, plus a sender identifier, tagged BUFF_UPDATE.
 * The map reference is stored and returned as given, without a copy.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.Map;
import java.util.UUID;

public class BuffUpdatePacket extends Packet {

    private final Map<UUID, String> activeBuffs;
    private final String from;

    public BuffUpdatePacket(Map<UUID, String> activeBuffs, String from) {
        this.activeBuffs = activeBuffs;
        this.from = from;
    }

    public Map<UUID, String> getActiveBuffs() {
        return activeBuffs;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public Type getType() {
        return Type.BUFF_UPDATE;
    }
}
