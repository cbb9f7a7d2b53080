// Stand-in for CraftBukkit 1.12 (stubs/bukkit): conversions between Bukkit and NMS item stacks.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() { }

    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack original) { return new net.minecraft.server.v1_12_R1.ItemStack(original); }
}
