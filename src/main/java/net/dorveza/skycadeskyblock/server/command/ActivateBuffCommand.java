/*
 * Starts a named buff for an online player who has an island, for senders with the admin
 * permission. Arguments are the player name at index 0 and the buff name at index 2, and index 1
 * is not read. Missing permission, fewer than three arguments, an offline player or no island end
 * the command without a message.
 */
package net.dorveza.skycadeskyblock.server.command;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.skycadeskyblock.common.data.Island;
import net.dorveza.skycadeskyblock.server.DorvezaSkyblockServerPlugin;
import net.dorveza.skycadeskyblock.server.buffs.Buff;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ActivateBuffCommand extends DorvezaCommand {

    private final DorvezaSkyblockServerPlugin plugin = DorvezaSkyblockServerPlugin.getInstance();

    public ActivateBuffCommand() {
        super("activatebuff");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (!sender.hasPermission("askyblock.admin.activate-buff")) return;
        if (args == null || args.length < 3) return;

        Player player = plugin.getServer().getPlayer(args[0]);

        if (player != null && player.isOnline()) {
            Island island = Island.getByUuid(player.getUniqueId());
            if (island == null) return;

            Buff buff = plugin.getBuff(args[2]);
            // The grant is only logged to the server console, not reported to the sender.
            buff.startBuff(player.getUniqueId());
            plugin.getLogger().info(player.getName() + " was given " + buff.getName());
        }
    }
}
