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

    @Override
    public ItemStack[] getStorageContents() { return Arrays.copyOfRange(items, 0, 36); }
    @Override
    public void setStorageContents(ItemStack[] c) { for (int i = 0; i < 36; i++) setItem(i, c != null && i < c.length ? c[i] : null); }

    public ItemStack[] getArmorContents() { return Arrays.copyOfRange(items, 36, 40); }
    public void setArmorContents(ItemStack[] c) { for (int i = 0; i < 4; i++) setItem(36 + i, c != null && i < c.length ? c[i] : null); }
    public ItemStack[] getExtraContents() { return new ItemStack[]{items[40]}; }
    public void setExtraContents(ItemStack[] c) { setItem(40, c != null && c.length > 0 ? c[0] : null); }

    public ItemStack getBoots() { return items[36]; }
    public ItemStack getLeggings() { return items[37]; }
    public ItemStack getChestplate() { return items[38]; }
    public ItemStack getHelmet() { return items[39]; }
    public void setBoots(ItemStack i) { setItem(36, i); }
    public void setLeggings(ItemStack i) { setItem(37, i); }
    public void setChestplate(ItemStack i) { setItem(38, i); }
    public void setHelmet(ItemStack i) { setItem(39, i); }

    public int getHeldItemSlot() { return heldSlot; }
    public void setHeldItemSlot(int slot) { heldSlot = slot; }
    public ItemStack getItemInMainHand() { ItemStack s = items[heldSlot]; return s == null ? new ItemStack(org.bukkit.Material.AIR) : s; }
    public void setItemInMainHand(ItemStack i) { setItem(heldSlot, i); }
    public ItemStack getItemInOffHand() { ItemStack s = items[40]; return s == null ? new ItemStack(org.bukkit.Material.AIR) : s; }
    public void setItemInOffHand(ItemStack i) { setItem(40, i); }
    @Deprecated
    public ItemStack getItemInHand() { return getItemInMainHand(); }
    @Deprecated
    public void setItemInHand(ItemStack i) { setItemInMainHand(i); }
}
