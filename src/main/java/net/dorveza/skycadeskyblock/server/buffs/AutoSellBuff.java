/*
 * Raises the sale price of auto-sold items for players whose active buff is this one, by 5% per
 * recorded purchase of it, with the purchase count read from UpgradeData's cache for the player.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import java.util.Arrays;
import java.util.List;

import net.dorveza.skycadeshop.event.ItemAutoSaleEvent;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.EventHandler;
import org.bukkit.inventory.ItemStack;

public class AutoSellBuff extends BaseBuff {

    public AutoSellBuff() {
        super("doubleautosell", "&6Double Sell Value",
                new ItemStack(Material.CHEST), 64, true, true, 10);

    }

    @EventHandler(ignoreCancelled = true)
    public void onItemAutoSale(ItemAutoSaleEvent event) {
        OfflinePlayer player = event.getPlayer();
        if (!isEligible(player))
            return;
        // Needs the player's purchases to be cached already, since getDataOfType throws otherwise.
        // Example: 4 purchases give 0.2, so an initial cost of 100 becomes 100 + 20 = 120.
        double multiplier = 0.05D * UpgradeData.getDataOfType(player.getUniqueId(), getName()).size();
        event.setNewCost(event.getInitialCost() + event.getInitialCost() * multiplier);
    }

    @Override
    public List<String> getDescription() {
        return Arrays.asList(ChatColor.GRAY + "Increase your profits from autosells by 5%.", ChatColor.GRAY + "Purchasable 10 times for a total of 50%.");
    }
}
