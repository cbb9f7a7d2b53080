// Stand-in for the Verus anticheat plug-in (stubs/bukkit): the "verus" command toggles alerts and, standing in for a
// detection, fires a ViolationEvent: "verus alerts [player]", "verus violation <player> <check> <subtype> <vl> [silent]".
package me.levansj01.verus;

import me.levansj01.verus.api.VerusAPI;
import me.levansj01.verus.api.check.Check;
import me.levansj01.verus.api.events.ViolationEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class VerusStandIn extends JavaPlugin {

    @Override
    public void onEnable() {
        getCommand("verus");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length >= 1 && args[0].equalsIgnoreCase("alerts")) {
            Player player = args.length >= 2 ? Bukkit.getPlayerExact(args[1]) : sender instanceof Player ? (Player) sender : null;
            if (player == null) {
                sender.sendMessage("Player not found.");
                return true;
            }
            boolean on = VerusAPI.getInstance().getVerusManager().toggleAlerts(player);
            sender.sendMessage("Verus alerts " + (on ? "enabled" : "disabled") + " for " + player.getName());
            return true;
        }
        if (args.length >= 5 && args[0].equalsIgnoreCase("violation")) {
            Player player = Bukkit.getPlayerExact(args[1]);
            if (player == null) {
                sender.sendMessage("Player not found.");
                return true;
            }
            Check check = new Check(args[2], args[3], !(args.length >= 6 && args[5].equalsIgnoreCase("silent")));
            Bukkit.getPluginManager().callEvent(new ViolationEvent(player, check, Integer.parseInt(args[4])));
            sender.sendMessage("Violation fired: " + player.getName() + " " + args[2] + " " + args[3] + " VL " + args[4]);
            return true;
        }
        sender.sendMessage("Usage: verus alerts [player] | verus violation <player> <check> <subtype> <vl> [silent]");
        return true;
    }
}
