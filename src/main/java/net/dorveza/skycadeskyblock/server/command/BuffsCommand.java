/*
 * Opens the buffs GUI for the sending player, built from that player's UUID. The command is marked
 * NoConsole, and the sender is cast to Player without a check.
 */
package net.dorveza.skycadeskyblock.server.command;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.skycadeskyblock.server.gui.BuffsGui;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@NoConsole
public class BuffsCommand extends DorvezaCommand {

    public BuffsCommand() {
        super("buffs");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        new BuffsGui(((Player) sender).getUniqueId()).open(((Player) sender));
    }
}
