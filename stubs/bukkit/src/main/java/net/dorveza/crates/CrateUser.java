// Stand-in for the maker's crates plug-in (stubs/bukkit): a player's virtual keys, cached from the Redis hash "crates:<uuid>".
package net.dorveza.crates;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.dorveza.DorvezaCore.DorvezaCorePlugin;
import redis.clients.jedis.Jedis;

public class CrateUser {
    private static final Map<UUID, CrateUser> users = new ConcurrentHashMap<>();
    private final UUID uuid;
    private final Map<String, Integer> keys = new HashMap<>();

    private CrateUser(UUID uuid) {
        this.uuid = uuid;
    }

    public static CrateUser get(UUID uuid) {
        return users.computeIfAbsent(uuid, u -> {
            CrateUser user = new CrateUser(u);
            user.load();
            return user;
        });
    }

    public static String key(UUID uuid) {
        return "crates:" + uuid;
    }

    /** Re-reads the key counts from Redis. */
    public synchronized void load() {
        keys.clear();
        try (Jedis jedis = DorvezaCorePlugin.getInstance().getJedis()) {
            jedis.hgetAll(key(uuid)).forEach((crate, n) -> keys.put(crate, Integer.parseInt(n)));
        }
    }

    public synchronized Map<String, Integer> getKeys() {
        return new HashMap<>(keys);
    }
}
