/*
 * Builds a settings menu for one island in which each of nine items toggles one permission flag in
 * the island's IslandSettings. The lore on each item is fixed when the menu is built. A click
 * therefore flips the flag and then calls reloadAndSave, which replaces the whole menu. Saving
 * runs in the background and is followed by an IslandUpdatePacket carrying the island's database
 * id. Meanwhile the player's view is closed and a fresh menu opens on the next server tick.
 */
package net.dorveza.skycadeskyblock.server.gui;

import net.md_5.bungee.api.ChatColor;
import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.DorvezaCore.utility.ItemBuilder;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.data.IslandSettings;
import net.dorveza.skycadeskyblock.common.packet.IslandUpdatePacket;
import net.dorveza.skycadeskyblock.common.util.Scheduler;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class IslandSettingsGui extends DynamicGui {

    /**
     * Icon templates shared by every menu instance; the constructor hands each one to a new
     * ItemBuilder and adds the flag's current state as lore.
     */
    private static final ItemStack CRAFTING_TABLE = new ItemBuilder(Material.WORKBENCH)
            .setDisplayName(ChatColor.YELLOW + "" + ChatColor.GOLD + "Use Crafting Tables")
            .build();
    private static final ItemStack FURNACE = new ItemBuilder(Material.FURNACE)
            .setDisplayName(ChatColor.YELLOW + "" + ChatColor.GOLD + "Use Furnace")
            .build();
    private static final ItemStack DOOR = new ItemBuilder(Material.WOOD_DOOR)
            .setDisplayName(ChatColor.YELLOW + "" + ChatColor.GOLD + "Use Doors")
            .build();
    private static final ItemStack TRAPDOOR = new ItemBuilder(Material.TRAP_DOOR)
            .setDisplayName(ChatColor.YELLOW + "" + ChatColor.GOLD + "Use Trapdoors")
            .build();
    private static final ItemStack REDSTONE = new ItemBuilder(Material.REDSTONE)
            .setDisplayName(ChatColor.YELLOW + "" + ChatColor.GOLD + "Use Redstone Blocks")
            .build();
    private static final ItemStack MOBS = new ItemBuilder(Material.DIAMOND_SWORD)
            .setDisplayName(ChatColor.YELLOW + "" + ChatColor.GOLD + "Hurt Hostile Mobs")
            .build();
    private static final ItemStack SHEARS = new ItemBuilder(Material.SHEARS)
            .setDisplayName(ChatColor.YELLOW + "" + ChatColor.GOLD + "Use Shears")
            .build();
    private static final ItemStack NETHER_PORTAL = new ItemBuilder(Material.NETHER_BRICK_ITEM)
            .setDisplayName(ChatColor.YELLOW + "" + ChatColor.GOLD + "Use Nether Portals")
            .build();
    private static final ItemStack END_PORTAL = new ItemBuilder(Material.ENDER_PORTAL_FRAME)
            .setDisplayName(ChatColor.YELLOW + "" + ChatColor.GOLD + "Use End Portals")
            .build();
    /**
     * Lore line shown under a blank line; which one an item gets depends on the flag value read
     * when the menu is constructed.
     */
    private static final String ENABLED = ChatColor.GREEN + "Enabled";
    private static final String DISABLED = ChatColor.RED + "Disabled";

    /**
     * Kept so reloadAndSave can persist this island and open a new menu for it.
     */
    private final Island island;

    public IslandSettingsGui(Island island) {
        super(ChatColor.AQUA + "" + ChatColor.BOLD + "Island Settings", 1);
        this.island = island;
        // Captured by all nine click lambdas, so each toggle reads and writes through this
        // reference; a reopened menu fetches the settings again through island.getSettings().
        IslandSettings settings = island.getSettings();

        // Every entry follows the same pattern: the lore shows the flag as read now, and the click
        // handler negates it (Enabled becomes Disabled and back), then calls reloadAndSave so the
        // outdated lore is replaced.
        addItemInteraction(new ItemBuilder(CRAFTING_TABLE)
            .addToLore("", settings.canUseCraftingTables() ? ENABLED : DISABLED)
            .build(),
                (p, ev) -> {
            settings.setCanUseCraftingTables(!settings.canUseCraftingTables());
            reloadAndSave(p);
        });

        addItemInteraction(new ItemBuilder(FURNACE)
            .addToLore("", settings.canUseFurnaces() ? ENABLED : DISABLED)
            .build(),
                (p, ev) -> {
            settings.setCanUseFurnaces(!settings.canUseFurnaces());
            reloadAndSave(p);
        });

        addItemInteraction(new ItemBuilder(DOOR)
            .addToLore("", settings.canUseDoors() ? ENABLED : DISABLED)
            .build(),
                (p, ev) -> {
            settings.setCanUseDoors(!settings.canUseDoors());
            reloadAndSave(p);
        });

        addItemInteraction(new ItemBuilder(TRAPDOOR)
            .addToLore("", settings.canUseTrapdoors() ? ENABLED : DISABLED)
            .build(),
                (p, ev) -> {
            settings.setCanUseTrapdoors(!settings.canUseTrapdoors());
            reloadAndSave(p);
        });

        addItemInteraction(new ItemBuilder(REDSTONE)
            .addToLore("", settings.canUseRedstone() ? ENABLED : DISABLED)
            .build(),
                (p, ev) -> {
            settings.setCanUseRedstone(!settings.canUseRedstone());
            reloadAndSave(p);
        });

        addItemInteraction(new ItemBuilder(MOBS)
            .addToLore("", settings.canHurtHostileMobs() ? ENABLED : DISABLED)
            .build(),
                (p, ev) -> {
            settings.setCanHurtHostileMobs(!settings.canHurtHostileMobs());
            reloadAndSave(p);
        });

        addItemInteraction(new ItemBuilder(SHEARS)
            .addToLore("", settings.canUseShears() ? ENABLED : DISABLED)
            .build(),
                (p, ev) -> {
            settings.setCanUseShears(!settings.canUseShears());
            reloadAndSave(p);
        });

        addItemInteraction(new ItemBuilder(NETHER_PORTAL)
            .addToLore("", settings.canUseNetherPortals() ? ENABLED : DISABLED)
            .build(),
                (p, ev) -> {
            settings.setCanUseNetherPortals(!settings.canUseNetherPortals());
            reloadAndSave(p);
        });

        addItemInteraction(new ItemBuilder(END_PORTAL)
            .addToLore("", settings.canUseEndPortals() ? ENABLED : DISABLED)
            .build(),
                (p, ev) -> {
            settings.setCanUseEndPortals(!settings.canUseEndPortals());
            reloadAndSave(p);
        });
    }

    /**
     * Called after every toggle; the menu is discarded and rebuilt rather than updated in place,
     * which is why the clicking player is passed in.
     */
    private void reloadAndSave(Player p) {
        // Persisting and sending the update packet run off the main thread in that order, so the
        // packet goes out only after persist() returns; the reopening below does not wait for
        // either step.
        Scheduler.runAsync(() -> {
            island.persist();
            new IslandUpdatePacket(island.getDatabaseId()).send();
        });
        // The menu is closed now and the replacement is opened through runTask, which defers it to
        // the next server tick, after the current click has been handled.
        p.closeInventory();
        new BukkitRunnable() {
            @Override
            public void run() {
                // A new instance reads the flags again, so its lore already shows the toggle even
                // if the background save has not finished.
                new IslandSettingsGui(island).open(p);
            }
        }.runTask(DorvezaSkyblockServerPlugin.getInstance());
    }

}
