/*
 * Resolves a warp name against the proxy's Warp cache and passes the warp's server, world,
 * coordinates and rotation to the proxy teleport helper, then tells the player.
 */
package net.dorveza.skycadeskyblock.proxy.command.warp;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.data.Warp;
import net.dorveza.skycadeskyblock.proxy.command.SkyblockCommand;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportUtil;

/**
 * Teleports the player to a server warp, on whichever server it was set.
 */
public class WarpCommand extends SkyblockCommand
{

    public WarpCommand()
    {
        super("warp");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args)
    {
        // Console and other non-player senders get no reply at all.
        if (!(sender instanceof ProxiedPlayer))
        {
            return;
        }

        if (args.length < 1)
        {
            Messages.WARP_USAGE.msg(sender);
            return;
        }

        // The lookup ignores case but only sees warps already cached. A warp just set on a server
        // can be missing until the next reload, and then this reports no such warp.
        Warp warp = Warp.get(args[0]);
        if (warp == null)
        {
            Messages.NO_SUCH_WARP.msg(sender);
            return;
        }

        TeleportUtil.teleport(((ProxiedPlayer) sender).getUniqueId(), warp.getServer(), warp.getWorld(),
                warp.getX(), warp.getY(), warp.getZ(), warp.getYaw(), warp.getPitch());
        Messages.TELEPORTING.msg(sender);
    }
}
