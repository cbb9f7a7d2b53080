/*
 * Carries one player's UUID across servers under the PAY_TOGGLE_UPDATE type, with the UUID set
 * once at construction.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class PayToggleUpdatePacket extends Packet {

    private final UUID uuid;

    public PayToggleUpdatePacket(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public Type getType() {
        return Type.PAY_TOGGLE_UPDATE;
    }
}
