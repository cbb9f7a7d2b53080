/*
 * Records each player's buff purchases per instance and season in a SQL table and keeps them in a
 * Guava loading cache keyed by UUID. loadData clears a player's entry, reloads it on an async
 * task, and then restarts every purchase flagged restart-on-join through the buff registry.
 * persist inserts a new row and triggers that reload. Readers such as getDataOfType only look at
 * what is already cached and never load it themselves.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import net.dorveza.DorvezaCore.CoreSettings;
import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

public class UpgradeData {

    /**
     * Built without expiry or size limit, so entries stay until invalidated. Loading queries rows
     * for the UUID, this instance and the current season, producing one UpgradeData per row.
     */
    private static LoadingCache<UUID, List<UpgradeData>> cache = CacheBuilder.newBuilder().build(new CacheLoader<UUID, List<UpgradeData>>() {
        @Override
        public List<UpgradeData> load(@Nonnull UUID key) {
            try (Connection connection = CoreSettings.getInstance().getConnection()) {
                String sql = "SELECT * FROM dorveza_skyblock_itemrain_purchases WHERE uuid = ? AND instance = ? AND season = ?";
                try (PreparedStatement statement = connection.prepareStatement(sql)) {
                    statement.setString(1, key.toString());
                    statement.setString(2, CoreSettings.getInstance().getThisInstance());
                    statement.setObject(3, CoreSettings.getInstance().getSeason());

                    ResultSet resultSet = statement.executeQuery();
                    List<UpgradeData> upgrades = new ArrayList<>();
                    while(resultSet.next()) {
                        String name = resultSet.getString("upgradename");
                        boolean restartOnJoin = resultSet.getBoolean("restartonjoin");
                        upgrades.add(new UpgradeData(name, restartOnJoin));
                    }
                    return upgrades;
                }
            } catch (SQLException e) {
                // SQL errors escape as unchecked exceptions, which the cache passes on to
                // getUnchecked's caller instead of storing an entry.
                throw new RuntimeException(e);
            }
        }
    });

    private final String upgradename;
    private final boolean restartOnJoin;

    public static boolean isPresent(UUID uuid) {
        // Uses getIfPresent, so it reports whether a load has finished without starting one.
        return cache.getIfPresent(uuid) != null;
    }

    public static List<UpgradeData> getData(UUID uuid) {
        return cache.getIfPresent(uuid);
    }

    public static List<UpgradeData> getDataOfType(UUID uuid, String upgradename) {
        // Throws NullPointerException when the player has no cached entry, for example before
        // loadData's async task completes. Otherwise it returns the purchases whose name matches
        // exactly, possibly none.
        return Objects.requireNonNull(cache.getIfPresent(uuid)).stream().filter(upgrade -> upgrade.getUpgradeName().equals(upgradename)).collect(Collectors.toList());
    }

    public static void loadData(UUID uuid) {
        cache.invalidate(uuid);
        // Loading happens off the main thread, so getData returns null until it ends.
        AsyncScheduler.runTask(DorvezaSkyblockServerPlugin.getInstance(), () -> {
            List<UpgradeData> upgrades = cache.getUnchecked(uuid);
            for (UpgradeData upgrade : upgrades) {
                if(upgrade.restartOnJoin()) {
                    // Each purchase name must be registered in BaseBuff's available buffs.
                    BaseBuff.getBuffByName(upgrade.getUpgradeName()).startBuff(uuid);
                }
            }
        });
    }

    public UpgradeData(String upgradename, boolean restartOnJoin) {
        this.upgradename = upgradename;
        this.restartOnJoin = restartOnJoin;
    }

    public String getUpgradeName() {
        return upgradename;
    }

    public static void persist(UUID uuid, UpgradeData data) {
        try (Connection connection = CoreSettings.getInstance().getConnection()) {
            String sql = "INSERT INTO dorveza_skyblock_itemrain_purchases (uuid, upgradename, restartonjoin, instance, season) VALUES (?, ?, ?, ?, ?)";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                statement.setString(1, uuid.toString());
                statement.setString(2, data.getUpgradeName());
                statement.setBoolean(3, data.restartOnJoin());
                statement.setString(4, CoreSettings.getInstance().getThisInstance());
                statement.setString(5, CoreSettings.getInstance().getSeason());
                statement.executeUpdate();
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            // Runs even when the insert fails, so the cache is always reloaded. The reload also
            // restarts every restart-on-join purchase again, not only the new one.
            cache.invalidate(uuid);
            loadData(uuid);
        }
    }

    public boolean restartOnJoin() {
        return restartOnJoin;
    }
}
