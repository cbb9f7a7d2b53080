// Stand-in for the Bukkit API (stubs/bukkit): a fixed-size array of item stacks with an optional holder and title.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class Inventory implements Iterable<ItemStack> {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    protected final ItemStack[] items;
    private final List<HumanEntity> viewers = new CopyOnWriteArrayList<>();

    public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder; this.type = type; this.items = new ItemStack[size];
        this.title = title == null ? type.getDefaultTitle() : title;
    }

    public int getSize() { return items.length; }
    public String getName() { return title; }
    public String getTitle() { return title; }
    public InventoryType getType() { return type; }
    public InventoryHolder getHolder() { return holder; }
    public List<HumanEntity> getViewers() { return viewers; }
    public int getMaxStackSize() { return 64; }

    public ItemStack getItem(int index) { return items[index]; }
    public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType() == Material.AIR ? null : item.clone(); }

    public ItemStack[] getContents() { return items.clone(); }
    public void setContents(ItemStack[] contents) {
        // Entries past getSize are silently ignored here, while Bukkit throws when the array is
        // longer than the inventory.
        for (int i = 0; i < items.length; i++) setItem(i, contents != null && i < contents.length ? contents[i] : null);
    }

    /** Slots addItem/first may use (players: the 36 storage slots). */
    protected int storageSize() { return items.length; }

    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            ItemStack add = stacks[n];
            // Skips a null stack, unlike Bukkit, which rejects null elements with an
            // IllegalArgumentException.
            if (add == null) continue;
            int amount = add.getAmount();
            int max = Math.min(add.getMaxStackSize(), getMaxStackSize());
            for (int i = 0; i < storageSize() && amount > 0; i++) {
                ItemStack s = items[i];
                if (s != null && s.isSimilar(add) && s.getAmount() < max) {
                    int move = Math.min(amount, max - s.getAmount());
                    s.setAmount(s.getAmount() + move);
                    amount -= move;
                }
            }
            for (int i = 0; i < storageSize() && amount > 0; i++) {
                if (items[i] == null) {
                    ItemStack s = add.clone();
                    s.setAmount(Math.min(amount, max));
                    items[i] = s;
                    amount -= s.getAmount();
                }
            }
            if (amount > 0) { ItemStack rest = add.clone(); rest.setAmount(amount); left.put(n, rest); }
        }
        return left;
    }

    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            ItemStack rem = stacks[n];
            if (rem == null) continue;
            int amount = rem.getAmount();
            for (int i = 0; i < items.length && amount > 0; i++) {
                ItemStack s = items[i];
                if (s == null || !s.isSimilar(rem)) continue;
                int take = Math.min(amount, s.getAmount());
                amount -= take;
                if (take == s.getAmount()) items[i] = null; else s.setAmount(s.getAmount() - take);
            }
            if (amount > 0) { ItemStack rest = rem.clone(); rest.setAmount(amount); left.put(n, rest); }
        }
        return left;
    }

    public boolean contains(Material m) { return first(m) >= 0; }
    public boolean contains(ItemStack item) { for (ItemStack s : items) if (s != null && s.equals(item)) return true; return false; }

    public boolean contains(Material m, int amount) {
        int total = 0;
        for (ItemStack s : items) if (s != null && s.getType() == m) total += s.getAmount();
        return total >= amount;
    }

    public HashMap<Integer, ItemStack> all(Material m) {
        HashMap<Integer, ItemStack> out = new HashMap<>();
        for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].getType() == m) out.put(i, items[i]);
        return out;
    }

    /**
     * A null material gives -1 here, as contains, all and remove also pass it quietly; Bukkit
     * rejects a null material with an IllegalArgumentException.
     */
    public int first(Material m) { for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].getType() == m) return i; return -1; }
    public int first(ItemStack item) { for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].equals(item)) return i; return -1; }

    public void remove(Material m) { for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].getType() == m) items[i] = null; }
    public void remove(ItemStack item) { for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].equals(item)) items[i] = null; }
    public void clear(int index) { items[index] = null; }
    public void clear() { java.util.Arrays.fill(items, null); }

    @Override
    public Iterator<ItemStack> iterator() {
        // Iterates a snapshot taken now, so later slot changes don't show and remove only drops
        // from the copy, unlike Bukkit's iterator, which reads the slots live.
        List<ItemStack> l = new ArrayList<>();
        for (ItemStack s : items) l.add(s);
        return l.iterator();
    }
}
