// Stand-in for the maker's core library (DorvezaCore): whether a player is vanished, as kept in Redis ("vanish:<uuid>").
package net.dorveza.DorvezaCore.vanish;

import java.util.UUID;
import net.dorveza.DorvezaCore.DorvezaCorePlugin;
import redis.clients.jedis.Jedis;

public class VanishStatus {

    public static boolean isVanished(UUID uuid) {
        try (Jedis jedis = DorvezaCorePlugin.getInstance().getJedis()) {
            return "1".equals(jedis.hget("vanish:" + uuid, "isVanished"));
        }
    }
}
