/*
 * Bootstraps the proxy side: it reads config.yml from the data folder, builds a Redis pool and a
 * MySQL Hikari pool, and hands both to Storage as connection suppliers. It then copies tuning
 * values into the shared Configuration holder and initialises packet handling, server and teleport
 * utilities, island and warp data, rewards, messages, commands and the player listener, in that
 * order. The static instance is set in the constructor because SkyblockCommand's constructor
 * registers commands against it while onEnable runs. Disabling only raises the Scheduler shutdown
 * flag.
 */
package net.dorveza.skycadeskyblock.proxy;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import lombok.Getter;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.Warp;
import net.dorveza.skycadeskyblock.common.packet.PacketHandler;
import net.dorveza.skycadeskyblock.common.rewards.RewardManager;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.ServersUtil;
import net.dorveza.skycadeskyblock.common.util.Storage;
import net.dorveza.skycadeskyblock.proxy.command.BackCommand;
import net.dorveza.skycadeskyblock.proxy.command.BroadcastCommand;
import net.dorveza.skycadeskyblock.proxy.command.HomeCommand;
import net.dorveza.skycadeskyblock.proxy.command.IslandCommand;
import net.dorveza.skycadeskyblock.proxy.command.LocalServerCommand;
import net.dorveza.skycadeskyblock.proxy.command.SpawnCommand;
import net.dorveza.skycadeskyblock.proxy.command.TpAcceptCommand;
import net.dorveza.skycadeskyblock.proxy.command.TpCommand;
import net.dorveza.skycadeskyblock.proxy.command.TpDenyCommand;
import net.dorveza.skycadeskyblock.proxy.command.TpHereCommand;
import net.dorveza.skycadeskyblock.proxy.command.TpToggleCommand;
import net.dorveza.skycadeskyblock.proxy.command.TpaCancelCommand;
import net.dorveza.skycadeskyblock.proxy.command.TpaCommand;
import net.dorveza.skycadeskyblock.proxy.command.TpahereCommand;
import net.dorveza.skycadeskyblock.proxy.command.warp.DelWarpCommand;
import net.dorveza.skycadeskyblock.proxy.command.warp.SetWarpCommand;
import net.dorveza.skycadeskyblock.proxy.command.warp.WarpCommand;
import net.dorveza.skycadeskyblock.proxy.command.warp.WarpsCommand;
import net.dorveza.skycadeskyblock.proxy.listener.CoopListener;
import net.dorveza.skycadeskyblock.proxy.listener.IslandListener;
import net.dorveza.skycadeskyblock.proxy.listener.PacketListener;
import net.dorveza.skycadeskyblock.proxy.listener.PlayerListener;
import net.dorveza.skycadeskyblock.proxy.rewards.BungeeRewardManager;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportUtil;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class DorvezaSkyblockProxyPlugin extends Plugin {

    /**
     * The instance of this plugin.
     */
    @Getter
    private static DorvezaSkyblockProxyPlugin instance;

    /**
     * Runs when the proxy creates the plugin, so instance is non-null before loadCommands builds
     * any command.
     */
    public DorvezaSkyblockProxyPlugin() {
        instance = this;
    }

    /**
     * Storage's jedis supplier borrows from this pool, and each borrowed Jedis is authenticated in
     * that supplier rather than by the pool.
     */
    private JedisPool jedisPool;

    /**
     * Backs the Storage database supplier, where each call hands out a pooled JDBC connection.
     */
    private HikariDataSource hikariPool;

    @Override
    public void onEnable() {
        super.onEnable();

        File configFile = new File(getDataFolder(), "config.yml");
        Configuration config;
        try {
            // A missing or unreadable config.yml surfaces as an unchecked exception, so enabling
            // stops before any pool is built.
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        Configuration redisConfig = config.getSection("redis");
        String redisHost = redisConfig.getString("host");
        int redisPort = redisConfig.getInt("port");
        String redisPassword = redisConfig.getString("password");
        JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
        // The last argument is the timeout in milliseconds (1000 is one second). The password is
        // not passed here; it is applied to each borrowed resource in the Storage supplier below.
        jedisPool = new JedisPool(jedisPoolConfig, redisHost, redisPort, 1000);

        Configuration database = config.getSection("database");
        String databaseHost = database.getString("host");
        int databasePort = database.getInt("port");
        String databaseName = database.getString("name");
        String databaseUsername = database.getString("username");
        String databasePassword = database.getString("password");
        HikariConfig hikariConfig = new HikariConfig();
        hikariConfig.setJdbcUrl("jdbc:mysql://" + databaseHost + ":" + databasePort + "/" + databaseName);
        hikariConfig.setUsername(databaseUsername);
        hikariConfig.setPassword(databasePassword);
        // Connector/J driver properties. Prepared statements are cached on the client (up to 250,
        // each up to 2048 characters of SQL) and on the server, batches are rewritten, and
        // per-query timing stats are turned off.
        hikariConfig.addDataSourceProperty("useSSL", true);
        hikariConfig.addDataSourceProperty("autoReconnect", true);
        hikariConfig.addDataSourceProperty("cachePrepStmts", true);
        hikariConfig.addDataSourceProperty("prepStmtCacheSize", 250);
        hikariConfig.addDataSourceProperty("prepStmtCacheSqlLimit", 2048);
        hikariConfig.addDataSourceProperty("useServerPrepStmts", true);
        hikariConfig.addDataSourceProperty("useLocalSessionState", true);
        hikariConfig.addDataSourceProperty("rewriteBatchedStatements", true);
        hikariConfig.addDataSourceProperty("cacheResultSetMetadata", true);
        hikariConfig.addDataSourceProperty("cacheServerConfiguration", true);
        hikariConfig.addDataSourceProperty("elideSetAutoCommits", true);
        hikariConfig.addDataSourceProperty("maintainTimeStats", false);
        hikariPool = new HikariDataSource(hikariConfig);

        // Storage receives suppliers, not open connections, and both are installed before any of
        // the loaders below run.
        Storage.setJedis(() -> {
            Jedis resource = jedisPool.getResource();
            // AUTH is sent on every borrow, but only when the configured password is non-null and
            // non-empty; otherwise the connection is used without it.
            if (redisPassword != null && !redisPassword.isEmpty()) resource.auth(redisPassword);
            return resource;
        });
        Storage.setDatabase(() -> hikariPool.getConnection());

        // Each setting falls back when its key is absent: channel Skyblock, table prefix
        // dorveza_skyblock, allocation size 512, expandByTeamSize off, balance update interval 5.
        net.dorveza.skycadeskyblock.server.util.Configuration.setChannelName(config.getString("channel", "Skyblock"));
        net.dorveza.skycadeskyblock.server.util.Configuration.setTablePrefix(config.getString("tablePrefix", "dorveza_skyblock"));
        net.dorveza.skycadeskyblock.server.util.Configuration.setAllocationSize(config.getInt("allocationSize", 512));
        net.dorveza.skycadeskyblock.server.util.Configuration.setExpandByTeamSize(config.getBoolean("expandByTeamSize", false));
        Object map = config.get("teamSizeMap");
        // Only a YAML mapping replaces the team size map; a missing key or a scalar value leaves
        // the holder untouched.
        if (map instanceof Map) {
            net.dorveza.skycadeskyblock.server.util.Configuration.setTeamSizeMap((Map) map);
        }
        net.dorveza.skycadeskyblock.server.util.Configuration.setUpdateBalanceInterval(config.getInt("updateBalanceInterval", 5));
        // Read once here, so the supplier always returns this enable-time value (default 25), and
        // later edits to config.yml are not seen until onEnable runs again.
        int islandLevelDivider = config.getInt("islandLevelDivider", 25);
        net.dorveza.skycadeskyblock.server.util.Configuration.setIslandLevelDivider(() -> islandLevelDivider);

        // The three packet listeners are attached right after init, ahead of data loading and
        // command registration.
        PacketHandler.init();
        PacketHandler.registerEvents(
                new PacketListener(),
                new IslandListener(),
                new CoopListener()
        );

        ServersUtil.init();
        TeleportUtil.init();

        // Island and warp data load after Storage is wired and before any command or player
        // listener is registered.
        Island.load();
        Warp.load();

        RewardManager.setInstance(new BungeeRewardManager());

        Messages.init();

        loadCommands();

        // The Bungee event listener goes in last, once data and commands are in place.
        getProxy().getPluginManager().registerListener(this, new PlayerListener());
    }

    private void loadCommands() {
        new IslandCommand();
        new SpawnCommand();
        new BroadcastCommand();
        new TpCommand();
        new TpHereCommand();
        new LocalServerCommand();
        new HomeCommand();
        new BackCommand();
        new WarpCommand();
        new SetWarpCommand();
        new DelWarpCommand();
        new WarpsCommand();
        new TpaCommand();
        new TpAcceptCommand();
        new TpahereCommand();
        new TpDenyCommand();
        new TpToggleCommand();
        new TpaCancelCommand();
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // Sets the shared Scheduler.shutdown flag after the base class's disable step.
        Scheduler.shutdown = true;
    }
}
