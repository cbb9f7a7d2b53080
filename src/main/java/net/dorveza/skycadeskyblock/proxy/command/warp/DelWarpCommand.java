/*
 * Removes a warp by name for a player sender. It replies with the usage text when no name is
 * given, a not-found message when Warp.get returns null, or a green confirmation once remove has
 * run.
 */
package net.dorveza.skycadeskyblock.proxy.command.warp;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.data.Warp;
import net.dorveza.skycadeskyblock.proxy.command.SkyblockCommand;
import net.dorveza.skycadeskyblock.proxy.util.Messages;

public class DelWarpCommand extends SkyblockCommand
{

    public DelWarpCommand()
    {
        super("delwarp", "dorveza.skyblock.warp.set");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args)
    {
        if (!(sender instanceof ProxiedPlayer))
        {
            return;
        }

        if (args.length < 1)
        {
            Messages.DELWARP_USAGE.msg(sender);
            return;
        }

        // Only the first argument is used as the warp name; any further arguments are ignored.
        Warp warp = Warp.get(args[0]);
        if (warp == null)
        {
            Messages.NO_SUCH_WARP.msg(sender);
            return;
        }

        warp.remove();
        sender.sendMessage(TextComponent.fromLegacyText(ChatColor.GREEN + "Warp deleted!"));
    }
}
