package net.dorveza.skycadeskyblock.proxy.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportUtil;

/**
 * Staff command sending the player to a named server's safe position, through the teleport
 * handshake so their state is carried over.
 */
public class LocalServerCommand extends SkyblockCommand {

    public LocalServerCommand() {
        super("localserver", "dorveza.skyblock.localserver");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // Console senders and a missing server name are ignored silently, with no usage message.
        if (!(sender instanceof ProxiedPlayer) || args.length == 0) return;

        // An unknown name is refused here, before any teleport request goes out.
        if (ProxyServer.getInstance().getServerInfo(args[0]) == null) {
            Messages.SERVER_UNAVAILABLE.msg(sender);
            return;
        }

        // Only a server name is given, so the player goes to that server's safe position.
        TeleportUtil.teleport(((ProxiedPlayer) sender).getUniqueId(), args[0]);
        Messages.TELEPORTING.msg(sender);
    }
}
