// Stand-in for the Bukkit API (stubs/bukkit): something that owns an inventory (GUIs implement it).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
