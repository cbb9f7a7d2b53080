/*
 * Flips the sender's pay setting. The current value is read from PayCommand.payToggle on an async
 * task, then /payoff or /payon runs as the sender. The Redis write, broadcast and message all
 * happen in those two commands.
 */
package net.dorveza.skycadeskyblock.server.command;

import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PayToggleCommand extends DorvezaCommand {
    public PayToggleCommand() {
        super("paytoggle");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        AsyncScheduler.runTask(DorvezaSkyblockServerPlugin.getInstance(), () -> PayCommand.payToggle.getUnchecked(((Player) sender).getUniqueId()),
                b -> {
                    // True means payments are currently on, so it dispatches /payoff; false or off
                    // dispatches /payon.
                    if (b)
                        Bukkit.dispatchCommand(sender, "payoff");
                    else
                        Bukkit.dispatchCommand(sender, "payon");
                });
    }
}
