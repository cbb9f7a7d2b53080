// Stand-in for the maker's crates plug-in (stubs/bukkit): one crate; its keys are virtual, counted per player in Redis.
package net.dorveza.crates.crates;

import java.util.UUID;
import net.dorveza.DorvezaCore.DorvezaCorePlugin;
import net.dorveza.crates.CrateUser;
import org.bukkit.ChatColor;
import redis.clients.jedis.Jedis;

public class Crate {
    private final String name;
    private final String displayName;

    public Crate(String name, String displayName) {
        this.name = name;
        this.displayName = ChatColor.translateAlternateColorCodes('&', displayName);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Adds (or with a negative amount removes) keys and returns the new count. */
    public long giveKey(UUID uuid, int amount) {
        long count;
        try (Jedis jedis = DorvezaCorePlugin.getInstance().getJedis()) {
            count = jedis.hincrBy(CrateUser.key(uuid), name, amount);
        }
        CrateUser.get(uuid).load();
        return count;
    }
}
