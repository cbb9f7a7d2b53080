/*
 * Shows the ten highest-ranked islands as player heads named after their owners, ranked by island
 * level divided by the plugin's level divider.
 */
package net.dorveza.skycadeskyblock.server.gui;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.common.util.MojangUtil;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class TopGui extends DynamicGui {

    public TopGui() {
        super(ChatColor.AQUA + "" + ChatColor.BOLD + "Top Islands", 4);
        // Pyramid layout in rows of nine: slot 4 is row 0, slots 12 and 14 are row 1, 20 to 24 are
        // row 2 and 28 to 34 are row 3; rank i goes into slots[i].
        int[] slots = new int[]{4, 12, 14, 20, 22, 24, 28, 30, 32, 34};
        // The ranking compares integer quotients, so with a divider of 100, levels 250 and 299
        // both count as 2 and compare equal.
        List<Island> islands = Island.all()
                .sorted(Comparator.comparingLong((Island o) -> o.getLevel() / DorvezaSkyblockServerPlugin.ISLAND_LEVEL_DIVIDER.getValue()).reversed())
                .limit(slots.length)
                .collect(Collectors.toList());
        for (int i = 0; i < islands.size(); i++) {
            Island island = islands.get(i);
            MojangUtil.PlayerData data = MojangUtil.get(island.getOwner());
            // When the owner lookup yields null, that slot stays empty and later islands keep
            // their rank numbers.
            if (data != null) {
                setItem(slots[i], getSkull(i, data.getName(), island.getLevel() / DorvezaSkyblockServerPlugin.ISLAND_LEVEL_DIVIDER.getValue()));
            }
        }
    }

    private ItemStack getSkull(int pos, String owner, long level) {
        // Damage value 3 turns the legacy skull item into a player head, so setOwner can show the
        // owner's skin.
        ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, ((short) 3));
        SkullMeta itemMeta = (SkullMeta) Bukkit.getItemFactory().getItemMeta(Material.SKULL_ITEM);
        itemMeta.setOwner(owner);
        itemMeta.setDisplayName(ChatColor.YELLOW + "#" + (pos + 1) + ": " + ChatColor.AQUA + owner);
        itemMeta.setLore(Collections.singletonList(ChatColor.WHITE + "Level: " + ChatColor.DARK_GREEN + level));
        skull.setItemMeta(itemMeta);
        return skull;
    }

}
