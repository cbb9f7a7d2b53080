package net.dorveza.skycadeskyblock.common.packet;

import java.util.List;
import java.util.UUID;

/**
 * The full list of players on the network with the server each is on; receivers reconcile their
 * own list against it.
 */
public class PlayerListPacket extends Packet {

    private final List<Entry> list;

    public PlayerListPacket(List<Entry> list) {
        this.list = list;
    }

    public List<Entry> getList() {
        return list;
    }

    @Override
    public Type getType() {
        return Type.PLAYER_LIST;
    }

    public static class Entry {
        private final UUID uuid;
        private final String name;
        private final String server;

        public Entry(UUID uuid, String name, String server) {
            this.uuid = uuid;
            this.name = name;
            this.server = server;
        }

        public UUID getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getServer() {
            return server;
        }
    }
}
