// Stand-in for the Bukkit API (stubs/bukkit): a dropped item on the ground.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack stack;

    public Item(Location location, ItemStack stack) { super(EntityType.DROPPED_ITEM, location); this.stack = stack.clone(); }

    public ItemStack getItemStack() { return stack; }
}
