/*
 * Accepts the pending teleport request addressed to the sender: the request is found by receiver
 * UUID, removed, and carried out in the direction it records. A tpa request moves the requester to
 * the sender, while a tpahere request moves the sender to the requester, and both players are then
 * told.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportRequest;
import net.dorveza.skycadeskyblock.proxy.util.TeleportUtil;

public class TpAcceptCommand extends SkyblockCommand {

    public TpAcceptCommand() {
        super("tpaccept");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) return;

        TeleportRequest request = TeleportRequest.getTeleportRequestTo(((ProxiedPlayer) sender).getUniqueId());
        if (request == null) {
            Messages.TPA_NO_REQUEST.msg(sender);
            return;
        }
        // The request is removed before the requester's online check, so a request from a player
        // who has since left is dropped instead of kept.
        TeleportRequest.remove(request);

        ProxiedPlayer player = ProxyServer.getInstance().getPlayer(request.getSender());
        if (player == null || !player.isConnected()) {
            Messages.PLAYER_OFFLINE.msg(sender);
            return;
        }

        if (request.isTpaHere()) {
            TeleportUtil.teleport(((ProxiedPlayer) sender).getUniqueId(), player.getUniqueId());
            Messages.TELEPORTING.msg(sender);
        } else {
            TeleportUtil.teleport(player.getUniqueId(), ((ProxiedPlayer) sender).getUniqueId());
            Messages.TELEPORTING.msg(sender);
        }

        Messages.REQUEST_YOUACCEPTED.msg(sender);
        Messages.REQUEST_THEYACCEPTED.msg(ProxyServer.getInstance().getPlayer(request.getSender()), "%player%", ((ProxiedPlayer) sender).getDisplayName());
    }
}
