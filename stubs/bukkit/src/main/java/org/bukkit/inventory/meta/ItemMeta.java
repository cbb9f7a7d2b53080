// Stand-in for the Bukkit API (stubs/bukkit): display name, lore, enchantments and flags of an item.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable, Serializable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    public int getEnchantLevel(Enchantment e) { return enchants.getOrDefault(e, 0); }
    public Map<Enchantment, Integer> getEnchants() { return Collections.unmodifiableMap(new LinkedHashMap<>(enchants)); }
    /**
     * The level restriction flag is ignored and the enchantment is always stored, where Bukkit
     * returns false without storing an out-of-range level unless the restriction is ignored.
     */
    public boolean addEnchant(Enchantment e, int level, boolean ignoreLevelRestriction) { return !Objects.equals(enchants.put(e, level), level); }

    public Map<String, Object> serialize() {
        // Bukkit's serialized meta also carries a meta-type entry, which this map never has.
        Map<String, Object> m = new LinkedHashMap<>();
        if (displayName != null) m.put("display-name", displayName);
        if (lore != null) m.put("lore", new ArrayList<>(lore));
        if (!enchants.isEmpty()) {
            Map<String, Object> e = new LinkedHashMap<>();
            for (Map.Entry<Enchantment, Integer> x : enchants.entrySet()) e.put(x.getKey().getName(), x.getValue());
            m.put("enchants", e);
        }
        if (!flags.isEmpty()) { List<String> f = new ArrayList<>(); for (ItemFlag x : flags) f.add(x.name()); m.put("ItemFlags", f); }
        if (unbreakable) m.put("Unbreakable", true);
        return m;
    }

    @SuppressWarnings("unchecked")
    public void deserializeInto(Map<String, Object> m) {
        if (m.get("display-name") != null) displayName = String.valueOf(m.get("display-name"));
        if (m.get("lore") instanceof List) { lore = new ArrayList<>(); for (Object o : (List<Object>) m.get("lore")) lore.add(String.valueOf(o)); }
        if (m.get("enchants") instanceof Map) for (Map.Entry<String, Object> e : ((Map<String, Object>) m.get("enchants")).entrySet()) {
            Enchantment en = Enchantment.getByName(e.getKey());
            if (en != null) enchants.put(en, ((Number) e.getValue()).intValue());
        }
        if (m.get("ItemFlags") instanceof List) for (Object o : (List<Object>) m.get("ItemFlags")) flags.add(ItemFlag.valueOf(String.valueOf(o)));
        unbreakable = Boolean.TRUE.equals(m.get("Unbreakable"));
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta c = (ItemMeta) super.clone();
            c.lore = lore == null ? null : new ArrayList<>(lore);
            c.enchants = new LinkedHashMap<>(enchants);
            c.flags = EnumSet.copyOf(flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : flags);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        return serialize().equals(((ItemMeta) o).serialize());
    }

    @Override
    public int hashCode() { return serialize().hashCode(); }
}
