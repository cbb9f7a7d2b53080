/*
 * Declines the pending teleport request addressed to the sender: the request found by receiver
 * UUID is removed with no teleport, the sender gets REQUEST_YOUDENIED, and the requester, looked
 * up again by UUID, gets REQUEST_THEYDENIED with the sender's display name.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportRequest;

public class TpDenyCommand extends SkyblockCommand {

    public TpDenyCommand() {
        super("tpdeny");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) return;

        TeleportRequest request = TeleportRequest.getTeleportRequestTo(((ProxiedPlayer) sender).getUniqueId());
        if (request == null) {
            Messages.TPA_NO_REQUEST.msg(sender);
            return;
        }
        TeleportRequest.remove(request);

        Messages.REQUEST_YOUDENIED.msg(sender);
        Messages.REQUEST_THEYDENIED.msg(ProxyServer.getInstance().getPlayer(request.getSender()),
                "%player%", ((ProxiedPlayer) sender).getDisplayName());

    }
}
