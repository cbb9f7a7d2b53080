/*
 * Static settings shared by the server utilities: BorderUtil reads the allocation size and team
 * sizes, and BlockValuesUtil reads the table prefix. Each field is a plain static with a getter
 * and setter. Fields without an initializer stay null, 0 or false until set, so the setters must
 * run before those readers start.
 */
package net.dorveza.skycadeskyblock.server.util;

import java.util.Map;
import java.util.function.Supplier;

public class Configuration {

    /**
     * The channel name for the plugin.
     */
    private static String channelName;

    /**
     * The allocation size for islands.
     * This is the amount of blocks per island.
     */
    private static int allocationSize;

    /**
     * The table prefix for database operations.
     */
    private static String tablePrefix;

    /**
     * Whether to expand the island's border with team size.
     */
    private static boolean expandByTeamSize;

    /**
     * Maps team size to a radius value; BorderUtil takes the largest value as the radius at which
     * an island gets the full border. It must be non-null whenever expandByTeamSize is true, or
     * BorderUtil throws.
     */
    private static Map<Integer, Integer> teamSizeMap;

    private static String preGeneratedSchematic = null;

    private static int preGeneratedLimit = -1;

    private static String preGeneratedSchematicNether = null;

    private static boolean preGenerationFileBased = false;

    private static int updateBalanceInterval = 5;

    /**
     * Island level divider; the server reads its core setting, the proxy its own config.yml.
     */
    private static Supplier<Integer> islandLevelDivider = () -> 25;

    public static String getChannelName() {
        return channelName;
    }

    public static void setChannelName(String channelName) {
        Configuration.channelName = channelName;
    }

    /**
     * An allocation size of 0 makes BorderUtil's floorDiv throw, so it must be set before any
     * border lookup.
     */
    public static int getAllocationSize() {
        return allocationSize;
    }

    public static void setAllocationSize(int allocationSize) {
        Configuration.allocationSize = allocationSize;
    }

    /**
     * BlockValuesUtil concatenates this into its table name, so an unset prefix gives the name
     * null_block_values.
     */
    public static String getTablePrefix() {
        return tablePrefix;
    }

    public static void setTablePrefix(String tablePrefix) {
        Configuration.tablePrefix = tablePrefix;
    }

    public static boolean isExpandByTeamSize() {
        return expandByTeamSize;
    }

    public static void setExpandByTeamSize(boolean expandByTeamSize) {
        Configuration.expandByTeamSize = expandByTeamSize;
    }

    public static Map<Integer, Integer> getTeamSizeMap() {
        return teamSizeMap;
    }

    public static void setTeamSizeMap(Map<Integer, Integer> teamSizeMap) {
        Configuration.teamSizeMap = teamSizeMap;
    }

    public static String getPreGeneratedSchematic() {
        return preGeneratedSchematic;
    }

    public static void setPreGeneratedSchematic(String preGeneratedSchematic) {
        Configuration.preGeneratedSchematic = preGeneratedSchematic;
    }

    public static int getPreGeneratedLimit() {
        return preGeneratedLimit;
    }

    public static void setPreGeneratedLimit(int preGeneratedLimit) {
        Configuration.preGeneratedLimit = preGeneratedLimit;
    }

    public static String getPreGeneratedNetherSchematic() {
        return preGeneratedSchematicNether;
    }

    public static void setPreGeneratedSchematicNether(String preGeneratedSchematicNether) {
        Configuration.preGeneratedSchematicNether = preGeneratedSchematicNether;
    }

    public static boolean isPreGenerationFileBased() {
        return preGenerationFileBased;
    }

    public static void setPreGenerationFileBased(boolean preGenerationFileBased) {
        Configuration.preGenerationFileBased = preGenerationFileBased;
    }

    public static int getUpdateBalanceInterval() {
        return updateBalanceInterval;
    }

    public static void setUpdateBalanceInterval(int updateBalanceInterval) {
        Configuration.updateBalanceInterval = updateBalanceInterval;
    }

    /**
     * Calls the supplier on each read, so a supplier that reads live config reflects changes
     * without another set; a supplier that returns null throws on unboxing.
     */
    public static int getIslandLevelDivider() {
        return islandLevelDivider.get();
    }

    /**
     * The default supplier yields 25 until it is replaced here.
     */
    public static void setIslandLevelDivider(Supplier<Integer> islandLevelDivider) {
        Configuration.islandLevelDivider = islandLevelDivider;
    }
}
