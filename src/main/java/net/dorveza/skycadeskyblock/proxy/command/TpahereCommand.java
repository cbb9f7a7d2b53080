/*
 * Handles the tpahere command for a player sender. It finds the named target on this proxy and
 * turns away offline or vanished targets, targets who have teleports toggled off, and repeat
 * requests. Each check returns early with its own message, so a TeleportRequest is registered and
 * both sides notified only when every check passes.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportRequest;
import net.dorveza.skycadeskyblock.server.util.vanish.VanishStatus;

public class TpahereCommand extends SkyblockCommand
{

    public TpahereCommand()
    {
        super("tpahere");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args)
    {
        // Non-player senders, such as the console, get no reply at all.
        if (!(sender instanceof ProxiedPlayer))
        {
            return;
        }

        if (args.length < 1)
        {
            Messages.TPA_USAGE.msg(sender);
            return;
        }

        ProxiedPlayer receiver = ProxyServer.getInstance().getPlayer(args[0]);
        // A vanished target gets the same offline message as an absent one, so the sender cannot
        // tell the two apart.
        if (receiver == null || !receiver.isConnected() || VanishStatus.isVanished(receiver.getUniqueId()))
        {
            Messages.PLAYER_OFFLINE.msg(sender);
            return;
        }

        PlayerData data = PlayerData.load(receiver.getUniqueId());
        if (data.isTpToggled())
        {
            Messages.TELEPORTATION_DISABLED.msg(sender, "%player%", receiver.getDisplayName());
            return;
        }

        // Only a pending request from this sender to this same receiver counts as a repeat; a
        // request to a different player still goes through.
        if (TeleportRequest.getTeleportRequestsFrom(((ProxiedPlayer) sender).getUniqueId()).stream().anyMatch(t -> t.getReceiver().equals(receiver.getUniqueId())))
        {
            Messages.REQUEST_ALREADY_SENT.msg(sender, "%player%",receiver.getName());
            return;
        }

        // The request is registered before any message goes out; the receiver then gets the
        // request, how to teleport, how to deny and the timeout note.
        TeleportRequest.register(new TeleportRequest(((ProxiedPlayer) sender).getUniqueId(), receiver.getUniqueId(), true));
        Messages.REQUEST_SENT.msg(sender, "%player%", receiver.getDisplayName());
        Messages.TO_CANCEL.msg(sender);
        Messages.REQUEST_TO_THEM.msg(receiver, "%player%", ((ProxiedPlayer) sender).getDisplayName());
        Messages.TO_TELEPORT.msg(receiver);
        Messages.TO_DENY.msg(receiver);
        Messages.REQUEST_TIMEOUT.msg(receiver);
    }
}
