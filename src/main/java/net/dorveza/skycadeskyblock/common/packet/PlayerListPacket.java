package net.dorveza.skycadeskyblock.common.packet;

import java.util.List;

import net.dorveza.skycadeskyblock.server.util.ServerListUtil;

/**
 * The full list of players on the network with the server each is on; receivers reconcile their
 * own list against it.
 */
public class PlayerListPacket extends Packet {

    private List<ServerListUtil.ProxyPlayer> list;

    /**
     * Receivers reconcile against the whole list, so a player who is absent from it is treated as
     * off the network.
     */
    public List<ServerListUtil.ProxyPlayer> getList() {
        return list;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_LIST;
    }
}
