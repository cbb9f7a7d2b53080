// Stand-in for the Bukkit API (stubs/bukkit): 36 storage slots (0-8 hotbar), 36-39 armour (boots..helmet), 40 off hand.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private int heldSlot;

    public PlayerInventory(HumanEntity holder) { super(holder, InventoryType.PLAYER, 41, "Player"); }

    @Override
    protected int storageSize() { return 36; }

    @Override
    public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }

    public ItemStack[] getArmorContents() { return Arrays.copyOfRange(items, 36, 40); }

    public int getHeldItemSlot() { return heldSlot; }
    /**
     * Any slot is accepted here, where Bukkit throws IllegalArgumentException for slots outside
     * the hotbar (0-8).
     */
    public void setHeldItemSlot(int slot) { heldSlot = slot; }
    public ItemStack getItemInMainHand() { ItemStack s = items[heldSlot]; return s == null ? new ItemStack(org.bukkit.Material.AIR) : s; }
    public void setItemInMainHand(ItemStack i) { setItem(heldSlot, i); }
    public ItemStack getItemInOffHand() { ItemStack s = items[40]; return s == null ? new ItemStack(org.bukkit.Material.AIR) : s; }
    @Deprecated
    public ItemStack getItemInHand() { return getItemInMainHand(); }
}
