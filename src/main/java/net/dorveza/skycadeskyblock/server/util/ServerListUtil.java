package net.dorveza.skycadeskyblock.server.util;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The players on the whole network and the server each is on, fed by join, quit and list packets
 * from the Redis thread, hence the concurrent map.
 */
public class ServerListUtil {

    /**
     * Keyed by UUID, so each player appears at most once.
     */
    private static final Map<UUID, ProxyPlayer> players = new ConcurrentHashMap<>();

    private ServerListUtil() {
    }

    /**
     * A player already listed is replaced, so a move to another server updates the entry.
     */
    public static void addPlayer(UUID uuid, String name, String server) {
        players.put(uuid, new ProxyPlayer(uuid, name, server));
    }

    public static void removePlayer(UUID uuid) {
        // Removing a player who is not listed does nothing.
        players.remove(uuid);
    }

    /**
     * A live view of the list; callers copy it before changing the list while walking it.
     */
    public static Collection<ProxyPlayer> all() {
        return players.values();
    }

    /**
     * A ProxyPlayer never changes; a move replaces the entry instead.
     */
    public static class ProxyPlayer {
        private final UUID uuid;
        private final String name;
        private final String server;

        ProxyPlayer(UUID uuid, String name, String server) {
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
