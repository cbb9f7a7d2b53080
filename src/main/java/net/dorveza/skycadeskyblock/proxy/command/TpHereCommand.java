/*
 * Pulls a named online player to the sender at once, the reverse direction of TpCommand,
 * registered with the "dorveza.skyblock.tpohere" string and the alias "tpohere". Both players get
 * TELEPORTING, a missing argument ends silently, and an offline target gets PLAYER_OFFLINE.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportUtil;

public class TpHereCommand extends SkyblockCommand {

    public TpHereCommand() {
        super("tphere", "dorveza.skyblock.tpohere", "tpohere");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) return;

        if (args.length == 0) {
            return;
        }

        ProxiedPlayer player = (ProxiedPlayer) sender;

        String name = args[0];

        ProxiedPlayer target = ProxyServer.getInstance().getPlayer(name);
        if (target == null || !target.isConnected()) {
            Messages.PLAYER_OFFLINE.msg(sender);
            return;
        }

        TeleportUtil.teleport(target.getUniqueId(), player.getUniqueId());
        Messages.TELEPORTING.msg(sender);
        Messages.TELEPORTING.msg(target);
    }
}
