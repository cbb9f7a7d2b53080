// Stand-in for the maker's core library (DorvezaCore): shared settings, the pooled SQL connection and this instance's identity.
package net.dorveza.DorvezaCore;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import java.sql.Connection;
import java.sql.SQLException;
import org.bukkit.configuration.ConfigurationSection;

public class CoreSettings {
    private static CoreSettings instance;
    private final ConfigurationSection config;
    private final HikariDataSource dataSource;

    private CoreSettings(ConfigurationSection config) {
        this.config = config;
        HikariConfig hikari = new HikariConfig();
        hikari.setJdbcUrl("jdbc:mysql://" + config.getString("database.host", "127.0.0.1") + ":" + config.getInt("database.port", 3306)
                + "/" + config.getString("database.name", "skyblock") + "?useSSL=false&characterEncoding=utf8");
        hikari.setUsername(config.getString("database.user", "root"));
        hikari.setPassword(config.getString("database.password", ""));
        hikari.setMaximumPoolSize(10);
        hikari.setInitializationFailTimeout(-1); // connect on first use, so enabling works without the database
        dataSource = new HikariDataSource(hikari);
    }

    static void init(ConfigurationSection config) {
        instance = new CoreSettings(config);
    }

    static void close() {
        if (instance != null) instance.dataSource.close();
    }

    public static CoreSettings getInstance() {
        return instance;
    }

    public Connection getConnection() throws SQLException {
        return dataSource.getConnection();
    }

    public String getThisInstance() {
        return config.getString("instance", "skyblock");
    }

    public String getSeason() {
        return config.getString("season", "1");
    }

    /** Writes each entry's default into the core's settings when it has no value there yet. */
    public void registerSetting(ConfigEntry<?>... entries) {
        boolean changed = false;
        for (ConfigEntry<?> entry : entries) {
            if (config.get(entry.path()) == null) {
                config.set(entry.path(), entry.getDefault());
                changed = true;
            }
        }
        if (changed) DorvezaCorePlugin.getInstance().saveConfig();
    }

    Object get(String path) {
        return config.get(path);
    }
}
