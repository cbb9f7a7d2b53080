// Stand-in for the maker's core library (DorvezaCore): GUIs defined by name in the core's config ("guis:"); each item carries an
// action name and value, and a click fires GUIClickEvent with them.
package net.dorveza.DorvezaCore.guis.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.DorvezaCore.guis.event.GUIClickEvent;
import net.dorveza.DorvezaCore.utility.ItemBuilder;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GUI {
    private static final Map<String, GUI> guis = new HashMap<>();
    private static final Map<Inventory, GUI> open = Collections.synchronizedMap(new IdentityHashMap<>());
    private final String name;
    private final ConfigurationSection section;

    private GUI(String name, ConfigurationSection section) {
        this.name = name;
        this.section = section;
    }

    public static void load(ConfigurationSection all) {
        if (all != null) for (String name : all.getKeys(false)) guis.put(name, new GUI(name, all.getConfigurationSection(name)));
    }

    public static void openGUI(String name, Player player) {
        GUI gui = guis.get(name);
        if (gui == null) {
            player.sendMessage(ChatColor.RED + "No such menu: " + name);
            return;
        }
        int rows = gui.section.getInt("rows", 3);
        Inventory inventory = Bukkit.createInventory(null, rows * 9, ChatColor.translateAlternateColorCodes('&', gui.section.getString("title", name)));
        ConfigurationSection items = gui.section.getConfigurationSection("items");
        if (items != null) for (String slot : items.getKeys(false)) {
            ConfigurationSection item = items.getConfigurationSection(slot);
            ItemBuilder builder = new ItemBuilder(Material.valueOf(item.getString("material", "STONE")), (byte) item.getInt("data", 0));
            if (item.getString("name") != null) builder.setDisplayName(item.getString("name"));
            for (String line : item.getStringList("lore")) builder.addToLore(line);
            ItemStack stack = builder.build();
            stack.setAmount(item.getInt("amount", 1));
            inventory.setItem(Integer.parseInt(slot), stack);
        }
        open.put(inventory, gui);
        player.openInventory(inventory);
    }

    public static void closeGUI(Player player) {
        player.closeInventory();
    }

    /** Routes clicks to the open config GUI or DynamicGui; registered once by the core plug-in. */
    public static class ClickListener implements Listener {
        @EventHandler
        public void onClick(InventoryClickEvent event) {
            DynamicGui dynamic = DynamicGui.OPEN.get(event.getInventory());
            if (dynamic != null) dynamic.click(event);
            GUI gui = open.get(event.getInventory());
            if (gui == null) return;
            event.setCancelled(true);
            ConfigurationSection item = gui.section.getConfigurationSection("items." + event.getRawSlot());
            if (item != null && item.getString("action") != null)
                Bukkit.getPluginManager().callEvent(new GUIClickEvent((Player) event.getWhoClicked(), gui.name, item.getString("action"), item.getString("value")));
        }

        @EventHandler
        public void onClose(InventoryCloseEvent event) {
            DynamicGui.OPEN.remove(event.getInventory());
            open.remove(event.getInventory());
        }
    }
}
