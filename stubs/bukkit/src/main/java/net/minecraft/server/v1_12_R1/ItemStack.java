// Stand-in for Minecraft server internals 1.12 (stubs/bukkit): an NMS item stack (copy of a Bukkit one), saved as NBT.
package net.minecraft.server.v1_12_R1;

import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final org.bukkit.inventory.ItemStack bukkit;

    public ItemStack(org.bukkit.inventory.ItemStack bukkit) { this.bukkit = bukkit.clone(); }


    /** The item's display name, or its base name ("DIAMOND_SWORD" -> "Diamond Sword"). */
    public String getName() {
        ItemMeta m = bukkit.getItemMeta();
        if (m != null && m.hasDisplayName()) return m.getDisplayName();
        StringBuilder sb = new StringBuilder();
        // From the material name; Minecraft translates the item, so red wool is "Wool" here.
        for (String w : bukkit.getType().name().toLowerCase().split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        return sb.toString();
    }

    public NBTTagCompound save(NBTTagCompound tag) {
        tag.setString("id", "minecraft:" + bukkit.getType().name().toLowerCase());
        tag.setByte("Count", (byte) bukkit.getAmount());
        tag.setShort("Damage", bukkit.getDurability());
        ItemMeta m = bukkit.hasItemMeta() ? bukkit.getItemMeta() : null;
        // Only name and lore are saved; Minecraft saves the whole tag, enchantments included.
        if (m != null && (m.hasDisplayName() || m.hasLore())) {
            NBTTagCompound display = new NBTTagCompound();
            if (m.hasDisplayName()) display.setString("Name", m.getDisplayName());
            if (m.hasLore()) {
                NBTTagList lore = new NBTTagList();
                for (String l : (List<String>) m.getLore()) lore.add(new NBTValue((byte) 8, l));
                display.set("Lore", lore);
            }
            NBTTagCompound t = new NBTTagCompound();
            t.set("display", display);
            tag.set("tag", t);
        }
        return tag;
    }
}
