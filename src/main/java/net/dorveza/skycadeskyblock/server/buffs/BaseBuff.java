/*
 * Shared base for buffs that stores a buff's shop settings, tracks which single buff each player
 * UUID has active, and answers whether a player currently benefits. startBuff records the buff in
 * the static activeBuffs map and broadcasts the whole map in a BuffUpdatePacket tagged with this
 * server's name, and subclass event handlers then call isEligible to gate their effect. The static
 * registry of available buffs must be installed through setAvailableBuffs before getBuffByName is
 * used.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.packet.BuffUpdatePacket;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class BaseBuff implements Buff {

    protected final String name;
    private final String displayName; // Allow color
    private ItemStack item;
    private int cost;
    private boolean multiplied;
    private boolean isConstant;
    private final int maxAmount;
    private static LinkedHashMap<String, Buff> availableBuffs;

    public BaseBuff(String name, String displayName, ItemStack item, int cost, boolean multiplied, boolean isConstant, int maxAmount) {
        this.name = name;
        // Translates '&' colour codes into section-sign codes once, so getDisplayName returns
        // display-ready text.
        this.displayName = ChatColor.translateAlternateColorCodes('&', displayName);
        this.item = item;
        this.cost = cost;
        this.multiplied = multiplied;
        this.isConstant = isConstant;
        this.maxAmount = maxAmount;
    }

    public static void setAvailableBuffs(LinkedHashMap<String, Buff> availableBuffs) {
        BaseBuff.availableBuffs = availableBuffs;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void startBuff(UUID uuid) {
        // There is one entry per UUID, so starting a different buff replaces the previous one and
        // a player has at most one active buff name.
        activeBuffs.put(uuid, name);

        new BuffUpdatePacket(activeBuffs, DorvezaSkyblockServerPlugin.getInstance().getServerName()).send();
    }

    /**
     * Concurrent because UpgradeData.loadData starts buffs from an AsyncScheduler task while event
     * handlers read the map.
     */
    public static final Map<UUID, String> activeBuffs = new ConcurrentHashMap<>();
    private static DorvezaSkyblockServerPlugin plugin = DorvezaSkyblockServerPlugin.getInstance();

    @Override
    public String getName() {
        return name;
    }

    public boolean isEligible(Player player) {
        return isEligible(player, true);
    }

    public boolean isEligible(Player player, boolean mustBeOnIsland) {
        Island island = Island.getByUuid(player.getUniqueId());
        if (island == null)
            return false;

        // Passes only when the player's island exists, the location check is skipped or the player
        // stands on that island, and the player's active buff name equals this buff's name.
        return (!mustBeOnIsland || island.onIsland(player.getLocation())) &&
                activeBuffs.containsKey(player.getUniqueId()) &&
                activeBuffs.get(player.getUniqueId()).equals(name);
    }
    /**
     * Same test without the location check, for players who may be offline.
     */
    public boolean isEligible(OfflinePlayer player) {
        Island island = Island.getByUuid(player.getUniqueId());
        if (island == null)
            return false;

        return activeBuffs.containsKey(player.getUniqueId()) &&
                activeBuffs.get(player.getUniqueId()).equals(name);
    }

    /**
     * Returns null for a name that is not registered.
     */
    public static Buff getBuffByName(String name) {
        return availableBuffs.get(name);
    }

    public static LinkedHashMap<String, Buff> getAvailableBuffs() {
        return availableBuffs;
    }

    @Override
    public int getMaxAmount() {
        return maxAmount;
    }

    @Override
    public int getCost() {
        return cost;
    }

    @Override
    public ItemStack getItem() {
        return item;
    }

    @Override
    public boolean isMultiplied() {
        return multiplied;
    }

    @Override
    public boolean isConstant() {
        return isConstant;
    }
}
