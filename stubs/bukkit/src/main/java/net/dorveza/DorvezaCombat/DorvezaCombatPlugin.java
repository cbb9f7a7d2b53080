// Stand-in for the maker's combat plug-in (stubs/bukkit): "/combattag <victim> <attacker>" stands in for a hit between two players.
package net.dorveza.DorvezaCombat;

import net.dorveza.DorvezaCombat.data.CombatData;
import net.dorveza.DorvezaCombat.event.PlayerCombatTagEvent;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class DorvezaCombatPlugin extends JavaPlugin {
    private static DorvezaCombatPlugin instance;

    public static DorvezaCombatPlugin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        new DorvezaCommand("combattag") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                Player victim = args.length > 1 ? Bukkit.getPlayer(args[0]) : null, attacker = args.length > 1 ? Bukkit.getPlayer(args[1]) : null;
                if (victim == null || attacker == null || !sender.hasPermission("combat.admin")) {
                    sender.sendMessage("/combattag <victim> <attacker> (both online)");
                    return;
                }
                PlayerCombatTagEvent event = new PlayerCombatTagEvent(victim, attacker);
                Bukkit.getPluginManager().callEvent(event);
                if (event.isCancelled()) return;
                long millis = getConfig().getInt("tag-seconds", 15) * 1000L;
                for (Player p : new Player[]{victim, attacker}) {
                    CombatData.getCombat(p).tag(millis);
                    p.sendMessage(ChatColor.RED + "You are now in combat. Do not log out!");
                }
            }
        };
    }
}
