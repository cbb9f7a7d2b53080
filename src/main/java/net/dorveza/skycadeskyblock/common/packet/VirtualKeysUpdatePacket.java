/*
 * Carries a from string, a player UUID and a crate name under the VIRTUAL_KEYS_UPDATE type, all
 * final and set once by the constructor.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class VirtualKeysUpdatePacket extends Packet {

    /**
     * Gson still fills these final fields by reflection when deserializing.
     */
    private final String from;
    private final UUID playerUuid;
    private final String crateName;

    public VirtualKeysUpdatePacket(String from, UUID playerUuid, String crateName) {
        this.from = from;
        this.playerUuid = playerUuid;
        this.crateName = crateName;
    }

    public String getFrom() {
        return from;
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }

    public String getCrateName() {
        return crateName;
    }

    @Override
    public Type getType() {
        return Type.VIRTUAL_KEYS_UPDATE;
    }

}
