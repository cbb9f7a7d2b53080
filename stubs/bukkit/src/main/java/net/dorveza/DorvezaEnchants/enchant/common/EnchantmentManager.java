// Stand-in for the maker's custom enchants plug-in (stubs/bukkit): custom enchants live as "<Name> <level>" lore lines; "/cenchant <player> <enchant> <level> <material> <amount>" hands out such items.
package net.dorveza.DorvezaEnchants.enchant.common;

import net.dorveza.DorvezaCore.utility.ItemBuilder;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class EnchantmentManager extends JavaPlugin {
    /** What an emerald is worth in buff credits. */
    public static final String VALUE = "Value";
    private static EnchantmentManager instance;

    public static EnchantmentManager getInstance() {
        return instance;
    }

    public int getEnchantmentLevel(ItemStack item, String enchant) {
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasLore()) return 0;
        for (String line : item.getItemMeta().getLore()) {
            String plain = ChatColor.stripColor(line);
            if (plain.startsWith(enchant + " ")) {
                try {
                    return Integer.parseInt(plain.substring(enchant.length() + 1).trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return 0;
    }

    @Override
    public void onEnable() {
        instance = this;
        new DorvezaCommand("cenchant") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                try {
                    Player player = Bukkit.getPlayer(args[0]);
                    ItemStack item = new ItemBuilder(Material.valueOf(args[3].toUpperCase())).addToLore("&7" + args[1] + " " + Integer.parseInt(args[2])).build();
                    item.setAmount(Integer.parseInt(args[4]));
                    player.getInventory().addItem(item);
                    sender.sendMessage("Gave " + args[4] + "x " + item.getType() + " with " + args[1] + " " + args[2] + " to " + player.getName());
                } catch (RuntimeException e) {
                    sender.sendMessage("/cenchant <online player> <enchant> <level> <material> <amount>");
                }
            }
        };
    }
}
