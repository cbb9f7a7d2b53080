/*
 * Sends a teleport request from the sender to a named player, asking to come to them. The request
 * is registered with false as its third argument, the tpa direction that TpAcceptCommand carries
 * out by moving the requester to the receiver.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportRequest;
import net.dorveza.skycadeskyblock.server.util.vanish.VanishStatus;

public class TpaCommand extends SkyblockCommand {

    public TpaCommand() {
        super("tpa");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if (!(sender instanceof ProxiedPlayer)) return;

        if (args.length < 1) {
            Messages.TPA_USAGE.msg(sender);
            return;
        }

        ProxiedPlayer receiver = ProxyServer.getInstance().getPlayer(args[0]);
        // A vanished receiver is answered exactly like an offline one, with PLAYER_OFFLINE.
        if (receiver == null || !receiver.isConnected() || VanishStatus.isVanished(receiver.getUniqueId())) {
            Messages.PLAYER_OFFLINE.msg(sender);
            return;
        }

        PlayerData data = PlayerData.load(receiver.getUniqueId());

        // A receiver whose tp-toggle flag is true, as set by TpToggleCommand, refuses all requests
        // with TELEPORTATION_DISABLED.
        if (data.isTpToggled()) {
            Messages.TELEPORTATION_DISABLED.msg(sender,
                    "%player%", receiver.getDisplayName());
            return;
        }

        // Only one open request per sender and receiver pair is kept; a second one to the same
        // player gets REQUEST_ALREADY_SENT, while requests to other players are still allowed.
        if (TeleportRequest.getTeleportRequestsFrom(((ProxiedPlayer) sender).getUniqueId()).stream()
                .anyMatch(t -> t.getReceiver().equals(receiver.getUniqueId()))) {
            Messages.REQUEST_ALREADY_SENT.msg(sender,
                    "%player%", receiver.getName());
            return;
        }

        TeleportRequest.register(new TeleportRequest(((ProxiedPlayer) sender).getUniqueId(), receiver.getUniqueId(), false));

        Messages.REQUEST_SENT.msg(sender, "%player%", receiver.getDisplayName());
        Messages.TO_CANCEL.msg(sender);

        // The receiver gets the request itself, then the accept, deny and timeout instruction
        // messages, in that order.
        Messages.REQUEST_TO_YOU.msg(receiver, "%player%", ((ProxiedPlayer) sender).getDisplayName());
        Messages.TO_TELEPORT.msg(receiver);
        Messages.TO_DENY.msg(receiver);
        Messages.REQUEST_TIMEOUT.msg(receiver);
    }
}
