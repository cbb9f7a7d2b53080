/*
 * Handles /back for players: it reloads the sender's PlayerData and asks TeleportUtil to move them
 * to the stored last position, including server, world, coordinates, yaw and pitch, then tells
 * them they are teleporting.
 */
package net.dorveza.skycadeskyblock.proxy.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.dorveza.skycadeskyblock.common.data.PlayerData;
import net.dorveza.skycadeskyblock.proxy.util.Messages;
import net.dorveza.skycadeskyblock.proxy.util.TeleportUtil;

public class BackCommand extends SkyblockCommand {
    public BackCommand() {
        super("back", "dorveza.skyblock.back");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // Console and other non-player senders get no reply.
        if (!(sender instanceof ProxiedPlayer)) return;

        // Refresh is called before load for the same UUID, and load then supplies every field
        // passed to teleport.
        PlayerData.refresh(((ProxiedPlayer) sender).getUniqueId());
        PlayerData data = PlayerData.load(((ProxiedPlayer) sender).getUniqueId());

        TeleportUtil.teleport(
                ((ProxiedPlayer) sender).getUniqueId(),
                data.getLastPosServer(),
                data.getLastPosWorld(),
                data.getLastPosX(),
                data.getLastPosY(),
                data.getLastPosZ(),
                data.getLastPosYaw(),
                data.getLastPosPitch()
        );

        // Sent right after the teleport request, whatever TeleportUtil does with it.
        Messages.TELEPORTING.msg(sender);
    }
}
