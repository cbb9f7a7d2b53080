// Stand-in for the Bukkit API (stubs/bukkit): an item stack; serialize()/deserialize(Map) as in configs, and java.io.Serializable.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Unlike Bukkit's ItemStack, which is ConfigurationSerializable and not java.io.Serializable, this
 * class goes through Java serialization.
 */
public class ItemStack implements Cloneable, Serializable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }
    public ItemStack(Material type, int amount, short damage) { this.type = type; this.amount = amount; this.durability = damage; }
    /**
     * The data byte is dropped here, where Bukkit keeps it as the stack's material data.
     */
    public ItemStack(Material type, int amount, short damage, Byte data) { this(type, amount, damage); }
    public ItemStack(ItemStack other) { this(other.type, other.amount, other.durability); meta = other.meta == null ? null : other.meta.clone(); }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getTypeId() { return type.getId(); }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    private ItemMeta newMeta() { return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta(); }
    public boolean hasItemMeta() { return meta != null && !meta.serialize().isEmpty(); }
    public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta == null ? newMeta() : meta.clone(); }
    /**
     * This always returns true, where Bukkit returns false when the meta does not fit the item's
     * type.
     */
    public boolean setItemMeta(ItemMeta m) { meta = m == null ? null : m.clone(); return true; }

    public Map<Enchantment, Integer> getEnchantments() { return meta == null ? new LinkedHashMap<>() : meta.getEnchants(); }
    public int getEnchantmentLevel(Enchantment e) { return meta == null ? 0 : meta.getEnchantLevel(e); }
    public void addUnsafeEnchantment(Enchantment e, int level) { if (meta == null) meta = newMeta(); meta.addEnchant(e, level, true); }

    public boolean isSimilar(ItemStack o) {
        if (o == null) return false;
        if (o == this) return true;
        return type == o.type && durability == o.durability && hasItemMeta() == o.hasItemMeta() && (!hasItemMeta() || meta.equals(o.meta));
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemStack && ((ItemStack) o).amount == amount && isSimilar((ItemStack) o); }

    @Override
    public int hashCode() { return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack c = (ItemStack) super.clone();
            c.meta = meta == null ? null : meta.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type.name());
        if (durability != 0) m.put("damage", durability);
        if (amount != 1) m.put("amount", amount);
        if (hasItemMeta()) m.put("meta", meta.serialize());
        return m;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> m) {
        Material type = Material.matchMaterial(String.valueOf(m.get("type")));
        ItemStack s = new ItemStack(type == null ? Material.AIR : type);
        if (m.get("amount") instanceof Number) s.amount = ((Number) m.get("amount")).intValue();
        if (m.get("damage") instanceof Number) s.durability = ((Number) m.get("damage")).shortValue();
        // Here the meta entry must be a raw map, where Bukkit expects an already deserialized
        // ItemMeta object.
        if (m.get("meta") instanceof Map) { s.meta = s.newMeta(); s.meta.deserializeInto((Map<String, Object>) m.get("meta")); }
        return s;
    }

    @Override
    public String toString() { return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", damage=" + durability : "") + (hasItemMeta() ? ", " + meta.serialize() : "") + "}"; }
}
