// Stand-in for the Bukkit API (stubs/bukkit): creates item metas.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemFactory {
    /**
     * Bukkit gives many materials their own meta type, not only skulls.
     */
    public ItemMeta getItemMeta(Material material) { return material == Material.AIR ? null : material == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta(); }
    public boolean equals(ItemMeta a, ItemMeta b) { return a == null ? b == null || b.serialize().isEmpty() : a.equals(b); }
}
