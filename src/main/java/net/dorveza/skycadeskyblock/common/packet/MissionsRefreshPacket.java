/*
 * Carries a sender identifier and a list of current entries as strings, tagged MISSIONS_REFRESH.
 * The list is stored by reference.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.List;

public class MissionsRefreshPacket extends Packet {

    private final String from;
    private final List<String> current;

    public MissionsRefreshPacket(String from, List<String> current) {
        this.from = from;
        this.current = current;
    }

    public String getFrom() {
        return from;
    }

    public List<String> getCurrent() {
        return current;
    }

    @Override
    public Type getType() {
        return Type.MISSIONS_REFRESH;
    }

}
