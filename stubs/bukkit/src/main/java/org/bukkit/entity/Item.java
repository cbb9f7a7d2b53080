// Stand-in for the Bukkit API (stubs/bukkit): a dropped item on the ground.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack stack;
    private int pickupDelay;

    public Item(Location location, ItemStack stack) { super(EntityType.DROPPED_ITEM, location); this.stack = stack.clone(); }

    public ItemStack getItemStack() { return stack; }
    public void setItemStack(ItemStack s) { stack = s.clone(); }
    public int getPickupDelay() { return pickupDelay; }
    public void setPickupDelay(int d) { pickupDelay = d; }
}
