// Stand-in for the Bukkit API (stubs/bukkit): what a player has open: top inventory over their own (raw slots run top then bottom).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
    public static final int OUTSIDE = -999;
    private final Inventory top, bottom;
    private final HumanEntity player;
    private ItemStack cursor;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player) { this.top = top; this.bottom = bottom; this.player = player; }

    public Inventory getTopInventory() { return top; }
    public Inventory getBottomInventory() { return bottom; }
    public HumanEntity getPlayer() { return player; }
    public InventoryType getType() { return top.getType(); }
    public String getTitle() { return top.getTitle(); }
    public ItemStack getCursor() { return cursor; }
    /**
     * The cursor item is kept in this view, where Bukkit's setCursor sets the player's item on
     * cursor instead.
     */
    public void setCursor(ItemStack item) { cursor = item; }

    public Inventory getInventory(int rawSlot) { return rawSlot == OUTSIDE || rawSlot < 0 ? null : rawSlot < top.getSize() ? top : bottom; }

    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) return rawSlot;
        int s = rawSlot - top.getSize();              // 0-26 main storage, 27-35 hotbar
        return s >= 27 ? s - 27 : s + 9;
    }

    public ItemStack getItem(int rawSlot) { Inventory i = getInventory(rawSlot); return i == null ? null : i.getItem(convertSlot(rawSlot)); }
    public void setItem(int rawSlot, ItemStack item) { Inventory i = getInventory(rawSlot); if (i != null) i.setItem(convertSlot(rawSlot), item); }
    public void close() { player.closeInventory(); }
}
