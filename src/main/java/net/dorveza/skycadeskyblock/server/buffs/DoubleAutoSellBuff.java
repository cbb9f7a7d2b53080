/*
 * Raises an online eligible player's auto-sale price to 1.5 times the initial cost, so 100 becomes
 * 150.
 */
package net.dorveza.skycadeskyblock.server.buffs;

import net.dorveza.skycadeshop.event.ItemAutoSaleEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;

public class DoubleAutoSellBuff extends BaseBuff {


    public DoubleAutoSellBuff() {
        super("doubleautosell", "&aDouble Sell Value");
    }

    @EventHandler(ignoreCancelled = true)
    public void onItemAutoSale(ItemAutoSaleEvent event) {
        // Offline sellers are skipped before the player is resolved and checked for the buff.
        if (!event.getPlayer().isOnline())
            return;

        Player player = event.getPlayer().getPlayer();

        if (!isEligible(player, false))
            return;

        event.setNewCost(event.getInitialCost() * 1.5);
    }
}
