// Stand-in for the Minions plug-in (stubs/bukkit): "minions place <player>" stands in for a player placing a minion where
// they stand; it fires PreMinionPlaceEvent and reports whether the placement went ahead.
package me.jet315.minions;

import me.jet315.minions.events.PreMinionPlaceEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MinionsStandIn extends JavaPlugin {

    @Override
    public void onEnable() {
        getCommand("minions");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 2 || !args[0].equalsIgnoreCase("place")) {
            sender.sendMessage("Usage: minions place <player>");
            return true;
        }
        Player player = Bukkit.getPlayerExact(args[1]);
        if (player == null) {
            sender.sendMessage("Player not found.");
            return true;
        }
        PreMinionPlaceEvent event = new PreMinionPlaceEvent(player);
        Bukkit.getPluginManager().callEvent(event);
        sender.sendMessage("Minion placement by " + player.getName() + (event.isCancelled() ? " cancelled" : " allowed"));
        return true;
    }
}
