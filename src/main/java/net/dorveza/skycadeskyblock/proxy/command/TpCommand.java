/*
 * Teleports the sender straight to a named online player without asking the target; the
 * constructor hands SkyblockCommand the "dorveza.skyblock.tpo" string and the alias "tpo". A call
 * with no argument gets no reply, and an unknown or offline name gets PLAYER_OFFLINE.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportUtil;

public class TpCommand extends SkyblockCommand {

    public TpCommand() {
        super("tp", "dorveza.skyblock.tpo", "tpo");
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

        TeleportUtil.teleport(player.getUniqueId(), target.getUniqueId());
        Messages.TELEPORTING.msg(sender);
    }

}
