// Stand-in for the maker's shop plug-in (stubs/bukkit): "/autosell <player> <amount> <material> <price each>" stands in for an autosell, paying through Vault.
package net.dorveza.skycadeshop;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.skycadeshop.event.ItemAutoSaleEvent;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class DorvezaShopPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        new DorvezaCommand("autosell") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                try {
                    OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
                    double cost = Integer.parseInt(args[1]) * Double.parseDouble(args[3]);
                    ItemAutoSaleEvent event = new ItemAutoSaleEvent(player, cost, cost);
                    Bukkit.getPluginManager().callEvent(event);
                    if (event.isCancelled()) return;
                    RegisteredServiceProvider<Economy> economy = Bukkit.getServicesManager().getRegistration(Economy.class);
                    if (economy != null) economy.getProvider().depositPlayer(player, event.getNewCost());
                    sender.sendMessage("Auto-sold " + args[1] + "x " + args[2] + " of " + player.getName() + " for $" + event.getNewCost());
                } catch (RuntimeException e) {
                    sender.sendMessage("/autosell <player> <amount> <material> <price each>");
                }
            }
        };
    }
}
