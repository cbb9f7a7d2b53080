// Stand-in for the maker's events plug-in (stubs/bukkit): "/eventstart <announcement...>" starts a server event and announces it.
package net.dorveza.skycadeevents;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.skycadeevents.events.EventStartEvent;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class DorvezaEventsPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        new DorvezaCommand("eventstart") {
            @Override
            public void onCommand(CommandSender sender, String[] args) {
                if (args.length == 0 || !sender.hasPermission("events.admin")) {
                    sender.sendMessage("/eventstart <announcement>");
                    return;
                }
                EventStartEvent event = new EventStartEvent(ChatColor.translateAlternateColorCodes('&', String.join(" ", args)));
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled()) Bukkit.broadcastMessage(event.getMessage());
            }
        };
    }
}
