package net.dorveza.skycadeskyblock.proxy.command.warp;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.packet.SetWarpPacket;
import net.dorveza.skycadeskyblock.proxy.command.SkyblockCommand;
import net.dorveza.skycadeskyblock.proxy.util.Messages;

/**
 * The proxy does not know the player's position, so the server holding the player sets the warp
 * where they stand and tells them.
 */
public class SetWarpCommand extends SkyblockCommand
{

    public SetWarpCommand()
    {
        super("setwarp", "dorveza.skyblock.warp.set");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args)
    {
        if (!(sender instanceof ProxiedPlayer))
        {
            return;
        }

        // A name is required. It is the only argument read.
        if (args.length < 1)
        {
            Messages.SETWARP_USAGE.msg(sender);
            return;
        }

        // Only the first argument becomes the warp name. The proxy sends no reply here; the server
        // answers.
        new SetWarpPacket(((ProxiedPlayer) sender).getUniqueId(), args[0]).send();
    }
}
