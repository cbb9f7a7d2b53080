/*
 * Withdraws every teleport request the sender has made. Each receiver gets the
 * REQUEST_THEYCANCELED text, filled with the sender's display name, through a MessagePacket
 * addressed by UUID. Only then are the requests cancelled and the sender told with
 * REQUEST_YOUCANCELED.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import java.util.Collection;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.packet.MessagePacket;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportRequest;

public class TpaCancelCommand extends SkyblockCommand {

    public TpaCancelCommand() {
        super("tpacancel", null, "tpcancel", "tpc");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) return;


        Collection<TeleportRequest> requests = TeleportRequest.getTeleportRequestsFrom(((ProxiedPlayer) sender).getUniqueId());
        if (requests.isEmpty()) {
            Messages.TPA_NO_REQUEST.msg(sender);
            return;
        }

        // The receivers are read from the requests before cancelTeleportRequestsFrom runs, so each
        // one is still known when its notice is built.
        requests.forEach(teleportRequest -> {
            new MessagePacket(teleportRequest.getReceiver(),
                    Messages.REQUEST_THEYCANCELED.getMessage()
                            .replace("%player%", ((ProxiedPlayer) sender).getDisplayName())
            ).send();
        });

        TeleportRequest.cancelTeleportRequestsFrom(((ProxiedPlayer) sender).getUniqueId());
        Messages.REQUEST_YOUCANCELED.msg(sender);
    }
}
