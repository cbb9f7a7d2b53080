// Stand-in for the maker's core library (DorvezaCore): a chest GUI built in code; a click on an item runs that item's interaction.
package net.dorveza.DorvezaCore.guis.dynamicnew;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DynamicGui {
    /** The inventories currently shown, to find the GUI a click belongs to. */
    public static final Map<Inventory, DynamicGui> OPEN = Collections.synchronizedMap(new IdentityHashMap<>());
    private final String title;
    private final int rows;
    private final Map<Integer, Function<Player, ItemStack>> items = new TreeMap<>();
    private final Map<Integer, BiConsumer<Player, InventoryClickEvent>> interactions = new HashMap<>();

    public DynamicGui(String title, int rows) {
        this.title = title;
        this.rows = rows;
    }

    public void addItemInteraction(ItemStack item, BiConsumer<Player, InventoryClickEvent> interaction) {
        addItemInteraction(p -> item, interaction);
    }

    /** Puts the item, built for each viewer, in the first free slot. */
    public void addItemInteraction(Function<Player, ItemStack> item, BiConsumer<Player, InventoryClickEvent> interaction) {
        int slot = 0;
        while (items.containsKey(slot)) slot++;
        items.put(slot, item);
        interactions.put(slot, interaction);
    }

    public void setItem(int slot, ItemStack item) {
        items.put(slot, p -> item);
        interactions.remove(slot);
    }

    public void open(Player player) {
        Inventory inventory = Bukkit.createInventory(null, rows * 9, title);
        items.forEach((slot, item) -> {
            if (slot < rows * 9) inventory.setItem(slot, item.apply(player));
        });
        OPEN.put(inventory, this);
        player.openInventory(inventory);
    }

    /** Clicks never move items in a GUI. */
    public void click(InventoryClickEvent event) {
        event.setCancelled(true);
        BiConsumer<Player, InventoryClickEvent> interaction = interactions.get(event.getRawSlot());
        if (interaction != null) interaction.accept((Player) event.getWhoClicked(), event);
    }
}
