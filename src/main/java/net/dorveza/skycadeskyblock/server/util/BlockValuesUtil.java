/*
 * Keeps an in-memory price for each Material, reloaded from the table named by the configured
 * prefix plus "_block_values" by a repeating background task every 60 seconds. Each reload fills a
 * fresh map and then swaps the volatile reference, so getValue and all see either the whole old
 * table or the whole new one.
 */
package net.dorveza.skycadeskyblock.server.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.common.util.Storage;

import org.bukkit.Material;

public class BlockValuesUtil {

    private static volatile Map<Material, Double> values = new HashMap<>();

    public static void init() {
        Scheduler.runAsyncTimer(() -> {
            Map<Material, Double> values = new HashMap<>();
            try (Connection connection = Storage.getDatabase();
                 Statement statement = connection.createStatement();
                 ResultSet resultSet = statement.executeQuery("SELECT * FROM " + Configuration.getTablePrefix() + "_block_values")) {

                while (resultSet.next()) {
                    try {
                        // Rows whose name matches no Material constant, or is null, are skipped;
                        // for example "stone" becomes STONE.
                        values.put(Material.valueOf(resultSet.getString("material").toUpperCase()), resultSet.getDouble("value"));
                    } catch (Exception e) {
                        continue;
                    }
                }
            } catch (SQLException e) {
                // Throwing here skips the swap below, so the previous map stays in use.
                throw new RuntimeException(e);
            }
            BlockValuesUtil.values = values;
        }, 0L, 60L, TimeUnit.SECONDS);
    }

    public static double getValue(Material material) {
        if (material == null) {
            return 0D;
        }

        return values.getOrDefault(material, 0D);
    }

    /**
     * Returns the current map itself; a later reload replaces it rather than changing it.
     */
    public static Map<Material, Double> all() {
        return values;
    }

}
