// Stand-in for the maker's core library (DorvezaCore): the plug-in owning the Redis pool, SQL settings, messages and GUIs.
package net.dorveza.DorvezaCore;

import net.dorveza.DorvezaCore.guis.data.GUI;
import net.dorveza.DorvezaCore.information.Goal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class DorvezaCorePlugin extends JavaPlugin implements Listener {
    private static DorvezaCorePlugin instance;
    private JedisPool pool;

    public static DorvezaCorePlugin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        JedisPoolConfig poolConfig = new JedisPoolConfig();
        poolConfig.setMaxTotal(64);
        pool = new JedisPool(poolConfig, getConfig().getString("redis.host", "127.0.0.1"), getConfig().getInt("redis.port", 6379));
        CoreSettings.init(getConfig());
        Localization.getInstance().registerMessages("dorveza.core", Localization.Global.PLAYER_NOT_FOUND);
        GUI.load(getConfig().getConfigurationSection("guis"));
        getServer().getPluginManager().registerEvents(new GUI.ClickListener(), this);
        getServer().getPluginManager().registerEvents(this, this);
        Goal.registerCommand(getConfig().getInt("goal.target", 100));
    }

    @Override
    public void onDisable() {
        if (pool != null) pool.close();
        CoreSettings.close();
    }

    /** Records every login's name and UUID (Redis "uuidCache" and "player:<uuid>", SQL dorveza_players) for name lookups. */
    @EventHandler
    public void onLogin(AsyncPlayerPreLoginEvent event) {
        String uuid = event.getUniqueId().toString();
        try (Jedis jedis = getJedis()) {
            jedis.hset("uuidCache", event.getName().toLowerCase(), uuid);
            jedis.hset("player:" + uuid, "name", event.getName());
            jedis.hset("player:" + uuid, "ip", event.getAddress().getHostAddress());
        }
        try (Connection c = CoreSettings.getInstance().getConnection();
             PreparedStatement s = c.prepareStatement("INSERT INTO dorveza_players (UUID, PlayerName) VALUES (?, ?) ON DUPLICATE KEY UPDATE PlayerName = VALUES(PlayerName)")) {
            s.setString(1, uuid);
            s.setString(2, event.getName());
            s.executeUpdate();
        } catch (SQLException e) {
            getLogger().warning("Could not record player " + event.getName() + ": " + e.getMessage());
        }
    }

    /** A pooled connection; callers close it to give it back. */
    public Jedis getJedis() {
        return pool.getResource();
    }
}
