package net.dorveza.skycadeskyblock.server.util.vanish;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dorveza.skycadeskyblock.common.util.Storage;

import redis.clients.jedis.Jedis;

/**
 * A player's vanish state as kept in the Redis hash "vanish:<uuid>". Updates come through the
 * "Vanish" channel; a player not heard of yet is read from the hash once. Used on both sides, so
 * it touches no Bukkit classes.
 */
public class VanishStatus {

    /**
     * Each player is read from Redis at most once; after that, changes arrive only through save.
     */
    private static final Map<UUID, VanishStatus> statuses = new ConcurrentHashMap<>();

    private final UUID uuid;
    private final int seeLevel;
    private final int useLevel;
    private final boolean vanished;

    public VanishStatus(UUID uuid, int seeLevel, int useLevel, boolean isVanished) {
        this.uuid = uuid;
        this.seeLevel = seeLevel;
        this.useLevel = useLevel;
        this.vanished = isVanished;
    }

    public static void save(VanishStatus status) {
        // Replaces whatever is cached, including a value read from Redis.
        statuses.put(status.uuid, status);
    }

    public static boolean isVanished(UUID uuid) {
        // The first lookup of a player reads Redis on the calling thread. The result is cached
        // even when no hash exists.
        return statuses.computeIfAbsent(uuid, VanishStatus::read).vanished;
    }

    /**
     * A missing hash or field reads as level 0 and not vanished.
     */
    private static VanishStatus read(UUID uuid) {
        try (Jedis jedis = Storage.getJedis()) {
            Map<String, String> fields = jedis.hgetAll("vanish:" + uuid);
            return new VanishStatus(uuid,
                    Integer.parseInt(fields.getOrDefault("seeLevel", "0")),
                    Integer.parseInt(fields.getOrDefault("useLevel", "0")),
                    "1".equals(fields.get("isVanished")));
        }
    }
}
