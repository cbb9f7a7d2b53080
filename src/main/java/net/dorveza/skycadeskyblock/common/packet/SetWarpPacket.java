/*
 * Carries a player UUID and a warp name under the SET_WARP type, both final and fixed at
 * construction.
 */
package net.dorveza.skycadeskyblock.common.packet;

import java.util.UUID;

public class SetWarpPacket extends Packet {

    private final UUID uuid;
    private final String warpName;

    public SetWarpPacket(UUID uuid, String warpName) {
        this.uuid = uuid;
        this.warpName = warpName;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getWarpName() {
        return warpName;
    }

    @Override
    public Type getType() {
        return Type.SET_WARP;
    }
}
